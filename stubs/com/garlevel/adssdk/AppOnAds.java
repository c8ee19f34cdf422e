// Stands in for the AppOn ad SDK (interstitials, house ads, gift box): shows no ads; only the
// network check and the hand-over of the activity to the rewarded video layer do anything.
package com.garlevel.adssdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garlevel.adssdk.videoads.RewardedVideoAd;

public class AppOnAds {

	/** The video layer shows its dialogs on the activity in front. */
	public void attachActivity(Activity activity) {
		RewardedVideoAd.getInstance().init(activity);
	}

	public void dettachActivity() {
	}

	public void excecuteDismissEntry() {
	}

	public void setup(Activity activity) {
	}

	/** No house ad to show. */
	public Dialog getHouseAdDialog() {
		return null;
	}

	public void destroy() {
	}

	/** True while a network is connected or connecting. */
	public boolean isOnline() {
		ConnectivityManager manager = (ConnectivityManager) AppOnAdActivity.getAdsActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	public void loadAd(int kind) {
	}

	public void openApponGiftBox() {
	}
}
