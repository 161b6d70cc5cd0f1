package com.selronix.driving.uk.utils;

/**
 * Shared values and settings. The settings can be overridden with Java system properties of the
 * same name in lower case with dots (for example -Dparse.server.url=...).
 */
public class Constants {
	/** Name of the vehicle type last looked up by Utils.getProvinceName. */
	public static String VEHICLE_NAME = "";

	/** Preference key of the interstitial threshold fetched from the remote configuration. */
	public static final String INTERSTITIAL_CONFIG = "interstitial_config";
	/** Number of Next presses between interstitials when no threshold is stored. */
	public static final int INTERSTITIAL_FALLBACK_COUNT = 10;
	public static final String INTERSTITIAL_AD_ID = "ca-app-pub-0000000000000000/0000000000";

	// Remote configuration (Parse)
	public static String PARSE_APPLICATION_ID = System.getProperty("parse.application.id", "driving-us-spanish");
	public static String PARSE_CLIENT_KEY = System.getProperty("parse.client.key", "driving-client-key");
	public static String PARSE_SERVER_URL = System.getProperty("parse.server.url", "http://localhost:1337/parse/");

	// Facebook mobile web pages used by FacebookClient
	public static String FACEBOOK_LOGIN_URL = System.getProperty("facebook.login.url",
			"https://login.facebook.com/login.php?m&next=https://m.facebook.com/home.php");
	public static String FACEBOOK_STATUS_URL = System.getProperty("facebook.status.url",
			"https://touch.facebook.com/a/home.php?refid=7");
	public static String FACEBOOK_UPLOAD_URL = System.getProperty("facebook.upload.url",
			"https://upload.facebook.com/mobile_upload.php?refid=0");

	// Twitter application keys; placeholders to fill in for a release
	public static String TWITTER_CONSUMER_KEY = System.getProperty("twitter.consumer.key", "CONSUMER_KEY");
	public static String TWITTER_CONSUMER_SECRET = System.getProperty("twitter.consumer.secret", "CONSUMER_SECRET");
}
