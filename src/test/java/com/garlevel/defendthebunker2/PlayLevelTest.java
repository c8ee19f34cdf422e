/*
 * Drives level 1 by touch from the language screen until the bunker has no hearts left, then
 * checks walking apart from the running game: each of six enemy kinds, placed on each tile whose
 * layer-2 index is 25 on sixteen maps, has to come to rest on a tile of index 26. toLevel, tapTile
 * and popupButton are public statics that take the Host, and state() reads the engine's state, not
 * the canvas's.
 */
package com.garlevel.defendthebunker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.view.Background;
import com.garlevel.defendthebunker2.view.Characters.*;
import com.garlevel.defendthebunker2.view.Characters.Character;
import com.garlevel.defendthebunker2.view.TopHud;
import com.garlevel.defendthebunker2.view.WeaponPopup;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.TileMapInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Level 1 from the start: tutorial, banner, enemy info, hearts lost at the bunker; then each enemy walks each map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayLevelTest {

	@Rule
	public final Host host = new Host();

	public static int state() {
		return TowerEngine.getEngineState();
	}

	/**
	 * page picks the level-select page button, 46 pixels apart from x 285 (page 1 is tapped at
	 * 331), and x, y the level on that page; the last two waits use engine states.
	 */
	public static Host toLevel(Host h, int page, int x, int y) {
		h.start();
		assertTrue(h.waitFor(() -> TowerCanvas.getInstance().getCanvasGameState() == 35, 20000));
		h.tap(400, 58);
		// the daily reward over the menu
		assertTrue(h.waitFor(() -> TowerCanvas.getInstance().getCanvasGameState() == 4, 20000));
		h.tap(400, 440);
		h.tap(400, 204);
		assertTrue(h.waitFor(() -> TowerCanvas.getInstance().getCanvasGameState() == 6, 5000));
		h.tap(285 + 46 * page, 446); // level-select page
		h.tap(x, y);
		assertTrue(h.waitFor(() -> state() == 30, 10000));
		// the level starts by itself once its map shows
		assertTrue(h.waitFor(() -> state() == 18, 10000));
		return h;
	}

	public static void tapTile(Host h, int col, int row) {
		// Tile origin minus the camera plus half a tile: with tiles 40 wide and the camera at x
		// 80, column 3 is tapped at 120 - 80 + 20 = 60.
		h.tap(col * Constants.TILE_WIDTH - Constants.CAMERA.getCamX() + Constants.TILE_WIDTH / 2,
				row * Constants.TILE_HEIGHT - Constants.CAMERA.getCamY() + Constants.TILE_HEIGHT / 2);
	}

	// sell 0, upgrade 2
	public static void popupButton(Host h, int i) {
		TowerEngine e = TowerEngine.getInstance();
		int w = e.getgTantraWeaponPopup().getFrameWidth(23);
		// The buttons stand one frame-23 width apart and end at the upgrade button, so i = 2 is
		// that button and i = 0 lies two widths to its left; the tap goes to the button's middle,
		// a frame-18 height above its y.
		h.tap(e.getWeaponUpgradePopup().getUpgradeBtnX() - (2 - i) * w + w / 2,
				e.getWeaponUpgradePopup().getUpgradeBtnY() - e.getgTantraWeaponPopup().getFrameHeight(18));
	}

	@Test
	public void levelOneFromTheStart() throws Exception {
		Host h = toLevel(host, 0, 198, 118);
		TowerEngine e = TowerEngine.getInstance();
		// the gun's info, the tile help, the gun help
		h.tap(400, 240);
		assertEquals(22, state());
		WeaponPopup p = e.getWeaponPopup();
		tapTile(h, p.getHighlightingTileX() / Constants.TILE_WIDTH, p.getHighlightingTileY() / Constants.TILE_HEIGHT);
		assertEquals(23, state());
		h.tap(p.getMmgIconX() + p.getMmgFrameW() / 2, p.getMmgIconY() + p.getMmgFrameH() / 2);
		assertEquals(1, e.getWeaponVector().size());
		assertEquals(20, e.getMoney());
		// the first wave waits for a tap on its banner, then the soldier's info shows
		h.waitMs(1500);
		// The banner is painted while no enemy is queued yet, so the wave waits on the tap below.
		assertTrue(e.waveIncomingShouldPaint() && e.getWaveCreator().getWave().isEmpty());
		h.tap(e.rectX + 40, TopHud.getInstance().getTopHudHeight() + 20);
		assertTrue(h.waitFor(() -> state() == 17, 5000));
		assertEquals(0, e.getWaveCreator().getShowHelpOfCharacterID());
		h.tap(400, 240);
		// wave 2 opens with the upgrade help; selling the gun lets the soldiers through
		assertTrue(h.waitFor(() -> state() == 24, 90000));
		tapTile(h, 3, 6);
		assertEquals(26, state());
		popupButton(h, 0);
		assertTrue(h.waitFor(() -> state() == 33, 90000));
		assertEquals(0, TowerEngine.TOWER_HELTH);
		eachEnemyWalksEachMapToItsBunker(e);
	}

	/**
	 * Runs outside the game loop: a Background built with nulls only supplies each map's tiles,
	 * and the test calls updateCharacters itself.
	 */
	private void eachEnemyWalksEachMapToItsBunker(TowerEngine e) throws Exception {
		GTantra soldiers = new GTantra();
		soldiers.Load(GTantra.getFileByteData("/soldier.GT", TowerDefenderMidlet.getInstance()), true);
		Class<?>[] kinds = { SoldierCharacter.class, BomberManCharacter.class, VehicalCharacter.class, BikeCharacter.class,
				TankCharacter.class, HelicoptorCharacter.class };
		Background bg = new Background(null, null, null, null);
		for (int map = 0; map < 16; map++) {
			if (map < 15) {
				bg.setMapParameter(map);
			} else { // and a turn onto a junction that goes on only along the same path kind
				StringBuilder m = new StringBuilder("map 20 12 40 40 3\n");
				for (int r = 0; r < 36; r++)
					m.append(r == 29 ? "000PGGGJ" : r == 30 ? "IGGG0000" : "00000000").append("000000000000\n");
				bg.getBgTileInfo().loadTitleMap(new ByteArrayInputStream(m.toString().getBytes()), 0);
			}
			TileMapInfo t = bg.getBgTileInfo();
			int tw = Constants.TILE_WIDTH, cols = t.getTotalColums(); // all maps are 20 x 12 tiles
			for (int spawn = 0; spawn < cols * t.getTotalRows(); spawn++) {
				int col = spawn % cols, row = spawn / cols;
				for (Class<?> k : t.getTileIndex(col, row, 2) == 25 ? kinds : new Class<?>[0]) {
					// Takes each kind's first public constructor, which has to accept the soldier
					// sprites, the wave vehicle and effect sprites and the background, in that
					// order.
					Character c = (Character) k.getConstructors()[0].newInstance(soldiers, e.getgTantraWaveVehicals(), e.getgTantraEffects(), bg);
					c.setCurrentTileCol(col); // placed as WaveCreator places an enemy
					c.setCurrentTileRow(row);
					c.setCharacter_x1(col * tw);
					c.setCharacter_x2(col * tw);
					c.setCharacter_y1(row * tw);
					c.setCharacter_y2(row * tw);
					// At most 5000 updates; it stops once the target is found and x1 equals x2,
					// and the assert then names the map and kind that failed.
					for (int i = 0; i < 5000 && !(c.isTargetFound() && c.getCharacter_x1() == c.getCharacter_x2()); i++) c.updateCharacters();
					assertTrue(map + " " + k, c.isTargetFound() && c.getCharacter_x1() == c.getCharacter_x2());
					assertEquals(26, t.getTileIndex(c.getCurrentTileCol(), c.getCurrentTileRow(), 2));
				}
			}
		}
	}
}
