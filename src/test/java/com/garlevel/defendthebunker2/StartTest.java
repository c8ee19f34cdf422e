package com.garlevel.defendthebunker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.gtantra.GFont;
import com.garlevel.localization.LocalizationManager;
import com.garlevel.miniframework.Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 1: the logo, then the language screen; each language loads its fonts and text and reaches
 * the main menu. A fresh start takes one language by touch; for the next ones the test puts the
 * canvas back in its logo state (0), which builds the language screen again as at the start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Rule
	public final Host host = new Host();

	@Test
	public void logoThenEachLanguageReachesTheMenu() {
		Host h = host.start();
		TowerCanvas c = TowerCanvas.getInstance();
		for (int lang = 0; lang < 5; lang++) {
			if (lang > 0) {
				// counter is reset with the state, so the logo state starts over as at a fresh
				// start.
				c.counter = 0;
				c.setCanvasGameState(0);
			}
			assertTrue(h.waitFor(() -> c.getCanvasGameState() == 35, 20000));
			// A previous state of 0 shows the language screen was reached from the logo.
			assertEquals(0, TowerCanvas.getCanvasPrevState()); // the logo came first
			GFont before = Constants.FONT_INGAME_MENU;
			// language rows, top to bottom: English, Spanish, Russian, Thai, French
			h.tap(400, 58 + 90 * lang);
			assertTrue(h.waitFor(() -> c.getCanvasGameState() == 4
					|| c.getCanvasGameState() == 3 && TowerCanvas.rewardDay == -1, 20000));
			if (c.getCanvasGameState() == 4) {
				h.tap(400, 440); // the first-day reward's Collect
			}
			assertTrue(h.waitFor(() -> c.getCanvasGameState() == 3, 5000));
			LocalizationManager lm = LocalizationManager.getInstance();
			assertEquals(lang, lm.getLanguageSelected());
			// Every language has 121 entries, and entry 64 is "Play" in each.
			assertEquals(121, lm.getVector().size());
			assertEquals("Play", lm.getVector().elementAt(64));
			// Each language loads a new font object.
			assertNotSame(before, Constants.FONT_INGAME_MENU);
			// Credits are offered in English only; Thai draws its vowel marks without width
			assertEquals(lang == 0, Util.findControl(c.getMainMenuContainer(), 8).isVisible());
			// U+0E33 has width 0 only in the Thai font.
			assertEquals(lang == 3, Constants.FONT_INGAME_MENU.getCharWidth('\u0E33') == 0);
		}
	}
}
