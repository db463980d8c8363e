/*
 * Shows one cheat in a WebView. It first asks DataFromLocalDB for the cheat and, when that reports
 * failure, retries once through DataFromServer; both call OnCheatDataLoaded on the main thread. A
 * successful load renders the HTML, sets the activity title, records the cheat in history and
 * enables the options menu. The menu's action_top_menu item opens a quick-action popup to save the
 * cheat as a favorite or send a rating. mCheatsData is shared by the load callback and both popup
 * actions, so those actions read whichever source last loaded.
 */
package org.galnorix.gamingcheats;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.galnorix.gamingcheats.datasource.HistoryDataSource;
import org.galnorix.gamingcheats.datasource.SavedCheatsDataSource;
import org.galnorix.gamingcheats.menu.ActionItem;
import org.galnorix.gamingcheats.menu.QuickAction;

public class ContentFragment extends Fragment implements ICheatDataLoaded {

	private WebView mWebView;
	private CheatsData mCheatsData;
	private int mPocetPokusov;
	private long mCheatID;
	/**
	 * Quick-action ids; ID_RATE and ID_SAVE are given to the two ActionItems and matched in the
	 * click switch below.
	 */
	private static final int ID_SETTINGS = 1;
	private static final int ID_SAVE = 2;
	private static final int ID_SHARE = 3;
	private static final int ID_RATE = 4;

	public ContentFragment() {
		// Empty constructor required for fragment subclasses
	}

	private String mZoomLevel;
	private int mDefaultZoomLevel = 120;

	private QuickAction quickAction;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_content, container, false);
		// Callers must supply an arguments Bundle with a long "id"; it is kept in mCheatID so the
		// server retry can request the same cheat.
		mCheatID = this.getArguments().getLong("id");

		final Activity activity = getActivity();
		
		final ActionItem ratingItem = new ActionItem(ID_RATE, getResources().getString(R.string.rate), getResources().getDrawable(R.drawable.ic_menu_star));
	    final ActionItem bookmarkItem = new ActionItem(ID_SAVE, getResources().getString(R.string.save), getResources().getDrawable(R.drawable.ic_menu_favorite));
	    
		// Allows all operations on the main thread, which the rating click relies on because it
		// calls callWebService synchronously inside onClick.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()  
	    	.permitAll().build();  
		StrictMode.setThreadPolicy(policy);
	    
        mWebView = (WebView) v.findViewById(R.id.webView);
    	mWebView.setHorizontalScrollBarEnabled(false);
    	
    	 //Now get the cheat data which will load URL when the data is retrieved
    	mCheatsData = new DataFromLocalDB(this, activity, mCheatID);
        // Try counter for OnCheatDataLoaded: it starts at 1, so a failed local read (2) gets one
        // server attempt and a failed server read (3) shows the error message.
        mPocetPokusov = 1;
        
        quickAction = new QuickAction(activity, LinearLayout.VERTICAL);        
        quickAction.addActionItem(ratingItem);
        quickAction.addActionItem(bookmarkItem);
        
        //listener on item selection
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                @Override
                public void onItemClick(QuickAction source, int pos, int actionId) {                        
                        
                        switch(actionId)
                        {
	                        case ID_SAVE:
	                        {	
	                        	SavedCheatsDataSource savedCheatsDataSource = new SavedCheatsDataSource(activity);
	                            savedCheatsDataSource.open();
	                            
	                            // addCheat's boolean picks the message: true shows added_favorite,
	                            // false shows exist_favorite. GetSavedCheat returns mCheat, so the
	                            // save uses whatever the last load produced.
	                            if (savedCheatsDataSource.addCheat(mCheatsData.GetSavedCheat()))
	                            	Helpers.ShowPopupMessage(activity, getString(R.string.added_favorite));
	                            else
	                            	Helpers.ShowPopupMessage(activity, getString(R.string.exist_favorite));
	                            
	                    		if (savedCheatsDataSource != null)
	                    			savedCheatsDataSource.close();
	                    		
	                    		
	                        	break;
	                        }
	                        case ID_RATE:
	                        {
	                            // custom dialog
	                            final Dialog dialog = new Dialog(activity);
	                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	                            dialog.setContentView(R.layout.rate_dialog);
	                            dialog.setCanceledOnTouchOutside(true);
	                            dialog.show();
	                            
	                            // The device id is read once when the dialog opens and is posted
	                            // with every send from it.
	                            final String did = Helpers.GetDid(activity);
	                            Button button = (Button) dialog.findViewById(R.id.buttonSendRate);
	                            button.setOnClickListener(new View.OnClickListener() {
	                                    @Override
	                                    public void onClick(View v) {                                            
	                                            RatingBar ratingBar = (RatingBar)dialog.findViewById(R.id.ratingBarSend);
	                            		        List<NameValuePair> params = new ArrayList<NameValuePair>();
	                            		        params.add(new BasicNameValuePair("id", String.valueOf(mCheatsData.GetCheatID())));
	                            		        params.add(new BasicNameValuePair("rate", Float.toString(ratingBar.getRating())));
	                            		        params.add(new BasicNameValuePair("did", did));
	                            		        // Blocks the main thread until the service answers;
	                            		        // params carry the cheat id, the bar's rating as a
	                            		        // float string such as "3.5", and the device id.
	                            		        String s = Helpers.callWebService(activity, "?name=rate", params);
	                            		        // callWebService returns "error" when the request
	                            		        // throws, so a network failure also lands here; any
	                            		        // other reply, including the empty body of a non-200
	                            		        // status, counts as sent.
	                            		        if("error".equals(s))
	                            		        {
	                            		        	Helpers.ShowPopupMessage(activity, getString(R.string.already_rated));
	                            		        }
	                            		        else
	                            		        {
	                            		        	Helpers.ShowPopupMessage(activity, getString(R.string.rating_send));	                            		        	
	                            		        }
	                            		        
	                                            dialog.dismiss();
	                                    }
	                            });                            
	                        	break;
	                        }
                        }
                }
        });
        
        MyInterstitialAd.displayInterstitial();    
        
        //load the ad
  		AdView adView = (AdView) v.findViewById(R.id.ad);
  		AdRequest adRequest;  		
  		// Debug builds register the emulator as a test device so ad requests from it get test ads.
  		if(BuildConfig.DEBUG)
  			adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
  		else
  			adRequest = new AdRequest.Builder().build();
  		adView.loadAd(adRequest);
                
		return v;
	}

	@Override
	public void OnCheatDataLoaded(boolean loaded) 
	{
		// The user may have left the screen before the data arrived.
		if(getActivity() == null)
			return;
		// Incremented on every callback before the branch, so the retry check sees 2 after the
		// local read and 3 after the server read.
		mPocetPokusov++;
		if(loaded)
		{
			// The page is built in memory by GetText, so no URL is fetched.
			mWebView.loadDataWithBaseURL("", mCheatsData.GetText(), "text/html",
		               "UTF-8", "");
			getActivity().setTitle(mCheatsData.GetTitle());
			HistoryDataSource historyDataSource = new HistoryDataSource(getActivity());
			historyDataSource.open();
			// Reads the protected mCheat directly within the package; each successful load adds a
			// history entry.
			historyDataSource.addToHistory(mCheatsData.mCheat);
    		if (historyDataSource != null)
    			historyDataSource.close();
		}
		else
		{
		    if(mPocetPokusov < 3)
		    {
		    	// Replacing mCheatsData starts the server read at once; if the device is offline
		    	// or the read reports an error, no further callback arrives, so the count never
		    	// reaches 3 on that path.
		    	mCheatsData =  new DataFromServer(this, getActivity(), mCheatID);
		    }
		    else
		    	Helpers.ShowPopupMessage(getActivity(), getString(R.string.cannot_read_song));
		}
    	
    	// The options menu, and with it the quick-action popup, appears only after a successful
    	// load; a failed one hides it.
    	setHasOptionsMenu(loaded);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case R.id.action_top_menu:
			View anchor = getActivity().findViewById(R.id.action_top_menu);
			// Falls back to a view inside this fragment when the activity has no view for the
			// action bar item.
			if (anchor == null) anchor = getView().findViewById(R.id.viewLayout);
			quickAction.show(anchor);
			break;
		default:
			break;
		}
		return true;
	}
}
