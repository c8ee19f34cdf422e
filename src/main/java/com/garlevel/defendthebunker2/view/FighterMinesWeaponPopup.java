/*
 * Runs the in-game slide-out panel that offers the fighter and mine weapons, together with the
 * tutorial hands that teach their use. init lays out one or two icons by level, and
 * resetSlidingPopup sets the closed slide position; each paint calls update, which moves slidingX
 * toward the open or closed stop. A press selects an icon and checks its price, and a release
 * charges for it: the fighter is placed at once, while a mine is created on press, dragged with
 * the pointer and planted on release if its tile is valid. Tutorial progress lives in static flags
 * saved through saveRMS(0) and in per-instance hand flags.
 */
package com.garlevel.defendthebunker2.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerDefenderMidlet;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.BinaryInsertionSort;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.LineCoordinets;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.Utility.Util;
import com.garlevel.defendthebunker2.view.Weapon.FighterWeapon;
import com.garlevel.defendthebunker2.view.Weapon.MinesWeapon;
import com.garlevel.defendthebunker2.view.Weapon.Weapon;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;
import com.garlevel.inventrylayer.custom.ShopConstance;
import com.garlevel.inventrylayer.custom.ShopManager;

/**
 * One shared instance is built on the first getInstance call. Its constructor runs init, which
 * reads sprite sizes from TowerEngine, so the engine's sprite sets must already be loaded by then.
 */
public class FighterMinesWeaponPopup {

	/**
	 * These equal the slot numbers the code compares against as literals: 0 for the fighter and 1
	 * for the mines.
	 */
	public static final int ID_FIGHTER = 0;
	public static final int ID_MINES = 1;

	// Icons.
	private GTantra gTantraWeapons;
	private GAnim gAnimHandDown, gAnimHandUp;
	private LineCoordinets lineCoordinets;
	private final int FRAME_ID_HAND_DOWN = 20;
	private final int FRAME_ID_WEAPON_FIGHTER = 36;
	private final int FRAME_ID_WEAPON_MINES = 37;
	private final int WEAPON_COUNT = 2;
	/**
	 * Indexed by slot, with entry 0 for the fighter and entry 1 for the mines; init pairs each
	 * active frame with the inactive frame at the same index.
	 */
	private final int[] ACTIVE_WEAPONS_FRAME_ID = { Constants.POPUP_WEAPON_FIGHTER_AVAILABLE_FRAME_ID, Constants.POPUP_WEAPON_MINES_AVAILABLE_FRAME_ID };
	private final int[] INACTIVE_WEAPONS_FRAME_ID = { Constants.POPUP_WEAPON_FIGHTER_UN_AVAILABLE_FRAME_ID, Constants.POPUP_WEAPON_MINES_UN_AVAILABLE_FRAME_ID };
	/**
	 * weapons, weaponsX and weaponsY are parallel arrays of the same length, set by init. weapons
	 * stays null below level 7, and paint, update and the pointer handlers then return at once.
	 */
	private PopupObjects[] weapons;
	private int[] weaponsX;
	private int[] weaponsY;

	// Popup bg.
	private int paddingHorizontal = 0;
	private int popupStartX, popupStartY, popupWidth, popupHeight;
	/**
	 * Last touch point in screen pixels; the dragged mine is painted and planted there.
	 */
	private int pointerPressedX = 0, pointerPressedY = 0;
	private boolean isPointerPressed = false;
	private int frameIconWidth, frameIconHeight, frameTextWidth,
			frameTextHeight;
	protected int textX, textY;

	/**
	 * Slot index of the chosen icon, or -1 after reset. buyWeapon prices by this value, so a press
	 * must set it before the matching release.
	 */
	private int lastWeaponSelectedId = 0;
	/**
	 * Holds only a MinesWeapon between calls, because createFighter clears it right after queuing
	 * the fighter; paint, update and getCalculatedX/Y cast it to MinesWeapon on that basis.
	 */
	private Weapon weapon = null;
	private static FighterMinesWeaponPopup instance;
	/**
	 * Per-instance hand flags for the mines tutorial, kept apart from the static minesHelp*Shown
	 * flags that are saved with saveRMS.
	 */
	private boolean minesHelp1HandShown = false, minesHelp2HandShown = false;
	/**
	 * Cached icon positions filled lazily by updateXY; 0 means not yet computed.
	 */
	private int xFighter = 0, yFighter = 0, xMines = 0, yMines = 0;

	public static FighterMinesWeaponPopup getInstance() {
		if (instance == null) {
			instance = new FighterMinesWeaponPopup();
		}
		return instance;
	}

	public void setLastWeaponSelectedId(int lastWeaponSelectedId) {
		this.lastWeaponSelectedId = lastWeaponSelectedId;
	}

	private FighterMinesWeaponPopup() {
		init();
	}

	/**
	 * Builds the layout from sprite sizes: popup height comes from frame 0, icon size from the
	 * fighter frame, and padding is an eighth of the icon width. With a 64-pixel icon, padding is
	 * 8, and above level 7 popupWidth = 2*(64+8)+8 = 152, with icons at x0 and x0+72.
	 */
	public void init() {
		gTantraWeapons = TowerEngine.getInstance().getgTantraWeaponPopup();
		gAnimHandDown = new GAnim(TowerEngine.getInstance()
				.getgTantraWaveVehicals(), Constants.ANIM_ID_HELP_HAND_DOWN);
		gAnimHandUp = new GAnim(TowerEngine.getInstance()
				.getgTantraWaveVehicals(), Constants.ANIM_ID_HELP_HAND_UP);
		lineCoordinets = new LineCoordinets();

		popupHeight = gTantraWeapons.getFrameHeight(0);
		// slidingBtnWidth is set by resetSlidingPopup further down, so this reads the value left
		// by any earlier init, which is 0 on the first run.
		popupStartX = slidingBtnWidth + (slidingBtnWidth >> 1);
		popupStartY = Constants.SCREEN_HEIGHT - popupHeight
				- Constants.WEAPON_POPUP_BOTTOM_PADDING;

		frameIconWidth = gTantraWeapons
				.getFrameWidth(FRAME_ID_WEAPON_FIGHTER);
		frameIconHeight = gTantraWeapons
				.getFrameHeight(FRAME_ID_WEAPON_FIGHTER);
		paddingHorizontal = frameIconWidth >> 3;
		weapons = null;
		// Level 7 offers the fighter only; later levels add the mines in slot 1.
		if (Constants.USER_CURRENT_LEVEL_ID == 7) {
			weapons = new PopupObjects[1];
			weaponsX = new int[1];
			popupWidth = weapons.length
					* (frameIconWidth + paddingHorizontal) + paddingHorizontal;
			weaponsX[0] = popupStartX + paddingHorizontal;
			weaponsY = new int[1];
			weaponsY[0] = popupStartY;

			weapons[0] = new PopupObjects(gTantraWeapons,
					ACTIVE_WEAPONS_FRAME_ID[0], INACTIVE_WEAPONS_FRAME_ID[0],
					Constants.COST_FIGHTER, Constants.WEAPON_ID_FIGHTER);
		} else if (Constants.USER_CURRENT_LEVEL_ID > 7) {
			weapons = new PopupObjects[2];
			weaponsX = new int[2];
			popupWidth = weapons.length
					* (frameIconWidth + paddingHorizontal) + paddingHorizontal;
			weaponsX[0] = popupStartX + paddingHorizontal;
			weaponsX[1] = weaponsX[0] + frameIconWidth + paddingHorizontal;
			weaponsY = new int[2];
			weaponsY[0] = popupStartY;
			weaponsY[1] = popupStartY;

			weapons[0] = new PopupObjects(gTantraWeapons,
					ACTIVE_WEAPONS_FRAME_ID[0], INACTIVE_WEAPONS_FRAME_ID[0],
					Constants.COST_FIGHTER, Constants.WEAPON_ID_FIGHTER);
			weapons[1] = new PopupObjects(gTantraWeapons,
					ACTIVE_WEAPONS_FRAME_ID[1], INACTIVE_WEAPONS_FRAME_ID[1],
					Constants.COST_MINES, Constants.WEAPON_ID_MINES);
		}

		// Runs after popupWidth is known, because the closed slide position is derived from it.
		resetSlidingPopup();
		int[] rect = new int[4];
		// The first two entries of the returned rect become the anchor for the cost text.
		gTantraWeapons.getCollisionRect(2, rect, 0);
		textX = rect[0];
		textY = rect[1];
	}

	public void reset() {
		weapon = null;
		lastWeaponSelectedId = -1;
	}

	/**
	 * Advances the slide through update on each paint. It then draws the toggle arrow, every icon
	 * offset by slidingX with its cost, the selection box on the chosen slot and a plus sign on
	 * unavailable icons.
	 */
	public void paint(Canvas c, Paint p) {
		if (weapons == null) {
			return;
		}
		update();
		if (!isPopupOpen) {
			TowerEngine
					.getInstance()
					.getgTantraWeaponPopup()
					.DrawFrame(
							c,
							Constants.POPUP_ARROW_RIGHT_ACTIVE,
							slidingBtnX, popupStartY + slidingBtnY, 0);
		} else {
			TowerEngine
					.getInstance()
					.getgTantraWeaponPopup()
					.DrawFrame(
							c,
							Constants.POPUP_ARROW_LEFT_ACTIVE,
							slidingBtnX, popupStartY + slidingBtnY, 0);
		}
		for (int i = 0; i < weapons.length; i++) {
			PopupObjects weapon = weapons[i];
			weapon.paintWeapon(c, slidingX + weaponsX[i], weaponsY[i], p);

			// Cost for mines and fighter
			weapon.renderCostTextFighterMines(c, slidingX + weaponsX[i],
					weaponsY[i], p);
			if (lastWeaponSelectedId == i) {
				gTantraWeapons.DrawFrame(c, Constants.POPUP_WEAPON_SELECTION_BOX, slidingX + weaponsX[i],
						weaponsY[i], 0);
			}

			// The plus sign sits against the icon's right edge at iconX + frame width - sign
			// width; a 64-pixel frame and a 16-pixel sign give iconX + 48.
			if (weapon.getWeaponID() == Constants.WEAPON_ID_FIGHTER && !weapon.isWeaponAvailable()) {
				c.drawBitmap(Constants.PLUS_SIGN.getImage(),
						(slidingX + weaponsX[i])
								+ weapon.getgTantraPopup().getFrameWidth(
										weapon.getActiveWeaponFrameID())
								- Constants.PLUS_SIGN.getWidth(),
						weaponsY[i], p);
			} else if (weapon.getWeaponID() == Constants.WEAPON_ID_MINES
					&& !weapon.isWeaponAvailable()) {
				c.drawBitmap(Constants.PLUS_SIGN.getImage(),
						(slidingX + weaponsX[i])
								+ weapon.getgTantraPopup().getFrameWidth(
										weapon.getActiveWeaponFrameID())
								- Constants.PLUS_SIGN.getWidth(),
						weaponsY[i], p);
			}
		}

		// A mine being dragged follows the last pointer position until a release plants it or
		// drops it.
		if (weapon != null) {
			((MinesWeapon) weapon).updateWeaponPlanting(pointerPressedX,
					pointerPressedY);
			((MinesWeapon) weapon).paintWeaponPlating(c, p,
					pointerPressedX, pointerPressedY);
		}
	}

	/**
	 * slidingX moves by SLIDING_SPEED per call and snaps to the end stop on the step that would
	 * pass it, then the flags flip. With popupHeight 80 the step is 20, so closing from 0 to -208
	 * takes ten steps to -200 and snaps on the eleventh call.
	 */
	public void update() {
		if (weapons == null) {
			return;
		}
		if (isPopupClosing) {
			if ((slidingX - SLIDING_SPEED) > slidingMinX) {
				slidingX = slidingX - SLIDING_SPEED;
			} else {
				slidingX = slidingMinX;
				isPopupClosing = false;
				isPopupOpen = false;
			}
		} else if (isPopupOpening) {
			if ((slidingX + SLIDING_SPEED) < slidingMaxX) {
				slidingX = slidingX + SLIDING_SPEED;
			} else {
				slidingX = slidingMaxX;
				isPopupOpening = false;
				isPopupOpen = true;
			}
		}
		if (weapon != null) {
			((MinesWeapon) weapon).updateWeaponPlanting(pointerPressedX,
					pointerPressedY);
		}
	}

	private boolean isWeaponActive() {
		return true;
	}

	private boolean isWeaponAvailableForLevel() {
		return true;
	}

	/**
	 * A press only selects an icon and checks affordability with buyWeapon(false); no cost is
	 * taken here. Inside the loop, the local weapon is the icon and not the dragged-weapon field.
	 */
	public void pointerPressed(int x, int y) {

		pointerPressedX = x;
		pointerPressedY = y;
		isPointerPressed = true;
		if (weapons == null) {
			return;
		}
		if (Util.isInRect(slidingBtnX, popupStartY, slidingBtnWidth
				+ (slidingBtnWidth >> 1), popupHeight, x, y)) {
			isPointerPressed = true;
		}

		for (int i = 0; i < weapons.length; i++) {
			PopupObjects weapon = weapons[i];
			if (Util.isInRect((slidingX + weaponsX[i]), weaponsY[i],
					frameIconWidth, popupHeight, x, y)) {
				lastWeaponSelectedId = i; // for selection effect

				// Fighter: an unaffordable press resets the selection to -1, so the matching
				// release cannot buy it.
				if (i == 0) {
					if (buyWeapon(false)) {
						lastWeaponSelectedId = i;
					} else {
						reset();
					}
				} else if (i == 1) {
					lastWeaponSelectedId = i;
					if (buyWeapon(false)) {
						Constants.CURSOR_CURRENT_COL_TILE = TowerEngine
								.getInstance().getBackground().getBgTileInfo()
								.getCurrentCol(getCalculatedX(x));
						Constants.CURSOR_CURRENT_ROW_TILE = TowerEngine
								.getInstance().getBackground().getBgTileInfo()
								.getCurrentRow(getCalculatedY(y));
						weaponCreator(i);
						// Outside the mines tutorial, choosing mines directly marks both mines
						// help steps as shown, in the instance and static flags, and saves them
						// with saveRMS(0).
						if (TowerEngine.getEngineState() != Constants.INGAME_HELP_MINES_STATE) {
							getInstance().setMinesHelp1HandShown(true);
							getInstance().setMinesHelp2HandShown(true);
							minesHelp1Shown = minesHelp2Shown = true;
							TowerDefenderMidlet.getTowerDefenderMidlet()
									.saveRMS(0);
						}

						TowerEngine.setEngineState(Constants.INGAME_WEAPON_PLANTING_STATE);
					} else {
						reset();
					}
				}

				// Tapping an icon whose weapon is unavailable switches the canvas to the shop,
				// flags the shop as opened from in-game, and stops the sound.
				if (weapon.getWeaponID() == Constants.WEAPON_ID_FIGHTER && !weapon.isWeaponAvailable()
						|| (weapon.getWeaponID() == Constants.WEAPON_ID_MINES && !weapon
								.isWeaponAvailable())) {
					TowerCanvas.isShopCalledFromMainMenu = false;
					TowerCanvas.getInstance().setCanvasGameState(Constants.SHOP_STATE);
					ShopManager.isPkgCalledFromIngame = true;
					SoundManager.getInstance().stopSound();

				}
			}
		}
	}

	/**
	 * Converts a screen x to a world x by adding the camera offset, less the dragged mine's extra
	 * offset when a mine exists. For example, x 100, camX 300 and extraX 20 give 380.
	 */
	public int getCalculatedX(int x) {
		if (weapon != null) {
			x = x + Constants.CAMERA.getCamX()
					- ((MinesWeapon) weapon).getExtraX();
		} else {
			x = x + Constants.CAMERA.getCamX();
		}
		return x;
	}

	/**
	 * Same conversion as getCalculatedX, on the vertical axis.
	 */
	public int getCalculatedY(int y) {
		if (weapon != null) {
			y = y + Constants.CAMERA.getCamY()
					- ((MinesWeapon) weapon).getExtraY();
		} else {
			y = y + Constants.CAMERA.getCamY();
		}
		return y;
	}

	/**
	 * Returns true when the release was consumed, meaning the slider button was hit, a mine was
	 * planted or a fighter was bought.
	 */
	public boolean pointerReslease(int x, int y) {
		pointerPressedX = x;
		pointerPressedY = y;
		isPointerPressed = false;
		if (weapons == null) {
			return false;
		}
		// The hit area covers the arrow strip at the left edge. During the fighter or mines help
		// the popup can be opened but not closed.
		if (Util.isInRect(slidingBtnX, popupStartY, slidingBtnWidth
				+ (slidingBtnWidth >> 1), popupHeight, x, y)) {
			if (isPopupOpen) {
				if (TowerEngine.getEngineState() != Constants.INGAME_HELP_FIGHTER_STATE
						&& TowerEngine.getEngineState() != Constants.INGAME_HELP_MINES_STATE) {
					isPopupClosing = true;
				}
			} else if (!isPopupOpen) {
				isPopupOpening = true;
			}
			return true;
		}
		// Releasing a dragged mine: plant it on a valid tile or drop it
		if (lastWeaponSelectedId == 1) {
			// Planting charges 250 through buyWeapon(true) only when the mine stands on a valid
			// tile; otherwise the mine is dropped and nothing is charged.
			if (weapon != null) {
				if (((MinesWeapon) weapon).isIsStandinTileValid()
						&& buyWeapon(true)) {
					Constants.CURSOR_CURRENT_COL_TILE = TowerEngine
							.getInstance().getBackground().getBgTileInfo()
							.getCurrentCol(getCalculatedX(x));
					Constants.CURSOR_CURRENT_ROW_TILE = TowerEngine
							.getInstance().getBackground().getBgTileInfo()
							.getCurrentRow(getCalculatedY(y));
					weaponPlantingProcess(lastWeaponSelectedId);
					reset();

					// Each release advances the mines tutorial by one step. The first sets
					// minesHelp1Shown, a later one sets minesHelp2Shown once hand 1 has been
					// shown, and each change is saved.
					if (!minesHelp1Shown) {
						minesHelp1Shown = true;
						TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(0);
					} else if (!minesHelp2Shown
							&& getInstance().isMinesHelp1HandShown()
							&& minesHelp1Shown) {
						minesHelp2Shown = true;
						getInstance().setMinesHelp2HandShown(true);
						TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(0);
					}

					getInstance().setMinesHelp1HandShown(true);

					SoundManager.getInstance().playSound(SoundManager.SOUND_PLACES_ITEAMS);
					TowerEngine.setEngineState(Constants.INGAME_PLAYING_STATE);
					return true;
				} else {
					// This branch does not return, so the icon loop below still runs for the same
					// release.
					weapon = null;
					lastWeaponSelectedId = -1;

					if (!minesHelp1Shown) {
						minesHelp1Shown = true;
						TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(0);
					} else if (!minesHelp2Shown
							&& getInstance().isMinesHelp1HandShown()
							&& minesHelp1Shown) {
						minesHelp2Shown = true;
						getInstance().setMinesHelp2HandShown(true);
						TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(0);
					}

					getInstance().setMinesHelp1HandShown(true);
					TowerEngine.setEngineState(Constants.INGAME_PLAYING_STATE);
				}
			}
		}
		// Only slot 0 acts on release: the fighter is paid for and created, and the engine
		// switches to the air blast state.
		for (int i = 0; i < weapons.length; i++) {
			if (Util.isInRect((slidingX + weaponsX[i]), weaponsY[i],
					frameIconWidth, popupHeight, x, y)) {
				System.out.println("pointer relaesed");
				if (i == 0) {
					if (buyWeapon(true)) {
						weaponCreator(i);
						reset();
						SoundManager.getInstance().playSound(SoundManager.SOUND_PLACES_ITEAMS);
						TowerEngine.setEngineState(Constants.INGAME_WEAPON_AIR_BLAST);
						return true;
					}
				}

			}
		}
		return false;
	}

	public void pointerDragged(int x, int y) {
		pointerPressedX = x;
		pointerPressedY = y;
	}

	/**
	 * For the fighter, paintingFighter is the screen height divided by the height of module 0.
	 * middleFighter is the screen height divided by half the fighter image height, forced to an
	 * odd number, so a screen of 480 and a fighter of 60 give 480/30 = 16, raised to 17.
	 */
	private void weaponCreator(int id) {
		if (id == 0) {
			TowerEngine.getInstance().getWaveCreator().usingFighter();
			int paintingFighter = Constants.SCREEN_HEIGHT
					/ TowerEngine.getInstance().getgTantraWaveVehicals()
							.getModuleHeight(0);
			int middleFighter = Constants.SCREEN_HEIGHT
					/ (Constants.FIGHTER.getHeight() >> 1);
			middleFighter = (middleFighter % 2) == 0 ? middleFighter + 1
					: middleFighter;
			createFighter(middleFighter, paintingFighter);
		} else if (id == 1) {
			weapon = new MinesWeapon(TowerEngine.getInstance(),
					TowerEngine.getInstance().getgTantraWeapon(),
					TowerEngine.getInstance().getgTantraEffects());
			((MinesWeapon) weapon).createMine();
		}
	}

	/**
	 * Prices by lastWeaponSelectedId against SHOP_CURRENT_XP: 700 for slot 0 and 250 for slot 1.
	 * With isWeaponbuy false it only checks; with true it also calls isCoinsReduce with the cost.
	 * Any other id, including -1, returns false.
	 */
	public boolean buyWeapon(boolean isWeaponbuy) {
		if (lastWeaponSelectedId == 0) {
			if (ShopConstance.SHOP_CURRENT_XP >= 700) {
				if (isWeaponbuy) {
					ShopManager.getInstance().isCoinsReduce(700);
				}
				return true;
			}
		} else if (lastWeaponSelectedId == 1) {
			if (ShopConstance.SHOP_CURRENT_XP >= 250) {
				if (isWeaponbuy) {
					ShopManager.getInstance().isCoinsReduce(250);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing unless the weapon stands on a valid tile. Otherwise it fixes the weapon at the
	 * pointer's world position and adds it to the weapon vector. A mine goes into the mines list,
	 * any other weapon into the sorted draw order, and then the field is cleared.
	 */
	private void weaponPlantingProcess(int id) {
		if (weapon != null && (weapon.isIsStandinTileValid())) {
			weapon.setIsMachinePanted(true);
			weapon.setIsWeaponLocked(false);
			weapon.setMachineX(getCalculatedX(pointerPressedX));
			weapon.setMachineY(getCalculatedY(pointerPressedY));
			TowerEngine.getInstance().getWeaponVector().addElement(weapon);
			if (!(weapon instanceof MinesWeapon)) {
				BinaryInsertionSort.binaryInsertion(weapon);
			} else {
				TowerEngine.getInstance().getMines().addElement(weapon);
			}
			TowerEngine.setEngineState(Constants.INGAME_PLAYING_STATE);
			weapon = null;
			SoundManager.getInstance().playSound(SoundManager.SOUND_PLACES_ITEAMS);
		}
	}

	/**
	 * True when any weapon in the weapon vector sits exactly at the cursor position minus the
	 * camera offset.
	 */
	public boolean isMachineAlreadyPlanted() {
		for (int i = 0; i < TowerEngine.getInstance().getWeaponVector().size(); i++) {
			Weapon w = (Weapon) TowerEngine.getInstance().getWeaponVector()
					.elementAt(i);
			if (w.getMachineX() == TowerEngine.getInstance().getCursor()
					.getX()
					- Constants.CAMERA.getCamX()
					&& w.getMachineY() == TowerEngine.getInstance().getCursor()
							.getY() - Constants.CAMERA.getCamY()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The closed position hides the popup fully to the left at slidingMinX = -(popupWidth + button
	 * width + 3 paddings), so 152, 32 and 8 give -208; the open position is 0. The speed is a
	 * quarter of the popup height, and all slide flags are cleared.
	 */
	public void resetSlidingPopup() {
		slidingBtnWidth = TowerEngine.getInstance()
				.getgTantraWeaponPopup()
				.getFrameWidth(Constants.POPUP_ARROW_RIGHT_ACTIVE);
		slidingBtnHeight = TowerEngine
				.getInstance()
				.getgTantraWeaponPopup()
				.getFrameHeight(Constants.POPUP_ARROW_RIGHT_ACTIVE);
		slidingBtnX = (slidingBtnWidth >> 2);
		// Centres the arrow vertically within the popup height.
		slidingBtnY = (popupHeight >> 1) - (slidingBtnHeight >> 1);
		SLIDING_SPEED = (popupHeight >> 2);
		slidingMinX = -(popupWidth + slidingBtnWidth + paddingHorizontal * 3);
		slidingMaxX = 0;
		slidingX = slidingMinX;
		isPopupClosing = isPopupOpening = isPopupOpen = false;

	}

	/**
	 * Places the fighter at once: it is marked planted and unlocked, its y is set to the bottom
	 * edge of the tile map, and it is added to the weapon vector and the draw order. The field is
	 * cleared so paint and update never cast it to MinesWeapon.
	 */
	public void createFighter(int middleFighter, int paintingFighter) {
		weapon = new FighterWeapon(TowerEngine.getInstance(),
				TowerEngine.getInstance().getgTantraWeapon(), TowerEngine
						.getInstance().getgTantraWaveVehicals());
		weapon.setIsMachinePanted(true);
		weapon.setIsWeaponLocked(false);
		weapon.setMachineY((Constants.TOTOAL_NUMBER_OF_TILE_ROW)
				* Constants.TILE_HEIGHT);
		((FighterWeapon) weapon).setPaintingFighter(paintingFighter);
		((FighterWeapon) weapon).setmiddleFighter(middleFighter);
		TowerEngine.getInstance().getWeaponVector().addElement(weapon);
		BinaryInsertionSort.addTOSortedPosition(weapon);
		weapon = null;
	}

	/**
	 * slidingX runs from slidingMinX when closed to slidingMaxX, 0, when open, and is added to
	 * every icon x.
	 */
	private int slidingMinX = 0, slidingMaxX = 0, slidingX = 0,
			slidingBtnX = 0, slidingBtnY = 0, slidingBtnWidth = 0,
			slidingBtnHeight = 0, SLIDING_SPEED = 0;
	/**
	 * update acts on at most one of isPopupClosing and isPopupOpening per call, and checks closing
	 * first.
	 */
	private boolean isPopupOpen = false, isPopupClosing = false,
			isPopupOpening = false;

	public boolean isPopupOpen() {
		return isPopupOpen;
	}

	public boolean isPopupClosing() {
		return isPopupClosing;
	}

	public boolean isPopupOpening() {
		return isPopupOpening;
	}

	public void setPopupOpen(boolean isPopupOpen) {
		this.isPopupOpen = isPopupOpen;
	}

	public void setPopupOpening(boolean isPopupOpening) {
		this.isPopupOpening = isPopupOpening;
	}

	public boolean isMinesHelp1Showing() {
		return minesHelp1Shown;
	}

	/**
	 * Static tutorial progress, saved by saveRMS(0) and read by every caller of this class.
	 */
	public static boolean minesHelp1Shown = false;
	public static boolean figthterHelpShown = false;
	public static boolean minesHelp2Shown = false;

	/**
	 * Fills the cached position lazily. updateXY sets only the pair for the slot now selected, so
	 * this stays 0 until the fighter has been selected.
	 */
	private int getxFighter() {
		if (xFighter == 0) {
			updateXY();
		}
		return xFighter;
	}

	private int getyFighter() {
		return yFighter;
	}

	public int getxMines() {
		if (xMines == 0) {
			updateXY();
		}
		return xMines;
	}

	public int getyMines() {
		return yMines;
	}

	/**
	 * Reads weaponsX and weaponsY at the selected slot, so lastWeaponSelectedId must index within
	 * those arrays.
	 */
	private void updateXY() {
		if (lastWeaponSelectedId == 0) {
			xFighter = weaponsX[lastWeaponSelectedId];
			yFighter = weaponsY[lastWeaponSelectedId];
		} else if (lastWeaponSelectedId == 1) {
			xMines = weaponsX[lastWeaponSelectedId];
			yMines = weaponsY[lastWeaponSelectedId];
		}

	}

	/**
	 * Centres the down-hand over the fighter icon at icon x + (icon width - hand width)/2, with
	 * each half taken by a shift, and highlights that icon.
	 */
	public void paintFighterHelp(Canvas canvas, Paint paint) {
		int handIconWidth = TowerEngine.getInstance().getgTantraWaveVehicals()
				.getFrameWidth(FRAME_ID_HAND_DOWN);
		gAnimHandDown.renderSpecial(canvas, slidingX + weaponsX[0]
				+ ((frameIconWidth >> 1) - (handIconWidth >> 1)), weaponsY[0], 0, true,
				paint);
		gTantraWeapons
				.DrawFrame(canvas, Constants.POPUP_WEAPON_SELECTION_BOX, slidingX + weaponsX[0], weaponsY[0], 0);
	}

	/**
	 * While the line is unfinished, steps it by paddingHorizontal pixels each frame and draws the
	 * up-hand at the current point, which shows a drag from the mine icon to the target tile.
	 */
	private void paintDraggingHand(Canvas canvas, Paint paint) {
		if (lineCoordinets.lineOver == false) {
			lineCoordinets.UpdateLinePixels(paddingHorizontal);
			gAnimHandUp.renderSpecial(canvas,
					lineCoordinets.getiCurrentPixelX(),
					lineCoordinets.getiCurrentPixelY(), 0, true, paint);
		}
	}

	/**
	 * Tutorial step 1 targets the tile at column 14, row 4. It draws the planting cursor and the
	 * down-hand there in screen coordinates, highlights the mine icon and animates the drag hand.
	 */
	public void paintHelp1HandOnMinesTile(Canvas canvas, Paint paint) {
		int handWidth = TowerEngine.getInstance().getgTantraWaveVehicals()
				.getFrameWidth(FRAME_ID_HAND_DOWN);
		int tileX = Constants.TILE_WIDTH * 14;
		int tileY = Constants.TILE_HEIGHT * 4;
		TowerEngine
				.getInstance()
				.getCursor()
				.paintCursorPlanting(
						canvas,
						paint,
						(Constants.TILE_WIDTH >> 1) - (handWidth >> 1)
								+ tileX - Constants.CAMERA.getCamX(), tileY
								- Constants.CAMERA.getCamY());
		gAnimHandDown
				.renderSpecial(canvas, tileX
						+ ((Constants.TILE_WIDTH >> 1) - (handWidth >> 1))
						- Constants.CAMERA.getCamX(), tileY
						- Constants.CAMERA.getCamY(), 0, true, paint);

		// Weapons Item Mine
		gTantraWeapons.DrawFrame(canvas, Constants.POPUP_WEAPON_SELECTION_BOX, (slidingX + weaponsX[1]),
				weaponsY[1], 0);

		// Input dragging Item
		paintDraggingHand(canvas, paint);

	}

	/**
	 * Same as step 1 but for row 5, with the selection box drawn before the hand.
	 */
	public void paintHelp2HandOnMinesTile(Canvas canvas, Paint paint) {
		int handWidth = TowerEngine.getInstance().getgTantraWaveVehicals()
				.getFrameWidth(FRAME_ID_HAND_DOWN);

		int tileX = Constants.TILE_WIDTH * 14;
		int tileY = Constants.TILE_HEIGHT * 5;
		TowerEngine
				.getInstance()
				.getCursor()
				.paintCursorPlanting(
						canvas,
						paint,
						(Constants.TILE_WIDTH >> 1) - (handWidth >> 1)
								+ tileX - Constants.CAMERA.getCamX(), tileY
								- Constants.CAMERA.getCamY());

		gTantraWeapons.DrawFrame(canvas, Constants.POPUP_WEAPON_SELECTION_BOX, (slidingX + weaponsX[1]),
				weaponsY[1], 0);

		gAnimHandDown
				.renderSpecial(canvas, tileX
						+ ((Constants.TILE_WIDTH >> 1) - (handWidth >> 1))
						- Constants.CAMERA.getCamX(), tileY
						- Constants.CAMERA.getCamY(), 0, true, paint);

		// Input dragging Item

		paintDraggingHand(canvas, paint);
	}

	public boolean isMinesHelp1HandShown() {
		return minesHelp1HandShown;
	}

	public boolean isMinesHelp2HandShown() {
		return minesHelp2HandShown;
	}

	public void setMinesHelp1HandShown(boolean minesHelp1HandShown) {
		this.minesHelp1HandShown = minesHelp1HandShown;
	}

	public void setMinesHelp2HandShown(boolean minesHelp2HandShown) {
		this.minesHelp2HandShown = minesHelp2HandShown;
	}

	/**
	 * Hit test for the fighter tutorial tile at column 8, row 8, moved to screen space by
	 * subtracting the camera.
	 */
	public boolean isFighterHelpCorrectTilePressed(int x, int y) {
		int tileX = Constants.TILE_WIDTH * 8;
		int tileY = Constants.TILE_HEIGHT * 8;
		if (Util.isInRect(tileX - Constants.CAMERA.getCamX(), tileY
				- Constants.CAMERA.getCamY(), Constants.TILE_WIDTH,
				Constants.TILE_HEIGHT, x, y)) {
			return true;
		}
		return false;
	}

	/**
	 * Hit test for the first mines tutorial tile at column 14, row 4.
	 */
	public boolean isMinesHelpCorrectTilePressed1(int x, int y) {
		int tileX = Constants.TILE_WIDTH * 14;
		int tileY = Constants.TILE_HEIGHT * 4;
		if (Util.isInRect(tileX - Constants.CAMERA.getCamX(), tileY
				- Constants.CAMERA.getCamY(), Constants.TILE_WIDTH,
				Constants.TILE_HEIGHT, x, y)) {
			return true;
		}
		return false;
	}

	/**
	 * Hit test for the second mines tutorial tile at column 14, row 5.
	 */
	public boolean isMinesHelpCorrectTilePressed2(int x, int y) {
		int tileX = Constants.TILE_WIDTH * 14;
		int tileY = Constants.TILE_HEIGHT * 5;
		if (Util.isInRect(tileX - Constants.CAMERA.getCamX(), tileY
				- Constants.CAMERA.getCamY(), Constants.TILE_WIDTH,
				Constants.TILE_HEIGHT, x, y)) {
			return true;
		}
		return false;
	}

	/**
	 * Points the cursor tile at the fighter tutorial tile.
	 */
	public void setFighterHelpProperty() {

		Constants.CURSOR_CURRENT_COL_TILE = 8;
		Constants.CURSOR_CURRENT_ROW_TILE = 8;
	}

	/**
	 * Also sets lineOver, so the next camera update that moves the background restarts the drag
	 * line.
	 */
	public void setMinesHelpProperty1() {

		Constants.CURSOR_CURRENT_COL_TILE = 14;
		Constants.CURSOR_CURRENT_ROW_TILE = 4;
		lineCoordinets.lineOver = true;
	}

	public void setMinesHelpProperty2() {
		Constants.CURSOR_CURRENT_COL_TILE = 14;
		Constants.CURSOR_CURRENT_ROW_TILE = 5;
	}

	/**
	 * Each update method centres the camera on its own tutorial tile.
	 */
	public void updateFighter() {
		int fighterTileX = Constants.TILE_WIDTH * 8;
		int fighterTileY = Constants.TILE_HEIGHT * 8;
		updateForCamera(fighterTileX, fighterTileY);
	}

	public void updateMines1() {
		int minesTileX = Constants.TILE_WIDTH * 14;
		int minesTileY = Constants.TILE_HEIGHT * 4;
		updateForCamera(minesTileX, minesTileY);
	}

	public void updateMines2() {
		int minesTileX = Constants.TILE_WIDTH * 14;
		int minesTileY = Constants.TILE_HEIGHT * 5;
		updateForCamera(minesTileX, minesTileY);
	}

	/**
	 * Centres the camera on the tile and clamps only at 0. With 40-pixel tiles, tile x 14*40 = 560
	 * on an 800-wide screen gives camX 160, and tile y 4*40 = 160 on a 480-high screen gives -80,
	 * clamped to 0.
	 */
	private void updateForCamera(int tileX, int tileY) {
		int camXCal = tileX - (Constants.SCREEN_WIDTH >> 1);
		int camYCal = tileY - (Constants.SCREEN_HEIGHT >> 1);
		camXCal = camXCal <= 0 ? 0 : camXCal;
		camYCal = camYCal > 0 ? camYCal : 0;
		boolean ifBGUdpated = TowerEngine.getInstance().getBackground()
				.updateMap(camXCal, camYCal);
		// Restarts the drag line only after the background has actually moved. The line runs from
		// the mine icon's vertical centre to the bottom edge of the cursor tile, hence row + 1.
		if (lineCoordinets.lineOver
				&& (TowerEngine.getEngineState() == Constants.INGAME_WEAPON_PLANTING_STATE || TowerEngine
						.getEngineState() == Constants.INGAME_HELP_MINES_STATE)
				&& ifBGUdpated) {
			lineCoordinets.setLineParameters(slidingX + weaponsX[1], weaponsY[1]
					+ (frameIconHeight >> 1), Constants.CURSOR_CURRENT_COL_TILE
					* Constants.TILE_WIDTH - Constants.CAMERA.getCamX(),
					(Constants.CURSOR_CURRENT_ROW_TILE + 1)
							* Constants.TILE_HEIGHT - Constants.CAMERA.getCamY());
		}
	}
}
