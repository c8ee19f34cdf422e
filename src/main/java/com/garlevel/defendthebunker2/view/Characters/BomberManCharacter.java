/*
 * A walking enemy that blows up when killed. While alive it plays the walk animation for its
 * heading from the wave sheet; once dead it plays the particle-sheet blast once. paintCharacter
 * does both the drawing and the one-time explosion sound, updateCharacter only moves it along its
 * path, and isAlive keeps it in play until the blast is over.
 */
package com.garlevel.defendthebunker2.view.Characters;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.view.Background;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

public class BomberManCharacter extends Character {

	private GAnim gAnimBomberBlast;

	private boolean isDeathSoundPlayed = false;

	public static int BOMBER_MAN_KILLING_POINTS = 3;

	public BomberManCharacter(GTantra waveCharacterGTantra, GTantra waveCharacterVechical, GTantra particleGTantra, Background background) {
		// A bomber man starts with 180 life.
		super(180, waveCharacterGTantra, waveCharacterVechical, particleGTantra, background);

		CHARCTER_ID = Constants.CHARACTER_BOMBER_MAN_ID;

		gAnimWaveback = new GAnim(waveCharacterGTantra, Constants.ANIM_ID_BOMBER_MAN_BACKWARD);
		gAnimWaveFront = new GAnim(waveCharacterGTantra, Constants.ANIM_ID_BOMBER_MAN_FRONT);
		gAnimWaveRight = new GAnim(waveCharacterGTantra, Constants.ANIM_ID_BOMBER_MAN_RIGHT);
		gAnimWaveLeft = new GAnim(waveCharacterGTantra, Constants.ANIM_ID_BOMBER_MAN_LEFT);
		gAnimBomberBlast = new GAnim(particleGTantra, Constants.ANIM_EFFECTS_WEAPON_BOMBER_BLAST);

		moneyCost = 3;
		scoreCost = Constants.SCORE_BOMB_SOLDER;
		movementSpeed = Constants.MOVEMENT_SPEED_BOMB_SOLDER;
	}

	@Override
	public void paintCharacter(Canvas c, Paint p) {
		// Screen position is world position minus the camera offset.
		int x = character_x1 - Constants.CAMERA.getCamX();
		int y = character_y1 - Constants.CAMERA.getCamY();
		if (!isHelthRemaining()) {
			// his bombs go off: one explosion sound, then the blast plays once
			if (!isDeathSoundPlayed) {
				// Set before playing because every later frame while dead takes this branch again.
				isDeathSoundPlayed = true;
				SoundManager.getInstance().playSound(SoundManager.SOUND_COMMON_EXPLOSION);
			}
			// Lifted by half the character's height, as the vehicle blast is.
			gAnimBomberBlast.render(c, x, y - (getHeight() >> 1), 0, false, p);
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
		// Death is handled in paintCharacter, so the sound and the blast advance only on frames
		// where this character is drawn.
		characterPath();
	}

	@Override
	public boolean isAlive() {
		// stays alive until the blast has been shown
		return (isHelthRemaining() || !gAnimBomberBlast.isAnimationOver());
	}

	@Override
	public int getSoundID() {
		// soundID is never set in this class, so this returns whatever Character holds.
		return soundID;
	}
}
