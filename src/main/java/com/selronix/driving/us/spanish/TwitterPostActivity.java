/*
 * Fills an editable tweet with the "score" extra and posts it through the Twitter object held by
 * SpanishApplication. The post runs on a new thread, which records any failure message in error
 * and then hands mUpdateResults to mHandler, so the toast and finish run on the main thread.
 * getTwitter stays null until beginAuthorization has run.
 */
package com.selronix.driving.us.spanish;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import twitter4j.TwitterException;

/**
 * Posts the score as a tweet through the application's authorised Twitter, off the main thread.
 */
public class TwitterPostActivity extends Activity {

	private SpanishApplication app;
	private String error;
	/**
	 * Built while the activity is constructed on the main thread, so runnables posted from the
	 * worker run there.
	 */
	final Handler mHandler = new Handler();

	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			if (error != null) {
				Toast.makeText(TwitterPostActivity.this, error, Toast.LENGTH_LONG).show();
			}
			// The screen closes whether or not the post failed.
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_post_view);
		app = (SpanishApplication) getApplication();
		// getExtras is read without a null check, so the screen must be started with a "score"
		// extra.
		int score = getIntent().getExtras().getInt("score");
		((EditText) findViewById(R.id.tweet_contents)).setText("He marcado " + score
				+ "/20 sobre la conducción EE.UU. PRUEBAS aplicación! A ver si me puedes ganar!");
	}

	public void postButtonClicked(View v) {
		final String status = ((EditText) findViewById(R.id.tweet_contents)).getText().toString();
		new Thread() {
			public void run() {
				try {
					app.getTwitter().updateStatus(status);
				} catch (TwitterException e) {
					Log.e("TwitterPostActivity", "Failed to post the tweet", e);
					error = e.getMessage();
				}
				mHandler.post(mUpdateResults);
			}
		}.start();
	}
}
