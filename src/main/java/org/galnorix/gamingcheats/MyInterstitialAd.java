/*
 * Holds one shared interstitial ad and the activity that requested it. load creates a new ad and
 * requests it. displayInterstitial shows a loaded ad on a random draw and then reloads for the
 * same activity, so load must run before displayInterstitial.
 */
package org.galnorix.gamingcheats;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MyInterstitialAd 
{	
	private static InterstitialAd interstitial;
	private static Activity mActivity;
	
	public static void load(Activity activity) 
	{
	    try
	    {
	        interstitial = new InterstitialAd(activity);
	        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	        AdRequest adRequest = new AdRequest.Builder().build();
	        interstitial.loadAd(adRequest);
	        
	        mActivity = activity;  
	    }
	    catch (Exception e){}
	}

	public static void displayInterstitial() 
	{
		if (Helpers.randInt(0, 8) == 1 && interstitial.isLoaded()) 
		{
			interstitial.show();
			load(mActivity);	
		}
    }

}
