package org.galnorix.gamingcheats;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does: MainActivity launched in Robolectric. Not one of the tests; run
 * it with -Dtest=StartApp, and -Dservice.url=URL to point the app at a running cheat service.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		if (System.getProperty("service.url") != null)
			Helpers.serviceURL = System.getProperty("service.url");
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("title: " + activity.getTitle());
		System.out.println("on screen: " + activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getSimpleName());
		System.out.println("service: " + Helpers.serviceURL);
	}
}
