/*
 * Placeable launcher tower that fires Missile objects. When a target is locked and the frame
 * counter has reached MISSILE_ATTACK_INT, isInRange builds and inits a new missile and restarts
 * the open and close animations. paintWeapon then hands that missile to the engine's missile list
 * near the end of the open animation and plays the launch sound. updateWeapon advances the
 * cooldown counter and, before placement, marks whether the cursor tile can hold the launcher.
 */
package com.garlevel.defendthebunker2.view.Weapon;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

public class MissileLaunchWeapon extends Weapon{

	
	private Missile missile;
	private GTantra effects;
	/**
	 * Cooldown in frames between launches, changeable through setMISSILE_ATTACK_INT.
	 */
	private int MISSILE_ATTACK_INT =Constants.MISSILE_EFFECT_INTERVAL;
	/**
	 * Counts frames since the last launch. It stops incrementing once past MISSILE_ATTACK_INT, so
	 * it stays at most one above the interval.
	 */
	private int fpsCnt =0;
	public static final int DAMAGE_OF_MISSILE = 350000;
	
	public MissileLaunchWeapon(TowerEngine engine, GTantra gTantra, GTantra effectsTantra) {
		super(engine, gTantra);

		gAnimWeaponActive = new GAnim(gTantra, Constants.ANIM_ID_WEAPON_MISSILE_LAUNCHER_OPEN);
		gAnimWeaponInactive = new GAnim(gTantra, Constants.ANIM_ID_WEAPON_MISSILE_LAUNCHER_CLOSE);
		weaponCost = Constants.COST_MISSILE;
		alertDiameter = Constants.WEAPON_MISSILE_ALERT_DIAMETER;
		this.effects = effectsTantra;
		gAnimWeaponInactive = new GAnim(gTantra, Constants.ANIM_ID_WEAPON_MISSILE_LAUNCHER_CLOSE);
		gAnimWeaponActive = new GAnim(gTantra, Constants.ANIM_ID_WEAPON_MISSILE_LAUNCHER_OPEN);
		
		fpsCnt = 0;
	}

	@Override
	public void updateWeapon() {
		if(fpsCnt<=MISSILE_ATTACK_INT){
			fpsCnt++;
		}
		
		if (!isMachinePanted) {
			// The cursor tile is valid only when its layer-2 tile is the path-blocking id and the
			// background reports no machine already there.
			if (engine.getBackground().getBgTileInfo().getTileIndex(Constants.CURSOR_CURRENT_COL_TILE, Constants.CURSOR_CURRENT_ROW_TILE, Constants.MAP_LAYER_ID_2) == Constants.PATH_BLOCKING_TILE_ID && !TowerEngine.getInstance().getBackground().isMachineAlreadyPlanted()) {
				isStandinTileValid = true;
			} else {
				isStandinTileValid = false;
			}
		}
	}
	
	
	private boolean  renderOpenAnimTrue = false;
	private boolean  renderCloseAnimTrue = false;
	@Override
	public void paintWeapon(Canvas canvas, Paint paint) {
		if (!isMachinePanted) {
			// While unplaced, the launcher follows the cursor and is drawn at the centre of the
			// cursor tile on screen.
			weaponGTantra.DrawFrame(canvas, Constants.FRAME_ID_WEAPON_MISSILE_LAUNCHER, (Constants.CURSOR_CURRENT_COL_TILE * Constants.TILE_WIDTH) - Constants.CAMERA.getCamX() + (Constants.TILE_WIDTH >> 1), (Constants.CURSOR_CURRENT_ROW_TILE * Constants.TILE_HEIGHT) - Constants.CAMERA.getCamY() + (Constants.TILE_HEIGHT >> 1), 0);
		} else {
			
			if(isWeaponLocked ==true && gAnimWeaponActive.isAnimationOver()==false){
				gAnimWeaponActive.render(canvas, (machineX - Constants.CAMERA.getCamX()) + (Constants.TILE_WIDTH >> 1), (machineY - Constants.CAMERA.getCamY()) + (Constants.TILE_HEIGHT >> 1), 0, false, paint);
				// The missile is published on the open animation's second-to-last cycle, so it
				// appears as the launcher finishes opening. The sound plays only when that frame
				// index is 2, sound is on, and the game is not on the pause menu.
				if(gAnimWeaponActive.getAnimationCurrentCycle() == gAnimWeaponActive.getNumberOfFrames()-2 && missile!=null){
					TowerEngine.getInstance().getMissiles().addElement(missile);
				
					if (SoundManager.getInstance().isSoundOff() == false) {
						if (gAnimWeaponActive.getCurrentFrameIndex() == 2 ) {
							if(TowerCanvas.getInstance().getCanvasGameState() != Constants.INGAME_PAUSE_MENU){
								SoundManager.getInstance().playSound(SoundManager.SOUND_MISSILE_LAUNCHER);
							}
							}
					}
				}
			}else if(gAnimWeaponActive.isAnimationOver() && gAnimWeaponInactive.isAnimationOver()==false){
				// Once opening ends, the close animation plays through once; after both end, the
				// static launcher frame is drawn.
				gAnimWeaponInactive.render(canvas, (machineX - Constants.CAMERA.getCamX()) + (Constants.TILE_WIDTH >> 1), (machineY - Constants.CAMERA.getCamY()) + (Constants.TILE_HEIGHT >> 1), 0, false, paint);
			}else{
				weaponGTantra.DrawFrame(canvas, Constants.FRAME_ID_WEAPON_MISSILE_LAUNCHER, (machineX - Constants.CAMERA.getCamX()) + (Constants.TILE_WIDTH >> 1), (machineY - Constants.CAMERA.getCamY()) + (Constants.TILE_HEIGHT >> 1), 0);
			}
		}
		
		if(gAnimWeaponActive.isAnimationOver()){
			renderOpenAnimTrue = false;
		}
	}
	
	
	@Override
	public boolean isInRange(int x, int y) {

		boolean status = super.isInRange(x, y);
		if (status == true) {
			if(getLockedObject() != null){
				if(fpsCnt>= MISSILE_ATTACK_INT){
					// The missile starts half a tile right of and half a tile above the launcher's
					// machine position. fpsCnt is zeroed so the next launch waits a full interval.
					missile = new Missile(weaponGTantra, effects);
					missile.init((machineX + (Constants.TILE_WIDTH>>1)), (machineY - (Constants.TILE_HEIGHT>>1)), getLockedObject());	
					renderOpenAnimTrue = true;
					gAnimWeaponActive.reset();					
					gAnimWeaponInactive.reset();
					fpsCnt =0;
				}
			}
		}

		return status;
	}

	
	@Override
	public int getUpgradationCost() {
		return Constants.COST_MISSILE;
	} 
	public void setMISSILE_ATTACK_INT(int attackInterval) {
		MISSILE_ATTACK_INT = attackInterval;
	}
}
