/*
 * Callbacks for completion of a wave, a stage, or a whole main level.
 */
package com.garlevel.defendthebunker2.Levels;

public interface onLevelsListner {

	public void onSingleLevelComplete(int mainLevelNumber,
			int currentStageNumber);

	public void onAllLevelComplete(int mainLevelNumber);

	public void onWaveComplete(int mainLevelNumber, int currentStageNumber,
			int currentStageWave);
}
