/*
 * Posts a promotional story to the Facebook feed and pays the player coins for a completed post,
 * then hides the share control on the win screen. FBShear hands its work to the game handler,
 * which checks the connection, builds the feed bundle and opens the "feed" dialog with an
 * UpdateStatusListener. When a post id comes back, the listener shows a localized reward message,
 * then through the handler adds XP_ON_SHEAR coins and hides the control. The three visibility
 * methods each look up the ImageControl with id 24 in WinScreen's container, and do nothing or
 * report false while that container is null.
 */
package com.garlevel.facebook.personal;

import android.os.Bundle;
import android.widget.Toast;

import com.garlevel.ads.Analytics;
import com.garlevel.defendthebunker2.TowerDefenderMidlet;
import com.garlevel.defendthebunker2.view.Menu.WinScreen;
import com.garlevel.facebook.BaseDialogListener;
import com.garlevel.facebook.Utility;
import com.garlevel.inventrylayer.custom.ShopConstance;
import com.garlevel.inventrylayer.custom.ShopManager;
import com.garlevel.localization.LocalizationManager;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.ImageControl;
import com.facebook.android.FacebookError;

public class FbShear {

	/**
	 * Lazily created single instance, returned by getIntance.
	 */
	private static FbShear intance;

	public static FbShear getIntance() {
		if (intance == null) {
			intance = new FbShear();
		}

		return intance;
	}

	private FbShear() {

	}

	public void FBShear() {
		// The connection check, the dialog and any toast run through the game handler, not
		// directly on the caller's thread.
		TowerDefenderMidlet.getHandler().post(new Runnable() {

			@Override
			public void run() {
				if (TowerDefenderMidlet.checkInternetConnection()) {
					Bundle bundle = new Bundle();
					bundle.putString("caption", "Game Studio");
					bundle.putString(
							"description",
							"Enjoying the most addictive tower defend game.Highly Recommended! Download now!");
					bundle.putString("link",
							"https://play.google.com/store/apps/details?id=com.garlevel.defendthebunker2");
					bundle.putString("name",
							"Defend The Bunker - World War");
					bundle.putString("picture",
							"http://www.gamestudio.example/images/DefendTheBunkerWorldWar.jpg");

					Utility.mFacebook.dialog(
							TowerDefenderMidlet.getInstance_2(), "feed",
							bundle, new UpdateStatusListener());
				} else {
					Toast.makeText(TowerDefenderMidlet.getInstance_2(),
							"Check Connection", Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	public class UpdateStatusListener extends BaseDialogListener {
		@Override
		public void onComplete(Bundle values) {
			final String postId = values.getString("post_id");
			// A null post id is treated as a failed post: "Error in Posting" is shown and no coins
			// are paid.
			if (postId != null) {
				
				// The message places the coin amount between localized strings 97 and 104,
				// separated by spaces.
				String str = ((String) LocalizationManager.getInstance()
						.getVector().elementAt(97))
						+ " "
						+ ShopConstance.XP_ON_SHEAR
						+ " "
						+ (String) LocalizationManager.getInstance()
								.getVector().elementAt(104);
				Toast toast = Toast.makeText(TowerDefenderMidlet.getInstance_2(),
						str, Toast.LENGTH_LONG);
				toast.show();
				// The coin grant and the hiding of the control are queued on the handler, after
				// the toast is shown.
				TowerDefenderMidlet.getHandler().post(new Runnable() {

					@Override
					public void run() {
						ShopManager.getInstance().addCoins(ShopConstance.XP_ON_SHEAR);
						setFbShearInvisible();
						new Thread(new Runnable() {

							@Override
							public void run() {
								Analytics.FBShearPerLevel();

							}
						});
					}
				});

			} else {
				Toast toast = Toast.makeText(TowerDefenderMidlet.getInstance_2(),
						"Error in Posting", Toast.LENGTH_SHORT);
				toast.show();
			}
		}

		@Override
		public void onFacebookError(FacebookError error) {
			Toast.makeText(TowerDefenderMidlet.getInstance_2(),
					"Facebook Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast toast = Toast.makeText(TowerDefenderMidlet.getInstance_2(),
					"Update status cancelled", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public void setFbShearVisible() {
		// With no win-screen container there is no control to show, so nothing happens.
		if (WinScreen.getInstance().getContainer() != null) {
			ImageControl imageControl = (ImageControl) Util.findControl(
					WinScreen.getInstance().getContainer(), 24);
			imageControl.setVisible(true);
		}
	}

	/**
	 * Returns false when the win-screen container is null; otherwise returns control 24's current
	 * visibility.
	 */
	public boolean isFbShearVisible() {
		ImageControl imageControl = null;
		if (WinScreen.getInstance().getContainer() != null)
			imageControl = (ImageControl) Util.findControl(WinScreen
					.getInstance().getContainer(), 24);
		else
			return false;

		return imageControl.isVisible();

	}

	public void setFbShearInvisible() {

		// Called after a completed post so the share control stays hidden once its reward has been
		// paid.
		if (WinScreen.getInstance().getContainer() != null) {
			ImageControl imageControl = (ImageControl) Util.findControl(
					WinScreen.getInstance().getContainer(), 24);
			imageControl.setVisible(false);
		}
	}
}
