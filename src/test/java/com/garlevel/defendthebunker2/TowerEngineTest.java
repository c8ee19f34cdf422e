package com.garlevel.defendthebunker2;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

import com.garlevel.defendthebunker2.Utility.BinaryInsertionSort;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.view.Characters.Character;
import com.garlevel.defendthebunker2.view.WeaponUpgradePopup;
import com.garlevel.defendthebunker2.view.Weapon.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Rules of play on level 1 as loaded; the test pauses the game thread and runs the frames. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TowerEngineTest {

	@Rule
	public final Host host = new Host();

	private TowerEngine e;
	private Vector field, pool = new Vector();
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
	private int T;

	@Test
	public void rulesOfPlay() {
		host.start();
		TowerCanvas tc = TowerCanvas.getInstance();
		// language, daily reward, menu, level select
		for (int[] t : new int[][] { { 35, 400, 58 }, { 4, 400, 440 }, { 3, 400, 204 }, { 6, 198, 117 } }) {
			assertTrue("screen " + t[0], host.waitFor(() -> tc.getCanvasGameState() == t[0], 30000));
			host.waitMs(800);
			host.tap(t[1], t[2]);
		}
		assertTrue(host.waitFor(() -> TowerEngine.getEngineState() == 30 && TowerEngine.isMapLoaded, 30000));
		host.tap(400, 240);
		assertTrue(host.waitFor(() -> TowerEngine.getEngineState() != 30, 20000));
		// With the activity paused, step() alone drives the engine's frames.
		host.controller.pause();
		host.waitMs(300);
		tc.setCanvasGameState(9);
		e = TowerEngine.getInstance();
		field = e.getWaveCharacterVector();
		T = Constants.TILE_WIDTH;
		// State 14 is the wave in play; step() keeps the engine there.
		TowerEngine.setEngineState(14);

		// a soldier walks the path tiles from the spawn to the bunker, where it costs one heart
		Character walker = soldier();
		field.add(walker);
		int hearts = TowerEngine.TOWER_HELTH, score = e.getScore(), money = e.getMoney();
		// The 3000 frames are only a bound; leaving the field ends the loop.
		for (int i = 0; i < 3000 && field.contains(walker); i++) {
			int tile = tile(walker.getCharacter_x1() / T, walker.getCharacter_y1() / T);
			// Path tiles are 23 to 26, 31 and 32.
			assertTrue("on tile " + tile, tile >= 23 && tile <= 26 || tile == 31 || tile == 32);
			step(1);
		}
		assertEquals(26, tile(walker.getCurrentTileCol(), walker.getCurrentTileRow()));
		assertFalse(field.contains(walker));
		// The bunker costs a heart but gives no score or money.
		assertEquals(hearts - 1, TowerEngine.TOWER_HELTH);
		assertEquals(score, e.getScore());
		assertEquals(money, e.getMoney());

		// a gun kills a soldier in range and spares one beyond (but in its upgraded range)
		int col = 0, row = 0;
		// This takes the first index-22 tile in columns 1 to 16 and rows 3 to 8.
		for (int c = 1; c < 17 && col == 0; c++)
			for (int r = 3; r < 9 && col == 0; r++)
				if (tile(c, r) == 22) { col = c; row = r; }
		GunWeapon gun = new GunWeapon(e, e.getgTantraWeapon());
		plant(gun, col, row);
		int d = gun.getAlertDiameter(), fi = 0, fj = 0;
		for (int i = 1; i < 5; i++)
			for (int j = -2; j < 3; j++) {
				double r = Math.hypot(i * T - T / 2, j * T - T / 2);
				// This keeps an offset between half the range and half the upgraded range. With d
				// 160, that is 80 up to, but not including, 100.
				if (r >= d / 2 && r < (d + d / 4) / 2) { fi = i; fj = j; }
			}
		Character near = stand(col + 1, row), far = stand(col + fi, row + fj);
		score = e.getScore();
		money = e.getMoney();
		step(200);
		assertFalse(field.contains(near));
		assertEquals(score + near.getScoreCost(), e.getScore());
		assertEquals(money + near.getMoneyCost(), e.getMoney());
		assertTrue(field.contains(far) && far.isHelthRemaining());
		assertNull(gun.getLockedObject());
		// it kills one just above its right, in its last sector of 16 (352 to 359 degrees); a
		// target straight above lies at 270 degrees
		Character edge = stand(col + 1, row);
		// The soldier sits half of frame 50 plus one tile right of the gun, and one pixel above
		// its centre.
		edge.setCharacter_x1(col * T + e.getgTantraWeapon().getFrameWidth(50) / 2 + T);
		edge.setCharacter_y1(row * T + e.getgTantraWeapon().getFrameHeight(50) / 2 - 1);
		edge.setCharacter_x2(edge.getCharacter_x1());
		edge.setCharacter_y2(edge.getCharacter_y1());
		edge.setWaveCharacterCurrentDiraction(0); // standing
		step(200);
		assertFalse(field.contains(edge));
		// Screen y grows down, so straight above comes out as 270.
		assertEquals(270, Missile.getSlope(0, T, 0, 0));

		// upgrades cost 20 each: the first widens the range by a quarter, the second doubles the
		// damage; each doubles the cost, of which selling gives back half
		e.setMoney(100);
		// dx 2 lands just inside the upgrade button.
		popupTap(gun, 2);
		assertEquals(80, e.getMoney());
		assertEquals(40, gun.getWeaponCost());
		assertEquals(d + d / 4, gun.getAlertDiameter());
		step(200);
		assertFalse("the wider range reaches it", field.contains(far));
		popupTap(gun, 2);
		assertEquals(2 * GunWeapon.DAMAGE_RATING_OF_MMG, gun.getDamageRating());
		popupTap(gun, 2);
		// Two upgrades take 100 to 60; 2 more come from the far soldier's kill, and the third tap
		// charges nothing.
		assertEquals("no third upgrade", 60 + 2, e.getMoney());
		// The cost doubles 20, 40, 80, and selling gives back half of 80.
		assertEquals(40, gun.getWeaponSellCost());
		// Two button widths left of the upgrade button is the sell button.
		popupTap(gun, 2 - 2 * e.getgTantraWeaponPopup().getFrameWidth(23));
		assertEquals(62 + 40, e.getMoney());
		assertFalse(e.getWeaponVector().contains(gun));

		// the bomb tower has 4 bombs out at most; each one done frees its slot
		BomTowerWeapon tower = new BomTowerWeapon(e, e.getgTantraWeapon(), e.getgTantraEffects());
		plant(tower, col, row);
		Character tough = stand(col + 1, row);
		// Maximum health keeps the target alive, so the tower keeps throwing.
		tough.setHelthOfCharacter(Integer.MAX_VALUE);
		int thrown = 0;
		for (int i = 0; i < 400; i++) {
			int before = tower.getBombsShot();
			step(1);
			thrown += Math.max(0, tower.getBombsShot() - before);
		}
		// More throws than slots shows that finished bombs free their slots.
		assertTrue("bombs thrown " + thrown, thrown > tower.getMaxAllowedBombs());
		tough.reduceHelth(-1);
		step(200);
		// The 200 frames let every bomb in flight finish.
		assertEquals(0, tower.getBombsShot());
		e.getWeaponVector().remove(tower);
		// plant also put the tower in the sorted list, so it is taken out there too.
		BinaryInsertionSort.getvSortedEmoticons().remove(tower);

		// the fighter strike kills all it flies past, for score but no money, and then ends,
		// also when the last enemies fall near the start
		Character a = stand(1, row), b = stand(3, row);
		score = e.getScore();
		money = e.getMoney();
		e.getBackground().createFighter(3, 3);
		TowerEngine.setEngineState(27); // as the fighter popup does
		long end = System.currentTimeMillis() + 20000;
		// The loop is bounded in real time; waitMs(0) turns the looper once a frame.
		while (TowerEngine.getEngineState() == 27 && System.currentTimeMillis() < end) {
			step(1);
			host.waitMs(0);
		}
		assertNotEquals(27, TowerEngine.getEngineState());
		assertTrue(field.isEmpty());
		assertEquals(score + a.getScoreCost() + b.getScoreCost(), e.getScore());
		assertEquals(money, e.getMoney());
	}

	/** Frames of the game, update then paint, holding back the next wave. */
	private void step(int frames) {
		for (int i = 0; i < frames; i++) {
			// Setting this to 0 every frame keeps the next wave from coming.
			TowerEngine.holdWaveComingTimerTick = 0;
			e.engineUpdate();
			// the test stays on the wave
			if (TowerEngine.getEngineState() == 28) {
				TowerEngine.setEngineState(14);
			}
			e.enginePaint(canvas, new Paint());
		}
	}

	/** A soldier of level 1's waves, as the wave creator makes it at a spawn tile. */
	private Character soldier() {
		if (pool.isEmpty()) {
			// This moves the wave's enemies to the pool and leaves the live wave empty.
			e.getWaveCreator().loadWave(Constants.USER_CURRENT_MAP_ID, 0, 1);
			pool.addAll(e.getWaveCreator().getWave());
			e.getWaveCreator().getWave().clear();
			// loadWave can change the engine state, so it is set back to 14.
			TowerEngine.setEngineState(14);
		}
		return (Character) pool.remove(0);
	}

	/** A soldier standing still on a tile's corner, where the engine measures it. */
	private Character stand(int col, int row) {
		Character c = soldier();
		c.setCurrentTileCol(col);
		c.setCurrentTileRow(row);
		c.setCharacter_x1(col * T);
		c.setCharacter_x2(col * T);
		c.setCharacter_y1(row * T);
		c.setCharacter_y2(row * T);
		// Speed 0 keeps the soldier on its tile.
		c.setMovementSpeed(0);
		field.add(c);
		// Enemies are added to the sorted list as well as the field.
		BinaryInsertionSort.binaryInsertion(c);
		return c;
	}

	/** As Background plants a bought weapon. */
	private void plant(Weapon w, int col, int row) {
		w.setIsMachinePanted(true);
		w.setMachineX(col * T);
		w.setMachineY(row * T);
		e.getWeaponVector().addElement(w);
		BinaryInsertionSort.binaryInsertion(w);
	}

	private int tile(int col, int row) {
		return e.getBackground().getBgTileInfo().getTileIndex(col, row, 2);
	}

	/** Taps the weapon, then its popup dx right of the upgrade button's left edge. */
	private void popupTap(Weapon w, int dx) {
		tap(w.getMachineX() + T / 2, w.getMachineY() + T / 2);
		// State 26 means the weapon's popup is open.
		assertEquals(26, TowerEngine.getEngineState());
		WeaponUpgradePopup popup = e.getWeaponUpgradePopup();
		assertSame(w, popup.getWeapon());
		tap(popup.getUpgradeBtnX() + dx, popup.getUpgradeBtnY() - 2);
	}

	private void tap(int x, int y) {
		// Press and release go straight to the engine, with no touch events.
		e.handledPointerPressed(x, y);
		e.handledPointerReleased(x, y);
		step(1);
	}
}
