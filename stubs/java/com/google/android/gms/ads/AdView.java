/*
 * Stand-in for the ad SDK's banner view: not the real ad service, which can't be had here. A plain
 * View that a layout can hold; loadAd reaches no network and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
