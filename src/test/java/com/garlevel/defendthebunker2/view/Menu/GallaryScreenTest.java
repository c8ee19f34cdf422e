package com.garlevel.defendthebunker2.view.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.garlevel.defendthebunker2.Host;
import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.GlobalStorage;
import com.garlevel.inventrylayer.custom.ShopConstance;
import com.garlevel.inventrylayer.custom.ShopManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Level select: pages, locked and unlocked levels, the 1000 XP levels panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GallaryScreenTest {

	@Rule
	public final Host host = new Host();

	private Host h;

	/**
	 * The canvas state. 6 is the level select throughout this test.
	 */
	private static int state() {
		return TowerCanvas.getInstance().getCanvasGameState();
	}

	/** The page shown: the one white dot of the six under the boxes. */
	private int page() {
		Bitmap b = h.pixels();
		for (int i = 0; i < 6; i++) {
			if (Color.red(b.getPixel(285 + 46 * i, 446)) > 200) {
				return i;
			}
		}
		return -1;
	}

	private void toPage(int p) {
		// Uses the same dot positions as page(). A tap on a dot jumps straight to its page.
		h.tap(285 + 46 * p, 446);
		assertTrue(h.waitFor(() -> page() == p, 3000));
	}

	/**
	 * Pins the frame counter at 11 and always returns true, so it can sit inside a waitFor
	 * condition and be reapplied on every poll.
	 */
	private static boolean hold() {
		TowerCanvas.getInstance().counter = 11;
		return true;
	}

	@Test
	public void pagesLockedLevelsBuyingAndStart() throws Exception {
		h = host.start();
		// The state runs 35, then 4, then 6, following the taps.
		assertTrue(h.waitFor(() -> state() == 35, 20000));
		h.waitMs(500);
		h.tap(400, 58);
		assertTrue(h.waitFor(() -> state() == 4, 20000));
		h.tap(400, 440);
		h.tap(400, 204);
		assertTrue(h.waitFor(() -> state() == 6 && page() == 0, 10000));

		// a swipe turns the page; a locked level there does nothing
		h.drag(650, 240, 150, 240);
		assertTrue(h.waitFor(() -> page() == 1, 3000));
		h.tap(400, 240);
		h.waitMs(300);
		// Still 6: the tap on the locked level changed nothing.
		assertEquals(6, state());

		// past the second page, levels not bought show the 1000 XP panel: short of XP, Buy opens the XP packs
		GallaryScreen.isPurchasedLevelsUnlcoked = false;
		ShopConstance.SHOP_CURRENT_XP = 999;
		toPage(2);
		h.tap(400, 335);
		assertTrue(h.waitFor(() -> state() == 34, 3000));
		assertEquals(ShopManager.SHOP_PACKAGES_STATE, ShopManager.getShopState());
		// The failed buy must not take any XP.
		assertEquals(999, ShopConstance.SHOP_CURRENT_XP);
		h.back();
		assertEquals(6, state());
		// with just 1000 XP, Buy takes them and unlocks the pages for good
		ShopConstance.SHOP_CURRENT_XP = 1000;
		toPage(2);
		h.tap(400, 335);
		assertTrue(GallaryScreen.isPurchasedLevelsUnlcoked);
		assertEquals(0, ShopConstance.SHOP_CURRENT_XP);
		// The unlock is also saved, under a key spelled like the field.
		assertEquals(true, GlobalStorage.getInstance().getValue("isPurchasedLevelsUnlcoked"));

		// a tap on level 1 loads it; its map waits (the frame counter held where it waits) and a tap starts it
		toPage(0);
		h.tap(198, 118);
		// hold() comes first, so the counter is pinned on every poll, including polls before the
		// map has loaded.
		assertTrue(h.waitFor(() -> hold() && TowerEngine.isMapLoaded, 30000));
		// !hold() is never true, so this holds the counter at 11 for the full 5 s. Its result is
		// ignored on purpose.
		h.waitFor(() -> !hold(), 5000);
		assertEquals(9, state());
		assertEquals(30, TowerEngine.getEngineState());
		// Level ids count from 0, so level 1 is id 0.
		assertEquals(0, Constants.USER_CURRENT_LEVEL_ID);
		h.tap(400, 240);
		assertTrue(h.waitFor(() -> TowerEngine.getEngineState() != 30, 10000));
	}
}
