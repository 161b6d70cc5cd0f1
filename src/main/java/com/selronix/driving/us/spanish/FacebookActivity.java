/*
 * Lets the user edit and post a status with the test score through FacebookClient, using an email
 * and password typed on this screen. onCreate fills the status field from the "score" extra.
 * onClickLogIn copies the credentials into fields and hides the login layout, and
 * postButtonClicked sends the status on a new thread. When that call returns, mUpdateResults runs
 * on the main thread through mHandler: it hides the progress bar, shows any error message and
 * closes the screen. Text watchers enable the login and post buttons only while their field holds
 * more than one character.
 */
package com.selronix.driving.us.spanish;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selronix.driving.uk.utils.FacebookClient;

public class FacebookActivity extends Activity {

	/**
	 * Copied from the inputs by onClickLogIn and read by the posting thread; they stay empty until
	 * then.
	 */
	private String email = "";
	private String password = "";
	private int score;
	/**
	 * Created on the main thread during construction, so runnables posted to it run there.
	 */
	final Handler mHandler = new Handler();

	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			ProgressBar pb = (ProgressBar) findViewById(R.id.progress_bar_facebook);
			pb.setVisibility(View.GONE);
			if(FacebookClient.isError()){
			}
			// A message of one character or less is not shown.
			if(FacebookClient.errorMessage().length() > 1)
				Toast.makeText(FacebookActivity.this, FacebookClient.errorMessage(), Toast.LENGTH_LONG).show();
			// Cleared so that a later post does not see this result's message.
			FacebookClient.clearMessage();
			finish();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_view);
		score = getIntent().getExtras().getInt("score");
		setEditTextListener();
		EditText status = (EditText)findViewById(R.id.facebook_contents);
		// setEditTextListener runs first, so this setText already fires the post watcher and
		// enables the post button.
		status.setText("He marcado " + score + "/20 sobre la conducción EE.UU. PRUEBAS aplicación! A ver si me puedes ganar! \nhttps://play.google.com/store/apps/details?id=com.selronix.driving.us.spanish");
	}

	public void onClickLogIn(View v){
		EditText editEmail = (EditText)findViewById(R.id.edit_email_facebook);
		email = editEmail.getText().toString();
		EditText editPassword = (EditText)findViewById(R.id.edit_password_facebook);
		password = editPassword.getText().toString(); 

		InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden before the login layout is removed from view.
		mgr.hideSoftInputFromWindow(((EditText)findViewById(R.id.edit_email_facebook)).getWindowToken(), 0);
		mgr.hideSoftInputFromWindow(((EditText)findViewById(R.id.edit_password_facebook)).getWindowToken(), 0);
		 
		RelativeLayout myLayout = (RelativeLayout) findViewById(R.id.mainlayout);
		// Only the view is hidden; nothing is sent until postButtonClicked.
		myLayout.setVisibility(View.GONE);
	}
	
	public void postButtonClicked(View v){
		ProgressBar pb = (ProgressBar) findViewById(R.id.progress_bar_facebook);
		pb.setVisibility(View.VISIBLE);
		// The status is read here, on the main thread; the call runs off it. Its result is handled
		// by mUpdateResults.
		EditText editStatus = (EditText)findViewById(R.id.facebook_contents);
		final String status = editStatus.getText().toString();
		// The client call runs off the main thread, and mHandler brings its result back to the
		// main thread.
		Thread t = new Thread() {
			public void run() {
				FacebookClient.setStatus(status, email, password);
				mHandler.post(mUpdateResults);
			}
		};
		t.start(); // Starting the thread
	}

	public void onClickCancel(View v){      
		finish();
	}

	public void setEditTextListener(){
		final EditText email = (EditText)findViewById(R.id.edit_email_facebook);
		email.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable arg0) {}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {}

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Each watcher looks only at its own field, so whichever of email or password was
				// edited last decides whether login is enabled; e.g. a 5-character email and then
				// a 1-character password disables it.
				if(arg0.length() > 1)
					((Button)findViewById(R.id.btn_login_facebook)).setEnabled(true);
				else
					((Button)findViewById(R.id.btn_login_facebook)).setEnabled(false);
			}
		});

		final EditText password = (EditText)findViewById(R.id.edit_password_facebook);
		password.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable arg0) {}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {}

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				if(arg0.length() > 1)
					((Button)findViewById(R.id.btn_login_facebook)).setEnabled(true);
				else
					((Button)findViewById(R.id.btn_login_facebook)).setEnabled(false);
			}
		});

		final EditText postMessage = (EditText)findViewById(R.id.facebook_contents);
		postMessage.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable arg0) {}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {}

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// More than one character, e.g. "ok", enables posting; a single character or an
				// empty field disables it.
				if(arg0.length() > 1)
					((Button)findViewById(R.id.btn_post_facebook)).setEnabled(true);
				else
					((Button)findViewById(R.id.btn_post_facebook)).setEnabled(false);

			}
		});
	}
}
