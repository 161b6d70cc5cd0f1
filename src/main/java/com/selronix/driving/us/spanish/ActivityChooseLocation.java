package com.selronix.driving.us.spanish;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;

import com.selronix.driving.uk.utils.UtilsForLocation;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapter.ArrayWheelAdapter;

/**
 * Lets the user pick a state on a wheel. Done stores it under "location_id". On first launch (no
 * extras) it then opens the vehicle chooser; in "change_location" mode it only closes.
 */
public class ActivityChooseLocation extends Activity {

	private static final int LOCATIONS = 51;
	private int locationID;
	private String mode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_location);

		String[] locations = new String[LOCATIONS];
		for (int i = 0; i < LOCATIONS; i++) {
			locations[i] = UtilsForLocation.getLocationName(i);
		}
		WheelView wheelLocation = (WheelView) findViewById(R.id.wheel_province);
		ArrayWheelAdapter<String> locationAdapter = new ArrayWheelAdapter<String>(this, locations);
		locationAdapter.setItemResource(R.layout.wheel_text_item);
		wheelLocation.setViewAdapter(locationAdapter);
		wheelLocation.addScrollingListener(scrolledLocation);

		Bundle extras = getIntent().getExtras();
		mode = extras == null ? "" : extras.getString("handbooks_or_change_province_or_change_location");
	}

	OnWheelScrollListener scrolledLocation = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
			locationID = wheel.getCurrentItem();
		}
	};

	public void onClickDone(View v) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putInt("location_id", locationID);
		editor.commit();
		if (!mode.matches("change_location")) {
			// First launch: the vehicle type comes next, and storing it ends the first launch.
			startActivity(new Intent(this, ActivityChooseProvince.class));
		}
		finish();
	}

	public void onClickBack(View v) {
		super.onBackPressed();
	}
}
