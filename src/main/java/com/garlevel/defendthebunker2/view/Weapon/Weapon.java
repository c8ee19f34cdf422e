package com.garlevel.defendthebunker2.view.Weapon;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.Util;
import com.garlevel.defendthebunker2.view.Characters.WeaponLocable;
import com.garlevel.defendthebunker2.view.YPositionar;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

/**
 * Base of every tower, mine field and fighter. machineX/machineY hold the world position of the
 * tile's top-left corner; the weapon is drawn and its range measured at the tile centre.
 */
public abstract class Weapon implements YPositionar {

	public int machineX;
	public int machineY;

	protected TowerEngine engine;
	protected GTantra weaponGTantra;

	protected GAnim gAnimWeaponActive;
	protected GAnim gAnimWeaponInactive;

	protected boolean isMachinePanted = false;
	protected boolean isStandinTileValid = false;
	protected boolean isWeaponLocked = false;

	// Q14 fixed point, like the characters' health
	protected int damageRating;
	protected int weaponCost;
	// range diameter in pixels, centred on the tile centre
	protected int alertDiameter;
	protected int soundID = -1;

	private WeaponLocable lockedObject;

	// blasts of this weapon still on the engine's bomb list
	private int bombsShot = 0;

	// level 1 widens the range, level 2 raises the damage
	private final int MAX_UPGRADE_LEVEL = 2;
	/**
	 * Kept within 0..MAX_UPGRADE_LEVEL by callers; the setter stores any value.
	 */
	private int CURRENT_UPGRADE_LEVEL = 0;

	private boolean isWeaponSold = false;

	protected Weapon(TowerEngine engine, GTantra weaponGTantra) {
		this.engine = engine;
		this.weaponGTantra = weaponGTantra;
	}

	public abstract void paintWeapon(Canvas canvas, Paint paint);

	public abstract void updateWeapon();

	public abstract int getUpgradationCost();

	public void paintWeapons(Canvas canvas, Paint paint) {
		paintWeapon(canvas, paint);
	}

	public void updateWeapons() {
		updateWeapon();
	}

	/**
	 * True for a world position inside the circle of alertDiameter around the tile centre.
	 */
	public boolean isInRange(int x, int y) {
		// Radius is half the diameter. For a 60 px tile at (120, 60), the circle is centred on
		// (150, 90).
		return Util.isPointInCircle(x, y, alertDiameter >> 1, machineX + (Constants.TILE_WIDTH >> 1), machineY + (Constants.TILE_HEIGHT >> 1));
	}

	/**
	 * A weapon is updated only while it holds a target; until then the engine keeps searching.
	 */
	public boolean isUpdatable() {
		// Both are needed: the flag alone, with no object, does not count as locked.
		return isWeaponLocked && lockedObject != null;
	}

	public WeaponLocable getLockedObject() {
		return lockedObject;
	}

	public void setLockedObject(WeaponLocable lockedObject) {
		this.lockedObject = lockedObject;
	}

	public boolean isIsWeaponLocked() {
		return isWeaponLocked;
	}

	public void setIsWeaponLocked(boolean isWeaponLocked) {
		this.isWeaponLocked = isWeaponLocked;
	}

	public boolean isIsMachinePanted() {
		return isMachinePanted;
	}

	public void setIsMachinePanted(boolean isMachinePanted) {
		this.isMachinePanted = isMachinePanted;
	}

	public boolean isIsStandinTileValid() {
		return isStandinTileValid;
	}

	public void setIsStandinTileValid(boolean isStandinTileValid) {
		this.isStandinTileValid = isStandinTileValid;
	}

	public void setMachineX(int x) {
		machineX = x;
	}

	public void setMachineY(int y) {
		machineY = y;
	}

	/**
	 * Screen coordinate: the camera offset is already subtracted.
	 */
	public int getMachineX() {
		// machineX itself stays in world pixels; mixing the two puts things off by the camera
		// offset.
		return machineX - Constants.CAMERA.getCamX();
	}

	public int getMachineY() {
		return machineY - Constants.CAMERA.getCamY();
	}

	public int getSoundID() {
		return soundID;
	}

	public int getBombsShot() {
		return bombsShot;
	}

	public void setBombsShot(int bombsShot) {
		this.bombsShot = bombsShot;
	}

	/**
	 * Blasts this weapon may have in flight at once; only the bomb tower throws any.
	 */
	public int getMaxAllowedBombs() {
		return 0;
	}

	public int getWeaponCost() {
		return weaponCost;
	}

	public void setWeaponCost(int weaponCost) {
		this.weaponCost = weaponCost;
	}

	/**
	 * Half the current cost, the refund paid on selling.
	 */
	public int getWeaponSellCost() {
		// Integer division rounds an odd cost down: 75 refunds 37.
		return weaponCost / 2;
	}

	public int getAlertDiameter() {
		return alertDiameter;
	}

	public void setAlertDiameter(int alertDiameter) {
		this.alertDiameter = alertDiameter;
	}

	public int getDamageRating() {
		return damageRating;
	}

	public void setDamageRating(int damageRating) {
		this.damageRating = damageRating;
	}

	public int getCURRENT_UPGRADE_LEVEL() {
		return CURRENT_UPGRADE_LEVEL;
	}

	public void setCURRENT_UPGRADE_LEVEL(int level) {
		CURRENT_UPGRADE_LEVEL = level;
	}

	public int getMAX_UPGRADE_LEVEL() {
		return MAX_UPGRADE_LEVEL;
	}

	public boolean isIsWeaponSold() {
		return isWeaponSold;
	}

	public void setIsWeaponSold(boolean isWeaponSold) {
		this.isWeaponSold = isWeaponSold;
	}

	@Override
	public int getObjectPositionY() {
		// World y of the tile's top edge, not the screen value that getMachineY gives.
		return machineY;
	}
}
