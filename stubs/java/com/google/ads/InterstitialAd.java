// Plain stand-in for the mobile ads SDK (an ad service, not rebuilt here): no ad is fetched or
// drawn. loadAd makes it ready; show logs, tells the listener that the ad was presented and then
// dismissed, and leaves it not ready until the next loadAd.
package com.google.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd implements Ad {
	private final String adUnitId;
	private AdListener listener;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		ready = true;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		ready = false;
		Log.i("InterstitialAd", "shown " + adUnitId);
		if (listener != null) {
			listener.onPresentScreen(this);
			listener.onDismissScreen(this);
		}
	}
}
