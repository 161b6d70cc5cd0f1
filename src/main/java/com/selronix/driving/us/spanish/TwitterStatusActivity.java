/*
 * Decides on each resume whether to send the user to authorization or to posting, based on
 * app.isAuthorized(). It forwards the "score" extra and then finishes itself.
 */
package com.selronix.driving.us.spanish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class TwitterStatusActivity extends Activity {

	private SpanishApplication app;
	private int score;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.twitter_main);
		Bundle bundle = getIntent().getExtras();
		score = bundle.getInt("score");
		app = (SpanishApplication) getApplication();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This check is made in onResume, not onCreate, so it reflects any change since the
		// activity was created.
		if (!app.isAuthorized()) {
			beginAuthorization();
		} else {
			postTweet();
		}
	}
	
	private void beginAuthorization() {
		Intent intent = new Intent(this, TwitterAuthorizationActivity.class);
		intent.putExtra("score", score);
		startActivity(intent);
		finish();
	}
	
	private void postTweet() {
		Intent intent = new Intent(this,TwitterPostActivity.class);
		// CLEAR_TOP removes activities above an existing TwitterPostActivity instead of stacking a
		// second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("score", score);
		startActivity(intent);
		finish();
	}
}
