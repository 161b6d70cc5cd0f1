package com.selronix.driving.us.spanish;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The "more" screen, opened from the main menu.
 */
public class ActivityMore extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
	}

	public void onClickBack(View v) {
		super.onBackPressed();
	}
}
