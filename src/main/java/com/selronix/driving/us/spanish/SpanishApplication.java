package com.selronix.driving.us.spanish;

import android.app.Application;
import android.util.Log;

import com.parse.Parse;
import com.selronix.driving.uk.utils.Constants;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;

/**
 * Starts Parse for the remote configuration and holds the Twitter authorisation for the app's
 * lifetime.
 */
public class SpanishApplication extends Application {

	private Twitter twitter;
	private RequestToken requestToken;
	private boolean authorized;

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(Constants.PARSE_APPLICATION_ID)
				.clientKey(Constants.PARSE_CLIENT_KEY)
				.server(Constants.PARSE_SERVER_URL).build());
	}

	/**
	 * Gets a request token and returns the page where the user authorises it.
	 */
	public String beginAuthorization() {
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(Constants.TWITTER_CONSUMER_KEY, Constants.TWITTER_CONSUMER_SECRET);
		try {
			requestToken = twitter.getOAuthRequestToken();
			return requestToken.getAuthorizationURL();
		} catch (TwitterException e) {
			Log.e("SpanishApplication", "Failed to get a request token", e);
			return null;
		}
	}

	/**
	 * Exchanges the authorised request token for the access token, which twitter keeps. The PIN of
	 * the authorisation page does not reach here, so the verifier is empty (twitter4j's form
	 * without a verifier sends a null parameter list and fails).
	 */
	public void authorized() {
		try {
			twitter.getOAuthAccessToken(requestToken, "");
			authorized = true;
		} catch (TwitterException e) {
			Log.e("SpanishApplication", "Failed to get the access token", e);
		}
	}

	public boolean isAuthorized() {
		return authorized;
	}

	public Twitter getTwitter() {
		return twitter;
	}
}
