/*
 * Drives a shop screen made of one shop container and two optional overlay containers. A single
 * static state decides what is painted and where pointer input goes. Items added through
 * addInventryItem route their container events back here. event() finds the item owning the
 * pressed control and calls its actionOccured, and items report back through the purchase and
 * money callbacks, which switch the state. Subclasses supply the money balance, spending, custom
 * painting and actions for controls that belong to no item.
 */
package com.garlevel.inventrylayer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.miniframework.Container;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;

import java.util.Vector;

public abstract class InventryLayer implements EventManager {
	public static final int STATE_ON_SHOP = 0;
	public static final int STATE_ON_NOT_ENOUGH_MONEY = 1;
	public static final int STATE_PURCHASE_SUCCESS = 2;
	
	/**
	 * Static, so the state is shared by every layer instance rather than held per layer.
	 */
	public static int state;

	private ScrollableContainer shopContainer;
	private ScrollableContainer notEnoughMoneyContainer;
	private ScrollableContainer purchaseSuccessContainer;
	public Vector<InventryItem> inventryItems = new Vector<InventryItem>();

	public InventryLayer(ScrollableContainer resShopContainer, ScrollableContainer resPurchaseSuccessContainer,
			ScrollableContainer resNotEnoughMoneyContainer) {

		this.shopContainer = resShopContainer;
		this.purchaseSuccessContainer = resPurchaseSuccessContainer;
		this.notEnoughMoneyContainer = resNotEnoughMoneyContainer;
	}

	public InventryItem getItem(int index) {
		return inventryItems.elementAt(index);
	}

	public Container getShopContainer() {
		return shopContainer;
	}

	/**
	 * paints the containers of the current state
	 * 
	 * @param g
	 * @param paint
	 */
	public void paint(Canvas g, Paint paint) {
		customBackgroundPaint(g, paint);
		// The shop is always painted first, and in the two non-shop states an overlay is painted
		// on top of it.
		switch (getState()) {
		case STATE_ON_SHOP:
			shopContainer.paintUI(g, paint);
			break;
		case STATE_ON_NOT_ENOUGH_MONEY:
			shopContainer.paintUI(g, paint);
			notEnoughMoneyContainer.paintUI(g, paint);
			break;
		case STATE_PURCHASE_SUCCESS:
			shopContainer.paintUI(g, paint);
			purchaseSuccessContainer.paintUI(g, paint);
			break;
		}
	}

	/**
	 * forwards pointerPressed to the container of the current state
	 * 
	 * @param x
	 * @param y
	 */
	public void pointerPressed(int x, int y) {
		// Input goes only to the topmost container, so while an overlay is showing the shop
		// underneath receives no presses.
		switch (getState()) {
		case STATE_ON_SHOP:
			shopContainer.pointerPressed(x, y);
			break;
		case STATE_ON_NOT_ENOUGH_MONEY:
			notEnoughMoneyContainer.pointerPressed(x, y);
			break;
		case STATE_PURCHASE_SUCCESS:
			purchaseSuccessContainer.pointerPressed(x, y);
			break;
		}
	}

	/**
	 * forwards pointerDragged to the container of the current state
	 * 
	 * @param x
	 * @param y
	 */
	public void pointerDragged(int x, int y) {
		switch (getState()) {
		case STATE_ON_SHOP:
			shopContainer.pointerDragged(x, y);
			break;
		case STATE_ON_NOT_ENOUGH_MONEY:
			notEnoughMoneyContainer.pointerDragged(x, y);
			break;
		case STATE_PURCHASE_SUCCESS:
			purchaseSuccessContainer.pointerDragged(x, y);
			break;
		}
	}

	/**
	 * forwards pointerReleased to the container of the current state
	 * 
	 * @param x
	 * @param y
	 */
	public void pointerReleased(int x, int y) {
		switch (getState()) {
		case STATE_ON_SHOP:
			shopContainer.pointerReleased(x, y);
			break;
		case STATE_ON_NOT_ENOUGH_MONEY:
			notEnoughMoneyContainer.pointerReleased(x, y);
			break;
		case STATE_PURCHASE_SUCCESS:
			purchaseSuccessContainer.pointerReleased(x, y);
			break;
		}
	}

	public static int getState() {
		return state;
	}

	public static void setState(int state) {
		InventryLayer.state = state;
	}

	public Vector getInventryItems() {
		return inventryItems;
	}

	public void addInventryItem(InventryItem item) {
		this.inventryItems.add(item);
		// Registering here lets the item reach the layer's callbacks and lets its container's
		// events reach event().
		item.registerLayer(this);
		item.getContainer().setEventManager(this);
	}

	public void prepareUI() {
		// Each preparation returns to the shop state before items restore their UI from storage.
		state = STATE_ON_SHOP;
		prepareCustomUI();
		for (int index = 0; index < this.inventryItems.size(); index++) {
			this.inventryItems.elementAt(index).prepareUI();
		}
		Util.prepareDisplay(this.shopContainer);
		if (notEnoughMoneyContainer != null) {
			Util.prepareDisplay(notEnoughMoneyContainer);

		}
		if (purchaseSuccessContainer != null) {
			Util.prepareDisplay(purchaseSuccessContainer);
		}
	}

	@Override
	public void event(Event event) {
		// && binds tighter than ||, so event id 0 passes whatever its source, while id 4 needs a
		// non-null source.
		if (event.getSource() != null && event.getEventId() == 4
				|| event.getEventId() == 0) {
			Container rootControl = Util.getRootControl(event.getSource());
			for (int index = 0; index < inventryItems.size(); index++) {
				InventryItem item = inventryItems.elementAt(index);
				// Items are matched by their root container. The break below leaves only the
				// control loop, so later items sharing that container are still checked.
				if (item.getContainer().equals(rootControl)) {
					int[] list = item.getEventControlsList();
					for (int j = 0; j < list.length; j++) {
						if (list[j] == event.getSource().getId()) {
							item.actionOccured(list[j]);
							// The subclass hook runs after the item has handled the press,
							// receiving the item id and the matched control id.
							doCutomAction(item.getId(), list[j]);
							break;
						}
					}
				}
			}
		}
		// Runs for every event, including ones already handled by an item.
		otherControlAction(event);
	}

	public void itemPurchaseSuccessCallBack() {
		setState(STATE_PURCHASE_SUCCESS);
	}

	public void notEnoughMoneyCallBack() {
		setState(STATE_ON_NOT_ENOUGH_MONEY);
	}

	public abstract int getCurrentUserMoney();

	public abstract void prepareCustomUI();

	public abstract void moneySpent(int money);

	public abstract void itemPurchaseSuccess(int itemId);

	public abstract void customBackgroundPaint(Canvas g, Paint paint); // call
																		// from
																		// inside
																		// paint()

	public abstract void doCutomAction(int iteamId, int control); // do some
																	// custom
																	// action on
																	// button
																	// pressed

	public abstract void otherControlAction(Event event); // some controls are
															// not added in
															// iteam and Events
															// are handle by
															// this.

}
