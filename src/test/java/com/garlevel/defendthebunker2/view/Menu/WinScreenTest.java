package com.garlevel.defendthebunker2.view.Menu;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import com.garlevel.defendthebunker2.Host;
import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.GameThread;
import com.garlevel.defendthebunker2.view.Characters.Character;
import com.garlevel.inventrylayer.custom.ShopConstance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class WinScreenTest {

	@Rule
	public final Host host = new Host();

	/**
	 * The preferences file that GlobalStorage writes. Tests read it directly to see what was
	 * persisted. Mode 0 is MODE_PRIVATE.
	 */
	static SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("GlobalStorage", 0);
	}

	static int canvas() {
		return TowerCanvas.getInstance().getCanvasGameState();
	}

	/** A saved game that has reached level 5 with the enemy help seen; runs to its level select. */
	static Host startAtLevels(Host host) {
		// commit() writes synchronously, so the values are on disk before start() reads them.
		saved().edit().putInt("MAX_UNLOCKED_LEVELS", 5).putBoolean("isAllCharactersHelpOver", true).commit();
		host.start();
		host.waitFor(() -> canvas() == 35, 15000);
		host.tap(400, 58);
		host.waitFor(() -> canvas() == 4, 15000);
		host.tap(400, 440);
		toLevel5(host);
		return host;
	}

	/**
	 * With five levels unlocked, (400, 240) on the level select opens level 5, which has level id
	 * 4.
	 */
	static void toLevel5(Host host) {
		assertTrue(host.waitFor(() -> canvas() == 3, 15000));
		host.waitMs(500);
		host.tap(400, 204);
		assertTrue(host.waitFor(() -> canvas() == 6, 15000));
		host.tap(400, 240);
	}

	/**
	 * Plays the level until the engine reaches endState: taps through loading and info screens,
	 * calls each wave at once, and kills every enemy of the waves up to lastKilledWave but the
	 * first `spare`, which walk on to the bunker. Frames run without waiting between them.
	 */
	static void playOut(Host host, int endState, int spare, int lastKilledWave) {
		host.waitFor(() -> canvas() == 9, 20000);
		// The spared enemies are kept across polls, so the same objects stay spared every time.
		Set<Object> spared = new HashSet<>();
		// This 120 s cap makes a stuck game fail the assert below instead of hanging.
		long end = System.currentTimeMillis() + 120000;
		while (TowerEngine.getEngineState() != endState && System.currentTimeMillis() < end) {
			int s = TowerEngine.getEngineState();
			if (s == 30 || s == 18) {
				host.tap(400, 240);
			} else if (s == 14 || s == 16) {
				// Only reached in states 14 and 16. Setting it again each time keeps frames from
				// waiting.
				GameThread.WAIT_TIME = 1;
				if (TowerEngine.getInstance().waveIncomingShouldPaint()) {
					host.tap(690, 80);
				}
			}
			// toArray iterates a snapshot, so the engine can change the vector while enemies are
			// hit.
			for (Object c : TowerEngine.getInstance().getWaveCharacterVector().toArray()) {
				// An enemy already spared is skipped. A new one is added and skipped while fewer
				// than `spare` are held. Every other enemy is hit only while the current wave id
				// is at or below lastKilledWave.
				if (!spared.contains(c) && !(spared.size() < spare && spared.add(c))
						&& Constants.USER_CURRENT_WAVE_ID <= lastKilledWave) {
					((Character) c).reduceHelth(-1);
				}
			}
			host.waitMs(100);
		}
		assertEquals(endState, TowerEngine.getEngineState());
		host.waitMs(1000);
	}

	/**
	 * A medal is told apart by one pixel: the pixel at (168, 68) on screen must equal the centre
	 * pixel of the medal image.
	 */
	static int medalOnScreen(Host host) {
		return host.pixels().getPixel(168, 68);
	}

	static int centre(android.graphics.Bitmap b) {
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void winningPaysUnlocksSavesAndLeadsOn() {
		startAtLevels(host);
		int xp = ShopConstance.SHOP_CURRENT_XP;
		// lastKilledWave 99 is above every wave id here, so every enemy is killed.
		playOut(host, 29, 0, 99);
		// all 83 killed on level 5: bonus 30, paid in full; all hearts left: gold
		assertEquals(xp + 30, ShopConstance.SHOP_CURRENT_XP);
		assertEquals(xp + 30, saved().getInt("SHOP_CURRENT_COINS", 0));
		// The medal list is comma-separated and indexed by level id, so index 4 is level 5.
		assertEquals("0", saved().getString("I[LEVEL_MEDELS", "").split(",")[4]);
		assertEquals(6, saved().getInt("MAX_UNLOCKED_LEVELS", 0));
		assertEquals(centre(Constants.IMG_MEDAL_GOLD.getImage()), medalOnScreen(host));
		host.tap(60, 470); // the video button's place, with no video to show: nothing opens
		assertFalse(host.dialogShowing());

		host.tap(472, 281); // shop, and back to the result
		assertEquals(34, canvas());
		host.back();
		assertEquals(9, canvas());
		assertEquals(29, TowerEngine.getEngineState());

		host.tap(325, 281); // replay, with full hearts; four enemies get through: 60% is silver
		assertNotEquals(29, TowerEngine.getEngineState());
		assertEquals(4, Constants.USER_CURRENT_LEVEL_ID);
		// Four enemies are spared. Each takes one heart, so 10 hearts drop to 6.
		playOut(host, 29, 4, 99);
		assertEquals(6, TowerEngine.TOWER_HELTH);
		assertEquals(centre(Constants.IMG_MEDAL_SILVER.getImage()), medalOnScreen(host));
		// a worse medal and a replayed level change nothing saved
		assertEquals("0", saved().getString("I[LEVEL_MEDELS", "").split(",")[4]);
		assertEquals(6, saved().getInt("MAX_UNLOCKED_LEVELS", 0));

		host.tap(178, 281); // home
		toLevel5(host);
		playOut(host, 29, 0, 99);
		// "Next" takes the level id from 4 to 5.
		host.tap(618, 281); // next: level 6, and after level 5 the rate-us dialog
		assertEquals(5, Constants.USER_CURRENT_LEVEL_ID);
		assertTrue(host.waitFor(host::dialogShowing, 3000));
		host.dialog("neutral"); // later: level 6 goes on loading
		assertFalse(host.dialogShowing());
		assertNotEquals(29, TowerEngine.getEngineState());
		host.controller.pause();
	}
}
