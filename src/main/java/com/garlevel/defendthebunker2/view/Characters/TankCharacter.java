package com.garlevel.defendthebunker2.view.Characters;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.view.Background;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

public class TankCharacter extends Character {

	private GAnim gAnimTankBlast;

	private boolean isDeathSoundPlayed = false;

	public static int TANK_KILLING_POINTS = 10;

	public static boolean isTankSoundPlaying = false;

	public TankCharacter(GTantra waveCharacterGTantra, GTantra waveCharacterVechical, GTantra particleGTantra, Background background) {
		// A tank starts with 5000 life.
		super(5000, waveCharacterGTantra, waveCharacterVechical, particleGTantra, background);

		CHARCTER_ID = Constants.CHARACTER_TANK_ID;

		gAnimTankBlast = new GAnim(particleGTantra, Constants.ANIM_EFFECTS_WEAPON_TANK_BLAST);

		moneyCost = 10;
		scoreCost = Constants.SCORE_TANK;
		movementSpeed = Constants.MOVEMENT_SPEED_TANK;
		soundID = 14;
	}

	@Override
	public void paintCharacter(Canvas c, Paint p) {
		int x = character_x1 - Constants.CAMERA.getCamX();
		int y = character_y1 - Constants.CAMERA.getCamY();
		if (!isHelthRemaining()) {
			// one explosion sound, then the blast plays once
			if (!isDeathSoundPlayed) {
				isDeathSoundPlayed = true;
				SoundManager.getInstance().playSound(3);
			}
			gAnimTankBlast.render(c, x, y - (getHeight() >> 1), 0, false, p);
		} else {
			// the front frame serves both up and down; right before the first step too
			int frame = Constants.FRAME_ID_TANK_RIGHT;
			if (3 == waveCharacterCurrentDirection) {
				frame = Constants.FRAME_ID_TANK_LEFT;
			} else if (1 == waveCharacterCurrentDirection || 2 == waveCharacterCurrentDirection) {
				frame = Constants.FRAME_ID_TANK_FRONT;
			}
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
		return (isHelthRemaining() || !gAnimTankBlast.isAnimationOver());
	}

	@Override
	public int getSoundID() {
		return soundID;
	}
}
