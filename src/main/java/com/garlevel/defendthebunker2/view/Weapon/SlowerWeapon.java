/*
 * Placeable tower that periodically slows ground units in its range. isInRange sets
 * targetsInRange, which arms a slowdown once fpsCnt reaches SLOWER_EFFECT_INT. While the wave
 * animation plays, each non-helicopter character in range has its speed swapped for its slowed
 * speed once. The whole cycle resets when fpsCnt passes SLOWER_EFFECT_TOTAL_WAIT_TIME.
 * updateWeapon owns the timing and the slowing, while paintWeapon only picks which animation to
 * draw.
 */
package com.garlevel.defendthebunker2.view.Weapon;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.view.Characters.HelicoptorCharacter;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

public class SlowerWeapon extends Weapon {

	private int SLOWER_EFFECT_INT = Constants.SLOWER_EFFECT_INTERVAL;
	public static final int DAMAGE_OF_SLOWER = 0;
	/**
	 * Full cycle length in frames; for example, an interval of 30 and an effect time of 60 give
	 * 2*30+60 = 120. Field initializers run in order, so this uses the initial interval, and the
	 * setter recomputes it.
	 */
	private int SLOWER_EFFECT_TOTAL_WAIT_TIME = 2*SLOWER_EFFECT_INT+Constants.SLOWER_EFFECT_TIME;
	
	private static final int TOTAL_CIRCLE_CYCLE = 4;
	private int targetDistance;
	private int circleEffect = 0;
	private int circleCycles = TOTAL_CIRCLE_CYCLE;
	private boolean slowDown = false;
	private boolean targetsInRange;
	private int fpsCnt =0;
	public SlowerWeapon(TowerEngine engine, GTantra gTantra) {
		super(engine, gTantra);
		alertDiameter = Constants.WEAPON_SLOWER_ALERT_DIAMETER;
		gAnimWeaponInactive = new GAnim(gTantra, Constants.ANIM_ID_WEAPON_SLOWER, Constants.ANIM_UID_WEAPON_SLOWER);
		gAnimWeaponActive = new GAnim(gTantra, Constants.ANIM_ID_WEAPON_SLOWER_WAVE, Constants.ANIM_UID_WEAPON_SLOWER_WAVE);
		this.weaponCost = Constants.COST_SLOWER;
		// Splits the alert diameter into TOTAL_CIRCLE_CYCLE equal steps.
		circleEffect = getAlertDiameter() / circleCycles;
	}

	@Override
	public void updateWeapon() {
		// During a slowdown the counter runs freely toward the reset threshold; otherwise it stops
		// just past the interval.
		if(slowDown){
			fpsCnt++;
		}else {
			if(fpsCnt<= SLOWER_EFFECT_INT){
				fpsCnt++;
			}
		}
		if (isMachinePanted == false) {
			// Placement is valid only on a path-blocking tile of layer 2 where no machine is
			// already planted.
			if (engine.getBackground().getBgTileInfo().getTileIndex(Constants.CURSOR_CURRENT_COL_TILE, Constants.CURSOR_CURRENT_ROW_TILE, Constants.MAP_LAYER_ID_2) == Constants.PATH_BLOCKING_TILE_ID && !TowerEngine.getInstance().getBackground().isMachineAlreadyPlanted()) {
				isStandinTileValid = true;
			} else {
				isStandinTileValid = false;
			}
		} else if (slowDown == true && gAnimWeaponActive.isAnimationOver() == false) {
			if (SoundManager.getInstance().isSoundOff() == false) {
				if (gAnimWeaponActive.getCurrentFrameIndex() == 5 ) {
					if(TowerCanvas.getInstance().getCanvasGameState() != Constants.INGAME_PAUSE_MENU){
						SoundManager.getInstance().playSound(SoundManager.SOUND_SLOWER);
					}
				}
			}
			

			// Slowing is applied on the wave animation's second-to-last cycle. Each isInRange call
			// here also overwrites targetsInRange with the result for that character.
			if (gAnimWeaponActive.getAnimationCurrentCycle() == gAnimWeaponActive.getNumberOfFrames() - 2)
				for (int i = 0; i < TowerEngine.getInstance().getWaveCharacterVector().size(); i++) {
					com.garlevel.defendthebunker2.view.Characters.Character character = (com.garlevel.defendthebunker2.view.Characters.Character) TowerEngine.getInstance().getWaveCharacterVector().elementAt(i);
					if (character instanceof HelicoptorCharacter) {
						continue;
					}
					if (isInRange(character.getCharacter_x1(), character.getCharacter_y1())) {
						// The original speed is saved only on the first slowdown, so repeated
						// waves don't overwrite it with an already slowed speed.
						if(character.isIsSlowDown()==false){
							character.setCharacterOiginalSpeed(  character.getMovementSpeed());
							character.setMovementSpeed(character.getCharacterslowedSpeed());
							character.setIsSlowDown(true);
						}
					}
				}
		}	

		
		if(targetsInRange && slowDown==false){
			if(fpsCnt>=SLOWER_EFFECT_INT){
				slowDown = true;				
			}
		}
		
		
		
		// The reset restarts the wave animation and circle values and clears slowDown. The next
		// slowdown then needs targets in range and a fresh interval.
		if(fpsCnt>SLOWER_EFFECT_TOTAL_WAIT_TIME){			
			gAnimWeaponActive.reset();
			circleCycles = TOTAL_CIRCLE_CYCLE;
			circleEffect = getAlertDiameter() / circleCycles;
			slowDown = false;
			fpsCnt = 0;
			
		}
	}

	@Override
	public void paintWeapon(Canvas canvas, Paint paint) {
		if (!isMachinePanted) {
			weaponGTantra.DrawFrame(canvas, Constants.FRAME_ID_WEAPON_SLOWER, (Constants.CURSOR_CURRENT_COL_TILE * Constants.TILE_WIDTH) - Constants.CAMERA.getCamX() + (Constants.TILE_WIDTH >> 1), (Constants.CURSOR_CURRENT_ROW_TILE * Constants.TILE_HEIGHT) - Constants.CAMERA.getCamY() + (Constants.TILE_HEIGHT >> 1), 0);
		} else {
			if (slowDown == true && gAnimWeaponActive.isAnimationOver() == false) {
				// The wave animation is shown only while a slowdown is active and unfinished;
				// otherwise the idle animation loops.
				gAnimWeaponActive.render(canvas, (machineX - Constants.CAMERA.getCamX()) + (Constants.TILE_WIDTH >> 1), (machineY - Constants.CAMERA.getCamY()) + (Constants.TILE_HEIGHT >> 1), 0, true, paint);
			} else {
					gAnimWeaponInactive.render(canvas, (machineX - Constants.CAMERA.getCamX()) + (Constants.TILE_WIDTH >> 1), (machineY - Constants.CAMERA.getCamY()) + (Constants.TILE_HEIGHT >> 1), 0, true, paint);
			}
		}
	}

	/**
	 * Records the latest range result so updateWeapon can decide whether to arm a slowdown.
	 */
	@Override
	public boolean isInRange(int x, int y) {

		boolean status = super.isInRange(x, y);
		this.targetsInRange = status;
		return status;
	}
	
	/**
	 * Also recomputes the total wait time so it stays consistent with the new interval.
	 */
	public void setSLOWER_EFFECT_INT(int i) {
		this.SLOWER_EFFECT_INT = i;
		
		SLOWER_EFFECT_TOTAL_WAIT_TIME = 2*SLOWER_EFFECT_INT+Constants.SLOWER_EFFECT_TIME;
	}
	
	public int getSLOWER_EFFECT_INT(){
		return SLOWER_EFFECT_INT;
	}
	
	

	@Override
	public int getUpgradationCost() {
		return Constants.COST_SLOWER;
	} 
}
