package com.selronix.driving.us.spanish;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selronix.driving.uk.utils.QuestionsCount;
import com.selronix.driving.uk.utils.Utils;
import com.selronix.driving.uk.utils.UtilsForLocation;

import java.io.IOException;

/**
 * Question category menu. On every resume it recounts each category from the database and caches
 * the counts in preferences.
 */
public class ActivityQuestions extends ActivitySuper {
	private TextView textAllCount, textFavouriteCount, textRulesCount,
			textSignsCount;
	private QuestionsCount qc; // class for getting data from DB
	private SharedPreferences appPreferences;
	private SharedPreferences.Editor editor;
	private int provinceID;
	private int locationID;
	private int favouriteQuestions;
	private Boolean shuffleValue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questions);

		// Find links to this elements to be able to edit text in them
		textAllCount = (TextView) findViewById(R.id.text_all_questions_count);
		textFavouriteCount = (TextView) findViewById(R.id.text_favourite_questions_count);
		textRulesCount = (TextView) findViewById(R.id.text_rules_questions_count);
		textSignsCount = (TextView) findViewById(R.id.text_signs_questions_count);
		appPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = appPreferences.edit();
		
		// Shuffle is reset to off each time this screen is created, overwriting any stored value.
		// This keeps the in-memory toggle and the stored value in step.
		shuffleValue = false;

		setShuffle(shuffleValue);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The fallback is the previous field value, which is 0 the first time.
		provinceID = appPreferences.getInt("province_id", provinceID);
		locationID = appPreferences.getInt("location_id", locationID);
		((Button) this.findViewById(R.id.button_back))
				.setText(UtilsForLocation.getLocationName(locationID) + " - "
						+ Utils.getProvinceName(provinceID));

		try {
			// Counts depend on provinceID. A different vehicle type picked elsewhere shows new
			// numbers on return.
			qc = new QuestionsCount(provinceID, this);
		} catch (IOException e) {
			// ignored
		}

		int allQuestions = qc.getAllQuestions();
		int rulesQuestions = qc.getRuleQuestions();
		int signsQuestions = qc.getSignQuestions();
		// Kept in a field so the favourites button can refuse to open an empty list.
		favouriteQuestions = qc.getFavouriteQuestions();
		textAllCount.setText("" + allQuestions);
		textFavouriteCount.setText("" + favouriteQuestions);
		textRulesCount.setText("" + rulesQuestions);
		textSignsCount.setText("" + signsQuestions);

		// write how many questions we have in each category to the memory
		editor.putInt("all_questions", allQuestions);
		editor.putInt("rules_questions", rulesQuestions);
		editor.putInt("signs_questions", signsQuestions);
		editor.putInt("favourite_questions", favouriteQuestions);
		editor.commit();

		// Close database
		qc.closeDB();
	}

	/**
	 * Change the status of shuffle button and write this info to the memory
	 * @param view
	 */
	public void onClickShuffle(View view) {
		//Toggle value of shuffle boolean variable
		shuffleValue = !shuffleValue;
		
		// write to the memory whether shuffle is on or off
		setShuffle(shuffleValue);
	}

	/**
	 * Go to the activity with FAVOURITE questions
	 * 
	 * @param w
	 */
	public void onClickFavouriteQuestions(View w) {
		// Uses the count from the last onResume.
		if (favouriteQuestions == 0) {
			Toast.makeText(this, "No hay preguntas en la sección preferida!",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, ActivityAllQuestions.class);
			intent.putExtra("category", "Favourite");
			startActivity(intent);
		}
	}

	/**
	 * Go to the activity with ALL questions
	 * 
	 * @param w
	 */
	public void onClickAllQuestions(View w) {
		Intent intent = new Intent(this, ActivityAllQuestions.class);
		intent.putExtra("category", "All");
		startActivity(intent);
	}

	/**
	 * Goes to the activity with SIGN questions
	 */
	public void onClickSignQuestions(View w) {
		Intent intent = new Intent(this, ActivityAllQuestions.class);
		// Category values must match what ActivityAllQuestions looks for. These mix Spanish
		// ("señales", "Normas") and English ("All", "Favourite").
		intent.putExtra("category", "señales");
		startActivity(intent);
	}

	/**
	 * Goes to the activity with RULE questions
	 */
	public void onClickRuleQuestions(View w) {
		Intent intent = new Intent(this, ActivityAllQuestions.class);
		intent.putExtra("category", "Normas");
		startActivity(intent);
	}

	public void onClickBack(View v) {
		super.onBackPressed();
	}
	
	public void onClickBuyFullVersion(View v) {
		// Opens the paid app's store listing through the market: scheme.
		String link = "market://details?id=com.selronix.uk.paid";

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(link));
		
		startActivity(intent);
	}
}
