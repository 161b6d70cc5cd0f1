/*
 * Checks that the main menu saves the interstitial count from the Parse server's Config class, and
 * that the saved count stays when no Config object exists. Each test starts with the Config class
 * emptied.
 */
package com.selronix.driving.us.spanish;

import static org.junit.Assert.assertEquals;

import com.selronix.driving.uk.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The remote configuration, against the local Parse server that server/start.sh runs; the data is
 * made as its operator would.
 */
public class RemoteConfigTest extends AppTestCase {

	/**
	 * Sends the request with the master key, which Parse requires to purge a class. The key comes
	 * from the parse.master.key system property when it is set.
	 */
	static void operator(String method, String path, String body) throws Exception {
		http(method, Constants.PARSE_SERVER_URL + path, body, "X-Parse-Application-Id", Constants.PARSE_APPLICATION_ID,
				"X-Parse-Master-Key", System.getProperty("parse.master.key", "driving-master-key"),
				"Content-Type", "application/json");
	}

	@Before
	public void noConfiguration() throws Exception {
		operator("DELETE", "purge/Config", null);
	}

	@Test
	public void resumingTheMainMenuStoresTheServersCount() throws Exception {
		operator("POST", "classes/Config", "{\"interstitialCount\": 7}");
		open(ActivityMain.class, null);
		await(() -> prefs().getInt(Constants.INTERSTITIAL_CONFIG, -1) == 7);
	}

	@Test
	public void withNoConfigurationTheStoredCountStays() throws Exception {
		// Presets 4 so the test can see whether the failed fetch leaves the saved value alone.
		prefs().edit().putInt(Constants.INTERSTITIAL_CONFIG, 4).commit();
		open(ActivityMain.class, null);
		// Waits for the activity's first log line, so the count is checked only after the fetch
		// has failed.
		await(() -> !ShadowLog.getLogsForTag("ActivityMain").isEmpty());
		assertEquals("Failed to retrieve configuration.", ShadowLog.getLogsForTag("ActivityMain").get(0).msg);
		assertEquals(4, prefs().getInt(Constants.INTERSTITIAL_CONFIG, -1));
	}
}
