/*
 * Lets the user pick one of three vehicle types on a scrolling wheel and, in "change_province"
 * mode, stores the picked index as the province setting. onCreate builds the wheel and reads the
 * mode from the launching intent, defaulting to "change_province" when there are no extras. The
 * scroll listener keeps provinceID in step with the wheel, and the change listener plays a click
 * sound on every step. onClickDone writes the preferences before finishing, and onResume labels
 * the back button from the stored setting.
 */
package com.selronix.driving.us.spanish;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selronix.driving.uk.utils.Utils;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapter.ArrayWheelAdapter;

public class ActivityChooseProvince extends Activity {

	/**
	 * Wheel index to save. It starts at 0 and changes only when a scroll finishes, so Done without
	 * scrolling saves index 0.
	 */
	private int provinceID;
	private SharedPreferences prefs;
	private String mode;
	private MediaPlayer mediaPlayer;

	public ActivityChooseProvince() {
		provinceID = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_province);

		// Click sound for button press
		mediaPlayer = MediaPlayer.create(this, R.raw.tock);

		// Wheel index 0, 1 or 2 maps to "Carro", "Motocicleta" or "CDL (Camiones y autobuses)",
		// and that index is what gets saved as province_id.
		WheelView wheelProvince = (WheelView) findViewById(R.id.wheel_province);
		// Setting up the province adapter
		ArrayWheelAdapter<String> provinceAdapter = new ArrayWheelAdapter<String>(
				this, new String[] { "Carro", "Motocicleta",
						"CDL (Camiones y autobuses)" });
		provinceAdapter.setItemResource(R.layout.wheel_text_item);
		wheelProvince.setViewAdapter(provinceAdapter);

		wheelProvince.addScrollingListener(scrolledProvince);
		wheelProvince.addChangingListener(changeListener);

		// getting data from the previous menu (Handbooks or Change Province or
		// Change Location?)
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mode = extras.getString("handbooks_or_change_province_or_change_location");
		} else {
			mode = "change_province";
		}

		// matches() takes a regular expression, but this literal has no special characters, so it
		// is true only when mode is exactly "change_province".
		if (mode.matches("change_province")) {
			((TextView) findViewById(R.id.textview_titlebar))
					.setText("Tipo de vehículo");
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}

	OnWheelScrollListener scrolledProvince = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
			// Reading the index only at scroll end means intermediate positions during a fling are
			// never saved.
			provinceID = wheel.getCurrentItem();
		}
	};

	OnWheelChangedListener changeListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Plays the tock sound created in onCreate, so it relies on mediaPlayer being set
			// before the listener is attached.
			mediaPlayer.start();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Falls back to 0 when nothing has been saved yet, so the label shows the name for id 0.
		int currentId = prefs.getInt("province_id", 0);
		((Button) this.findViewById(R.id.button_back))
				.setText("" + Utils.getProvinceName(currentId));
	}

	public void onClickDone(View v) {
		if (mode.matches("change_province")) {
			SharedPreferences appPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = appPreferences.edit();
			editor.putInt("province_id", provinceID);
			editor.putBoolean("province_set", true);
			// commit writes synchronously, so the values are stored before finish() and the screen
			// underneath reads them in its own onResume.
			editor.commit();
		}
		finish();
	}

	public void onClickBack(View v) {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the player created in onCreate.
		mediaPlayer.release();
	}

}
