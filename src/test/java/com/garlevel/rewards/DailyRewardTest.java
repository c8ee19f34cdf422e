/*
 * Writes a day counter of 1 and yesterday's time and day of month into the shared preferences that
 * GlobalStorage reads, then starts the game. It taps past the first screen and checks that the
 * counter became 2, that 50 XP were added and that reward control 502 shows its effect. A last tap
 * must leave the game in state 3.
 */
package com.garlevel.rewards;

import static org.junit.Assert.*;

import java.util.Calendar;

import com.garlevel.defendthebunker2.Host;
import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.Utility.GlobalStorage;
import com.garlevel.inventrylayer.custom.ShopConstance;
import com.garlevel.miniframework.Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A visit the day after the last one counts up to the second day's reward. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyRewardTest {

	@Rule
	public final Host host = new Host();

	@Test
	public void aLaterDayCountsUpToTheNextReward() {
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// The values go in before host.start so the game finds them when it loads. commit writes
		// them at once, not later as apply would.
		RuntimeEnvironment.getApplication().getSharedPreferences("GlobalStorage", 0).edit()
				.putString("ENTRY_FOR_STORING_DAY_COUNTER", "1")
				.putString("REWARD_TIME_SERVER", "" + yesterday.getTimeInMillis())
				.putString("ENTRY_FOR_STORING_DAY_SERVER", "" + yesterday.get(Calendar.DAY_OF_MONTH)).commit();
		host.start();
		// XP is read before the first tap, so the later comparison counts only what is gained
		// after it.
		int xp = ShopConstance.SHOP_CURRENT_XP;
		assertTrue(host.waitFor(() -> TowerCanvas.getInstance().getCanvasGameState() == 35, 20000));
		host.tap(400, 58);
		assertTrue(host.waitFor(() -> TowerCanvas.getInstance().getCanvasGameState() == 4, 20000));
		assertEquals("2", GlobalStorage.getInstance().getValue("ENTRY_FOR_STORING_DAY_COUNTER"));
		assertEquals(xp + 50, ShopConstance.SHOP_CURRENT_XP);
		// 502 is the id the test looks up in the daily rewards container.
		assertTrue(((Rewards) Util.findControl(TowerCanvas.getInstance().getDailyRewardsContainer(), 502)).isShowEffect());
		host.tap(400, 440);
		host.waitMs(300);
		assertEquals(3, TowerCanvas.getInstance().getCanvasGameState());
	}
}
