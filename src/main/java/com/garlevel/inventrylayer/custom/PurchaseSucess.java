/*
 * Singleton popup confirming a completed purchase. loadRes registers the same font slot 0 and
 * image slots 0, 1, 2 and 4 as NotEnoughCoins, loads purchaseSuccess.menuex into a
 * ScrollableContainer, and fills controls 2 and 4 with localized strings 110 and 99. It also wires
 * button 4 to return the shop to MAIN_SHOP_STATE. paint, the pointer methods and prepareUI all use
 * that container, so loadRes must come first.
 */
package com.garlevel.inventrylayer.custom;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerDefenderMidlet;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.gtantra.GTantra;
import com.garlevel.localization.LocalizationManager;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.MultilineTextControl;
import com.garlevel.miniframework.controls.TextControl;

public class PurchaseSucess {
	private static PurchaseSucess instance;
	private ScrollableContainer container;

	private PurchaseSucess() {

	}

	public static PurchaseSucess getInstance() {
		if (instance == null) {
			instance = new PurchaseSucess();
		}
		return instance;
	}

	public void loadRes() {
		try {
			// Shop.loadRes assigns different bitmaps to these same slot numbers, so what the slots
			// hold depends on which loadRes ran last.
			Constants.IMG_BG_POPUP.loadImage();
			Constants.IMG_BTN_BUY.loadImage();
			Constants.IMG_BTN_BUY_SELECTION.loadImage();
			Constants.BTN_COINBOX.loadImage();

			ResourceManager.getInstance().setFontResource(0,
					Constants.FONT_INGAME_MENU);
			ResourceManager.getInstance().setImageResource(0,
					Constants.IMG_BG_POPUP.getImage());
			ResourceManager.getInstance().setImageResource(1,
					Constants.IMG_BTN_BUY.getImage());
			ResourceManager.getInstance().setImageResource(2,
					Constants.IMG_BTN_BUY_SELECTION.getImage());
			ResourceManager.getInstance().setImageResource(4,
					Constants.BTN_COINBOX.getImage());

			byte[] containerData = GTantra.getFileByteData(
					"/purchaseSuccess.menuex", TowerDefenderMidlet.getInstance());
			container = Util.loadContainer(containerData, 480, 320,
					Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, true);

			((MultilineTextControl) Util.findControl(container, 2))
					.setText((String) LocalizationManager.getInstance()
							.getVector().elementAt(110));

			((TextControl) Util.findControl(container, 4))
					.setText((String) LocalizationManager
					.getInstance().getVector().elementAt(99));

			// Realigns once both labels are set, so the layout matches the new strings.
			Util.reallignContainer(container);

			container.setEventManager(new EventManager() {

				@Override
				public void event(Event event) {
					// Either event id 0 or 4 from control 4 closes the popup by switching to the
					// main shop state; every other control is ignored.
					if (event.getEventId() == 0 || event.getEventId() == 4) {
						if (event.getSource().getId() == 4) {
							// back to the default shop state
							ShopManager
									.setShopState(ShopManager.MAIN_SHOP_STATE);
						}
					}
				}
			});
		} catch (Exception e) {
			// Failure is only printed, and container stays null on a first load.
			e.printStackTrace();
		}

	}

	public void unloadRes() {

	}

	public void paint(Canvas canvas, Paint paint) {
		container.paintUI(canvas, paint);

	}

	public void pointerPressed(int x, int y) {
		container.pointerPressed(x, y);
	}

	public void pointerRelased(int x, int y) {
		container.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		container.pointerDragged(x, y);
	}

	public ScrollableContainer getContainer() {
		return container;
	}

	public void update() {

	}

	/**
	 * Unlike NotEnoughCoins.prepareUI, writes no XP value and only prepares the display.
	 */
	public void prepareUI() {
		Util.prepareDisplay(getContainer());
	}
}
