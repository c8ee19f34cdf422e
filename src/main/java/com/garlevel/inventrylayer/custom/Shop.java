/*
 * Singleton main shop screen built from shop.menuex. loadRes fills font slots 0 and 1 and image
 * slots 0 to 12, skipping 5 and 8. It then loads the container, sets localized labels and installs
 * one event handler that routes taps by control id: buying the laser, opening dollar packages, an
 * offer wall, purchase 0, or leaving the shop. prepareUI and loaLastUpdates refresh the XP readout
 * and the laser button from ShopConstance and TowerEngine.isLaserPurchased. paint dims the screen,
 * draws the container and overlays a lock image at xLock, yLock while the laser is unavailable.
 */
package com.garlevel.inventrylayer.custom;

import android.app.ProgressDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.Toast;

import com.garlevel.adssdk.Analytics;
import com.garlevel.defendthebunker2.Levels.WaveCreator;
import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerDefenderMidlet;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.GameActivity;
import com.garlevel.defendthebunker2.view.Menu.ChallengesMenu;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.localization.LocalizationManager;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.MultilineTextControl;
import com.garlevel.miniframework.controls.TextControl;

public class Shop {
	String permissions[] = { "publish_stream" };
	private static Shop instance;
	private ScrollableContainer container;
	ProgressDialog dialog;
	private int lastXpValue = -1;
	/**
	 * Lock icon position, computed in loaLastUpdates and read by paint; it stays at 0,0 until
	 * loaLastUpdates runs.
	 */
	private int xLock = 0;
	private int yLock = 0;

	private Shop() {

	}

	public static Shop getInstance() {
		if (instance == null) {
			instance = new Shop();
		}
		return instance;
	}

	public void loadRes() {
		ResourceManager.getInstance().setFontResource(0,
				Constants.FONT_INGAME_MENU);
		// Bitmaps are read with getImage() without any loadImage() call here, so they must already
		// be loaded before loadRes.
		try {
			ResourceManager.getInstance().setFontResource(0,
					Constants.FONT_INGAME_MENU);
			ResourceManager.getInstance().setFontResource(1,
					Constants.FONT_SELL_POPUP_MONEY);

			ResourceManager.getInstance().setImageResource(0,
					Constants.BTN_COINBOX.getImage());
			ResourceManager.getInstance().setImageResource(1,
					Constants.BTN_BIG.getImage());
			ResourceManager.getInstance().setImageResource(2,
					Constants.BTN_BIG_P.getImage());
			ResourceManager.getInstance().setImageResource(3,
					Constants.BTN_COIN.getImage());
			ResourceManager.getInstance().setImageResource(4,
					Constants.BTN_DOLLAR.getImage());
			ResourceManager.getInstance().setImageResource(6,
					Constants.BTN_VIDEO_ADS.getImage());
			ResourceManager.getInstance().setImageResource(7,
					Constants.BUTTON_BOX.getImage());
			ResourceManager.getInstance().setImageResource(9,
					Constants.BTN_NEXT.getImage());
			ResourceManager.getInstance().setImageResource(10,
					Constants.BTN_LASER.getImage());
			ResourceManager.getInstance().setImageResource(11,
					Constants.IMG_BACK.getImage());
			ResourceManager.getInstance().setImageResource(12,
					Constants.BTN_NO_ADS.getImage());

			byte[] containerData = GTantra.getFileByteData("/shop.menuex",
					TowerDefenderMidlet.getInstance());
			container = Util.loadContainer(containerData, 480, 320,
					Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, true);
			((MultilineTextControl) Util.findControl(container, 32))
					.setText((String) LocalizationManager.getInstance()
							.getVector().elementAt(51));
			((MultilineTextControl) Util.findControl(container, 36))
					.setText((String) LocalizationManager.getInstance()
							.getVector().elementAt(65));
			((TextControl) Util.findControl(container, 40))
					.setText((String) LocalizationManager.getInstance()
							.getVector().elementAt(68));
			((TextControl) Util.findControl(container, 37))
					.setText((String) LocalizationManager.getInstance()
							.getVector().elementAt(67));
			((MultilineTextControl) Util.findControl(container, 26))
					.setText((String) LocalizationManager.getInstance()
							.getVector().elementAt(69));
			((MultilineTextControl) Util.findControl(container, 22))
					.setText((String) LocalizationManager.getInstance()
							.getVector().elementAt(70));
			((TextControl) Util.findControl(container, 23))
					.setText((String) LocalizationManager.getInstance()
							.getVector().elementAt(67));

			((MultilineTextControl) Util.findControl(container, 43))
					.setText("Get 5 Free XP");
			((TextControl) Util.findControl(container, 44))
					.setText((String) LocalizationManager.getInstance()
							.getVector().elementAt(100));
			// Writes the XP value and hides control 15 before the event handler is attached.
			prepareUI();

			container.setEventManager(new EventManager() {
				@Override
				public void event(Event event) {
					// Events 0 and 4 are handled alike; the branch is chosen by the source control
					// id.
					if (event.getEventId() == 0 || event.getEventId() == 4) {
						if (event.getSource().getId() == 23) {

							// paid dollar XP
							System.out.println("get the paid dollar Xp");
							ShopManager
									.setShopState(ShopManager.SHOP_PACKAGES_STATE);
						} else if (event.getSource().getId() == 37) {

							// Laser
							System.out.println("Now Purchasing the Laser");
							// Only an unbought laser is processed; tapping it after purchase does
							// nothing.
							if (TowerEngine.isLaserPurchased == false) {

								// With LASER_UNLOCK_LEVEL_NO at 12, a player with fewer than 12
								// unlocked levels sees localized string 89 followed by 13 in a
								// toast and is charged nothing.
								if (ChallengesMenu.MAX_UNLOCKED_LEVELS < ShopConstance.LASER_UNLOCK_LEVEL_NO) {
									GameActivity
											.getInstance()
											.showToast(
													(String) LocalizationManager
															.getInstance()
															.getVector()
															.elementAt(89)
															+ (ShopConstance.LASER_UNLOCK_LEVEL_NO + 1));

								} else {
									// Example: the starting balance of 1200 is below the 3000
									// cost, so a new player goes to the not-enough-coins popup.
									// With 3500 the flag is set, 3000 is passed to isCoinsReduce
									// and the purchase popup opens.
									if (ShopConstance.SHOP_CURRENT_XP >= ShopConstance.LASER_PURCHASE_COST) {
										// Set before the loadLastUpdate call, so that refresh
										// already runs with the laser marked as bought.
										TowerEngine.isLaserPurchased = true;
										ShopManager
												.getInstance()
												.isCoinsReduce(
														ShopConstance.LASER_PURCHASE_COST);
										ShopManager.getInstance()
												.loadLastUpdate();
										// purchase success state
										ShopManager
												.setShopState(ShopManager.SHOP_PURCHASE_STATE);
										Analytics.LaserPurchase();
									} else {
										// not enough coins state
										ShopManager
												.setShopState(ShopManager.SHOP_NOT_ENOUGH_COINS_STATE);
									}
								}
							}
						} else if (event.getSource().getId() == 15) {
							// control 15 is hidden in prepareUI; no action
						} else if (event.getSource().getId() == 44) {
							// tapjoy
							System.out.println("get the tapjoy");
							GameActivity.getInstance();
							GameActivity.showOfferWall();
						} else if (event.getSource().getId() == 7) {
							System.out.println("get the go next");
						} else if (event.getSource().getId() == 6) {
							System.out.println("get thego back");
							// Returns to the canvas state the shop was opened from, then
							// re-prepares ShopManager and resets it to MAIN_SHOP_STATE so the next
							// visit starts at the main shop.
							if (TowerCanvas.isShopCalledFromMainMenu == true) {
								TowerCanvas.getInstance().setCanvasGameState(
										Constants.MENU_STATE);
							} else {
								TowerCanvas.getInstance()
										.setCanvasGameState(
												Constants.INGAME_STATE);
							}

							ShopManager.getInstance().prepareUI();

							ShopManager.setShopState(ShopManager.MAIN_SHOP_STATE);

						} else if (event.getSource().getId() == 27) {
							System.out.println("remove adds");
							// Control 27 starts purchase 0 through GameActivity; no result is
							// handled here.
							GameActivity.getInstance().doPurchase(0);
						}

					}
				}
			});
		} catch (Exception e) {
			// Failure is only logged, and container stays null on a first load.
			System.out.println("Exception during creating shop container");
			e.printStackTrace();
		}

	}

	public void unloadRes() {

	}

	public void paint(Canvas canvas, Paint paint) {
		// The translucent fill is drawn first so the container appears over a dimmed screen.
		paintAplha(canvas);

		container.paintUI(canvas, paint);
		// The lock image is drawn after the container so it sits over the laser button, and label
		// 40 is shown only while the laser is unavailable.
		if (isLaserAvailable() == false) {

			((TextControl) Util.findControl(getContainer(), 40))
					.setVisible(true);
			GraphicsUtil.drawBitmap(canvas, Constants.IMG_LEVEL_LOCKED
					.getImage(), xLock, yLock, 0, paint);
		} else {
			((TextControl) Util.findControl(getContainer(), 40))
					.setVisible(false);

		}

	}

	public void update() {

	}

	private void paintAplha(Canvas canvas) {
		Paint p = new Paint();
		// A new Paint is black by default, so this fills the screen black at alpha 150 of 255.
		p.setAlpha(150);
		GraphicsUtil.fillRect(0, 0, Constants.SCREEN_WIDTH,
				Constants.SCREEN_HEIGHT, canvas, p);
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

	private void FBShear() {
		// Posts the work to the midlet's handler. With a connection it builds a Bundle of share
		// parameters; without one it shows a long "Check Connection" toast.
		TowerDefenderMidlet.getHandler().post(new Runnable() {

			@Override
			public void run() {
				if (TowerDefenderMidlet.checkInternetConnection()) {

					Bundle params = new Bundle();
					params.putString("caption", "Example Studio");
					params.putString("description",
							"Play Defend The Bunker - World War 0n Android ");
					params.putString("link",
							"https://play.google.com/store/apps/details?id=com.garlevel.defendthebunker2");
					params.putString("name", "Android games");
					params.putString("picture",
							"https://lh6.ggpht.com/2k9RqBKuyDM0YGIqHvZm3X2Kk0ve-N_aU8avqdG1CiuaiKqS1v5JRk029IFDD77sCKI=w300");

				} else {
					Toast.makeText(TowerDefenderMidlet.getInstance(),
							"Check Connection", Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	public void prepareUI() {
		TextControl txt = (TextControl) Util.findControl(getContainer(), 3);
		txt.setText("" + ShopConstance.SHOP_CURRENT_XP);

		// When present, control 15 is hidden and excluded from its parent's wrap-size calculation,
		// so it takes no room after prepareDisplay.
		if (Util.findControl(getContainer(), 15) != null) {
			Util.findControl(getContainer(), 15).setVisible(false);
			Util.findControl(getContainer(), 15).setSkipParentWrapSizeCalc(
					true);
		}
		Util.prepareDisplay(getContainer());
	}

	public void loaLastUpdates() {

		TextControl txt = (TextControl) Util.findControl(getContainer(), 3);
		txt.setText("" + ShopConstance.SHOP_CURRENT_XP);
		txt = (TextControl) Util.findControl(getContainer(), 35);
		txt.setText("" + ShopConstance.LASER_PURCHASE_COST);
		TextControl laserButton = (TextControl) Util.findControl(getContainer(), 37);

		// x is the button's x plus half the lock width plus half the button width; for example, a
		// button at 100 that is 120 wide with a lock 40 wide gives 100 + 20 + 60 = 180. y adds
		// half the lock height to the button's y.
		xLock = Util.getActualX(laserButton)
				+ (Constants.IMG_LEVEL_LOCKED.getWidth() >> 1)
				+ (laserButton.getWidth() >> 1);
		yLock = Util.getActualY(laserButton)
				+ (Constants.IMG_LEVEL_LOCKED.getHeight() >> 1);

		// Picks BTN_BIG_G while the laser is unavailable; a purchased laser also gets BTN_BIG_G
		// and localized string 66 as its label, overriding this choice.
		if (isLaserAvailable() == false) {
			laserButton.setBgImage(Constants.BTN_BIG_G.getImage());
		} else {
			laserButton.setBgImage(Constants.BTN_BIG.getImage());
		}

		if (TowerEngine.isLaserPurchased == true) {
			laserButton.setText((String) LocalizationManager.getInstance().getVector()
					.elementAt(66));
			laserButton.setBgImage(Constants.BTN_BIG_G.getImage());
		}
		Util.prepareDisplay(getContainer());
	}

	public boolean isLaserAvailable() {

		// True when the weaponsAvailabeForLevels entry for the highest unlocked level is at least
		// 7; for example, 12 unlocked levels reads index 11. MAX_UNLOCKED_LEVELS must be between 1
		// and the array length, or the lookup throws.
		if (WaveCreator.weaponsAvailabeForLevels[ChallengesMenu.MAX_UNLOCKED_LEVELS - 1] >= 7) {
			return true;
		}
		return false;
	}
}
