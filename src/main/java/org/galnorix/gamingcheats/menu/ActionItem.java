package org.galnorix.gamingcheats.menu;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction popup: its action id, title and icon.
 */
public class ActionItem
{
	private int mActionId;
	private String mTitle;
	private Drawable mIcon;

	public ActionItem(int actionId, String title, Drawable icon)
	{
		mActionId = actionId;
		mTitle = title;
		mIcon = icon;
	}

	public int getActionId()
	{
		return mActionId;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public Drawable getIcon()
	{
		return mIcon;
	}
}
