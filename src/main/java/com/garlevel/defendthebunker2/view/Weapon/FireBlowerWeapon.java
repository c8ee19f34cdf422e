package com.garlevel.defendthebunker2.view.Weapon;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.Utility.Util;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GAnimGroup;
import com.garlevel.gtantra.GTantra;

/**
 * Flame thrower: turns toward its locked ground target over 8 direction sectors and, once aimed,
 * burns it every FIRE_INTERVAL updates. The engine never locks it on helicopters.
 */
public class FireBlowerWeapon extends Weapon {

	/**
	 * Q14 fixed point: 550000 / 16384 is about 33.6 life per flame hit.
	 */
	public static final int DAMAGE_OF_FIRE_BLOWER = 550000;
	/**
	 * Updates between two flame hits: 550000 / 3 is about 11 life per update, twice the MMG.
	 */
	private static final int FIRE_INTERVAL = 3;

	/**
	 * Starts at -1 so the first flame thrower built after a reset gets id 0.
	 */
	private static int FIRE_UID_GEN = -1;
	private int soundFireUID = -1;

	public static boolean isFireSoundPlaying = false;

	/**
	 * Barrel frame per 45 degree sector, sector 0 pointing right; matched index by index with
	 * fireFlames.
	 */
	private static final int[] fireDirectionalArray = new int[]{Constants.FRAME_ID_WEAPON_FIRE_BLOWER_0, Constants.FRAME_ID_WEAPON_FIRE_BLOWER_1,
			Constants.FRAME_ID_WEAPON_FIRE_BLOWER_2, Constants.FRAME_ID_WEAPON_FIRE_BLOWER_3, Constants.FRAME_ID_WEAPON_FIRE_BLOWER_4,
			Constants.FRAME_ID_WEAPON_FIRE_BLOWER_5, Constants.FRAME_ID_WEAPON_FIRE_BLOWER_6, Constants.FRAME_ID_WEAPON_FIRE_BLOWER_7};

	private static final int[] fireFlames = new int[]{Constants.ANIM_ID_WEAPON_FIRE_BLOWER_BOM_0, Constants.ANIM_ID_WEAPON_FIRE_BLOWER_BOM_1,
			Constants.ANIM_ID_WEAPON_FIRE_BLOWER_BOM_2, Constants.ANIM_ID_WEAPON_FIRE_BLOWER_BOM_3, Constants.ANIM_ID_WEAPON_FIRE_BLOWER_BOM_4,
			Constants.ANIM_ID_WEAPON_FIRE_BLOWER_BOM_5, Constants.ANIM_ID_WEAPON_FIRE_BLOWER_BOM_6, Constants.ANIM_ID_WEAPON_FIRE_BLOWER_BOM_7};

	/**
	 * 360 / 8 = 45 degrees per sector. fireDirectionalArray must keep the same length as
	 * fireFlames.
	 */
	private static final int division_angles = 360 / fireFlames.length;

	private int weaponCurrentAngle;
	private int weaponTargetAngle;
	private int fpsCnt = 0;
	private GAnimGroup gAnimGroupFlames;
	// flames on the burning target
	private GAnim gAnimBurning;
	private int temp[] = new int[4];

	public FireBlowerWeapon(TowerEngine towerEngine, GTantra weaponTantra, GTantra gTantraEffects) {
		super(towerEngine, weaponTantra);
		damageRating = DAMAGE_OF_FIRE_BLOWER;
		alertDiameter = Constants.WEAPON_FIRE_BLOWER_ALERT_DIAMETER;
		gAnimGroupFlames = new GAnimGroup(weaponTantra);
		gAnimBurning = new GAnim(gTantraEffects, Constants.ANIM_EFFECTS_BOM_FIRE_FALME);
		weaponCost = Constants.COST_FIRE_BLOWER;
		soundID = SoundManager.SOUND_FLAME_THROWER_LOOP;
		soundFireUID = ++FIRE_UID_GEN;
	}

	/**
	 * Restarts id numbering so the next flame thrower built gets id 0 again.
	 */
	public static void resetSoundRelated() {
		FIRE_UID_GEN = -1;
	}

	@Override
	public void paintWeapon(Canvas canvas, Paint paint) {
		// Before it is planted it shows as a preview at the centre of the cursor tile.
		if (!isMachinePanted) {
			weaponGTantra.DrawFrame(canvas, Constants.FRAME_ID_WEAPON_FIRE_BLOWER, (Constants.CURSOR_CURRENT_COL_TILE * Constants.TILE_WIDTH) - Constants.CAMERA.getCamX()
					+ (Constants.TILE_WIDTH >> 1), (Constants.CURSOR_CURRENT_ROW_TILE * Constants.TILE_HEIGHT) - Constants.CAMERA.getCamY()
					+ (Constants.TILE_HEIGHT >> 1), 0);
			return;
		}
		int x = machineX - Constants.CAMERA.getCamX() + (Constants.TILE_WIDTH >> 1);
		int y = machineY - Constants.CAMERA.getCamY() + (Constants.TILE_HEIGHT >> 1);
		weaponGTantra.DrawFrame(canvas, fireDirectionalArray[weaponCurrentAngle], x, y, 0);
		if (isFiring()) {
			// the flame leaves the muzzle, given by the collision rect of the direction frame
			weaponGTantra.getCollisionRect(fireDirectionalArray[weaponCurrentAngle], temp, 0);
			// temp[0] and temp[1] are the muzzle offset from the frame origin. The group keeps one
			// looping flame per direction, shared across paints.
			gAnimGroupFlames.getAnim(fireFlames[weaponCurrentAngle]).render(canvas, x + temp[0], y + temp[1], 0, true, paint);
			// Safe to dereference: isFiring already checked that a target is locked.
			gAnimBurning.render(canvas, getLockedObject().getX() - Constants.CAMERA.getCamX(), getLockedObject().getY() - Constants.CAMERA.getCamY(), 0, true, paint);
		}
	}

	// aimed at a live target
	private boolean isFiring() {
		// isUpdatable comes first, so getLockedObject is non-null before its health is read.
		return isUpdatable() && getLockedObject().isHelthRemaining() && weaponCurrentAngle == weaponTargetAngle;
	}

	@Override
	public void updateWeapon() {
		if (!isMachinePanted) {
			// Placement is valid only on a path-blocking tile that holds no weapon yet.
			int tileID = engine.getBackground().getBgTileInfo().getTileIndex(Constants.CURSOR_CURRENT_COL_TILE, Constants.CURSOR_CURRENT_ROW_TILE, Constants.MAP_LAYER_ID_2);
			if (tileID == Constants.PATH_BLOCKING_TILE_ID && !TowerEngine.getInstance().getBackground().isMachineAlreadyPlanted()) {
				isStandinTileValid = true;
			} else {
				isStandinTileValid = false;
			}
		}
		if (isUpdatable()) {
			// Moves toward the target sector through getNextFrame over the 8 sectors.
			weaponCurrentAngle = Util.getNextFrame(weaponCurrentAngle, weaponTargetAngle, fireDirectionalArray.length);
			// ++fpsCnt runs only while firing, because of the short circuit. The count pauses
			// while turning, and the first hit lands on the third aimed update. fpsCnt is not
			// cleared when the target changes.
			if (isFiring() && ++fpsCnt >= FIRE_INTERVAL) {
				fpsCnt = 0;
				getLockedObject().setIsFired(true);
				getLockedObject().reduceHelth(damageRating);
			}
		}
	}

	@Override
	public boolean isInRange(int characterX, int characterY) {
		// like the MMG, a range check also re-aims at the position it was given
		boolean ret = super.isInRange(characterX, characterY);
		if (ret) {
			// The angle in degrees from the tile centre, divided by 45, gives the sector: 100
			// degrees falls in sector 2.
			weaponTargetAngle = Missile.getSlope(machineX + (Constants.TILE_WIDTH >> 1), machineY + (Constants.TILE_HEIGHT >> 1), characterX, characterY) / division_angles;
		}
		return ret;
	}

	@Override
	public int getUpgradationCost() {
		return Constants.COST_FIRE_BLOWER;
	}
}
