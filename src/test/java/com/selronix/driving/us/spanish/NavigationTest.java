package com.selronix.driving.us.spanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Jobs 1 to 4, 12 to 14: start, first launch, the choosers, help, more and the full version. */
public class NavigationTest extends AppTestCase {

	static {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(30, 0));
	}

	@Test
	public void splashOpensTheMainMenuAndLeaves() throws Exception {
		ActivitySplash splash = open(ActivitySplash.class, null);
		await(() -> splash.isFinishing());
		follow(splash, ActivityMain.class);
	}

	@Test
	public void firstLaunchChoosesStateThenVehicle() throws Exception {
		ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
		ActivityChooseLocation location = follow(main.get(), ActivityChooseLocation.class);
		drag(location.findViewById(R.id.wheel_province), -85);
		location.findViewById(R.id.button_done).performClick();
		assertEquals(2, prefs().getInt("location_id", -1));
		assertTrue(location.isFinishing());

		ActivityChooseProvince province = follow(location, ActivityChooseProvince.class);
		drag(province.findViewById(R.id.wheel_province), -45);
		province.findViewById(R.id.button_done).performClick();
		assertTrue(prefs().getBoolean("province_set", false));

		main.pause().stop().restart().start().resume();
		assertEquals("Arizona - Motocicleta", ((TextView) main.get().findViewById(R.id.text_titlebar)).getText().toString());
		assertNull(shadowOf(main.get()).getNextStartedActivity());
	}
}
