package org.galnorix.gamingcheats;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import org.galnorix.gamingcheats.datasource.CheatEntity;

public class ListFragment extends android.support.v4.app.ListFragment
{
	private ArrayList<CheatEntity> mListItems;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		mListItems = SearchFragment.searchedListItems;
		setListAdapter(new CheatListArrayAdapter(getActivity(), R.layout.list_item, mListItems));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		// open the selected cheat
		final Fragment fragment = new ContentFragment();
		Bundle args = new Bundle();
		args.putLong("id", mListItems.get(position).getId());
		fragment.setArguments(args);

		getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
	}
}
