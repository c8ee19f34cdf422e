/*
 * Shows the level-lost overlay: a translucent black fill, then a menu container loaded from a
 * layout file whose bonus and coin labels count up toward their targets frame by frame.
 * gameOverCondition computes the static bonus from the kill ratio and credits coins, paint
 * animates the bonus first and the coins only after it, and reset zeroes both counters. Paint,
 * pointer handling and gameOverCondition all use the container that loadRes builds, so loadRes has
 * to run first. The retry, home and shop buttons are handled by the event manager set up in
 * loadRes.
 */
package com.garlevel.defendthebunker2.view.Menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.adssdk.Analytics;
import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerDefenderMidlet;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.inventrylayer.custom.ShopConstance;
import com.garlevel.inventrylayer.custom.ShopManager;
import com.garlevel.localization.LocalizationManager;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.garlevel.miniframework.EventQueue;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.miniframework.customs.EffectControl;

public class LostScreen {

	/**
	 * Lazily created single instance returned by getInstance.
	 */
	private static LostScreen instance;
	private ScrollableContainer container;

	/**
	 * Target of the bonus count-up; static and set only by gameOverCondition.
	 */
	private static int levelBonus;
	/**
	 * Bonus value currently shown; moves toward levelBonus on each paint and is zeroed by reset.
	 */
	private static int updatableBonusLastVal;
	/**
	 * Coin value currently shown; moves toward ShopConstance.SHOP_CURRENT_XP once the bonus has
	 * arrived.
	 */
	private static int updatableLastVal;

	private LostScreen() {

	}

	public static LostScreen getInstance() {
		if (instance == null) {
			instance = new LostScreen();
		}
		return instance;
	}

	/**
	 * Zeroes both count-ups so they start again from 0, and restarts the effect controls 34 and
	 * 23.
	 */
	public void reset() {
		updatableBonusLastVal = 0;
		updatableLastVal = 0;
		((EffectControl) Util.findControl(getContainer(), 34)).reset();
		((EffectControl) Util.findControl(getContainer(), 23)).reset();
	}

	public void paint(Canvas canvas, Paint paint) {

		paintAplha(canvas);

		// Advances the bonus animation by one step and writes it into label 28.
		int shownBonus = updateBonusValueSlotType();
		((TextControl) Util.findControl(container, 28)).setText(shownBonus + " "
				+ LocalizationManager.getInstance().getVector().elementAt(104));

		// coins only start counting once the bonus count-up has finished
		if (shownBonus == levelBonus) {
			((TextControl) Util.findControl(container, 33)).setText(updateCoinsValueSlotType()
					+ " " + LocalizationManager.getInstance().getVector()
							.elementAt(104));
		}
		container.paint(canvas, paint);
	}

	private void paintAplha(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAlpha(150);

		GraphicsUtil.fillRect(0, 0, Constants.SCREEN_WIDTH,
				Constants.SCREEN_HEIGHT, canvas, paint);

	}

	/**
	 * Moves the shown value a quarter of the remaining gap toward the target on each call, and
	 * snaps to the target when that step rounds to 0. From 0 toward 100 the values go 25, 43, 57,
	 * … until the gap is under 4, then 100. A target below the shown value fails the comparison
	 * and is taken at once.
	 */
	private int updateCoinsValueSlotType() {
		int targetCoins = ShopConstance.SHOP_CURRENT_XP;
		if (targetCoins > 0) {
			int step = (targetCoins - updatableLastVal) / 4;

			if (targetCoins > updatableLastVal + step
					&& step != 0) {
				updatableLastVal += step;
			} else {
				updatableLastVal = targetCoins;
			}
		} else {
			updatableLastVal = targetCoins;
		}

		return updatableLastVal;
	}

	/**
	 * Same easing as updateCoinsValueSlotType, applied to levelBonus.
	 */
	private int updateBonusValueSlotType() {
		if (levelBonus > 0) {
			int step = (levelBonus - updatableBonusLastVal) / 4;

			if (levelBonus > updatableBonusLastVal + step
					&& step != 0) {
				updatableBonusLastVal += step;
			} else {
				updatableBonusLastVal = levelBonus;
			}
		} else {
			updatableBonusLastVal = levelBonus;
		}

		return updatableBonusLastVal;
	}

	public void update() {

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

	/**
	 * Thai and Russian swap in their own share-button image before the image slots are filled.
	 * Fonts go into slots 0–1 and images into slots 0–7 before the layout is loaded. An exception
	 * is only printed and leaves container as it was, which is null on the first call.
	 */
	public void loadRes() {

		if (LocalizationManager.getInstance().getLanguageSelected() == LocalizationManager.INDEX_THAI) {
			Constants.BTN_FB_SHEAR_THAI.loadImage();
			Constants.BTN_FB_SHEAR = Constants.BTN_FB_SHEAR_THAI;
		} else if (LocalizationManager.getInstance().getLanguageSelected() == LocalizationManager.INDEX_RUSSIAN) {
			Constants.BTN_FB_SHEAR_RUSSIAN.loadImage();
			Constants.BTN_FB_SHEAR = Constants.BTN_FB_SHEAR_RUSSIAN;
		}
		try {
			ResourceManager.getInstance().setFontResource(0,
					Constants.FONT_INGAME_MENU);
			ResourceManager.getInstance().setFontResource(1,
					Constants.FONT_SELL_POPUP_MONEY);
			ResourceManager.getInstance().setImageResource(0,
					Constants.IMG_LEVEL_UNLOCKED.getImage());

			ResourceManager.getInstance().setImageResource(1,
					Constants.BUTTON_BOX.getImage());
			ResourceManager.getInstance().setImageResource(2,
					Constants.BUTTON_HOME.getImage());
			ResourceManager.getInstance().setImageResource(3,
					Constants.BUTTON_SHOP.getImage());
			ResourceManager.getInstance().setImageResource(4,
					Constants.BTN_NEXT.getImage());
			ResourceManager.getInstance().setImageResource(5,
					Constants.BUTTON_REPLAY.getImage());
			ResourceManager.getInstance().setImageResource(6,
					Constants.BTN_FB_SHEAR.getImage());
			ResourceManager.getInstance().setImageResource(7,
					Constants.BTN_COIN.getImage());

			// The layout is authored at 480×320 and scaled to the real screen size.
			container = Util.loadContainer(GTantra.getFileByteData(
					"/lost.menuex",
					TowerDefenderMidlet.getInstance()), 480, 320,
					Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT,
					Constants.isMobileTouch);
			
			((TextControl) Util.findControl(container, 5)).setText((String) LocalizationManager.getInstance().getVector().elementAt(54));
			((TextControl) Util.findControl(container, 27)).setText((String) LocalizationManager.getInstance().getVector().elementAt(87));
			((TextControl) Util.findControl(container, 32)).setText((String) LocalizationManager.getInstance().getVector().elementAt(88));
			Util.reallignContainer(container);
			container.setEventManager(new EventManager() {

				@Override
				public void event(Event event) {

					// Event ids 4 and 0 count as activation. Control 18 retries, 17 goes home and
					// 19 opens the shop.
					if (event.getEventId() == 4
							|| event.getEventId() == 0) {

						if (event.getSource().getId() == 18) {
							// Retry reports the next level number, then clears the loaded-map flag
							// and the event queue so the engine reloads the level in
							// INGAME_LEVEL_LOADING.
							Analytics.retry(Constants.USER_CURRENT_LEVEL_ID+1);
							if (!SoundManager.getInstance().isSoundOff) {
								if ((TowerCanvas.getInstance()
										.getCanvasGameState() != Constants.LOGO_STATE)
										&& (TowerCanvas.getInstance()
												.getCanvasGameState() != Constants.SPLASH_SCREEN_STATE)) {
									SoundManager.getInstance().playSound(SoundManager.SOUND_TOWER_MUSIC, true);
								}
							}
							prepareUI();
							TowerEngine.isMapLoaded = false;
							SoundManager.getInstance().stopSound();
							EventQueue.getInstance().reset();
							TowerEngine
									.setEngineState(Constants.INGAME_LEVEL_LOADING);
						} else if (event.getSource().getId() == 17) {
							// Going home restarts at wave 0 and marks the canvas as entered from
							// gameplay before switching to menu loading.
							Constants.USER_CURRENT_WAVE_ID = 0;
							TowerEngine.getInstance().soundReset();
							TowerCanvas.getInstance().setFromGamePlay(true);
							TowerCanvas.getInstance().setCanvasGameState(
									Constants.MENU_LOADING_STATE);
						} else if (event.getSource().getId() == 19) {
							prepareUI();
							// The shop is flagged as opened from gameplay, not from the main menu.
							TowerCanvas.isShopCalledFromMainMenu = false;
							ShopManager.setShopState(ShopManager.MAIN_SHOP_STATE);
							TowerCanvas.getInstance().setCanvasGameState(
									Constants.SHOP_STATE);
						}
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unLoadRes() {

	}

	/**
	 * The bonus cap rises with level: over 40 gives 70, over 30 gives 60, over 20 gives 50, over
	 * 10 gives 40, otherwise 30. It is scaled by the kill fraction using integer division. Level
	 * 15 with 8 of 10 killed gives 8*40/10 = 32. A totalCount of 0 throws ArithmeticException.
	 */
	public void gameOverCondition(int killedCount, int totalCount) {

		if (Constants.USER_CURRENT_LEVEL_ID > 40) {
			levelBonus = killedCount * 70 / totalCount;
		} else if (Constants.USER_CURRENT_LEVEL_ID > 30) {
			levelBonus = killedCount * 60 / totalCount;
		} else if (Constants.USER_CURRENT_LEVEL_ID > 20) {
			levelBonus = killedCount * 50 / totalCount;
		} else if (Constants.USER_CURRENT_LEVEL_ID > 10) {
			levelBonus = killedCount * 40 / totalCount;
		} else {
			levelBonus = killedCount * 30 / totalCount;
		}

		// Coins scale the bonus by the kill fraction a second time: 32*8/10 = 25. The share reward
		// is then 10% of that, truncated to 2.
		int coinCount = (levelBonus * killedCount) / totalCount;

		ShopManager.getInstance().addCoins(coinCount);
		ShopConstance.XP_ON_SHEAR = (int) (coinCount * 0.1);
		System.out.println("Killed Enemy :: percent :: " + coinCount
				+ " Total Enemy:: " + totalCount + "  KIlled Enemy :: "
				+ killedCount + " If Shearedf ::" + ShopConstance.XP_ON_SHEAR);
		// Relays out the container after the new values are in place.
		Util.reallignContainer(getContainer());

	}

	public ScrollableContainer getContainer() {
		return container;
	}

	/**
	 * Prepares the container for display, and is called before leaving for a retry or the shop.
	 */
	public void prepareUI() {
		Util.prepareDisplay(getContainer());
	}
}
