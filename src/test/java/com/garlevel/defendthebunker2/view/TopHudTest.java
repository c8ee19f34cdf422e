/*
 * Drives the game through a Robolectric Host to test the top bar: fast-forward switching FPS
 * between 25 and 13, the money dialog closed by Cancel or Back, $100-for-250-XP buys repeated
 * until XP runs short, and then the shop. The static helpers read the canvas and engine state
 * numbers, start a level from a saved game and tap through waiting screens; other test classes
 * import them.
 */
package com.garlevel.defendthebunker2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.defendthebunker2.Host;
import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.GameThread;
import com.garlevel.inventrylayer.custom.ShopConstance;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** In-game purchases from the top bar: $100 for 250 XP (or the shop when short), fast-forward. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopHudTest {

	@Rule
	public final Host host = new Host();

	public static int canvas() {
		return TowerCanvas.getInstance().getCanvasGameState();
	}

	public static int engine() {
		return TowerEngine.getEngineState();
	}

	/**
	 * Engine states 13 and 14 count as play under way; startLevel waits on this condition.
	 */
	public static boolean playing() {
		return engine() == 13 || engine() == 14;
	}

	/** A saved game with `unlocked` levels opens the level at (x, y) and plays. */
	public static Host startLevel(Host h, int unlocked, boolean firstPage, int x, int y) {
		// commit writes synchronously, so the unlocked level count is saved before the game
		// starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("GlobalStorage", 0).edit()
				.putInt("MAX_UNLOCKED_LEVELS", unlocked).commit();
		h.start();
		assertTrue(h.waitFor(() -> canvas() == 35, 20000));
		h.tap(400, 58);
		assertTrue(h.waitFor(() -> canvas() == 4, 20000));
		h.tap(400, 440);
		assertTrue(h.waitFor(() -> canvas() == 3, 10000));
		h.tap(400, 204);
		assertTrue(h.waitFor(() -> canvas() == 6, 10000));
		// Taps the first page dot and waits a second for the page to turn before tapping the
		// level.
		if (firstPage) {
			h.tap(285, 446);
			h.waitMs(1000);
		}
		h.tap(x, y);
		assertTrue(play(h, TopHudTest::playing, 40000));
		return h;
	}

	/** Plays until `until`, tapping through the Ready screen and the weapon and enemy notes. */
	public static boolean play(Host h, BooleanSupplier until, long ms) {
		return h.waitFor(() -> {
			int s = engine();
			// && binds tighter than ||, so this is state 30 or the range 16 to 18; each of these
			// is dismissed by a centre tap while canvas 9 shows.
			if (canvas() == 9 && (s == 30 || s >= 16 && s <= 18)) {
				h.tap(400, 240);
			}
			// Success also needs canvas 9, so until cannot pass while another screen is up.
			return canvas() == 9 && until.getAsBoolean();
		}, ms);
	}

	@Test
	public void buysMoneyForXpThenOpensShopWhenShortAndTogglesFastForward() {
		Host h = startLevel(host, 2, false, 400, 118);
		int xp = ShopConstance.SHOP_CURRENT_XP, money = TowerEngine.getInstance().getMoney();

		h.tap(697, 26);
		assertEquals(25, GameThread.FPS);
		h.tap(697, 26);
		assertEquals(13, GameThread.FPS);

		h.tap(760, 26); // +$
		assertEquals(15, engine());
		h.tap(508, 363); // Cancel
		assertTrue(engine() != 15);
		h.tap(760, 26);
		h.back();
		assertTrue(engine() != 15);

		// Each pass spends 250 XP for $100; starting at 600 XP, two buys leave 100 XP and add
		// $200, then the loop stops.
		while (ShopConstance.SHOP_CURRENT_XP >= 250) {
			h.tap(760, 26);
			h.tap(292, 363); // Buy
			assertEquals(xp -= 250, ShopConstance.SHOP_CURRENT_XP);
			assertEquals(money += 100, TowerEngine.getInstance().getMoney());
			assertTrue(engine() != 15);
		}
		// With under 250 XP the Buy tap opens the shop (canvas 34) and changes neither XP nor
		// money.
		h.tap(760, 26);
		h.tap(292, 363);
		assertEquals(34, canvas());
		assertEquals(xp, ShopConstance.SHOP_CURRENT_XP);
		assertEquals(money, TowerEngine.getInstance().getMoney());
	}
}
