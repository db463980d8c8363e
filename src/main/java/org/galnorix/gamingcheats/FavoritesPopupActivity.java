/*
 * Lists the saved cheats from SavedCheatsDataSource in a ListView, lets the user delete one
 * through a long-press context menu, and on a tap opens that cheat in a new ContentFragment inside
 * MainActivity before closing itself. The data source is opened in onCreate, closed in onPause and
 * reopened in onResume. Each read rebuilds the adapter from a fresh list.
 */
package org.galnorix.gamingcheats;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import org.galnorix.gamingcheats.datasource.CheatEntity;
import org.galnorix.gamingcheats.datasource.SavedCheatsDataSource;

public final class FavoritesPopupActivity extends Activity {
	private static final int MENU_DELETE = 1;

	private ArrayList<CheatEntity> mFavListItems;
	private ListView mFavoriteListView;
	private SavedCheatsDataSource schDatasource;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window w = getWindow();
		w.requestFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.favorite_content);
		w.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.favorites);
		
		schDatasource = new SavedCheatsDataSource(this);
		schDatasource.open();
		
		mFavoriteListView = (ListView) findViewById(R.id.favoriteListView);
		ReadFavoriteData();
		mFavoriteListView.setTextFilterEnabled(true);
		registerForContextMenu(mFavoriteListView);
		
		MainActivity.mVybranaHra = -1;
		
      mFavoriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, 
        		  int position, long id) {
              
        		//-------------------------------------------------------------------
        		// open the selected cheat
        		final Fragment fragment = new ContentFragment();
        		Bundle args = new Bundle();
        		// The tapped position indexes mFavListItems, which matches the adapter's rows
        		// because both come from the same ReadFavoriteData call.
        		args.putLong("id", mFavListItems.get(position).getId());
        		fragment.setArguments(args);

        		FragmentManager fragmentManager = MainActivity.getInstance().getSupportFragmentManager();
        		fragmentManager
        				.beginTransaction()
        				.replace(R.id.content_frame, fragment)
        				.addToBackStack(null).commitAllowingStateLoss();
        		
        		// Closes this popup so MainActivity, now holding the new fragment, comes to the
        		// front.
        		finish();
        		//-------------------------------------------------------------------
          }
      });
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v,
			final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, MENU_DELETE, 0, "Delete");
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId()) {
		case MENU_DELETE:
			// ArrayAdapter uses the position as the item id, so info.id indexes mFavListItems; the
			// list is then reread so the deleted row disappears.
			schDatasource.deleteSavedCheat(mFavListItems.get((int) info.id).getId());
			ReadFavoriteData();

			return true;
		}
		return super.onContextItemSelected(item);
	}

	private void ReadFavoriteData() {
		mFavListItems = schDatasource.getAllSavedCheats();
		
		// A null list leaves the previous adapter, and so the old rows, in place.
		if (mFavListItems != null) {
			CheatListArrayAdapter adapter = new CheatListArrayAdapter(getApplicationContext(), R.layout.list_item, mFavListItems);
			mFavoriteListView.setAdapter(adapter);
		}
	}
	
    @Override
    public void onResume() {
    	schDatasource.open();
        super.onResume();
    }
    
    @Override
    public void onPause() {
		if (schDatasource != null)
			schDatasource.close();
        super.onPause();
    }	
}
