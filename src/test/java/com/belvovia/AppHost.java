package com.belvovia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belvovia.config.AppConfig;
import com.belvovia.shadows.DeviceMedia;
import com.belvovia.stubs.server.StubServer;
import com.valbelor.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, shared by the start and the tests: the server stand-in reached through the
 * JVM's proxy setting, the launcher taken from the manifest, the main looper run while the app's
 * own threads work, and what a screen shows.
 */
public final class AppHost {
	/**
	 * Null until the first startServer; later tests reuse the same instance and its port.
	 */
	public static StubServer server;
	/** The activity last started, whose window run() draws as a device draws its frames. */
	private static Activity shown;

	private AppHost() {
	}

	/** Starts the server stand-in (once per run) and points the JVM's HTTP proxy at it. */
	public static StubServer startServer() {
		// Started once on port 0 so the system picks a free port; every call still sets both proxy
		// properties again, which undoes a test that changed them (DownloadsTest sets the port to
		// 1).
		if (server == null) {
			server = StubServer.start(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Opens the activity the manifest names as MAIN/LAUNCHER. */
	public static Activity launch() {
		// the phone's external storage is mounted and has room, and its media store lists the audio on it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers block counts (total, free, available) for the external root, so StatFs on that
		// path reports room; 1 << 20 is 1048576 blocks and 1 << 19 half that.
		ShadowStatFs.registerStats(AppConfig.externalRoot, 1 << 20, 1 << 19, 1 << 19);
		DeviceMedia.install(AppConfig.externalRoot);
		Application app = RuntimeEnvironment.getApplication();
		// The package manager builds the MAIN/LAUNCHER intent from the manifest, so a new launcher
		// needs no change here.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(intent);
	}

	/** Creates, starts and shows the activity an intent names, as the system would. */
	public static Activity start(Intent intent) {
		try {
			// The component's class is resolved by name so any activity the app starts can be
			// built; asSubclass throws ClassCastException if the name is not an Activity.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			// setup() runs the lifecycle through resume and makes the window visible, so views are
			// laid out and clickable; the result is kept for drawFrame.
			shown = controller.setup().get();
			return shown;
		} catch (ClassNotFoundException e) {
			// A class that cannot be found means broken test setup, surfaced as an unchecked
			// failure.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A later run's start: a registered user (pre_reg and the birthday stored), the launcher from the manifest, its
	 * flow to MainActivity, which is opened and left to settle.
	 */
	public static MainActivity openMain() {
		return openMain("7");
	}

	/** A later run's start for the pre-registered user uid. */
	public static MainActivity openMain(String uid) {
		new File(AppConfig.appDir).mkdirs();
		AppConfig.createDirs();
		// The uid is spliced into the JSON unescaped, so it must contain no quote or backslash;
		// the default gives {"uid":"7"}.
		AppConfig.prefs.putBytes("pre_reg", ("{\"uid\":\"" + uid + "\"}").getBytes(), false);
		AppConfig.prefs.putBytes("birthday", "3-5".getBytes(), false);
		launch();
		// Waits up to 5000 ms of wall clock for the launcher to start its next activity; if none
		// starts, next is null and start fails on it.
		Intent next = awaitStartedActivity(5000);
		// The cast holds only while the launcher's flow leads straight to MainActivity.
		MainActivity main = (MainActivity) start(next);
		// 1500 ms of the app's clock lets MainActivity's first loads and slides settle before the
		// caller looks at it.
		run(1500);
		return main;
	}

	/** Runs the main looper, letting the app's threads work, until an activity is started; returns its intent. */
	public static Intent awaitStartedActivity(long timeoutMs) {
		Application app = RuntimeEnvironment.getApplication();
		// The deadline is wall clock, because the answer comes from the app's own threads; each
		// run(100) also moves the app's clock 100 ms.
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			// Each returned intent is removed from the shadow's list, so every started activity is
			// reported once.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			run(100);
		}
		// Null tells the caller nothing started in time; AppStart uses this to detect the birthday
		// form.
		return null;
	}

	/**
	 * Runs the main looper for the given time of the app's clock while its threads work in real time.
	 * The clock moves task by task, as on a device, so a task that posts itself again at once (a
	 * Scroller stepping on the clock) finishes instead of spinning at one instant; after each 50 ms
	 * the window is drawn, as the display does, so animations stepped from drawing move on.
	 */
	public static void run(long ms) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Steps of 50 ms that round up: run(100) makes two steps, run(120) three, run(1500)
		// thirty.
		for (long done = 0; done < ms; done += 50) {
			try {
				// 20 ms of real sleep per step gives the worker threads time to post results, so
				// run(1500) also spends at least 600 ms of wall clock.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// end is the app's clock at the close of this 50 ms slice.
			long end = SystemClock.uptimeMillis() + 50;
			for (int tasks = 1;; tasks++) {
				if (!looper.isIdle()) {
					looper.runOneTask();
					// Every tenth task moves the clock 1 ms, so a task that keeps reposting itself
					// at once still sees time pass and can end.
					if (tasks % 10 == 0) {
						ShadowSystemClock.advanceBy(Duration.ofMillis(1));
					}
					continue;
				}
				// Nothing is due now, so the next scheduled time decides: zero means the queue is
				// empty, and a time after end belongs to a later slice.
				Duration next = looper.getNextScheduledTaskTime();
				if (next.isZero() || next.toMillis() > end) {
					break;
				}
				// Jumps straight to the next task's time; max(0, ...) keeps the clock from moving
				// back for an overdue task. Example: at 1000 with end 1050 and a task at 1030, the
				// clock moves 30 ms and the task runs on the next pass.
				ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, next.toMillis() - SystemClock.uptimeMillis())));
			}
			// Each slice ends exactly at end, unless the per-task advances already went past it.
			if (SystemClock.uptimeMillis() < end) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
			}
			// A frame after every slice, like a display refresh, since scrolls and page slides
			// advance only while drawn.
			drawFrame();
		}
	}

	/**
	 * Draws the shown window once: scrolling and sliding pages move only while drawn. An activity
	 * of an earlier test (another application) is not drawn, and the frame is made anew, since a
	 * test's graphics objects do not outlive it.
	 */
	private static void drawFrame() {
		// Skips an activity that is finishing or belongs to an earlier test's application, whose
		// window must not be touched again.
		View decor = shown == null || shown.isFinishing() || shown.getApplication() != RuntimeEnvironment.getApplication()
				? null : shown.getWindow().getDecorView();
		// Nothing to draw before layout (zero size) or while no view asked for a redraw, which
		// keeps idle steps cheap.
		if (decor == null || decor.getWidth() == 0 || decor.getHeight() == 0 || !decor.isDirty()) {
			return;
		}
		// A fresh bitmap sized to the window each time; nothing is kept between frames.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** The texts a screen shows, in view order. */
	public static String screenText(Activity activity) {
		return screenText(activity.getWindow().getDecorView());
	}

	/** The texts a view shows, in view order. */
	public static String screenText(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		// trim drops the newline after the last text; an empty string means no visible text.
		return out.toString().trim();
	}

	/**
	 * Depth-first in child order, so texts come out in view order; a hidden or gone view drops its
	 * whole subtree, while a view merely covered by others is still read.
	 */
	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews too, so labels and typed text are included; empty
		// texts add no blank lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The text of the latest toast, or null. */
	public static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		// The text is read from the toast's view tree, so a toast with several visible texts gives
		// them joined by newlines.
		return toast == null ? null : screenText(toast.getView());
	}

	/** The text of the latest toast once it reads expected (replies come from the app's threads), or after ten seconds of its clock. */
	public static String toastText(String expected) {
		// Up to 100 rounds of run(100): about ten seconds of the app's clock and at least 4 s of
		// wall clock. It returns as soon as the latest toast matches, or else whatever toast is
		// latest.
		for (int i = 0; i < 100 && !expected.equals(toastText()); i++) {
			run(100);
		}
		return toastText();
	}

	/** Draws the activity's window into a PNG. */
	public static File screenshot(Activity activity, String path) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Needs a laid-out window: createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
