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

	public HelicoptorCharacter(GTantra waveCharacterGTantra, GTantra waveCharacterVechical, GTantra particleGTantra,Background background) {
		// A helicopter starts with 1800 life.
		super(1800, waveCharacterGTantra, waveCharacterVechical, particleGTantra, background);

		CHARCTER_ID = 6;

		gAnimVehical = new GAnim(waveCharacterVechical, 0);

		this.gAnimHelicoptorBlast = new GAnim(particleGTantra, 3);
		heightHelicoptor = waveCharacterVechical.getFrameHeight(10);

		moneyCost = 5;
		scoreCost = 250;
		movementSpeed = Constants.MOVEMENT_SPEED_BOMB_SOLDER;
		soundID = 2;

	}

	@Override
	public void paintCharacter(Canvas c, Paint p) {
		if (!isHelthRemaining()) {
			gAnimHelicoptorBlast.render(c, character_x1
					- Constants.CAMERA.getCamX(), character_y1
					- (heightHelicoptor >> 1) - Constants.CAMERA.getCamY(), 0,
					false, p);

			// The explosion sound plays on each paint while the blast animation is on cycle 2, so
			// it can repeat for several frames.
			if (gAnimHelicoptorBlast.getAnimationCurrentCycle() == 2) {
				SoundManager.getInstance().playSound(3);
			}
		} else {
			// Frame 1 is used when moving left (direction 3) and frame 0 for every other
			// direction.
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
		// Targeting uses the sprite's vertical centre, half a frame above the base position.
		return character_y1 - (heightHelicoptor >> 1);
	}

	@Override
	public void updateCharacter() {
		characterPath();

	}

	@Override
	public boolean isAlive() {
		// The helicopter counts as alive until its blast animation has finished, so its explosion
		// is still painted after health reaches zero.
		return (isHelthRemaining() || !gAnimHelicoptorBlast.isAnimationOver());
	}

	@Override
	public int getWidth() {

		return waveCharacterVechical.getFrameWidth(10);
	}

	@Override
	public int getHeight() {
		return waveCharacterVechical.getFrameHeight(10);
	}

	@Override
	public int getSoundID() {
		return 2;
	}

	public static boolean isChopperSoundPlaying = false;

}
