/*
 * Stand-in for the ad SDK's full-screen ad: not the real ad service, which can't be had here. It
 * counts as loaded once loadAd is called after an ad unit id is set, and show uses the ad up; no
 * network, nothing is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private String mAdUnitId;
	private boolean mLoaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		mLoaded = mAdUnitId != null;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		mLoaded = false;
	}
}
