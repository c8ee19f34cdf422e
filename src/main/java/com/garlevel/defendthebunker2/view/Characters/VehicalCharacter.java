/*
 * The jeep, as its life comment names it: a LandVehicalCharacter drawn with the vehicle frames
 * that shares that class's death blast. Its own money, score, speed and loop sound are set after
 * super.
 */
package com.garlevel.defendthebunker2.view.Characters;

import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.view.Background;
import com.garlevel.gtantra.GTantra;

public class VehicalCharacter extends LandVehicalCharacter {

	public static int VEHICAL_KILLING_POINTS = 5;

	public static boolean isVechicalSoundPlaying = false;

	public VehicalCharacter(GTantra waveCharacterGTantra, GTantra waveCharacterVechical, GTantra particleGTantra, Background background) {
		// A jeep starts with 1000 life.
		super(1000, Constants.FRAME_ID_VEHICAL_FRONT, Constants.FRAME_ID_VEHICAL_LEFT, Constants.FRAME_ID_VEHICAL_RIGHT,
				waveCharacterGTantra, waveCharacterVechical, particleGTantra, background);

		CHARCTER_ID = Constants.CHARACTER_VEHICAL_ID;

		moneyCost = 5;
		scoreCost = Constants.SCORE_VEHICAL;
		movementSpeed = Constants.MOVEMENT_SPEED_VEHICAL;
		// getSoundID returns this id; the jeep loop is one of the loops SoundController stops at
		// level end.
		soundID = SoundManager.SOUND_JEEP_LOOP;
	}
}
