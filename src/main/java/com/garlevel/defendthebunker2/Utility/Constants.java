/*
 * Holds the game's shared settings as static fields of one class. These include fixed ids for
 * screen states, tiles, animations, frames, keys, weapons and characters, image descriptors built
 * when the class is initialized, and mutable layout and speed values. portStaticConst is the only
 * method with logic: once SCREEN_WIDTH and SCREEN_HEIGHT are set, it measures the screen against
 * the 320x240 base as percentages, stores them in X_SCALE, Y_SCALE and ZOOM, and rewrites the
 * paddings in place through Util. When Resources reports a nonzero resolution index, a second
 * percentage taken from TILE_SIZES drives porting and portingSpeed, which rescale alert diameters
 * and speeds, including static fields of Missile, Bomb and BomTowerWeapon. Every rescale reads the
 * field's current value, so a second call would scale already-scaled values again.
 */
package com.garlevel.defendthebunker2.Utility;

import com.garlevel.defendthebunker2.view.Menu.GallaryScreen;
import com.garlevel.defendthebunker2.view.Weapon.BomTowerWeapon;
import com.garlevel.defendthebunker2.view.Weapon.Bomb;
import com.garlevel.defendthebunker2.view.Weapon.Missile;
import com.garlevel.defendthebunker2.view.camera.Camera;
import com.garlevel.gtantra.GFont;

/**
 * Every member is static, so all screens and weapons share one copy of each value; the non-final
 * fields act as process-wide state that any class may read or overwrite at any time.
 */
public class Constants {
	public static int	Facebook_Invite_Count	= 0;
	/**
	 * The background size, cursor position and tile-grid sizes start at zero and nothing in this
	 * class assigns them, so readers see zero until they are set.
	 */
	public static int 	BACKGROUND_WIDTH		= 0;
	public static int 	BACKGROUND_HEIGHT		= 0;
	
	public static int	CURSOR_ROW				= 0;
	public static int	CURSOR_COL				= 0;
	
	public static int	TILE_WIDTH				= 0;
	public static int	TILE_HEIGHT				= 0;
	/**
	 * Six entries, indexed by Resources.getResValue() in portStaticConst. Entry 0 (32) is the base
	 * that the other sizes are measured against and the divisor there, so it must stay nonzero,
	 * and the resolution index must lie in 0..5 or the array access throws.
	 */
	public static int	TILE_SIZES[]			= { 32, 40, 60, 80, 120, 140 };
	
	/**
	 * Row, column and total tile counts start at zero and are not derived from each other here, so
	 * the total is not kept equal to rows times columns unless whoever sets them does so.
	 */
	public static int TOTOAL_NUMBER_OF_TILE_ROW = 0;
	public static int TOTOAL_NUMBER_OF_TILE_COLUMNS = 0;
	public static int TOTOAL_NUMBER_OF_TILE = 0;
	
	// ///////////////////////////////////
	//////// Direction constants //////////////////////
	// //////////////////////////////////
	public static final int DIERCTION_LEFT = 1;
	public static final int DIERCTION_RIGHT = 2;
	public static final int DIERCTION_BACKWARD = 3;
	public static final int DIERCTION_FRONT = 4;
	
	// //////////////////////////////////
	//////// all menu states ///////////////
	// /////////////////////////////////
	public static final int LOGO_STATE = 0;
	public static final int SPLASH_SCREEN_STATE = 1;
	public static final int MENU_LOADING_STATE = 2;
	public static final int MENU_STATE = 3;
	public static final int REWARD_STATE = 4;
	public static final int CREADITS_STATE = 5;
	public static final int CHELLENGES_MENU_STATE = 6;
	public static final int GAME_LOADING_STATE = 7;
	public static final int INGAME_RESET_GAME_STATE = 8;
	public static final int INGAME_STATE = 9;
	public static final int GAME_UNLOADING_STATE = 10;
	public static final int INGAME_PAUSE = 11;
	public static final int INGAME_PAUSE_MENU = 12;
	public static final int INGAME_WAVE_COMING = 13;
	public static final int INGAME_PLAYING_STATE = 14;
	public static final int INGAME_POPUP_STATE = 15;	
	public static final int INGAME_WEAPON_POPUP_STATE = 16;
	public static final int INGAME_CHARACTER_HELP = 17;
	public static final int INGAME_WEAPON_POPUP_HELP = 18;
	public static final int INGAME_HELP_STATE = 19;	
	public static final int INGAME_HELP_MINES_STATE = 20;
	public static final int INGAME_HELP_FIGHTER_STATE = 21;
	public static final int INGAME_FIRST_HELP_STATE = 22;	
	public static final int INGAME_FIRST_WEAPON_HELP_STATE  = 23;
	public static final int INGAME_FIRST_WEAPON_UPGRADE_HELP_STATE = 24;
	public static final int INGAME_WEAPON_PLANTING_STATE = 25;
	public static final int INGAME_WEAPON_UPGRADE_POPUP = 26;
	public static final int INGAME_WEAPON_AIR_BLAST = 27;
	public static final int INGAME_WAVE_COMPLETE = 28;
	public static final int INGAME_LEVEL_COMPLETE = 29;
	public static final int INGAME_LEVEL_LOADING = 30;
	public static final int INGAME_ALL_LEVEL_COMPLETE = 31;
	public static final int INGAME_TARGET_BLAST = 32;
	public static final int INGAME_GAME_OVER = 33;
	public static final int SHOP_STATE = 34;
	public static final int STATE_LANGUAGE_SELECTION = 35;
	public static final int STATE_LOADALL_TEXT = 36;
	
	
	
	
	/**
	 * Being a final boolean literal, any test against it always takes its false branch.
	 */
	public static final boolean isGameForSamsungAppStore =  false;

	// //////////////////////////////////////
	//////// Splash related constants /////////////////
	// /////////////////////////////////////
	public static final int SPLASH_TIME = 0;
	public static final int LOGO_TIME = 2500;

	// ///////////////////////////////////////
	////////// DAILY REWARDS CONSTANTS ////////////////
	// ///////////////////////////////////////
	public static final int DAY_1_REWARDS = 10;
	public static final int DAY_2_REWARDS = 50;
	public static final int DAY_3_REWARDS = 100;
	public static final int DAY_4_REWARDS = 150;
	public static final int DAY_5_REWARDS = 200;
	public static final int DAY_5PLUS_REWARDS = 50;

	// //////////////////////////////////////
	//////////// INGAME STRINGS ////////////////
	// //////////////////////////////////////
	public static final int INGAME_MENU_LONG_STRING_ID = 1;
	public static final int GAME_MENU_LONG_STRING_ID = 1;

	// //////////////////////////////////////
	//////// Game Menu related constants /////////////////
	// //////////////////////////////////////
	public static int LEVEL_MAP_BEACH_ID = 0;
	public static int LEVEL_MAP_FROZEN_ID = 1;
	public static int LEVEL_MAP_DESART_ID = 2;
	public static int LEVEL_MAP_JUNGLE_ID = 3;
	public static int LEVEL_MAP_MILITARY_BASE_ID = 4;

	public static int TOTAL_AVALALE_MAP = 15;
	/**
	 * Starts at -1, which is not a valid array index, so code that indexes with it must run only
	 * after a real level id has been stored.
	 */
	public static int USER_CURRENT_LEVEL_ID = -1;
	
	/**
	 * These descriptors are created during class initialization, so the first use of Constants
	 * that triggers initialization builds every ImageLoadInfo field in the class at once. The two
	 * splash entries and MENU_IMAGE pass the byte 3, while the later descriptors pass 0.
	 */
	public static final ImageLoadInfo SPLASH_IMAGE = new ImageLoadInfo("splash.jpg", (byte) 3);
	public static final ImageLoadInfo SPLASH_NAME_IMAGE = new ImageLoadInfo("splash_name.jpg", (byte) 3);
	
	/**
	 * Names the same file and the same byte as SPLASH_IMAGE.
	 */
	public static final ImageLoadInfo MENU_IMAGE = new ImageLoadInfo("splash.jpg", (byte) 3);
	

	// //////////////////////////////////////
	///////////// gamae level constant //////////////////
	// //////////////////////////////////////
	public static int USER_CURRENT_MAP_ID = 0;
	public static int USER_CURRENT_WAVE_ID = -1;
	public static int TOTAL_WEAPON_COUNT = 9;
	/**
	 * A single Camera instance is created at class initialization and shared by every reader of
	 * this field; replacing it affects all of them.
	 */
	public static Camera CAMERA = new Camera();

	public static final int DANGER_SHOW_TIME = 3000;

	// character size constants
	public static final int CHARCTER_TENTATIVE_WIDTH = 40;
	public static final int CHARCTER_TENTATIVE_HEIGHT = 40;

	// effect animations
	public static final int ANIM_EFFECTS_BOM_BLAST = 0;
	public static final int ANIM_EFFECTS_BOM_FIRE_THROW = 1;
	public static final int ANIM_EFFECTS_BOM_FIRE_FALME = 2;
	public static final int ANIM_EFFECTS_WEAPON_TANK_BLAST = 3;
	public static final int ANIM_EFFECTS_WEAPON_SLOW_DOWN_FOR_VEHICAL = 4;
	public static final int ANIM_EFFECTS_WEAPON_SLOW_DOWN_FOR_SOLDIERS = 6;
	public static final int ANIM_EFFECTS_WEAPON_BOMBER_BLAST = 7;

	// map layers
	public static final int MAP_LAYER_ID_0 = 0;
	public static final int MAP_LAYER_ID_1 = 1;
	public static final int MAP_LAYER_ID_2 = 2;

	// tiles id
	public static final int PATH_EMPTY_TILE_ID = 17;
	public static final int PATH_MINES_TILE_ID = 9;
	public static final int PATH_BLOCKING_TILE_ID = 22;
	public static final int PATH_WALKING_MINES_PLANTABLE_TILE_ID = 31;
	public static final int PATH_WALKING_YELLOW_ALTER_TILE_ID = 32;
	public static final int PATH_WALKING_TILE_ID = 23;
	public static final int PATH_TARGET_TILE_ID = 26;
	public static final int PATH_WALKING_ALTER_TILE_ID = 24;
	public static final int TARGET_BUNKER_TILE_ID =26;
	public static final int SPAWN_TILE_ID = 25;

	public static final int MARKER_TILE_INDEX = 16;

	// sprite animation constants
	public static final int ANIM_ID_HELICOPTOR = 0;

	public static final int ANIM_ID_SOLDIER_RIGHT = 4;
	public static final int ANIM_ID_SOLDIER_LEFT = 5;
	public static final int ANIM_ID_SOLDIER_FRONT = 3;
	public static final int ANIM_ID_SOLDIER_BACKWORD = 8;
	public static final int ANIM_ID_SOLDIER_DEAD_0 = 6;

	/**
	 * The bomber man's ids overlap the soldier's and the helicopter's (0..2 against 0, 3 and 4),
	 * so an id is only meaningful together with the animation set it belongs to.
	 */
	public static final int ANIM_ID_BOMBER_MAN_FRONT = 0;
	public static final int ANIM_ID_BOMBER_MAN_RIGHT = 1;
	public static final int ANIM_ID_BOMBER_MAN_LEFT = 2;
	public static final int ANIM_ID_BOMBER_MAN_BACKWARD = 7;

	public static final int ANIM_ID_DANGER_RIGHT = 1;
	public static final int ANIM_ID_DANGER_LEFT = 2;
	public static final int ANIM_ID_DANGER_UP = 3;
	public static final int ANIM_ID_DANGER_DOWN = 4;
	public static final int ANIM_ID_DANGER_ON_SCREEN = 5;

	public static final int ANIM_HIGHLIGHTED_TILE = 1;
	/**
	 * The first help step always highlights column 3, row 6; the two CURSOR_CURRENT fields below
	 * are mutable and start at the origin.
	 */
	public static final int FIRST_HELP_HIGHLIGHTED_TILE_COL = 3;
	public static final int FIRST_HELP_HIGHLIGHTED_TILE_ROW = 6;
	public static int CURSOR_CURRENT_ROW_TILE = 0;
	public static int CURSOR_CURRENT_COL_TILE = 0;
	public static final int ANIM_ID_HELP_HAND_UP = 6;
	public static final int ANIM_ID_HELP_HAND_DOWN = 7;
	public static final int ANIM_ID_HELP_HAND_LEFT = 8;
	public static final int ANIM_ID_HELP_HAND_RIGHT = 9;
	
	
	public static final int FRAME_ID_HELP_HAND_RIGHT = 19;

	// sprite frame constants
	public static final int FRAME_ID_FIGHTER = 0;
	public static final int FRAME_ID_BOMBER_MAN = 0;
	public static final int FRAME_ID_TANK_FRONT = 1;
	public static final int FRAME_ID_TANK_LEFT = 2;
	public static final int FRAME_ID_TANK_RIGHT = 3;
	public static final int FRAME_ID_VEHICAL_FRONT = 4;
	public static final int FRAME_ID_VEHICAL_LEFT = 5;
	public static final int FRAME_ID_VEHICAL_RIGHT = 6;
	public static final int FRAME_ID_BIKE_FRONT = 7;
	public static final int FRAME_ID_BIKE_LEFT = 8;
	public static final int FRAME_ID_BIKE_RIGHT = 9;
	public static final int FRAME_ID_HELICOPTOR = 10;
	public static final int FRAME_ID_SOLDIER = 12;
	public static final int FRAME_ID_SOLDIER_LEEFT = 12;
	public static final int FRAME_ID_SOLDIER_FRONT = 18;
	public static final int FRAME_ID_WAVE_COMING = 12;
	public static final int FRAME_ID_DANGER = 13;
	public static final int FRAME_BOMB_SHADOW_ID = 40;

	public static final int FRAME_ID_WEAPON_BASE_0 = 0;
	public static final int FRAME_ID_WEAPON_BASE_1 = 1;
	public static final int FRAME_ID_WEAPON_BASE_2 = 2;
	public static final int FRAME_ID_WEAPON_BOM_TOWER = 7;
	public static final int FRAME_ID_WEAPON_MISSILE_LAUNCHER = 8;
	public static final int FRAME_ID_WEAPON_LASER = 30;
	public static final int FRAME_ID_WEAPON_SLOWER = 40;
	public static final int FRAME_ID_WEAPON_FIRE_BLOWER = 34;
	/**
	 * The suffixes 0..7 do not follow frame order (37, 38, then 31..36), and
	 * FRAME_ID_WEAPON_FIRE_BLOWER and suffix 5 share 34, so code stepping through the suffixes
	 * must use these names rather than base-plus-offset arithmetic.
	 */
	public static final int FRAME_ID_WEAPON_FIRE_BLOWER_0 = 37;
	public static final int FRAME_ID_WEAPON_FIRE_BLOWER_1 = 38;
	public static final int FRAME_ID_WEAPON_FIRE_BLOWER_2 = 31;
	public static final int FRAME_ID_WEAPON_FIRE_BLOWER_3 = 32;
	public static final int FRAME_ID_WEAPON_FIRE_BLOWER_4 = 33;
	public static final int FRAME_ID_WEAPON_FIRE_BLOWER_5 = 34;
	public static final int FRAME_ID_WEAPON_FIRE_BLOWER_6 = 35;
	public static final int FRAME_ID_WEAPON_FIRE_BLOWER_7 = 36;
	/**
	 * As with the fire blower, suffixes 0..2 map to 54..56 and suffixes 3..7 to 49..53, so the
	 * frame for suffix n is not a fixed offset from suffix 0.
	 */
	public static final int FRAME_ID_WEAPON_MMG_0 = 54;
	public static final int FRAME_ID_WEAPON_MMG_1 = 55;
	public static final int FRAME_ID_WEAPON_MMG_2 = 56;
	public static final int FRAME_ID_WEAPON_MMG_3 = 49;
	public static final int FRAME_ID_WEAPON_MMG_4 = 50;
	public static final int FRAME_ID_WEAPON_MMG_5 = 51;
	public static final int FRAME_ID_WEAPON_MMG_6 = 52;
	public static final int FRAME_ID_WEAPON_MMG_7 = 53;
	public static final int FRAME_ID_WEAPON_MINES_ACTIVE = 103;
	public static final int FRAME_ID_WEAPON_MINES_IN_ACTIVE = 104;

	public static final int ANIM_ID_WEAPON_BOM_TOWER_OPEN = 0;
	public static final int ANIM_ID_WEAPON_BOM_TOWER_CLOSE = 1;

	public static final int ANIM_ID_WEAPON_MISSILE_LAUNCHER_OPEN = 2;
	public static final int ANIM_ID_WEAPON_MISSILE_LAUNCHER_CLOSE = 3;

	public static final int ANIM_ID_WEAPON_LASER_OPEN = 6;
	public static final int ANIM_ID_WEAPON_LASER_CLOSE = 5;

	public static final int ANIM_ID_WEAPON_FIRE_BLOWER = 8;
	public static final int ANIM_ID_WEAPON_FIRE_BLOWER_FLAME = 12;

	public static final int ANIM_ID_WEAPON_SLOWER = 9;
	public static final int ANIM_ID_WEAPON_SLOWER_WAVE = 10;
	/**
	 * Suffix order here also wraps: 0 and 1 are 66 and 67, and 2..7 are 60..65.
	 */
	public static final int ANIM_ID_WEAPON_FIRE_BLOWER_BOM_0 = 66;
	public static final int ANIM_ID_WEAPON_FIRE_BLOWER_BOM_1 = 67;
	public static final int ANIM_ID_WEAPON_FIRE_BLOWER_BOM_2 = 60;
	public static final int ANIM_ID_WEAPON_FIRE_BLOWER_BOM_3 = 61;
	public static final int ANIM_ID_WEAPON_FIRE_BLOWER_BOM_4 = 62;
	public static final int ANIM_ID_WEAPON_FIRE_BLOWER_BOM_5 = 63;
	public static final int ANIM_ID_WEAPON_FIRE_BLOWER_BOM_6 = 64;
	public static final int ANIM_ID_WEAPON_FIRE_BLOWER_BOM_7 = 65;
	
	
	/**
	 * These ids are not in ascending order across the suffixes, so each direction's bomb animation
	 * must be looked up by its own name.
	 */
	public static final int ANIM_ID_WEAPON_MMG_BOM_0 = 20;
	public static final int ANIM_ID_WEAPON_MMG_BOM_1 = 17;
	public static final int ANIM_ID_WEAPON_MMG_BOM_2 = 19;
	public static final int ANIM_ID_WEAPON_MMG_BOM_3 = 14;
	public static final int ANIM_ID_WEAPON_MMG_BOM_4 = 18;
	public static final int ANIM_ID_WEAPON_MMG_BOM_5 = 15;
	public static final int ANIM_ID_WEAPON_MMG_BOM_6 = 19;
	public static final int ANIM_ID_WEAPON_MMG_BOM_7 = 16;

	/**
	 * Each ANIM_UID value equals the matching ANIM_ID_WEAPON value above (tower 0/1, launcher 2/3,
	 * slower 9/10, laser 6/5); changing one set without the other breaks that pairing.
	 */
	public static final int ANIM_UID_WEAPON_BOM_TOWER_OPEN = 0;
	public static final int ANIM_UID_WEAPON_BOM_TOWER_CLOSE = 1;
	public static final int ANIM_UID_WEAPON_MISSILE_LAUNCHER_OPEN = 2;
	public static final int ANIM_UID_WEAPON_MISSILE_LAUNCHER_CLOSE = 3;
	public static final int ANIM_UID_WEAPON_SLOWER = 9;
	public static final int ANIM_UID_WEAPON_SLOWER_WAVE = 10;
	public static final int ANIM_UID_WEAPON_LASER_OPEN = 6;
	public static final int ANIM_UID_WEAPON_LASER_CLOSE = 5;

	// //////////////////////////
	//////// POPUP CONSTANTS ////////////

	// ids for separate images
	public static final int POPUP_WEAPON_MMG_AVAILABLE_FRAME_ID = 0;
	public static final int POPUP_WEAPON_MMG_UN_AVAILABLE_FRAME_ID = 1;
	public static final int POPUP_WEAPON_SLOWER_AVAILABLE_FRAME_ID = 2;
	public static final int POPUP_WEAPON_SLOWER_UN_AVAILABLE_FRAME_ID = 3;
	public static final int POPUP_WEAPON_FIRE_BLOWER_AVAILABLE_FRAME_ID = 4;
	public static final int POPUP_WEAPON_FIRE_BLOWER_UN_AVAILABLE_FRAME_ID = 5;
	public static final int POPUP_WEAPON_LASER_AVAILABLE_FRAME_ID = 6;
	public static final int POPUP_WEAPON_LASER_UN_AVAILABLE_FRAME_ID = 7;
	public static final int POPUP_WEAPON_BOM_TOWER_AVAILABLE_FRAME_ID = 8;
	public static final int POPUP_WEAPON_BOM_TOWER_UN_AVAILABLE_FRAME_ID = 9;
	public static final int POPUP_WEAPON_MISSILE_AVAILABLE_FRAME_ID = 10;
	public static final int POPUP_WEAPON_MISSILE_UN_AVAILABLE_FRAME_ID = 11;
	public static final int POPUP_WEAPON_SELECTION_BOX = 12;
	public static final int POPUP_ARROW_LEFT_ACTIVE = 13;
	public static final int POPUP_ARROW_LEFT_INACTIVE = 14;
	public static final int POPUP_BACK_BUTTON = 15;
	public static final int POPUP_WEAPON_MINES_AVAILABLE_FRAME_ID = 28;
	public static final int POPUP_WEAPON_MINES_UN_AVAILABLE_FRAME_ID = 29;

	public static final int POPUP_WEAPON_FIGHTER_AVAILABLE_FRAME_ID = 24;
	public static final int POPUP_WEAPON_FIGHTER_UN_AVAILABLE_FRAME_ID = 25;

	public static final int POPUP_ARROW_RIGHT_ACTIVE = 21;
	public static final int POPUP_ARROW_RIGHT_INACTIVE = 22;
	
	public static final int POPUP_WEAPON_TEXT_BOX_FRAME_ID = 23; 
	
	// upgrade weapon frames
	public static final int UPGRADE_WEAPON_POPUP_BACK_BUTTON = 16;
	public static final int UPGRADE_WEAPON_POPUP_SELECTION_BOX = 17;
	public static final int UPGRADE_WEAPON_POPUP_SELL_BUTTON_ACTIVE = 18;
	public static final int UPGRADE_WEAPON_POPUP_UPGRADTION_BUTTON_ACTIVE = 19;
	public static final int UPGRADE_WEAPON_POPUP_UPGRADTION_BUTTON_INACVTIVE = 20;
	/**
	 * The cost button's active, inactive and max frames are 23, 44 and 45, so they are not
	 * consecutive with the other upgrade frames 16..20.
	 */
	public static final int UPGRADE_WEAPON_POPUP_COST_BUTTON_ACTIVE = 23;
	public static final int UPGRADE_WEAPON_POPUP_COST_BUTTON_INACTIVE = 44;
	public static final int UPGRADE_WEAPON_POPUP_COST_BUTTON_MAX = 45;

	/**
	 * Non-final because portStaticConst replaces it with a value scaled by Y_SCALE; anything that
	 * reads it before porting gets the base 20.
	 */
	public static int POUP_PADDING = 20;

	// ID for cursor of weapon popup
	public static final int POPUP_WEAPON_CURSOR_GREEN_ANIM_ID = 0;
	public static final int POPUP_WEAPON_CURSOR_RED_ANIM_ID = 2;
	public static final int POPUP_WEAPON_CURSOR_YELLOW_ANIM_ID = 3;
	public static final int POPUP_WEAPON_CURSOR_BLUE_ANIM_ID = 4;

	/**
	 * These bar heights are final and are not rescaled by portStaticConst, so they stay at 4 and 5
	 * on every screen size.
	 */
	public static final int WAVES_HELTH_STENGHT_RECT_HEIGHT = 4;
	public static final int WAVES_LIFE_STENGHT_RECT_HEIGHT =5;
	
	/**
	 * Six entries, the same count as INGAME_CHARACTER_HELP_BOOLEAN and TOTAL_CHARACTERS_IN_GAME.
	 * The tank's right-facing frame appears twice, at positions 1 and 4, and the last entry is the
	 * literal 24 rather than a named constant.
	 */
	public static final int[] INGAME_CHARACTER_HELP_FRAME_ID  = {FRAME_ID_SOLDIER_LEEFT, FRAME_ID_TANK_RIGHT, FRAME_ID_VEHICAL_RIGHT, FRAME_ID_BIKE_RIGHT, FRAME_ID_TANK_RIGHT, 24};
	
	
	// key constants
	public final static int LSK_VALUE = 0;
	public final static int RSK_VALUE = 1;
	
	/**
	 * KEY_FIRE and KEY_LSK share 4, and KEY_RSK and KEY_SOFT_RIGHT share 5, so a key value cannot
	 * tell these pairs apart.
	 */
	public final static int KEY_LEFT = 0;
	public final static int KEY_RIGHT = 1;
	public final static int KEY_UP = 2;
	public final static int KEY_DOWN = 3;
	public final static int KEY_FIRE = 4;
	public final static int KEY_LSK = 4;
	public final static int KEY_RSK = 5;
	public final static int KEY_SOFT_RIGHT = 5;
	public final static int KEY_SOFT_LEFT = 6;	
	public final static int KEY_NUM6 = 7;
	public final static int KEY_NUM2 = 8;
	
	// weapon id
	public static final int WEAPON_ID_MMG		= 91;	// Tower
	public static final int WEAPON_ID_SLOWER	= 92;	// Tower
	public static final int WEAPON_ID_FIRE_BLOWER	= 93;	// Tower
	public static final int WEAPON_ID_BOM_TOWER	= 94;	// Tower
	public static final int WEAPON_ID_LASER		= 95;	// Tower
	public static final int WEAPON_ID_MISSILE_LAUNCHER = 96;	// Tower
	public static final int WEAPON_ID_FIGHTER = 97;	// Fighter
	public static final int WEAPON_ID_MINES = 98;	// Mines
	
	// weapon costs
	public static final int COST_GUN = 20;
	public static final int COST_SLOWER = 40;
	public static final int COST_FIRE_BLOWER = 60;
	public static final int COST_MISSILE = 80;
	public static final int COST_BOM_TOWER = 100;
	public static final int COST_LASER = 150;
	public static final int COST_FIGHTER = 500;
	public static final int COST_FIGHTER_TIME = 500;
	public static final int COST_MINES = 250;
	public static final int COST_MINES_TIME = 150;
	
	// direction constants
    public static final int FIRE = 0;
    public static final int UP = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;
    public static final int DOWN = 4;
    
    /**
     * Sixteen quadrant values, 0..15; QUADRANT_ZERO is declared last but has the lowest value.
     */
    public static final int QUADRANT_ONE = 1;
    public static final int QUADRANT_TWO = 2;
    public static final int QUADRANT_THREE = 3;
    public static final int QUADRANT_FOUR = 4;
    public static final int QUADRANT_FIVE = 5;
    public static final int QUADRANT_SIX = 6;
    public static final int QUADRANT_SEVEN = 7;
    public static final int QUADRANT_EIGHT = 8;
    public static final int QUADRANT_NINE = 9;
    public static final int QUADRANT_TEN = 10;
    public static final int QUADRANT_ELEVEN = 11;
    public static final int QUADRANT_TWELVE = 12;
    public static final int QUADRANT_THIETEEN = 13;
    public static final int QUADRANT_FOURTEEN = 14;
    public static final int QUADRANT_FIFTEEN = 15;
    public static final int QUADRANT_ZERO = 0;
    
    
    // float points calculations constants
    public static final int FP_CONST = 14;
    public static final int FLOAT_POINT_CALCULATION = 14;
    
    
//  score points of enemies
    public static final int SCORE_SOLDER = 50; 
    public static final int SCORE_VEHICAL = 250;
    public static final int SCORE_BIKE_SOLDER = 150; 
    public static final int SCORE_BOMB_SOLDER = 100; 
    public static final int SCORE_TANK = 500;
    public static final int SCORE_CHOPPER = 250;
	
    
	public static final int	MEDAL_GOLD = 0;
	public static final int MEDAL_SILVER = 1;
	public static final int MEDAL_BRONZ = 2;
	
	/**
	 * HELP_TEXT_LEFT_RIGHT_PADDIN is final and never scaled. The next four are rescaled in
	 * portStaticConst, SCORE_X_PADDING by X_SCALE and the three vertical offsets by Y_SCALE.
	 */
	public static final int	HELP_TEXT_LEFT_RIGHT_PADDIN	= 10;
	public static int 		SCORE_X_PADDING		= 5;
	public static int		LEVEL_Y_PADDING		= 6;
	public static int		SCORE_Y_PADDING		= 26;
	public static int		MONEY_Y_PADDING		= 41;
	
	/**
	 * The fonts start as null and no code in this class assigns them, so they must be set before
	 * anything draws with them.
	 */
	public static GFont	FONT_SELL_POPUP_MONEY	= null;
	public static final GFont FONT_SELL_POPUP_NUMBER	= null;	
	public static int   WAVE_INCOMING_TIME = 0;
	public static GFont				FONT_INGAME_MENU = null;
	/**
	 * Must be set before portStaticConst runs: if it is left at 0, the vertical percentage becomes
	 * (0 - 240) * 100 / 240 = -100.
	 */
	public static int		SCREEN_HEIGHT				= 0;
	
	
	
	/**
	 * Screen-size percentages relative to the 320x240 base, written only by portStaticConst. ZOOM
	 * starts at 1 and becomes the larger of the two, for example 50 on a 480x320 screen.
	 */
	public static int		X_SCALE						= 0;
	public static int		Y_SCALE						= 0;
	public static int		ZOOM						= 1;	
	/**
	 * Base wave timings; portStaticConst raises them to 120 and 80 for the "xlarges" resource
	 * directory and sets them to 80 and 40 for "xhres".
	 */
	public static int 		WAVE_1_INCOMING_TIME_STANDARD = 80;
	public static int 		WAVE_INCOMING_TIME_STANDARD = 40;
	public static int		INGAME_MENU_POPUP_START_X_PADDING = 3;
	public static int		INGAME_MENU_POPUP_START_y_PADDING = 3;
	

	/**
	 * The two in-game menus differ only at index 1, the sound entry, so the same index selects the
	 * same action in either array.
	 */
	public static final String[] INGAME_MENU_STRING_SOUND_ON = {"Resume","Sound On","Restart","Home","Skip Level"};
	public static final String[] INGAME_MENU_STRING_SOUND_OFF = {"Resume","Sound Off","Restart","Home","Skip Level"};
	
	/**
	 * Language flag descriptors are non-final, unlike most images here, so they can be replaced at
	 * runtime.
	 */
	public static ImageLoadInfo	SPANISH_AMERIACAN_IMAGE	= new ImageLoadInfo("spanish_american.png", (byte) 0);
	public static ImageLoadInfo	ENGLISH_IMAGE	= new ImageLoadInfo("england.png", (byte) 0);
	public static ImageLoadInfo	RUSSIAN_IMAGE	= new ImageLoadInfo("russia.png", (byte) 0);
	public static ImageLoadInfo	THAI_IMAGE	= new ImageLoadInfo("thai.png", (byte) 0);
	public static ImageLoadInfo	FRENCH_IMAGE	= new ImageLoadInfo("french.png", (byte) 0);
	
	public static final ImageLoadInfo IMG_BACK	= new ImageLoadInfo("back.png", (byte) 0);
	
	public static final ImageLoadInfo FASTFORWARD_SPEDD = new ImageLoadInfo("i_fastforward.png", (byte) 0);
	public static final ImageLoadInfo NORMAL_SPEED = new ImageLoadInfo("i_play.png", (byte) 0);	
	
	public static final ImageLoadInfo WAVE = new ImageLoadInfo("wave.png", (byte) 0);
	public static final ImageLoadInfo MONEY_SILVER = new ImageLoadInfo("money_silver.png", (byte) 0);
	public static final ImageLoadInfo COIN_PLUS = new ImageLoadInfo("coinsbox+.png" , (byte) 0);
	public static final ImageLoadInfo MONEY_GOLD = new ImageLoadInfo("money.png", (byte) 0);
	
	public static final ImageLoadInfo PLAY_GAME = new ImageLoadInfo("b_play.png", (byte) 0);
	public static final ImageLoadInfo PUASE_GAME = new ImageLoadInfo("b_pause.png", (byte) 0);
	public static final ImageLoadInfo HEART = new ImageLoadInfo("heart.png", (byte) 0);
	public static final ImageLoadInfo PLUS_SIGN = new ImageLoadInfo("plus.png", (byte) 0);
	
	public static final ImageLoadInfo BUNKER_ICON = new ImageLoadInfo("bunker_icon.png", (byte) 0);
	public static final ImageLoadInfo UP_ARROW = new ImageLoadInfo("arrow_up.png", (byte) 0);
	public static final ImageLoadInfo SIDE_ARROW = new ImageLoadInfo("arrow_side.png", (byte) 0);
	public static final ImageLoadInfo MISSILE_IMAGE = new ImageLoadInfo("missile.png", (byte) 0);
	/**
	 * The main menu has four entries and, like the in-game menu, the sound-on and sound-off
	 * versions differ only at index 1.
	 */
	public static final String[] GAME_MENU_STRING_SOUND_ON = {"Challenges","Sound On","Credits", "More Games"};
	public static final ImageLoadInfo IMG_FACEBOOK_LOGIN	= new ImageLoadInfo("facebook_login.png",	(byte) 0);
	public static final String[] GAME_MENU_STRING_SOUND_OFF = {"Challenges","Sound Off","Credits", "More Games"};
	
	public static final ImageLoadInfo BUTTON_BOX	= new ImageLoadInfo("button100.png", (byte) 0);
	public static final ImageLoadInfo BUTTON_PLAY	= new ImageLoadInfo("play_button.png", (byte) 0);
	public static final ImageLoadInfo BUTTON_SHOP	= new ImageLoadInfo("shop.png", (byte) 0);
	public static final ImageLoadInfo BUTTON_CREDIT	= new ImageLoadInfo("credit.png", (byte) 0);
	public static final ImageLoadInfo BUTTON_SOUND_ON	= new ImageLoadInfo("sound.png", (byte) 0);
	public static final ImageLoadInfo BUTTON_SOUND_OFF	= new ImageLoadInfo("sound_mute.png", (byte) 0);
	public static final ImageLoadInfo IMG_GIFT_1	= new ImageLoadInfo("giftbox1.png", (byte) 0);
	public static final ImageLoadInfo IMG_GIFT_2	= new ImageLoadInfo("giftbox2.png", (byte) 0);
	public static final ImageLoadInfo IMG_TWITTER	= new ImageLoadInfo("twiter.png", (byte) 0);

	public static final ImageLoadInfo BUTTON_REPLAY	= new ImageLoadInfo("replay.png", (byte) 0);
	public static final ImageLoadInfo BUTTON_HOME	= new ImageLoadInfo("home.png", (byte) 0);
	public static final ImageLoadInfo BTN_VIDEO_ADS	= new ImageLoadInfo("video_free.png", (byte) 0);
	public static final ImageLoadInfo BTN_COINBOX	= new ImageLoadInfo("coinsbox.png", (byte) 0);
	public static final ImageLoadInfo BTN_TAPJOY	= new ImageLoadInfo("tapjoy.png", (byte) 0);
	public static final ImageLoadInfo BTN_DOLLAR	= new ImageLoadInfo("$.png", (byte) 0);
	public static final ImageLoadInfo BTN_NO_ADS	= new ImageLoadInfo("no_ads.png", (byte) 0);

	/**
	 * Non-final, so it can be reassigned, unlike the Thai and Russian variants declared just
	 * below.
	 */
	public static ImageLoadInfo	BTN_FB_SHEAR	= new ImageLoadInfo("facebook_share.png",	(byte) 0);
	public static final ImageLoadInfo	BTN_FB_SHEAR_THAI	= new ImageLoadInfo("facebook_shareThi.png",	(byte) 0);
	public static final ImageLoadInfo	BTN_FB_SHEAR_RUSSIAN	= new ImageLoadInfo("facebook_shareRu.png",	(byte) 0);


	public static final ImageLoadInfo BTN_LASER	= new ImageLoadInfo("laser.png", (byte) 0);	
	public static final ImageLoadInfo BTN_NEXT	= new ImageLoadInfo("next.png", (byte) 0);
	public static final ImageLoadInfo BTN_NEXT_SELECTION	= new ImageLoadInfo("button_selection100.png", (byte) 0);

	public static final ImageLoadInfo BTN_COIN	= new ImageLoadInfo("coin.png", (byte) 0);
	public static final ImageLoadInfo BTN_BIG	= new ImageLoadInfo("button_big.png", (byte) 0);
	public static final ImageLoadInfo BTN_BIG_G	= new ImageLoadInfo("button_big_gry.png", (byte) 0);
	public static final ImageLoadInfo BTN_BIG_P	= new ImageLoadInfo("button_big_press.png", (byte) 0);
	
	public static final ImageLoadInfo IMG_BG_POPUP	= new ImageLoadInfo("popupbox.png", (byte) 0);
	public static final ImageLoadInfo IMG_BTN_BUY_SELECTION	= new ImageLoadInfo("buy-button_selection.png", (byte) 0);
	public static final ImageLoadInfo IMG_BTN_BUY	= new ImageLoadInfo("buy-button.png", (byte) 0);
	
	

	public static final ImageLoadInfo B1	= new ImageLoadInfo("b1.png", (byte) 0);
	public static final ImageLoadInfo B2	= new ImageLoadInfo("b2.png", (byte) 0);
	public static final ImageLoadInfo B8	= new ImageLoadInfo("b8.png", (byte) 0);
	public static final ImageLoadInfo B9	= new ImageLoadInfo("b9.png", (byte) 0);
	
	
	/**
	 * The left, top and bottom paddings are rescaled by Y_SCALE in portStaticConst;
	 * WEAPON_POPUP_BOTTOM_POSITION is final and keeps its value on every screen.
	 */
	public static 	int		WEAPON_POPUP_LEFT_PADDING	= 3;
	public static 	int	WEAPON_POPUP_TOP_PADDING	= 3;
	public static final int		WEAPON_POPUP_BOTTOM_POSITION = 5;
	public static 	int		WEAPON_POPUP_BOTTOM_PADDING = 10;
	
	public static ImageLoadInfo IMG_LEVEL_LOCKED	= new ImageLoadInfo("lock.png", (byte) 0);
	public static ImageLoadInfo IMG_LEVEL_UNLOCKED	= new ImageLoadInfo("unlock.png", (byte) 0);
	public static ImageLoadInfo IMG_LEVEL_SELECTED	= new ImageLoadInfo("selection.png", (byte) 0);
	public static ImageLoadInfo IMG_LEVEL_BOX	= new ImageLoadInfo("levelbox.png", (byte) 0);
	public static ImageLoadInfo IMG_MEDAL_BRONZ	= new ImageLoadInfo("medalbronz.png", (byte) 0);
	public static ImageLoadInfo IMG_MEDAL_GOLD	= new ImageLoadInfo("medalgold.png", (byte) 0);
	public static ImageLoadInfo IMG_MEDAL_SILVER	= new ImageLoadInfo("medalsilver.png", (byte) 0);
	public static ImageLoadInfo IMG_CHALLENGE_ARROW = new ImageLoadInfo("arrow_01.png", (byte) 0);
	public static ImageLoadInfo IMG_CHALLENGE_ARROW_CREDITS = new ImageLoadInfo("arrow.png", (byte) 0);
	
	public static ImageLoadInfo IMG_EXIT	= new ImageLoadInfo("exit.png", (byte) 0);
	
	
	//// ----------------------- Constants for Porting
	/// updated master version is 320 * 240
	public static int		MASTER_VERSION_HEIGHT		= 240;
	public static int		MASTER_VERSION_WIDHT		= 320;
	
	/**
	 * Both paddings are rescaled by Y_SCALE in portStaticConst.
	 */
	public static int 		SPLASH_IMAGE_PADDING = 5;
	public static int 		TEXT_PADDING = 2;
	
	public static boolean	isMobileTouch	= false;
	
	/**
	 * Alert diameters are rescaled in porting by the tile-size percentage, but only when the
	 * resolution index is nonzero; at index 0 they stay at 166, 220 and 250.
	 */
	public static int WEAPON_GUN_ALERT_DIAMETER = 166;
	public static int WEAPON_SLOWER_ALERT_DIAMETER = 166;
	public static int WEAPON_BOM_TOWER_ALERT_DIAMETER = 220;
	public static int WEAPON_FIRE_BLOWER_ALERT_DIAMETER = 166;
	public static int WEAPON_LASER_ALERT_DIAMETER = 220;
	public static int WEAPON_MISSILE_ALERT_DIAMETER = 250;
	
	/**
	 * Character ids run 1..6, matching the count in TOTAL_CHARACTERS_IN_GAME.
	 */
	public static final int CHARACTER_SOLDIER_ID = 1;
	public static final int CHARACTER_BOMBER_MAN_ID = 2;
	public static final int CHARACTER_VEHICAL_ID = 3;
	public static final int CHARACTER_BIKE_ID = 4;
	public static final int CHARACTER_TANK_ID = 5;
	public static final int CHARACTER_HELICOPTOR_ID = 6;
	
	public static int TOTAL_CHARACTERS_IN_GAME = 6;
	/**
	 * Base movement speeds; portingSpeed rescales each one and stores 1 whenever the scaled result
	 * is not above zero.
	 */
	public static int MOVEMENT_SPEED_SOLDER = 5;
	public static int MOVEMENT_SPEED_BIKE = 7;
	public static int MOVEMENT_SPEED_BOMB_SOLDER = 4;
	public static int MOVEMENT_SPEED_CHOPPER =6;
	public static int MOVEMENT_SPEED_TANK = 3;
	public static int MOVEMENT_SPEED_VEHICAL = 6;
	/**
	 * These intervals, the slower time and the anchor radius are final and are not touched by
	 * porting.
	 */
	public static final int MISSILE_EFFECT_INTERVAL = 25;
	public static final int SLOWER_EFFECT_INTERVAL = 8;
	public static final int SLOWER_EFFECT_TIME = 12;
	public static final int MOVING_ANCHOR_BOLT_RADIOUS = 50;
	
	
	
	/**
	 * Fifteen map images, matching TOTAL_AVALALE_MAP.
	 */
	public static final ImageLoadInfo MAP_1 = new ImageLoadInfo("map1.jpg", (byte) 0);
	public static final ImageLoadInfo MAP_2 = new ImageLoadInfo("map2.jpg", (byte) 0);
	public static final ImageLoadInfo MAP_3 = new ImageLoadInfo("map3.jpg", (byte) 0);
	public static final ImageLoadInfo MAP_4 = new ImageLoadInfo("map4.jpg", (byte) 0);
	public static final ImageLoadInfo MAP_5 = new ImageLoadInfo("map5.jpg", (byte) 0);
	public static final ImageLoadInfo MAP_6 = new ImageLoadInfo("map6.jpg", (byte) 0);
	public static final ImageLoadInfo MAP_7 = new ImageLoadInfo("map7.jpg", (byte) 0);
	public static final ImageLoadInfo MAP_8 = new ImageLoadInfo("map8.jpg", (byte) 0);
	public static final ImageLoadInfo MAP_9 = new ImageLoadInfo("map9.jpg", (byte) 0);
	public static final ImageLoadInfo MAP_10 = new ImageLoadInfo("map10.jpg", (byte) 0);
	public static final ImageLoadInfo MAP_11 = new ImageLoadInfo("map11.jpg", (byte) 0);
	public static final ImageLoadInfo MAP_12 = new ImageLoadInfo("map12.jpg", (byte) 0);
	public static final ImageLoadInfo MAP_13 = new ImageLoadInfo("map13.jpg", (byte) 0);
	public static final ImageLoadInfo MAP_14 = new ImageLoadInfo("map14.jpg", (byte) 0);
	public static final ImageLoadInfo MAP_15 = new ImageLoadInfo("map15.jpg", (byte) 0);
	
	/**
	 * BUNKER is non-final while the numbered variants are final; the numbering skips 7, 11 and 12.
	 */
	public static ImageLoadInfo BUNKER = new ImageLoadInfo("bunker.png", (byte) 0);
	
	public static final ImageLoadInfo BUNKER_1 = new ImageLoadInfo("bunker1.png", (byte) 0);
	public static final ImageLoadInfo BUNKER_2 = new ImageLoadInfo("bunker2.png", (byte) 0);
	public static final ImageLoadInfo BUNKER_3 = new ImageLoadInfo("bunker3.png", (byte) 0);
	public static final ImageLoadInfo BUNKER_4 = new ImageLoadInfo("bunker4.png", (byte) 0);
	public static final ImageLoadInfo BUNKER_5 = new ImageLoadInfo("bunker5.png", (byte) 0);
	public static final ImageLoadInfo BUNKER_6 = new ImageLoadInfo("bunker6.png", (byte) 0);
	public static final ImageLoadInfo BUNKER_8 = new ImageLoadInfo("bunker8.png", (byte) 0);
	public static final ImageLoadInfo BUNKER_9 = new ImageLoadInfo("bunker9.png", (byte) 0);
	public static final ImageLoadInfo BUNKER_10 = new ImageLoadInfo("bunker10.png", (byte) 0);
	public static final ImageLoadInfo BUNKER_13 = new ImageLoadInfo("bunker13.png", (byte) 0);
	public static final ImageLoadInfo FIGHTER = new ImageLoadInfo("fighter_plane.png", (byte) 0);
	
	/**
	 * Rescaled in portingSpeed without the floor of 1 that the movement speeds get, so they take
	 * whatever Util.getScaleFloatValue returns.
	 */
	public static int FIGHTER_SPEED = 20;
	public static int FIGHTER_CUT_SCEAN = 25;
	public static int WAVE_COMING_X_SPEED = 40;
	
	
	/**
	 * Like SCREEN_HEIGHT, it must be set before portStaticConst; if it is left at 0, the
	 * horizontal percentage is -100.
	 */
	public static int	SCREEN_WIDTH	= 0;
	public static ImageLoadInfo	DAILY_CARD	= new ImageLoadInfo("daily_rewards_card.png", (byte) 0);
	
	/**
	 * Both buttons and IMG_BTN_BUY name the same file, so the pressed and unpressed states show
	 * the same image.
	 */
	public static ImageLoadInfo	B_BUTTON	= new ImageLoadInfo("buy-button.png", (byte) 0);
	public static ImageLoadInfo	B_BUTTON_PRESS	= new ImageLoadInfo("buy-button.png", (byte) 0);
	
	// Constants for charcater help state
	public static String[] INGAME_CHARACTER_HELP_STRINGS = null;
	public static String[] INGAME_CHARACTER_HELP_INFO_STRINGS = null;
	public static Boolean[] INGAME_CHARACTER_HELP_BOOLEAN = {false,false,false,false,false,false};
	
	// integration parameters
	public static String FBID = "YOUR_FACEBOOK_APP_ID";
	
	
	/**
	 * Precondition: SCREEN_WIDTH and SCREEN_HEIGHT hold the real screen size and Resources can
	 * answer. It writes the scale fields, rescales the paddings, optionally rescales diameters and
	 * speeds, then updates GallaryScreen; calling it twice compounds every rescale.
	 */
	public static void portStaticConst() {
		// Integer percentage by which the screen exceeds the base, truncated toward zero: a 480
		// width gives (480 - 320) * 100 / 320 = 50, while a 240 width gives -25. A height of 320
		// gives 8000 / 240 = 33.
		int xScale = ((SCREEN_WIDTH - Constants.MASTER_VERSION_WIDHT) * 100 / Constants.MASTER_VERSION_WIDHT);
		int yScale = ((SCREEN_HEIGHT - Constants.MASTER_VERSION_HEIGHT) * 100 / Constants.MASTER_VERSION_HEIGHT);
		
		X_SCALE = xScale;
		Y_SCALE = yScale;
		
		// ZOOM takes the larger percentage; with 50 and 33 it becomes 50, and on a tie Y_SCALE is
		// used, which is the same number.
		if (X_SCALE > Y_SCALE) {
			ZOOM = X_SCALE;
		} else {
			ZOOM = Y_SCALE;
		}
		
		// Only these two directory names change the wave timings; "xhres" sets the same 80 and 40
		// as the field initializers, and any other directory keeps the current values.
		if (Resources.getResDirectory().equals("xlarges")) {
			
			WAVE_1_INCOMING_TIME_STANDARD = 120;
			WAVE_INCOMING_TIME_STANDARD = 80;
			
		} else if (Resources.getResDirectory().equals("xhres")) {
			
			WAVE_1_INCOMING_TIME_STANDARD = 80;
			WAVE_INCOMING_TIME_STANDARD = 40;
			
		}
		

		// Each field is replaced by a value computed from its own current value, so the base value
		// is lost after the first call and a second call would scale the result again.
		POUP_PADDING = Util.getScaleValue(Constants.POUP_PADDING,	Constants.Y_SCALE);
		SCORE_X_PADDING = Util.getScaleValue(Constants.SCORE_X_PADDING, Constants.X_SCALE);
		LEVEL_Y_PADDING = Util.getScaleValue(Constants.LEVEL_Y_PADDING, Constants.Y_SCALE);
		SCORE_Y_PADDING = Util.getScaleValue(Constants.SCORE_Y_PADDING, Constants.Y_SCALE);
		MONEY_Y_PADDING = Util.getScaleValue(Constants.MONEY_Y_PADDING, Constants.Y_SCALE);		
		INGAME_MENU_POPUP_START_X_PADDING = Util.getScaleValue(INGAME_MENU_POPUP_START_X_PADDING, X_SCALE);
		INGAME_MENU_POPUP_START_y_PADDING = Util.getScaleValue(INGAME_MENU_POPUP_START_y_PADDING, Y_SCALE);
		SPLASH_IMAGE_PADDING = Util.getScaleValue(SPLASH_IMAGE_PADDING, Y_SCALE);
		
		// All three popup paddings, including the left one, use the vertical percentage.
		WEAPON_POPUP_LEFT_PADDING = Util.getScaleValue(WEAPON_POPUP_LEFT_PADDING, Y_SCALE);
		WEAPON_POPUP_TOP_PADDING = Util.getScaleValue(WEAPON_POPUP_TOP_PADDING, Y_SCALE);
		WEAPON_POPUP_BOTTOM_PADDING = Util.getScaleValue(WEAPON_POPUP_BOTTOM_PADDING, Y_SCALE);
		
		TEXT_PADDING = Util.getScaleValue(TEXT_PADDING, Y_SCALE);
		
		
		
		// A result of 0 skips both porting calls, leaving the diameters and speeds at their base
		// values; any other result is used directly as an index into TILE_SIZES.
		int resVal = Resources.getResValue();
		if (resVal != 0) {
			// percentage growth of the current tile size over the base tile size
			float scale = ((TILE_SIZES[resVal] - TILE_SIZES[0]) * 100.0f / TILE_SIZES[0]);
			porting(scale);
			portingSpeed(scale);
		}

		// GallaryScreen receives the same integer percentages that were computed above, before its
		// portCalculations is called; reversing these steps would let that call run with the
		// values GallaryScreen held before.
		GallaryScreen.xScale = xScale;
		GallaryScreen.yScale = yScale;
		GallaryScreen.portCalculations();
		
		System.out.print("porting complete!!!");
		
	}
	
	/**
	 * Replaces each of the six alert diameters with Util.getScaleFloatValue of its current value
	 * and the tile-size percentage; unlike portingSpeed, it applies no lower bound.
	 */
	private static void porting(float scale) {

		Constants.WEAPON_GUN_ALERT_DIAMETER = Util.getScaleFloatValue(Constants.WEAPON_GUN_ALERT_DIAMETER, scale);
		Constants.WEAPON_SLOWER_ALERT_DIAMETER = Util.getScaleFloatValue(Constants.WEAPON_SLOWER_ALERT_DIAMETER, scale);
		Constants.WEAPON_BOM_TOWER_ALERT_DIAMETER = Util.getScaleFloatValue(Constants.WEAPON_BOM_TOWER_ALERT_DIAMETER, scale);
		Constants.WEAPON_FIRE_BLOWER_ALERT_DIAMETER = Util.getScaleFloatValue(Constants.WEAPON_FIRE_BLOWER_ALERT_DIAMETER, scale);
		Constants.WEAPON_LASER_ALERT_DIAMETER = Util.getScaleFloatValue(Constants.WEAPON_LASER_ALERT_DIAMETER, scale);
		Constants.WEAPON_MISSILE_ALERT_DIAMETER = Util.getScaleFloatValue(Constants.WEAPON_MISSILE_ALERT_DIAMETER, scale);
		
		
	}

	
	/**
	 * Rescales the fighter and wave speeds directly, then rescales each movement speed with a
	 * floor: getScaleFloatValue is called once to test the result and again to store it, and any
	 * result of 0 or less becomes 1, so none of these speeds ends at zero or below.
	 */
	private static void portingSpeed(float scale) {
		FIGHTER_SPEED = Util.getScaleFloatValue(Constants.FIGHTER_SPEED, scale);
		FIGHTER_CUT_SCEAN = Util.getScaleFloatValue(Constants.FIGHTER_CUT_SCEAN, scale);
		WAVE_COMING_X_SPEED = Util.getScaleFloatValue(Constants.WAVE_COMING_X_SPEED, scale);
		
		if (Util.getScaleFloatValue(Constants.MOVEMENT_SPEED_SOLDER, scale) > 0) {
			MOVEMENT_SPEED_SOLDER = Util.getScaleFloatValue(Constants.MOVEMENT_SPEED_SOLDER, scale);
		}else {
			MOVEMENT_SPEED_SOLDER =1;
		}
		
		if (Util.getScaleFloatValue(Constants.MOVEMENT_SPEED_BIKE, scale) > 0) {
			MOVEMENT_SPEED_BIKE = Util.getScaleFloatValue(Constants.MOVEMENT_SPEED_BIKE, scale);
		}else {
			MOVEMENT_SPEED_BIKE = 1;
		}
		
		
		if (Util.getScaleFloatValue(Constants.MOVEMENT_SPEED_BOMB_SOLDER, scale) >0) {
			MOVEMENT_SPEED_BOMB_SOLDER = Util.getScaleFloatValue(Constants.MOVEMENT_SPEED_BOMB_SOLDER, scale);
		}else {
			MOVEMENT_SPEED_BOMB_SOLDER= 1;
		}
		
		if (Util.getScaleFloatValue(Constants.MOVEMENT_SPEED_CHOPPER, scale) > 0) {
			MOVEMENT_SPEED_CHOPPER = Util.getScaleFloatValue(Constants.MOVEMENT_SPEED_CHOPPER, scale);
		}else {
			MOVEMENT_SPEED_CHOPPER= 1;
		}
		
		if (Util.getScaleFloatValue(Constants.MOVEMENT_SPEED_TANK, scale) > 0) {
			MOVEMENT_SPEED_TANK = Util.getScaleFloatValue(Constants.MOVEMENT_SPEED_TANK, scale);
		}else {
			MOVEMENT_SPEED_TANK = 1;
		}
		
		
		if (Util.getScaleFloatValue(Constants.MOVEMENT_SPEED_VEHICAL, scale) > 0) {
			MOVEMENT_SPEED_VEHICAL = Util.getScaleFloatValue(Constants.MOVEMENT_SPEED_VEHICAL, scale);
		}else {
			MOVEMENT_SPEED_VEHICAL = 1;
		}
		
		// These fields belong to Missile, Bomb and BomTowerWeapon, so this method changes their
		// shared state too and triggers their class initialization if it has not happened yet; the
		// same floor of 1 applies to them.
		if (Util.getScaleFloatValue(Missile.MISSILE_SPEED, scale) > 0) {
			Missile.MISSILE_SPEED = Util.getScaleFloatValue(Missile.MISSILE_SPEED, scale);
		}else {
			Missile.MISSILE_SPEED = 1;
		}
		
		if (Util.getScaleFloatValue(Bomb.BOM_UPDATE_SPEED, scale) > 0) {
			Bomb.BOM_UPDATE_SPEED = Util.getScaleFloatValue(Bomb.BOM_UPDATE_SPEED, scale);
		}else {
			Bomb.BOM_UPDATE_SPEED = 1;
		}
		
		
		
		if (Util.getScaleFloatValue(Missile.LAUNCH_HEIGHT, scale) > 0) {
			Missile.LAUNCH_HEIGHT = Util.getScaleFloatValue(Missile.LAUNCH_HEIGHT, scale);
		}else {
			Missile.LAUNCH_HEIGHT = 1;
		}
		
		if (Util.getScaleFloatValue(BomTowerWeapon.BOMB_THROW_HEIGHT, scale) > 0) {
			BomTowerWeapon.BOMB_THROW_HEIGHT = Util.getScaleFloatValue(BomTowerWeapon.BOMB_THROW_HEIGHT, scale);
		}else {
			BomTowerWeapon.BOMB_THROW_HEIGHT = 1;
		}
		
		
	}
	
	
	
}
