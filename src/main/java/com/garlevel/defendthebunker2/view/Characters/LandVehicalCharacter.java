package com.garlevel.defendthebunker2.view.Characters;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.view.Background;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

/**
 * What the jeep, the bike and the tank share: drawn from vehicales.GT frames by direction, and
 * on death one explosion sound, then the blast plays once before the vehicle is gone.
 */
public abstract class LandVehicalCharacter extends Character {

	private GAnim gAnimBlast;

	/**
	 * Kept per instance, so each vehicle explodes audibly once, though paint runs every frame of
	 * the blast.
	 */
	private boolean isDeathSoundPlayed = false;

	/**
	 * Frame ids in the vehicle sheet given by each subclass; the front frame also stands for the
	 * back.
	 */
	private int frameFront, frameLeft, frameRight;

	protected LandVehicalCharacter(int life, int frameFront, int frameLeft, int frameRight, GTantra waveCharacterGTantra, GTantra waveCharacterVechical, GTantra particleGTantra, Background background) {
		super(life, waveCharacterGTantra, waveCharacterVechical, particleGTantra, background);
		this.frameFront = frameFront;
		this.frameLeft = frameLeft;
		this.frameRight = frameRight;
		// Every land vehicle uses the tank blast from the particle sheet.
		gAnimBlast = new GAnim(particleGTantra, Constants.ANIM_EFFECTS_WEAPON_TANK_BLAST);
	}

	@Override
	public void paintCharacter(Canvas c, Paint p) {
		int x = character_x1 - Constants.CAMERA.getCamX();
		int y = character_y1 - Constants.CAMERA.getCamY();
		if (!isHelthRemaining()) {
			// one explosion sound, then the blast plays once
			if (!isDeathSoundPlayed) {
				isDeathSoundPlayed = true;
				SoundManager.getInstance().playSound(SoundManager.SOUND_COMMON_EXPLOSION);
			}
			// Raised by half the height, so the blast sits on the middle of the vehicle rather
			// than its base.
			gAnimBlast.render(c, x, y - (getHeight() >> 1), 0, false, p);
		} else {
			// the front frame serves both up and down; right before the first step too
			int frame = frameRight;
			if (3 == waveCharacterCurrentDirection) {
				frame = frameLeft;
			} else if (1 == waveCharacterCurrentDirection || 2 == waveCharacterCurrentDirection) {
				frame = frameFront;
			}
			// Vehicles are single still frames per direction, not animations.
			waveCharacterVechical.DrawFrame(c, frame, x, y, 0);
		}
	}

	@Override
	public void updateCharacter() {
		characterPath();
	}

	@Override
	public boolean isAlive() {
		// stays alive until the blast has been shown
		return (isHelthRemaining() || !gAnimBlast.isAnimationOver());
	}

	@Override
	public int getSoundID() {
		return soundID;
	}
}
