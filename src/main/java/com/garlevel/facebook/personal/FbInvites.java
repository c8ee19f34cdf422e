/*
 * Sends a Facebook app-request dialog that invites friends, and rewards the player once enough
 * invites have been counted. InviteFriendFacebook reads the stored invite count from GlobalStorage
 * under "FacebookCOunt". If no value is stored yet, it saves 0 and opens no dialog. While the
 * count is below 5 and a connection exists, it opens the "apprequests" dialog with an
 * AppRequestsListener. That listener adds the recipients to Constants.Facebook_Invite_Count,
 * writes the total back to storage, and grants the reward at 5 or more.
 */
package com.garlevel.facebook.personal;

import android.os.Bundle;
import android.widget.Toast;

import com.garlevel.defendthebunker2.TowerDefenderMidlet;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.GlobalStorage;
import com.garlevel.facebook.BaseDialogListener;
import com.garlevel.facebook.Utility;
import com.garlevel.inventrylayer.custom.Shop;
import com.garlevel.inventrylayer.custom.ShopConstance;
import com.garlevel.inventrylayer.custom.ShopManager;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.TextControl;
import com.facebook.android.FacebookError;

public class FbInvites {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static FbInvites instance;

	private FbInvites() {
	}

	public static FbInvites getInstance() {
		if (instance == null)
			instance = new FbInvites();

		return instance;
	}

	public void InviteFriendFacebook() {
		Object storedCount = GlobalStorage.getInstance().getValue("FacebookCOunt");
		if (storedCount != null) {
			// The stored count caps invitations: with 3 stored the dialog opens, but with 5 or
			// more stored the call does nothing.
			if (((Integer) storedCount).intValue() < 5) {
				if(TowerDefenderMidlet.checkInternetConnection()){
				Bundle params = new Bundle();
				params.putString("message",
						"Download Baseball Vs Zombies from Google Play Store.");
				Utility.mFacebook.dialog(TowerDefenderMidlet.getInstance_2(),
						"apprequests", params, new AppRequestsListener());
				}else{
					Toast.makeText(TowerDefenderMidlet.getInstance_2(), "Check connection", Toast.LENGTH_LONG).show();				
			
				}
			}
		} else {
			// The first call only seeds the count, so the player must call again to see the
			// dialog.
			GlobalStorage.getInstance().addValue("FacebookCOunt", 0);
		}
	}

	public class AppRequestsListener extends BaseDialogListener {
		@Override
		public void onComplete(Bundle values) {
			final String requestId = values.getString("request");
			// A missing request id means no request went out, so the count and the reward are left
			// untouched.
			if (requestId != null) {
				// Only the keys to[0] through to[4] are read, so one request adds at most 5; for
				// example, 3 recipients with a count of 1 gives 4.
				String Friend1 = values.getString("to[0]");
				String Friend2 = values.getString("to[1]");
				String Friend3 = values.getString("to[2]");
				String Friend4 = values.getString("to[3]");
				String Friend5 = values.getString("to[4]");
				if (Friend1 != null)
					Constants.Facebook_Invite_Count++;
				if (Friend2 != null)
					Constants.Facebook_Invite_Count++;
				if (Friend3 != null)
					Constants.Facebook_Invite_Count++;
				if (Friend4 != null)
					Constants.Facebook_Invite_Count++;
				if (Friend5 != null)
					Constants.Facebook_Invite_Count++;

				// The in-memory counter is written back, so the next InviteFriendFacebook check
				// sees the new total.
				GlobalStorage.getInstance().addValue("FacebookCOunt",
						Constants.Facebook_Invite_Count);
				System.out.println("Friend Count: "
						+ Constants.Facebook_Invite_Count);

				// For example, a count of 4 plus 2 recipients gives 6, which pays
				// XP_ON_5_FRD_INVITATION coins.
				if (Constants.Facebook_Invite_Count >= 5) {
					ShopManager.getInstance().addCoins(ShopConstance.XP_ON_5_FRD_INVITATION);
					// Control 15 in the shop container gets the BTN_BIG_G image, and "FBLike" is
					// stored as "true".
					TextControl tc = (TextControl) Util.findControl(
							Shop.getInstance().getContainer(), 15);
					tc.setBgImage(Constants.BTN_BIG_G.getImage());
					GlobalStorage.getInstance().addValue("FBLike", "true");
				}
				Toast toast = Toast.makeText(TowerDefenderMidlet.getInstance_2(),
						"Sent", Toast.LENGTH_SHORT);
				toast.show();
				new Thread(new Runnable() {

					@Override
					public void run() {
					}
				});
			} else {
				Toast.makeText(
						TowerDefenderMidlet.getInstance_2().getApplicationContext(),
						"Request cancelled", Toast.LENGTH_SHORT).show();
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
					"Invitation Sent cancelled", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

}
