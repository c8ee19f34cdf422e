/*
 * Shows an in-game popup offering a fixed exchange and routes its two buttons. loadRes must run
 * first: it registers a font and images in ResourceManager slots, builds a ScrollableContainer
 * from layout data, fills the labels, and attaches the event handler. PopupManager forwards paint
 * and pointer calls here and is also the target that closes the popup. The shared static
 * ShopConstance.SHOP_CURRENT_XP is shown in control 7, and paint refreshes that label whenever the
 * value changes. One instance exists per process.
 */
package com.garlevel.defendthebunker2.ingamepopup;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerDefenderMidlet;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.gtantra.GTantra;
import com.garlevel.inventrylayer.custom.Shop;
import com.garlevel.inventrylayer.custom.ShopConstance;
import com.garlevel.inventrylayer.custom.ShopManager;
import com.garlevel.localization.LocalizationManager;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.MultilineTextControl;
import com.garlevel.miniframework.controls.TextControl;

public class GoldCoinsPurchase {

	
	/**
	 * Created lazily by getInstance on first use and kept for the life of the process.
	 */
	private static GoldCoinsPurchase instance;

	private ScrollableContainer container;

	/**
	 * Built once, when the single instance is constructed, so it uses the localized strings loaded
	 * at that moment. Strings 85, 111, 86, 104 and 113 are joined with the literals 100 and 250.
	 */
	private String descr = (String) LocalizationManager.getInstance()
		.getVector().elementAt(85) + " "+ (String) LocalizationManager.getInstance().getVector().elementAt(111)+" 100 "
		+
		(String) LocalizationManager.getInstance().getVector().elementAt(86) +" 250 "
		+
		(String) LocalizationManager.getInstance().getVector().elementAt(104)+" "+(String) LocalizationManager.getInstance().getVector().elementAt(113);
	
	
	/**
	 * Last value written to control 7. Starting at -1 makes the first paint refresh the label
	 * unless SHOP_CURRENT_XP is itself -1.
	 */
	private int isLastCoins = -1;

	private GoldCoinsPurchase() {
	}

	public static GoldCoinsPurchase getInstance() {
		if (instance == null) {
			instance = new GoldCoinsPurchase();
		}
		return instance;
	}

	/**
	 * Must run before paint or any pointer call, because container stays null until
	 * Util.loadContainer succeeds.
	 */
	public void loadRes() {

		try {

			
			// Font slot 0 and image slots 0, 4 and 5 are filled before the layout data is turned
			// into a container.
			ResourceManager.getInstance().setFontResource(0,
					Constants.FONT_SELL_POPUP_MONEY);	
			Constants.IMG_BG_POPUP.loadImage();
			ResourceManager.getInstance().setImageResource(0,
					Constants.IMG_BG_POPUP.getImage());
			
			
			ResourceManager.getInstance().setImageResource(4,
					Constants.BTN_COINBOX.getImage());
			
			ResourceManager.getInstance().setImageResource(5,
					Constants.IMG_BTN_BUY.getImage());
			

			byte[] data = GTantra.getFileByteData("/SilverCoinsPurchase.menuex",
					TowerDefenderMidlet.getInstance());
			

			// The layout is designed for 480x320 and is handed to Util.loadContainer together with
			// the real screen size.
			int containerWidth = 480;
			int containerHeight = 320;
			container = Util.loadContainer(data, containerWidth, containerHeight,
					Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, true);//container load
			
			((TextControl) Util.findControl(
					container, 7)).setText(ShopConstance.SHOP_CURRENT_XP+""); 
			
			((MultilineTextControl) Util.findControl(container, 2)).setText(descr); 
			
			((TextControl) Util.findControl(
					container, 10)).setText((String) LocalizationManager
							.getInstance().getVector().elementAt(62)); 
			
			((TextControl) Util.findControl(
					container, 8)).setText((String) LocalizationManager
							.getInstance().getVector().elementAt(63)); 
			
			
			
			// Realigns the container once its texts are set, so the layout matches the final text
			// widths.
			prepareUi();

			// Both handled buttons play the tower music and then close the popup through
			// PopupManager.
			container.setEventManager(new EventManager() {

				@Override
				public void event(Event event) {
					System.out.println(" event.getEventId() ::"+event.getEventId()+" event.getSource().getId()"+event.getSource().getId());
					
					// Only event ids 0 and 4 are acted on. Any other event id is ignored.
					if (event.getEventId() == 0
							|| event.getEventId() == 4) {

						//this is for purchase  id 10 clicked
						if (event.getSource().getId() == 10) {   //buy button
							
							// When isCoinsReduce(250) returns true, the engine gets 100 money.
							// When it returns false, the shop opens instead.
							if (ShopManager.getInstance()
									.isCoinsReduce(250)) {
								TowerEngine.getInstance().addMoney(100);       //add coins to the engine
							} else {
								// Marks the shop as opened from inside a level, switches the
								// display to the shop container, and sets the canvas to
								// SHOP_STATE.
								TowerCanvas.isShopCalledFromMainMenu = false;
								Util.prepareDisplay(Shop.getInstance().getContainer());
								TowerCanvas.getInstance().setCanvasGameState(
										Constants.SHOP_STATE); //not enough to pay, open the shop
								ShopManager.isPkgCalledFromIngame=true;
							}
							SoundManager.getInstance().play(SoundManager.SOUND_TOWER_MUSIC, true);
							// This runs on both paths. After the shop has opened, the engine state
							// is still restored by onBackKeypresses.
							PopupManager.getInstance().onBackKeypresses();//close the popup
															   							  
						}else if(event.getSource().getId() == 8){
							// Control 8 only closes the popup, with no money change.
							PopupManager.getInstance().onBackKeypresses();//close the popup
							SoundManager.getInstance().play(SoundManager.SOUND_TOWER_MUSIC, true);
						}
					}

				}

			});


		} catch (Exception e) {
			// A failure only prints the stack trace, and any later steps are skipped. For example,
			// the event manager stays unset if a control lookup throws.
			e.printStackTrace();
		}
	}
	
	private void prepareUi() {
		Util.reallignContainer(container);
	}

	public void paint(Canvas canvas, Paint paint) {
		
		// Caching the last value avoids calling setText and realigning on every frame. The label
		// is updated only when SHOP_CURRENT_XP changes.
		if(isLastCoins != ShopConstance.SHOP_CURRENT_XP){
			isLastCoins = ShopConstance.SHOP_CURRENT_XP;
			((TextControl) Util.findControl(
					container, 7)).setText(isLastCoins+""); 
			Util.reallignContainer(getContainer());
		}
		
		// Resets the shared Paint so state left by earlier drawing does not carry into the
		// container.
		paint.reset();
		container.paint(canvas, paint);

	}

	public void pointerPressed(int x, int y) {

		container.pointerPressed(x, y);

	}

	public void pointerReleased(int x, int y) {

		container.pointerReleased(x, y);

	}

	public void pointerDragged(int x, int y) {

		container.pointerDragged(x, y);

	}

	public void unload() {
	}

	public void update() {
	}

	public ScrollableContainer getContainer() {
		return container;
	}

}
