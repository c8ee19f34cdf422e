/*
 * The bike: a LandVehicalCharacter drawn with the bike frames of the vehicle sheet, which dies in
 * that class's blast. The constructor sets only the bike's own numbers, after super has set up the
 * drawing and the blast.
 */
package com.garlevel.defendthebunker2.view.Characters;

import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.view.Background;
import com.garlevel.gtantra.GTantra;

public class BikeCharacter extends LandVehicalCharacter {

	public static int BIKE_KILLING_POINTS = 4;

	public static boolean isBikeSoundPlaying = false;

	public BikeCharacter(GTantra waveCharacterGTantra, GTantra waveCharacterVechical, GTantra particleGTantra, Background background) {
		// A bike starts with 300 life.
		super(300, Constants.FRAME_ID_BIKE_FRONT, Constants.FRAME_ID_BIKE_LEFT, Constants.FRAME_ID_BIKE_RIGHT,
				waveCharacterGTantra, waveCharacterVechical, particleGTantra, background);

		CHARCTER_ID = Constants.CHARACTER_BIKE_ID;

		moneyCost = 4;
		scoreCost = Constants.SCORE_BIKE_SOLDER;
		movementSpeed = Constants.MOVEMENT_SPEED_BIKE;
		// getSoundID returns this id, and the bike loop is one of the loops SoundController
		// switches.
		soundID = SoundManager.SOUND_BIKE_LOOP;
	}
}
