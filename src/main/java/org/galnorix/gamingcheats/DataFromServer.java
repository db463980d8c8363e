/*
 * Fetches one cheat from the web service on a background thread, showing a progress dialog
 * meanwhile, and reports the result to the listener on the main thread. The request starts in the
 * constructor only when Helpers.isOnline passes; otherwise no task runs and the listener is never
 * called.
 */
package org.galnorix.gamingcheats;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.galnorix.gamingcheats.datasource.CheatEntity;
import org.json.JSONArray;

public class DataFromServer extends CheatsData{

	public DataFromServer(ICheatDataLoaded aCheatDataLoaded, Context context, long aCheatID) {
		super(aCheatDataLoaded, context, aCheatID);

		// Created before the task starts because onPreExecute shows it; onStop clears it, and
		// onPostExecute then skips the dismiss.
		mDialog = new ProgressDialog(context);
        if(Helpers.isOnline(context))
        	new ReadDataTask().execute();
	}

	@Override
	public void onStop()
	{
		super.onStop();
    	mDialog = null;
	}
    
	private ProgressDialog mDialog;
	
	private class ReadDataTask extends AsyncTask<String, Void, Void> {

		private boolean error = false;
		@Override
		protected void onPreExecute() {
			mDialog.setMessage(mContext.getString(R.string.loading));
            // Showing progress dialog
            mDialog.show();
		}

		@Override
		protected Void doInBackground(String... args) {
			if(!ReadDataFromServer())
				error=true;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismiss the progress dialog
			if (mDialog!=null && mDialog.isShowing())
			{
				mDialog.dismiss();
			}
			
			// On error the user gets a message and the listener is not called, so the caller gets
			// no loaded=false for this attempt.
			if(error)			{
				Helpers.ShowPopupMessage(mContext, mContext.getString(R.string.cannot_connect_to_server));
			}		
			else
				mCheatDataLoaded.OnCheatDataLoaded(mCheat != null);
		}
	}

	public boolean ReadDataFromServer() {

        mCheat = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", Long.toString(mCheatID)));
        String jsonData = Helpers.callWebService(mContext, "?name=cheatbyid", params);
		if(jsonData == "error")
		{			
			return false;
		}
		else
		{
			try {

	            
				// Expects an array of rows, each itself an array read by position; with several
				// rows the last one wins, and with none mCheat stays null.
				JSONArray jsonArray = new JSONArray(jsonData);
				for (int i = 0; i < jsonArray.length(); i++) {

					final JSONArray jo = jsonArray.getJSONArray(i);
					
					mCheat = new CheatEntity(mCheatID,
                            jo.getString(0), 
                            jo.getString(1), 
                    		jo.getString(2),
                    		jo.getInt(3),
                    		-1L,
                    		-1,
                    		jo.getString(4));

				}
				return true;	
			}
			catch (Exception e) {
				// If parsing throws before any row is built, mCheat stays null and the listener
				// receives loaded=false.
				Helpers.mylog(mContext, "DataFromServer", "open from DB, " + e.getMessage().toString() + " (" + jsonData + ")");	
			}
		}         
        return true;
	}
}
