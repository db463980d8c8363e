/*
 * Builds a popup of tappable rows. Each addActionItem appends a TextView to the LinearLayout that
 * the PopupWindow shows. Its click reports the row's index and action id to the listener given to
 * setOnActionItemClickListener, and then dismisses the popup. show drops the popup below the
 * anchor view.
 */
package org.galnorix.gamingcheats.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup shown by an anchor view that lists its action items, icon and title, in a row
 * (orientation 0, LinearLayout.HORIZONTAL) or a column (1, LinearLayout.VERTICAL).
 */
public class QuickAction
{
	public interface OnActionItemClickListener
	{
		public void onItemClick(QuickAction source, int pos, int actionId);
	}

	private Context mContext;
	private LinearLayout mTrack;
	private PopupWindow mWindow;
	private OnActionItemClickListener mItemClickListener;

	public QuickAction(Context context, int orientation)
	{
		mContext = context;
		mTrack = new LinearLayout(context);
		mTrack.setOrientation(orientation);
		// The last argument makes the popup focusable. Together with a background and
		// setOutsideTouchable, a tap outside the popup closes it.
		mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		mWindow.setOutsideTouchable(true);
	}

	public void addActionItem(final ActionItem action)
	{
		// The index is the child count before adding, so the first item gets 0 and the second 1.
		// The click handler keeps the value from when the item was added.
		final int pos = mTrack.getChildCount();

		TextView item = new TextView(mContext);
		item.setText(action.getTitle());
		item.setTextColor(Color.WHITE);
		// The icon sits left of the title.
		item.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		item.setCompoundDrawablePadding(12);
		item.setPadding(24, 24, 24, 24);
		item.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no listener set, a click only closes the popup.
				if (mItemClickListener != null)
					mItemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
				mWindow.dismiss();
			}
		});
		mTrack.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener)
	{
		mItemClickListener = listener;
	}

	public void show(View anchor)
	{
		mWindow.showAsDropDown(anchor);
	}
}
