/*
 * Robolectric tests that drive the start, first-launch and chooser screens with real clicks and
 * wheel drags. They check what ends up in the default SharedPreferences and which activity each
 * screen starts next. mainMenu seeds the preferences so that ActivityMain skips first launch.
 * follow opens whatever a screen started last, so each step runs with the intent the app built.
 * Judging by the asserted values from a fresh chooser, a drag of -85 pixels lands on item 2 and
 * -130 lands on item 3.
 */
package com.selronix.driving.us.spanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.util.DataSource;

/** Start, first launch, the choosers, help, more and the full version. */
public class NavigationTest extends AppTestCase {

	/**
	 * Before each test, every data source reports a 30 ms clip with no preparation delay, so the
	 * click sound can both start and complete.
	 */
	@Before
	public void clickSoundPlays() {
		// Robolectric's players have no media until the host names it.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(30, 0));
	}

	@Test
	public void splashOpensTheMainMenuAndLeaves() throws Exception {
		// Robolectric's SystemClock.sleep takes no time; holding its clock keeps the splash waiting.
		ActivitySplash left;
		// While this lock is held, the shadow clock's sleep cannot return, so the splash is still
		// waiting when Back is pressed.
		synchronized (ShadowPausedSystemClock.class) {
			left = open(ActivitySplash.class, null);
			left.onBackPressed();
		}
		// Half a second after Back, the splash that was left must not have started the main menu.
		Thread.sleep(500);
		assertNull(shadowOf(left).getNextStartedActivity());

		// A second splash, left alone, must finish by itself and start ActivityMain.
		ActivitySplash splash = open(ActivitySplash.class, null);
		await(() -> splash.isFinishing());
		follow(splash, ActivityMain.class);
	}

	@Test
	public void firstLaunchChoosesStateThenVehicle() throws Exception {
		// With empty preferences, ActivityMain starts the location chooser straight away.
		ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
		ActivityChooseLocation location = follow(main.get(), ActivityChooseLocation.class);
		// A drag of -85 pixels from the top lands on item 2, which Done then stores as
		// location_id.
		drag(location.findViewById(R.id.wheel_province), -85);
		location.findViewById(R.id.button_done).performClick();
		assertEquals(2, prefs().getInt("location_id", -1));
		// With no extras the mode is empty, so Done starts the vehicle chooser as well as
		// finishing.
		assertTrue(location.isFinishing());

		ActivityChooseProvince province = follow(location, ActivityChooseProvince.class);
		drag(province.findViewById(R.id.wheel_province), -45);
		province.findViewById(R.id.button_done).performClick();
		assertTrue(prefs().getBoolean("province_set", false));

		// Bringing the menu back through restart and resume must refresh its title from the stored
		// choices. Because province_set is now true, it must also start no chooser.
		main.pause().stop().restart().start().resume();
		assertEquals("Arizona - Motocicleta", text(main.get(), R.id.text_titlebar));
		assertNull(shadowOf(main.get()).getNextStartedActivity());
	}

	static ActivityController<ActivityMain> mainMenu() {
		// province_set true skips first launch. Location 4 and vehicle 1 give the titles expected
		// by the tests below.
		prefs().edit().putBoolean("province_set", true).putInt("location_id", 4).putInt("province_id", 1).commit();
		return Robolectric.buildActivity(ActivityMain.class).setup();
	}

	@Test
	public void changingTheLocationStoresOnlyTheLocation() {
		ActivityController<ActivityMain> main = mainMenu();
		main.get().onClickChangeLocation(null);
		ActivityChooseLocation location = follow(main.get(), ActivityChooseLocation.class);
		drag(location.findViewById(R.id.wheel_province), -45);
		// Back discards the wheel position because only Done stores, so location_id stays 4.
		location.findViewById(R.id.button_back).performClick();
		assertEquals(4, prefs().getInt("location_id", -1));

		main.get().onClickChangeLocation(null);
		location = follow(main.get(), ActivityChooseLocation.class);
		// The chooser opens at item 0 whatever is stored, so -130 pixels selects item 3.
		drag(location.findViewById(R.id.wheel_province), -130);
		location.findViewById(R.id.button_done).performClick();
		assertEquals(3, prefs().getInt("location_id", -1));
		// In change_location mode, Done starts nothing further.
		assertNull(shadowOf(location).getNextStartedActivity());
		// The menu's title is expected to change only after it resumes.
		main.pause().resume();
		assertEquals("Arkansas - Motocicleta", text(main.get(), R.id.text_titlebar));
	}

	@Test
	public void changingTheVehicleClicksOnEachStep() throws Exception {
		ActivityMain main = mainMenu().get();
		main.onClickChangeProvince(null);
		ActivityChooseProvince province = follow(main, ActivityChooseProvince.class);
		assertEquals("Motocicleta", text(province, R.id.button_back));
		// Reflection reaches the chooser's private click player so its state can be checked.
		java.lang.reflect.Field field = ActivityChooseProvince.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		ShadowMediaPlayer click = shadowOf((android.media.MediaPlayer) field.get(province));
		// Each drag must start the click. Then 100 ms of main-looper time lets the 30 ms clip
		// complete, so the same player is ready for the next step.
		for (int step = 1; step <= 2; step++) {
			drag(province.findViewById(R.id.wheel_province), -45);
			assertEquals(ShadowMediaPlayer.State.STARTED, click.getState());
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, click.getState());
		}
		// Back after the drags keeps the stored vehicle at 1.
		province.findViewById(R.id.button_back).performClick();
		assertEquals(1, prefs().getInt("province_id", -1));
		main.onClickChangeProvince(null);
		province = follow(main, ActivityChooseProvince.class);
		drag(province.findViewById(R.id.wheel_province), -85);
		province.findViewById(R.id.button_done).performClick();
		assertEquals(2, prefs().getInt("province_id", -1));
	}

	@Test
	public void helpShowsItsTextAndTheStoredChoice() {
		ActivityMain main = mainMenu().get();
		main.onClickHelp(null);
		ActivityHelp help = follow(main, ActivityHelp.class);
		assertEquals("California - Motocicleta", text(help, R.id.button_back));
		// The test reads the second child of the layout's root view as the help text.
		ViewGroup screen = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(help.getString(R.string.help_text), ((TextView) screen.getChildAt(1)).getText().toString());
	}

	@Test
	public void moreOpensAndCloses() {
		ActivityMain main = mainMenu().get();
		main.onClickMore(null);
		ActivityMore more = follow(main, ActivityMore.class);
		more.findViewById(R.id.button_back).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void buyFullVersionOpensTheMarketListing() {
		// Only the action and URI of the started intent are checked. Nothing has to handle the
		// market link.
		ActivityQuestions menu = open(ActivityQuestions.class, null);
		menu.onClickBuyFullVersion(null);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.selronix.uk.paid", intent.getDataString());
	}
}
