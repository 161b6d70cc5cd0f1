package com.selronix.driving.us.spanish;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Base for screens sharing the "shuffle" preference.
 */
public class ActivitySuper extends Activity {

	private SharedPreferences appPreferences;
	private SharedPreferences.Editor editor;

	/**
	 * Writes to the memory whether shuffle is ON or not
	 * 
	 * @param value
	 *            true or false
	 */
	protected void setShuffle(Boolean value) {
		appPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = appPreferences.edit();

		// write to the memory whether shuffle is on or not
		editor.putBoolean("shuffle", value);
		// commit writes synchronously, so a screen started right after reads the new value.
		editor.commit();
	}

	protected Boolean getShuffle() {
		// A missing "shuffle" key reads as false.
		Boolean value = false;

		appPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// get the data from the setting file
		value = appPreferences.getBoolean("shuffle", value);

		return value;
	}
}
