package com.garlevel.defendthebunker2.view;

import static com.garlevel.defendthebunker2.view.TopHudTest.canvas;
import static com.garlevel.defendthebunker2.view.TopHudTest.engine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.defendthebunker2.Host;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.inventrylayer.custom.ShopConstance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The fighter air strike for 700 XP and mines for 250 XP on level 9, where mines open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FighterMinesWeaponPopupTest {

	@Rule
	public final Host host = new Host();

	@Test
	public void fighterStrikesAndMinesGoOnThePathForXp() {
		// Nine levels are unlocked. The first page is shown, and (602, 362) opens level 9.
		Host h = TopHudTest.startLevel(host, 9, true, 602, 362);
		TowerEngine e = TowerEngine.getInstance();
		int xp = ShopConstance.SHOP_CURRENT_XP;
		h.tap(690, 80); // the wave banner: the wave comes at once
		// Waits for engine state 14 with at least one enemy in the wave, because strikes and mines
		// are used against the running wave.
		assertTrue(TopHudTest.play(h, () -> engine() == 14 && e.getWaveCharacterVector().size() > 0, 30000));

		h.tap(22, 420); // slide the popup open
		assertTrue(h.waitFor(() -> FighterMinesWeaponPopup.getInstance().isPopupOpen(), 5000));
		h.tap(88, 408); // Fighter
		// xp -= 700 updates the running tally and compares it in one step. Later checks compare
		// against this tally.
		assertEquals(xp -= 700, ShopConstance.SHOP_CURRENT_XP);
		assertEquals(27, engine());
		// State 27 lasts while the strike runs. Mines are only dragged after it ends.
		assertTrue(h.waitFor(() -> engine() != 27, 30000));

		h.drag(160, 408, 210, 390); // a mine onto the path, two rows up and one column left
		assertEquals(xp -= 250, ShopConstance.SHOP_CURRENT_XP);
		assertEquals(1, e.getMines().size());
		// A drop off the path must leave both the XP and the mine count as they were.
		h.drag(160, 408, 600, 200); // off the path: nothing planted, nothing paid
		assertEquals(xp, ShopConstance.SHOP_CURRENT_XP);
		assertEquals(1, e.getMines().size());

		// This holds only if the starting XP was below 1650, that is 700 + 250 + 700.
		h.tap(88, 408); // short of 700 XP: the shop
		assertEquals(34, canvas());
		assertEquals(xp, ShopConstance.SHOP_CURRENT_XP);
	}
}
