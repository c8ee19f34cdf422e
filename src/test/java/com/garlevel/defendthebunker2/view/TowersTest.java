package com.garlevel.defendthebunker2.view;

import static com.garlevel.defendthebunker2.PlayLevelTest.popupButton;
import static com.garlevel.defendthebunker2.PlayLevelTest.state;
import static com.garlevel.defendthebunker2.PlayLevelTest.tapTile;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.garlevel.defendthebunker2.Host;
import com.garlevel.defendthebunker2.PlayLevelTest;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.view.Weapon.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TowersTest {

	@Rule
	public final Host host = new Host();

	@Test
	public void plantUpgradeAndSellEachTower() {
		// a saved game at level 13, the first with all six towers, laser bought
		RuntimeEnvironment.getApplication().getSharedPreferences("GlobalStorage", Context.MODE_PRIVATE).edit()
				.putInt("MAX_UNLOCKED_LEVELS", 13).putBoolean("isLaserPurchased", true).commit();
		Host h = PlayLevelTest.toLevel(host, 1, 198, 240);
		TowerEngine e = TowerEngine.getInstance();
		WeaponPopup p = e.getWeaponPopup();
		// the new weapon's info opens the list; a tap above the list closes it
		h.tap(400, 100);
		h.tap(400, 100);
		// The tap leaves the state at 14: no list opens on a path tile.
		tapTile(h, 8, 6); // a path tile offers no tower
		assertEquals(14, state());
		// list slots 6 to 1, each planted on the free tile (7, 6) and sold for half its cost
		Class<?>[] kinds = { LaserWeapon.class, MissileLaunchWeapon.class, BomTowerWeapon.class, FireBlowerWeapon.class,
				SlowerWeapon.class, GunWeapon.class };
		// The costs line up with kinds by index.
		int[] costs = { 150, 80, 100, 60, 40, 20 };
		Weapon w = null;
		for (int i = 0; i < 6; i++) {
			int money = e.getMoney();
			tapTile(h, 7, 6);
			assertEquals(16, state());
			// Slot offsets run from 5 down to 0. For example, i = 0 taps the centre of offset 5,
			// which is the laser.
			h.tap(p.getMmgIconX() + (5 - i) * p.getMmgFrameW() + p.getMmgFrameW() / 2, p.getMmgIconY() + p.getMmgFrameH() / 2);
			// Always one tower, because each earlier one was sold before the next was planted.
			assertEquals(1, e.getWeaponVector().size());
			w = (Weapon) e.getWeaponVector().elementAt(0);
			assertEquals(kinds[i], w.getClass());
			assertEquals(money - costs[i], e.getMoney());
			// The gun, at i = 5, is kept for the upgrade checks.
			if (i < 5) {
				tapTile(h, 7, 6); // an occupied tile opens the upgrade popup
				assertEquals(26, state());
				popupButton(h, 0);
				// Integer halves: 150 gives back 75. Every cost is even, so nothing is lost to
				// rounding.
				assertEquals(money - costs[i] / 2, e.getMoney());
			}
		}
		// the gun: two upgrades (range +25 %, then damage x2), no third; sold for half its doubled cost
		int range = w.getAlertDiameter(), damage = w.getDamageRating(), money = e.getMoney();
		// Three upgrade taps: the third one must change nothing.
		for (int i = 0; i < 3; i++) {
			tapTile(h, 7, 6);
			popupButton(h, 2);
		}
		assertEquals(2, w.getCURRENT_UPGRADE_LEVEL());
		// Integer quarter: a range of 100 becomes 125.
		assertEquals(range + range / 4, w.getAlertDiameter());
		assertEquals(2 * damage, w.getDamageRating());
		// The two upgrades cost 40 in all.
		assertEquals(money - 40, e.getMoney());
		tapTile(h, 7, 6);
		popupButton(h, 0);
		// The sale gives back exactly the 40 spent on upgrades.
		assertEquals(money, e.getMoney());
		// the laser without the money: nothing bought, the list stays
		tapTile(h, 7, 6);
		// The money left here must be below the laser's 150.
		h.tap(p.getMmgIconX() + 5 * p.getMmgFrameW() + p.getMmgFrameW() / 2, p.getMmgIconY() + p.getMmgFrameH() / 2);
		// State 16 means the list is still open.
		assertEquals(16, state());
		assertEquals(0, e.getWeaponVector().size());
		assertEquals(money, e.getMoney());
	}
}
