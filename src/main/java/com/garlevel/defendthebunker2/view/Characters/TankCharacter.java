/*
 * The tank: a LandVehicalCharacter drawn with the tank frames that shares that class's death
 * blast. The constructor sets its money, score, speed and loop sound after super has built the
 * drawing and the blast.
 */
package com.garlevel.defendthebunker2.view.Characters;

import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.view.Background;
import com.garlevel.gtantra.GTantra;

public class TankCharacter extends LandVehicalCharacter {

	public static int TANK_KILLING_POINTS = 10;

	public static boolean isTankSoundPlaying = false;

	public TankCharacter(GTantra waveCharacterGTantra, GTantra waveCharacterVechical, GTantra particleGTantra, Background background) {
		// A tank starts with 5000 life.
		super(5000, Constants.FRAME_ID_TANK_FRONT, Constants.FRAME_ID_TANK_LEFT, Constants.FRAME_ID_TANK_RIGHT,
				waveCharacterGTantra, waveCharacterVechical, particleGTantra, background);

		CHARCTER_ID = Constants.CHARACTER_TANK_ID;

		moneyCost = 10;
		scoreCost = Constants.SCORE_TANK;
		movementSpeed = Constants.MOVEMENT_SPEED_TANK;
		// Returned by getSoundID; the tank loop is in SoundController's list of loops.
		soundID = SoundManager.SOUND_TANK_LOOP;
	}
}
