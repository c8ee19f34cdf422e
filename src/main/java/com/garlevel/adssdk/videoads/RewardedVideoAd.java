/*
 * Holds one shared rewarded-video helper that tracks per-network availability flags and a
 * shown-ads count, and reports whether a rewarded or an ordinary video can be shown. init must run
 * before showRewardedAd, because the dialog that method posts to the ads handler is built on the
 * stored activity. The listener accessors and the lifecycle hooks are kept for callers, while
 * showAd, resume and pause do nothing.
 */
package com.garlevel.adssdk.videoads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;

import com.garlevel.adssdk.AppOnAdActivity;

public class RewardedVideoAd {
	private boolean isRewardedAdColonyAdAvailable = false;
	private boolean isAdColonyAdAvailable = false;
	private boolean isVungleAdAvailable = false;
	/**
	 * Checked against MAX_ADS_ALLOWED: a rewarded video counts as available only while this is
	 * below the cap, so with the default 10 a count of 10 blocks it.
	 */
	private int adsShownCounter = 0;
	public RewardedVideoAdListener listener;
	public static RewardedVideoAd videoAd;
	/**
	 * Global switch read only by isAdAvailable, so turning it off hides ordinary videos but leaves
	 * the rewarded check unchanged.
	 */
	public static boolean showVideoAds = true;
	public static int MAX_ADS_ALLOWED = 10;
	final String placementIdForLevel= "YOUR_PLACEMENT_ID";

	Dialog dialogue;

	Activity activity;

	private void log(String name, String message) {
		Log.v("ADS", name + " : " + message);

	}

	public void showAd() {
	}

	public void resume() {
	}

	public void pause() {
	}

	public void setListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public RewardedVideoAdListener getListener() {
		return this.listener;
	}

	private RewardedVideoAd() {
	}

	/**
	 * Created on the first call, and the same object is returned on every later call.
	 */
	public static RewardedVideoAd getInstance() {
		if (videoAd == null)
			videoAd = new RewardedVideoAd();
		return videoAd;
	}

	public void init(final Activity activity) {
		this.activity = activity;
	}

	public boolean isRewardedVideoAdAvailable() {

		return (isRewardedAdColonyAdAvailable || isVungleAdAvailable)
				&& adsShownCounter < MAX_ADS_ALLOWED;
	}

	public boolean isAdAvailable() {
		return showVideoAds && (isAdColonyAdAvailable || isVungleAdAvailable);
	}

	/**
	 * AdColony is checked first, so it is the name given when both networks report availability.
	 */
	public String getCurrentName() {
		if (isAdColonyAdAvailable)
			return "AdColony";
		if (isVungleAdAvailable)
			return "Vungle";

		return "Unknown";
	}

	public void showRewardedAd() {
		// No video network is wired in, so always tell the user nothing is available
		if (AppOnAdActivity.getAdsActivity().getAdsHandler() != null) {
			// Any exception from fetching the handler or posting to it is caught and dropped, and
			// then no dialog appears.
			try {

				AppOnAdActivity.getAdsActivity().getAdsHandler()
						.post(new Runnable() {
							public void run() {
								// Kept in dialogue so the most recently built dialog stays
								// reachable from the instance.
								dialogue = new AlertDialog.Builder(activity)
										.setTitle("Not Available")
										.setMessage(
												"Sorry! No videos available this time. Please come back later.")
										.setPositiveButton("OK",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,
															int which) {
														// Dismisses this dialog, not a newer one that a later
														// call to showRewardedAd put in the field.
														dialog.dismiss();
													}
												}).show();

							}
						});

			} catch (Exception e) {
			}

		}
	}
}
