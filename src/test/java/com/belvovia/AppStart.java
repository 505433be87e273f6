/*
 * Runs the whole start once, as a first-time user would, and prints what each screen shows; it
 * asserts only that the launcher leads somewhere. Native graphics mode lets the window be drawn
 * into a real bitmap for the screenshot.
 */
package com.belvovia;

import android.app.Activity;
import android.content.Intent;

import com.belvovia.bbting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): the server stand-in, LauncherActivity from the manifest, the app's
 * own flow to MainActivity, what the screen shows and a screenshot in target/start.png. On a first
 * run the birthday form is confirmed with the values it offers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppHost.startServer();
		Activity launcher = AppHost.launch();
		System.out.println("== " + launcher.getClass().getName());
		Intent next = AppHost.awaitStartedActivity(10000);
		// A null intent while the confirm button is present means the launcher is waiting on its
		// birthday form; confirming its preset values lets the flow go on.
		if (next == null && launcher.findViewById(R.id.id_confirm) != null) {
			System.out.println("== birthday form\n" + AppHost.screenText(launcher));
			launcher.findViewById(R.id.id_confirm).performClick();
			next = AppHost.awaitStartedActivity(10000);
		}
		if (next == null) {
			throw new AssertionError("the launcher opened nothing");
		}
		Activity main = AppHost.start(next);
		// Three seconds of the app's clock for the first screen's loads before its texts and
		// picture are taken.
		AppHost.run(3000);
		System.out.println("== " + main.getClass().getName() + "\n" + AppHost.screenText(main));
		System.out.println("== screenshot " + AppHost.screenshot(main, "target/start.png"));
	}
}
