package com.selronix.driving.us.spanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.selronix.driving.uk.utils.Constants;
import com.selronix.driving.uk.utils.FacebookClient;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standins.FacebookServer;
import standins.TwitterServer;

/** Sharing the score, against the stand-ins of the sign-in services. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharingTest extends AppTestCase {
	private FacebookServer facebook;
	/**
	 * This field is static because the system properties are set only when it is null. The server
	 * whose port went into those properties must keep serving later runs in the same JVM, so it is
	 * never stopped.
	 */
	private static TwitterServer twitter;

	@Before
	public void startFacebook() throws Exception {
		facebook = new FacebookServer();
		// The Constants fields are assigned anew each test because each FacebookServer listens on
		// a new free port. The refid queries are kept, but the server matches only the path.
		Constants.FACEBOOK_LOGIN_URL = facebook.url("/login.php");
		Constants.FACEBOOK_STATUS_URL = facebook.url("/a/home.php?refid=7");
		Constants.FACEBOOK_UPLOAD_URL = facebook.url("/mobile_upload.php?refid=0");
	}

	@After
	public void stopFacebook() {
		facebook.stop();
	}

	/**
	 * The score extra feeds the posted text. For example, a score of 15 gives a status that starts
	 * with "He marcado 15/20".
	 */
	static Intent withScore(Class<?> screen, int score) {
		return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("score", score);
	}

	static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void facebookPostsTheScoreWithTheTokensOfItsLogin() throws Exception {
		FacebookActivity screen = open(FacebookActivity.class, withScore(FacebookActivity.class, 15));
		type(screen, R.id.edit_email_facebook, "a");
		// With one character in the email the login button stays disabled, and with two it is
		// enabled. This happens while the password is still empty.
		assertFalse(screen.findViewById(R.id.btn_login_facebook).isEnabled());
		type(screen, R.id.edit_email_facebook, "an");
		assertTrue(screen.findViewById(R.id.btn_login_facebook).isEnabled());
		type(screen, R.id.edit_email_facebook, "ana@example.org");
		type(screen, R.id.edit_password_facebook, "secreto");
		screen.findViewById(R.id.btn_login_facebook).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.mainlayout).getVisibility());

		screen.findViewById(R.id.btn_post_facebook).performClick();
		await(screen::isFinishing);
		// Each recorded login holds the form the client sent plus the post_form_id and fb_dtsg
		// that the server put on its answer page. Lines below check that the status form sent
		// those same values back.
		Map<String, String> login = facebook.logins.get(0);
		assertEquals("ana@example.org", login.get("email"));
		assertEquals("secreto", login.get("pass"));
		Map<String, String> status = facebook.statuses.get(0);
		assertTrue(status.get("status").startsWith("He marcado 15/20 sobre"));
		assertEquals(login.get("post_form_id"), status.get("post_form_id"));
		assertEquals(login.get("fb_dtsg"), status.get("fb_dtsg"));

		// With the server stopped, the second post cannot reach it. The screen still finishes,
		// shows a toast containing "Connect", and leaves FacebookClient's error message empty.
		facebook.stop();
		screen = open(FacebookActivity.class, withScore(FacebookActivity.class, 3));
		screen.findViewById(R.id.btn_post_facebook).performClick();
		await(screen::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Connect"));
		assertEquals("", FacebookClient.errorMessage());
	}

	@Test
	public void facebookPostsAnImageWithItsCaption() {
		// The call is made directly on the test thread, and the server's records are read straight
		// after it returns.
		FacebookClient.postImage("src/main/res/drawable/us_stop_sign.png", "Mi puntuaci\u00f3n", "ana@example.org", "secreto");
		Map<String, String> upload = facebook.uploads.get(0);
		// The file part begins with the JPEG start-of-image bytes, so the image goes out as JPEG
		// even though it is read from a PNG.
		assertTrue(upload.get("file1").startsWith("\u00ff\u00d8\u00ff"));
		// The server keeps parts as ISO-8859-1 text. Turning the caption back into bytes and
		// reading them as UTF-8 recovers the accented text, which shows the client sent it as
		// UTF-8.
		assertEquals("Mi puntuaci\u00f3n", new String(upload.get("caption").getBytes(ISO_8859_1), UTF_8));
		assertEquals(facebook.logins.get(0).get("fb_dtsg"), upload.get("fb_dtsg"));
		assertEquals(facebook.logins.get(0).get("post_form_id"), upload.get("post_form_id"));
	}

	@Test
	public void twitterAuthorisesThenTweetsTheScore() throws Exception {
		if (twitter == null) {
			// twitter4j reads its configuration once, from these system properties.
			twitter = new TwitterServer();
			System.setProperty("twitter4j.oauth.requestTokenURL", twitter.url("/oauth/request_token"));
			System.setProperty("twitter4j.oauth.authorizationURL", twitter.url("/oauth/authorize"));
			System.setProperty("twitter4j.oauth.accessTokenURL", twitter.url("/oauth/access_token"));
			System.setProperty("twitter4j.restBaseURL", twitter.url("/1.1/"));
		}
		TwitterStatusActivity status = open(TwitterStatusActivity.class, withScore(TwitterStatusActivity.class, 17));
		TwitterAuthorizationActivity authorization = follow(status, TwitterAuthorizationActivity.class);
		WebView web = (WebView) authorization.findViewById(R.id.web_view);
		String page = shadowOf(web).getLastLoadedUrl();
		// The authorisation page carries the request token that the server issued for this run.
		assertTrue(page, page.startsWith(twitter.url("/oauth/authorize?oauth_token=")));

		// Robolectric's WebView loads nothing: the test does its part, page by page.
		TwitterAuthorizationActivity.inbox_script miki =
				(TwitterAuthorizationActivity.inbox_script) shadowOf(web).getJavascriptInterface("miki");
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		// The GET carries oauth_token in its query but no session fields, so the server answers
		// its login form. Idling the main looper runs the work the page handler posted, after
		// which the login button is enabled.
		miki.showHTML(http("GET", page, null));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(authorization.findViewById(R.id.btn_login).isEnabled());

		String loaded = shadowOf(web).getLastLoadedUrl();
		authorization.findViewById(R.id.btn_login).performClick();
		assertEquals("Los campos no pueden \n estar vac\u00edo.", ShadowToast.getTextOfLatestToast());
		// Clicking with both fields empty shows a toast and loads nothing new in the WebView.
		assertEquals(loaded, shadowOf(web).getLastLoadedUrl());
		type(authorization, R.id.edit_user_name, "miki");
		type(authorization, R.id.edit_password, "secreto");
		authorization.findViewById(R.id.btn_login).performClick();
		// With both fields filled, the screen only asks the WebView to submit the form. Because
		// Robolectric runs no script, the test posts that form itself below.
		assertEquals("javascript: document.forms[0].submit()", shadowOf(web).getLastLoadedUrl());
		// The text after the first '=' is the request token, since the URL has that single
		// parameter. For example, ".../authorize?oauth_token=k3x" gives "k3x".
		String token = page.substring(page.indexOf('=') + 1);
		String pinPage = http("POST", twitter.url("/oauth/authorize"),
				"oauth_token=" + token + "&session%5Busername_or_email%5D=miki&session%5Bpassword%5D=secreto");
		shadowOf(web).getWebViewClient().onPageFinished(web, twitter.url("/oauth/authorize"));
		// The PIN page, fed back through the same interface, makes the authorisation screen
		// finish.
		miki.showHTML(pinPage);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(authorization.isFinishing());

		status = follow(authorization, TwitterStatusActivity.class);
		TwitterPostActivity post = follow(status, TwitterPostActivity.class);
		post.findViewById(R.id.btn_post_tweet).performClick();
		await(post::isFinishing);
		// Exactly one status is expected, carrying the score of 17 passed in on the status screen.
		assertEquals(1, twitter.statuses.size());
		assertTrue(twitter.statuses.get(0).startsWith("He marcado 17/20"));
	}
}
