/*
 * Stand-in for the ad SDK's AdRequest: not the real ad service, which can't be had here. It holds
 * only the members the app calls and reaches no network.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static final class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
