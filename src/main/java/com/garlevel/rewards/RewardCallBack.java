package com.garlevel.rewards;

/**
 * Answers of RewardEngine.checkReward; both come on its background thread.
 */
public interface RewardCallBack {
	/** A new day was counted; rewardDay is the number of days counted so far. */
	void showReward(int rewardDay);

	/** No reward this time, also when the time server could not be reached. */
	void nothingRetured();
}
