/*
 * An inventory entry bought repeatedly up to a maximum level. Each purchase raises a level counter
 * kept as a string in GlobalStorage under the item's unique key. The toggle control triggers the
 * purchase and the gradual control shows the level. prepareUI syncs both from storage, and
 * actionOccured charges the layer, advances the level and writes it back.
 */
package com.garlevel.inventrylayer;

import com.garlevel.defendthebunker2.Utility.GlobalStorage;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.GradualUpdate;
import com.garlevel.miniframework.controls.ToggleIconControl;

public class GradualUpdateItem extends InventryItem{

	private int prize;
	private int maxUpdate;
	/**
	 * Lower bound for the level applied in prepareUI; after construction, the stored value rather
	 * than this field drives purchases.
	 */
	private int currentUpdate;
	private int gradualControlId;
	private int toggleControlId;
	
	/**
	 * @param id
	 */
	public GradualUpdateItem(int id, int toggleControlId, int gradualControlId, int prize, int maxUpdate, int currentUpdate) {
		super(id);
		this.toggleControlId = toggleControlId;
		this.prize = prize;
		this.maxUpdate = maxUpdate;
		this.currentUpdate = currentUpdate;
		this.gradualControlId = gradualControlId;
	}
	
	public int getToggleControlId() {
		return toggleControlId;
	}
	public int getPrize() {
		return prize;
	}
	public int getCurrentUpdate() {
		// Reads the level shown by the gradual control, not the one in storage.
		return ((GradualUpdate)Util.findControl(getContainer(), gradualControlId)).getCurrentUpgrade();
	}
	public int getMaxUpdate() {
		return maxUpdate;
	}

	@Override
	public int[] getEventControlsList() {
		return new int[]{toggleControlId};
	}

	@Override
	public void actionOccured(int event) {
		int currentUpdate = getStoredCurrentUpdate();
		// Once the stored level equals maxUpdate, presses are ignored and no callback fires.
		// Example: with max 3, stored 2, prize 100 and money 150, the press spends 100, stores "3"
		// and calls setDisabled(false) on the toggle.
		if (currentUpdate < maxUpdate) {
			if (getLayer().getCurrentUserMoney() >= prize) {
				getLayer().moneySpent(prize);
				getLayer().itemPurchaseSuccess(event);
				if (isPurchaseSuccessNotification()) {
					getLayer().itemPurchaseSuccessCallBack();
				}
				((GradualUpdate)Util.findControl(getContainer(), gradualControlId)).setCurrentUpgrade(++currentUpdate);
				GlobalStorage.getInstance().addValue(getUniqueKey(), "" + currentUpdate);
				if (currentUpdate == maxUpdate) {
					((ToggleIconControl)Util.findControl(getContainer(), toggleControlId)).setDisabled(false);
				}
			} else {
				getLayer().notEnoughMoneyCallBack();
			}
		}
	}

	@Override
	public String getUniqueKey() {
		return "GradualUpdateItem:"+getId();
	}

	public int getStoredCurrentUpdate() {
		String storedValue = (String)GlobalStorage.getInstance().getValue(getUniqueKey());
		int currentUpdate = 0;
		if (storedValue != null) {
			// Levels are saved as decimal strings; a stored value that is not a number makes
			// parseInt throw NumberFormatException.
			currentUpdate = Integer.parseInt(storedValue.trim());
		}
		return currentUpdate;
	}

	@Override
	public void prepareUI() {
		int currentUpdate = getStoredCurrentUpdate();
		// Keeps the higher of the stored and constructor levels and writes it back, so stored 1
		// with a constructor level of 2 saves "2".
		currentUpdate = currentUpdate > this.currentUpdate ? currentUpdate : this.currentUpdate;
		GlobalStorage.getInstance().addValue(getUniqueKey(), "" + currentUpdate);
		if (currentUpdate == maxUpdate) {
			((ToggleIconControl)Util.findControl(getContainer(), toggleControlId)).setDisabled(false);
		}
		((GradualUpdate)Util.findControl(getContainer(), gradualControlId)).setCurrentUpgrade(currentUpdate);
	}
}
