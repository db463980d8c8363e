/*
 * Hosts the app's screens in R.id.content_frame. It starts on SearchFragment, and its options menu
 * either swaps in a ListFragment for history or most viewed, or starts FavoritesPopupActivity for
 * favourites. onCreate also stores the activity in the static mInstance for getInstance and loads
 * the interstitial ad.
 */
package org.galnorix.gamingcheats;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends FragmentActivity
{
	/**
	 * Item ids added in onCreateOptionsMenu and matched in onOptionsItemSelected; the tests click
	 * these values.
	 */
	static final int MENU_FAVORITES = 1;
	static final int MENU_HISTORY = 2;
	static final int MENU_MOST_VIEWED = 3;

	private static MainActivity mInstance;
	public static int mVybranaHra = -1;

	public static MainActivity getInstance()
	{
		return mInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Every onCreate replaces mInstance, so getInstance returns the most recently created
		// activity.
		mInstance = this;
		MyInterstitialAd.load(this);

		// On recreation the fragment manager brings back the shown fragment itself, and a replace
		// here would throw that screen away.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SearchFragment()).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_FAVORITES, 0, R.string.favorites);
		menu.add(0, MENU_HISTORY, 0, R.string.history);
		menu.add(0, MENU_MOST_VIEWED, 0, R.string.most_viewed);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handled before the fragments, since ContentFragment takes every item it is offered.
		switch (item.getItemId())
		{
		case MENU_FAVORITES:
			startActivity(new Intent(this, FavoritesPopupActivity.class));
			return true;
		case MENU_HISTORY:
			ShowList(ListFragment.HISTORY, R.string.history);
			return true;
		case MENU_MOST_VIEWED:
			ShowList(ListFragment.MOST_VIEWED, R.string.most_viewed);
			return true;
		}
		// Other ids go to the super implementation, which offers them to the fragments.
		return super.onOptionsItemSelected(item);
	}

	private void ShowList(int list, int title)
	{
		Fragment fragment = new ListFragment();
		Bundle args = new Bundle();
		args.putInt(ListFragment.ARG_LIST, list);
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
		// The title is set at once, while the committed transaction runs later on the main looper.
		setTitle(title);
	}
}
