/*
 * Runs the in-game side of a tower defence game as a state machine keyed on the static
 * engineState, which chooses what each update, paint, key press and pointer event does. loadEngine
 * must run first: it loads the sprite sheets and builds the popups, cursor, background and
 * WaveCreator that every other method reads, and a level is then brought in over several frames by
 * loadIngAmeResources. Each play-state update moves the enemies in waveCharacterVector, locks the
 * weapons in weaponVector onto enemies in range and removes finished enemies, settling score,
 * money and bunker health. Painting draws the map, mines, depth-sorted sprites from
 * BinaryInsertionSort, the bunker and overlays. WaveCreator reports finished waves and levels
 * through the onLevelsListner callbacks, and loop sounds follow per-frame counts of moving
 * vehicles and firing weapons.
 */
package com.garlevel.defendthebunker2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.adssdk.Analytics;
import com.garlevel.defendthebunker2.Levels.WaveCreator;
import com.garlevel.defendthebunker2.Levels.onLevelsListner;
import com.garlevel.defendthebunker2.Utility.BinaryInsertionSort;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.GameActivity;
import com.garlevel.defendthebunker2.Utility.ImageLoadInfo;
import com.garlevel.defendthebunker2.Utility.Resources;
import com.garlevel.defendthebunker2.Utility.SoundController;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.Utility.Util;
import com.garlevel.defendthebunker2.ingamepopup.PopupManager;
import com.garlevel.defendthebunker2.view.Background;
import com.garlevel.defendthebunker2.view.Characters.BikeCharacter;
import com.garlevel.defendthebunker2.view.Characters.BomberManCharacter;
import com.garlevel.defendthebunker2.view.Characters.Character;
import com.garlevel.defendthebunker2.view.Characters.HelicoptorCharacter;
import com.garlevel.defendthebunker2.view.Characters.SoldierCharacter;
import com.garlevel.defendthebunker2.view.Characters.TankCharacter;
import com.garlevel.defendthebunker2.view.Characters.VehicalCharacter;
import com.garlevel.defendthebunker2.view.Cursor;
import com.garlevel.defendthebunker2.view.FighterMinesWeaponPopup;
import com.garlevel.defendthebunker2.view.Menu.ChallengesMenu;
import com.garlevel.defendthebunker2.view.Menu.LostScreen;
import com.garlevel.defendthebunker2.view.Menu.MenuScreen;
import com.garlevel.defendthebunker2.view.Menu.WinScreen;
import com.garlevel.defendthebunker2.view.TopHud;
import com.garlevel.defendthebunker2.view.Weapon.AirBlast;
import com.garlevel.defendthebunker2.view.Weapon.Blast;
import com.garlevel.defendthebunker2.view.Weapon.BomTowerWeapon;
import com.garlevel.defendthebunker2.view.Weapon.ExternalBlasts;
import com.garlevel.defendthebunker2.view.Weapon.FighterWeapon;
import com.garlevel.defendthebunker2.view.Weapon.FireBlowerWeapon;
import com.garlevel.defendthebunker2.view.Weapon.GunWeapon;
import com.garlevel.defendthebunker2.view.Weapon.LaserWeapon;
import com.garlevel.defendthebunker2.view.Weapon.MinesWeapon;
import com.garlevel.defendthebunker2.view.Weapon.Missile;
import com.garlevel.defendthebunker2.view.Weapon.MissileLaunchWeapon;
import com.garlevel.defendthebunker2.view.Weapon.SlowerWeapon;
import com.garlevel.defendthebunker2.view.Weapon.Weapon;
import com.garlevel.defendthebunker2.view.WeaponPopup;
import com.garlevel.defendthebunker2.view.WeaponUpgradePopup;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.gtantra.TileMapInfo;
import com.garlevel.inventrylayer.custom.ShopConstance;
import com.garlevel.inventrylayer.custom.ShopManager;
import com.garlevel.localization.LocalizationManager;
import com.garlevel.miniframework.controls.ImageControl;

import java.util.Vector;

/**
 * The constructor stores the newest instance in contex, so getInstance and the static helpers
 * reach the engine without a reference being passed around; WaveCreator reaches it as its
 * listener, registered during level loading.
 */
public class TowerEngine implements onLevelsListner {

	/**
	 * Missile objects painted and updated each frame outside level loading; removeMissiles drops
	 * one once its blast animation is over, and loadWave empties the list when a new wave is
	 * loaded.
	 */
	private Vector missiles = new Vector();
	/**
	 * ExternalBlasts queued by addExternalBlast; each one's paint call is passed this list and
	 * returns true when it has removed itself from it.
	 */
	private Vector bombs = new Vector();
	/**
	 * MinesWeapon objects, also held in weaponVector; they are painted before the sorted sprites
	 * so they lie under enemies, and leave both lists once isMinesArePresent reports none left.
	 */
	private Vector mines = new Vector();
	/**
	 * Left edge of the wave-incoming banner; it starts at SCREEN_WIDTH, just off the right edge,
	 * and waveComingUpdate slides it left 10 pixels per update until the whole banner frame is on
	 * screen.
	 */
	public int rectX;
	/**
	 * Width of the localized wave label plus half the width of the wave number, set in
	 * resetEngine; the progression bar starts this far into the banner and is waveComingRectwidth
	 * minus this value wide.
	 */
	public int rectwidth;
	/**
	 * The starting value is replaced by 0 in resetEngine and by the level's money from WaveCreator
	 * during loading, so it only matters before the first reset.
	 */
	private int money = 50;
	private int score = 0;
	private Background background;

	private Cursor cursor;
	private WeaponPopup weaponPopup;
	private WeaponUpgradePopup weaponUpgradePopup;
	private Vector weaponVector;
	private GTantra gTantraWaveVehicals;
	public GTantra gTantraWeapon;
	private GTantra gTantraEffects;
	/**
	 * Bunker hits left in the level; each enemy that reaches the bunker takes one, and reaching 0
	 * starts the bunker blast and game over sequence in GameOverChack.
	 */
	public static int TOWER_HELTH = 1;
	private GTantra gTantraWaveCharacter;
	public GTantra gTantraWeaponPopup;
	/**
	 * Set by the constructor and returned by getInstance; it is null until an engine has been
	 * built.
	 */
	public static TowerEngine contex;
	public WaveCreator waveCreator;
	private GTantra bgTantra;
	private Vector waveCharacterVector;
	/**
	 * Tile highlight animation for drawPopup, created on the first tile-help popup and rendered
	 * from the next call on.
	 */
	private GAnim highlightedTile;
	/**
	 * Stops playWinSound from starting the win sound twice in one level; resetEngine clears it.
	 */
	private static boolean isWinSounPlay;

	/**
	 * Current in-game state, compared against the INGAME_ constants in every dispatch switch;
	 * static so the static setEngineState and getEngineState can reach it without an instance.
	 */
	private static int engineState;
	/**
	 * State the character help screen moves to when dismissed; chkForWeaponHelp sets it before
	 * showing the weapon help.
	 */
	private static int nextEngineState;
	/**
	 * setEnginePreviousState shifts this slot down into enginePrevPreviousState, which in turn is
	 * pushed into enginePrevPrevPreviousState, giving a three-deep history of left states.
	 */
	private static int enginePreviousState;
	private static int enginePrevPreviousState;
	private static int enginePrevPrevPreviousState;

	/**
	 * Time in milliseconds when the bunker last lost a point; the danger indicator is painted
	 * while the time since then stays below DANGER_SHOW_TIME.
	 */
	private long dangerHoldTime = 0;

	/**
	 * Depth of the black cut-scene bars during the fighter air blast; each paint in that state
	 * adds 5 while the result stays below FIGHTER_CUT_SCEAN.
	 */
	private int fighterCutSeanY = 0;
	private GAnim animDangerRight;
	private GAnim animDangerLeft;
	private GAnim animDangerUp;
	private GAnim animDangerDown;
	private GAnim animDangerCenter;
	private GAnim animHelpHandDown;
	private String waveString;
	private String waveNoString;
	private int rectY;
	private int rectHeight;
	public int waveComingRectwidth;
	private int dangerX;
	private AirBlast airBlast;
	/**
	 * Weapon count for the current level, read from WaveCreator in loadLevel and passed to the
	 * weapon popup when it is filled.
	 */
	private int availableWeapons = 1;
	/**
	 * Sprite sheet per character type index; loadEngine puts the soldier sheet at 0 and 1 and the
	 * vehicle sheet at 2 to 5, and the character help screen indexes it with the same type id as
	 * helth and speed.
	 */
	private GTantra[] gTantras = new GTantra[Constants.TOTAL_CHARACTERS_IN_GAME];
	// Character Properties
	private int helth[] = { 50, 180, 1000, 300, 5000, 600 };
	/**
	 * Equals the largest entry in helth, so the strongest character's health bar in the info popup
	 * fills the whole bar width.
	 */
	private int maxHelth = 5000;
	/**
	 * Per character type speed, indexed like helth; maxSpeed below equals its largest entry, 9, so
	 * the fastest type gets a full speed bar.
	 */
	private int speed[] = { 4, 4, 6, 9, 3, 5 };
	private int maxSpeed = 9;
	/**
	 * Enemies killed this level, counting only those removed without reaching the bunker; passed
	 * with WaveCreator.TOTAL_LEVEL_ENEMY to the win and lost screens.
	 */
	public static int killedCharacter;
	/**
	 * Set, not added to, by killingPoints to the points of the character type last killed.
	 */
	public static int killingPoints;

	private Blast bunkerBlast;

	/**
	 * Each flag makes the middle ad load at most once per level, on the bunker blast or on level
	 * completion; resetEngine clears both.
	 */
	private boolean gameOverAdShown;
	private boolean gameWinAdShown;

	/**
	 * Frames counted since the current wave was announced; the banner shows while it is below
	 * WAVE_INCOMING_TIME, and it is reset to 0 when a wave is announced and held at 0 while the
	 * wave-incoming help is up.
	 */
	public static int holdWaveComingTimerTick;
	/**
	 * Tutorial progress flags, static and written out through saveRMS when they change;
	 * resetEngine clears some of them again on early levels so those helps replay.
	 */
	public static boolean isFirstHelpOver;
	public static boolean isWaveComingHelpOver;
	public static boolean isFirstWeaponPlantingHelpOver;
	public static boolean isFirstWeaponUpgradeHelpOver;
	public static boolean isAllCharactersHelpOver;
	public static boolean isAllWeaponHelpOver;
	public static boolean isWeaponPopupHelp;
	public static boolean isFighterMinesPopup;
	public static boolean isLaserPurchased;

	/**
	 * Gate for loading step 4; set by the loading-screen paint or by a tap during loading, read
	 * and cleared in loadIngAmeResources; volatile so the write from one call path is seen by the
	 * other.
	 */
	private static volatile boolean isLevelLoadingComplete;
	public static boolean isMapLoaded;

	// engine states in which the loading counter is restarted
	private static int[] loadingState = { Constants.INGAME_LEVEL_LOADING };
	/**
	 * Current step of loadIngAmeResources, 0 to 10; step 10 puts it back to 0.
	 */
	private static int loadCounter;
	private static int maxScore;

	/**
	 * Last pointer position; the drag handler measures movement from it and moves it forward after
	 * each scroll step so scrolling follows the finger.
	 */
	private static int pointerPressedX;
	private static int pointerPressedY;
	/**
	 * Pixels a drag must move on either axis from the last position before it scrolls the map, so
	 * a slightly shaky tap is not read as a drag.
	 */
	private int DRAGG_DIFF = 10;
	/**
	 * Set when a drag scrolled the map; the next release clears it and is then ignored, so ending
	 * a drag does not also act as a tap.
	 */
	private boolean draggedHappened = false;

	/**
	 * Per-frame counts of live bikes, jeeps, tanks and helicopters, zeroed at the start of each
	 * play-state update; a count above zero keeps that vehicle's loop sound running.
	 */
	int bikeCunter = 0;
	int jeepCunter = 0;
	int tankCunter = 0;
	int helicoptorCunter = 0;

	/**
	 * Per-frame counts of machine guns, flame throwers and lasers holding a locked target, driving
	 * their loop sounds the same way.
	 */
	int mmgCunter = 0;
	int fireBlowerCunter = 0;
	int laserCunter = 0;

	/**
	 * Registers this object as the shared instance before any other method runs.
	 */
	public TowerEngine() {
		contex = this;
	}

	public boolean isGameOverAdsShown() {
		return gameOverAdShown;
	}

	public boolean isGameWinAdsShown() {
		return gameWinAdShown;
	}

	/**
	 * The sprite sheets are loaded first because the popups, cursor, background and WaveCreator
	 * built below take them, and resetEngine further down needs waveCreator, cursor and the
	 * vehicle sheet to exist.
	 */
	public void loadEngine() {
		gTantraWeapon = new GTantra();
		gTantraWeapon.Load(GTantra.getFileByteData("/weapons.GT",
				TowerDefenderMidlet.getInstance()), true);

		gTantraWaveVehicals = new GTantra();
		gTantraWaveVehicals.Load(GTantra.getFileByteData("/vehicales.GT",
				TowerDefenderMidlet.getInstance()), true);

		gTantraWeaponPopup = new GTantra();
		gTantraWeaponPopup
				.Load(GTantra.getFileByteData("/weapons_selection.GT",
						TowerDefenderMidlet.getInstance()), true);

		weaponPopup = new WeaponPopup(gTantraWeaponPopup);

		gTantraWaveCharacter = new GTantra();
		gTantraWaveCharacter.Load(GTantra.getFileByteData("/soldier.GT",
				TowerDefenderMidlet.getInstance()), true);

		gTantraEffects = new GTantra();
		gTantraEffects.Load(GTantra.getFileByteData("/effects.GT",
				TowerDefenderMidlet.getInstance()), true);

		cursor = new Cursor(gTantraWeaponPopup, this);
		background = new Background(bgTantra, weaponPopup, gTantraEffects, this);
		weaponUpgradePopup = new WeaponUpgradePopup(gTantraWeaponPopup);

		waveCharacterVector = new Vector();
		weaponVector = new Vector();

		waveCreator = new WaveCreator(gTantraWaveCharacter, gTantraWaveVehicals,
				gTantraEffects, background);
		FighterMinesWeaponPopup.getInstance().init();
		// Called only after every collection and helper it clears has been created, otherwise the
		// removeAllElements calls would meet null fields.
		resetEngine();

		bunkerBlast = new Blast(gTantraEffects, Constants.ANIM_EFFECTS_WEAPON_TANK_BLAST);
		airBlast = new AirBlast(gTantraEffects, Constants.ANIM_EFFECTS_WEAPON_TANK_BLAST);
		airBlast.crateBlast(1, 0, 0, 0, 0);

		// Character help indexes this array by type id, so the order here must match the helth and
		// speed arrays.
		gTantras[0] = gTantras[1] = gTantraWaveCharacter;
		gTantras[2] = gTantras[3] = gTantras[4] = gTantras[5] = gTantraWaveVehicals;

		// Makes the loading screen show the plain loading text until step 3 of loadIngAmeResources
		// has loaded the map.
		isMapLoaded = false;

		PopupManager.getInstance().loadRes();
	}

	/**
	 * Clears all per-level state: collections, the sorted sprite list, score, money, counters, HUD
	 * and result screens, then rebuilds the danger and help animations and the banner sizes. It
	 * runs from loadEngine, loading step 1, the reset state update and the game-over menu exit.
	 */
	private void resetEngine() {
		isWinSounPlay = false;
		gameOverAdShown = false;
		gameWinAdShown = false;
		score = 0;
		money = 0;
		// -1 means no wave has started; waveNoString two lines below is then "" + (-1 + 2), so the
		// banner size is measured with the number 1.
		Constants.USER_CURRENT_WAVE_ID = -1;
		waveCreator.getWave().removeAllElements();
		waveCharacterVector.removeAllElements();
		weaponVector.removeAllElements();
		missiles.removeAllElements();
		bombs.removeAllElements();
		mines.removeAllElements();
		// The sorted list holds the weapons and characters painted in depth order, so it has to be
		// emptied together with the vectors or sprites from the old level would still be drawn.
		BinaryInsertionSort.getvSortedEmoticons().removeAllElements();

		cursor.resetCursor();
		WinScreen.getInstance().reset();
		LostScreen.getInstance().reset();
		FighterMinesWeaponPopup.getInstance().init();
		FighterMinesWeaponPopup.getInstance().reset();
		TopHud.getInstance().reset();
		waveString = (String) LocalizationManager.getInstance().getVector()
				.elementAt(9);
		waveNoString = "" + (Constants.USER_CURRENT_WAVE_ID + 2);
		animDangerRight = new GAnim(gTantraWaveVehicals, Constants.ANIM_ID_DANGER_RIGHT);
		animDangerLeft = new GAnim(gTantraWaveVehicals, Constants.ANIM_ID_DANGER_LEFT);
		animDangerUp = new GAnim(gTantraWaveVehicals, Constants.ANIM_ID_DANGER_UP);
		animDangerDown = new GAnim(gTantraWaveVehicals, Constants.ANIM_ID_DANGER_DOWN);
		animDangerCenter = new GAnim(gTantraWaveVehicals, Constants.ANIM_ID_DANGER_ON_SCREEN);
		animHelpHandDown = new GAnim(gTantraWaveVehicals, Constants.ANIM_ID_HELP_HAND_DOWN);
		dangerX = Constants.SCREEN_WIDTH
				- gTantraWaveVehicals.getFrameWidth(Constants.FRAME_ID_DANGER);

		// Two font lines tall; the matching width adds half the number width, e.g. a label 60 wide
		// and a number 10 wide give rectwidth 65.
		rectHeight = Constants.FONT_INGAME_MENU.getFontHeight()
				+ Constants.FONT_INGAME_MENU.getFontHeight();
		rectwidth = Constants.FONT_INGAME_MENU.getStringWidth(waveString)
				+ (Constants.FONT_INGAME_MENU.getStringWidth(waveNoString) >> 1);
		waveComingRectwidth = gTantraWaveVehicals.getFrameWidth(Constants.FRAME_ID_WAVE_COMING);
		// Puts the banner just past the right edge so it slides in for the first wave.
		rectX = Constants.SCREEN_WIDTH;
		rectY = TopHud.getInstance().getTopHudHeight();

		// The first wave uses WAVE_1_INCOMING_TIME_STANDARD; updateEssential switches to
		// WAVE_INCOMING_TIME_STANDARD once the tick passes the first-wave value.
		Constants.WAVE_INCOMING_TIME = Constants.WAVE_1_INCOMING_TIME_STANDARD;
		System.out.println("in reset engine");
		setFbShearInvisible();

		killingPoints = killedCharacter = 0;
		WaveCreator.TOTAL_LEVEL_ENEMY = 0;
		// Level 0 replays the first tile, planting and upgrade helps, and levels 0 to 2 replay the
		// wave-incoming help.
		if (Constants.USER_CURRENT_LEVEL_ID == 0) {
			isFirstHelpOver = isFirstWeaponPlantingHelpOver = isFirstWeaponUpgradeHelpOver = false;
		}

		if (Constants.USER_CURRENT_LEVEL_ID < 3) {
			isWaveComingHelpOver = false;
		}

	}

	/**
	 * Routes a key to whatever owns the current state; while a level is loading keys are dropped
	 * so the stepwise load cannot be disturbed.
	 */
	public void keyPressed(int key, int keyAction) {
		// no key handling while a level is loading
		if (getEngineState() == Constants.INGAME_LEVEL_LOADING) {
			return;
		}
		switch (engineState) {
		case Constants.INGAME_PAUSE:
			keyHandledInGamePause(key, keyAction);
			break;
		case Constants.INGAME_WAVE_COMING:
		case Constants.INGAME_PLAYING_STATE:
			background.keyPressedBackground(key, keyAction);
			break;
		case Constants.INGAME_WEAPON_POPUP_STATE:
		case Constants.INGAME_HELP_MINES_STATE:
		case Constants.INGAME_HELP_FIGHTER_STATE:
			weaponPopup.keyPressedWeaponPopup(key, keyAction);
			break;
		// character info
		case Constants.INGAME_CHARACTER_HELP:
			// Leaves the character help only once a next state different from the current one has
			// been set, saving progress first.
			if (getNextEngineState() != engineState) {
				TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(-1);
				setEngineState(getNextEngineState());
			}
			break;
		// weapon info
		case Constants.INGAME_WEAPON_POPUP_HELP:
			// Nothing happens while the popup's selected index is 7; otherwise level 0 goes on to
			// the first tile help and later levels open the weapon popup refilled with
			// availableWeapons.
			if (weaponPopup.getIteamSelectedIndex() != 7) {
				if (Constants.USER_CURRENT_LEVEL_ID != 0) {
					weaponPopup.fillWeaponPopup(availableWeapons);
					setEngineState(Constants.INGAME_WEAPON_POPUP_STATE);
				} else {
					setEngineState(Constants.INGAME_FIRST_HELP_STATE);
				}
			}
			break;
		case Constants.INGAME_HELP_STATE:
			setEngineState(getEnginePreviousState());
			break;
		// Marks the first help done, saves it, preselects popup item 1 and moves the cursor onto
		// the tutorial tile before the weapon pick help starts.
		case Constants.INGAME_FIRST_HELP_STATE:
			if (!isFirstHelpOver) {
				TowerEngine.getInstance().setIsFirstHelpOver(true);
				TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(0);
				weaponPopup.setIteamSelectedIndex(1);
				Constants.CURSOR_CURRENT_COL_TILE = Constants.FIRST_HELP_HIGHLIGHTED_TILE_COL;
				Constants.CURSOR_CURRENT_ROW_TILE = Constants.FIRST_HELP_HIGHLIGHTED_TILE_ROW;
				setEngineState(Constants.INGAME_FIRST_WEAPON_HELP_STATE);
			}
			break;
		// No break here: the key is handled by the background and then falls through to the
		// upgrade popup handler below when that popup holds a weapon.
		case Constants.INGAME_WEAPON_PLANTING_STATE:
			background.keyPressedBackground(key, keyAction);
		case Constants.INGAME_WEAPON_UPGRADE_POPUP:
			if (weaponUpgradePopup.getWeapon() != null) {
				weaponUpgradePopup.keyPressed(key, keyAction);
			}
			break;
		// level won
		case Constants.INGAME_LEVEL_COMPLETE:
			// Right softkey starts the next level: the level id goes up by one, the wave id
			// returns to -1 and the loading state rebuilds everything over the next frames.
			if (Util.isRightSoftkeyPressed(key, keyAction)) {
				// Music only starts when the second menu entry reads "Sound On" and the canvas is
				// not on the logo or splash screen; the same check guards the other music restarts
				// below.
				if ("Sound On".equalsIgnoreCase("" + MenuScreen.getMenuString()[1])
						&& TowerCanvas.getInstance().getCanvasGameState() != Constants.LOGO_STATE
						&& TowerCanvas.getInstance().getCanvasGameState() != Constants.SPLASH_SCREEN_STATE) {
					SoundManager.getInstance().playSound(SoundManager.SOUND_TOWER_MUSIC, true);
				}
				isMapLoaded = false;
				Constants.USER_CURRENT_WAVE_ID = -1;
				Constants.USER_CURRENT_LEVEL_ID++;
				SoundManager.getInstance().stopSound();

				setEngineState(Constants.INGAME_LEVEL_LOADING);
			}
			// Left softkey leaves for the menu; soundReset also reloads the current level's map
			// and spawn points.
			if (Util.isLeftSoftkeyPressed(key, keyAction)) {
				Constants.USER_CURRENT_WAVE_ID = 0;

				if ("Sound On".equalsIgnoreCase("" + MenuScreen.getMenuString()[1])
						&& TowerCanvas.getInstance().getCanvasGameState() != Constants.LOGO_STATE
						&& TowerCanvas.getInstance().getCanvasGameState() != Constants.SPLASH_SCREEN_STATE) {
					SoundManager.getInstance().playSound(SoundManager.SOUND_TOWER_MUSIC, true);
				}
				soundReset();
				TowerCanvas.getInstance().setCanvasGameState(Constants.MENU_LOADING_STATE);
			}
			break;
		// all levels won
		case Constants.INGAME_ALL_LEVEL_COMPLETE:
			// Only the left softkey is handled here, returning to the menu.
			if (Util.isLeftSoftkeyPressed(key, keyAction)) {
				Constants.USER_CURRENT_WAVE_ID = 0;
				TowerCanvas.getInstance().setCanvasGameState(Constants.MENU_LOADING_STATE);
			}
			break;
		// level lost
		case Constants.INGAME_GAME_OVER:
			// Fire or right softkey retries the same level, since the level id is left unchanged
			// before loading.
			if (Util.isFirePressed(key, keyAction) || Util.isRightSoftkeyPressed(key, keyAction)) {
				if ("Sound On".equalsIgnoreCase("" + MenuScreen.getMenuString()[1])
						&& TowerCanvas.getInstance().getCanvasGameState() != Constants.LOGO_STATE
						&& TowerCanvas.getInstance().getCanvasGameState() != Constants.SPLASH_SCREEN_STATE) {
					SoundManager.getInstance().playSound(SoundManager.SOUND_TOWER_MUSIC, true);
				}
				isMapLoaded = false;

				SoundManager.getInstance().stopSound();
				setEngineState(Constants.INGAME_LEVEL_LOADING);
			} else if (Util.isLeftSoftkeyPressed(key, keyAction)) {
				// Left softkey clears the level state first, then resets sound and leaves for the
				// menu.
				resetEngine();

				if ("Sound On".equalsIgnoreCase("" + MenuScreen.getMenuString()[1])
						&& TowerCanvas.getInstance().getCanvasGameState() != Constants.LOGO_STATE
						&& TowerCanvas.getInstance().getCanvasGameState() != Constants.SPLASH_SCREEN_STATE) {
					SoundManager.getInstance().playSound(SoundManager.SOUND_TOWER_MUSIC, true);
				}
				soundReset();
				TowerCanvas.getInstance().setCanvasGameState(Constants.MENU_LOADING_STATE);
			}
			break;
		default:
			break;
		}
	}

	public void keyRepeated(int key, int keyAction) {
		// Repeated keys are treated as fresh presses, so holding a direction keeps moving the
		// cursor.
		keyPressed(key, keyAction);
	}

	/**
	 * Paints the current state and then, outside the full-screen states, the top HUD; the pause
	 * button is added only when no popup, help screen or pause menu covers play.
	 */
	public void enginePaint(Canvas c, Paint paint) {

		handleEnginePaint(c, paint);

		if (engineState != Constants.INGAME_GAME_OVER
				&& engineState != Constants.INGAME_LEVEL_COMPLETE
				&& engineState != Constants.INGAME_ALL_LEVEL_COMPLETE
				&& engineState != Constants.INGAME_LEVEL_LOADING
				&& engineState != Constants.INGAME_WEAPON_AIR_BLAST
				&& engineState != Constants.INGAME_TARGET_BLAST) {
			TopHud.getInstance().paint(c, paint);
			if (getEngineState() != Constants.INGAME_ALL_LEVEL_COMPLETE
					&& getEngineState() != Constants.INGAME_WEAPON_POPUP_STATE
					&& getEngineState() != Constants.INGAME_LEVEL_COMPLETE
					&& getEngineState() != Constants.INGAME_GAME_OVER
					&& TowerCanvas.getInstance().getCanvasGameState() != Constants.INGAME_PAUSE_MENU
					&& getEngineState() != Constants.INGAME_CHARACTER_HELP
					&& getEngineState() != Constants.INGAME_FIRST_HELP_STATE
					&& getEngineState() != Constants.INGAME_FIRST_WEAPON_HELP_STATE
					&& getEngineState() != Constants.INGAME_FIRST_WEAPON_UPGRADE_HELP_STATE
					&& getEngineState() != Constants.INGAME_WEAPON_POPUP_HELP) {
				// The button box and pause image share the bottom-right corner, positioned by the
				// box size so the image lands inside it.
				GraphicsUtil.drawBitmap(c, Constants.BUTTON_BOX.getImage(),
						(Constants.SCREEN_WIDTH)
								- Constants.BUTTON_BOX.getWidth(),
						(Constants.SCREEN_HEIGHT)
								- Constants.BUTTON_BOX.getHeight(), 0);
				GraphicsUtil
						.drawBitmap(
								c,
								Constants.PUASE_GAME.getImage(),
								(Constants.SCREEN_WIDTH)
										- Constants.BUTTON_BOX.getWidth(),
								(Constants.SCREEN_HEIGHT)
										- Constants.BUTTON_BOX.getHeight(), 0);
			}
		}

	}

	/**
	 * True while the tick is below WAVE_INCOMING_TIME; since the tick is only reset or
	 * incremented, setting that time to 0 makes this false at once.
	 */
	public boolean waveIncomingShouldPaint() {
		if (holdWaveComingTimerTick < Constants.WAVE_INCOMING_TIME) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isOnPlantableTileMachinePresent() {
		// Decided wholly by the background's planted-machine check, with no tile test.
		if (getBackground().isMachineAlreadyPlanted()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A tile can take a weapon when its layer-2 index at the cursor tile is PATH_BLOCKING_TILE_ID
	 * and the background reports no machine planted.
	 */
	public boolean isOnPlantableTile() {
		if (getBackground()
				.getBgTileInfo()
				.getTileIndex(Constants.CURSOR_CURRENT_COL_TILE,
						Constants.CURSOR_CURRENT_ROW_TILE, Constants.MAP_LAYER_ID_2) == Constants.PATH_BLOCKING_TILE_ID
				&& (!getBackground().isMachineAlreadyPlanted())) {
			return true;
		}
		return false;
	}

	/**
	 * The same test for a screen point: FighterMinesWeaponPopup turns the point into map
	 * coordinates, and the tile map turns those into a column and row.
	 */
	public boolean isOnPlantableTile(int positionInPressedX,
			int positionInPressedY) {
		int col = getInstance()
				.getBackground()
				.getBgTileInfo()
				.getCurrentCol(
						FighterMinesWeaponPopup.getInstance().getCalculatedX(
								positionInPressedX));
		int row = getInstance()
				.getBackground()
				.getBgTileInfo()
				.getCurrentRow(
						FighterMinesWeaponPopup.getInstance().getCalculatedY(
								positionInPressedY));
		if (getBackground().getBgTileInfo().getTileIndex(col, row, Constants.MAP_LAYER_ID_2) == Constants.PATH_BLOCKING_TILE_ID
				&& (!getBackground().isMachineAlreadyPlanted())) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true only when mines or fighters are available in the weapon popup, or a level is
	 * loading, and the layer-2 tile is one of the four walking tile ids.
	 */
	public boolean isOnCharacterPathTile(int Col, int Row) {
		boolean ret = false;
		if ((weaponPopup.isMinesFighterAvailable()
				|| TowerCanvas.getInstance().getCanvasGameState() == Constants.GAME_LOADING_STATE
				|| getEngineState() == Constants.INGAME_LEVEL_LOADING)) {
			if (getBackground().getBgTileInfo().getTileIndex(Col, Row, Constants.MAP_LAYER_ID_2) == Constants.PATH_WALKING_TILE_ID
					|| getBackground().getBgTileInfo().getTileIndex(Col, Row, Constants.MAP_LAYER_ID_2) == Constants.PATH_WALKING_ALTER_TILE_ID
					|| getBackground().getBgTileInfo().getTileIndex(Col, Row, Constants.MAP_LAYER_ID_2) == Constants.PATH_WALKING_YELLOW_ALTER_TILE_ID
					|| getBackground().getBgTileInfo().getTileIndex(Col, Row, Constants.MAP_LAYER_ID_2) == Constants.PATH_WALKING_MINES_PLANTABLE_TILE_ID) {
				ret = true;
			} else {
				ret = false;
			}
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * Screen-point version of the path test; the column and row are clamped first, e.g. a column
	 * of -2 becomes 0 and one past TOTOAL_NUMBER_OF_TILE_COLUMNS becomes that value.
	 */
	public boolean isOnCharacterPathTile(int positionInPressedX,
			int positionInPressedY, int totalColNo) {
		boolean ret = false;
		int col = getInstance()
				.getBackground()
				.getBgTileInfo()
				.getCurrentCol(
						FighterMinesWeaponPopup.getInstance().getCalculatedX(
								positionInPressedX));
		int row = getInstance()
				.getBackground()
				.getBgTileInfo()
				.getCurrentRow(
						FighterMinesWeaponPopup.getInstance().getCalculatedY(
								positionInPressedY));
		if (col > Constants.TOTOAL_NUMBER_OF_TILE_COLUMNS) {
			col = Constants.TOTOAL_NUMBER_OF_TILE_COLUMNS;
		} else if (col < 0) {
			col = 0;
		}
		if (row > Constants.TOTOAL_NUMBER_OF_TILE_ROW) {
			row = Constants.TOTOAL_NUMBER_OF_TILE_ROW;
		} else if (row < 0) {
			row = 0;
		}
		if (weaponPopup.isMinesFighterAvailable()
				|| TowerCanvas.getInstance().getCanvasGameState() == Constants.GAME_LOADING_STATE
				|| getEngineState() == Constants.INGAME_LEVEL_LOADING) {
			if (getBackground().getBgTileInfo().getTileIndex(col, row, Constants.MAP_LAYER_ID_2) == Constants.PATH_WALKING_TILE_ID
					|| getBackground().getBgTileInfo().getTileIndex(col, row, Constants.MAP_LAYER_ID_2) == Constants.PATH_WALKING_ALTER_TILE_ID
					|| getBackground().getBgTileInfo().getTileIndex(col, row, Constants.MAP_LAYER_ID_2) == Constants.PATH_WALKING_YELLOW_ALTER_TILE_ID
					|| getBackground().getBgTileInfo().getTileIndex(col, row, Constants.MAP_LAYER_ID_2) == Constants.PATH_WALKING_MINES_PLANTABLE_TILE_ID) {
				ret = true;
			} else {
				ret = false;
			}

		} else {
			ret = false;
		}
		return ret;

	}

	public void engineUpdate() {
		// The tick is advanced before the update so the update compares against this frame's
		// count.
		updateWaveComingTimeTicker();
		handleEngineUpdate();

	}

	/**
	 * The countdown pauses in the listed loading and help states, so a wave cannot start while a
	 * tutorial or info screen is up.
	 */
	private void updateWaveComingTimeTicker() {
		if (getEngineState() != Constants.GAME_LOADING_STATE
				&& getEngineState() != Constants.INGAME_CHARACTER_HELP
				&& getEngineState() != Constants.INGAME_WEAPON_POPUP_HELP
				&& getEngineState() != Constants.INGAME_HELP_STATE
				&& getEngineState() != Constants.INGAME_FIRST_HELP_STATE
				&& getEngineState() != Constants.INGAME_FIRST_WEAPON_HELP_STATE
				&& getEngineState() != Constants.INGAME_FIRST_WEAPON_UPGRADE_HELP_STATE) {
			++holdWaveComingTimerTick;
		}
	}

	/**
	 * Draws the play field in layers: map, mines, cursor, depth-sorted sprites, bunker, danger
	 * indicator, missiles, bombs and cut-scene bars, each later layer over the earlier ones.
	 */
	private void handleEngineEssentialPaint(Canvas c, Paint paint) {
		if (engineState != Constants.INGAME_LEVEL_LOADING) {
			background.bgPaint(c, paint);
			for (int i = 0; i < mines.size(); i++) {
				((MinesWeapon) mines.elementAt(i)).paintWeapon(c, paint);
			}
		}

		// fighter cut scene: bunker is drawn below the sorted sprites
		if (engineState == Constants.INGAME_WEAPON_AIR_BLAST) {
			// During the fighter cut scene the bunker is drawn before the sprites so the fighter
			// passes over it, with the air blast on top.
			GraphicsUtil.drawBitmap(c, Constants.BUNKER.getImage(),
					waveCreator.getBunkerX() - Constants.CAMERA.getCamX(),
					waveCreator.getBunkerY() - Constants.CAMERA.getCamY(), 0);
			airBlast.paintBlast(c, paint);
		}

		if (engineState != Constants.INGAME_LEVEL_LOADING
				&& engineState != Constants.INGAME_WEAPON_PLANTING_STATE
				&& engineState != Constants.INGAME_HELP_MINES_STATE) {
			// Any exception from the cursor paint is swallowed so the rest of the frame is still
			// drawn.
			try {
				cursor.paintCursor(c, paint);
			} catch (Exception e) {
			}
		}

		// The size is checked again inside the loop, so an index past a list that has shrunk is
		// skipped instead of throwing.
		for (int i = 0; i < BinaryInsertionSort.getvSortedEmoticons().size(); i++) {
			if (BinaryInsertionSort.getvSortedEmoticons().size() > i) {
				Object object = BinaryInsertionSort.getvSortedEmoticons()
						.elementAt(i);
				if (object instanceof Weapon) {
					((Weapon) object).paintWeapons(c, paint);
				}
				if (object instanceof Character) {
					((Character) object).paintCharacters(c, paint);
				}
			}
		}
		// Outside the cut scene the bunker is drawn after the sprites, covering enemies that reach
		// it.
		if (engineState != Constants.INGAME_WEAPON_AIR_BLAST) {
			GraphicsUtil.drawBitmap(c, Constants.BUNKER.getImage(),
					waveCreator.getBunkerX() - Constants.CAMERA.getCamX(),
					waveCreator.getBunkerY() - Constants.CAMERA.getCamY(), 0);
		}

		if (engineState != Constants.INGAME_TARGET_BLAST) {
			// Shown for DANGER_SHOW_TIME milliseconds after the bunker last lost a point.
			boolean isDanger = ((System.currentTimeMillis() - dangerHoldTime) < Constants.DANGER_SHOW_TIME);
			if (isDanger) {
				int bunkerHeight = Constants.BUNKER.getHeight();
				int dangerFrameWidth = gTantraWaveVehicals
						.getFrameWidth(Constants.FRAME_ID_DANGER);
				int dangerFrameHeight = gTantraWaveVehicals
						.getFrameHeight(Constants.FRAME_ID_DANGER);
				// Target tile position in screen pixels; e.g. target column 30 with 32-pixel tiles
				// and camera x 0 gives x 960, which on an 800-pixel screen picks the right-edge
				// arrow.
				int x = (waveCreator.getCurrentMapTargetCol()
						* Constants.TILE_WIDTH - Constants.CAMERA.getCamX());
				int y = ((waveCreator.getCurrentMapTargetRow())
						* Constants.TILE_HEIGHT - Constants.CAMERA
							.getCamY());

				// Off-screen targets get an edge arrow, tested in the order right, left, top,
				// bottom, with the bottom limit raised by half the bunker height; an on-screen
				// target gets the centred animation at its position.
				if (x >= Constants.SCREEN_WIDTH) {
					animDangerRight.render(c, Constants.SCREEN_WIDTH
							- dangerFrameWidth, (Constants.SCREEN_HEIGHT >> 1)
							+ (dangerFrameHeight >> 1), 0, true, paint);
				} else if (x <= 0) {
					animDangerLeft.render(c, 0, (Constants.SCREEN_HEIGHT >> 1)
							+ (dangerFrameHeight >> 1), 0, true, paint);
				} else if (y <= 0) {
					animDangerUp.render(c, (Constants.SCREEN_WIDTH >> 1)
							- (dangerFrameWidth >> 1), 0, 0, true, paint);
				} else if (y >= (Constants.SCREEN_HEIGHT - (bunkerHeight >> 1))) {
					animDangerDown.render(c, (Constants.SCREEN_WIDTH >> 1)
							- (dangerFrameWidth >> 1),
							Constants.SCREEN_HEIGHT - dangerFrameHeight, 0,
							true, paint);
				} else {
					animDangerCenter.render(c, x, y, 0, true, paint);
				}
			}
		}
		if (engineState != Constants.INGAME_LEVEL_LOADING) {
			for (int i = 0; i < missiles.size(); i++) {
				((Missile) missiles.elementAt(i)).paint(c, paint);
			}
			for (int i = 0; i < bombs.size(); i++) {
				// paint returns true when the blast removed itself from the list
				if (((ExternalBlasts) bombs.elementAt(i)).paint(c, bombs,
						waveCharacterVector, paint)) {
					// Stepping back keeps the element that moved into this slot from being
					// skipped.
					i--;
				}
			}
		}

		if (engineState == Constants.INGAME_WEAPON_AIR_BLAST) {
			paint.reset();
			paint.setColor(Color.BLACK);
			int fighterCutSean = Constants.FIGHTER_CUT_SCEAN;
			// Bars grow by 5 per paint while the next step stays below FIGHTER_CUT_SCEAN, e.g.
			// with 40 they stop at 35; the top bar slides down from above the screen and the
			// bottom bar up from below it.
			if ((fighterCutSeanY + 5) < fighterCutSean) {
				fighterCutSeanY += 5;
			}
			GraphicsUtil.fillRect(0, fighterCutSeanY - fighterCutSean,
					Constants.SCREEN_WIDTH, fighterCutSean, c, paint);
			GraphicsUtil.fillRect(0, Constants.SCREEN_HEIGHT - fighterCutSeanY,
					Constants.SCREEN_WIDTH, fighterCutSean, c, paint);
		}
	}

	private void handleEnginePaint(Canvas c, Paint paint) {

		// During loading the play field is not drawn; the loading branch of the switch fills the
		// whole screen instead.
		if (engineState != Constants.INGAME_LEVEL_LOADING) {
			handleEngineEssentialPaint(c, paint);
		}

		// The banner is painted while its countdown runs outside the tutorial and pause menu, or
		// in any listed play state, where waveComingPaint itself checks the countdown.
		if ((engineState != Constants.INGAME_FIRST_HELP_STATE && getEngineState() != Constants.INGAME_FIRST_WEAPON_HELP_STATE && getEngineState() != Constants.INGAME_FIRST_WEAPON_UPGRADE_HELP_STATE
				&& TowerCanvas.getInstance().getCanvasGameState() != Constants.INGAME_PAUSE_MENU
				&& waveIncomingShouldPaint())
				|| engineState == Constants.INGAME_WAVE_COMING
				|| engineState == Constants.INGAME_WEAPON_POPUP_STATE
				|| engineState == Constants.INGAME_WEAPON_PLANTING_STATE
				|| engineState == Constants.INGAME_WEAPON_UPGRADE_POPUP
				|| engineState == Constants.INGAME_PLAYING_STATE) {
			waveComingPaint(c, paint);
		}
		switch (engineState) {

		case Constants.INGAME_RESET_GAME_STATE:
			// The reset state shows a black screen with a localized message and two lines under
			// it.
			paint.setColor(0);
			GraphicsUtil.fillRect(0, 0, Constants.SCREEN_WIDTH,
					Constants.SCREEN_HEIGHT, c, paint);
			paint.setColor(0xff0000);
			Constants.FONT_INGAME_MENU.drawString(c,
					(String) LocalizationManager.getInstance().getVector().elementAt(41), 5,
					Constants.SCREEN_HEIGHT - (Constants.SCREEN_HEIGHT >> 2), 0, paint);
			c.drawLine(0,
					Constants.SCREEN_HEIGHT - (Constants.SCREEN_HEIGHT >> 2)
							+ Constants.FONT_INGAME_MENU.getFontHeight(),
					Constants.SCREEN_WIDTH,
					Constants.SCREEN_HEIGHT - (Constants.SCREEN_HEIGHT >> 2)
							+ Constants.FONT_INGAME_MENU.getFontHeight(), paint);
			c.drawLine(0,
					Constants.SCREEN_HEIGHT - (Constants.SCREEN_HEIGHT >> 2)
							+ Constants.FONT_INGAME_MENU.getFontHeight() + 10,
					Constants.SCREEN_WIDTH,
					Constants.SCREEN_HEIGHT - (Constants.SCREEN_HEIGHT >> 2)
							+ Constants.FONT_INGAME_MENU.getFontHeight() + 10, paint);
			break;

		case Constants.INGAME_WAVE_COMING:
			FighterMinesWeaponPopup.getInstance().paint(c, paint);
			break;

		case Constants.INGAME_PLAYING_STATE:
		case Constants.INGAME_WEAPON_POPUP_STATE:
		case Constants.INGAME_WEAPON_PLANTING_STATE:
		case Constants.INGAME_WEAPON_UPGRADE_POPUP:
			// The weapon popup replaces the fighter and mines bar while it is open; the other play
			// states show the bar.
			if (engineState == Constants.INGAME_WEAPON_POPUP_STATE) {
				weaponPopup.paintWeaponPopup(c, paint);
			} else {
				FighterMinesWeaponPopup.getInstance().paint(c, paint);
			}
			if (engineState == Constants.INGAME_WEAPON_UPGRADE_POPUP
					&& weaponUpgradePopup.getWeapon() != null) {
				weaponUpgradePopup.updatePaint(c, paint);
				// Until the first upgrade help is done, a hand points at the upgrade button, drawn
				// 230 pixels higher for the "xlarges" resource set.
				if (!isFirstWeaponUpgradeHelpOver) {
					int adj = 0;
					if (Resources.getResDirectory().equals("xlarges")) {
						adj = 230;
					}
					animHelpHandDown.render(c,
							weaponUpgradePopup.getUpgradeBtnX(),
							weaponUpgradePopup.getUpgradeBtnY() - adj, 2, true, paint);
				}
			}
			// mines help on levels 8 and 9
			if (engineState == Constants.INGAME_WEAPON_PLANTING_STATE
					&& (Constants.USER_CURRENT_LEVEL_ID == 7 || Constants.USER_CURRENT_LEVEL_ID == 8)) {
				// The first mines hand is shown until its flag is set, then the second hand until
				// that is set too.
				if (FighterMinesWeaponPopup.getInstance().isMinesHelp1HandShown()) {
					if (!FighterMinesWeaponPopup.getInstance().isMinesHelp2HandShown()) {
						FighterMinesWeaponPopup.getInstance().paintHelp2HandOnMinesTile(c, paint);
					}
				} else {
					FighterMinesWeaponPopup.getInstance().paintHelp1HandOnMinesTile(c, paint);
				}
			}
			break;

		case Constants.INGAME_POPUP_STATE:
			PopupManager.getInstance().paint(c, paint);
			break;

		// Character Info
		case Constants.INGAME_CHARACTER_HELP: {
			// Sheet, frame, name, text, speed and health all use the type id found in column 1 of
			// the help array row for the character being described.
			GTantra gTantra = gTantras[waveCreator
					.getCharacterHelpArray()[waveCreator
					.getShowHelpOfCharacterID()][1]];
			int frameId = Constants.INGAME_CHARACTER_HELP_FRAME_ID[waveCreator
					.getCharacterHelpArray()[waveCreator
					.getShowHelpOfCharacterID()][1]];
			String name = Constants.INGAME_CHARACTER_HELP_STRINGS[waveCreator
					.getCharacterHelpArray()[waveCreator
					.getShowHelpOfCharacterID()][1]];
			String info = Constants.INGAME_CHARACTER_HELP_INFO_STRINGS[waveCreator
					.getCharacterHelpArray()[waveCreator
					.getShowHelpOfCharacterID()][1]];
			int speedBar = speed[waveCreator
					.getCharacterHelpArray()[waveCreator
					.getShowHelpOfCharacterID()][1]];
			int helthBar = helth[waveCreator
					.getCharacterHelpArray()[waveCreator
					.getShowHelpOfCharacterID()][1]];

			// Health is scaled against maxHelth and speed against maxSpeed, so both bars share one
			// full length.
			drawcCharacterPopup(c, true, Constants.FONT_SELL_POPUP_MONEY,
					gTantra, frameId, name, info, 0xff330000, 0xffbc2f19,
					helthBar, maxHelth, speedBar, maxSpeed, paint);
		}
			break;

		// Weapon Info
		case Constants.INGAME_WEAPON_POPUP_HELP: {
			// The weapon info always describes the last weapon unlocked for the level, with its
			// damage and range scaled against the popup's maximums.
			int frameID = weaponPopup.getWeaponHelpFrameID()[weaponPopup
					.getLastAvailableWeapon()];
			String nameOfWeapon = weaponPopup.getTitleStrings()[weaponPopup
					.getLastAvailableWeapon()];
			String infoOfWeapon = weaponPopup.getWeaponHelpString()[weaponPopup
					.getLastAvailableWeapon()];
			int damageBar = weaponPopup.getDamage()[weaponPopup
					.getLastAvailableWeapon()];
			int rangeBar = weaponPopup
					.getRange()[weaponPopup.getLastAvailableWeapon()];

			drawcCharacterPopup(c, false, Constants.FONT_SELL_POPUP_MONEY,
					gTantraWeaponPopup, frameID, nameOfWeapon, infoOfWeapon,
					0xff28350d, 0xff00991a, damageBar,
					weaponPopup.getMaxDamage(), rangeBar,
					weaponPopup.getMaxRange(), paint);
		}
			break;

		case Constants.INGAME_HELP_STATE:
			// Both -1 arguments select drawPopup's text-only layout.
			drawPopup(c, Constants.FONT_INGAME_MENU, -1, -1,
					"INGAME_HELP_STATE", 0xff28350d, 0xff00991a, paint);
			break;

		case Constants.INGAME_HELP_MINES_STATE:
			FighterMinesWeaponPopup.getInstance().paint(c, paint);
			if (FighterMinesWeaponPopup.getInstance().isMinesHelp1HandShown()) {
				FighterMinesWeaponPopup.getInstance().paintHelp2HandOnMinesTile(c, paint);
			} else {
				FighterMinesWeaponPopup.getInstance().paintHelp1HandOnMinesTile(c, paint);
			}
			break;

		case Constants.INGAME_HELP_FIGHTER_STATE:
			FighterMinesWeaponPopup.getInstance().paint(c, paint);
			FighterMinesWeaponPopup.getInstance().paintFighterHelp(c, paint);
			break;

		// first help: select a tile
		case Constants.INGAME_FIRST_HELP_STATE: {
			// First help: the highlighted tile, a localized message popup with the tile animation,
			// and a hand under the banner area.
			background.drawHighlightedCursor(c, paint);
			String tileHelpMsg = (String) LocalizationManager.getInstance()
					.getVector().elementAt(84);
			drawPopup(c, Constants.FONT_SELL_POPUP_MONEY, 1,
					-1, tileHelpMsg, 0xff28350d,
					0xff00991a, paint);
			int frameWidth = gTantraWaveVehicals.getFrameWidth(Constants.FRAME_ID_WAVE_COMING);
			// Half the banner frame width minus the hand frame width, e.g. a 200-pixel banner and
			// 40-pixel hand give x 60.
			int text_x1 = frameWidth - ((frameWidth >> 1) + gTantraWaveVehicals.getFrameWidth(Constants.FRAME_ID_HELP_HAND_RIGHT));
			animHelpHandDown.render(c, text_x1,
					gTantraWaveVehicals.getFrameHeight(Constants.FRAME_ID_WAVE_COMING), 1, true, paint);
		}
			break;

		// first help: pick the machine gun
		case Constants.INGAME_FIRST_WEAPON_HELP_STATE:
			background.drawHighlightedCursor(c, paint);
			weaponPopup.paintWeaponPopup(c, paint);
			animHelpHandDown.render(c, weaponPopup.getMmgIconX(),
					weaponPopup.getMmgIconY(), 0, true, paint);
			break;

		case Constants.INGAME_FIRST_WEAPON_UPGRADE_HELP_STATE:
			// The hand is placed two tiles left of the highlighted tile, converted to screen
			// coordinates by the camera offset.
			getInstance().getWeaponPopup().getgAnimRightHand().render(c,
					getInstance().getWeaponPopup().getHighlightingTileX()
							- Constants.TILE_WIDTH * 2
							- Constants.CAMERA.getCamX(),
					getInstance().getWeaponPopup().getHighlightingTileY()
							- Constants.CAMERA.getCamY(), 0, true, paint);
			break;

		case Constants.INGAME_LEVEL_COMPLETE:
			WinScreen.getInstance().paint(c, paint);
			break;

		// level loading screen
		case Constants.INGAME_LEVEL_LOADING:
			// Loading screen: solid fill, two white lines two pixels apart near the bottom, at
			// offsets that differ for the "xlarges" resource set.
			paint.setColor(0xff361f1f);
			GraphicsUtil.fillRect(0, 0, Constants.SCREEN_WIDTH,
					Constants.SCREEN_HEIGHT, c, paint);
			paint.setColor(Color.WHITE);
			if (Resources.getResDirectory().equals("xlarges")) {
				GraphicsUtil.drawLine(0, Constants.SCREEN_HEIGHT
						- (Constants.SCREEN_HEIGHT >> 3)
						+ (Constants.FONT_SELL_POPUP_MONEY.getFontHeight() << 1),
						Constants.SCREEN_WIDTH,
						Constants.SCREEN_HEIGHT
								- (Constants.SCREEN_HEIGHT >> 3)
								+ (Constants.FONT_SELL_POPUP_MONEY.getFontHeight() << 1),
						c, paint);
				GraphicsUtil.drawLine(0, Constants.SCREEN_HEIGHT
						- (Constants.SCREEN_HEIGHT >> 3)
						+ (Constants.FONT_SELL_POPUP_MONEY.getFontHeight() << 1) + 2,
						Constants.SCREEN_WIDTH,
						Constants.SCREEN_HEIGHT
								- (Constants.SCREEN_HEIGHT >> 3)
								+ (Constants.FONT_SELL_POPUP_MONEY.getFontHeight() << 1) + 2,
						c, paint);

			} else {
				GraphicsUtil.drawLine(0,
						Constants.SCREEN_HEIGHT
								- (Constants.SCREEN_HEIGHT >> 3)
								+ (Constants.FONT_SELL_POPUP_MONEY.getFontHeight())
								+ 12,
						Constants.SCREEN_WIDTH,
						Constants.SCREEN_HEIGHT
								- (Constants.SCREEN_HEIGHT >> 3)
								+ (Constants.FONT_SELL_POPUP_MONEY.getFontHeight())
								+ 12, c, paint);
				GraphicsUtil.drawLine(
						0,
						Constants.SCREEN_HEIGHT
								- (Constants.SCREEN_HEIGHT >> 3)
								+ (Constants.FONT_SELL_POPUP_MONEY.getFontHeight())
								+ 14,
						Constants.SCREEN_WIDTH,
						Constants.SCREEN_HEIGHT
								- (Constants.SCREEN_HEIGHT >> 3)
								+ (Constants.FONT_SELL_POPUP_MONEY.getFontHeight())
								+ 14, c, paint);
			}

			// After step 3 has loaded the map, a preview and a title with the 1-based level number
			// are shown; before that a loading text is drawn.
			if (isMapLoaded) {
				background.paintLoadingMap(c, paint);
				// The gate opens only on frames whose canvas counter mod 17 is 0 to 10, 11 of
				// every 17 values, letting loading step 4 go on.
				if (TowerCanvas.getInstance().counter % 17 <= 10) {
					isLevelLoadingComplete = true;
				}
				String prLevel = (String) LocalizationManager.getInstance()
						.getVector().elementAt(8)
						+ (Constants.USER_CURRENT_LEVEL_ID + 1)
						+ " "
						+ (String) LocalizationManager.getInstance()
								.getVector().elementAt(114);
				Constants.FONT_SELL_POPUP_MONEY
						.drawString(
								c,
								prLevel,
								(Constants.SCREEN_WIDTH >> 1)
										- (Constants.FONT_SELL_POPUP_MONEY
												.getStringWidth(prLevel) >> 1),
								(Constants.SCREEN_HEIGHT >> 3) + 12, 0, paint);
			} else {
				String loading = (String) LocalizationManager.getInstance()
						.getVector().elementAt(8)
						+ " "
						+ (Constants.USER_CURRENT_LEVEL_ID + 1)
						+ " "
						+ (String) LocalizationManager.getInstance()
								.getVector().elementAt(23)
						+ "...";
				Constants.FONT_SELL_POPUP_MONEY
						.drawString(
								c,
								loading,
								(Constants.SCREEN_WIDTH >> 1)
										- (Constants.FONT_SELL_POPUP_MONEY
												.getStringWidth(loading) >> 1),
								Constants.SCREEN_HEIGHT
										- (Constants.SCREEN_HEIGHT >> 3) + 12,
								0, paint);

			}
			break;

		case Constants.INGAME_ALL_LEVEL_COMPLETE:
			WinScreen.getInstance().paint(c, paint);
			break;

		// bunker destroyed: scroll the camera to the bunker, then blast it
		case Constants.INGAME_TARGET_BLAST:
			// Bunker loss sequence: the cursor is pushed right by synthetic key presses until it
			// reaches the target column, then the bunker and its blast are drawn.
			if (cursor.getX() < waveCreator.getCurrentMapTargetCol() * Constants.TILE_WIDTH) {
				background.keyPressedBackground(Integer.MAX_VALUE, Constants.RIGHT);
			} else {
				GraphicsUtil.drawBitmap(c, Constants.BUNKER.getImage(),
						waveCreator.getBunkerX() - Constants.CAMERA.getCamX(),
						waveCreator.getBunkerY() - Constants.CAMERA.getCamY(), 0);
				bunkerBlast.paintBlast(c, paint);
				// The middle ad is requested once, when the blast reports the game getting over.
				if (bunkerBlast.isGameGettingOver() && !gameOverAdShown) {
					gameOverAdShown = true;
					TowerCanvas.getInstance().loadMiddleAd();
				}
				// Once the blast finishes, sound stops and the lost screen takes over.
				if (bunkerBlast.isBunkerBlastOver()) {
					SoundManager.getInstance().stopSound();
					setEngineState(Constants.INGAME_GAME_OVER);
				}
			}
			// Each frame the cursor is nudged up while below the row above the target and down
			// otherwise, so the view settles around the bunker.
			if (cursor.getY() > (waveCreator.getCurrentMapTargetRow() - 1) * Constants.TILE_HEIGHT) {
				background.keyPressedBackground(Integer.MAX_VALUE, Constants.UP);
			} else {
				background.keyPressedBackground(Integer.MAX_VALUE, Constants.DOWN);
			}
			break;

		case Constants.INGAME_GAME_OVER:
			// The blast stays painted under the lost screen.
			bunkerBlast.paintBlast(c, paint);
			LostScreen.getInstance().paint(c, paint);
			break;

		default:
			break;
		}
	}

	/**
	 * Resets the sound controller and each weapon type's sound state, then reloads the current
	 * level and its spawn points when loadLevel accepts the id; a sound controller exception is
	 * printed and ignored.
	 */
	public void soundReset() {
		try {
			SoundController.soundControllerResetOnLevelComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		GunWeapon.resetSoundRelated();
		FireBlowerWeapon.resetSoundRelated();
		LaserWeapon.resetSoundRelated();
		FighterWeapon.resetSoundRelated();

		if (TowerEngine.getInstance().loadLevel(Constants.USER_CURRENT_LEVEL_ID)) {
			TowerEngine.getInstance().getWaveCreator().SpawnPointeFinder();
		}
	}

	public void updateEssential() {

		// HUD and spawning are skipped on result screens, during loading and during the two blast
		// sequences.
		if (engineState != Constants.INGAME_GAME_OVER
				&& engineState != Constants.INGAME_LEVEL_COMPLETE
				&& engineState != Constants.INGAME_ALL_LEVEL_COMPLETE
				&& engineState != Constants.INGAME_LEVEL_LOADING
				&& engineState != Constants.INGAME_WEAPON_AIR_BLAST
				&& engineState != Constants.INGAME_TARGET_BLAST) {
			// The HUD gets the wave number 1-based, so wave id 0 shows as wave 1.
			TopHud.getInstance().update(score,
					(Constants.USER_CURRENT_WAVE_ID + 1),
					waveCreator.getTotalWave(Constants.USER_CURRENT_LEVEL_ID),
					ShopConstance.SHOP_CURRENT_XP, money, TOWER_HELTH);
		}

		// E.g. with a first-wave time of 300 ticks, tick 301 switches later countdowns to the
		// standard time.
		if (holdWaveComingTimerTick > Constants.WAVE_1_INCOMING_TIME_STANDARD) {
			Constants.WAVE_INCOMING_TIME = Constants.WAVE_INCOMING_TIME_STANDARD;
		}

		if (TowerCanvas.getInstance().getCanvasGameState() != Constants.INGAME_PAUSE_MENU) {
			// New enemies are released only in play states once the countdown is over, or during
			// the cut scene, never in the pause menu, and in the upgrade popup only after its help
			// is done.
			if ((engineState == Constants.INGAME_PLAYING_STATE
					|| engineState == Constants.INGAME_WEAPON_UPGRADE_POPUP
					|| engineState == Constants.INGAME_WEAPON_POPUP_STATE
					|| engineState == Constants.INGAME_WEAPON_PLANTING_STATE
					|| engineState == Constants.INGAME_WEAPON_AIR_BLAST)
					&& (!waveIncomingShouldPaint() || engineState == Constants.INGAME_WEAPON_AIR_BLAST)
					&& (engineState != Constants.INGAME_WEAPON_UPGRADE_POPUP || isFirstWeaponUpgradeHelpOver)) {
				waveCreator.getWaveCharacter();
			}
		}

		if (engineState != Constants.INGAME_LEVEL_LOADING) {
			// Missiles keep their state while paused, but a collision still damages the locked
			// object through reduceHelth(-1) each update the collision flag stays set.
			for (int i = 0; i < missiles.size(); i++) {
				Missile m = (Missile) missiles.elementAt(i);
				if (TowerCanvas.getInstance().getCanvasGameState() != Constants.INGAME_PAUSE_MENU) {
					m.update();
				}

				if (m.isCollisionOccured()) {
					m.getLocakedObject().reduceHelth(-1);
				}
			}
		}
	}

	/**
	 * Runs the shared update, the wave banner logic, then the state's own update.
	 */
	private void handleEngineUpdate() {
		if (engineState != Constants.INGAME_LEVEL_LOADING) {
			updateEssential();
		}

		// Same condition as the banner paint in handleEnginePaint, so the banner's movement and
		// its drawing stay in step.
		if ((engineState != Constants.INGAME_FIRST_HELP_STATE && getEngineState() != Constants.INGAME_FIRST_WEAPON_HELP_STATE && getEngineState() != Constants.INGAME_FIRST_WEAPON_UPGRADE_HELP_STATE
				&& TowerCanvas.getInstance().getCanvasGameState() != Constants.INGAME_PAUSE_MENU
				&& waveIncomingShouldPaint())
				|| engineState == Constants.INGAME_WAVE_COMING
				|| engineState == Constants.INGAME_WEAPON_POPUP_STATE
				|| engineState == Constants.INGAME_WEAPON_PLANTING_STATE
				|| engineState == Constants.INGAME_WEAPON_UPGRADE_POPUP
				|| engineState == Constants.INGAME_PLAYING_STATE) {
			waveComingUpdate();
		}
		switch (engineState) {
		case Constants.INGAME_RESET_GAME_STATE:
			// Runs every update while this state stays current.
			resetEngine();
			break;
		case Constants.INGAME_HELP_MINES_STATE:
			// The first mines help stage runs until its flag is set, then the second until its
			// hand has been shown.
			if (!FighterMinesWeaponPopup.minesHelp1Shown) {
				FighterMinesWeaponPopup.getInstance().updateMines1();
			} else if (FighterMinesWeaponPopup.minesHelp1Shown
					&& !(FighterMinesWeaponPopup.getInstance()
							.isMinesHelp2HandShown())) {
				FighterMinesWeaponPopup.getInstance().updateMines2();
			}
			break;
		case Constants.INGAME_HELP_FIGHTER_STATE:
			FighterMinesWeaponPopup.getInstance().updateFighter();
			break;
		case Constants.INGAME_GAME_OVER:
			LostScreen.getInstance().update();
			break;
		case Constants.INGAME_WAVE_COMING:
			FighterMinesWeaponPopup.getInstance().update();
			break;
		case Constants.INGAME_POPUP_STATE:
			PopupManager.getInstance().update();
			break;
		case Constants.INGAME_WAVE_COMPLETE:
			// Moves on only when WaveCreator reports the wave complete and levelIncremental
			// returns true, then restarts the countdown for the next wave.
			if (waveCreator.isWaveComplete() && waveCreator.levelIncremental()) {
				System.out.println("level increaments---1");
				resetWaveIcoming();
				setEngineState(Constants.INGAME_WAVE_COMING);
			}
			break;
		case Constants.INGAME_LEVEL_COMPLETE:
			WinScreen.getInstance().update();
			break;
		case Constants.INGAME_LEVEL_LOADING:
			loadIngAmeResources();
			break;
		case Constants.INGAME_PLAYING_STATE:
		case Constants.INGAME_WEAPON_POPUP_STATE:
		case Constants.INGAME_WEAPON_UPGRADE_POPUP:
		case Constants.INGAME_WEAPON_AIR_BLAST:
		case Constants.INGAME_TARGET_BLAST:
			FighterMinesWeaponPopup.getInstance().update();
			// Play states share this block: fighter and mines bar, enemy moves, weapon targeting,
			// sound counts, cleanup and the cut-scene check.
			bikeCunter = 0;
			jeepCunter = 0;
			tankCunter = 0;
			helicoptorCunter = 0;
			Character c = null;
			Character ch = null;
			// Only characters with health left move, but every character is added to the sort list
			// and the sound counts, so dying ones stay drawn until removed.
			for (int i = 0; i < waveCharacterVector.size(); i++) {
				c = (Character) waveCharacterVector.elementAt(i);
				if (c.isHelthRemaining()) {
					c.updateCharacters();
				}
				BinaryInsertionSort
						.addTOSortedPosition((Character) waveCharacterVector
								.elementAt(i));
				soundCharacterCounter((Character) waveCharacterVector
						.elementAt(i));
			}
			soundCharacterPlayingChecker();

			mmgCunter = 0;
			fireBlowerCunter = 0;
			laserCunter = 0;
			Weapon w = null;
			// A weapon whose isUpdatable is false scans all enemies; each match overwrites the
			// lock, so the last matching enemy in the vector is kept.
			for (int i = 0; i < weaponVector.size(); i++) {
				w = (Weapon) weaponVector.elementAt(i);
				for (int j = 0; j < waveCharacterVector.size(); j++) {
					ch = (Character) waveCharacterVector.elementAt(j);
					if (!w.isUpdatable()) {
						// Non-mine weapons need the enemy in range and alive; missile launchers
						// lock only onto helicopters.
						if (!(w instanceof MinesWeapon)
								&& w.isInRange(ch.getCharacter_x1(),
										ch.getCharacter_y1())
								&& ch.isHelthRemaining()
								&& ((!(w instanceof MissileLaunchWeapon)) || (w instanceof MissileLaunchWeapon && ch instanceof HelicoptorCharacter))) {
							// these weapons cannot target helicopters
							if (!((w instanceof LaserWeapon)
									|| (w instanceof BomTowerWeapon) || (w instanceof FireBlowerWeapon) || (w instanceof SlowerWeapon))
									|| !(ch instanceof HelicoptorCharacter)) {
								// Reached unless the weapon is a laser, bomb tower, fire blower or
								// slower and the enemy is a helicopter, so those four cannot lock
								// onto helicopters.
								w.setIsWeaponLocked(true);
								w.setLockedObject(ch);
							}

						}
						// Mines use their own range test with the character passed in and never
						// lock onto helicopters.
						if (!(ch instanceof HelicoptorCharacter)
								&& w instanceof MinesWeapon
								&& ((MinesWeapon) w)
										.isInRange(ch.getCharacter_x1(),
												ch.getCharacter_y1(), ch)) {
							w.setIsWeaponLocked(true);
							w.setLockedObject(ch);
						}
					}

				}
				// After an updatable weapon updates, its lock is dropped once the target leaves
				// range or loses its health.
				if (w.isUpdatable()) {
					w.updateWeapons();
					if (w.getLockedObject() != null
							&& (!w.isInRange(w.getLockedObject().getX(), w
									.getLockedObject().getY()) || !w
									.getLockedObject().isHelthRemaining())) {
						w.getSoundID();
						w.setIsWeaponLocked(false);
						w.setLockedObject(null);
					}
				}

				// Counted after the update, so a lock dropped this frame no longer keeps the loop
				// sound going.
				soundWeaponCounter(w);
			}
			soundWeaponPlayingChecker();
			// The background only updates during weapon planting.
			if (engineState == Constants.INGAME_WEAPON_PLANTING_STATE) {
				background.updateBackground();
			}

			if (waveCharacterVector.size() != 0) {
				// Runs only when enemies exist, so wave completion is checked here only while the
				// vector is non-empty.
				removeNon_AlivedCharacters();

			}
			if (missiles.size() != 0) {
				removeMissiles();
			}
			// fighter cut scene: the fighter kills everything it has passed
			if (engineState == Constants.INGAME_WEAPON_AIR_BLAST) {
				for (int i = 0; i < waveCharacterVector.size(); i++) {
					Character cha = (Character) waveCharacterVector
							.elementAt(i);
					// Every enemy left of the fighter's x position is killed.
					if (FighterWeapon.FIGHTER_X_POSITION > cha.getX()) {
						cha.setHelthOfCharacter(-1);
					}
				}

				// When the air blast has no animations left it is reset, and play returns either
				// to the wave-complete state, with the tick at 0, or to plain play.
				if (getAirBlast().getgAnimBlast().size() == 0) {
					getAirBlast().reset();
					if (waveCreator.isWaveComplete()) {
						holdWaveComingTimerTick = 0;

						setEngineState(Constants.INGAME_WAVE_COMPLETE);
					} else {
						setEngineState(Constants.INGAME_PLAYING_STATE);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Loads a level one step per update so the loading screen repaints between steps; steps 0, 2
	 * and 5 to 9 only pass frames. Nothing happens when the level id is past the last level.
	 */
	private void loadIngAmeResources() {
		if (Constants.USER_CURRENT_LEVEL_ID < TowerEngine.getInstance().getWaveCreator().getTotalLevels()) {
			switch (loadCounter) {
			case 0:
				++loadCounter;
				break;
			case 1:
				// Step 1 drops the in-game menu, stops sound and clears all level state before
				// anything new is loaded.
				TowerCanvas.getInstance().setInGameMenu(null);
				SoundManager.getInstance().stopSound();
				TowerEngine.getInstance().resetEngine();
				try {
					SoundController.soundControllerResetOnLevelComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GunWeapon.resetSoundRelated();
				FireBlowerWeapon.resetSoundRelated();
				LaserWeapon.resetSoundRelated();
				++loadCounter;

				break;
			case 2:
				++loadCounter;
				break;
			case 3:
				FighterWeapon.resetSoundRelated();
				// Step 3 requests garbage collection before loading the new map, then loads the
				// level and its spawn points.
				System.gc();

				if (TowerEngine.getInstance().loadLevel(Constants.USER_CURRENT_LEVEL_ID)) {
					TowerEngine.getInstance().getWaveCreator().SpawnPointeFinder();
				}

				TowerEngine.getInstance().getWaveCreator().levelIncremental();

				System.out.println("level increaments---2");

				// Registering here routes WaveCreator's wave and level callbacks to this engine.
				TowerEngine.getInstance().waveCreator
						.setLevelsListner(TowerEngine.getInstance());

				TowerEngine.getInstance().waveCreator.clearMap();
				// From here the loading screen shows the map preview and can open the step 4 gate.
				isMapLoaded = true;

				holdWaveComingTimerTick = 0;
				++loadCounter;

				break;
			case 4:
				// The banner stays off-screen right while step 4 waits for the gate.
				TowerEngine.getInstance().rectX = Constants.SCREEN_WIDTH;
				// wait, a frame at a time so the loading screen can paint, until it allows the
				// level to start
				if (!isLevelLoadingComplete) {
					break;
				}
				isLevelLoadingComplete = false;
				holdWaveComingTimerTick = 0;

				// Score, money and bunker hearts are set from the level's values once the gate is
				// open.
				TowerEngine.getInstance().score = 0;

				TowerEngine.getInstance().money = TowerEngine.getInstance().waveCreator
						.getCurrentLevelMoney(Constants.USER_CURRENT_LEVEL_ID,
								Constants.USER_CURRENT_MAP_ID);

				TowerEngine.TOWER_HELTH = TowerEngine.getInstance().waveCreator
						.getCurrentLevelHearts(Constants.USER_CURRENT_LEVEL_ID,
								Constants.USER_CURRENT_MAP_ID);
				// The banner moves left of the screen; the first countdown update then finds it
				// left of its resting place and snaps it there, e.g. an 800-pixel screen and
				// 300-pixel banner give x 500.
				TowerEngine.getInstance().rectX = -TowerEngine.getInstance().rectwidth;
				++loadCounter;
				break;
			case 5:
				++loadCounter;
				break;
			case 6:
				++loadCounter;
				break;
			case 7:
				++loadCounter;
				break;
			case 8:
				++loadCounter;
				break;
			case 9:
				++loadCounter;
				break;
			case 10:
				// Step 10 picks the starting state through chkForWeaponHelp, then either opens the
				// pause menu if the game was paused or starts the music, and resets the step
				// counter.
				TowerEngine.getInstance().chkForWeaponHelp();
				if (TowerCanvas.isPuase) {
					TowerCanvas.getInstance().setCanvasGameState(Constants.INGAME_PAUSE_MENU);
					loadCounter = 0;
				} else {

					SoundManager.getInstance().playSound(SoundManager.SOUND_TOWER_MUSIC, true);
					loadCounter = 0;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Restarts the countdown and moves the banner back past the right edge so it slides in again.
	 */
	private void resetWaveIcoming() {
		holdWaveComingTimerTick = 0;
		rectX = Constants.SCREEN_WIDTH;
	}

	private void soundWeaponPlayingChecker() {
		// Paused or finished play zeroes the weapon counts so their loops stop below.
		if ((TowerCanvas.getInstance().getCanvasGameState() == Constants.INGAME_PAUSE_MENU)
				|| engineState == Constants.INGAME_ALL_LEVEL_COMPLETE
				|| engineState == Constants.INGAME_PAUSE_MENU
				|| engineState == Constants.INGAME_GAME_OVER
				|| engineState == Constants.INGAME_ALL_LEVEL_COMPLETE
				|| engineState == Constants.INGAME_LEVEL_COMPLETE) {
			mmgCunter = 0;
			fireBlowerCunter = 0;
			laserCunter = 0;
		}
		// Each loop plays while its count is above zero and stops otherwise; the static flags let
		// the weapon classes read whether it is playing.
		if (mmgCunter > 0) {
			GunWeapon.isMMGSoundPlaying = true;
			SoundController.soundPlayController(SoundManager.SOUND_MMG_LOOP);
		} else {
			GunWeapon.isMMGSoundPlaying = false;
			SoundController.soundStopController(SoundManager.SOUND_MMG_LOOP);
		}

		if (fireBlowerCunter > 0) {
			FireBlowerWeapon.isFireSoundPlaying = true;
			SoundController.soundPlayController(SoundManager.SOUND_FLAME_THROWER_LOOP);
		} else {
			FireBlowerWeapon.isFireSoundPlaying = false;
			SoundController.soundStopController(SoundManager.SOUND_FLAME_THROWER_LOOP);
		}

		if (laserCunter > 0) {
			LaserWeapon.isLaserSoundPlaying = true;
			SoundController.soundPlayController(SoundManager.SOUND_LASER_LOOP);
		} else {
			LaserWeapon.isLaserSoundPlaying = false;
			SoundController.soundStopController(SoundManager.SOUND_LASER_LOOP);
		}
	}

	private void soundWeaponCounter(Weapon w) {
		// Only weapons holding a locked target count, so an idle machine gun makes no loop sound.
		if (w instanceof GunWeapon) {
			if (w.getLockedObject() != null) {
				++mmgCunter;
			}
		}

		if (w instanceof FireBlowerWeapon) {
			if (w.getLockedObject() != null) {
				++fireBlowerCunter;
			}
		}

		if (w instanceof LaserWeapon) {
			if (w.getLockedObject() != null) {
				++laserCunter;
			}
		}
	}

	private void soundCharacterPlayingChecker() {

		// Same play-or-stop rule for the vehicle loops, based on the counts gathered in this
		// frame's enemy loop.
		if (bikeCunter > 0) {
			BikeCharacter.isBikeSoundPlaying = true;
			SoundController.soundPlayController(SoundManager.SOUND_BIKE_LOOP);
		} else {
			BikeCharacter.isBikeSoundPlaying = false;
			SoundController.soundStopController(SoundManager.SOUND_BIKE_LOOP);
		}

		if (jeepCunter > 0) {
			VehicalCharacter.isVechicalSoundPlaying = true;
			SoundController.soundPlayController(SoundManager.SOUND_JEEP_LOOP);
		} else {
			VehicalCharacter.isVechicalSoundPlaying = false;
			SoundController.soundStopController(SoundManager.SOUND_JEEP_LOOP);
		}

		if (tankCunter > 0) {
			TankCharacter.isTankSoundPlaying = true;
			SoundController.soundPlayController(SoundManager.SOUND_TANK_LOOP);
		} else {
			TankCharacter.isTankSoundPlaying = false;
			SoundController.soundStopController(SoundManager.SOUND_TANK_LOOP);
		}

		if (helicoptorCunter > 0) {
			HelicoptorCharacter.isChopperSoundPlaying = true;
			SoundController.soundPlayController(SoundManager.SOUND_CHOPPER_LOOP);
		} else {
			HelicoptorCharacter.isChopperSoundPlaying = false;
			SoundController.soundStopController(SoundManager.SOUND_CHOPPER_LOOP);
		}
	}

	private void soundCharacterCounter(Character c) {
		if (c instanceof BikeCharacter) {
			++bikeCunter;
		}

		if (c instanceof VehicalCharacter) {
			++jeepCunter;
		}

		if (c instanceof TankCharacter) {
			++tankCunter;
		}

		if (c instanceof HelicoptorCharacter) {
			++helicoptorCunter;
		}
	}

	public Vector getMissiles() {
		return missiles;
	}

	/**
	 * Changes state and applies its side effects; entering any state outside the pause, help and
	 * popup overlays listed here records the state being left as previous.
	 */
	public static void setEngineState(int state) {
		GameActivity.disableAdvertise();
		if (state != Constants.INGAME_PAUSE_MENU
				&& state != Constants.INGAME_PAUSE
				&& state != Constants.INGAME_WEAPON_POPUP_HELP
				&& state != Constants.INGAME_HELP_STATE
				&& state != Constants.INGAME_POPUP_STATE
				&& state != Constants.INGAME_HELP_FIGHTER_STATE) {
			setEnginePreviousState(engineState);
		}
		engineState = state;

		// This loop runs only when the new state is game over, and resets loadCounter when that
		// state appears in loadingState.
		if (state == Constants.INGAME_GAME_OVER) {
			for (int i = 0; i < loadingState.length; i++) {
				if (loadingState[i] == engineState) {
					loadCounter = 0;
				}
			}
		}

		// Popup, help and win states stop sound and prepare the win screen UI.
		if (state == Constants.INGAME_POPUP_STATE
				|| state == Constants.INGAME_HELP_MINES_STATE
				|| state == Constants.INGAME_HELP_FIGHTER_STATE
				|| state == Constants.INGAME_LEVEL_COMPLETE
				|| state == Constants.INGAME_ALL_LEVEL_COMPLETE) {
			SoundManager.getInstance().stopSound();
			WinScreen.getInstance().prepareUI();
		} else if (state == Constants.INGAME_GAME_OVER) {
			// Game over reports the loss to Analytics with the 1-based level number and, when
			// sound is on, plays the defeat sound and prepares the lost screen.
			Analytics.lost(Constants.USER_CURRENT_LEVEL_ID + 1);
			if (!SoundManager.getInstance().isSoundOff()) {
				SoundManager.getInstance().specialPlay(SoundManager.SOUND_BUNKER_DEFEAT, false);
				LostScreen.getInstance().prepareUI();
			}
		}

		// Win states stop other sound, play the win sound once and report the win to Analytics
		// with the 1-based level number.
		if (state == Constants.INGAME_LEVEL_COMPLETE || state == Constants.INGAME_ALL_LEVEL_COMPLETE) {
			SoundManager.getInstance().stopSound();
			playWinSound();
			Analytics.won(Constants.USER_CURRENT_LEVEL_ID + 1);
		}
	}

	public void portEngineConst() {

	}

	public static void playWinSound() {
		// The win sound needs sound on, the game not paused and no earlier play this level.
		if (!SoundManager.getInstance().isSoundOff()) {
			if (!TowerCanvas.isPuase) {
				if (!isWinSounPlay) {
					isWinSounPlay = true;
					SoundManager.getInstance().specialPlay(SoundManager.SOUND_BUNKER_LEVEL_WIN, false);
				}
			}
		}

	}

	public static int getEnginePreviousState() {
		return enginePreviousState;
	}

	private static void setEnginePrevPreviousState(
			int engineEnginePrevPreviousState) {
		if (enginePrevPreviousState != Constants.INGAME_FIRST_HELP_STATE || getEngineState() != Constants.INGAME_FIRST_WEAPON_HELP_STATE
				|| getEngineState() != Constants.INGAME_FIRST_WEAPON_UPGRADE_HELP_STATE || enginePrevPreviousState != Constants.INGAME_CHARACTER_HELP
				|| enginePrevPreviousState != Constants.INGAME_WEAPON_POPUP_HELP) {
			// The old second history slot is pushed into the third before the new value is stored.
			setEnginePrevPrevPreviousState(enginePrevPreviousState);
		}
		enginePrevPreviousState = engineEnginePrevPreviousState;
	}

	public static int getEnginePrevPreviousState() {
		return enginePrevPreviousState;
	}

	/**
	 * Returns the same slot as getEnginePrevPreviousState.
	 */
	public static int getPrevPrevoiusEngineState() {
		return enginePrevPreviousState;
	}

	public static void setEnginePrevPrevPreviousState(
			int enginePrevPrevPreviousState) {
		TowerEngine.enginePrevPrevPreviousState = enginePrevPrevPreviousState;
	}

	public static int getEnginePrevPrevPreviousState() {
		return enginePrevPrevPreviousState;
	}

	public static void setEnginePreviousState(int enginePreviousState) {
		// Shifting before storing keeps the three history slots in order: newest left state, the
		// one before it, then the oldest.
		setEnginePrevPreviousState(TowerEngine.enginePreviousState);
		TowerEngine.enginePreviousState = enginePreviousState;
	}

	public static int getNextEngineState() {
		return nextEngineState;
	}

	public WeaponPopup getWeaponPopup() {
		return weaponPopup;
	}

	public static void setNextEngineState(int nextEngineState) {
		TowerEngine.nextEngineState = nextEngineState;
	}

	public AirBlast getAirBlast() {
		return airBlast;
	}

	public static int getEngineState() {
		return engineState;
	}

	public Background getBackground() {
		return background;
	}

	public static TowerEngine getInstance() {
		// Null until a TowerEngine has been constructed.
		return contex;
	}

	public Vector getWeaponVector() {
		return weaponVector;
	}

	public GTantra getgTantraWaveVehicals() {
		return gTantraWaveVehicals;
	}

	public GTantra getgTantraEffects() {
		return gTantraEffects;
	}

	public WaveCreator getWaveCreator() {
		return waveCreator;
	}

	public Vector getWaveCharacterVector() {
		return waveCharacterVector;
	}

	public Cursor getCursor() {
		return cursor;
	}

	public int getAvailableWeapons() {
		return availableWeapons;
	}

	public WeaponUpgradePopup getWeaponUpgradePopup() {
		return weaponUpgradePopup;
	}

	public static void setCurrentLevel(int levelId) {
		Constants.USER_CURRENT_LEVEL_ID = levelId;
	}

	public GTantra getgTantraWeaponPopup() {
		return gTantraWeaponPopup;
	}

	public GTantra getgTantraWeapon() {
		return gTantraWeapon;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void addMoney(int money) {
		// A negative amount lowers the money.
		this.money += money;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public boolean isIsFirstHelpOver() {
		return isFirstHelpOver;
	}

	public void setIsFirstHelpOver(boolean isFirstHelpOver) {
		TowerEngine.isFirstHelpOver = isFirstHelpOver;
	}

	public int getScore() {
		return score;
	}

	public Vector getMines() {
		return mines;
	}

	/**
	 * Removes enemies that died or reached the bunker, settling bunker health, score, money and
	 * kill counts, then drops fighters off the map and empty mines, and finally checks whether the
	 * wave is finished.
	 */
	private void removeNon_AlivedCharacters() {
		Character character = null;
		for (int i = 0; i < waveCharacterVector.size(); i++) {
			character = (Character) waveCharacterVector.elementAt(i);
			// An enemy counts as at the bunker when it has found its target and its x1 equals x2.
			if (!character.isAlive()
					|| ((character.isTargetFound() && character
							.getCharacter_x1() == character.getCharacter_x2()))) {
				if (character.getSoundID() != -1)
					SoundController.soundStopController(character.getSoundID());
				// the character reached the bunker
				if (TOWER_HELTH > 0
						&& character.isTargetFound()
						&& character.getCharacter_x1() == character.getCharacter_x2()) {
					// One point per enemy, e.g. with 1 heart left the next arrival brings it to 0
					// and GameOverChack starts the bunker blast.
					TowerEngine.TOWER_HELTH -= 1;
					dangerHoldTime = System.currentTimeMillis();
					character.setHelthOfCharacter(-1);
					GameOverChack();
				}
				// Only enemies removed without reaching the bunker earn score and count as kills;
				// money is withheld for fighter cut-scene kills and mine kills.
				if (!character.isTargetFound()) {
					TowerEngine.getInstance().setScore(
							(TowerEngine.getInstance().getScore() + character
									.getScoreCost()));
					if (getEngineState() != Constants.INGAME_WEAPON_AIR_BLAST
							&& !character.isKilledByMines()) {
						TowerEngine.getInstance().setMoney(
								(TowerEngine.getInstance().getMoney() + character.getMoneyCost()));
					}
					++killedCharacter;
					killingPoints(character);
				}
				if (BinaryInsertionSort.getvSortedEmoticons().contains(
						character)) {
					BinaryInsertionSort.getvSortedEmoticons().removeElement(
							character);
				}
				// Stepping back after removal keeps the next enemy from being skipped.
				waveCharacterVector.removeElementAt(i);
				i--;
			}
		}
		for (int i = 0; i < weaponVector.size(); i++) {
			Weapon w = (Weapon) weaponVector.elementAt(i);
			// A fighter past the map's right edge, columns times tile width, is removed; the loop
			// then stops, so one fighter leaves per call.
			if (w instanceof FighterWeapon) {
				if (Constants.TOTOAL_NUMBER_OF_TILE_COLUMNS
						* Constants.TILE_WIDTH < w.machineX) {
					BinaryInsertionSort.getvSortedEmoticons().removeElement(w);
					weaponVector.removeElement(w);
					break;
				}
			} else if (w instanceof MinesWeapon) {
				// Mines with none left leave both the weapon list and the mines list.
				if (!((MinesWeapon) w).isMinesArePresent()) {
					weaponVector.removeElement(w);
					mines.removeElement(w);
				}
			}
		}
		// With the bunker still standing and the wave finished, normal play moves to the
		// wave-complete state, while popup, planting and upgrade states advance the wave in place
		// so the open popup is not closed.
		if (TOWER_HELTH > 0 && waveCreator.isWaveComplete()) {
			if (engineState != Constants.INGAME_WEAPON_AIR_BLAST) {
				if (engineState != Constants.INGAME_WEAPON_POPUP_STATE
						&& engineState != Constants.INGAME_WEAPON_PLANTING_STATE
						&& engineState != Constants.INGAME_WEAPON_UPGRADE_POPUP) {
					System.out.println("level increaments---31");
					setEngineState(Constants.INGAME_WAVE_COMPLETE);
				} else {
					if (waveCreator.isWaveComplete()) {
						if (waveCreator.levelIncremental()) {
							resetWaveIcoming();
							System.out.println("level increaments---3");
						}
					}

				}
			}
		}
	}

	/**
	 * Maps the character's class to its points constant; a class outside the six listed leaves the
	 * previous value.
	 */
	private void killingPoints(Character character) {
		if (character instanceof SoldierCharacter) {
			killingPoints = SoldierCharacter.SILDIER_KILLING_POINTS;
		} else if (character instanceof BomberManCharacter) {
			killingPoints = BomberManCharacter.BOMBER_MAN_KILLING_POINTS;
		} else if (character instanceof BikeCharacter) {
			killingPoints = BikeCharacter.BIKE_KILLING_POINTS;
		} else if (character instanceof VehicalCharacter) {
			killingPoints = VehicalCharacter.VEHICAL_KILLING_POINTS;
		} else if (character instanceof TankCharacter) {
			killingPoints = TankCharacter.TANK_KILLING_POINTS;
		} else if (character instanceof HelicoptorCharacter) {
			killingPoints = HelicoptorCharacter.HELICOPTOR_KILLING_POINTS;
		}
	}

	private void keyHandledInGamePause(int key, int keyAction) {
		if (!Util.isDownPressed(keyAction) && !Util.isUpPressed(keyAction)) {
			Util.isFirePressed(key, keyAction);
		}
	}

	/**
	 * Routes a press to the current state's owner and records it as the drag start.
	 */
	public void handledPointerPressed(int positionInPressedX,
			int positionInPressedY) {
		pointerPressedX = positionInPressedX;
		pointerPressedY = positionInPressedY;
		switch (getEngineState()) {
		case Constants.INGAME_HELP_MINES_STATE:
		case Constants.INGAME_HELP_FIGHTER_STATE:
			FighterMinesWeaponPopup.getInstance().pointerPressed(
					positionInPressedX, positionInPressedY);
			break;
		case Constants.INGAME_LEVEL_COMPLETE:
		case Constants.INGAME_ALL_LEVEL_COMPLETE:
			WinScreen.getInstance().pointerPressed(positionInPressedX, positionInPressedY);
			break;
		case Constants.INGAME_GAME_OVER:
			LostScreen.getInstance().pointerPressed(positionInPressedX, positionInPressedY);
			break;
		case Constants.INGAME_WAVE_COMING:
		case Constants.INGAME_PLAYING_STATE:
			// A press inside the HUD goes to the HUD, anything else to the background, and the
			// fighter and mines bar sees the press either way.
			if (TopHud.getInstance().isPointerPressedHandled(positionInPressedX,
					positionInPressedY)) {
				TopHud.getInstance().pointerPressed(positionInPressedX,
						positionInPressedY);
			} else {
				background.handledPointerPressedBackground(positionInPressedX,
						positionInPressedY);
			}
			FighterMinesWeaponPopup.getInstance().pointerPressed(
					positionInPressedX, positionInPressedY);
			break;
		case Constants.INGAME_POPUP_STATE:
			PopupManager.getInstance().pointerPressed(positionInPressedX,
					positionInPressedY);
			break;
		case Constants.INGAME_WEAPON_POPUP_STATE:
			// HUD presses stop here; a press the weapon popup does not take goes to the
			// background's release handler.
			if (TopHud.getInstance().isPointerPressedHandled(positionInPressedX,
					positionInPressedY)) {
				TopHud.getInstance().pointerPressed(positionInPressedX,
						positionInPressedY);
				break;
			}
			if (!weaponPopup.handledPointerPressedWeaponPopup(positionInPressedX,
					positionInPressedY)) {
				background.handledPointerRelasedBeckground(positionInPressedX,
						positionInPressedY);
			}
			break;
		default:
			break;
		}

	}

	public void handledPointerReleased(int positionInPressedX,
			int positionInPressedY) {
		pointerPressedX = positionInPressedX;
		pointerPressedY = positionInPressedY;

		// A release that ends a map drag is swallowed.
		if (draggedHappened) {
			draggedHappened = false;
			return;
		}

		// tapping the wave incoming banner starts the wave at once
		if ((engineState != Constants.INGAME_FIRST_HELP_STATE && getEngineState() != Constants.INGAME_FIRST_WEAPON_HELP_STATE && getEngineState() != Constants.INGAME_FIRST_WEAPON_UPGRADE_HELP_STATE
				&& TowerCanvas.getInstance().getCanvasGameState() != Constants.INGAME_PAUSE_MENU
				&& waveIncomingShouldPaint())
				|| engineState == Constants.INGAME_WAVE_COMING
				|| engineState == Constants.INGAME_WEAPON_POPUP_STATE
				|| engineState == Constants.INGAME_WEAPON_PLANTING_STATE
				|| engineState == Constants.INGAME_WEAPON_UPGRADE_POPUP
				|| engineState == Constants.INGAME_PLAYING_STATE) {

			// Used as the banner frame's width and height for the tap test from rectX, rectY.
			int rectXRightMost = gTantraWaveVehicals
					.getFrameWidth(Constants.FRAME_ID_WAVE_COMING);
			int rectYRightMost = gTantraWaveVehicals
					.getFrameHeight(Constants.FRAME_ID_WAVE_COMING);
			if (Util.isInRect(rectX, rectY, rectXRightMost, rectYRightMost,
					pointerPressedX, pointerPressedY)) {
				// Tapping the banner during its help marks that help done and saves it.
				if (isWaveIncomingHelpShowing()) {
					isWaveComingHelpOver = true;
					TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(0);
				}
				if (waveIncomingShouldPaint()) {
					// Ends the countdown at once; the value stays 0 until updateEssential sees the
					// tick pass WAVE_1_INCOMING_TIME_STANDARD and restores the standard time.
					Constants.WAVE_INCOMING_TIME = 0;
					return;
				}
			}
		}
		// pause button
		if (getEngineState() != Constants.INGAME_TARGET_BLAST
				&& getEngineState() != Constants.INGAME_ALL_LEVEL_COMPLETE
				&& getEngineState() != Constants.INGAME_WEAPON_POPUP_STATE) {
			// The pause tap region is twice the width of localized string 39 and two font lines
			// high, in the bottom-right corner.
			if (engineState != Constants.INGAME_GAME_OVER
					&& engineState != Constants.INGAME_WEAPON_POPUP_STATE
					&& engineState != Constants.INGAME_LEVEL_COMPLETE
					&& engineState != Constants.INGAME_ALL_LEVEL_COMPLETE
					&& Util.isInRect(Constants.SCREEN_WIDTH
							- Constants.FONT_INGAME_MENU
									.getStringWidth((String) LocalizationManager
											.getInstance()
											.getVector()
											.elementAt(39)) * 2,

							Constants.SCREEN_HEIGHT
									- Constants.FONT_INGAME_MENU.getFontHeight()
									* 2, Constants.FONT_INGAME_MENU
									.getStringWidth((String) LocalizationManager
											.getInstance()
											.getVector()
											.elementAt(39)) * 2,
							Constants.FONT_INGAME_MENU.getFontHeight() * 2,
							pointerPressedX, pointerPressedY)) {
				// A tap there is turned into a right softkey press on the canvas, which handles
				// pausing.
				TowerCanvas.getInstance().IsIngmaePauseKeyPress = true;
				TowerCanvas.getInstance().keyHeandledIngameState(Constants.KEY_SOFT_RIGHT, Integer.MAX_VALUE);
				return;
			}
		}

		switch (engineState) {
		case Constants.INGAME_WAVE_COMING:
		case Constants.INGAME_PLAYING_STATE:
			if (TopHud.getInstance().isPointerPressedHandled(pointerPressedX,
					pointerPressedY)) {
				TopHud.getInstance().pointerReleased(pointerPressedX,
						pointerPressedY);
				return;
			}
			// Releases the fighter and mines bar does not take fall to the background.
			if (!FighterMinesWeaponPopup.getInstance().pointerReslease(
					pointerPressedX, pointerPressedY)) {
				background.handledPointerRelasedBeckground(pointerPressedX,
						pointerPressedY);
			}
			break;
		case Constants.INGAME_POPUP_STATE:
			PopupManager.getInstance().pointerReleased(pointerPressedX,
					pointerPressedY);
			break;
		case Constants.INGAME_WEAPON_POPUP_STATE:
			if (TopHud.getInstance().isPointerPressedHandled(pointerPressedX,
					pointerPressedY)) {
				TopHud.getInstance().pointerReleased(pointerPressedX,
						pointerPressedY);
				break;
			}
			if (!weaponPopup.handledPointerReleasedWeaponPopup(
					pointerPressedX, pointerPressedY)) {
				background.handledPointerRelasedBeckground(pointerPressedX,
						pointerPressedY);
			}
			break;
		case Constants.INGAME_CHARACTER_HELP:
		case Constants.INGAME_WEAPON_POPUP_HELP:
		case Constants.INGAME_HELP_STATE:
			// Any tap dismisses these info screens through the key path.
			keyPressed(Integer.MAX_VALUE, 0);
			break;
		case Constants.INGAME_HELP_MINES_STATE:
		case Constants.INGAME_HELP_FIGHTER_STATE:
			FighterMinesWeaponPopup.getInstance().pointerReslease(
					pointerPressedX, pointerPressedY);
			break;
		case Constants.INGAME_FIRST_HELP_STATE:
			// The first help only moves on when the tap lands on the highlighted tile.
			if (Util.isInRect(getInstance().getWeaponPopup().getHighlightingTileX()
					- Constants.CAMERA.getCamX(),
					getInstance().getWeaponPopup().getHighlightingTileY()
							- Constants.CAMERA.getCamY(),
					Constants.TILE_WIDTH, Constants.TILE_HEIGHT,
					pointerPressedX, pointerPressedY)) {
				keyPressed(Integer.MAX_VALUE, 0);
			}
			break;
		case Constants.INGAME_FIRST_WEAPON_HELP_STATE:
			// The weapon pick help only moves on when the machine gun icon is tapped.
			if (Util.isInRect(weaponPopup.getMmgIconX(), weaponPopup.getMmgIconY(),
					weaponPopup.getMmgFrameW(), weaponPopup.getMmgFrameH(),
					pointerPressedX, pointerPressedY)) {
				weaponPopup.handledPointerReleasedWeaponPopup(pointerPressedX,
						pointerPressedY);
				isFirstWeaponPlantingHelpOver = true;
			}
			break;
		case Constants.INGAME_FIRST_WEAPON_UPGRADE_HELP_STATE:
			if (Util.isInRect(getInstance().getWeaponPopup().getHighlightingTileX()
					- Constants.CAMERA.getCamX(),
					getInstance().getWeaponPopup().getHighlightingTileY()
							- Constants.CAMERA.getCamY(),
					Constants.TILE_WIDTH, Constants.TILE_HEIGHT,
					pointerPressedX, pointerPressedY)) {
				background.handledPointerRelasedBeckground(pointerPressedX,
						pointerPressedY);
			}
			break;
		case Constants.INGAME_WEAPON_PLANTING_STATE:
			// No break here: the planting release also reaches the upgrade popup below, and either
			// state marks the upgrade help done.
			FighterMinesWeaponPopup.getInstance().pointerReslease(
					pointerPressedX, pointerPressedY);
		case Constants.INGAME_WEAPON_UPGRADE_POPUP:
			if (weaponUpgradePopup.getWeapon() != null) {
				weaponUpgradePopup.handledPointerReleasedWeaponPopupUpgrade(
						pointerPressedX, pointerPressedY);
			}
			if (!isFirstWeaponUpgradeHelpOver) {
				isFirstWeaponUpgradeHelpOver = true;
				TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(0);
			}
			break;
		case Constants.INGAME_LEVEL_COMPLETE:
		case Constants.INGAME_ALL_LEVEL_COMPLETE:
			WinScreen.getInstance().pointerReleased(pointerPressedX, pointerPressedY);
			break;
		case Constants.INGAME_LEVEL_LOADING:
			// A tap opens the step 4 gate, so the player can skip the wait on the loading screen.
			isLevelLoadingComplete = true;
			break;
		case Constants.INGAME_GAME_OVER:
			LostScreen.getInstance().pointerReleased(pointerPressedX, pointerPressedY);
			break;
		default:
			break;
		}
	}

	/**
	 * Win and lost screens take drags for themselves; other states pass them to their owners, and
	 * a drag below the HUD can scroll the map.
	 */
	public void handledPointerDragged(int positionInPressedX, int positionInPressedY) {
		if (getEngineState() == Constants.INGAME_LEVEL_COMPLETE || getEngineState() == Constants.INGAME_ALL_LEVEL_COMPLETE) {
			WinScreen.getInstance().pointerDragged(positionInPressedX, positionInPressedY);
			return;
		}

		if (getEngineState() == Constants.INGAME_GAME_OVER) {
			LostScreen.getInstance().pointerDragged(positionInPressedX, positionInPressedY);
			return;
		}

		if (getEngineState() == Constants.INGAME_HELP_MINES_STATE
				|| getEngineState() == Constants.INGAME_HELP_FIGHTER_STATE
				|| getEngineState() == Constants.INGAME_WAVE_COMING
				|| getEngineState() == Constants.INGAME_PLAYING_STATE
				|| getEngineState() == Constants.INGAME_WEAPON_PLANTING_STATE) {
			FighterMinesWeaponPopup.getInstance().pointerDragged(positionInPressedX, positionInPressedY);
		}
		if (getEngineState() == Constants.INGAME_PLAYING_STATE
				|| getEngineState() == Constants.INGAME_WEAPON_POPUP_STATE) {
			TopHud.getInstance().pointerDragged(positionInPressedX, positionInPressedY);
		}
		if (getEngineState() == Constants.INGAME_POPUP_STATE) {
			PopupManager.getInstance().pointerDragged(positionInPressedX,
					positionInPressedY);
		}

		// scroll the map along the dominant drag axis
		if (positionInPressedY > TopHud.getInstance().getTopHudHeight()) {
			// Scrolling starts only after more than DRAGG_DIFF pixels of movement, and only in
			// wave-coming, wave-complete, playing and upgrade-help states.
			if (Math.abs(positionInPressedX - pointerPressedX) > DRAGG_DIFF
					|| Math.abs(positionInPressedY - pointerPressedY) > DRAGG_DIFF) {

				if (!(engineState == Constants.INGAME_WAVE_COMING
						|| engineState == Constants.INGAME_WAVE_COMPLETE
						|| engineState == Constants.INGAME_PLAYING_STATE
						|| engineState == Constants.INGAME_FIRST_WEAPON_UPGRADE_HELP_STATE)) {
					return;
				}

				draggedHappened = true;
				// The offset is last position minus new position, e.g. a finger moving from x 200
				// to 170 gives +30, so the map start moves right and the content follows the
				// finger left.
				int cursorTranslatebleX = pointerPressedX - positionInPressedX;
				int cursorTranslatebleY = pointerPressedY - positionInPressedY;
				pointerPressedX = positionInPressedX;
				pointerPressedY = positionInPressedY;

				TileMapInfo bgTileInfo = getBackground().getBgTileInfo();
				// Only the axis with the larger movement scrolls; a diagonal drag moves one axis
				// per event.
				if (Math.abs(cursorTranslatebleX) > Math.abs(cursorTranslatebleY)) {
					int temp_x = getBackground().getMapStartX()
							+ cursorTranslatebleX;
					// Clamped to 0 through map width minus screen width, e.g. 40 columns of 32 on
					// an 800-pixel screen allow 0 to 480.
					if (temp_x > bgTileInfo.getTotalColums()
							* bgTileInfo.getTileWidth() - Constants.SCREEN_WIDTH) {
						temp_x = bgTileInfo.getTotalColums()
								* bgTileInfo.getTileWidth() - Constants.SCREEN_WIDTH;
					}
					if (temp_x < 0) {
						temp_x = 0;
					}
					// The cursor column follows the tile under the screen centre, e.g. map start
					// 480 gives (480 + 400) / 32 = 27.
					Constants.CURSOR_CURRENT_COL_TILE = (temp_x
							+ (Constants.SCREEN_WIDTH >> 1))
							/ bgTileInfo.getTileWidth();
					getBackground().setMapStartX(temp_x);
				} else {
					int temp_y = getBackground().getMapStartY()
							+ cursorTranslatebleY;
					if (temp_y > bgTileInfo.getTotalRows()
							* bgTileInfo.getTileHeight() - Constants.SCREEN_HEIGHT) {
						temp_y = bgTileInfo.getTotalRows()
								* bgTileInfo.getTileHeight() - Constants.SCREEN_HEIGHT;
					}
					if (temp_y < 0) {
						temp_y = 0;
					}
					// Same centre rule for rows, using screen height and tile height.
					Constants.CURSOR_CURRENT_ROW_TILE = (temp_y
							+ (Constants.SCREEN_HEIGHT >> 1))
							/ bgTileInfo.getTileHeight();
					getBackground().setMapStartY(temp_y);
				}
			}

		}
	}

	private void removeMissiles() {
		for (int i = 0; i < missiles.size(); i++) {
			Missile m = (Missile) missiles.elementAt(i);
			// A missile leaves the list only once its blast animation is over, so the blast
			// finishes drawing first.
			if (m.getgAnimMissileBlast().isAnimationOver()) {
				missiles.removeElementAt(i);
				i--;
			}
		}

	}

	/**
	 * Sets up the given level: ids, max score, map, bunker hearts, money, weapon and fighter and
	 * mine limits, and the weapon popup contents. Returns false and changes nothing for -1 or an
	 * id past the last level.
	 */
	private boolean loadLevel(int currentLevelID) {

		if (currentLevelID != -1
				&& currentLevelID < waveCreator.getTotalLevels()) {
			Constants.USER_CURRENT_LEVEL_ID = currentLevelID;
			TowerEngine.maxScore = waveCreator
					.computeTotalScore(currentLevelID);
			Constants.USER_CURRENT_MAP_ID = waveCreator
					.getCurrentMapID(currentLevelID);
			loadMap(Constants.USER_CURRENT_MAP_ID);
			// Hearts and money are both taken only when the level's hearts value is not -1.
			if (waveCreator.getCurrentLevelHearts(
					Constants.USER_CURRENT_LEVEL_ID,
					Constants.USER_CURRENT_MAP_ID) != -1) {
				TOWER_HELTH = waveCreator.getCurrentLevelHearts(
						Constants.USER_CURRENT_LEVEL_ID,
						Constants.USER_CURRENT_MAP_ID);
			}

			if (waveCreator.getCurrentLevelHearts(
					Constants.USER_CURRENT_LEVEL_ID,
					Constants.USER_CURRENT_MAP_ID) != -1) {
				money = waveCreator.getCurrentLevelMoney(
						Constants.USER_CURRENT_LEVEL_ID,
						Constants.USER_CURRENT_MAP_ID);
			}

			availableWeapons = waveCreator
					.getWeaponsAvailabeForLevels(Constants.USER_CURRENT_LEVEL_ID);
			waveCreator
					.setMAX_FIGHTER_AVAILABLE(waveCreator
							.getWeaponsFighterAvailabeForLevels()[Constants.USER_CURRENT_LEVEL_ID]);
			waveCreator
					.setMAX_MINES_AVAILABLE(waveCreator
							.getWeaponsMinesAvailabeForLevels()[Constants.USER_CURRENT_LEVEL_ID]);
			// isFighterMinesPopup selects which popup fill is used.
			if (isFighterMinesPopup) {
				weaponPopup.fillWeaponFighterAndMinesPopup(availableWeapons);
			} else {
				weaponPopup.fillWeaponPopup(availableWeapons);
			}
			return true;
		}

		return false;
	}

	private void loadWave() {
		// A wave loads only when no enemies are pending or on the map and no tutorial or help
		// screen is showing.
		if (waveCreator.getWave().size() <= 0
				&& getInstance().getWaveCharacterVector().size() <= 0
				&& engineState != Constants.INGAME_FIRST_HELP_STATE
				&& getEngineState() != Constants.INGAME_FIRST_WEAPON_HELP_STATE
				&& getEngineState() != Constants.INGAME_FIRST_WEAPON_UPGRADE_HELP_STATE) {
			if (engineState != Constants.INGAME_HELP_STATE
					&& engineState != Constants.INGAME_CHARACTER_HELP
					&& engineState != Constants.INGAME_WEAPON_POPUP_HELP) {
				waveCharacterVector.removeAllElements();
				waveCreator.loadWave(Constants.USER_CURRENT_MAP_ID,
						Constants.USER_CURRENT_LEVEL_ID,
						Constants.USER_CURRENT_WAVE_ID);
				// Missiles from the old wave are cleared with it.
				missiles.removeAllElements();
			}
		}
	}

	private void GameOverChack() {
		// At 0 or fewer hearts, a bunker blast starts over the bunker placed one row above the
		// target row, the lost screen gets the kill counts, and the target blast state runs the
		// sequence.
		if (TOWER_HELTH <= 0) {
			bunkerBlast.crateBlast(
					20,
					waveCreator.getCurrentMapTargetCol()
							* Constants.TILE_WIDTH,
					(waveCreator.getCurrentMapTargetRow() - 1)
							* Constants.TILE_HEIGHT,
					Constants.BUNKER.getWidth(),
					Constants.BUNKER.getHeight());
			LostScreen.getInstance().gameOverCondition(TowerEngine.killedCharacter, WaveCreator.TOTAL_LEVEL_ENEMY);
			setEngineState(Constants.INGAME_TARGET_BLAST);
		}
	}

	@Override
	public void onSingleLevelComplete(int levelID, int mapID) {
		// The middle ad is requested once per level on completion.
		if (!gameWinAdShown) {
			TowerCanvas.getInstance().loadMiddleAd();
			gameWinAdShown = true;
		}
		WinScreen.getInstance().gameOverCondition(TowerEngine.killedCharacter, WaveCreator.TOTAL_LEVEL_ENEMY);

		// Shop data reloads only after level ids 10 to 15.
		if (Constants.USER_CURRENT_LEVEL_ID >= 10 && Constants.USER_CURRENT_LEVEL_ID <= 15) {
			ShopManager.getInstance().loadLastUpdate();
		}

		setEngineState(Constants.INGAME_LEVEL_COMPLETE);
	}

	@Override
	public void onAllLevelComplete(int levelID) {
		WinScreen.getInstance().gameOverCondition(TowerEngine.killedCharacter, WaveCreator.TOTAL_LEVEL_ENEMY);
		SoundManager.getInstance().stopSound();
		// The win screen is marked as the last level before the all-complete state takes over.
		WinScreen.getInstance().settingLastLevel();
		setEngineState(Constants.INGAME_ALL_LEVEL_COMPLETE);
	}

	@Override
	public void onWaveComplete(int waveID, int levelID, int mapID) {
		System.out.println("wave " + waveID + " ::complete complete :: ");
		// Completion of one wave triggers loading of the next, subject to loadWave's conditions.
		loadWave();
	}

	/**
	 * Awards the level medal from remaining bunker health, updates medal and unlock progress, then
	 * draws the result popup unless every level is complete.
	 */
	public static void drawVictoryPopup(Canvas c, GFont font,
			GFont gfont_properties, int bgColor, int lineColor,
			int score, int money, Paint paint) {

		int coins = money + score;
		// E.g. 8 hearts left of 10 give 80 and gold; 5 give 50 and silver; 4 give exactly 40,
		// which is not above 40, so bronze.
		int perCentageOfHelth = (TowerEngine.TOWER_HELTH * 100)
				/ TowerEngine.getInstance().waveCreator
						.getCurrentLevelHearts(
								Constants.USER_CURRENT_LEVEL_ID,
								Constants.USER_CURRENT_MAP_ID);

		String medalHelpString = (String) LocalizationManager.getInstance().getVector()
				.elementAt(11);
		ImageLoadInfo medalImage = Constants.IMG_MEDAL_GOLD;
		int grade;
		if (perCentageOfHelth > 70) {
			grade = Constants.MEDAL_GOLD;
		} else if (perCentageOfHelth > 40) {
			medalHelpString = (String) LocalizationManager.getInstance().getVector()
					.elementAt(38);
			medalImage = Constants.IMG_MEDAL_SILVER;
			grade = Constants.MEDAL_SILVER;
		} else {
			medalHelpString = (String) LocalizationManager.getInstance().getVector()
					.elementAt(22);
			medalImage = Constants.IMG_MEDAL_BRONZ;
			grade = Constants.MEDAL_BRONZ;
		}

		// The stored medal is replaced and saved when the level was not yet unlocked or the stored
		// value is greater than the new grade.
		if (ChallengesMenu.MAX_UNLOCKED_LEVELS < (Constants.USER_CURRENT_LEVEL_ID + 1)
				|| ChallengesMenu.LEVEL_MEDELS[Constants.USER_CURRENT_LEVEL_ID].intValue() > grade) {
			ChallengesMenu.LEVEL_MEDELS[Constants.USER_CURRENT_LEVEL_ID] = grade;
			TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(grade);

		}

		// Unlocks one more level, e.g. level id 3 with 4 unlocked gives 5, while the total
		// challenge count is not reached.
		if (ChallengesMenu.MAX_UNLOCKED_LEVELS < (Constants.USER_CURRENT_LEVEL_ID + 2)
				&& (ChallengesMenu.MAX_UNLOCKED_LEVELS < ChallengesMenu.TOTAL_CHALLANGES)) {
			ChallengesMenu.MAX_UNLOCKED_LEVELS++;
			TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(grade);
		}

		// Progress is saved above even when this early return skips the drawing.
		if (getEngineState() == Constants.INGAME_ALL_LEVEL_COMPLETE)
			return;

		if (medalImage.isNull())
			medalImage.loadImage();
		int padding = Constants.POUP_PADDING;
		// Height is the title (two font lines), padding, 8 pixels, the medal image and three
		// property lines.
		int medal_rect_height = (font.getFontHeight() * 2)
				+ padding
				+ 8 + medalImage.getHeight()
				+ (gfont_properties.getFontHeight() * 3);
		int medal_y = (Constants.SCREEN_HEIGHT >> 1) - (medal_rect_height >> 1);

		paint.setColor(bgColor);
		// The background uses its own Paint with alpha 150; bgColor is set on the passed paint,
		// which the band fill does not use.
		Paint p = new Paint();
		p.setAlpha(150);
		GraphicsUtil.fillRect(0, medal_y, Constants.SCREEN_WIDTH,
				medal_rect_height, c, p);
		paint.setColor(lineColor);
		GraphicsUtil
				.fillRect(0, medal_y, Constants.SCREEN_WIDTH, 3, c, paint);
		int topLineY = medal_y + (padding >> 2);
		c.drawLine(0, topLineY, Constants.SCREEN_WIDTH, topLineY, paint);
		int bottomY = medal_y + medal_rect_height;
		GraphicsUtil.fillRect(0, bottomY - 3,
				Constants.SCREEN_WIDTH, 3, c, paint);
		c.drawLine(0, bottomY - (padding >> 2), Constants.SCREEN_WIDTH,
				bottomY - (padding >> 2), paint);

		int textY = topLineY + (padding >> 1);
		font.drawString(c, (String) LocalizationManager.getInstance().getVector()
				.elementAt(10),
				Constants.SCREEN_WIDTH >> 1, textY, 20, paint);

		int medalY = textY + (font.getFontHeight() + (padding >> 1));
		// Medal and medal text are centred together as one block with 2 pixels between them.
		int imageWidthWithText = medalImage.getWidth()
				+ gfont_properties.getStringWidth(medalHelpString) + 2;
		int imageXPosition = (Constants.SCREEN_WIDTH - imageWidthWithText) >> 1;
		GraphicsUtil.drawBitmap(c, medalImage.getImage(), imageXPosition,
				medalY, 0);
		gfont_properties.drawString(c, medalHelpString,
				imageXPosition + 2 + medalImage.getWidth(),
				medalY + (medalImage.getHeight() >> 1), 257, paint);

		int scoreY = medalY + medalImage.getHeight();
		gfont_properties.drawString(c, (String) LocalizationManager.getInstance().getVector()
				.elementAt(12) + score,
				Constants.SCREEN_WIDTH >> 1, scoreY, 20, paint);

		int moneyY = scoreY + gfont_properties.getFontHeight();
		gfont_properties.drawString(c, (String) LocalizationManager.getInstance().getVector()
				.elementAt(13) + money,
				Constants.SCREEN_WIDTH >> 1, moneyY, 20, paint);

		// The total is underlined 4 pixels below its line, centred on its own width.
		int totalScoreY = moneyY + gfont_properties.getFontHeight();
		paint.setColor(0);
		int totalWidth = gfont_properties.getStringWidth((String) LocalizationManager
				.getInstance().getVector().elementAt(14) + coins);
		c.drawLine(
				(Constants.SCREEN_WIDTH - totalWidth) >> 1,
				totalScoreY + 4,
				(Constants.SCREEN_WIDTH + totalWidth) >> 1,
				totalScoreY + 4, paint);
		gfont_properties.drawString(c, (String) LocalizationManager.getInstance().getVector()
				.elementAt(14) + coins,
				Constants.SCREEN_WIDTH >> 1, totalScoreY + 8, 20, paint);
	}

	/**
	 * Draws a full-width help band in one of three layouts: position_x other than -1 puts the tile
	 * highlight on the left, imageId -1 with position_x -1 centres one text line, and any other
	 * imageId draws that frame on the left.
	 */
	public static void drawPopup(Canvas c, GFont font,
			int position_x, int imageId, String helpString, int bgColor,
			int lineColor, Paint p) {

		int padding = Constants.POUP_PADDING;
		int width = Constants.SCREEN_WIDTH - 10;
		// Default height is four font lines plus padding; the image and tile layouts recompute it
		// from the wrapped line count.
		int popup_rect_height = font.getFontHeight() * 4 + padding;
		int y = (Constants.SCREEN_HEIGHT >> 1) - (popup_rect_height >> 1);
		if (imageId != -1 || position_x != -1) {
			int textHeight = font.getFontHeight() * font.getNumberOfLines(
					helpString, width
							- TowerEngine.getInstance().gTantraWeaponPopup
									.getFrameWidth(32),
					popup_rect_height) + padding;
			y = (Constants.SCREEN_HEIGHT >> 1) - (textHeight >> 1);
			// Short text is raised to a minimum height based on the popup sheet's frame height
			// plus padding.
			if (textHeight < (TowerEngine.getInstance().gTantraWeaponPopup
					.getFrameHeight(12) + padding)) {
				popup_rect_height = TowerEngine.getInstance().gTantraWeaponPopup
						.getFrameHeight(2)
						+ padding;
			} else {
				popup_rect_height = textHeight;
			}
		}

		p.setColor(bgColor);
		Paint paint = new Paint();
		paint.setAlpha(150);
		GraphicsUtil.fillRect(0, y, Constants.SCREEN_WIDTH, popup_rect_height, c, paint);
		p.setColor(lineColor);
		GraphicsUtil
				.fillRect(0, y, Constants.SCREEN_WIDTH, 3, c, p);
		c.drawLine(0, y + (padding >> 2), Constants.SCREEN_WIDTH, y
				+ (padding >> 2), p);

		GraphicsUtil
				.fillRect(0, y + popup_rect_height - 3, Constants.SCREEN_WIDTH, 3, c, p);
		c.drawLine(0, y + popup_rect_height - (padding >> 2),
				Constants.SCREEN_WIDTH, y + popup_rect_height
						- (padding >> 2), p);

		// Text starts 10 pixels right of the tile highlight, and the wrap width shrinks by the
		// highlight frame width.
		if (position_x != -1) { // highlighted tile help
			y = y + (padding >> 1);
			if (TowerEngine.getInstance().highlightedTile == null) {
				TowerEngine.getInstance().highlightedTile = new GAnim(
						TowerEngine.getInstance().gTantraWeaponPopup, Constants.ANIM_HIGHLIGHTED_TILE);
			} else {
				TowerEngine.getInstance().highlightedTile.render(c, 5, y, 0,
						true, p);
			}
			position_x = TowerEngine.getInstance().gTantraWeaponPopup
					.getFrameWidth(32)
					+ 10;
			width = width
					- TowerEngine.getInstance().gTantraWeaponPopup
							.getFrameWidth(32);
		} else if (imageId == -1) { // text only popup
			// The single line is centred on the screen both ways.
			position_x = (Constants.SCREEN_WIDTH >> 1)
					- (font.getStringWidth(helpString) >> 1);
			y = (Constants.SCREEN_HEIGHT >> 1) - (font.getFontHeight() >> 1);

		} else { // popup with an image frame
			// The frame is drawn 5 pixels from the left edge, with text starting 10 pixels past
			// its width.
			y = y + (padding >> 1);
			TowerEngine.getInstance().gTantraWeaponPopup.DrawFrame(c,
					imageId, 5, y, 0);
			position_x = TowerEngine.getInstance().gTantraWeaponPopup
					.getFrameWidth(imageId)
					+ 10;
			width = width
					- TowerEngine.getInstance().gTantraWeaponPopup
							.getFrameWidth(imageId);
		}
		font.drawPage(
				c,
				helpString,
				position_x,
				y,
				width,
				popup_rect_height,
				0, p);

	}

	private boolean isWaveIncomingHelpShowing() {
		// The wave-incoming help shows on levels 0 to 2 until dismissed, except during loading,
		// the weapon pick help and the weapon info screen.
		return (!isWaveComingHelpOver && Constants.USER_CURRENT_LEVEL_ID < 3
				&& getEngineState() != Constants.INGAME_LEVEL_LOADING
				&& getEngineState() != Constants.INGAME_FIRST_WEAPON_HELP_STATE
				&& getEngineState() != Constants.INGAME_WEAPON_POPUP_HELP);
	}

	/**
	 * Chooses the state a freshly loaded level starts in: play, or the weapon info screen followed
	 * by a next state.
	 */
	public void chkForWeaponHelp() {
		// Play starts directly once the first help is done and either all weapon help is done or
		// no weapon popup help is pending.
		if (TowerEngine.getInstance().isIsFirstHelpOver()
				&& (isAllWeaponHelpOver || !isWeaponPopupHelp)) {
			setEngineState(Constants.INGAME_PLAYING_STATE);

		} else {

			setEngineState(Constants.INGAME_WEAPON_POPUP_HELP);
			isWeaponPopupHelp = false;
			TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(-1);
			// When the last available weapon is the final weapon, the info state is replaced
			// straight away by the weapon popup; otherwise the next state is the first tile help
			// on level 0 with USER_CURRENT_WAVE_ID 0, else play.
			if (getWeaponPopup().getLastAvailableWeapon() != Constants.TOTAL_WEAPON_COUNT
					- 1) {
				if (!isFirstHelpOver
						&& Constants.USER_CURRENT_LEVEL_ID == 0
						&& Constants.USER_CURRENT_WAVE_ID == 0) {
					setNextEngineState(Constants.INGAME_FIRST_HELP_STATE);
				} else {
					setNextEngineState(Constants.INGAME_PLAYING_STATE);
				}
			} else {

				setEngineState(Constants.INGAME_WEAPON_POPUP_STATE);
			}
		}
	}

	/**
	 * Shows control 24 in the win screen container; nothing happens while the container is null.
	 */
	public void setFbShearVisible() {
		if (WinScreen.getInstance().getContainer() != null) {
			((ImageControl) com.garlevel.miniframework.Util.findControl(
					WinScreen.getInstance().getContainer(), 24)).setVisible(true);
		}
	}

	/**
	 * Reports control 24's visibility, false while the container is null.
	 */
	public boolean isFbShearVisible() {
		if (WinScreen.getInstance().getContainer() != null) {
			return ((ImageControl) com.garlevel.miniframework.Util.findControl(
					WinScreen.getInstance().getContainer(), 24)).isVisible();
		}
		return false;
	}

	/**
	 * Hides control 24; resetEngine calls this so it starts hidden each level.
	 */
	public void setFbShearInvisible() {
		if (WinScreen.getInstance().getContainer() != null) {
			((ImageControl) com.garlevel.miniframework.Util.findControl(
					WinScreen.getInstance().getContainer(), 24)).setVisible(false);
		}
	}

	private void waveComingPaint(Canvas c, Paint paint) {
		// +1 so waves are shown starting from 1
		waveNoString = "" + (Constants.USER_CURRENT_WAVE_ID + 1);
		// Drawn only while the countdown runs, even when called in a play state.
		if (waveIncomingShouldPaint()) {
			gTantraWaveVehicals.DrawFrame(c, Constants.FRAME_ID_WAVE_COMING, rectX, rectY, 0);
			int collisionRect[] = new int[4];
			gTantraWaveVehicals.getCollisionRect(Constants.FRAME_ID_WAVE_COMING, collisionRect, 0);
			String waveString = "" + (String) LocalizationManager.getInstance().getVector()
					.elementAt(9);
			// The label ends one character width of '1' before the banner's right end and is
			// centred vertically on the frame.
			Constants.FONT_INGAME_MENU.drawString(
					c,
					waveString,
					rectX
							+ waveComingRectwidth
							- (Constants.FONT_SELL_POPUP_MONEY.getCharWidth('1')
									+ Constants.FONT_INGAME_MENU
											.getStringWidth(waveString)),
					rectY
							+ (gTantraWaveVehicals.getFrameHeight(Constants.FRAME_ID_WAVE_COMING) >> 1)
							- (Constants.FONT_INGAME_MENU.getFontHeight() >> 1),
					0, paint);
			// The wave number is centred on the x of the frame's collision rectangle.
			Constants.FONT_INGAME_MENU
					.drawString(
							c,
							waveNoString,
							rectX
									+ collisionRect[0]
									- (Constants.FONT_INGAME_MENU
											.getStringWidth(waveNoString) >> 1),
							rectY
									+ (gTantraWaveVehicals
											.getFrameHeight(Constants.FRAME_ID_WAVE_COMING) >> 1)
									- (Constants.FONT_INGAME_MENU
											.getFontHeight() >> 1), 0, paint);

			int barWidth = waveComingRectwidth - rectwidth;
			// The bar sits just under the banner, starting rectwidth in from its left edge.
			paintWaveComingProgression(c, paint, rectX + rectwidth, rectY
					+ gTantraWaveVehicals.getFrameHeight(Constants.FRAME_ID_WAVE_COMING), barWidth);
			paintWaveInComingHelp(c, paint);

		}
	}

	private void waveComingUpdate() {
		// +1 so waves are shown starting from 1
		waveNoString = "" + (Constants.USER_CURRENT_WAVE_ID + 1);
		// Once the countdown ends, the next wave is loaded and play starts; level 0 wave 1 goes
		// first to the upgrade help.
		if (!waveIncomingShouldPaint()) {
			loadWave();

			// first level, second wave: show the weapon upgrade help
			if (!isFirstWeaponUpgradeHelpOver
					&& Constants.USER_CURRENT_LEVEL_ID == 0
					&& Constants.USER_CURRENT_WAVE_ID == 1
					&& getEngineState() != Constants.INGAME_FIRST_WEAPON_UPGRADE_HELP_STATE
					&& getEngineState() != Constants.INGAME_WEAPON_UPGRADE_POPUP) {
				// This replaces the switch to play, so the upgrade help shows before the second
				// wave is fought.
				setEngineState(Constants.INGAME_FIRST_WEAPON_UPGRADE_HELP_STATE);
			} else if (engineState == Constants.INGAME_WAVE_COMING) {
				setEngineState(Constants.INGAME_PLAYING_STATE);
			}
		} else {
			// E.g. from 800 with a 300-pixel banner, rectX drops by 10 per update and rests at 500
			// after 30 updates.
			if (rectX > Constants.SCREEN_WIDTH - waveComingRectwidth) {
				rectX -= 10;
			} else {
				rectX = Constants.SCREEN_WIDTH - waveComingRectwidth;
			}
		}

		// Holding the tick at 0 keeps the countdown waiting until the help is dismissed.
		if (isWaveIncomingHelpShowing()) {
			holdWaveComingTimerTick = 0;
		}

	}

	private void paintWaveInComingHelp(Canvas c, Paint paint) {
		if (isWaveIncomingHelpShowing()) {
			int frameWidth = gTantraWaveVehicals.getFrameWidth(Constants.FRAME_ID_WAVE_COMING);
			int adj = 0;
			if (Resources.getResDirectory().equals("xlarges")) {
				adj = 230;
			}
			// The hand sits under the banner's middle, drawn 230 pixels higher for the "xlarges"
			// resource set.
			animHelpHandDown.render(c,
					rectX + frameWidth + -((frameWidth >> 1) + gTantraWaveVehicals
							.getFrameWidth(Constants.FRAME_ID_HELP_HAND_RIGHT)),
					rectY + gTantraWaveVehicals.getFrameHeight(Constants.FRAME_ID_WAVE_COMING) - adj,
					2, true,
					paint);
		}
	}

	private void paintWaveComingProgression(Canvas c, Paint paint, int x,
			int y, int w) {
		// While USER_CURRENT_WAVE_ID is 0 each paint resets the tick and no bar is drawn, so that
		// countdown cannot advance past one tick on its own.
		if (Constants.USER_CURRENT_WAVE_ID == 0) {
			holdWaveComingTimerTick = 0;
			return;
		}
		if (Constants.USER_CURRENT_WAVE_ID > 0) {
			// Filled width is tick times width over the countdown length, e.g. tick 60 of 120 on a
			// 200-pixel bar fills 100.
			drawBar(
					c,
					x,
					y,
					w,
					4,
					(holdWaveComingTimerTick * w) / Constants.WAVE_INCOMING_TIME,
					paint);
		}
	}

	public void drawRSKbackground(Canvas c, String txt, GFont font_option,
			boolean isRSK, Paint paint) {
		// The box is the text width plus two 'M' widths and one and a half font lines tall, in the
		// bottom-left corner or the bottom-right when isRSK is set.
		int popup_width = font_option.getStringWidth(txt)
				+ font_option.getCharWidth('M') * 2;
		int popup_height = font_option.getFontHeight()
				+ (font_option.getFontHeight() >> 1);

		int x = 0, y = (Constants.SCREEN_HEIGHT) - popup_height;
		if (isRSK) {
			x = (Constants.SCREEN_WIDTH) - popup_width;
		}

		paint.setColor(0x909586);
		GraphicsUtil.drawRect(x, y, popup_width, popup_height, c, paint);
		paint.setColor(0xff3e472b);
		GraphicsUtil.fillRect(x + 1, y + 1, popup_width, popup_height, c, paint);
		paint.setColor(0x252c18);
		GraphicsUtil.drawRect(x, y + popup_height - 1, popup_width, 1, c, paint);
		GraphicsUtil.drawRect(x + popup_width - 3, y, 1, popup_height, c, paint);

		font_option.drawString(c, txt,
				x + ((popup_width >> 1) - (font_option.getStringWidth(txt) >> 1)),
				y + ((popup_height >> 1) - (font_option.getFontHeight() >> 1)), 0,
				paint);

	}

	/**
	 * Red background, green fill drawn one pixel lower, then a white outline over both.
	 */
	private void drawBar(Canvas c, int x, int y, int width, int height,
			int filledWidth, Paint paint) {
		paint.setColor(Color.RED);
		GraphicsUtil.fillRect(x, y, width - 1, height, c, paint);
		paint.setColor(Color.GREEN);
		GraphicsUtil.fillRect(x, y + 1, filledWidth, height, c, paint);
		paint.setColor(Color.WHITE);
		GraphicsUtil.drawRect(x, y, width, height, c, paint);
	}

	public void addExternalBlast(ExternalBlasts extBombs, Weapon w) {
		// A weapon adds blasts only while its shot count is below its maximum; each accepted blast
		// gets the weapon as parent and raises the count by one.
		if (w.getBombsShot() < w.getMaxAllowedBombs()) {
			extBombs.setParent(w);
			bombs.addElement(extBombs);
			w.setBombsShot(w.getBombsShot() + 1);
		}
	}

	private void loadMap(int mapId) {

		// Map ids 0 and 1 swap when passed to the background, 0 becoming 1 and 1 becoming 0; other
		// ids pass unchanged.
		if (mapId == 0) {
			bgTantra = null;
			background.setMapParameter(1);
		} else if (mapId == 1) {
			bgTantra = null;
			background.setMapParameter(0);
		} else {
			background.setMapParameter(mapId);
		}

		// Tile geometry is copied into Constants so every class shares it, e.g. 40 by 15 tiles of
		// 32 pixels make a 1280 by 480 background.
		Constants.TOTOAL_NUMBER_OF_TILE = background.getBgTileInfo()
				.getTotalColums() * background.getBgTileInfo().getTotalRows();
		Constants.TOTOAL_NUMBER_OF_TILE_ROW = background.getBgTileInfo()
				.getTotalRows();
		Constants.TOTOAL_NUMBER_OF_TILE_COLUMNS = background.getBgTileInfo()
				.getTotalColums();
		Constants.TILE_WIDTH = background.getBgTileInfo().getTileWidth();
		Constants.TILE_HEIGHT = background.getBgTileInfo().getTileHeight();

		Constants.BACKGROUND_WIDTH = Constants.TOTOAL_NUMBER_OF_TILE_COLUMNS
				* Constants.TILE_WIDTH;
		Constants.BACKGROUND_HEIGHT = Constants.TOTOAL_NUMBER_OF_TILE_ROW
				* Constants.TILE_HEIGHT;

		// The cursor starts on the tile at the screen centre, e.g. 800 by 480 with 32-pixel tiles
		// gives column 12, row 7.
		Constants.CURSOR_CURRENT_COL_TILE = ((Constants.SCREEN_WIDTH >> 1) / Constants.TILE_WIDTH);
		Constants.CURSOR_CURRENT_ROW_TILE = ((Constants.SCREEN_HEIGHT >> 1) / Constants.TILE_HEIGHT);

		background.reset();

	}

	/**
	 * Unloads each sprite sheet and drops the engine's large objects so their memory can be
	 * reclaimed.
	 */
	public void unloadEngine() {

		highlightedTile = null;
		bgTantra = null;

		gTantraWaveCharacter.unload();
		gTantraWaveCharacter = null;

		gTantraWaveVehicals.unload();
		gTantraWaveVehicals = null;

		gTantraWeapon.unload();
		gTantraWeapon = null;

		gTantraWeaponPopup.unload();
		gTantraWeaponPopup = null;

		gTantraEffects.unload();
		gTantraEffects = null;

		background = null;
		cursor = null;

		weaponPopup = null;
		weaponUpgradePopup = null;
		weaponVector = null;
		missiles = null;

		waveCharacterVector = null;
		waveCreator = null;

	}

	/**
	 * Draws the character or weapon info band: a sprite frame, a title, two scaled bars and a
	 * wrapped description; iscCharCtr selects the character layout with health and speed rather
	 * than damage and range.
	 */
	private void drawcCharacterPopup(Canvas c, boolean iscCharCtr,
			GFont font_option, GTantra gtantra, int gtantraFrameId,
			String headerTxt, String helpTxt, int bgColor, int lineColor,
			int firstValue, int firstMax, int secondValue, int secondMax, Paint paint) {

		int font_height = font_option.getFontHeight();
		// Three font lines plus 20 pixels, growing by the frame height, the wrapped text lines and
		// 20 more when a frame id is given.
		int popup_height = 3 * font_height + 20;
		int y = (Constants.SCREEN_HEIGHT >> 1) - (popup_height >> 1);
		if (gtantraFrameId != -1) {
			int help_height = font_height * 2;
			popup_height += gtantra.getFrameHeight(gtantraFrameId)
					+ (font_height * font_option
							.getNumberOfLines(helpTxt, Constants.SCREEN_WIDTH - 20, help_height))
					+ 20;
			y = (Constants.SCREEN_HEIGHT >> 1) - (popup_height >> 1);
		}
		Paint p1 = new Paint();
		p1.setAlpha(150);
		GraphicsUtil.fillRect(0, y,
				Constants.SCREEN_WIDTH, popup_height, c, p1);

		paint.setColor(lineColor);
		GraphicsUtil.fillRect(0, y, Constants.SCREEN_WIDTH,
				3, c, paint);
		c.drawLine(0, y + 5, Constants.SCREEN_WIDTH,
				y + 5, paint);

		GraphicsUtil.fillRect(0, y
				+ popup_height - 3, Constants.SCREEN_WIDTH, 3, c, paint);
		c.drawLine(0, y + popup_height - 5, Constants.SCREEN_WIDTH,
				y + popup_height - 5, paint);

		int textY;
		int textX;
		// The character layout centres the frame in a box at least as wide as the level-selected
		// image, and text starts 10 pixels past that box.
		if (gtantraFrameId != -1 && iscCharCtr) {
			textY = y + 10;
			if (gtantra.getFrameWidth(gtantraFrameId) < Constants.IMG_LEVEL_SELECTED
					.getImage().getWidth()) {
				gtantra
						.DrawFrame(
								c,
								gtantraFrameId,
								5 + (Constants.IMG_LEVEL_SELECTED.getImage()
										.getWidth() >> 1),
								(Constants.IMG_LEVEL_SELECTED
										.getImage().getHeight() >> 1)
										+ textY
										+ font_height, 0);
				textX = Constants.IMG_LEVEL_SELECTED.getImage()
						.getWidth();
			} else {
				gtantra.DrawFrame(c,
						gtantraFrameId,
						5 + (gtantra.getFrameWidth(gtantraFrameId) >> 1),
						(gtantra.getFrameHeight(gtantraFrameId) >> 1)
								+ textY
								+ font_height, 0);
				textX = gtantra
						.getFrameWidth(gtantraFrameId);
			}
			textX = textX + 10;
		} else {
			// The weapon layout first draws localized title 115 centred, then the frame at the
			// left edge below it.
			y = y + 10;
			String title = "" + LocalizationManager.getInstance().getVector().elementAt(115);
			int strw = Constants.FONT_INGAME_MENU.getStringWidth(title);
			Constants.FONT_INGAME_MENU.drawString(c, title, (Constants.SCREEN_WIDTH >> 1) - (strw >> 1), y, 0, paint);
			textY = y + (font_height + 10);
			gtantra.DrawFrame(c, gtantraFrameId, 5,
					textY + font_height, 0);
			textX = gtantra
					.getFrameWidth(gtantraFrameId) + 10;
		}

		font_option.drawString(
				c,
				headerTxt,
				(Constants.SCREEN_WIDTH >> 1)
						- (font_option.getStringWidth(headerTxt) >> 1),
				textY,
				0,
				paint);

		// Both bars are a quarter of the screen wide, e.g. 120 pixels on a 480-pixel screen.
		int offset = Constants.SCREEN_WIDTH >> 2;
		int nextY;
		if (iscCharCtr) {
			String helthTitle = (String) LocalizationManager.getInstance().getVector().elementAt(42);
			String speedTitle = (String) LocalizationManager.getInstance().getVector().elementAt(43);
			int rowY = textY + (font_height + (font_height >> 1));
			font_option.drawString(c, helthTitle, textX, rowY, 0, paint);
			// E.g. health 300 of 5000 on a 120-pixel bar gives 7, while 50 gives 1, which is
			// raised to the 3-pixel minimum.
			int widthOfHelth = firstValue * offset / firstMax;
			System.out.println("helth: " + (firstValue >> 14) + " WIDTH_OF_HELTH_BAR: " + offset + " maxHelth: "
					+ (firstMax >> 14) + " widthOfHelth: " + widthOfHelth);
			widthOfHelth = widthOfHelth < 3 ? 3 : widthOfHelth;
			int length = font_option.getStringWidth(" " + speedTitle);
			// Both bars start after the longer of the two titles so they line up.
			int barX = textX + (length < font_option.getStringWidth(helthTitle)
					? font_option.getStringWidth(" " + helthTitle) : length);
			drawBar(c, barX, (font_height >> 1) + rowY, offset, 4,
					widthOfHelth, paint);

			rowY += font_height;
			font_option.drawString(c, speedTitle, textX, rowY, 0, paint);
			// Scales with a 14-bit shift before dividing, e.g. speed 4 of 9 on 120 gives (480 <<
			// 14) / 9 >> 14 = 53.
			int widthOfSpeed = (secondValue * offset << 14) / secondMax >> 14;
			widthOfSpeed = widthOfSpeed < 3 ? 3 : widthOfSpeed;
			drawBar(c, barX, rowY + (font_height >> 1), offset, 4,
					widthOfSpeed, paint);
			nextY = rowY + (font_height + (font_height >> 1));
		} else {
			String damageTitle = (String) LocalizationManager.getInstance().getVector().elementAt(44);
			String rangeTitle = (String) LocalizationManager.getInstance().getVector().elementAt(45);
			int rowY = textY + (font_height + (font_height >> 1));
			font_option.drawString(c, damageTitle, textX, rowY, 0, paint);
			// Same scaling as the health bar, with the 3-pixel minimum.
			int widthOfDamage = firstValue * offset / firstMax;
			widthOfDamage = widthOfDamage < 3 ? 3 : widthOfDamage;
			int length = font_option.getStringWidth(" " + damageTitle);
			int barX = textX + (length < font_option.getStringWidth(rangeTitle)
					? font_option.getStringWidth(" " + rangeTitle) : length);
			drawBar(c, barX, rowY + (font_height >> 1), offset, 4,
					widthOfDamage, paint);

			rowY += font_height;
			font_option.drawString(c, rangeTitle, textX, rowY, 0, paint);
			int widthOfRange = (secondValue * offset << 14) / secondMax >> 14;
			widthOfRange = widthOfRange < 3 ? 3 : widthOfRange;
			drawBar(c, barX, rowY + (font_height >> 1), offset, 4,
					widthOfRange, paint);
			// The weapon text starts after the frame height less one and a half font lines, so it
			// clears the drawn frame.
			nextY = rowY + (gtantra.getFrameHeight(gtantraFrameId)
					- (font_height + (font_height >> 1)));
		}

		if (iscCharCtr) {
			// Character text is centred on its single-line width; weapon text starts 5 pixels from
			// the left, both wrapping within the screen width less 10.
			font_option
					.drawPage(c, helpTxt,
							(Constants.SCREEN_WIDTH >> 1)
									- (font_option.getStringWidth(helpTxt) >> 1),
							nextY + (font_height >> 1), Constants.SCREEN_WIDTH
									- 10, popup_height
									- nextY, 0, paint);
		} else {
			font_option.drawPage(c, helpTxt, 5, nextY + (font_height >> 1),
					Constants.SCREEN_WIDTH - 10, popup_height - nextY, 0, paint);
		}

	}

}
