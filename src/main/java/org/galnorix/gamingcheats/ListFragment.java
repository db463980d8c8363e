/*
 * Shows one list of cheats and opens the one that is tapped. onActivityCreated picks the rows by
 * the ARG_LIST argument: a missing or 0 value takes the shared SearchFragment.searchedListItems,
 * HISTORY reads GetAllHistory, and any other value reads GetAllMostShowed. The same mListItems
 * feeds the adapter and, on a click, turns the position into the cheat id that ContentFragment
 * gets under "id".
 */
package org.galnorix.gamingcheats;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import org.galnorix.gamingcheats.datasource.CheatEntity;
import org.galnorix.gamingcheats.datasource.HistoryDataSource;

public class ListFragment extends android.support.v4.app.ListFragment
{
	/** Which list to show; without it the latest search results are shown. */
	public static final String ARG_LIST = "list";
	public static final int HISTORY = 1;
	public static final int MOST_VIEWED = 2;

	private ArrayList<CheatEntity> mListItems;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// getArguments() is null when no Bundle was set, and getInt gives 0 for a missing key, so
		// both cases fall to the search results.
		int list = getArguments() == null ? 0 : getArguments().getInt(ARG_LIST);
		if (list == 0)
			mListItems = SearchFragment.searchedListItems;
		else
		{
			HistoryDataSource historyDataSource = new HistoryDataSource(getActivity());
			historyDataSource.open();
			mListItems = list == HISTORY ? historyDataSource.GetAllHistory() : historyDataSource.GetAllMostShowed();
			historyDataSource.close();
		}
		setListAdapter(new CheatListArrayAdapter(getActivity(), R.layout.list_item, mListItems));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		// open the selected cheat
		final Fragment fragment = new ContentFragment();
		Bundle args = new Bundle();
		// The position is used as an index into mListItems, the list the adapter was built from.
		args.putLong("id", mListItems.get(position).getId());
		fragment.setArguments(args);

		// The back stack entry lets Back return to this list.
		getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
	}
}
