package com.garlevel.defendthebunker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevel.defendthebunker2.Utility.GlobalStorage;
import com.garlevel.defendthebunker2.Utility.SoundManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 12: the exit dialog from the menu's Exit button and from Back on the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitTest {

	@Rule
	public final Host host = new Host();

	@Test
	public void cancelKeepsTheMenuAndExitCountsTheExit() {
		// three exits were saved by earlier runs
		RuntimeEnvironment.getApplication().getSharedPreferences("GlobalStorage", 0).edit().putInt("counter", 3).commit();
		Host h = host.start();
		TowerCanvas c = TowerCanvas.getInstance();
		// Game states here are 35 for the language screen, 4 for the daily reward and 3 for the
		// menu.
		assertTrue(h.waitFor(() -> c.getCanvasGameState() == 35, 20000));
		h.tap(400, 58); // English
		assertTrue(h.waitFor(() -> c.getCanvasGameState() == 4, 20000));
		h.tap(400, 440); // the daily reward's Collect
		// Music stream 0 playing shows the menu is up before Exit is pressed.
		assertTrue(h.waitFor(() -> SoundManager.getInstance().isPlaying(0), 5000));
		// the Exit button stops the music and asks; Cancel returns to the menu and its music
		h.tap(727, 432);
		assertTrue(h.waitFor(h::dialogShowing, 3000));
		assertEquals("Exit: Do you want to exit the game?", h.lastDialog);
		// The music stops after the dialog shows, so this waits for it rather than asserting at
		// once.
		assertTrue(h.waitFor(() -> !SoundManager.getInstance().isPlaying(0), 3000));
		h.dialog("negative");
		assertFalse(h.dialogShowing());
		assertEquals(3, c.getCanvasGameState());
		assertTrue(SoundManager.getInstance().isPlaying(0));
		// Cancel leaves the saved exit count where it was.
		assertEquals(3, GlobalStorage.getInstance().getValue("counter"));
		// Back on the menu asks again; Exit saves the fourth exit and closes the game
		h.back();
		assertTrue(h.waitFor(h::dialogShowing, 3000));
		h.dialog("positive");
		// The count goes up only on the positive answer.
		assertEquals(4, GlobalStorage.getInstance().getValue("counter"));
		assertTrue(h.activity.isFinishing());
	}
}
