/*
 * An inventory entry that can be bought up to three times, each purchase enabling the next of
 * three slot toggles. The purchase count is stored as a string in GlobalStorage under the item's
 * unique key. actionOccured charges the layer and advances the stored count, and prepareUI
 * restores the toggle states from that count.
 */
package com.garlevel.inventrylayer;

import com.garlevel.defendthebunker2.Utility.GlobalStorage;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.ToggleIconControl;

public class MMGCheckBoxesItem extends InventryItem {

	private static final int MAX_MMGS_TO_INSTALL = 3;
	int prize;
	int buyButtomToggleControl;
	int mmg1ToggleControl;
	int mmg2ToggleControl;
	int mmg3ToggleControl;
	/**
	 * Set only by prepareUI from storage; purchases read storage directly and leave this field
	 * unchanged.
	 */
	private int mmgsInstalledCount;
	
	/**
	 * @param id
	 */
	public MMGCheckBoxesItem(int id, int buyButtomToggleControl, int mmg1ToggleControl, int mmg2ToggleControl, int mmg3ToggleControl, int prize) {
		super(id);
		this.buyButtomToggleControl = buyButtomToggleControl;
		this.mmg1ToggleControl = mmg1ToggleControl;
		this.mmg2ToggleControl = mmg2ToggleControl;
		this.mmg3ToggleControl = mmg3ToggleControl;
		this.prize = prize;
	}

	@Override
	public int[] getEventControlsList() {
		return new int[]{buyButtomToggleControl};
	}

	@Override
	public void actionOccured(int event) {
		int currentUpdate = getStoredCurrentUpdate();
		// At three purchases, further presses do nothing and no callback fires.
		if (currentUpdate < MAX_MMGS_TO_INSTALL) {
			if (getLayer().getCurrentUserMoney() >= prize) {
				getLayer().moneySpent(prize);
				getLayer().itemPurchaseSuccess(event);
				if (isPurchaseSuccessNotification()) {
					getLayer().itemPurchaseSuccessCallBack();
				}
				currentUpdate = currentUpdate + 1;
				GlobalStorage.getInstance().addValue(getUniqueKey(), "" + currentUpdate);
		
				// The new count picks the toggle: 1 enables the first slot, 2 the second, and 3
				// the third plus the buy button, each through setDisabled(false).
				if (currentUpdate == 1) {
					((ToggleIconControl)Util.findControl(getContainer(), mmg1ToggleControl)).setDisabled(false);
				} else if (currentUpdate == 2) {
					((ToggleIconControl)Util.findControl(getContainer(), mmg2ToggleControl)).setDisabled(false);
				} else if (currentUpdate == 3) {
					((ToggleIconControl)Util.findControl(getContainer(), mmg3ToggleControl)).setDisabled(false);
					((ToggleIconControl)Util.findControl(getContainer(), buyButtomToggleControl)).setDisabled(false);
				}
				
			} else {
				getLayer().notEnoughMoneyCallBack();
			}
		}
	}

	@Override
	public String getUniqueKey() {
		return "MMGCheckBoxesItem:"+getId();
	}

	public int getStoredCurrentUpdate() {
		String storedValue = (String)GlobalStorage.getInstance().getValue(getUniqueKey());
		int currentUpdate = 0;
		if (storedValue != null) {
			currentUpdate = Integer.parseInt(storedValue.trim());
		}
		return currentUpdate;
	}
	
	@Override
	public void prepareUI() {
		mmgsInstalledCount = getStoredCurrentUpdate();
		
		// Each check is independent, so a stored count of 2 calls setDisabled(false) on the first
		// two slot toggles and leaves the buy button and third slot untouched.
		if (mmgsInstalledCount == 3) {
			((ToggleIconControl)Util.findControl(getContainer(), buyButtomToggleControl)).setDisabled(false);
		}
		if (mmgsInstalledCount > 0) {
			((ToggleIconControl)Util.findControl(getContainer(), mmg1ToggleControl)).setDisabled(false);
		}
		if (mmgsInstalledCount > 1) {
			((ToggleIconControl)Util.findControl(getContainer(), mmg2ToggleControl)).setDisabled(false);
		}
		if (mmgsInstalledCount > 2) {
			((ToggleIconControl)Util.findControl(getContainer(), mmg3ToggleControl)).setDisabled(false);
		}
	}
	
}
