package com.garlevel.inventrylayer.custom;

import static org.junit.Assert.*;

import com.garlevel.billing.AppOnBillingActivity;
import com.garlevel.defendthebunker2.Host;
import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.GlobalStorage;
import com.garlevel.defendthebunker2.view.Menu.ChallengesMenu;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The shop from the main menu: XP buys the laser, money buys go to the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {

	@Rule
	public final Host host = new Host();

	@After
	public void stop() {
		// The flag is static, so it is reset after each test; otherwise a later test would get
		// paid purchases.
		AppOnBillingActivity.purchasesPaidForTests = false;
	}

	private int canvas() {
		return TowerCanvas.getInstance().getCanvasGameState();
	}

	/**
	 * Billing answers are posted to the main looper, so each tap waits 300 ms for the answer and
	 * the screen change before the next assertion.
	 */
	private void tap(int x, int y) {
		host.tap(x, y);
		host.waitMs(300);
	}

	@Test
	public void shopSellsTheLaserForXpAndPacksThroughBilling() {
		host.start();
		assertTrue(host.waitFor(() -> canvas() == 35, 20000));
		tap(400, 58);
		assertTrue(host.waitFor(() -> canvas() == 4, 20000));
		tap(400, 440);
		tap(400, 285);
		assertEquals(34, canvas());
		int xp = ShopConstance.SHOP_CURRENT_XP;

		tap(676, 228); // laser, before its level
		assertNotNull(host.lastToast);
		assertEquals(ShopManager.MAIN_SHOP_STATE, ShopManager.getShopState());
		// Raising the unlocked levels to the laser's unlock level lets the next tap pass the level
		// check and reach the XP check.
		ChallengesMenu.MAX_UNLOCKED_LEVELS = ShopConstance.LASER_UNLOCK_LEVEL_NO;
		tap(676, 228); // reached, but XP short
		assertEquals(ShopManager.SHOP_NOT_ENOUGH_COINS_STATE, ShopManager.getShopState());
		tap(400, 336); // get XP
		assertEquals(ShopManager.SHOP_PACKAGES_STATE, ShopManager.getShopState());
		tap(300, 365); // pack 2, unpaid
		assertEquals(xp, ShopConstance.SHOP_CURRENT_XP);
		AppOnBillingActivity.purchasesPaidForTests = true;
		tap(300, 365);
		// Pack 2 adds 3500 XP once paid, and the shop returns to its main state.
		assertEquals(xp + 3500, ShopConstance.SHOP_CURRENT_XP);
		assertEquals(ShopManager.MAIN_SHOP_STATE, ShopManager.getShopState());

		tap(676, 228); // laser bought
		assertEquals(ShopManager.SHOP_PURCHASE_STATE, ShopManager.getShopState());
		// The balance ends 500 above the start after the 3500 pack, so the laser took 3000 XP.
		assertEquals(xp + 500, ShopConstance.SHOP_CURRENT_XP);
		assertEquals(Boolean.TRUE, GlobalStorage.getInstance().getValue("isLaserPurchased"));
		tap(400, 312);
		tap(676, 228); // already bought: nothing more taken
		assertEquals(ShopManager.MAIN_SHOP_STATE, ShopManager.getShopState());
		assertEquals(xp + 500, ShopConstance.SHOP_CURRENT_XP);

		// Unpaid again, so the first remove-ads tap fails and "premium" stays unset.
		AppOnBillingActivity.purchasesPaidForTests = false;
		tap(676, 339); // remove ads, unpaid
		assertNull(GlobalStorage.getInstance().getValue("premium"));
		AppOnBillingActivity.purchasesPaidForTests = true;
		tap(676, 339);
		assertEquals("true", GlobalStorage.getInstance().getValue("premium"));

		tap(676, 429); // free XP: no video here
		assertTrue(host.lastDialog, host.lastDialog.startsWith("Not Available"));
		host.dialog("positive");
		tap(676, 114);
		host.back(); // packages -> shop -> menu
		assertEquals(34, canvas());
		host.back();
		assertEquals(3, canvas());
		assertTrue(TowerEngine.isLaserPurchased);
	}
}
