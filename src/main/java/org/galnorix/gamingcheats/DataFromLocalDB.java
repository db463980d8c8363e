/*
 * Loads the cheat with mCheatID from the saved-cheats database on a background thread, starting as
 * soon as it is constructed, and reports on the main thread whether a cheat was found.
 */
package org.galnorix.gamingcheats;

import android.content.Context;
import android.os.AsyncTask;

import org.galnorix.gamingcheats.datasource.SavedCheatsDataSource;

public class DataFromLocalDB extends CheatsData{

	public DataFromLocalDB(ICheatDataLoaded aCheatDataLoaded, Context context, long aCheatID) {
		super(aCheatDataLoaded, context, aCheatID);
        new ReadDataTask().execute();
	}

	private class ReadDataTask extends AsyncTask<String, Void, Void> {

			private boolean error = false;
			@Override
			protected void onPreExecute() {
	
			}
	
			@Override
			protected Void doInBackground(String... args) {
				
				SavedCheatsDataSource schDatasource = new SavedCheatsDataSource(mContext);
				schDatasource.open();
				
				// A missing id leaves mCheat null, which becomes loaded=false in onPostExecute and
				// triggers the server retry in ContentFragment.
				mCheat = schDatasource.GetSavedCheatByID(mCheatID);
				
				schDatasource.close();
								
				return null;
			}
	
			@Override
			protected void onPostExecute(Void result) {
					
				if(error)
				{
					Helpers.ShowPopupMessage(mContext, mContext.getString(R.string.cannot_connect_to_server));					
				}		
				else
					mCheatDataLoaded.OnCheatDataLoaded(mCheat != null);
				
			}
	}
	
}
