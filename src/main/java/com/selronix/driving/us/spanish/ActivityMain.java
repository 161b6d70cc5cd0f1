/*
 * Main menu that forces a first-time location choice and keeps the title bar in step with the
 * saved settings. onStart opens ActivityChooseLocation until the province_set preference is true.
 * Each onResume starts a background Parse query for the first "Config" object, stores its
 * interstitialCount under Constants.INTERSTITIAL_CONFIG, then titles the bar with the stored
 * location and province names. The click handlers start other screens, and some pass extras. A
 * "category" extra tells ActivityTest which test to run, and a mode extra tells the chooser
 * screens how to behave.
 */
package com.selronix.driving.us.spanish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.selronix.driving.uk.utils.Constants;
import com.selronix.driving.uk.utils.Utils;
import com.selronix.driving.uk.utils.UtilsForLocation;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class ActivityMain extends Activity {

	private SharedPreferences appPreferences;
	private boolean provinceIsSet;
	private int provinceID;
	private int locationID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		appPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	}

	/*
	 * Open the location chooser upon app start if no province is set yet
	 */
	@Override
	public void onStart() {
		super.onStart();

		// get the data from the setting file
        provinceIsSet = appPreferences.getBoolean("province_set", provinceIsSet);
 
        // If it is the first launch, then show the dialog for choosing the location
        if (!provinceIsSet) {
            // Because this runs in onStart, the chooser reopens every time the menu becomes
            // visible until province_set is stored as true. ActivityChooseProvince writes it only
            // from its Done button in "change_province" mode.
            Intent intent = new Intent(this, ActivityChooseLocation.class);
            startActivity(intent);
        }
	}

	@Override
	public void onResume() {
		super.onResume();

		// The query runs asynchronously, so the title below is set without waiting for it.
		fetchConfiguration();
		// getting an ID of current province and a current location
		provinceID = appPreferences.getInt("province_id", provinceID);
		locationID = appPreferences.getInt("location_id", locationID);

		((TextView) this.findViewById(R.id.text_titlebar))
				.setText(UtilsForLocation.getLocationName(locationID) + " - "
						+ Utils.getProvinceName(provinceID));
	}

	private void fetchConfiguration() {
		// The editor is created up front and captured by the callback, which may run after
		// onResume has returned.
		final SharedPreferences.Editor editPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext()).edit();

		ParseQuery<ParseObject> query = ParseQuery.getQuery("Config");
		query.getFirstInBackground(new GetCallback<ParseObject>() {
			@Override
			public void done(ParseObject config, ParseException e) {
				// With no Config object returned, only an error is logged and any previously
				// stored interstitial count stays unchanged.
				if (config == null) {
					Log.e("ActivityMain",
							"Failed to retrieve configuration.");
				} else {
					int value = config.getInt("interstitialCount");
					editPrefs.putInt(Constants.INTERSTITIAL_CONFIG, value);
					editPrefs.commit();
					Log.w("ActivityMain",
							"*** Retrieved the Configuration: " + value);
				}
			}
		});
	}

	/**
	 * Go to the questions menu
	 * 
	 * @param v
	 */
	public void onClickQuestions(View v) {
		Intent intent = new Intent(this, ActivityQuestions.class);
		startActivity(intent);
	}

	/**
	 * Asks user, what test does he want to take and then passes this info
	 * to the ActivityTest
	 * @param v
	 */
	public void onClickPracticeTest(View v) {

		// Showing custom dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle("¿Qué prueba le gustaría?");

		alertDialog.setIcon(R.drawable.us_app_icon48);

		// The category strings must match the ones ActivityQuestions sends for the same sign and
		// rule categories ("señales" and "Normas").
		alertDialog.setButton("Signos",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(ActivityMain.this,
								ActivityTest.class);
						intent.putExtra("category", "señales");
						startActivity(intent);
					}
				});

		alertDialog.setButton2("Reglas",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(ActivityMain.this,
								ActivityTest.class);
						intent.putExtra("category", "Normas");
						startActivity(intent);
					}
				});
		alertDialog.show();
	}
	

	public void onClickChangeLocation(View v) {
		Intent intent = new Intent(this, ActivityChooseLocation.class);
		intent.putExtra("handbooks_or_change_province_or_change_location",
				"change_location");
		startActivity(intent);
	}
	
	public void onClickChangeProvince(View v) {
		Intent intent = new Intent(this, ActivityChooseProvince.class);
		// Sending "change_province" is what makes ActivityChooseProvince save the choice when Done
		// is pressed.
		intent.putExtra("handbooks_or_change_province_or_change_location",
				"change_province");
		startActivity(intent);
	}

	public void onClickHelp(View v) {
		Intent intent = new Intent(this, ActivityHelp.class);
		startActivity(intent);
	}
	public void onClickMore(View v) {
		Intent intent = new Intent(this, ActivityMore.class);
		startActivity(intent);
	}
	public void onClickBack(View v) {
		super.onBackPressed();
	}
}
