package org.galnorix.gamingcheats;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class MainActivity extends FragmentActivity
{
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
		mInstance = this;
		MyInterstitialAd.load(this);

		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SearchFragment()).commit();
	}
}
