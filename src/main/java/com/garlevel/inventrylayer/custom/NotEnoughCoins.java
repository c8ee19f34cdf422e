/*
 * Singleton popup shown when a purchase cannot be paid for. loadRes fills shared ResourceManager
 * font and image slots, builds a ScrollableContainer from the NotEnoughCoins.menuex layout, sets
 * localized text, and wires button 4 to switch the shop to its packages state. prepareUI and paint
 * write ShopConstance.SHOP_CURRENT_XP into text control 7. The pointer methods forward touches to
 * the container, so loadRes must run before any of them.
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

public class NotEnoughCoins {
	private static NotEnoughCoins instance;
	private ScrollableContainer container;
	/**
	 * Starts at -1, so the first paint refreshes control 7 unless SHOP_CURRENT_XP is itself -1.
	 */
	private int lastXpValue = -1;

	private NotEnoughCoins() {

	}

	public static NotEnoughCoins getInstance() {
		if (instance == null) {
			instance = new NotEnoughCoins();
		}
		return instance;
	}

	public void loadRes() {
		try {
			// Images are loaded before their bitmaps go into slots 0, 1, 2 and 4 below; slot 3 is
			// not set here and keeps whatever an earlier screen put there.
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
					"/NotEnoughCoins.menuex", TowerDefenderMidlet.getInstance());
			// Passes a 480x320 reference size together with the real screen size.
			container = Util.loadContainer(containerData, 480, 320,
					Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, true);

			((MultilineTextControl) Util.findControl(container, 2))
					.setText((String) LocalizationManager.getInstance()
							.getVector().elementAt(98));

			((TextControl) Util.findControl(container, 4))
					.setText((String) LocalizationManager
					.getInstance().getVector().elementAt(99));

			// Runs after both setText calls so the layout reflects the new strings.
			Util.reallignContainer(container);

			container.setEventManager(new EventManager() {

				@Override
				public void event(Event event) {
					// Event ids 0 and 4 are handled alike, and only the control with id 4,
					// labelled with localized string 99, reacts.
					if (event.getEventId() == 0 || event.getEventId() == 4) {
						if (event.getSource().getId() == 4) {
							// open the "get more coins" shop state
							ShopManager.setShopState(ShopManager.SHOP_PACKAGES_STATE);
						}
					}
				}
			});
		} catch (Exception e) {
			// Any failure only prints the trace; container keeps its previous value, which is null
			// on a first load, and the other methods dereference it.
			e.printStackTrace();
		}

	}

	public void unloadRes() {

	}

	public void paint(Canvas canvas, Paint paint) {
		// Re-sets the text and realigns only when the cached value and the current balance differ.
		if (lastXpValue != ShopConstance.SHOP_CURRENT_XP) {

			TextControl txt = (TextControl) Util.findControl(container, 7);
			txt.setText("" + ShopConstance.SHOP_CURRENT_XP);
			Util.reallignContainer(container);

		}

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
	 * Does the same XP write as paint but ends with Util.prepareDisplay instead of a realign;
	 * control 7 is looked up in the container, so loadRes must have run.
	 */
	public void prepareUI() {
		TextControl txt = (TextControl) Util.findControl(getContainer(), 7);
		txt.setText("" + ShopConstance.SHOP_CURRENT_XP);
		Util.prepareDisplay(getContainer());
	}
}
