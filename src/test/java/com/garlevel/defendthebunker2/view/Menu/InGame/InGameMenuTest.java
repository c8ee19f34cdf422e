package com.garlevel.defendthebunker2.view.Menu.InGame;

import static com.garlevel.defendthebunker2.view.TopHudTest.canvas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.defendthebunker2.Host;
import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.GameThread;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.view.TopHudTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The pause menu, reached by the pause button, Back and the background: resume, sound, shop, replay, home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InGameMenuTest {

	@Rule
	public final Host host = new Host();

	@Test
	public void pauseMenuResumesTogglesSoundOpensShopReplaysAndGoesHome() {
		Host h = TopHudTest.startLevel(host, 2, false, 400, 118);
		// The level's starting money, before anything is bought. The replay must bring it back.
		int money = TowerEngine.getInstance().getMoney();

		h.tap(780, 465); // pause button
		assertEquals(12, canvas());
		h.tap(400, 177); // Resume
		assertEquals(9, canvas());
		h.back();
		assertEquals(12, canvas());
		h.back();
		assertEquals(9, canvas());
		// Sending the app to the background pauses the game as well.
		h.background();
		assertEquals(12, canvas());
		// The counter must pass frames + 5 within 5 s. This shows that frames keep being counted
		// while paused.
		int frames = TowerCanvas.getInstance().counter;
		assertTrue(h.waitFor(() -> TowerCanvas.getInstance().counter > frames + 5, 5000));

		h.tap(610, 300); // Sound off, then on
		assertTrue(SoundManager.getInstance().isSoundOff());
		h.tap(610, 300);
		assertTrue(!SoundManager.getInstance().isSoundOff());

		h.tap(330, 300); // Shop; Back returns to the game
		assertEquals(34, canvas());
		h.back();
		assertEquals(9, canvas());

		h.tap(760, 26); // $100 for 250 XP; a replay starts from the level's own money
		h.tap(292, 363);
		assertEquals(money + 100, TowerEngine.getInstance().getMoney());
		// This turns FPS up to 25. The FPS 13 check after the replay depends on it being on.
		h.tap(697, 26); // fast-forward, which a replay ends
		// Back opens the pause menu, as it did earlier in the test.
		h.back();
		h.tap(190, 300); // Replay
		assertEquals(9, canvas());
		assertTrue(TopHudTest.play(h, TopHudTest::playing, 40000));
		// The bought $100 is gone: the replay resets the money.
		assertEquals(money, TowerEngine.getInstance().getMoney());
		assertEquals(0, Constants.USER_CURRENT_WAVE_ID);
		// The replay has also turned fast-forward off.
		assertEquals(13, GameThread.FPS);

		h.back();
		h.tap(470, 300); // Home
		assertTrue(h.waitFor(() -> canvas() == 3, 20000));
	}
}
