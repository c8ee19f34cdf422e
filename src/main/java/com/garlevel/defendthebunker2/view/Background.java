/*
 * Holds the camera offset of the play map, draws the map image for the current map id, draws a
 * scaled preview of the map for the loading screen, and turns key and touch input into popups and
 * weapon placement. The cursor position is a tile column and row kept in static Constants fields.
 * The touch handlers turn screen coordinates into tiles through bgTileInfo and then reuse
 * keyPressedBackground. A weapon being placed is built by createWeaponObject and kept in the
 * weapon field until keyPressedWeapon plants it. Once planted, it is added to the engine's weapon
 * vector and the field is cleared. A fighter skips that wait and is planted as soon as it is
 * created.
 */
package com.garlevel.defendthebunker2.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerDefenderMidlet;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.BinaryInsertionSort;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.Utility.Util;
import com.garlevel.defendthebunker2.view.Menu.MenuScreen;
import com.garlevel.defendthebunker2.view.Weapon.BomTowerWeapon;
import com.garlevel.defendthebunker2.view.Weapon.FighterWeapon;
import com.garlevel.defendthebunker2.view.Weapon.FireBlowerWeapon;
import com.garlevel.defendthebunker2.view.Weapon.GunWeapon;
import com.garlevel.defendthebunker2.view.Weapon.LaserWeapon;
import com.garlevel.defendthebunker2.view.Weapon.MinesWeapon;
import com.garlevel.defendthebunker2.view.Weapon.MissileLaunchWeapon;
import com.garlevel.defendthebunker2.view.Weapon.SlowerWeapon;
import com.garlevel.defendthebunker2.view.Weapon.Weapon;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.gtantra.TileMapInfo;

import java.io.ByteArrayInputStream;

public class Background {

	/**
	 * This class only ever sets this flag to true, on the first pointer release outside planting
	 * state.
	 */
	public static boolean isTouchHappened;
	private TowerEngine engine;
	private int backgroundStartX = 0;
	private int backgroundStartY = 0;
	/**
	 * Camera offset in map pixels. bgPaint draws the map image at its negation, and both updateMap
	 * methods copy it into Constants.CAMERA.
	 */
	private int mapStartX = 0;
	private int mapStartY = 0;
	/**
	 * The weapon waiting to be placed. It is non-null from createWeaponObject until a successful
	 * plant in keyPressedWeapon sets it back to null.
	 */
	private Weapon weapon;
	private WeaponPopup weaponPopup;
	private GTantra bgTantra;
	/**
	 * Index into the engine's weapon vector of the weapon under the cursor, as last found by
	 * isMachineAlreadyPlanted, or -1 when none was found.
	 */
	private int plantedWeaponIndex = -1;
	private GTantra gTantraEffects;
	/**
	 * Tile map used to turn map-pixel coordinates into tile columns and rows; its layers are
	 * filled by setMapParameter.
	 */
	private TileMapInfo bgTileInfo;

	/**
	 * Only stores collaborators and sets the marker tile index. No layer data exists until
	 * setMapParameter loads it, so the layer calls there depend on that load having run.
	 */
	public Background(GTantra bgTantra, WeaponPopup weaponPopup, GTantra gTantraEffects, TowerEngine engine) {
		this.weaponPopup = weaponPopup;
		this.gTantraEffects = gTantraEffects;
		this.engine = engine;

		this.bgTantra = bgTantra;
		bgTileInfo = new TileMapInfo();
		bgTileInfo.setMarkerTileIndex(Constants.MARKER_TILE_INDEX);
	}

	/**
	 * Reads all of background.tl into memory and loads map number index from it. Layers 1 and 2
	 * are then marked, and bgTantra is attached so the tile map can draw its tiles.
	 */
	public void setMapParameter(int index) {
		byte[] byteData = GTantra.getFileByteData("background.tl", TowerDefenderMidlet.getInstance());

		bgTileInfo.loadTitleMap(new ByteArrayInputStream(byteData), index);

		bgTileInfo.getLayer(Constants.MAP_LAYER_ID_2).setMarker(true);
		bgTileInfo.getLayer(Constants.MAP_LAYER_ID_1).setMarker(true);
		bgTileInfo.setMapTantra(bgTantra);

	}

	/**
	 * Returns the camera to the top-left origin. Constants.CAMERA keeps its old values until the
	 * next updateMap call copies these in.
	 */
	public void reset() {
		mapStartX = 0;
		mapStartY = 0;
	}

	public void setCamXY(int camX, int camY) {
		this.mapStartX = camX;
		this.mapStartY = camY;
	}

	/**
	 * Moves the camera by the smallest amount that keeps the whole cursor tile on screen. Example
	 * with 40-pixel tiles and a 320-pixel screen width: cursor column 9 gives cursorX 360, and
	 * with mapStartX 0 the check 360 + 40 > 320 holds, so mapStartX becomes 400 - 320 = 80.
	 */
	public void updateMap() {
		int cursorX = Constants.CURSOR_CURRENT_COL_TILE * Constants.TILE_WIDTH;
		int cursorY = Constants.CURSOR_CURRENT_ROW_TILE * Constants.TILE_HEIGHT;

		if (cursorX < mapStartX) {
			mapStartX = cursorX;
		} else if (cursorX + Constants.TILE_WIDTH > mapStartX + Constants.SCREEN_WIDTH) {

			mapStartX = cursorX + Constants.TILE_WIDTH - Constants.SCREEN_WIDTH;

		}
		if (cursorY < mapStartY) {
			mapStartY = cursorY;
		} else if ((cursorY + Constants.TILE_HEIGHT) > (mapStartY + Constants.SCREEN_HEIGHT)) {
			mapStartY = ((cursorY + Constants.TILE_HEIGHT) - Constants.SCREEN_HEIGHT);
		}
		Constants.CAMERA.setCameraX(mapStartX);
		Constants.CAMERA.setCameraY(mapStartY);
	}

	/**
	 * Calls updateMap first so the map is drawn at the offset that follows the cursor. The clip is
	 * applied between save and restore so it does not reach later drawing.
	 */
	public void bgPaint(Canvas canvas, Paint paint) {
		updateMap();

		canvas.save();
		canvas.clipRect(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
		// Each map id lazily loads its map image and bunker image on first paint, then sets
		// Constants.BUNKER to that bunker on every frame. Several maps share BUNKER_4, BUNKER_6 or
		// BUNKER_10. Ids outside 0 to 14 draw no map.
		if (Constants.USER_CURRENT_MAP_ID == 0) {
			// The bunker image is loaded only together with the map image. It is reloaded only
			// when the map image reports itself as null.
			if (Constants.MAP_2.isNull()) {
				Constants.MAP_2.loadImage();
				Constants.BUNKER_2.loadImage();

			}
			Constants.BUNKER = Constants.BUNKER_2;
			GraphicsUtil.drawBitmap(canvas, Constants.MAP_2.getImage(), -mapStartX, -mapStartY, 0);
		} else if (Constants.USER_CURRENT_MAP_ID == 1) {
			if (Constants.MAP_1.isNull()) {
				Constants.MAP_1.loadImage();
				Constants.BUNKER_1.loadImage();
			}
			Constants.BUNKER = Constants.BUNKER_1;
			GraphicsUtil.drawBitmap(canvas, Constants.MAP_1.getImage(), -mapStartX, -mapStartY, 0);

		} else if (Constants.USER_CURRENT_MAP_ID == 2) {
			if (Constants.MAP_3.isNull()) {
				Constants.MAP_3.loadImage();
				Constants.BUNKER_4.loadImage();

			}
			Constants.BUNKER = Constants.BUNKER_4;
			GraphicsUtil.drawBitmap(canvas, Constants.MAP_3.getImage(), -mapStartX, -mapStartY, 0);

		} else if (Constants.USER_CURRENT_MAP_ID == 3) {
			if (Constants.MAP_4.isNull()) {
				Constants.MAP_4.loadImage();
				Constants.BUNKER_4.loadImage();
			}
			Constants.BUNKER = Constants.BUNKER_4;
			GraphicsUtil.drawBitmap(canvas, Constants.MAP_4.getImage(), -mapStartX, -mapStartY, 0);

		} else if (Constants.USER_CURRENT_MAP_ID == 4) {
			if (Constants.MAP_5.isNull()) {
				Constants.MAP_5.loadImage();
				Constants.BUNKER_5.loadImage();
			}
			Constants.BUNKER = Constants.BUNKER_5;
			GraphicsUtil.drawBitmap(canvas, Constants.MAP_5.getImage(), -mapStartX, -mapStartY, 0);

		} else if (Constants.USER_CURRENT_MAP_ID == 5) {
			if (Constants.MAP_6.isNull()) {
				Constants.MAP_6.loadImage();
				Constants.BUNKER_6.loadImage();

			}
			Constants.BUNKER = Constants.BUNKER_6;
			GraphicsUtil.drawBitmap(canvas, Constants.MAP_6.getImage(), -mapStartX, -mapStartY, 0);

		} else if (Constants.USER_CURRENT_MAP_ID == 6) {
			if (Constants.MAP_7.isNull()) {
				Constants.MAP_7.loadImage();
				Constants.BUNKER_4.loadImage();
			}
			Constants.BUNKER = Constants.BUNKER_4;
			GraphicsUtil.drawBitmap(canvas, Constants.MAP_7.getImage(), -mapStartX, -mapStartY, 0);

		} else if (Constants.USER_CURRENT_MAP_ID == 7) {
			if (Constants.MAP_8.isNull()) {
				Constants.MAP_8.loadImage();
				Constants.BUNKER_8.loadImage();

			}
			Constants.BUNKER = Constants.BUNKER_8;
			GraphicsUtil.drawBitmap(canvas, Constants.MAP_8.getImage(), -mapStartX, -mapStartY, 0);
		} else if (Constants.USER_CURRENT_MAP_ID == 8) {
			if (Constants.MAP_9.isNull()) {
				Constants.MAP_9.loadImage();
				Constants.BUNKER_9.loadImage();
			}
			Constants.BUNKER = Constants.BUNKER_9;
			GraphicsUtil.drawBitmap(canvas, Constants.MAP_9.getImage(), -mapStartX, -mapStartY, 0);

		} else if (Constants.USER_CURRENT_MAP_ID == 9) {
			if (Constants.MAP_10.isNull()) {
				Constants.MAP_10.loadImage();
				Constants.BUNKER_10.loadImage();
			}
			Constants.BUNKER = Constants.BUNKER_10;
			GraphicsUtil.drawBitmap(canvas, Constants.MAP_10.getImage(), -mapStartX, -mapStartY, 0);
		}
		// Ids 10 to 14 are tested in a second chain. Each id matches at most one branch, so at
		// most one map is drawn per frame.
		if (Constants.USER_CURRENT_MAP_ID == 10) {
			if (Constants.MAP_11.isNull()) {
				Constants.MAP_11.loadImage();
				Constants.BUNKER_6.loadImage();

			}
			Constants.BUNKER = Constants.BUNKER_6;
			GraphicsUtil.drawBitmap(canvas, Constants.MAP_11.getImage(), -mapStartX, -mapStartY, 0);

		} else if (Constants.USER_CURRENT_MAP_ID == 11) {
			if (Constants.MAP_12.isNull()) {
				Constants.MAP_12.loadImage();
				Constants.BUNKER_4.loadImage();

			}
			Constants.BUNKER = Constants.BUNKER_4;
			GraphicsUtil.drawBitmap(canvas, Constants.MAP_12.getImage(), -mapStartX, -mapStartY, 0);

		} else if (Constants.USER_CURRENT_MAP_ID == 12) {
			if (Constants.MAP_13.isNull()) {
				Constants.MAP_13.loadImage();
				Constants.BUNKER_13.loadImage();

			}
			Constants.BUNKER = Constants.BUNKER_13;
			GraphicsUtil.drawBitmap(canvas, Constants.MAP_13.getImage(), -mapStartX, -mapStartY, 0);

		} else if (Constants.USER_CURRENT_MAP_ID == 13) {
			if (Constants.MAP_14.isNull()) {
				Constants.MAP_14.loadImage();
				Constants.BUNKER_4.loadImage();

			}
			Constants.BUNKER = Constants.BUNKER_4;
			GraphicsUtil.drawBitmap(canvas, Constants.MAP_14.getImage(), -mapStartX, -mapStartY, 0);

		} else if (Constants.USER_CURRENT_MAP_ID == 14) {
			if (Constants.MAP_15.isNull()) {
				Constants.MAP_15.loadImage();
				Constants.BUNKER_10.loadImage();

			}
			Constants.BUNKER = Constants.BUNKER_10;
			GraphicsUtil.drawBitmap(canvas, Constants.MAP_15.getImage(), -mapStartX, -mapStartY, 0);

		}
		canvas.restore();
	}

	// Draws a scaled-down overview of the current map: path tiles, spawn arrows and the bunker.
	public void paintLoadingMap(Canvas canvas, Paint paint) {

		// Uses the shorter screen side minus three sixteenths of it as a margin, divided by the
		// column count. Example: a 480-pixel side gives 480 >> 4 = 30, so 480 - 90 = 390, and with
		// 13 columns tileSize is 30.
		int tileSize = MenuScreen.isHeightLessThanWidth() ? (Constants.SCREEN_HEIGHT - (Constants.SCREEN_HEIGHT >> 4) * 3)
				/ Constants.TOTOAL_NUMBER_OF_TILE_COLUMNS : (Constants.SCREEN_WIDTH - (Constants.SCREEN_WIDTH >> 4) * 3)
				/ Constants.TOTOAL_NUMBER_OF_TILE_COLUMNS;
		int mapWidth = tileSize * Constants.TOTOAL_NUMBER_OF_TILE_COLUMNS;
		int mapHeight = tileSize * Constants.TOTOAL_NUMBER_OF_TILE_ROW;
		// Centres the preview on screen by subtracting half the map size from half the screen
		// size.
		int startX = (Constants.SCREEN_WIDTH >> 1) - (mapWidth >> 1);
		int startY = (Constants.SCREEN_HEIGHT >> 1) - (mapHeight >> 1);
		paint.setColor(0xFF918265);
		GraphicsUtil.fillRect(startX, startY, mapWidth, mapHeight, canvas, paint);
		// Each path tile is drawn darker over the base fill. The row array is indexed with the
		// same i as the column array, so it must be at least as long.
		for (int i = 0; i < TowerEngine.getInstance().getWaveCreator().getCurrentMapCharacterPathCol().length; i++) {
			paint.setColor(0xFF8B5126);
			GraphicsUtil.fillRect((float) ((TowerEngine.getInstance().getWaveCreator().getCurrentMapCharacterPathCol()[i] * tileSize) + startX),
					(float) ((TowerEngine.getInstance().getWaveCreator().getCurrentMapCharacterPathRow()[i] * tileSize) + startY), (float) tileSize, (float) tileSize, canvas,
					paint);

		}
		// Only the first two spawn points get arrows, and the second is drawn only when the column
		// array has two or more entries. On map 5 the second spawn point always gets an up arrow,
		// shifted by half the side arrow's height.
		if (Constants.USER_CURRENT_MAP_ID == 5) {
			if (TowerEngine.getInstance().getWaveCreator().getCurrentMapSpawnPointRow()[0] != Constants.TOTOAL_NUMBER_OF_TILE_ROW - 1) {
				GraphicsUtil.drawBitmap(canvas, Constants.SIDE_ARROW.getImage(),
						(TowerEngine.getInstance().getWaveCreator().getCurrentMapSpawnPointCol()[0] * tileSize) + startX,
						(TowerEngine.getInstance().getWaveCreator().getCurrentMapSpawnPointRow()[0] * tileSize) + startY + ((tileSize >> 1) - (Constants.SIDE_ARROW.getHeight() >> 1)),
						0);
				if (TowerEngine.getInstance().getWaveCreator().getCurrentMapSpawnPointCol().length >= 2) {
					GraphicsUtil.drawBitmap(
							canvas,
							Constants.UP_ARROW.getImage(),
							(TowerEngine.getInstance().getWaveCreator().getCurrentMapSpawnPointCol()[1] * tileSize) + startX + (Constants.SIDE_ARROW.getHeight() >> 1),
							((TowerEngine.getInstance().getWaveCreator().getCurrentMapSpawnPointRow()[1] * tileSize) + startY)
									+ ((tileSize >> 1) - Constants.SIDE_ARROW.getHeight()), 0);
				}
			}
		} else {
			// A first spawn point off the bottom row gets side arrows centred vertically in their
			// tiles. One on the bottom row gets up arrows centred horizontally instead.
			if (TowerEngine.getInstance().getWaveCreator().getCurrentMapSpawnPointRow()[0] != Constants.TOTOAL_NUMBER_OF_TILE_ROW - 1) {
				GraphicsUtil.drawBitmap(canvas, Constants.SIDE_ARROW.getImage(),
						(TowerEngine.getInstance().getWaveCreator().getCurrentMapSpawnPointCol()[0] * tileSize) + startX,
						(TowerEngine.getInstance().getWaveCreator().getCurrentMapSpawnPointRow()[0] * tileSize) + startY + ((tileSize >> 1) - (Constants.SIDE_ARROW.getHeight() >> 1)),
						0);
				if (TowerEngine.getInstance().getWaveCreator().getCurrentMapSpawnPointCol().length >= 2) {
					GraphicsUtil.drawBitmap(canvas, Constants.SIDE_ARROW.getImage(),
							(TowerEngine.getInstance().getWaveCreator().getCurrentMapSpawnPointCol()[1] * tileSize) + startX,
							((TowerEngine.getInstance().getWaveCreator().getCurrentMapSpawnPointRow()[1] * tileSize) + startY)
									+ ((tileSize >> 1) - (Constants.SIDE_ARROW.getHeight() >> 1)), 0);
				}
			} else {
				GraphicsUtil.drawBitmap(canvas, Constants.UP_ARROW.getImage(),
						(TowerEngine.getInstance().getWaveCreator().getCurrentMapSpawnPointCol()[0] * tileSize) + startX + ((tileSize >> 1) - (Constants.UP_ARROW.getWidth() >> 1)),
						(TowerEngine.getInstance().getWaveCreator().getCurrentMapSpawnPointRow()[0] * tileSize) + startY, 0);
				if (TowerEngine.getInstance().getWaveCreator().getCurrentMapSpawnPointCol().length >= 2) {
					GraphicsUtil.drawBitmap(canvas, Constants.UP_ARROW.getImage(),
							(TowerEngine.getInstance().getWaveCreator().getCurrentMapSpawnPointCol()[1] * tileSize) + startX + ((tileSize >> 1) - (Constants.UP_ARROW.getWidth() >> 1)),
							(TowerEngine.getInstance().getWaveCreator().getCurrentMapSpawnPointRow()[1] * tileSize) + startY, 0);
				}
			}

		}
		// The icon's top is set half its height above a reference line. On maps 2, 3, 4, 5 and 14
		// at level 8 or lower, that line is the bottom of the target tile. At later levels it is
		// the top of the tile, and on other maps it is the tile centre. Example with tileSize 30
		// and icon height 40: tile top + 10, tile top - 20, and tile top - 5.
		if (Constants.USER_CURRENT_MAP_ID == 14 || Constants.USER_CURRENT_MAP_ID == 5 || Constants.USER_CURRENT_MAP_ID == 4 || Constants.USER_CURRENT_MAP_ID == 3
				|| Constants.USER_CURRENT_MAP_ID == 2) {
			if (Constants.USER_CURRENT_LEVEL_ID <= 8) {
				GraphicsUtil.drawBitmap(
						canvas,
						Constants.BUNKER_ICON.getImage(),
						(TowerEngine.getInstance().getWaveCreator().getCurrentMapTargetCol() * tileSize) + (startX),
						(TowerEngine.getInstance().getWaveCreator().getCurrentMapTargetRow() * tileSize) + startY
								- ((Constants.BUNKER_ICON.getImage().getHeight() >> 1) - (tileSize)), 0);
			} else {
				GraphicsUtil.drawBitmap(canvas, Constants.BUNKER_ICON.getImage(),
						(TowerEngine.getInstance().getWaveCreator().getCurrentMapTargetCol() * tileSize) + (startX),
						(TowerEngine.getInstance().getWaveCreator().getCurrentMapTargetRow() * tileSize) + startY
								- ((Constants.BUNKER_ICON.getImage().getHeight() >> 1)), 0);
			}
		} else {
			GraphicsUtil.drawBitmap(canvas, Constants.BUNKER_ICON.getImage(),
					(TowerEngine.getInstance().getWaveCreator().getCurrentMapTargetCol() * tileSize) + (startX),
					(TowerEngine.getInstance().getWaveCreator().getCurrentMapTargetRow() * tileSize) + (startY)
							- ((Constants.BUNKER_ICON.getImage().getHeight() >> 1) - (tileSize >> 1)), 0);
		}

	}

	/**
	 * Advances the pending weapon each frame, but only in planting state. Nothing happens when no
	 * weapon is pending.
	 */
	public void updateBackground() {
		if (TowerEngine.getEngineState() == Constants.INGAME_WEAPON_PLANTING_STATE) {
			if (weapon != null) {
				weapon.updateWeapon();
			}
		}
	}

	public GTantra getBgTantra() {
		return bgTantra;
	}

	public TileMapInfo getBgTileInfo() {
		return bgTileInfo;
	}

	/**
	 * Returns the same field as getWeaponIfPalnting, which is null when nothing is being placed.
	 */
	public Weapon getPlantingWeapon() {
		return weapon;
	}

	public void setMapStartX(int mapStartX) {
		this.mapStartX = mapStartX;
	}

	public int getMapStartX() {
		return mapStartX;
	}

	public void setMapStartY(int mapStartY) {
		this.mapStartY = mapStartY;
	}

	public int getMapStartY() {
		return mapStartY;
	}

	public WeaponPopup getWeaponPopup() {
		return weaponPopup;
	}

	/**
	 * A gameAction of Integer.MAX_VALUE makes the whole call do nothing. Pointer release passes
	 * keyCode Integer.MAX_VALUE with gameAction 0 instead, so it does get through. The fire
	 * branches are tried in order: upgrade popup, then weapon popup, then planting. Cursor
	 * movement is handled after them in the same call.
	 */
	public void keyPressedBackground(int keyCode, int gameAction) {

		// This branch opens the upgrade popup only outside placement mode, and only when a planted
		// weapon sits under the cursor. isMachineAlreadyPlanted must run before plantedWeaponIndex is read,
		// because it sets that index. Mines never open the upgrade popup.
		if (gameAction != Integer.MAX_VALUE) {
			if (TowerEngine.getEngineState() != Constants.INGAME_WEAPON_PLANTING_STATE
					&& Util.isFirePressed(keyCode, gameAction)
					&& isMachineAlreadyPlanted()) {
				if (plantedWeaponIndex != -1) {
					// This return leaves the whole method, so arrow handling is also skipped for
					// this call.
					if (engine.getWeaponVector().elementAt(plantedWeaponIndex) instanceof MinesWeapon) {
						return;
					}
					engine.getWeaponUpgradePopup().initPopup((Weapon) engine.getWeaponVector().elementAt(plantedWeaponIndex));
					TowerEngine.setEngineState(Constants.INGAME_WEAPON_UPGRADE_POPUP);
				}
			} else if (Util.isFirePressed(keyCode, gameAction)
					&& (Constants.INGAME_WAVE_COMING == TowerEngine
							.getEngineState() || Constants.INGAME_PLAYING_STATE == TowerEngine
							.getEngineState())
					&& (engine.isOnPlantableTile() || engine
							.isOnCharacterPathTile(Constants.CURSOR_CURRENT_COL_TILE,
									Constants.CURSOR_CURRENT_ROW_TILE))) {

				// A path tile selects the fighter and mines popup. That case returns without
				// changing engine state and without moving the cursor.
				if (TowerEngine.getInstance().isOnCharacterPathTile(Constants.CURSOR_CURRENT_COL_TILE, Constants.CURSOR_CURRENT_ROW_TILE)) {
					TowerEngine.isFighterMinesPopup = true;
				} else {
					TowerEngine.isFighterMinesPopup = false;
				}

				if (TowerEngine.isFighterMinesPopup) {
					weaponPopup.fillWeaponFighterAndMinesPopup(TowerEngine
							.getInstance().getAvailableWeapons());
					return;
				} else {
					weaponPopup.fillWeaponPopup(TowerEngine.getInstance()
							.getAvailableWeapons());
					// Preselects entry 1 of the freshly filled list.
					weaponPopup.setIteamSelectedIndex(1);
					// The help popup is shown only while isWeaponPopupHelp is set and not all
					// weapon help is over. Clearing the flag and saving with saveRMS(-1) makes it
					// a one-time step. If the last available weapon is the final weapon, the state
					// is then set straight to the popup state, replacing the help state set just
					// above. Otherwise the popup state is only queued as the next state.
					if (TowerEngine.isAllWeaponHelpOver || !TowerEngine.isWeaponPopupHelp) {
						TowerEngine.setEngineState(Constants.INGAME_WEAPON_POPUP_STATE);
					} else {
						TowerEngine
								.setEngineState(Constants.INGAME_WEAPON_POPUP_HELP);
						TowerEngine.getInstance().setIsFirstHelpOver(true);
						TowerEngine.isWeaponPopupHelp = false;
						TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(-1);
						if ( engine.getWeaponPopup().getLastAvailableWeapon() != ( Constants.TOTAL_WEAPON_COUNT  - 1) ) {
							TowerEngine.setNextEngineState(Constants.INGAME_WEAPON_POPUP_STATE);
						} else {
							TowerEngine.setEngineState(Constants.INGAME_WEAPON_POPUP_STATE);
						}
					}

				}
			} else if (Util.isFirePressed(keyCode, gameAction)
					&& TowerEngine.getEngineState() == Constants.INGAME_WEAPON_PLANTING_STATE) {
				keyPressedWeapon(keyCode, gameAction);
			}

			// Cursor moves are clamped to columns 0 to count-1 and rows 0 to count-1. They run
			// even after a fire branch, so one call can act and move.
			if (Util.isRightPressed(gameAction)) {
				if (Constants.CURSOR_CURRENT_COL_TILE < Constants.TOTOAL_NUMBER_OF_TILE_COLUMNS - 1) {
					Constants.CURSOR_CURRENT_COL_TILE++;
				}
			}
			if (Util.isLeftPressed(gameAction)) {
				if (Constants.CURSOR_CURRENT_COL_TILE > 0) {
					Constants.CURSOR_CURRENT_COL_TILE--;
				}
			}
			if (Util.isDownPressed(gameAction)) {
				if (Constants.CURSOR_CURRENT_ROW_TILE < Constants.TOTOAL_NUMBER_OF_TILE_ROW - 1) {
					Constants.CURSOR_CURRENT_ROW_TILE++;
				}
			}
			if (Util.isUpPressed(gameAction)) {
				if (Constants.CURSOR_CURRENT_ROW_TILE > 0) {
					Constants.CURSOR_CURRENT_ROW_TILE--;
				}
			}
		}
	}

	/**
	 * Plants the pending weapon only on fire, only when its tile is valid, and only when no weapon
	 * already sits under the cursor. The position is stored in map pixels, for example column 3
	 * with 40-pixel tiles gives machineX 120. Every planted weapon joins the engine's weapon
	 * vector. Non-mines are also placed through binaryInsertion, and mines are also added to the
	 * engine's mines list.
	 */
	public void keyPressedWeapon(int keyCode, int gameAction) {

		if (Util.isFirePressed(keyCode, gameAction)) {
			if (weapon != null && weapon.isIsStandinTileValid()
					&& !isMachineAlreadyPlanted()) {
				weaponPopup.buyWeapon(true);
				weapon.setIsMachinePanted(true);
				weapon.setIsWeaponLocked(false);
				weapon.setMachineX(Constants.CURSOR_CURRENT_COL_TILE
						* Constants.TILE_WIDTH);
				weapon.setMachineY(Constants.CURSOR_CURRENT_ROW_TILE
						* Constants.TILE_HEIGHT);
				engine.getWeaponVector().addElement(weapon);

				if (!(weapon instanceof MinesWeapon)) {
					BinaryInsertionSort.binaryInsertion(weapon);
				} else {
					TowerEngine.getInstance().getMines().addElement(weapon);
				}
				// For selected index 7 in the normal popup, or index 1 in the fighter and mines
				// popup, the engine state is left unchanged. For every other index the engine
				// leaves planting state.
				if ((!TowerEngine.isFighterMinesPopup && weaponPopup
						.getIteamSelectedIndex() != 7)
						|| (TowerEngine.isFighterMinesPopup && weaponPopup
								.getIteamSelectedIndex() != 1)) {
					// The first plant ever marks first help as over, saves it, and moves to
					// wave-coming state. rectX is moved off to the left only when no wave-coming
					// state is current or two states back and the wave-incoming banner is not
					// painting.
					if (!TowerEngine.getInstance().isIsFirstHelpOver()) {
						if (TowerEngine.getPrevPrevoiusEngineState() != Constants.INGAME_WAVE_COMING && TowerEngine.getEngineState() != Constants.INGAME_WAVE_COMING && !TowerEngine.getInstance().waveIncomingShouldPaint()) {
							TowerEngine.getInstance().rectX = -TowerEngine.getInstance().rectwidth;
						}
						TowerEngine.getInstance().setIsFirstHelpOver(true);
						TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(-1);
						TowerEngine.setEngineState(Constants.INGAME_WAVE_COMING);
					} else {
						// Wave-coming state is entered only when the wave is complete and neither
						// of the two earlier states was wave coming. Otherwise play resumes.
						if (TowerEngine.getInstance().getWaveCreator()
								.isWaveComplete()
								&& (TowerEngine.getPrevPrevoiusEngineState() != Constants.INGAME_WAVE_COMING && TowerEngine.getEnginePreviousState() != Constants.INGAME_WAVE_COMING)) {

							// The hold timer restarts from 0 only when it has not yet reached
							// WAVE_INCOMING_TIME and the previous state was not the air blast.
							if (TowerEngine.holdWaveComingTimerTick < Constants.WAVE_INCOMING_TIME && TowerEngine.getEnginePreviousState() != Constants.INGAME_WEAPON_AIR_BLAST) {
								TowerEngine.holdWaveComingTimerTick = 0;
							}

							TowerEngine.setEngineState(Constants.INGAME_WAVE_COMING);
						} else {
							TowerEngine.setEngineState(Constants.INGAME_PLAYING_STATE);
						}

					}
				}
				// Cleared so updateBackground and pointer release ignore it, and the next
				// placement must go through createWeaponObject again.
				weapon = null;
				SoundManager.getInstance().playSound(SoundManager.SOUND_PLACES_ITEAMS);

			}
		}

	}

	/**
	 * Compares weapon positions in map pixels with the cursor position minus the camera offset. As
	 * a side effect, plantedWeaponIndex is set to the matching index, or to -1 when no weapon matches.
	 */
	public boolean isMachineAlreadyPlanted() {

		for (int i = 0; i < engine.getWeaponVector().size(); i++) {
			Weapon weapon = (Weapon) engine.getWeaponVector().elementAt(i);
			// machineX and machineY are stored in map pixels by keyPressedWeapon. The loop stops
			// at the first weapon whose position matches.
			if ((weapon.getMachineX() == engine.getCursor().getX() - Constants.CAMERA.getCamX())
					&& (weapon.getMachineY() == engine.getCursor().getY() - Constants.CAMERA.getCamY())) {
				plantedWeaponIndex = i;
				return true;
			}
		}
		plantedWeaponIndex = -1;
		return false;
	}

	/**
	 * Reads the weapon id of the selected popup entry and builds the matching weapon into the
	 * pending field. An id that matches no branch leaves the field unchanged. A fighter is not
	 * left pending but planted at once through createFighter.
	 */
	public void createWeaponObject() {
		if (((PopupObjects) weaponPopup.getPoupVector().elementAt(weaponPopup.getIteamSelectedIndex())).getWeaponID() == Constants.WEAPON_ID_MMG) {
			weapon = new GunWeapon(engine, TowerEngine.getInstance().getgTantraWeapon());
		}
		if (((PopupObjects) weaponPopup.getPoupVector().elementAt(weaponPopup.getIteamSelectedIndex())).getWeaponID() == Constants.WEAPON_ID_SLOWER) {
			weapon = new SlowerWeapon(engine, TowerEngine.getInstance().getgTantraWeapon());
		}
		if (((PopupObjects) weaponPopup.getPoupVector().elementAt(weaponPopup.getIteamSelectedIndex())).getWeaponID() == Constants.WEAPON_ID_FIRE_BLOWER) {
			weapon = new FireBlowerWeapon(engine, TowerEngine.getInstance().getgTantraWeapon(), gTantraEffects);
		}
		if (((PopupObjects) weaponPopup.getPoupVector().elementAt(weaponPopup.getIteamSelectedIndex())).getWeaponID() == Constants.WEAPON_ID_BOM_TOWER) {
			weapon = new BomTowerWeapon(engine, TowerEngine.getInstance().getgTantraWeapon(), gTantraEffects);
		}
		if (((PopupObjects) weaponPopup.getPoupVector().elementAt(weaponPopup.getIteamSelectedIndex())).getWeaponID() == Constants.WEAPON_ID_LASER) {
			weapon = new LaserWeapon(engine, TowerEngine.getInstance().getgTantraWeapon());
		}
		if (((PopupObjects) weaponPopup.getPoupVector().elementAt(weaponPopup.getIteamSelectedIndex())).getWeaponID() == Constants.WEAPON_ID_MISSILE_LAUNCHER) {
			weapon = new MissileLaunchWeapon(engine, TowerEngine.getInstance().getgTantraWeapon(), gTantraEffects);
		}
		if (((PopupObjects) weaponPopup.getPoupVector().elementAt(weaponPopup.getIteamSelectedIndex())).getWeaponID() == Constants.WEAPON_ID_FIGHTER) {
			TowerEngine.getInstance().getWaveCreator().usingFighter();
			// Screen height is divided by the height of module 0 of the vehicle graphics. The
			// fighter count is screen height divided by half the fighter image height, made odd by
			// adding one. Example: a 480-pixel screen and 60-pixel fighter give 480 / 30 = 16,
			// which becomes 17.
			int paintingFighterHeight = Constants.SCREEN_HEIGHT / TowerEngine.getInstance().getgTantraWaveVehicals().getModuleHeight(0);
			int totalFighter = Constants.SCREEN_HEIGHT / (Constants.FIGHTER.getHeight() >> 1);
			if (totalFighter % 2 == 0) {
				totalFighter = totalFighter + 1;
			}
			createFighter(totalFighter, paintingFighterHeight);
		}

		if (((PopupObjects) weaponPopup.getPoupVector().elementAt(weaponPopup.getIteamSelectedIndex())).getWeaponID() == Constants.WEAPON_ID_MINES) {
			// createMine is called straight after construction, before the mine can be placed.
			weapon = new MinesWeapon(engine, TowerEngine.getInstance().getgTantraWeapon(), gTantraEffects);
			((MinesWeapon) weapon).createMine();
		}
	}

	public Weapon getWeaponIfPalnting() {
		return weapon;
	}

	public void setWeapon(Weapon weapon) {
		this.weapon = weapon;
	}

	/**
	 * Builds a fighter that is already planted and unlocked, with machineY at the map's full pixel
	 * height, which is the bottom edge of the tile grid. It goes into the weapon vector and
	 * through addTOSortedPosition rather than binaryInsertion. The pending field is cleared
	 * afterwards, so the fighter is never left pending.
	 */
	public void createFighter(int totalFighter, int paintingFighterHeight) {
		weapon = new FighterWeapon(engine, TowerEngine.getInstance().getgTantraWeapon(), TowerEngine.getInstance().getgTantraWaveVehicals());
		weapon.setIsMachinePanted(true);
		weapon.setIsWeaponLocked(false);
		weapon.setMachineY(Constants.TILE_HEIGHT * Constants.TOTOAL_NUMBER_OF_TILE_ROW);
		((FighterWeapon) weapon).setPaintingFighter(paintingFighterHeight);
		((FighterWeapon) weapon).setmiddleFighter(totalFighter);
		engine.getWeaponVector().addElement(weapon);
		BinaryInsertionSort.addTOSortedPosition(weapon);
		weapon = null;

	}

	/**
	 * Adds the camera offset to the screen point to get map pixels, then lets the tile map turn
	 * those into the cursor's column and row.
	 */
	public void handledPointerPressedBackground(int x, int y) {
		Constants.CURSOR_CURRENT_COL_TILE = bgTileInfo
				.getCurrentCol(x + Constants.CAMERA.getCamX());
		Constants.CURSOR_CURRENT_ROW_TILE = bgTileInfo
				.getCurrentRow(y + Constants.CAMERA.getCamY());
	}

	/**
	 * In planting state with a pending weapon, the weapon is updated at the new tile. If that tile
	 * is valid it is planted through the fire path, and the method returns either way. In planting
	 * state with no pending weapon, neither block runs.
	 */
	public void handledPointerRelasedBeckground(int x, int y) {
		Constants.CURSOR_CURRENT_COL_TILE = bgTileInfo
				.getCurrentCol(x + Constants.CAMERA.getCamX());
		Constants.CURSOR_CURRENT_ROW_TILE = bgTileInfo
				.getCurrentRow(y + Constants.CAMERA.getCamY());

		if (TowerEngine.getEngineState() == Constants.INGAME_WEAPON_PLANTING_STATE) {
			if (weapon != null) {
				weapon.updateWeapon();
				if (weapon.isIsStandinTileValid()) {
					keyPressedBackground(Integer.MAX_VALUE, 0);
				}
				return;
			}
		}
		if (TowerEngine.getEngineState() != Constants.INGAME_WEAPON_PLANTING_STATE) {
			if(isTouchHappened==false){
				isTouchHappened=true;
			}

			keyPressedBackground(Integer.MAX_VALUE, 0);
		}
	}

	/**
	 * Forwards the drag with keyCode 0 and y as gameAction.
	 */
	public void handledPointerDraggedBackground(int y) {
		keyPressedBackground(0, y);
	}

	// Scrolls the camera one step towards the given position; returns true once both axes have arrived.
	public boolean updateMap(int cameraX, int cameraY) {
		// Each axis reports done when it is already at its target or snaps to it during this call.
		// The method returns true only when both axes are done in the same call.
		boolean isXDone = false;
		boolean isYDone = false;

		// The rightmost and lowest camera offsets at which the screen still lies inside the tile
		// grid.
		int maxMapWidth = Constants.TILE_WIDTH
				* Constants.TOTOAL_NUMBER_OF_TILE_COLUMNS - Constants.SCREEN_WIDTH;
		int maxMapHeight = Constants.TILE_HEIGHT
				* Constants.TOTOAL_NUMBER_OF_TILE_ROW - Constants.SCREEN_HEIGHT;

		// One step is a quarter tile height on both axes. Example with 40-pixel tiles: the step is
		// 10, so from 100 towards 75 the offset goes to 90, then 80, then snaps to 75.
		int scrollingSppedX = Constants.TILE_HEIGHT >> 2;
		int scrollingSppedY = Constants.TILE_HEIGHT >> 2;

		// Moving left or up snaps straight to the target when one more step would pass it or fall
		// to 0 or below.
		if (cameraX < mapStartX) {
			isXDone = false;
			if (mapStartX - scrollingSppedX > cameraX
					&& mapStartX - scrollingSppedX > 0) {
				mapStartX = mapStartX - scrollingSppedX;
			} else {
				isXDone = true;
				mapStartX = cameraX;
			}
		} else {
			// When scrolling right stops, the position is set to cameraX, at most maxMapWidth.
			if (cameraX > mapStartX) {
				isXDone = false;
				if (mapStartX + scrollingSppedX < cameraX
						&& mapStartX + scrollingSppedX < maxMapWidth) {
					mapStartX = mapStartX + scrollingSppedX;
				} else {
					isXDone = true;
					mapStartX = Math.min(cameraX, maxMapWidth);
				}
			} else {
				isXDone = true;
			}
		}

		// The vertical axis follows the same steps, but when scrolling down stops it snaps to
		// cameraY without the Math.min bound used on the horizontal axis.
		if (cameraY < mapStartY) {
			isYDone = false;
			if (mapStartY - scrollingSppedY > cameraY
					&& mapStartY - scrollingSppedY > 0) {
				mapStartY = mapStartY - scrollingSppedX;
			} else {
				isYDone = true;
				mapStartY = cameraY;
			}
		} else {
			if (cameraY > mapStartY) {
				isYDone = false;
				if (mapStartY + scrollingSppedY < cameraY
						&& mapStartY + scrollingSppedY < maxMapHeight) {
					mapStartY = mapStartY + scrollingSppedX;
				} else {
					isYDone = true;
					mapStartY = cameraY;
				}
			} else {
				isYDone = true;
			}
		}

		Constants.CAMERA.setCameraX(mapStartX);
		Constants.CAMERA.setCameraY(mapStartY);

		if (isXDone && isYDone) {

			return true;
		} else {

			return false;
		}
	}

	/**
	 * Draws the animated highlight on the popup's highlighting tile, shifted by the camera into
	 * screen coordinates. It is shown while the first planting help is unfinished, or during first
	 * help on level 0, wave 0. The hand animation two tiles to the left appears only until first
	 * help is over.
	 */
	public void drawHighlightedCursor(Canvas canvas, Paint paint) {
		if (!TowerEngine.isFirstWeaponPlantingHelpOver
				|| (!TowerEngine.getInstance().isIsFirstHelpOver()
						&& Constants.USER_CURRENT_LEVEL_ID == 0 && Constants.USER_CURRENT_WAVE_ID == 0)) {
			TowerEngine
					.getInstance()
					.getWeaponPopup()
					.getgAnimHighlightedTile()
					.render(canvas,
							TowerEngine.getInstance().getWeaponPopup()
									.getHighlightingTileX()
									- Constants.CAMERA.getCamX(),
							TowerEngine.getInstance().getWeaponPopup()
									.getHighlightingTileY()
									- Constants.CAMERA.getCamY(), 0, true, paint);

			if (!TowerEngine.getInstance().isIsFirstHelpOver()) {
				TowerEngine
						.getInstance()
						.getWeaponPopup()
						.getgAnimRightHand()
						.render(canvas,
								TowerEngine.getInstance().getWeaponPopup()
										.getHighlightingTileX()
										- (Constants.TILE_WIDTH * 2)
										- Constants.CAMERA.getCamX(),
								TowerEngine.getInstance().getWeaponPopup()
										.getHighlightingTileY()
										- Constants.CAMERA.getCamY(), 0, true,
								paint);
			}
		}
	}

}
