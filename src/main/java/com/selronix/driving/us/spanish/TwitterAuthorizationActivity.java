/*
 * Drives a sign-in page inside a WebView and watches each loaded page for markers. onResume loads
 * the URL returned by app.beginAuthorization(). After every page finishes, a javascript: URL
 * passes the body HTML to showHTML through the "miki" interface. showHTML stores it in rawData and
 * posts mUpdateResults so that updateResultsInUi checks it on the main thread. A page containing
 * "oauth_pin" opens TwitterStatusActivity with the score, while onClickLogIn copies the native
 * fields into the page's form and submits it.
 */
package com.selronix.driving.us.spanish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class TwitterAuthorizationActivity extends Activity {
	private WebView webView;
	private WebSettings webSettings;
	private SpanishApplication app;
	private String email;
	private String password;
	private int score;
	
	/**
	 * Created with the activity on the main thread, so posting to it moves work from the WebView's
	 * JavaScript thread back onto the UI thread.
	 */
	final Handler mHandler = new Handler();
	private String rawData;
	
	// Create runnable for posting
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateResultsInUi();
		}
	};
	
	private WebViewClient webViewClient = new WebViewClient() {

		/*
		 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView,
		 *      java.lang.String)
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every navigation inside this WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			findViewById(R.id.progress_bar_twitter).setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			findViewById(R.id.progress_bar_twitter).setVisibility(View.GONE);
			
            // Runs after each page, including pages reached by form submission, so each new page
            // is scanned.
            webView.loadUrl("javascript: window.miki.showHTML" +
            "(document.body.innerHTML)");
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (SpanishApplication) getApplication();
		setContentView(R.layout.twitter_authorization_view);
		setUpViews();
		Bundle bundle = getIntent().getExtras();
		// Callers must supply an int "score" extra, which is forwarded when the flow succeeds.
		score = bundle.getInt("score");
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		/* An instance of this class will be registered as a JavaScript interface */
		webView.addJavascriptInterface(new inbox_script(), "miki");
	}
	

	/* This class contains the function that will
	 *  be called from the Web Page
	 */
	final class inbox_script
	{
	    /** Receives the HTML of the loaded page */
	    public void showHTML(String html){
	        rawData = html;
	        mHandler.post(mUpdateResults);
	    }
	}


	public void updateResultsInUi() {
		// Both checks are independent, so a page containing both markers triggers both branches.
		if (rawData.contains("oauth_pin")) {
			webView.setVisibility(View.INVISIBLE);
			app.authorized();
			Intent intent = new Intent(this, TwitterStatusActivity.class);
			intent.putExtra("score", score);
			startActivity(intent);
			finish();
		} 
		// The login button stays usable only once the form page with this field id has loaded.
		if (rawData.contains("username_or_email")) {
			((Button)findViewById(R.id.btn_login)).setEnabled(true);
		}
	}

	
	public void onClickLogIn(View v)
	{
		if (((EditText)findViewById(R.id.edit_user_name)).length() >= 1
				&& ((EditText)findViewById(R.id.edit_password)).length() >= 1){
			email = ((EditText)findViewById(R.id.edit_user_name)).getText().toString();
			password = ((EditText)findViewById(R.id.edit_password)).getText().toString();
			// Values are escaped so a quote cannot end the string early; for example, O'Neil
			// becomes O\'Neil.
			webView.loadUrl("javascript: document.getElementById('username_or_email').value = '"
					+ escapeJs(email) + "' ;");
            webView.loadUrl("javascript: document.getElementById('password').value = '"
					+ escapeJs(password) + "' ;");
            // The three loads run in order, so both fields are filled before the first form is
            // submitted.
            webView.loadUrl("javascript: document.forms[0].submit()");
		}
		else {
			Toast.makeText(this,"Los campos no pueden \n estar vac\u00edo.",Toast.LENGTH_LONG).show();
		}
		
		// The keyboard is hidden in both branches, whether or not the fields were empty.
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(((EditText)findViewById(R.id.edit_user_name))
				.getWindowToken(), 0);
		mgr.hideSoftInputFromWindow(((EditText)findViewById(R.id.edit_password)).getWindowToken(), 0);
	}
	
	/**
	 * Escapes a value for use inside a single-quoted JavaScript string.
	 */
	private static String escapeJs(String value) {
		// Backslashes are doubled first, so the backslash added before a quote is not doubled
		// again: a'b yields a\'b rather than a\\'b.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so returning to this screen restarts authorization with a
		// fresh URL.
		String authURL = app.beginAuthorization();
		webView.loadUrl(authURL);
	}
	
	/**
	 * Call all onCreate setup methods for various view elements.
	 */
	private void setUpViews() {
		webView = (WebView) findViewById(R.id.web_view);
		webView.setWebViewClient(webViewClient);
	}
	
	public void onClickCancel(View v) {
		finish();
	}
}
