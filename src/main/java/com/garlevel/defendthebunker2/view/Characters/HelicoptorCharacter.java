/*
 * Helicopter enemy with a life of 1800 that follows the base class path on each update. Alive, it
 * draws the helicopter animation with a mirrored frame set when moving left. After health runs out
 * it plays a blast animation with an explosion sound, and it reports itself alive until that
 * animation ends, so the base paint loop keeps drawing the blast.
 */
package com.garlevel.defendthebunker2.view.Characters;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.view.Background;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

public class HelicoptorCharacter extends Character {

	private GAnim gAnimVehical;

	private int heightHelicoptor;

	private GAnim gAnimHelicoptorBlast;

	public static int HELICOPTOR_KILLING_POINTS = 5;

	/**
	 * Field writes after super replace the base defaults for money cost, score, speed and sound.
	 */
	public HelicoptorCharacter(GTantra waveCharacterGTantra, GTantra waveCharacterVechical, GTantra particleGTantra,Background background) {
		super(1800, waveCharacterGTantra, waveCharacterVechical, particleGTantra, background);

		CHARCTER_ID = Constants.CHARACTER_HELICOPTOR_ID;

		gAnimVehical = new GAnim(waveCharacterVechical, Constants.ANIM_ID_HELICOPTOR);

		this.gAnimHelicoptorBlast = new GAnim(particleGTantra, Constants.ANIM_EFFECTS_WEAPON_TANK_BLAST);
		// Half this height lifts the blast and getY to the middle of the helicopter frame.
		heightHelicoptor = waveCharacterVechical.getFrameHeight(Constants.FRAME_ID_HELICOPTOR);

		moneyCost = 5;
		scoreCost = Constants.SCORE_CHOPPER;
		movementSpeed = Constants.MOVEMENT_SPEED_BOMB_SOLDER;
		soundID = SoundManager.SOUND_CHOPPER_LOOP;

	}

	@Override
	public void paintCharacter(Canvas c, Paint p) {
		if (!isHelthRemaining()) {
			gAnimHelicoptorBlast.render(c, character_x1
					- Constants.CAMERA.getCamX(), character_y1
					- (heightHelicoptor >> 1) - Constants.CAMERA.getCamY(), 0,
					false, p);

			// The explosion sound plays on each paint while the blast animation reports cycle 2.
			if (gAnimHelicoptorBlast.getAnimationCurrentCycle() == 2) {
				SoundManager.getInstance().playSound(SoundManager.SOUND_COMMON_EXPLOSION);
			}
		} else {
			// Frame set 1 is used while moving left (direction 3), frame set 0 otherwise.
			if (3 == waveCharacterCurrentDirection) {
				gAnimVehical.render(c, character_x1
						- Constants.CAMERA.getCamX(), character_y1
						- Constants.CAMERA.getCamY(), 1, true, p);

			} else {

				gAnimVehical.render(c, character_x1
						- Constants.CAMERA.getCamX(), character_y1
						- Constants.CAMERA.getCamY(), 0, true, p);
			}
		}

	}

	@Override
	public int getY() {
		return character_y1 - (heightHelicoptor >> 1);
	}

	@Override
	public void updateCharacter() {
		characterPath();

	}

	@Override
	public boolean isAlive() {
		// The health bar stays hidden during the blast because isHelthRemaining is false, while
		// the sprite keeps being painted.
		return (isHelthRemaining() || !gAnimHelicoptorBlast.isAnimationOver());
	}

	@Override
	public int getWidth() {

		return waveCharacterVechical.getFrameWidth(Constants.FRAME_ID_HELICOPTOR);
	}

	@Override
	public int getHeight() {
		return waveCharacterVechical.getFrameHeight(Constants.FRAME_ID_HELICOPTOR);
	}

	@Override
	public int getSoundID() {
		return SoundManager.SOUND_CHOPPER_LOOP;
	}

	public static boolean isChopperSoundPlaying = false;

}
