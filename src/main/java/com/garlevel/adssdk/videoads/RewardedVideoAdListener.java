package com.garlevel.adssdk.videoads;

/**
 * Told by the rewarded video layer when a video was watched to the end and when one became
 * available.
 */
public interface RewardedVideoAdListener {

	/**
	 * Called when a rewarded video has been watched to the end, so the player can be given the
	 * reward.
	 */
	public void rewardCoins();

	public void adAvailable();
}
