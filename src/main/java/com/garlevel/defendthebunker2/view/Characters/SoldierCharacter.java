/*
 * An enemy foot soldier. While alive it plays the walk animation for its heading; once dead it
 * plays its dying animation once, both from the wave sheet. Unlike the vehicles and the bomber man
 * it has no blast; its death plays the kill sound, and isAlive keeps it in play until the dying
 * animation is over.
 */
package com.garlevel.defendthebunker2.view.Characters;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.view.Background;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

public class SoldierCharacter extends Character {

	private GAnim gAnimSoldierDead;

	private boolean isDeathSoundPlayed = false;

	public static int SILDIER_KILLING_POINTS = 2;

	public SoldierCharacter(GTantra waveCharacterGTantra, GTantra waveCharacterVechical, GTantra particleGTantra, Background background) {
		// A soldier starts with 50 life.
		super(50, waveCharacterGTantra, waveCharacterVechical, particleGTantra, background);

		CHARCTER_ID = Constants.CHARACTER_SOLDIER_ID;

		gAnimWaveback = new GAnim(waveCharacterGTantra, Constants.ANIM_ID_SOLDIER_BACKWORD);
		gAnimWaveFront = new GAnim(waveCharacterGTantra, Constants.ANIM_ID_SOLDIER_FRONT);
		gAnimWaveRight = new GAnim(waveCharacterGTantra, Constants.ANIM_ID_SOLDIER_RIGHT);
		gAnimWaveLeft = new GAnim(waveCharacterGTantra, Constants.ANIM_ID_SOLDIER_LEFT);
		gAnimSoldierDead = new GAnim(waveCharacterGTantra, Constants.ANIM_ID_SOLDIER_DEAD_0);

		// moneyCost is not set here, so a soldier keeps the value Character gives it.
		scoreCost = Constants.SCORE_SOLDER;
		movementSpeed = Constants.MOVEMENT_SPEED_SOLDER;
	}

	@Override
	public void paintCharacter(Canvas c, Paint p) {
		int x = character_x1 - Constants.CAMERA.getCamX();
		// Screen position is world position minus the camera offset.
		int y = character_y1 - Constants.CAMERA.getCamY();
		if (!isHelthRemaining()) {
			// the kill sound plays once, as the dying animation starts
			if (!isDeathSoundPlayed) {
				// Set first, since each later frame while dead takes this branch again.
				isDeathSoundPlayed = true;
				SoundManager.getInstance().playSound(SoundManager.SOUND_KILLING_LOOP);
			}
			// Drawn at the character's own point, not lifted by half its height as the blasts are.
			gAnimSoldierDead.render(c, x, y, 0, false, p);
		} else {
			// 1 up (back), 2 down (front), 3 left; right before the first step too
			switch (waveCharacterCurrentDirection) {
			case 1:
				gAnimWaveback.render(c, x, y, 0, true, p);
				break;
			case 2:
				gAnimWaveFront.render(c, x, y, 0, true, p);
				break;
			case 3:
				gAnimWaveLeft.render(c, x, y, 0, true, p);
				break;
			default:
				gAnimWaveRight.render(c, x, y, 0, true, p);
				break;
			}
		}
	}

	@Override
	public void updateCharacter() {
		// The dying animation and its sound run from paintCharacter, not from here.
		characterPath();
	}

	@Override
	public boolean isAlive() {
		// stays alive until the dying animation has been shown
		return (isHelthRemaining() || !gAnimSoldierDead.isAnimationOver());
	}

	@Override
	public int getSoundID() {
		return soundID;
	}
}
