package com.garlevel.defendthebunker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.garlevel.defendthebunker2.Utility.GlobalStorage;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.ToggleIconControl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Job 2: the main menu's buttons, in English. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {

	@Rule
	public final Host host = new Host();

	private Host h;
	private TowerCanvas c;

	private void expectState(int state) {
		// States: 35 language, 4 reward, 3 menu, 6 level select, 5 credits, 2 menu loading.
		assertTrue("state " + state, h.waitFor(() -> c.getCanvasGameState() == state, 20000));
	}

	@Test
	public void menuButtonsDoTheirJobs() {
		h = host.start();
		c = TowerCanvas.getInstance();
		expectState(35);
		h.tap(400, 58); // English
		expectState(4);
		h.tap(400, 440); // the daily reward's Collect
		expectState(3);
		ShadowActivity activity = shadowOf(h.activity);
		SoundManager sound = SoundManager.getInstance();
		// Play opens the level select; Back returns
		h.tap(400, 204);
		expectState(6);
		h.back();
		expectState(3);
		// Credits, and their Back button returns through the menu loading
		h.tap(463, 432);
		expectState(5);
		h.tap(73, 440);
		expectState(2);
		// Waiting for 2 before 3 checks that the return goes through the loading state.
		expectState(3);
		// the sound toggle stops the music and starts it again
		assertTrue(h.waitFor(() -> sound.isPlaying(0), 5000));
		h.tap(73, 432);
		assertTrue(sound.isSoundOff());
		// Control 9 of the menu is the sound toggle; selected goes with sound off.
		assertTrue(((ToggleIconControl) Util.findControl(c.getMainMenuContainer(), 9)).isToggleSelected());
		assertTrue(h.waitFor(() -> !sound.isPlaying(0), 3000));
		h.tap(73, 432);
		assertFalse(sound.isSoundOff());
		// The music restarts at once, so no wait is needed here.
		assertTrue(sound.isPlaying(0));
		// Facebook like: online it opens the page and remembers the like
		h.tap(203, 432);
		// getNextStartedActivity takes the intent off the queue, so the later null check sees only
		// newer starts.
		Intent page = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("true", GlobalStorage.getInstance().getValue("FBLike"));
		// offline it tells so
		ConnectivityManager cm = (ConnectivityManager) h.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the game treats the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		h.tap(203, 432);
		// The toast can come from posted work, so the looper has to turn before it shows.
		h.waitMs(300);
		assertEquals("No internet connection", h.lastToast);
		// the gift box (ad stand-in) and the hidden social link open nothing
		h.tap(333, 432);
		h.tap(593, 432);
		// Only starts after the Facebook page count, since that one was already taken off the
		// queue.
		assertNull(activity.getNextStartedActivity());
		assertEquals(3, c.getCanvasGameState());
	}
}
