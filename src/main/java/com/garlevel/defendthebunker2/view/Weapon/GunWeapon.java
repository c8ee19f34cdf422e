/*
 * Machine-gun tower. Before planting, it is drawn at the cursor tile, and updateWeapon checks
 * whether that tile can hold it. Once planted, isInRange records the target's angle index.
 * paintWeapon draws the gun and, when it is locked on a live target in a playable state, deals
 * damage only if the current angle index equals the target's, then turns toward it via
 * setWeaponDirection. Damage therefore happens in the paint pass, once per painted frame.
 * machineX/machineY hold world positions, while the getters return them relative to the camera.
 */
package com.garlevel.defendthebunker2.view.Weapon;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.Utility.Util;
import com.garlevel.gtantra.GAnimGroup;
import com.garlevel.gtantra.GTantra;

public class GunWeapon extends Weapon {

    /**
     * Dealt on each painted frame in which the gun is locked, allowed to kill and aligned with its
     * target.
     */
    public static final int DAMAGE_RATING_OF_MMG = 92000;
    /**
     * Index shared by mmgRedirectionalArray and mmgFlames for what is drawn now;
     * setWeaponDirection moves it toward weaponTargetAngle.
     */
    private int weaponCurrentAngle;
    private int weaponTargetAngle;
    /**
     * Shared by all guns. Each constructor pre-increments it, so the first gun after
     * resetSoundRelated gets UID 0 and the next gets 1.
     */
    private static int MMG_UID_GEN = -1;

    private int soundMMGUID = -1;

    private static int[] mmgRedirectionalArray = new int[]{Constants.FRAME_ID_WEAPON_MMG_0, 92, Constants.FRAME_ID_WEAPON_MMG_1, 93, Constants.FRAME_ID_WEAPON_MMG_2, 86, Constants.FRAME_ID_WEAPON_MMG_3, 87, Constants.FRAME_ID_WEAPON_MMG_4, 88, Constants.FRAME_ID_WEAPON_MMG_5, 89, Constants.FRAME_ID_WEAPON_MMG_6, 90, Constants.FRAME_ID_WEAPON_MMG_7, 91};

    /**
     * Parallel to mmgRedirectionalArray, so one angle index picks both the body frame and its
     * firing animation. The two arrays must keep the same length.
     */
    private static int[] mmgFlames = new int[]{Constants.ANIM_ID_WEAPON_MMG_BOM_0, 27, Constants.ANIM_ID_WEAPON_MMG_BOM_1, 28, Constants.ANIM_ID_WEAPON_MMG_BOM_2, 21, Constants.ANIM_ID_WEAPON_MMG_BOM_3, 22, Constants.ANIM_ID_WEAPON_MMG_BOM_4, 23, Constants.ANIM_ID_WEAPON_MMG_BOM_5, 24, Constants.ANIM_ID_WEAPON_MMG_BOM_6, 25, Constants.ANIM_ID_WEAPON_MMG_BOM_7, 26};

    private int currentRenderingWeaponFrameID = Constants.FRAME_ID_WEAPON_MMG_3;

    /**
     * 360 / 16 = 22 in integer division.
     */
    private static int division_angles = 360 / mmgFlames.length;
    private GAnimGroup gAnimGroupMMGBom;
    /**
     * Scratch buffer reused by renderWeaponWithFireAnim. getCollisionRect fills it, and only
     * entries 0 and 1 are read, as the flame offset.
     */
    int temp[] = new int[4];

    public static boolean isMMGSoundPlaying = false;


    public GunWeapon(TowerEngine towerEngine, GTantra weaponTantra) {
        super(towerEngine, weaponTantra);
        engine = towerEngine;
        damageRating = DAMAGE_RATING_OF_MMG;
        alertDiameter = Constants.WEAPON_GUN_ALERT_DIAMETER;
        gAnimGroupMMGBom = new GAnimGroup(weaponGTantra);
        weaponCost = Constants.COST_GUN;
        soundID = SoundManager.SOUND_MMG_LOOP;
        soundMMGUID = ++MMG_UID_GEN;
    }

    public void resetWaveSound() {

    }

    public static void resetSoundRelated() {
        MMG_UID_GEN = -1;
    }

    @Override
    public void paintWeapon(Canvas canvas, Paint paint) {
        if (!isMachinePanted) {
            // Unplanted preview: drawn at the centre of the cursor tile in screen space, always
            // with the MMG_3 frame.
            weaponGTantra.DrawFrame(canvas, Constants.FRAME_ID_WEAPON_MMG_3, (Constants.CURSOR_CURRENT_COL_TILE* Constants.TILE_WIDTH)-Constants.CAMERA.getCamX()
                    + (Constants.TILE_WIDTH >> 1), (Constants.CURSOR_CURRENT_ROW_TILE * Constants.TILE_HEIGHT)-Constants.CAMERA.getCamY()
                    + (Constants.TILE_HEIGHT >> 1), 0);
        } else {

            // Without a live target, the gun keeps its last angle, shows no flame and neither
            // turns nor deals damage.
            if (getLockedObject() == null || !getLockedObject().isAlive()) {
                weaponGTantra.DrawFrame(canvas, mmgRedirectionalArray[weaponCurrentAngle], machineX - Constants.CAMERA.getCamX()
                        + (Constants.TILE_WIDTH >> 1), machineY -  Constants.CAMERA.getCamY()
                        + (Constants.TILE_HEIGHT >> 1), 0);

            } else {
                renderWeaponWithFireAnim(canvas, paint);
                if (isIsWeaponLocked()) {
                    if (isKillable()) {
                        // Damage lands only while the gun faces the target. A misaligned gun
                        // spends painted frames turning first, and an aligned one repeats the
                        // damage on every paint.
                        if (weaponCurrentAngle == weaponTargetAngle) {
                            getLockedObject().reduceHelth(damageRating);
                        }
                        setWeaponDirection();
                    }
                }
            }

        }
    }

    // Engine and canvas states in which the gun must not deal damage
    private boolean isKillable() {
        return TowerEngine.getEngineState() != Constants.INGAME_WEAPON_PLANTING_STATE
                && TowerEngine.getEngineState() != Constants.INGAME_HELP_FIGHTER_STATE && TowerEngine.getEngineState() != Constants.INGAME_HELP_MINES_STATE
                && TowerEngine.getEngineState() != Constants.INGAME_POPUP_STATE && TowerEngine.getEngineState() != Constants.INGAME_WEAPON_POPUP_HELP
                && TowerEngine.getEngineState() != Constants.INGAME_CHARACTER_HELP && TowerEngine.getEngineState() != Constants.INGAME_HELP_STATE
                && TowerEngine.getEngineState() != Constants.INGAME_LEVEL_COMPLETE && TowerEngine.getEngineState() != Constants.INGAME_GAME_OVER
                && TowerCanvas.getInstance().getCanvasGameState() != Constants.INGAME_PAUSE_MENU;
    }


    @Override
    public void updateWeapon() {
        if (!isMachinePanted ){
            // Valid only when layer 2 at the cursor tile holds PATH_BLOCKING_TILE_ID and the
            // background reports no machine already planted.
            int tileID = engine.getBackground().getBgTileInfo().getTileIndex(Constants.CURSOR_CURRENT_COL_TILE, Constants.CURSOR_CURRENT_ROW_TILE, Constants.MAP_LAYER_ID_2);
            if(tileID == Constants.PATH_BLOCKING_TILE_ID && !TowerEngine.getInstance().getBackground().isMachineAlreadyPlanted()){
                isStandinTileValid = true;
            } else {
                isStandinTileValid = false;
            }
        }
    }



    @Override
    public boolean isInRange(int characterX, int characterY) {
        // On a hit, the target angle index is stored for paintWeapon. This must run before
        // painting for the gun to aim at the current target.
        boolean ret = super.isInRange(characterX, characterY);
        if (ret) {
            weaponTargetAngle = getAngleInsideCircle(characterX, characterY);
        }
        return ret;
    }

    private int getAngleInsideCircle(int characterX, int characterY) {
        // Measured from the gun position plus half the MMG_4 frame size. For example, a slope of
        // 100 gives 100 / 22 = 4, and 4 % 16 = 4.
        int slope = Missile.getSlope(machineX + (weaponGTantra.getFrameWidth(Constants.FRAME_ID_WEAPON_MMG_4) >> 1), machineY + (weaponGTantra.getFrameHeight(Constants.FRAME_ID_WEAPON_MMG_4) >> 1), characterX, characterY);
        return slope / division_angles % mmgRedirectionalArray.length;
    }

    @Override
    public void setIsStandinTileValid(boolean standinTileValid) {
        isStandinTileValid = standinTileValid;
    }

    @Override
    public boolean isIsStandinTileValid() {
        return isStandinTileValid;
    }

    @Override
    public boolean isIsMachinePanted() {
        return isMachinePanted;
    }

    @Override
    public void setIsMachinePanted(boolean isMachinePanted) {
        this.isMachinePanted = isMachinePanted;
    }

    @Override
    public boolean isIsWeaponLocked() {
        return isWeaponLocked;
    }

    @Override
    public void setIsWeaponLocked(boolean isWeaponLocked) {
        this.isWeaponLocked = isWeaponLocked;
    }

    @Override
    public void setMachineX(int x) {
        machineX = x;
    }

    @Override
    public void setMachineY(int y) {
        machineY = y;
    }

    @Override
    public int getMachineX() {
        // Returns a screen coordinate with the camera subtracted, whereas setMachineX stores the
        // raw world value.
        return machineX - Constants.CAMERA.getCamX();
    }

    @Override
    public int getMachineY() {
        return machineY - Constants.CAMERA.getCamY();
    }

    private void renderWeaponWithFireAnim(Canvas canvas, Paint paint) {
        weaponGTantra.DrawFrame(canvas, mmgRedirectionalArray[weaponCurrentAngle], machineX - Constants.CAMERA.getCamX()
                + (Constants.TILE_WIDTH >> 1), machineY - Constants.CAMERA.getCamY()
                + (Constants.TILE_HEIGHT >> 1), 0);

        if (weaponCurrentAngle == weaponTargetAngle) {
            // The current frame's collision rect gives the offset from the gun's drawn position at
            // which the flame animation is rendered.
            weaponGTantra.getCollisionRect(mmgRedirectionalArray[weaponCurrentAngle], temp, 0);
            gAnimGroupMMGBom.getAnim(mmgFlames[weaponCurrentAngle]).render(canvas, machineX - Constants.CAMERA.getCamX()
                    + (Constants.TILE_WIDTH >> 1) + temp[0], machineY - Constants.CAMERA.getCamY()
                    + (Constants.TILE_HEIGHT >> 1) + temp[1], 0, true, paint);
        }

    }

    //Interpolation
    private void setWeaponDirection() {
       
        // The array length of 16 is passed as the frame count. The target is read on every call,
        // so the gun follows a moving character.
        weaponCurrentAngle = Util.getNextFrame(weaponCurrentAngle, weaponTargetAngle, mmgRedirectionalArray.length);
    }
    @Override
    public int getUpgradationCost() {
        return Constants.COST_GUN;
    }

    public int getSoundMMGUID() {
        return soundMMGUID;
    }
}
