/*
 * A bomb tower weapon: before planting it previews itself on the cursor tile and checks whether
 * that tile can hold it. After planting it opens when locked on a non-helicopter target, closes
 * otherwise, and launches bombs on a frame-count cooldown. isInRange caches the coordinates of the
 * last in-range target. updateWeapon throws each bomb along a parabolic path from the tower's
 * muzzle point to those cached coordinates, then hands the bomb to the engine as an external
 * blast.
 */
package com.garlevel.defendthebunker2.view.Weapon;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.ParabolicPathBom;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

public class BomTowerWeapon extends Weapon {

    /**
     * Cooldown length in update calls: a bomb fires when fpsCnt exceeds 25, so a locked tower
     * fires once every 26 updates.
     */
    private final int ATTACKING_INTERVAL_FPS = 25;
    private int fpsCnt = 0;
    /**
     * Static, so any change applies to every bomb tower.
     */
    public static int BOMB_THROW_HEIGHT = 35;
    public static int DAMAGE_RATING_OF_TOWER = 2000000;
    private int targeetX;
    private int targeetY;
    /**
     * Muzzle offset taken from the tower frame's collision rectangle and added to the tile centre
     * when a bomb starts.
     */
    private int collisionX;
    private int collisionY;
    private GTantra gTantraEffects;

    public BomTowerWeapon(TowerEngine towerEngine, GTantra tantra, GTantra gTantraEffects) 
    {
        super(towerEngine, tantra);
        this.gTantraEffects = gTantraEffects;
        gAnimWeaponInactive = new GAnim(tantra, Constants.ANIM_ID_WEAPON_BOM_TOWER_CLOSE, Constants.ANIM_UID_WEAPON_BOM_TOWER_CLOSE);
        gAnimWeaponActive = new GAnim(tantra, Constants.ANIM_ID_WEAPON_BOM_TOWER_OPEN, Constants.ANIM_UID_WEAPON_BOM_TOWER_OPEN);
        int[] rect = new int[4];
        // Only the first two entries, the rectangle's offset, are kept.
        weaponGTantra.getCollisionRect(Constants.FRAME_ID_WEAPON_BOM_TOWER, rect, 0);
        collisionX = rect[0];
        collisionY = rect[1];
        damageRating = DAMAGE_RATING_OF_TOWER;
        weaponCost = Constants.COST_BOM_TOWER;
        alertDiameter = Constants.WEAPON_BOM_TOWER_ALERT_DIAMETER;
        fpsCnt = 0;
    }

    @Override
    public void paintWeapon(Canvas canvas, Paint paint) {
        // The unplanted preview centres frame 3 on the cursor tile. With column 5, TILE_WIDTH 32
        // and camX 40, x = 160 - 40 + 16 = 136.
        if (!isMachinePanted) {
            weaponGTantra.DrawFrame(canvas, 3,
                    (Constants.CURSOR_CURRENT_COL_TILE * Constants.TILE_WIDTH) - Constants.CAMERA.getCamX() + (Constants.TILE_WIDTH >> 1),
                    (Constants.CURSOR_CURRENT_ROW_TILE * Constants.TILE_HEIGHT) - Constants.CAMERA.getCamY() + (Constants.TILE_HEIGHT >> 1),
                    0);
        } else if (!isWeaponLocked && !gAnimWeaponInactive.isAnimationOver()) {
            gAnimWeaponInactive.render(canvas,
                    machineX - Constants.CAMERA.getCamX() + (Constants.TILE_WIDTH >> 1),
                    machineY - Constants.CAMERA.getCamY() + (Constants.TILE_HEIGHT >> 1),
                    0, false, paint);
        } else if (isWeaponLocked && getLockedObject() != null && getLockedObject().getCHARCTER_ID() != Constants.CHARACTER_HELICOPTOR_ID) {
            if (isWeaponLocked && getLockedObject().getCHARCTER_ID() != Constants.CHARACTER_HELICOPTOR_ID) {
                gAnimWeaponActive.render(canvas,
                        machineX - Constants.CAMERA.getCamX() + (Constants.TILE_WIDTH >> 1),
                        machineY - Constants.CAMERA.getCamY() + (Constants.TILE_HEIGHT >> 1),
                        0, false, paint);
                gAnimWeaponInactive.reset();
            }
        } else {
            weaponGTantra.DrawFrame(canvas, 3,
                    machineX - Constants.CAMERA.getCamX() + (Constants.TILE_WIDTH >> 1),
                    machineY - Constants.CAMERA.getCamY() + (Constants.TILE_HEIGHT >> 1),
                    0);
        }
    }

    @Override
    public void updateWeapon() {
        // The counter stops at 26, so it cannot overflow during long idle periods.
        if (fpsCnt <= ATTACKING_INTERVAL_FPS) {
            fpsCnt++;
        }

        if (!isMachinePanted) {
            // The tile under the cursor is valid only if layer 2 holds the path-blocking tile
            // there and the background reports that no machine is already planted.
            if (engine.getBackground().getBgTileInfo().getTileIndex(Constants.CURSOR_CURRENT_COL_TILE, Constants.CURSOR_CURRENT_ROW_TILE, Constants.MAP_LAYER_ID_2) == Constants.PATH_BLOCKING_TILE_ID) {
                if (!TowerEngine.getInstance().getBackground().isMachineAlreadyPlanted()) {
                    isStandinTileValid = true;
                } else {
                    isStandinTileValid = false;
                }
            } else {
                isStandinTileValid = false;
            }
        }

        // Fires only at locked ground targets whose cooldown has elapsed; resetting fpsCnt starts
        // the next 26-update wait.
        if (isWeaponLocked && getLockedObject().getCHARCTER_ID() != Constants.CHARACTER_HELICOPTOR_ID && fpsCnt > (ATTACKING_INTERVAL_FPS)) {
            fpsCnt = 0;
            ParabolicPathBom ball = new ParabolicPathBom();
            // Starts from the tile centre plus the muzzle offset, aims at the last cached target,
            // and arcs 35 units high.
            ball.ballInit(machineX + (Constants.TILE_WIDTH >> 1) + collisionX, machineY + (Constants.TILE_HEIGHT >> 1) + collisionY, targeetX, targeetY, BOMB_THROW_HEIGHT, gTantraEffects, 0);
            engine.addExternalBlast(new Bomb(gTantraEffects, ball), this);
        }
    }

    @Override
    public boolean isInRange(int targeetX, int targeetY) {
        // Only in-range checks update the cached aim point, so bombs go to the last in-range
        // position.
        boolean isInRange = super.isInRange(targeetX, targeetY);
        if (isInRange) {
            this.targeetX = targeetX;
            this.targeetY = targeetY;
        }
        return isInRange;
    }

    @Override
    public boolean isIsWeaponLocked() {
        // The value returned is always the superclass's value.
        boolean isIsWeaponLocked = super.isIsWeaponLocked();
        if (!isIsWeaponLocked && getLockedObject() != null) {
            isIsWeaponLocked = false;
        }
        return isIsWeaponLocked;
    }

    @Override
    public int getMaxAllowedBombs() {
        return 4;
    }

    @Override
    public int getUpgradationCost() {
        // An upgrade costs the same constant as building the tower.
        return Constants.COST_BOM_TOWER;
    }

}
