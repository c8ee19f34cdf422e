/*
 * Loads each of 15 maps from the background.tl asset of each of five folders and checks that the
 * tile width equals that folder's entry in Constants.TILE_SIZES. It then places a SoldierCharacter
 * on every tile whose layer-2 index is 25 and steps it until it finds its target, which must be a
 * tile of index 26. The static tile size and map size in Constants are set before any soldier
 * moves, since the soldiers read them. A map with no tile of index 25 fails.
 */
package com.garlevel.gtantra;

import static org.junit.Assert.*;

import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.view.Background;
import com.garlevel.defendthebunker2.view.Characters.SoldierCharacter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TileMapInfoTest {

	/** Each map of each folder: the folder's tile size; soldiers walk from a spawn to the bunker. */
	@Test
	public void everyMapLeadsFromSpawnToBunker() throws Exception {
		String[] folders = { "lres", "mres", "hres", "xhres", "xlarges" };
		// f indexes folders and TILE_SIZES together, so both must keep the same order and five
		// entries.
		for (int f = 0; f < 5; f++) {
			for (int map = 0; map < 15; map++) {
				String at = folders[f] + " map " + map;
				Background bg = new Background(null, null, null, null);
				TileMapInfo tl = bg.getBgTileInfo();
				tl.loadTitleMap(RuntimeEnvironment.getApplication().getAssets().open(folders[f] + "/background.tl"), map);
				int cols = tl.getTotalColums(), spawns = 0;
				assertEquals(at, Constants.TILE_SIZES[f], tl.getTileWidth());
				// as TowerEngine.loadMap sets them
				Constants.TILE_WIDTH = Constants.TILE_HEIGHT = Constants.TILE_SIZES[f];
				Constants.TOTOAL_NUMBER_OF_TILE_COLUMNS = cols;
				Constants.TOTOAL_NUMBER_OF_TILE_ROW = tl.getTotalRows();
				// t walks the map row by row, at column t % cols and row t / cols: with 20
				// columns, t = 45 is column 5, row 2.
				for (int t = 0; t < cols * tl.getTotalRows(); t++) {
					// The guard checks the tile again on each pass, so other tiles run no soldier
					// and each spawn runs six of them, so that more than one random route from a
					// junction is tried.
					for (int w = 0; w < 6 && tl.getTileIndex(t % cols, t / cols, 2) == 25; w++) { // junctions choose at random
						SoldierCharacter s = new SoldierCharacter(null, null, null, bg);
						s.setCurrentTileCol(t % cols);
						s.setCurrentTileRow(t / cols);
						s.setCharacter_x1(t % cols * Constants.TILE_WIDTH);
						s.setCharacter_y1(t / cols * Constants.TILE_HEIGHT);
						// 20000 steps bound a soldier that never arrives, so the test fails
						// instead of hanging.
						for (int i = 0; i < 20000 && !s.isTargetFound(); i++) s.updateCharacters();
						assertTrue(at + " stuck at " + s.getCurrentTileCol() + "," + s.getCurrentTileRow(), s.isTargetFound());
						assertEquals(at, 26, tl.getTileIndex(s.getCurrentTileCol(), s.getCurrentTileRow(), 2));
						spawns++;
					}
				}
				assertTrue(at + " has no spawn", spawns > 0);
			}
		}
	}
}
