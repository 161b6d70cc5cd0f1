package com.selronix.driving.us.spanish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, no test (surefire's default run leaves it out): runs the app from its launcher screen,
 * follows each activity that a screen starts, and writes a picture of each screen to target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		Activity screen = open(ActivitySplash.class, null);
		for (int n = 1; screen != null; n++) {
			View view = screen.getWindow().getDecorView();
			Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new android.graphics.Canvas(picture));
			File file = new File("target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png");
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen " + file);
			Activity from = screen;
			long end = System.currentTimeMillis() + 5000;
			await(() -> shadowOf(from).peekNextStartedActivity() != null || System.currentTimeMillis() > end);
			Intent next = shadowOf(from).getNextStartedActivity();
			screen = next == null ? null
					: open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		}
	}
}
