package com.garlevel.defendthebunker2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import com.garlevel.ntp.NtpStandIn;
import com.garlevel.rewards.RewardEngine;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the launcher's and the device's part for the game under Robolectric: builds
 * TowerDefenderMidlet through its lifecycle, keeps the main looper turning while the real
 * GameThread draws, feeds touches and the Back key, and reports each toast and dialog the
 * app shows. Play and the tests drive the game through it, the tests with Host as a @Rule.
 */
public class Host extends ExternalResource {

	/** The time server of the daily reward, on this machine. */
	public static NtpStandIn ntp;
	public ActivityController<TowerDefenderMidlet> controller;
	public TowerDefenderMidlet activity;
	private int toastsSeen;
	private AlertDialog dialogSeen;
	public String lastToast, lastDialog;

	public Host start() {
		try {
			// One time server serves the whole JVM; later starts in the same run reuse it and its
			// port.
			if (ntp == null) {
				ntp = new NtpStandIn(0);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// the device plays every sound file; here each is a short clip
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		// This must be set before setup builds the activity, so the reward check reaches the local
		// server.
		RewardEngine.TIME_SERVER = "127.0.0.1";
		RewardEngine.TIME_PORT = ntp.getPort();
		// setup runs create, start, resume and visible, so the game thread is running on return.
		controller = Robolectric.buildActivity(TowerDefenderMidlet.class).setup();
		activity = controller.get();
		return this;
	}

	/** As a @Rule: the game thread ends with the test, so the test's JVM can exit. */
	@Override
	protected void after() {
		// start may not have run, or the canvas may not exist yet.
		if (activity != null && activity.getCanvas() != null) {
			activity.getCanvas().threadStop();
		}
	}

	public View screen() {
		return activity.getWindow().getDecorView();
	}

	/** Lets the game run for ms of real time, turning the main looper meanwhile. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		// This loop runs at least once, so waitMs(0) still idles the looper once.
		do {
			// Work posted to the main looper, such as dialogs and toasts, runs only when idled
			// here.
			shadowOf(Looper.getMainLooper()).idle();
			report();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Waits until the condition holds or the time is up; answers the condition. */
	public boolean waitFor(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			waitMs(20);
		}
		// The condition is checked once more after time is up, so one met on the last turn still
		// counts.
		return condition.getAsBoolean();
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are equal, so each call is a separate event with metaState 0.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		screen().dispatchTouchEvent(e);
		e.recycle();
		// The 120 ms gives the game thread time to see the touch before the next one.
		waitMs(120);
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// The drag makes five moves; from 0 to 100 they land at 20, 40, 60, 80 and 100, and
		// integer division drops fractions.
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void back() {
		activity.onBackPressed();
		waitMs(120);
	}

	/** Sends the app to the background and brings it back, as the home key and a return do. */
	public void background() {
		// Pause and stop come before restart, start and resume, the order the activity lifecycle
		// requires.
		controller.pause().stop();
		waitMs(200);
		controller.restart().start().resume();
		waitMs(200);
	}

	/** Presses a button of the showing dialog: positive, negative or neutral. */
	public void dialog(String which) {
		// Only the latest dialog is reachable. Any word but positive or negative presses neutral.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		int button = which.equals("positive") ? AlertDialog.BUTTON_POSITIVE
				: which.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
		// AlertDialog.getButton gives null for a button the dialog lacks.
		d.getButton(button).performClick();
		waitMs(120);
	}

	public boolean dialogShowing() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing();
	}

	/** Draws what the screen shows. */
	public Bitmap pixels() {
		View v = screen();
		// The view must be laid out; a 0 width or height makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	public File shot(String name) throws Exception {
		// The path is relative to the working directory, and a repeated name overwrites the file.
		File f = new File("target/play/" + name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			pixels().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** Prints each toast and dialog text once, as the player would see it. */
	private void report() {
		// Comparing counts, not text, reports the same text shown twice both times.
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			lastToast = ShadowToast.getTextOfLatestToast();
			System.out.println("[toast] " + lastToast);
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The identity check reports each dialog object once, and only while it shows.
		if (d != null && d != dialogSeen && d.isShowing()) {
			dialogSeen = d;
			ShadowAlertDialog s = shadowOf(d);
			// lastDialog reads "title: message", the form ExitTest compares against.
			lastDialog = s.getTitle() + ": " + s.getMessage();
			System.out.println("[dialog] " + lastDialog);
		}
	}
}
