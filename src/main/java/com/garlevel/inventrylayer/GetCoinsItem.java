/*
 * An inventory entry bound to a single control. When pressed, it either opens the offer wall or
 * starts a purchase with its stored index through the game activity. Its prepareUI does nothing.
 */
package com.garlevel.inventrylayer;

import com.garlevel.defendthebunker2.Utility.GameActivity;

public class GetCoinsItem extends InventryItem {

	private int controlId;
	private boolean isBuyCointItem=false;
	private boolean isTapJoyItem=false;
	private int itemIndex;
	
	
	/**Class Constructor  
	 * 
	 * @param id
	 * @param controlId
	 * @param index
	 */
	public GetCoinsItem(int id, int controlId, int index) {
		super(id);
		this.controlId =controlId ;
		this.itemIndex = index;
	}
	
	@Override
	public int[] getEventControlsList() {
		return new int[] {controlId};
	}
	
	public boolean isBuyCointItem() {
		return isBuyCointItem;
	}
	
	public boolean isTapJoyItem() {
		return isTapJoyItem;
	}
	public void setBuyCointItem(boolean isBuyCointItem) {
		this.isBuyCointItem = isBuyCointItem;
	}
	
	public void setTapJoyItem(boolean isTapJoyItem) {
		this.isTapJoyItem = isTapJoyItem;
	}

	@Override
	public void actionOccured(int event) {
		System.out.println("action occured :: id :: "+event+" iteam ondex ::"+itemIndex);
		// Only a non-buy-coin item with index -1 avoids the purchase path, and it acts only when
		// flagged as tap-joy. Any other combination, such as index 3 without the buy-coin flag,
		// calls doPurchase(3).
		if (!isBuyCointItem && itemIndex == -1) {
			if (isTapJoyItem) {
				GameActivity.getInstance();
				GameActivity.showOfferWall();
			}
		} else {
			GameActivity.getInstance().doPurchase(itemIndex);
		}
	}

	@Override
	public String getUniqueKey() {
		return "BuyCoinsItem" + getId();
	}

	@Override
	public void prepareUI() {

	}

}
