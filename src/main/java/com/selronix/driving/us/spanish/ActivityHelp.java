/*
 * Shows the help layout and labels its back button "<location> - <province>" from the stored
 * location_id and province_id, each defaulting to 0. The ids are read once, in onCreate.
 */
package com.selronix.driving.us.spanish;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.selronix.driving.uk.utils.Utils;
import com.selronix.driving.uk.utils.UtilsForLocation;

public class ActivityHelp extends Activity {

	private SharedPreferences prefs;
	int provinceID;
	int locationID;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		provinceID = prefs.getInt("province_id", 0);
		locationID =  prefs.getInt("location_id", 0);
		
		((Button)findViewById(R.id.button_back)).setText(UtilsForLocation.getLocationName(locationID) + " - " + Utils.getProvinceName(provinceID));
	}
	
	public void onClickBack(View v) {
		// Hands the back button's click to the normal back handling, which closes this screen.
		super.onBackPressed();
	}
}
