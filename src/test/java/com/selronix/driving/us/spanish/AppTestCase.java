package com.selronix.driving.us.spanish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.parse.Parse;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the app's tests: each test gets a new application, as a new process would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@After
	public void endProcess() throws Exception {
		// Parse may be initialised once a process; each test's application does it again. Its
		// offline queue never started here, so it is dropped before Parse is reset.
		java.lang.reflect.Field queue = Parse.class.getDeclaredField("eventuallyQueue");
		queue.setAccessible(true);
		queue.set(null, null);
		Method destroy = Parse.class.getDeclaredMethod("destroy");
		destroy.setAccessible(true);
		destroy.invoke(null);
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static String text(Activity screen, int id) {
		return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the activity that the given one started last, as Android would. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** Idles the main looper until the condition holds, waiting on wall-clock time. */
	static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Drags a view vertically by dy pixels. */
	static void drag(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
	}

	/** Sends a request as a browser or an operator would; headers come as name, value pairs. */
	static String http(String method, String url, String body, String... headers) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		c.setRequestMethod(method);
		for (int i = 0; i < headers.length; i += 2) {
			c.setRequestProperty(headers[i], headers[i + 1]);
		}
		if (body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes("UTF-8"));
		}
		org.junit.Assert.assertEquals(method + " " + url, 2, c.getResponseCode() / 100);
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}
}
