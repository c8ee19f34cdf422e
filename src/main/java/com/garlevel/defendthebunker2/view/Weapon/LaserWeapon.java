/*
 * Laser tower. Once planted, it deals damageRating to its locked target on every updateWeapon call
 * and draws a layered red-and-white beam to it on each paint, except when the target is a
 * helicopter. Before planting, it is drawn at the cursor tile, and updateWeapon checks that tile
 * the same way the gun does. There is no aiming step: damage waits on no angle and is tied to
 * updates, not to painting. The muzzle offset is read once, in the constructor, from the laser
 * frame's collision rect.
 */
package com.garlevel.defendthebunker2.view.Weapon;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

public class LaserWeapon extends Weapon {


    /**
     * Damage per updateWeapon call while locked. setDamageRating can replace it on a single
     * instance.
     */
    public static final int DAMAGE_OF_LEASER = 350000;
    private static int Laser_UID_GEN = -1;
    private int soundLaserUID = -1;

    /**
     * Muzzle offset from the drawn centre, taken from the absolute values of the laser frame's
     * collision-rect origin. x is added and y is subtracted.
     */
    private int firePointX;
    private int firePointY;

    public static boolean isLaserSoundPlaying = false;

    public LaserWeapon(TowerEngine towerEngine, GTantra weaponTantra) {
        super(towerEngine, weaponTantra);
        alertDiameter = Constants.WEAPON_LASER_ALERT_DIAMETER;
        damageRating = DAMAGE_OF_LEASER;
        // The close animation shows while idle or while locked on a helicopter; the open one shows
        // while firing.
        gAnimWeaponInactive = new GAnim(weaponTantra, Constants.ANIM_ID_WEAPON_LASER_CLOSE, Constants.ANIM_UID_WEAPON_LASER_CLOSE);
        gAnimWeaponActive = new GAnim(weaponTantra, Constants.ANIM_ID_WEAPON_LASER_OPEN, Constants.ANIM_UID_WEAPON_LASER_OPEN);
        int[] collisionRect = new int[4];
        weaponGTantra.getCollisionRect(Constants.FRAME_ID_WEAPON_LASER, collisionRect, 0);
        firePointX = Math.abs(collisionRect[0]);
        firePointY = Math.abs(collisionRect[1]);
        weaponCost = Constants.COST_LASER;
        soundID = SoundManager.SOUND_LASER_LOOP;
        // Same UID scheme as the gun: the first laser after resetSoundRelated gets 0.
        soundLaserUID = ++Laser_UID_GEN;
    }

    public void resetWaveSound() {

    }

    public static void resetSoundRelated() {
        Laser_UID_GEN = -1;
    }

    @Override
    public void paintWeapon(Canvas canvas, Paint paint) {
        if (!isMachinePanted) {
            weaponGTantra.DrawFrame(canvas, Constants.FRAME_ID_WEAPON_LASER, (Constants.CURSOR_CURRENT_COL_TILE* Constants.TILE_WIDTH)-Constants.CAMERA.getCamX()
                    + (Constants.TILE_WIDTH >> 1), (Constants.CURSOR_CURRENT_ROW_TILE * Constants.TILE_HEIGHT)-Constants.CAMERA.getCamY()
                    + (Constants.TILE_HEIGHT >> 1), 0);
        } else {

            // Same test as in updateWeapon, so the beam and the damage share one condition.
            // getLockedObject() must be non-null whenever isWeaponLocked is true.
            if (isWeaponLocked && getLockedObject().getCHARCTER_ID() != Constants.CHARACTER_HELICOPTOR_ID) {
                gAnimWeaponActive.render(canvas, machineX -  Constants.CAMERA.getCamX()
                        + (Constants.TILE_WIDTH >> 1), machineY -  Constants.CAMERA.getCamY()
                        + (Constants.TILE_HEIGHT >> 1), 0, true, paint);
                // The beam runs from the muzzle (centre plus firePointX, minus firePointY) to the
                // target's own position minus the camera, with no tile-centre shift at the target
                // end.
                drawGlowLine(canvas, machineX -  Constants.CAMERA.getCamX()
                                + (Constants.TILE_WIDTH >> 1) + firePointX, machineY -  Constants.CAMERA.getCamY()
                                + (Constants.TILE_HEIGHT >> 1) - Math.abs(firePointY), getLockedObject().getX() -  Constants.CAMERA.getCamX(),
                        getLockedObject().getY() -  Constants.CAMERA.getCamY());

                if (!SoundManager.getInstance().isSoundOff()) {
                    TowerCanvas.getInstance().getCanvasGameState();
                }

            } else {
                gAnimWeaponInactive.render(canvas, machineX - Constants.CAMERA.getCamX()
                                + (Constants.TILE_WIDTH >> 1), machineY -  Constants.CAMERA.getCamY()
                                + (Constants.TILE_HEIGHT >> 1), 0, true, paint
                );

            }
        }
    }

    @Override
    public void updateWeapon() {
        if (!isMachinePanted ){
            int tileID = engine.getBackground().getBgTileInfo().getTileIndex(Constants.CURSOR_CURRENT_COL_TILE, Constants.CURSOR_CURRENT_ROW_TILE, Constants.MAP_LAYER_ID_2);
            if(tileID == Constants.PATH_BLOCKING_TILE_ID && !TowerEngine.getInstance().getBackground().isMachineAlreadyPlanted()){
                isStandinTileValid = true;
            } else {
                isStandinTileValid = false;
            }
        }
        // Applied on every update while locked, independently of painting and of isMachinePanted.
        if (isWeaponLocked && getLockedObject().getCHARCTER_ID() != Constants.CHARACTER_HELICOPTOR_ID) {
            getLockedObject().reduceHelth(damageRating);
            getLockedObject().isAlive();
        }
    }

    @Override
    public boolean isInRange(int characterX, int characterY) {
        return super.isInRange(characterX, characterY);
    }

    @Override
    public void setDamageRating(int damageRating) {
        this.damageRating = damageRating;
    }


    /**
     * Draws one segment three times with Paint objects created fresh on each call: a 6 px white
     * stroke blurred by a 15 px mask as the glow, then the 3 px red core over it, then a 1 px
     * white line on top. Draw order creates the layering, so reordering would hide the core or the
     * highlight.
     */
    private void drawGlowLine(Canvas canvas, int startX, int startY, int endX, int endY) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        paint.setColor(Color.argb(248, 255, 0, 0));
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        Paint glowPaint = new Paint();
        glowPaint.set(paint);
        glowPaint.setColor(Color.argb(235, 255, 255, 255));
        glowPaint.setStrokeWidth(6);
        glowPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));

        canvas.drawLine(startX, startY, endX, endY, glowPaint);
        canvas.drawLine(startX, startY, endX, endY, paint);

        Paint pathPaint = new Paint();
        pathPaint.setColor(Color.argb(230, 255, 255, 255));
        pathPaint.setStrokeWidth(1);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setAntiAlias(true);
        pathPaint.setDither(true);

        canvas.drawLine(startX, startY, endX, endY, pathPaint);


    }

    @Override
    public int getUpgradationCost() {
        return Constants.COST_LASER;
    }

}
