package com.garlevel.defendthebunker2.view.Menu;

import static com.garlevel.defendthebunker2.view.Menu.WinScreenTest.*;
import static org.junit.Assert.*;

import com.garlevel.defendthebunker2.Host;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.inventrylayer.custom.ShopConstance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class LostScreenTest {

	@Rule
	public final Host host = new Host();

	@Test
	public void losingPaysForKillsAndOffersRetryHomeShop() {
		// The save is at level 5, so the level played is level 5 (id 4).
		startAtLevels(host);
		int xp = ShopConstance.SHOP_CURRENT_XP;
		// the 5 of wave 1 are killed, the 10 of wave 2 take the bunker's 10 hearts
		playOut(host, 33, 0, 0);
		assertEquals(0, TowerEngine.TOWER_HELTH);
		// bonus 5*30/15 = 10, paid by the kill ratio again: 10*5/15 = 3
		assertEquals(xp + 3, ShopConstance.SHOP_CURRENT_XP);
		assertEquals(xp + 3, saved().getInt("SHOP_CURRENT_COINS", 0));
		// A loss leaves the unlocked count at 5.
		assertEquals(5, saved().getInt("MAX_UNLOCKED_LEVELS", 0));

		host.tap(558, 302); // shop, and back to the result
		assertEquals(34, canvas());
		host.back();
		assertEquals(9, canvas());
		assertEquals(33, TowerEngine.getEngineState());

		host.tap(398, 302); // retry: the same level again, lost with no kill pays nothing
		assertNotEquals(33, TowerEngine.getEngineState());
		assertEquals(4, Constants.USER_CURRENT_LEVEL_ID);
		// No wave id is at or below -1, so no enemy is killed at all.
		playOut(host, 33, 0, -1);
		assertEquals(xp + 3, ShopConstance.SHOP_CURRENT_XP);

		host.tap(238, 302); // home
		assertTrue(host.waitFor(() -> canvas() == 3, 15000));
		host.controller.pause();
	}
}
