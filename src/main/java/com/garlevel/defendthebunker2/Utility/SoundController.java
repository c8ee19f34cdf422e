package com.garlevel.defendthebunker2.Utility;

/**
 * Switches the looping unit sounds (MediaPlayer ids) on and off. The engine calls it every
 * update tick, so a loop is started only when it is not already playing and stopped only when
 * it is; SoundManager.isPlaying is asked each time, so loops restart after stopSound() reset them.
 */
public class SoundController {

	// bike, chopper, flame thrower, jeep, MMG, laser, tank
	private static final int[] LOOP_SOUNDS = { SoundManager.SOUND_BIKE_LOOP, SoundManager.SOUND_CHOPPER_LOOP, SoundManager.SOUND_FLAME_THROWER_LOOP, SoundManager.SOUND_JEEP_LOOP, SoundManager.SOUND_MMG_LOOP, SoundManager.SOUND_LASER_LOOP, SoundManager.SOUND_TANK_LOOP };

	/**
	 * Started looping only when not already playing, so calling it every tick starts it once.
	 */
	public static void soundPlayController(int soundId) {
		if (!SoundManager.getInstance().isPlaying(soundId)) {
			SoundManager.getInstance().playSound(soundId, true);
		}
	}

	public static void soundStopController(int soundId) {
		// a sold weapon without a sound passes -1
		if (soundId != -1 && SoundManager.getInstance().isPlaying(soundId)) {
			SoundManager.getInstance().stopSound(soundId);
		}
	}

	/**
	 * Stops every loop but leaves the music, which the caller may just have started.
	 */
	public static void soundControllerResetOnLevelComplete() {
		// All seven loops are passed, whether playing or not; soundStopController skips those that
		// are not playing.
		for (int i = 0; i < LOOP_SOUNDS.length; i++) {
			soundStopController(LOOP_SOUNDS[i]);
		}
	}
}
