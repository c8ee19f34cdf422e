/*
 * Shows the level-complete overlay. loadRes registers fonts and images in ResourceManager slots
 * and builds a ScrollableContainer from the win.menuex layout. It also installs an event handler
 * that sends button presses to retry, menu, shop or next-level actions. gameOverCondition computes
 * the kill bonus and coins, picks a medal from remaining tower health, saves progress and fills in
 * the medal controls. Each paint dims the game and counts the bonus and coin labels up toward
 * their targets. loadRes must run first, because reset, paint and the pointer methods all use the
 * container it creates.
 */
package com.garlevel.defendthebunker2.view.Menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.adssdk.Analytics;
import com.garlevel.adssdk.videoads.RewardedVideoAd;
import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerDefenderMidlet;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.GameActivity;
import com.garlevel.defendthebunker2.Utility.GlobalStorage;
import com.garlevel.defendthebunker2.Utility.ImageLoadInfo;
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
import com.garlevel.miniframework.controls.ImageControl;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.miniframework.customs.EffectControl;

public class WinScreen {

	private ScrollableContainer container;

	private static WinScreen instance;

	private static int levelBonus ;

	private WinScreen() {
	}

	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static WinScreen getInstance() {
		if (instance == null) {
			instance = new WinScreen();
		}
		return instance;
	}

	/**
	 * Zeroing both static counters makes the next paint count the labels up from zero again;
	 * effect control 23 is restarted at the same time.
	 */
	public void reset() {

		updatableBonusLastVal = 0;
		updatableLastVal = 0;
		EffectControl effectControl = (EffectControl) Util.findControl(
				getContainer(), 23);
		effectControl.reset();

	}

	/**
	 * Label values shown on screen, advanced one step per paint; they are static, so they carry
	 * over between showings until reset clears them.
	 */
	private static int updatableBonusLastVal = 0;
	
	private static int updatableLastVal = 0;

	/**
	 * Draws in this order: the dimming layer, then the video button, then the container, so the
	 * container's controls end up on top.
	 */
	public void paint(Canvas g, Paint paint) {
		paintAplha(g);

		TextControl bonusControl = ((TextControl) Util.findControl(container, 28));
		// This runs on every frame, so the count-up speed depends on the frame rate; the label is
		// the current counter value followed by localized string 104.
		bonusControl.setText(updateBonusValueSlotType() + " " + LocalizationManager.getInstance().getVector().elementAt(104));
		
		// count up the coins only once the bonus has finished counting
		if(updatableBonusLastVal == levelBonus){
			TextControl coinControl = ((TextControl) Util.findControl(container, 33));
			coinControl.setText(updateCoinsValueSlotType() + " " + LocalizationManager.getInstance().getVector().elementAt(104));
		}
		
		if (RewardedVideoAd.getInstance().isRewardedVideoAdAvailable()) {
			// Because >> binds more loosely than +, the x expression is (+width) >> 1, half the
			// button's width; the bottom edge of the image sits on the bottom of the screen.
			GraphicsUtil.drawBitmap(g, Constants.BTN_VIDEO_ADS.getImage(),
					+ Constants.BTN_VIDEO_ADS.getWidth() >> 1 ,
					Constants.SCREEN_HEIGHT - Constants.BTN_VIDEO_ADS.getHeight() ,
					0, paint);
		}

		container.paint(g, paint);
	
	
	}

	/**
	 * Android's Paint starts out black, so alpha 150 of 255 gives a translucent black layer over
	 * the whole screen. A new Paint is made on every frame.
	 */
	private void paintAplha(Canvas canvas) {

		Paint paint = new Paint();
		paint.setAlpha(150);
		GraphicsUtil.fillRect(0, 0, Constants.SCREEN_WIDTH,
				Constants.SCREEN_HEIGHT, canvas, paint);
	}

	/**
	 * Moves the counter a quarter of the remaining gap toward SHOP_CURRENT_XP on each call. For a
	 * target of 100: 0, 25, 43, 57, 67 and so on, then it snaps to 100 once the quarter rounds to
	 * 0, that is, when the gap is under 4. A smaller target, or one that is zero or below, is
	 * reached at once: from 100 toward 50, the step gives 88, 50 is not above 88, so it snaps.
	 */
	private int updateCoinsValueSlotType() {

		
		int target = ShopConstance.SHOP_CURRENT_XP;
		
		if(target>0){
		
		
			if((target > (updatableLastVal + (target-updatableLastVal)/4)) && ((target-updatableLastVal)/4 != 0)){
				updatableLastVal =  updatableLastVal + (target-updatableLastVal)/4;
			} else {
				updatableLastVal = target;
			}
		} else {
			updatableLastVal = target;
		}
		return updatableLastVal;
	}
	/**
	 * Same easing toward levelBonus. Because the counter always snaps to the exact target, paint's
	 * equality check can start the coin count-up.
	 */
	private int updateBonusValueSlotType(){
		int target = levelBonus;
		
		if(target>0){
			
			if((target > (updatableBonusLastVal + (target-updatableBonusLastVal)/4)) && ((target-updatableBonusLastVal)/4 != 0)){
				updatableBonusLastVal =  updatableBonusLastVal + (target-updatableBonusLastVal)/4;
			} else {
				updatableBonusLastVal = target;
			}
		} else {
			updatableBonusLastVal = target;
		}
		return updatableBonusLastVal;
	}

	/**
	 * The video button is checked before the press is passed on, so a press inside both the button
	 * area and a container control opens the offer wall and also reaches the control.
	 */
	public void pointerPressed(int x, int y) {
	
		
		// This hit area is wider and 2px taller than the drawn video button, which is drawn at x =
		// width/2 and sits on the bottom edge, and only while a rewarded video is available.
		int rx = Constants.BTN_VIDEO_ADS.getWidth() >> 1;
		int ry =  Constants.SCREEN_HEIGHT
				- Constants.BTN_VIDEO_ADS.getHeight() ;
		int rw = Constants.BTN_VIDEO_ADS.getWidth() + (Constants.BTN_VIDEO_ADS.getWidth() >> 1);
		int rh = Constants.BTN_VIDEO_ADS.getHeight() + 2;
		if (RewardedVideoAd.getInstance().isRewardedVideoAdAvailable()
				&& com.garlevel.defendthebunker2.Utility.Util.isInRect(rx, ry,
				rw  , rh, x, y)) {
			GameActivity.showOfferWall();
		}
		
		
		container.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		container.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		container.pointerDragged(x, y);
	}

	/**
	 * Only Thai and Russian change BTN_FB_SHEAR here. Any other language keeps the image it
	 * already points to. This has to happen before that image is bound to slot 6 below.
	 */
	public void loadRes() {
		 if (LocalizationManager.getInstance().getLanguageSelected() == LocalizationManager.INDEX_THAI) {
				Constants.BTN_FB_SHEAR_THAI.loadImage();
				Constants.BTN_FB_SHEAR  = Constants.BTN_FB_SHEAR_THAI;
			} else if (LocalizationManager.getInstance().getLanguageSelected() == LocalizationManager.INDEX_RUSSIAN) {
				Constants.BTN_FB_SHEAR_RUSSIAN.loadImage();
				Constants.BTN_FB_SHEAR  = Constants.BTN_FB_SHEAR_RUSSIAN;
			}
		// Any exception while loading is printed and then swallowed, so container stays as it was,
		// which is null on the first load.
		try {
			ResourceManager.getInstance().setFontResource(
					0,
					Constants.FONT_INGAME_MENU);
			
			ResourceManager.getInstance().setFontResource(
					1,
					Constants.FONT_SELL_POPUP_MONEY);

			ResourceManager.getInstance().setImageResource(
					0,
					Constants.IMG_MEDAL_GOLD.getImage());

			ResourceManager.getInstance().setImageResource(
					1,
					Constants.BUTTON_BOX.getImage());

			ResourceManager.getInstance().setImageResource(
					2,
					Constants.BUTTON_HOME.getImage());
			ResourceManager.getInstance().setImageResource(
					3,
					Constants.BUTTON_SHOP.getImage());
			ResourceManager.getInstance().setImageResource(
					4,
					Constants.BTN_NEXT.getImage());
			ResourceManager.getInstance().setImageResource(
					5,
					Constants.BUTTON_REPLAY.getImage());
			
			ResourceManager.getInstance().setImageResource(
					6,
					Constants.BTN_FB_SHEAR.getImage());
			
			ResourceManager.getInstance().setImageResource(
					7,
					Constants.BTN_COIN.getImage());

			byte[] containerBytes = GTantra.getFileByteData("/win.menuex",
					TowerDefenderMidlet.getInstance());
			container = Util.loadContainer(containerBytes, 480, 320,
						Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT,
						Constants.isMobileTouch);
			
			((TextControl) Util.findControl(container, 27)).setText((String) LocalizationManager.getInstance().getVector().elementAt(87));
			((TextControl) Util.findControl(container, 32)).setText((String)LocalizationManager.getInstance().getVector().elementAt(88));

		    Util.findControl(container, 24).setVisible(false);
			
			// Realignment runs after the texts are set and control 24 is hidden, so the layout
			// reflects those changes.
			Util.reallignContainer(container);
			container.setEventManager(new EventManager() {

				@Override
				public void event(Event e) {
					System.out.println("Event Ocuured " + e.getEventId()
							+ "Action handled :: :: "
							+ e.getSource().getId());
					// Both event id 4 and event id 0 trigger an action. The source control id
					// picks it: 18 retries, 17 goes to the menu, 19 opens the shop, and 20 goes to
					// the next level.
					if (e.getEventId() == 4 || e.getEventId() == 0) {
						
						if(e.getSource().getId() == 18){
						// User retries the level
							Analytics.retryXP(Constants.USER_CURRENT_LEVEL_ID + 1);
							if(!SoundManager.getInstance().isSoundOff && TowerCanvas.getInstance().getCanvasGameState() != Constants.LOGO_STATE && 	TowerCanvas.getInstance().getCanvasGameState() != Constants.SPLASH_SCREEN_STATE)
							SoundManager.getInstance().playSound(SoundManager.SOUND_TOWER_MUSIC, true);
						// Clearing isMapLoaded and the event queue before the engine switches to
						// INGAME_LEVEL_LOADING makes the level load again from scratch.
						TowerEngine.isMapLoaded = false;
						SoundManager.getInstance().stopSound();
						EventQueue.getInstance().reset();
						TowerEngine.setEngineState(Constants.INGAME_LEVEL_LOADING);
						} else
						
						if (e.getSource().getId() == 17) {
							// Resets the wave to 0 and flags the return as coming from gameplay
							// before the canvas goes into menu loading.
							Constants.USER_CURRENT_WAVE_ID = 0;
							TowerEngine.getInstance().soundReset();
							TowerCanvas.getInstance().setFromGamePlay(true);
							TowerCanvas.getInstance().setCanvasGameState(
									Constants.MENU_LOADING_STATE);
						}
						else if (e.getSource().getId() == 19) {
							// Marks the shop as opened from gameplay rather than from the main
							// menu, then opens the main shop page.
							TowerCanvas.isShopCalledFromMainMenu = false;
							ShopManager.setShopState(ShopManager.MAIN_SHOP_STATE);
							TowerCanvas.getInstance().setCanvasGameState(Constants.SHOP_STATE);
						}
						
						
						else if (e.getSource().getId() == 20) {
							// Passes the soft-right key with Integer.MAX_VALUE to the engine, then
							// checks whether to ask for a rating.
							TowerEngine.getInstance().keyPressed(Constants.KEY_SOFT_RIGHT, Integer.MAX_VALUE);
							boolean ratePopup;
							
							// A missing "rate" entry counts as false. A stored value must be a
							// Boolean, or the cast throws.
							if (GlobalStorage.getInstance().getValue("rate") != null) {
							
								ratePopup =  ((Boolean) GlobalStorage.getInstance().getValue("rate")).booleanValue();
							} else {
								ratePopup = false;
							}
							
							if(!ratePopup){
					
							// The rating dialog appears only when the flag is false and the
							// current level id is 5, 7, 9 or 11.
							if ((Constants.USER_CURRENT_LEVEL_ID  == 5) ||
									(Constants.USER_CURRENT_LEVEL_ID  == 7) ||
											(Constants.USER_CURRENT_LEVEL_ID  == 9) ||
													(Constants.USER_CURRENT_LEVEL_ID  == 11)) {
								TowerCanvas.getInstance().onCreateDialogRateUs().show();
								
							}
						}}
						
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ScrollableContainer getContainer() {
		return container;
	}

	public void unLoadRes() {

	}

	public void update() {

	}

	public void gameOverCondition(int playerKilledEnemies, int totalEnemies) {

		// A zero count sets both counts to 1, which keeps the divisions below defined. The ratio
		// is then 1, so the tier code below overwrites levelBonus with the full tier value. For
		// example, level 15 with no kills gives levelBonus 40 and 40 coins.
		if ((playerKilledEnemies == 0) || (totalEnemies == 0)) {

			levelBonus = 1;
			playerKilledEnemies = 1;
			totalEnemies = 1;
		}
		
		// The multiplier rises with the level id: 30, 40, 50, 70 or 90. For example, level 25 with
		// 8 of 10 enemies killed gives levelBonus 400/10 = 40, coins 40*8/10 = 32, and XP_ON_SHEAR
		// (int)3.2 = 3. The kill ratio is therefore counted twice.
		if(Constants.USER_CURRENT_LEVEL_ID > 40){
			levelBonus = (playerKilledEnemies * 90)/totalEnemies;
		} else if(Constants.USER_CURRENT_LEVEL_ID > 30){
			levelBonus = (playerKilledEnemies * 70)/totalEnemies;
		} else if(Constants.USER_CURRENT_LEVEL_ID > 20){
			levelBonus = (playerKilledEnemies * 50)/totalEnemies;
		} else if(Constants.USER_CURRENT_LEVEL_ID > 10){
			levelBonus = (playerKilledEnemies * 40)/totalEnemies;
		} else {
			levelBonus = (playerKilledEnemies * 30)/totalEnemies;
		}
		int xp = (levelBonus * playerKilledEnemies)/totalEnemies;
		
		// Adding coins to bank	
		ShopManager.getInstance().addCoins(xp);
		
		

		ShopConstance.XP_ON_SHEAR =(int) (xp * 0.10);
		
		System.out.println("Killed Enemy :: percent :: " + xp+ " Total Enemy:: " + totalEnemies + "  KIlled Enemy :: "
				+ playerKilledEnemies + " If Shearedf ::" +  ShopConstance.XP_ON_SHEAR);
		// remaining tower health as a percentage of the level's hearts
		int tolerance = (TowerEngine.TOWER_HELTH * 100)
				/ TowerEngine.getInstance().waveCreator
						.getCurrentLevelHearts(Constants.USER_CURRENT_LEVEL_ID,
								Constants.USER_CURRENT_MAP_ID);

		// These defaults are always replaced by one of the three branches below.
		int medal = Constants.MEDAL_GOLD;
		ImageLoadInfo medalImage = Constants.IMG_MEDAL_GOLD;
		String experiencePointsString = (String) LocalizationManager
				.getInstance().getVector().elementAt(11);
		if (tolerance > 70) {
			medal = Constants.MEDAL_GOLD;
			experiencePointsString = (String) LocalizationManager.getInstance()
					.getVector().elementAt(11);
			medalImage = Constants.IMG_MEDAL_GOLD;

		} else if (tolerance > 40) {
			medal = Constants.MEDAL_SILVER;
			experiencePointsString = (String) LocalizationManager.getInstance()
					.getVector().elementAt(38);
			medalImage = Constants.IMG_MEDAL_SILVER;

		} else {
			medal = Constants.MEDAL_BRONZ;
			experiencePointsString = (String) LocalizationManager.getInstance()
					.getVector().elementAt(22);
			medalImage = Constants.IMG_MEDAL_BRONZ;

		}

		// Save the medal and unlock the next level
		if (ChallengesMenu.MAX_UNLOCKED_LEVELS < Constants.USER_CURRENT_LEVEL_ID + 1
				|| ChallengesMenu.LEVEL_MEDELS[Constants.USER_CURRENT_LEVEL_ID] > medal) {
			ChallengesMenu.LEVEL_MEDELS[Constants.USER_CURRENT_LEVEL_ID] = medal;

			TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(medal);
		}

		// Unlocks one more level only when the current level is the highest one unlocked, and
		// never past TOTAL_CHALLANGES.
		if (ChallengesMenu.MAX_UNLOCKED_LEVELS < Constants.USER_CURRENT_LEVEL_ID + 2) {

			if (ChallengesMenu.MAX_UNLOCKED_LEVELS < ChallengesMenu.TOTAL_CHALLANGES) {
				ChallengesMenu.MAX_UNLOCKED_LEVELS = ChallengesMenu.MAX_UNLOCKED_LEVELS + 1;

				TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(medal);
			}
		}

		((ImageControl) Util.findControl(container, 4))
				.setIcon(medalImage.getImage());

		((TextControl) Util.findControl(container, 5))
				.setText(experiencePointsString);

		// Realigns the layout after the medal icon and text have changed.
		Util.reallignContainer(getContainer());

	}

	public void prepareUI() {
		Util.prepareDisplay(getContainer());
	}
public void getWinScore(){
	
}
public void settingLastLevel(){
	// Hides control 20, the one whose press runs the next-level branch in the event handler.
	System.out.println("inside setting the next level button invisible");
	((ImageControl) Util.findControl(getContainer(), 20)).setVisible(false);
}
}
