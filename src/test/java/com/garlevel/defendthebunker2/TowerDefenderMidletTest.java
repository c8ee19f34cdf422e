/*
 * Saves progress from a running game, destroys the activity and starts a new one to show the
 * values come back from storage. The static fields that hold progress outlive the activity within
 * one JVM, so forget gives them the values a fresh process would have after the second start and
 * before the trip to the menu, where they have to be read back.
 */
package com.garlevel.defendthebunker2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.view.FighterMinesWeaponPopup;
import com.garlevel.defendthebunker2.view.Menu.ChallengesMenu;
import com.garlevel.inventrylayer.custom.ShopConstance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Save and load: progress survives the end of the process and a new start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TowerDefenderMidletTest {

	@Rule
	public final Host host = new Host();

	private static int state() {
		return TowerCanvas.getInstance().getCanvasGameState();
	}

	/** Logo, English, and past a daily reward if one shows, to the main menu. */
	private static void toMenu(Host h) {
		assertTrue(h.waitFor(() -> state() == 35, 20000));
		h.waitMs(500);
		h.tap(400, 58);
		assertTrue(h.waitFor(() -> state() == 3 || state() == 4, 20000));
		h.waitMs(1000);
		if (state() == 4) {
			h.tap(400, 440);
		}
		assertTrue(h.waitFor(() -> state() == 3, 5000));
	}

	/** The saved values as a fresh process has them. */
	private static void forget(int xp, int levels, boolean flag) {
		ShopConstance.SHOP_CURRENT_XP = xp;
		ChallengesMenu.MAX_UNLOCKED_LEVELS = levels;
		// A new array filled with 3; the first run then marks index 2 with 1, so the loaded value
		// can be told apart there.
		ChallengesMenu.LEVEL_MEDELS = new Integer[ChallengesMenu.TOTAL_CHALLANGES];
		Arrays.fill(ChallengesMenu.LEVEL_MEDELS, 3);
		TowerEngine.isLaserPurchased = flag;
		TowerEngine.isAllWeaponHelpOver = flag;
		FighterMinesWeaponPopup.figthterHelpShown = flag;
		// Only index 2 follows the flag: the first run saves false, false, true, false, false,
		// false and the reset holds all false.
		Constants.INGAME_CHARACTER_HELP_BOOLEAN = new Boolean[] { false, false, flag, false, false, false };
	}

	@Test
	public void progressSurvivesARestart() {
		Host h = host.start();
		toMenu(h);
		forget(4321, 7, true);
		ChallengesMenu.LEVEL_MEDELS[2] = 1;
		h.activity.saveRMS(0);

		// the process dies; the launcher builds a new activity, which starts from the logo
		h.controller.pause().stop().destroy();
		// The canvas singleton outlives the destroyed activity, so its state is set back to the
		// logo for toMenu to find the logo and language screen again.
		TowerCanvas.getInstance().setCanvasGameState(0);
		Host again = host.start();
		// Reset after the start and before the menu, so the values asserted below can only come
		// from what the game loads on the way to the menu.
		forget(0, 1, false);
		toMenu(again);

		assertEquals(4321, ShopConstance.SHOP_CURRENT_XP);
		assertEquals(7, ChallengesMenu.MAX_UNLOCKED_LEVELS);
		assertEquals(Integer.valueOf(1), ChallengesMenu.LEVEL_MEDELS[2]);
		assertEquals(Integer.valueOf(3), ChallengesMenu.LEVEL_MEDELS[3]);
		assertTrue(TowerEngine.isLaserPurchased);
		assertTrue(TowerEngine.isAllWeaponHelpOver);
		assertTrue(FighterMinesWeaponPopup.figthterHelpShown);
		assertArrayEquals(new Boolean[] { false, false, true, false, false, false },
				Constants.INGAME_CHARACTER_HELP_BOOLEAN);
	}
}
