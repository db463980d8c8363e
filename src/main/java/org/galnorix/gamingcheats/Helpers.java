/*
 * Static utilities shared across the app: relative time text, toasts, a connectivity check, the
 * device id, a random integer, and synchronous form-encoded POSTs to the cheat web service.
 * callWebService and mylog both block the calling thread on the network, and callWebService
 * reports non-200 replies through mylog.
 */
package org.galnorix.gamingcheats;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Helpers
{
	/**
	 * Durations in seconds, used by GetTimeAsText; MONTH is a flat 30 days.
	 */
	public static int SECOND = 1;
	public static int MINUTE = 60 * Helpers.SECOND;
	public static int HOUR = 60 * Helpers.MINUTE;
	public static int DAY = 24 * Helpers.HOUR;
	public static int MONTH = 30 * Helpers.DAY;
	
	public static String YELLOW_COLOR = "#ffcb00";	
	public static String mPackageName = "com.galnorix.gamecheating";
	public static String mLastUpdateTimeKey = "lastUpdateTimeKey";
	public static String mZoomLevelKey = "zoomLevelKey";
	public static String mActiveProKey = "proKey";
	
	public static String serviceURL="http://service.example/gamingcheats/service.php";
	
	public static String GetTimeAsText(long aDateTimeMiliseconds)
	{
		Date now = new Date();
		
	    // Input is epoch milliseconds; delta is whole seconds, and a future time gives a negative
	    // delta and an empty string.
	    long delta = (now.getTime() - aDateTimeMiliseconds)/1000;
	    String time = "";
	    if (delta < 0L)
	    {
	    	time="";
	    }
	    else if (delta < 1 * MINUTE)
	    {
	      time = delta == 1 ? "one second ago" : delta + " seconds ago";	      
	    }
	    else if (delta < 2 * MINUTE)
	    {
	    	time = "a minute ago";
	    }
	    else if (delta < 45 * MINUTE)
	    {
	    	// For example, 1500 s gives 1500/60 = "25 minutes ago"; from 2700 s (45 minutes) up to
	    	// 5399 s the text is "an hour ago".
	    	time = (delta / MINUTE) + " minutes ago";
	    }
	    else if (delta < 90 * MINUTE)
	    {
	    	time = "an hour ago";
	    }
	    else if (delta < 24 * HOUR)
	    {
	    	// Integer division truncates: 7200 s gives "2 hours ago" and 86399 s gives "23 hours
	    	// ago".
	    	time = (delta / HOUR) + " hours ago";
	    }
	    else if (delta < 48 * HOUR)
	    {
	    	time = "yesterday";
	    }
	    else if (delta < 30 * DAY)
	    {
	    	time = (delta / DAY) + " days ago";
	    }
	    else if (delta < 12 * MONTH)
	    {
	      // delta / DAY is integer division before dividing by 30.0, so 45 days gives 1.5, floored
	      // to 1, "one month ago"; this branch starts at 30 days.
	      int months = (int)Math.floor(delta / DAY / 30.0);
	      time =  months <= 1 ? "one month ago" : months + " months ago";
	    }
	    else
	    {
	      // Reached from 360 days (12 * MONTH); 364 days gives 0.997, floored to 0, which the <= 1
	      // test also reports as "one year ago", while 800 days gives "2 years ago".
	      int years = (int)Math.floor(delta / DAY / 365.0);
	      time =  years <= 1 ? "one year ago" : years + " years ago";
	    }
	    
	    return time;
	}
	
	
	//------------------------------------------------------------------------------------
	public static void mylog(Context context, String aClassName, String aText)
	{
		// Posts a message tagged with the caller's name, the app version and the Android release
		// to the service's log method; network and protocol errors are ignored.
		try {				
			String versionInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        
			params.add(new BasicNameValuePair("msg",  aClassName + " - " + aText + " (" + versionInfo + "," + Build.VERSION.RELEASE + ")"));	        
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(serviceURL+"?name=chws_lg");
		    
			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params, "UTF-8");
			httpPost.setEntity(ent);
			client.execute(httpPost);
		}
		catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	//-----------------------------------------------------------------------	
	public static void ShowPopupMessage(Context context, String aText)
	{		
		Toast toast = Toast.makeText(context,               
		                                        aText, 
		                                        Toast.LENGTH_LONG);
 
		    toast.show();
	}
	//-----------------------------------------------------------------------
	public static String callWebService(Context context, String aMethod, List<NameValuePair> nameValuePairs)
	{
		HttpClient client = new DefaultHttpClient();
		StringBuilder builder = new StringBuilder();
		HttpPost httpPost = new HttpPost(serviceURL+aMethod);
	    // Stays "error" only when the request throws; a non-200 status is logged and returns an
	    // empty string, and a 200 reply returns its body with line breaks removed.
	    String result = "error";
	    
	    try {
	        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
	        HttpResponse response = client.execute(httpPost);
	        StatusLine statusLine = response.getStatusLine();
	        int statusCode = statusLine.getStatusCode();	        
	        if (statusCode == 200) 
	        {
	          HttpEntity entity = response.getEntity();
	          InputStream content = entity.getContent();
	          BufferedReader reader = new BufferedReader(new InputStreamReader(content));
	          String line;
	          while ((line = reader.readLine()) != null) {
	            builder.append(line);
	          }
	        }
	        else
	        {
				mylog(context, Helpers.class.toString(), "callWebService response return " + statusCode + " (" + aMethod + ")");				
	        }

	        result = builder.toString();
	    }
	    catch (ClientProtocolException e) {            
	    }
	    catch (IOException e) {            
	    } 
	    
		return result;
	}
	
	//-----------------------------------------------------------------------
	public static boolean isOnline(Context context)
    {
        // True only for a network that is both available and connected; otherwise it also shows
        // the no_internet toast, so callers need not report it themselves.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
            return true;
        }
        
        ShowPopupMessage(context, context.getString(R.string.no_internet));
        return false;
    }
	
	//-----------------------------------------------------------------------
	public static String GetDid(Context context)
	{
		String sid = Settings.Secure.getString(context.getContentResolver(), 
                Settings.Secure.ANDROID_ID);
		// An empty ANDROID_ID is replaced by a fixed fallback string; a null result is returned
		// unchanged.
		if("".equals(sid))
			sid = "s5r6g4yps1s2d";
		
		
		return sid;
	}
	
	//-----------------------------------------------------------------------
	public static int randInt(int min, int max) {

	    // Both bounds are inclusive: randInt(1, 6) draws nextInt(6), giving 0..5, and adds 1. If
	    // max is below min the bound is not positive and nextInt throws.
	    Random rand = new Random();

	    // nextInt is normally exclusive of the top value,
	    // so add 1 to make it inclusive
	    int randomNum = rand.nextInt((max - min) + 1) + min;

	    return randomNum;
	}	
}
