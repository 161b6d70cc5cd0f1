/*
 * Shows a splash layout while a worker thread waits, then opens ActivityMain and closes itself.
 * The worker skips the navigation if back was pressed during the wait.
 */
package com.selronix.driving.us.spanish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Window;

public class ActivitySplash extends Activity {
	public static int SPLASH_TIMEOUT = 2500; // ms
	/**
	 * volatile because onBackPressed sets this on the UI thread while the worker thread reads it.
	 */
	private volatile boolean isCancelled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);

		new Thread() {
			@Override
			public void run() {
				// Steps of 500 up to and including 2500 mean six sleeps, so the real wait is 3000
				// ms.
				for (int timeWaited = 0; timeWaited <= SPLASH_TIMEOUT; timeWaited += 500) {
					SystemClock.sleep(500);
				}
				if (!isCancelled) {
					Intent intent = new Intent(ActivitySplash.this,
							ActivityMain.class);
					startActivity(intent);
					finish();
				}
			}
		}.start();
	}

	@Override
	public void onBackPressed() {
		// Leaving the splash while it waits keeps the main menu from opening afterwards.
		isCancelled = true;
		super.onBackPressed();
	}
}
