/*
 * An inventory entry that can be bought once, either with in-game money or, when flagged, through
 * a social like or a platform purchase of index 0. Coin purchases are recorded both in the
 * isAlreadyPurchased flag and as "true" in GlobalStorage. prepareUI rebuilds the flag from the
 * source that matches the item's kind and sets the toggle accordingly.
 */
package com.garlevel.inventrylayer;

import com.garlevel.defendthebunker2.Utility.GameActivity;
import com.garlevel.defendthebunker2.Utility.GlobalStorage;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.ToggleIconControl;

public class OneTimePurchaseItem extends InventryItem {

	private int prize;
	private int toggleControlId;
	private boolean isAlreadyPurchased = false;
	private boolean isFaceBookLikeItem = false;
	private boolean isAdFreeItem = false;

	/**
	 * @param id
	 * @param toggleControlId
	 * @param prize
	 */
	public OneTimePurchaseItem(int id, int toggleControlId, int prize) {
		super(id);
		this.toggleControlId = toggleControlId;
		this.prize = prize;
	}

	public int getToggleControlId() {
		return toggleControlId;
	}

	public int getPrize() {
		return prize;
	}

	public void setFaceBookLikeItem(boolean isFaceBookLikeItem) {
		this.isFaceBookLikeItem = isFaceBookLikeItem;
	}

	public void setAdFreeItem(boolean isAdFreeItem) {
		this.isAdFreeItem = isAdFreeItem;
	}

	public boolean isAlreadyPurchased() {
		return isAlreadyPurchased;
	}

	public void setAlreadyPurchased(boolean isAlreadyPurchased) {
		this.isAlreadyPurchased = isAlreadyPurchased;
	}

	@Override
	public int[] getEventControlsList() {
		return new int[] { toggleControlId };
	}

	public boolean chkConnFb() {
		return (GameActivity.getInstance().doFaceBookLike());
	}

	@Override
	public void actionOccured(int event) {
		String storedValue = (String) GlobalStorage.getInstance().getValue(getUniqueKey());
		// A press is ignored once either the stored marker or the in-memory flag says the item is
		// purchased.
		if ((storedValue == null || !storedValue.equals("true")) && !isAlreadyPurchased) {

			// The like and ad-free branches record nothing in storage or in the flag, so repeated
			// presses reach them again.
			if (isFaceBookLikeItem && chkConnFb()) {
				GameActivity.getInstance().doFaceBookLike();
				((ToggleIconControl) Util.findControl(getContainer(), toggleControlId)).setDisabled(false);
			} else if (isAdFreeItem) {
				GameActivity.getInstance().doPurchase(0);
			} else {
				if (getLayer().getCurrentUserMoney() >= prize) {
					// A like item that fails chkConnFb ends here without spending anything, and
					// with too little money it gets no callback either.
					if(isFaceBookLikeItem)
						return;
					// The flag is set before spending, and storage is written before the success
					// callbacks run.
					isAlreadyPurchased = true;
					getLayer().moneySpent(prize);
					((ToggleIconControl) Util.findControl(getContainer(), toggleControlId)).setDisabled(false);
					GlobalStorage.getInstance().addValue(getUniqueKey(), "true");
					getLayer().itemPurchaseSuccess(event);
					if (isPurchaseSuccessNotification()) {
						getLayer().itemPurchaseSuccessCallBack();
					}
				} else {
					if(!isFaceBookLikeItem)
					getLayer().notEnoughMoneyCallBack();
				}
			}
		}
	}

	@Override
	public String getUniqueKey() {
		return "OneTimePurchaseItem:" + getId();
	}

	@Override
	public void prepareUI() {
		// Ad-free items keep whatever setAlreadyPurchased gave them; like items ask the activity,
		// and all others read the stored marker.
		if (!isAdFreeItem) {
			if (this.isFaceBookLikeItem) {
				this.isAlreadyPurchased = GameActivity.getInstance().isFBLiked();
			} else {
				String storedValue = (String) GlobalStorage.getInstance().getValue(getUniqueKey());
				isAlreadyPurchased = storedValue != null && storedValue.equals("true");
			}
		}
		if (isAlreadyPurchased) {
			((ToggleIconControl) Util.findControl(getContainer(), toggleControlId)).setDisabled(false);
		}

	}

}
