/*
 * Runs the game's screens as one state machine on a singleton Android canvas. Each frame, paint
 * calls updateGame to advance the current state and then updatGamePaint to draw it, and touch and
 * key input are routed by the same static canvasGameState. Screens go from logo to language
 * selection, then through splash, a multi-frame menu-loading stage, the menu, a multi-frame
 * game-loading stage and play run by TowerEngine, with credits, challenges, shop, pause and
 * daily-reward screens around them. setCanvasGameState is the only code that changes
 * canvasGameState; it also records the previous state, restarts the loaders' step counter and
 * switches advertising. The class also builds the exit and rate dialogs, whose counters persist in
 * GlobalStorage.
 */
package com.garlevel.defendthebunker2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.KeyEvent;

import com.garlevel.adssdk.Analytics;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.GameActivity;
import com.garlevel.defendthebunker2.Utility.GameCanvas;
import com.garlevel.defendthebunker2.Utility.GameThread;
import com.garlevel.defendthebunker2.Utility.GlobalStorage;
import com.garlevel.defendthebunker2.Utility.Resources;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.view.Menu.ChallengesMenu;
import com.garlevel.defendthebunker2.view.Menu.Creadits;
import com.garlevel.defendthebunker2.view.Menu.InGame.InGameMenu;
import com.garlevel.defendthebunker2.view.Menu.LostScreen;
import com.garlevel.defendthebunker2.view.Menu.MenuScreen;
import com.garlevel.defendthebunker2.view.Menu.WinScreen;
import com.garlevel.defendthebunker2.view.TopHud;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.inventrylayer.custom.Shop;
import com.garlevel.inventrylayer.custom.ShopManager;
import com.garlevel.localization.LocalizationManager;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.ImageControl;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.miniframework.controls.ToggleIconControl;
import com.garlevel.rewards.Rewards;

import java.util.Collection;

public class TowerCanvas extends GameCanvas {

	/**
	 * Sole instance, created lazily by either getInstance overload and shared by every static
	 * caller.
	 */
	private static TowerCanvas canvas;
	private GTantra gTantraWeaponPopup;
	/**
	 * Current screen, one of the Constants screen ids; static so every accessor sees one value,
	 * and changed only through setCanvasGameState.
	 */
	private static int canvasGameState;

	/**
	 * Screen active before the last setCanvasGameState call, unless overwritten through
	 * setCanvasPrevState.
	 */
	private static int canvasPrevState;
	private MenuScreen menuScreen;
	private InGameMenu inGameMenu;
	public ChallengesMenu challengesMenu;
	private TowerEngine towerEngine;
	private Creadits creadits;
	/**
	 * Main menu UI built by menuResLoading; it stays null until the first menu load, which is why
	 * MENU_STATE painting and setCanvasGameState check it.
	 */
	private ScrollableContainer mainMenuContainer;
	/**
	 * Daily reward UI built during SPLASH_SCREEN_STATE; REWARD_STATE painting and touch handling
	 * use it without a null check.
	 */
	public ScrollableContainer dailyRewardsContainer;
	/**
	 * Logo bitmap loaded on the first LOGO_STATE paint and dropped again in step 4 of
	 * unLoadIngameResoucres.
	 */
	private Bitmap logoImage = null;
	private boolean isSplashLoadingComplete = false;
	/**
	 * Counts painted frames in every state; LOGO_STATE ends once it exceeds three seconds of
	 * frames, e.g. more than 90 frames if GameThread.FPS were 30, and then resets it.
	 */
	public int counter = 0;
	private boolean isFromGamePlay = false;
	/**
	 * Frames spent in MENU_STATE; music starts on the tenth, and menu loading step 4 resets it so
	 * each return to the menu starts the music again.
	 */
	int menuSoundCnt = 0;
	private int cnt;

	/**
	 * Step index for the staged loaders loadGameState and unLoadIngameResoucres, advanced once per
	 * frame; setCanvasGameState sets it to 0 whenever either loading state is entered.
	 */
	private int  loadCounter = 0;
	/**
	 * Loading states end once loadCounter reaches 15, so each load is spread over roughly fifteen
	 * frames while a loading screen is painted.
	 */
	private static final int MAX_LOAD_COUNTER = 15;

	/**
	 * Exit count stored under "counter" in GlobalStorage; rateUsAndExit reads it back and the exit
	 * dialog's positive button increments and saves it.
	 */
	public static int rateCounter;

	/**
	 * Stored under "rate"; the rate dialog's negative button sets it, and so does its back key
	 * once rateCounter is 8 or more.
	 */
	public static boolean rateNever = false;

	/**
	 * Set by main menu button 7 before the shop opens.
	 */
	public static boolean isShopCalledFromMainMenu = true;
	/**
	 * True between hideNotify and showNotify.
	 */
	public  static boolean  isPuase= false;

	/**
	 * Makes Constants.portStaticConst run only once per process, even if the logo state is entered
	 * again.
	 */
	public static boolean isPorted= false;


	public ScrollableContainer getDailyRewardsContainer() {
		return dailyRewardsContainer;
	}

	public void setDailyRewardsContainer(ScrollableContainer dailyRewardsContainer) {
		this.dailyRewardsContainer = dailyRewardsContainer;
	}

	public void setFromGamePlay(boolean isFromGamePlay) {
		this.isFromGamePlay = isFromGamePlay;
	}


	/**
	 * One Paint reused for every frame; paint(Canvas, Paint) resets it after each frame that draws
	 * without an exception.
	 */
	public Paint paintCanvas = new Paint();

	/**
	 * False until the first menu load reaches step 14; later menu loads call loadMiddleAd instead.
	 */
	private static boolean isStartAdShown = false;
	/**
	 * Set when the logo state ends and cleared on the first splash paint.
	 */
	public static boolean showStartAdd = false;

	/**
	 * Private, so instances come only from getInstance; sounds are initialised once, when the
	 * singleton is built.
	 */
	private TowerCanvas(Context context) {
		super(context);
		SoundManager.getInstance().initSounds(context);
	}


	/**
	 * Builds the singleton with the given context on the first call; later calls ignore the
	 * argument and return the existing instance.
	 */
	public static TowerCanvas getInstance(Context context) {
		if (canvas == null) {
			canvas = new TowerCanvas(context);
		}
		return canvas;
	}

	/**
	 * Returns the singleton, building it from the inherited context field if none exists yet.
	 */
	public static TowerCanvas getInstance() {
		if (canvas == null) {
			canvas = new TowerCanvas(context);
		}
		return canvas;
	}


	/**
	 * Left empty; per-frame logic runs from paint through updateGame.
	 */
	@Override
	public void update() {

	}


	@Override
	public int getSplashScreenId() {
		return 0;
	}


	/**
	 * Called when the app is hidden: sets the pause flag, mutes the master sound, stops playback
	 * and refreshes the in-game menu's sound state. If play is in progress (INGAME_STATE with the
	 * engine not at level complete, game over, pause or level loading) and neither the game-over
	 * nor the win ad is shown, it switches to the pause menu so the player comes back to it.
	 * Advertising is then disabled in every case.
	 */
	@Override
	public void hideNotify(){
		isPuase = true;
		SoundManager.masterSoundManagerIsOff = true;
		System.out.println("hide notify ");
		SoundManager.getInstance().stopSound();
		InGameMenu.getInstance().updateSoundStatus();
		if(canvasGameState==Constants.INGAME_STATE && 
				TowerEngine.getEngineState()!= Constants.INGAME_LEVEL_COMPLETE&& 
				TowerEngine.getEngineState()!=Constants.INGAME_GAME_OVER &&
				TowerEngine.getEngineState()!=Constants.INGAME_PAUSE){
			if (canvasGameState==Constants.INGAME_STATE && 
					TowerEngine.getEngineState()!= Constants.INGAME_LEVEL_COMPLETE&& 
					TowerEngine.getEngineState()!=Constants.INGAME_GAME_OVER &&
					TowerEngine.getEngineState()!=Constants.INGAME_PAUSE){
				// Level loading is excluded so the pause menu never opens over a level that is
				// still loading.
				if(TowerEngine.getEngineState()!= Constants.INGAME_LEVEL_LOADING &&
						TowerEngine.getEngineState()!=Constants.INGAME_PAUSE){
					if(!towerEngine.isGameOverAdsShown()&&!towerEngine.isGameWinAdsShown()){
						setCanvasGameState(Constants.INGAME_PAUSE_MENU);
					}
				}

			}
			
		}
		GameActivity.disableAdvertise();
	}

	/**
	 * Called when the app is shown again: clears the mute and pause flags, then decides whether
	 * music or the win sound should play again.
	 */
	@Override
	public void showNotify(){

		SoundManager.masterSoundManagerIsOff = false;
		isPuase = false;
		System.out.println("Show notify ");
		// If the engine's previous state was level loading, the wave timer restarts and rectX is
		// set to minus rectwidth, one rectangle width to the left of zero.
		if (TowerEngine.getEnginePreviousState() == Constants.INGAME_LEVEL_LOADING) {
			TowerEngine.getInstance().holdWaveComingTimerTick = 0;
			TowerEngine.getInstance().rectX=-TowerEngine.getInstance().rectwidth;
		}
		// Music comes back only with sound on and only on screens that play it: not logo, language
		// selection, either loading screen or the pause menu, and not while the engine is at level
		// complete, all levels complete, game over or level loading.
		if (!SoundManager.getInstance().isSoundOff()) {
			if (canvasGameState != Constants.LOGO_STATE && canvasGameState != Constants.STATE_LANGUAGE_SELECTION
					&& canvasGameState != Constants.MENU_LOADING_STATE && canvasGameState != Constants.GAME_LOADING_STATE && TowerEngine.getEngineState() != Constants.INGAME_LEVEL_COMPLETE && TowerEngine.getEngineState() != Constants.INGAME_ALL_LEVEL_COMPLETE &&TowerEngine.getEngineState() != Constants.INGAME_GAME_OVER	
					&& TowerEngine.getEngineState() != Constants.INGAME_LEVEL_LOADING  && canvasGameState != Constants.INGAME_PAUSE_MENU) {
				SoundManager.getInstance().specialPlay(SoundManager.SOUND_TOWER_MUSIC, true);
			}
		}
		// On a win screen whose win ad has been shown, the win sound is replayed instead of the
		// music.
		if (canvasGameState == Constants.INGAME_STATE && (TowerEngine.getEngineState() == Constants.INGAME_LEVEL_COMPLETE || Constants.INGAME_ALL_LEVEL_COMPLETE == TowerEngine.getEngineState())) {
			
			if(towerEngine.isGameWinAdsShown()){
				TowerEngine.playWinSound();
			}

		}
	}

	/**
	 * Updates and then draws, so each frame draws the state its own update produced. Any exception
	 * is printed and ends that frame without resetting the paint, and the game thread keeps
	 * running.
	 */
	protected void paint(Canvas canvas, Paint paint) {

		try {
			updateGame();
			updatGamePaint(canvas, paint);
			paint.reset();
		} catch (Exception e) {
			System.out.println("EXCEPTION :: updatGamePaint();");
			e.printStackTrace();
		}

	};

	/**
	 * Sends key events to the handler of the current screen; the splash screen and any state
	 * without a case ignore keys.
	 */
	protected void gameKeyPress(int keyCode, int keyAction) {
		switch (canvasGameState) {
		case Constants.SPLASH_SCREEN_STATE:
			break;

		case Constants.MENU_STATE:
			menuScreen.keyHandledMenu(keyCode, keyAction);
			break;
		case Constants.INGAME_STATE:
			keyHeandledIngameState(keyCode, keyAction);
			break;
		case Constants.CREADITS_STATE:
			creadits.keyHandledMenu(keyCode, keyAction);

			break;
		case Constants.CHELLENGES_MENU_STATE:
			challengesMenu.keyPressed(keyCode, keyAction);
			break;

		default:

			break;
		}

	};

	/*
	 * Function Related To Handle Canvas States
	 * 
	 * Invoked From Canvas Paint Method
	 */
	private void updateGame() {

		// Advances the current screen by one frame; several cases change the state, and the
		// drawing that follows in the same paint shows the new state.
		switch (canvasGameState) {
		case Constants.LOGO_STATE:
			// Once the logo has shown for more than 3*FPS frames, screen size and the splash and
			// menu images load, constants are ported once, localization is initialised and
			// language selection follows.
			if (counter > GameThread.FPS * 3) {
				counter = 0;
				splashImageLoading();
				if(!isPorted){
					Constants.portStaticConst();
					isPorted = true;
				}
	
				 showStartAdd = true;
				 LocalizationManager.getInstance().initForLocalization();
				 setCanvasGameState(Constants.STATE_LANGUAGE_SELECTION);
		}
			
			break;
		case Constants.SPLASH_SCREEN_STATE:
			// The splash state lasts a single update: it builds the reward container, creates
			// menuScreen once with the sound-on or sound-off string set, and moves to menu
			// loading.
			loadDailyRewardsContainer();
			if (menuScreen == null) {
				if (!SoundManager.getInstance().isSoundOff()) {
					menuScreen = new MenuScreen(
							Constants.GAME_MENU_STRING_SOUND_ON, 1);
				} else {
					menuScreen = new MenuScreen(
							Constants.GAME_MENU_STRING_SOUND_OFF, 1);
				}
			}

			cnt++;
			isSplashLoadingComplete = true;
			setCanvasGameState(Constants.MENU_LOADING_STATE);
			break;
		case Constants.MENU_STATE:
			// start the menu music a few frames after the menu appears
			if (++menuSoundCnt == 10 && !SoundManager.getInstance().isSoundOff
					&& getInstance().getCanvasGameState() != Constants.LOGO_STATE && getInstance().getCanvasGameState() != Constants.SPLASH_SCREEN_STATE) {
				// Fires only once per menu visit, because menuSoundCnt passes 10 a single time
				// before menu loading resets it.
				SoundManager.getInstance().specialPlay(SoundManager.SOUND_TOWER_MUSIC, true);
			}
			menuScreen.updateMenu();
			break;
		case Constants.GAME_LOADING_STATE:
			
			// Runs one loader step per frame until loadGameState switches to INGAME_STATE.
			loadGameState();
			break;
		case Constants.INGAME_STATE:
			towerEngine.engineUpdate();
			break;
		// Unloading moves straight on; menu loading does the actual release and reload over its
		// steps.
		case Constants.GAME_UNLOADING_STATE:
			setCanvasGameState(Constants.MENU_LOADING_STATE);
			break;
		case Constants.MENU_LOADING_STATE:
			// Despite its name this step also reloads the whole menu, one step per frame, before
			// showing MENU_STATE.
			unLoadIngameResoucres();
			break;
		
		// After all text loads, the space width of both fonts is set to the width of the digit
		// '1'.
		case Constants.STATE_LOADALL_TEXT:
			LocalizationManager.getInstance().loadAllText();
			Constants.FONT_INGAME_MENU.setSpaceCharactorWidth(Constants.FONT_INGAME_MENU.getCharWidth('1'));
			Constants.FONT_SELL_POPUP_MONEY.setSpaceCharactorWidth(Constants.FONT_SELL_POPUP_MONEY.getCharWidth('1'));
				break;
		case Constants.SHOP_STATE:
		
				ShopManager.getInstance().update();
			
			break;
		}

	}

	/*
	 * Function Related To Paint Canvas States
	 * 
	 * Invoked From Canvas Paint Method
	 */
	private void updatGamePaint(Canvas canvas, Paint paint) throws Exception {
		
		// Incremented before drawing, in every state; only the logo state reads and resets it.
		counter++;
		switch (canvasGameState) {

		// White fill with the logo centred; e.g. a 200x100 logo on a 480x320 screen is drawn at
		// (140, 110).
		case Constants.LOGO_STATE:
			paint.setColor(Color.WHITE);
			GraphicsUtil.fillRect(0, 0, getWidth(), getHeight(), canvas, paint);
			if (logoImage == null) {
				logoImage = Resources.createImage("/appon_logo.png");
			}
			GraphicsUtil.drawBitmap(canvas, logoImage,
					(getWidth() - logoImage.getWidth()) / 2,
					(getHeight() - logoImage.getHeight()) / 2, 5);

			break;
		case Constants.SPLASH_SCREEN_STATE:
			// The start-ad flag is only cleared here on the first splash frame; no other work is
			// tied to it in this file.
			if (showStartAdd) {
				showStartAdd = false;
				
			}
			GraphicsUtil.drawBitmap(canvas, Constants.SPLASH_IMAGE.getImage(),
					0, 0, 5);
			GraphicsUtil.drawBitmap(canvas,
					Constants.SPLASH_NAME_IMAGE.getImage(), 0, 0,
					5);
			
			break;
		case Constants.MENU_STATE:
			if(mainMenuContainer!=null)
			mainMenuContainer.paintUI(canvas, paint);
			break;
		case Constants.MENU_LOADING_STATE:

			paint.setColor(0xff361f1f);
            GraphicsUtil.fillRect(0, 0, Constants.SCREEN_WIDTH,Constants.SCREEN_HEIGHT, canvas, paint);
           
            paint.setColor(Color.WHITE);
          
			 GraphicsUtil.drawLine(0, (Constants.SCREEN_HEIGHT -(Constants.SCREEN_HEIGHT>>3)+ Constants.FONT_SELL_POPUP_MONEY.getFontHeight()+12), Constants.SCREEN_WIDTH,
			 (Constants.SCREEN_HEIGHT -(Constants.SCREEN_HEIGHT>>3)+ Constants.FONT_SELL_POPUP_MONEY.getFontHeight()+12), canvas, paint);
	           
	            
			
			 GraphicsUtil.drawLine(0, (Constants.SCREEN_HEIGHT -(Constants.SCREEN_HEIGHT>>3)+ Constants.FONT_SELL_POPUP_MONEY.getFontHeight()+14), Constants.SCREEN_WIDTH,
					 (Constants.SCREEN_HEIGHT -(Constants.SCREEN_HEIGHT>>3)+ Constants.FONT_SELL_POPUP_MONEY.getFontHeight()+14), canvas, paint);
			       
			 // x is half the screen width minus half the string width, which centres the text.
			 String str = ((LocalizationManager.getInstance()
						.getVector().elementAt(23))+"...");
			 Constants.FONT_SELL_POPUP_MONEY.drawString(canvas,str,
						(Constants.SCREEN_WIDTH >> 1)
								- (Constants.FONT_SELL_POPUP_MONEY
										.getStringWidth(str) >> 1),
						(Constants.SCREEN_HEIGHT-(Constants.SCREEN_HEIGHT>>3))+12,
						0, paint);
			
		
			break;
		case Constants.CREADITS_STATE:
			// Credits are built on their first paint and kept afterwards.
			if (creadits == null) {
				creadits = new Creadits();
			}
			creadits.paintCreadits(canvas, paint);

			break;

		case Constants.CHELLENGES_MENU_STATE:
            
			// Built from strings 6, 7 and 2 if menuResLoading has not already created it;
			// loadGameState drops it again when a game starts.
			if (challengesMenu == null) {
				challengesMenu = new ChallengesMenu((String)LocalizationManager.getInstance().getVector().elementAt(6),(String)LocalizationManager.getInstance().getVector().elementAt(7), (String) LocalizationManager.getInstance().getVector().elementAt(2));
				challengesMenu.setGMenufont(Constants.FONT_SELL_POPUP_MONEY);
				challengesMenu.loadchallagesScreen();				
			}
			challengesMenu.paintChallenges(canvas, paint);
			break;
		case Constants.GAME_LOADING_STATE:
			// Game loading screen shows the level as USER_CURRENT_LEVEL_ID + 1, so id 0 reads as
			// 1, at x = width/16 and y = height - height/8, e.g. (30, 280) on 480x320.
			paint.setColor(0xff361f1f);
            GraphicsUtil.fillRect(0, 0, Constants.SCREEN_WIDTH,Constants.SCREEN_HEIGHT, canvas, paint);
           
            paint.setColor(Color.WHITE);
            
            Constants.FONT_SELL_POPUP_MONEY.drawString(canvas,
					((LocalizationManager.getInstance()
							.getVector().elementAt(8) )+ " "+(Constants.USER_CURRENT_LEVEL_ID+1)+" "+ LocalizationManager.getInstance()
							.getVector().elementAt(23)+"..."),
					Constants.SCREEN_WIDTH >> 4,
					(Constants.SCREEN_HEIGHT-(Constants.SCREEN_HEIGHT>>3)),
					0, paint);
			canvas.drawLine(0, (Constants.SCREEN_HEIGHT -(Constants.SCREEN_HEIGHT>>3)+ Constants.FONT_SELL_POPUP_MONEY.getFontHeight()), Constants.SCREEN_WIDTH,
			 (Constants.SCREEN_HEIGHT -(Constants.SCREEN_HEIGHT>>3)+ Constants.FONT_SELL_POPUP_MONEY.getFontHeight()), paint);
            
            
		 canvas.drawLine(0, (Constants.SCREEN_HEIGHT -(Constants.SCREEN_HEIGHT>>3)+ Constants.FONT_SELL_POPUP_MONEY.getFontHeight()+2), Constants.SCREEN_WIDTH,
				 (Constants.SCREEN_HEIGHT -(Constants.SCREEN_HEIGHT>>3)+ Constants.FONT_SELL_POPUP_MONEY.getFontHeight()+2), paint);
			
			break;
		case Constants.INGAME_STATE:
			towerEngine.enginePaint(canvas, paint);
			break;		
		// Draws the last engine frame with the pause menu over it; updateGame has no case for this
		// state, so the engine does not advance while paused.
		case Constants.INGAME_PAUSE_MENU:
			towerEngine.enginePaint(canvas, paint);
			InGameMenu.getInstance().paint(canvas, paint);
			break;
		// Reward screen: the splash image under a half-transparent black layer (alpha 0x80), then
		// the reward UI on top.
		case Constants.REWARD_STATE:
			GraphicsUtil.drawBitmap(canvas, Constants.SPLASH_IMAGE.getImage(),
					0, 0, 0);
			paint.setColor(0x80000000);
            GraphicsUtil.fillRect(0, 0, Constants.SCREEN_WIDTH,Constants.SCREEN_HEIGHT, canvas, paint);
           
			dailyRewardsContainer.paintUI(canvas, paint);
			break;
		case Constants.GAME_UNLOADING_STATE:
			
			// Shown for one frame only, since the next update moves to menu loading.
			paint.setColor(Color.BLACK);
            GraphicsUtil.fillRect(0, 0, Constants.SCREEN_WIDTH,Constants.SCREEN_HEIGHT, canvas, paint);
			paint.setColor(Color.RED);
            Constants.FONT_INGAME_MENU.drawString(canvas,(String)LocalizationManager.getInstance().getVector().elementAt(40), 5,
					Constants.SCREEN_HEIGHT-(Constants.SCREEN_HEIGHT>>2), 0, paint);
			
            // Both lines run from the left edge near the text to the bottom-right corner of the
            // screen.
            canvas.drawLine(0, (Constants.SCREEN_HEIGHT -(Constants.SCREEN_HEIGHT>>2)+ Constants.FONT_INGAME_MENU.getFontHeight()), Constants.SCREEN_WIDTH,
     				 (Constants.SCREEN_HEIGHT ), paint);
                 
     				 
     			 canvas.drawLine(0, (Constants.SCREEN_HEIGHT -(Constants.SCREEN_HEIGHT>>2)+ Constants.FONT_INGAME_MENU.getFontHeight()+10), Constants.SCREEN_WIDTH,
     					(Constants.SCREEN_HEIGHT ), paint);
			
			break;
			
		case Constants.STATE_LOADALL_TEXT:
            
			LocalizationManager.getInstance().paintLangLoadingScreen(canvas, paint);
			break;

		case Constants.STATE_LANGUAGE_SELECTION:
            
			LocalizationManager.getInstance().paint(canvas, paint);
			break;
		case Constants.SHOP_STATE:
            
			ShopManager.getInstance().paint(canvas, paint);
			break;
		}

	}

	/**
	 * Handles ids of main menu controls forwarded by mainMenuContainer's event manager: 3 opens
	 * challenges, 8 credits, 12 an outside web page, 7 the shop, 9 toggles sound, 13 and 14 call
	 * into the shop and ad code, and 6 starts rate-and-exit. Any other id is ignored.
	 */
	public void buttonSelected(int id) {
		switch (id) {

		case 3:
			TowerCanvas.getInstance().setCanvasGameState(Constants.CHELLENGES_MENU_STATE);
			break;
		case 8:
			Constants.IMG_CHALLENGE_ARROW.loadImage();
			TowerCanvas.getInstance().setCanvasGameState(Constants.CREADITS_STATE);
			break;
			
		case 12:
			GameActivity.getInstance().startActivity(new Intent("android.intent.action.VIEW",
					Uri.parse("https://social.example/gamestudio")));
			break;
			
		case 7:
			// The shop container is prepared and put in its main state only if it already exists,
			// but the screen switches to the shop either way.
			isShopCalledFromMainMenu = true;
			if(Shop.getInstance().getContainer()!=null){
			Util.prepareDisplay(Shop.getInstance().getContainer());

			ShopManager.setShopState(ShopManager.MAIN_SHOP_STATE);
			}
			setCanvasGameState(Constants.SHOP_STATE);

			break;
		case 9:
			// After the toggle, music restarts only if sound is now on, and the pause menu's sound
			// option is synced with the new setting.
			SoundManager.getInstance().soundSwitchToggle();
			if (!SoundManager.getInstance().isSoundOff()) {
				SoundManager.getInstance().playSound(SoundManager.SOUND_TOWER_MUSIC, true);
			}
			InGameMenu.getInstance().soundIngameMenuOptionUI();
			break;
		case 13:
			ShopManager.getInstance().doFaceBookLike();
			
			break;
		case 14:
			TowerDefenderMidlet.getInstance();
			GameActivity.apponAds.openApponGiftBox();
			break;
		case 6:
			// Stops sound and requests an ad before the exit dialog is posted.
			SoundManager.getInstance().stopSound();
			GameActivity.apponAds.loadAd(2);
			getInstance().rateUsAndExit();
			break;
		
		}
	}

	public int getCanvasGameState() {
		return canvasGameState;
	}

	public static void setCanvasPrevState(int canvasPrevState) {
		TowerCanvas.canvasPrevState = canvasPrevState;
	}

	public static int getCanvasPrevState() {
		return canvasPrevState;
	}

	/**
	 * Saves the old state as previous, then switches. Entering either loading state restarts the
	 * step counter at 0, and re-entering challenges resets its gallery to the current screen.
	 */
	public void setCanvasGameState(int canvasState) {
		TowerCanvas.canvasPrevState = canvasGameState;
		canvasGameState = canvasState;
		if (canvasState == Constants.MENU_LOADING_STATE || canvasState == Constants.GAME_LOADING_STATE) {
			loadCounter = 0;
		}

		if (canvasState == Constants.CHELLENGES_MENU_STATE) {
			if (challengesMenu != null) {
				challengesMenu.gallaryScreen.setCurrentScreen();
			}
		}

		// Advertising is enabled only for the pause menu, credits and INGAME_PAUSE, and is
		// disabled on every other state change.
		if (canvasGameState == Constants.INGAME_PAUSE_MENU || canvasGameState == Constants.CREADITS_STATE
				|| getCanvasGameState() == Constants.INGAME_PAUSE) {
			GameActivity.enableAdvertise();
		} else {
			GameActivity.disableAdvertise();
		}
		// The pause menu rebuilds its UI; going back to the main menu syncs toggle control 9 with
		// the sound-off flag and prepares the container for display again.
		if(canvasState == Constants.INGAME_PAUSE_MENU){
			InGameMenu.getInstance().prepareUI();
			
		}else if(mainMenuContainer!=null && canvasState==Constants.MENU_STATE){
			((ToggleIconControl)Util.findControl(mainMenuContainer,9)).setToggleSelected(SoundManager.getInstance().isSoundOff());
			Util.prepareDisplay(mainMenuContainer);
		}
		// Runs after prepareUI so the rebuilt pause menu shows the current sound setting.
		if(canvasState==Constants.INGAME_PAUSE_MENU){
			InGameMenu.getInstance().soundIngameMenuOptionUI();
		}
		
	}

	/**
	 * Runs when the logo ends: stores the view size in Constants for all later layout, reports it
	 * to analytics, initialises Resources with the context and loads the splash and menu images.
	 */
	private void splashImageLoading() {
		
		Constants.SCREEN_WIDTH = getWidth();
		Constants.SCREEN_HEIGHT = getHeight();

		
		Analytics.getInstance()
				.logScreenSize(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);

		Resources.getInstance();
		Resources.init(context);
		Constants.SPLASH_IMAGE.loadImage();
		
		Constants.MENU_IMAGE.loadImage();
	}

	
	/**
	 * Frees the menu images so the game can load its own; initDataMenuResoucres loads them again.
	 */
	private void unloadMenuResouces() {
		Constants.SPLASH_IMAGE.clear();
		Constants.MENU_IMAGE.clear();
		Constants.IMG_EXIT.clear();
		Constants.BUTTON_BOX.clear();
		Constants.BUTTON_PLAY.clear();
		Constants.BUTTON_CREDIT.clear();
		Constants.BUTTON_SHOP.clear();
		Constants.BUTTON_SOUND_ON.clear();
		Constants.BUTTON_SOUND_OFF.clear();
		Constants.IMG_GIFT_1.clear();
		Constants.IMG_GIFT_2.clear();
		Constants.IMG_FACEBOOK_LOGIN.clear();
		Constants.IMG_TWITTER.clear();
		Constants.IMG_BG_POPUP.clear();
		Constants.MENU_IMAGE.clear();
		Constants.BTN_BIG.clear();
		Constants.BTN_BIG_P.clear();
	}
	
	/**
	 * The splash and menu images are reloaded only if the splash image has been freed, as happens
	 * after a game has been played; the other menu images are always loaded.
	 */
	private void initDataMenuResoucres() {
		if(Constants.SPLASH_IMAGE.isNull()){
		Constants.SPLASH_IMAGE.loadImage();
		
		Constants.MENU_IMAGE.loadImage();
			
		}
		Constants.IMG_EXIT.loadImage();
		Constants.IMG_BACK.loadImage();
		Constants.BUTTON_BOX.loadImage();
		Constants.BUTTON_PLAY.loadImage();
		Constants.BUTTON_CREDIT.loadImage();
		Constants.BUTTON_SHOP.loadImage();
		Constants.BUTTON_SOUND_ON.loadImage();
		Constants.BUTTON_SOUND_OFF.loadImage();
		Constants.IMG_GIFT_1.loadImage();
		Constants.IMG_GIFT_2.loadImage();
		Constants.IMG_FACEBOOK_LOGIN.loadImage();
		Constants.IMG_TWITTER.loadImage();
		Constants.IMG_BG_POPUP.loadImage();
		Constants.MENU_IMAGE.loadImage();
		Constants.IMG_EXIT.loadImage();
		
		Constants.BUTTON_REPLAY.loadImage();
		Constants.BUTTON_HOME.loadImage();
		

	}

	public MenuScreen getMenuScreen() {
		return menuScreen;
	}
	public GTantra getgTantraWeaponPopup() {
		return gTantraWeaponPopup;
	}

	/**
	 * Loads the HUD images and TopHud resources; it is called in step 4 of loadGameState right
	 * after the menu images are freed.
	 */
	private void initIngameResoucres() {
		unLoadIngameResoucres();
		
		Constants.BTN_VIDEO_ADS.loadImage();    
		Constants.PUASE_GAME.loadImage();
	    Constants.FASTFORWARD_SPEDD.loadImage();
	    Constants.NORMAL_SPEED.loadImage();
	    Constants.MONEY_SILVER.loadImage();
        Constants.COIN_PLUS.loadImage();
        Constants.MONEY_GOLD.loadImage();
        Constants.WAVE.loadImage();
        Constants.BUNKER.loadImage();
        Constants.BUNKER_ICON.loadImage();
        Constants.UP_ARROW.loadImage();
        Constants.SIDE_ARROW.loadImage();
        Constants.HEART.loadImage();
        Constants.PLUS_SIGN.loadImage();
        TopHud.getInstance().loadRes();
    }

       /*Functions Related to Load And Unload Game state*/
	private void loadGameState() {

		// Staged game load, one call per frame: steps 0 to 3 do nothing so the loading screen gets
		// painted, step 4 builds and loads the engine, and once loadCounter reaches
		// MAX_LOAD_COUNTER the engine is set to level loading and the canvas to INGAME_STATE.
		switch (loadCounter) {
		case 0:
		case 1:
		case 2:
		case 3:
			break;

		case 4:
			// Runs only when no engine exists; menu loading step 3 sets towerEngine to null again
			// after a game.
			if (towerEngine == null) {
				towerEngine = new TowerEngine();
				unloadMenuResouces();
				initIngameResoucres();
				

				// The challenge level screens are freed and the menu dropped; menuResLoading
				// builds a new one on the way back to the menu.
				challengesMenu.clearLevelsScreen();
				challengesMenu = null;
				towerEngine.loadEngine();
				
			}
			break;

		}

		if (loadCounter >= MAX_LOAD_COUNTER) {
			loadCounter = 0;

			// The map is marked not loaded before the engine enters its level loading state.
			TowerEngine.isMapLoaded = false;
			TowerEngine.setEngineState(Constants.INGAME_LEVEL_LOADING);
			setCanvasGameState(Constants.INGAME_STATE);
			
		}

		// Runs after the threshold check, so the counter leaves this method at 1 after a reset,
		// but setCanvasGameState has already moved on.
		loadCounter++;

	}

	/**
	 * Staged unload and menu load, one call per frame. Steps 1 to 3 release the engine, HUD and
	 * map images and then drop the engine, and they do this only if an engine exists, so the first
	 * menu load after the splash skips them. Step 4 reloads the menu, steps 5 to 14 only count,
	 * and at MAX_LOAD_COUNTER the menu shows and any pending daily reward is granted.
	 */
	private void unLoadIngameResoucres() {
		switch (loadCounter) {
		case 0:
			break;
		case 1:
			if (towerEngine != null) {
				towerEngine.unloadEngine();	
				Constants.MONEY_SILVER.clear();
		        Constants.COIN_PLUS.clear();
		        Constants.MONEY_GOLD.clear();
		        Constants.WAVE.clear();
		        Constants.BUNKER.clear();
		        Constants.BUNKER_ICON.clear();
		        Constants.UP_ARROW.clear();
		        Constants.SIDE_ARROW.clear();
		        Constants.HEART.clear();
		        Constants.PLUS_SIGN.clear();
			}
			break;

		case 2:

			if (towerEngine != null) {
				
				Constants.PUASE_GAME.clear();
				Constants.HEART.clear();
				Constants.MAP_1.clear();
				Constants.MAP_2.clear();
				Constants.MAP_3.clear();
				Constants.MAP_4.clear();
				
			}
			break;

		case 3:
			if (towerEngine != null) {
				Constants.MAP_5.clear();
				Constants.MAP_6.clear();
				Constants.MAP_7.clear();
				Constants.MAP_8.clear();
				Constants.MAP_9.clear();
				Constants.MAP_10.clear();
				Constants.MAP_11.clear();
				Constants.MAP_12.clear();
				Constants.MAP_13.clear();
				Constants.FIGHTER.clear();
				Constants.FASTFORWARD_SPEDD.clear();
				Constants.NORMAL_SPEED.clear();

				towerEngine=null;
			}
			break;
		case 4:
			initDataMenuResoucres();
			logoImage = null;
			menuResLoading();
			menuSoundCnt = 0;
			break;
		default:
			if(loadCounter>=MAX_LOAD_COUNTER){
				loadCounter = 0;
				setCanvasGameState(Constants.MENU_STATE);
				// A day other than -1 is a pending reward, which is granted now that the menu
				// exists.
				if(rewardDay!=-1){
					dailyRewards(rewardDay);
				}
			}
			break;
		}
		loadCounter++;
		// The counter passes 14 once per loading pass: the first pass ever requests ad 0, and
		// every later pass requests the middle ad.
		if(loadCounter==14){
			if(!isStartAdShown){
				TowerDefenderMidlet.apponAds.loadAd(0);
				isStartAdShown = true;
			}else{
				loadMiddleAd();
			}
			 
		}
	}

	/**
	 * Builds the menu-side UI: the challenges menu if absent, lost and win screen resources, and
	 * ResourceManager slots 0 to 13, which are filled before the menu container is loaded from
	 * "/menu.menuex".
	 */
	private void menuResLoading() {
		if (challengesMenu == null) {
			
			challengesMenu = new ChallengesMenu((String)LocalizationManager.getInstance().getVector().elementAt(6),(String)LocalizationManager.getInstance().getVector().elementAt(7), (String) LocalizationManager.getInstance().getVector().elementAt(2));
			challengesMenu.setGMenufont(Constants.FONT_SELL_POPUP_MONEY);
			challengesMenu.loadchallagesScreen();
		}
		LostScreen.getInstance().loadRes();
		WinScreen.getInstance().loadRes();
	
		Constants.BUTTON_SOUND_ON.loadImage();
		Constants.BUTTON_SOUND_OFF.loadImage();
		
		
		ResourceManager.getInstance().setFontResource(0,
				Constants.FONT_INGAME_MENU);
		ResourceManager.getInstance().setImageResource(0,
				Constants.SPLASH_IMAGE.getImage());
		ResourceManager.getInstance().setImageResource(1,
				Constants.BUTTON_BOX.getImage());
		ResourceManager.getInstance().setImageResource(2,
				Constants.BUTTON_CREDIT.getImage());
		ResourceManager.getInstance().setImageResource(3,
				Constants.BUTTON_SOUND_ON.getImage());
		ResourceManager.getInstance().setImageResource(4,
				Constants.BUTTON_SOUND_OFF.getImage());
		ResourceManager.getInstance().setImageResource(5,
				Constants.IMG_EXIT.getImage());
		ResourceManager.getInstance().setImageResource(6,
				Constants.BUTTON_SHOP.getImage());
		ResourceManager.getInstance().setImageResource(7,
				Constants.BUTTON_PLAY.getImage());
		ResourceManager.getInstance().setImageResource(8,
				Constants.IMG_BG_POPUP.getImage());
		ResourceManager.getInstance().setImageResource(9,
				Constants.IMG_GIFT_1.getImage());
		ResourceManager.getInstance().setImageResource(10,
				Constants.IMG_TWITTER.getImage());
		ResourceManager.getInstance().setImageResource(11,
				Constants.IMG_FACEBOOK_LOGIN.getImage());
		ResourceManager.getInstance().setImageResource(12,
				Constants.IMG_GIFT_2.getImage());
		ResourceManager.getInstance().setImageResource(13,
				Constants.SPLASH_NAME_IMAGE.getImage());
		
		
		try {
			// Loaded with 480x320 and the real screen size; a load failure is printed and leaves
			// mainMenuContainer as it was.
			mainMenuContainer = Util.loadContainer(
					GTantra.getFileByteData("/menu.menuex",
							TowerDefenderMidlet.getInstance()), 480, 320,
							Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT,
							true);
			((TextControl) Util.findControl(mainMenuContainer,
					3)).setText((String) LocalizationManager
					.getInstance().getVector().elementAt(64));
			// Control 8 is hidden for every language except index 0, and control 12 is always
			// hidden.
			if(LocalizationManager.getInstance().getLanguageSelected()
					!=0){
				((ImageControl) Util.findControl(mainMenuContainer,
					8)).setVisible(false);
			}
			((ImageControl) Util.findControl(mainMenuContainer,
				12)).setVisible(false);
			Util.prepareDisplay(mainMenuContainer);

			// Events with id 4 or 0 from any control send that control's id to buttonSelected.
			mainMenuContainer.setEventManager(new EventManager() {

				@Override
				public void event(Event event) {

					if (event.getEventId() == 4
							|| event.getEventId() == 0) {
						buttonSelected(event.getSource().getId());

					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The pause menu and shop load their resources here as well, so they are ready before the
		// menu appears.
		InGameMenu.getInstance().loadRes();
		InGameMenu.getInstance().soundIngameMenuOptionUI();
		ShopManager.getInstance().loadRes(0);
	}

	/**
	 * The right soft key pauses play unless the engine is at a level end, game over, loading,
	 * reset, popup, help or target-blast state. Pausing requests the middle ad, saves the sound
	 * status, stops sound, opens the pause menu and flips IsIngmaePauseKeyPress.
	 */
	public void keyHeandledIngameState(int keyCode, int keyAction) {
		if (com.garlevel.defendthebunker2.Utility.Util.isRightSoftkeyPressed(keyCode, keyAction)
				&& TowerEngine.getEngineState() != Constants.INGAME_ALL_LEVEL_COMPLETE
				&& TowerEngine.getEngineState() != Constants.INGAME_LEVEL_COMPLETE
				&& TowerEngine.getEngineState() != Constants.INGAME_GAME_OVER
				&& TowerEngine.getEngineState() != Constants.INGAME_LEVEL_LOADING
				&& TowerEngine.getEngineState() != Constants.INGAME_RESET_GAME_STATE
				&& TowerEngine.getEngineState() != Constants.INGAME_WEAPON_POPUP_STATE
				&& TowerEngine.getEngineState() != Constants.INGAME_CHARACTER_HELP
				&& TowerEngine.getEngineState() != Constants.INGAME_FIRST_HELP_STATE
				&& TowerEngine.getEngineState() != Constants.INGAME_FIRST_WEAPON_HELP_STATE
				&& TowerEngine.getEngineState() != Constants.INGAME_FIRST_WEAPON_UPGRADE_HELP_STATE
				&& TowerEngine.getEngineState() != Constants.INGAME_WEAPON_POPUP_HELP
				&& TowerEngine.getEngineState() != Constants.INGAME_TARGET_BLAST) {
			
				loadMiddleAd();
			InGameMenu.getInstance().updateSoundStatus();
			SoundManager.getInstance().stopSound();
			setCanvasGameState(Constants.INGAME_PAUSE_MENU);
			IsIngmaePauseKeyPress = !IsIngmaePauseKeyPress;
		} else if (com.garlevel.defendthebunker2.Utility.Util.isRightSoftkeyPressed(keyCode, keyAction)
				&& TowerEngine.getEngineState() != Constants.INGAME_ALL_LEVEL_COMPLETE
				&& TowerEngine.getEngineState() != Constants.INGAME_LEVEL_COMPLETE
				&& TowerEngine.getEngineState() != Constants.INGAME_GAME_OVER
				&& TowerEngine.getEngineState() != Constants.INGAME_LEVEL_LOADING
				&& TowerEngine.getEngineState() != Constants.INGAME_RESET_GAME_STATE
				&& TowerEngine.getEngineState() != Constants.INGAME_WEAPON_POPUP_STATE
				&& TowerEngine.getEngineState() != Constants.INGAME_CHARACTER_HELP
				&& TowerEngine.getEngineState() != Constants.INGAME_FIRST_HELP_STATE
				&& TowerEngine.getEngineState() != Constants.INGAME_FIRST_WEAPON_HELP_STATE
				&& TowerEngine.getEngineState() != Constants.INGAME_FIRST_WEAPON_UPGRADE_HELP_STATE) {
			TowerEngine.getEngineState();
		}
	}

	/**
	 * Flipped each time the soft key pauses the game.
	 */
	boolean IsIngmaePauseKeyPress = false;
	/**
	 * Routes a touch-down to the current screen after mapping it to landscape coordinates; states
	 * without a case ignore it.
	 */
	@Override
	public void pointerPressed(int x, int y) {

		
		// Portrait touches are rotated: x becomes the old y and y becomes height minus the old x,
		// e.g. (50, 100) with height 320 becomes (100, 270).
		if(com.garlevel.defendthebunker2.Utility.Util.isPortraitMode){
			int t = x;
			x=y;
			y=Constants.SCREEN_HEIGHT-t;
		}
		switch (canvasGameState) {
		case Constants.MENU_STATE:
			mainMenuContainer.pointerPressed(x, y);
			break;
		case Constants.INGAME_PAUSE_MENU:
			InGameMenu.getInstance().ponterPressed(x, y);

			break;
		case Constants.INGAME_STATE:
			towerEngine.handledPointerPressed(x, y);
			break;
		case Constants.CREADITS_STATE:
			if (creadits != null) {
				creadits.pointerPressedHandledMenu(x, y);
			}
			break;

		case Constants.CHELLENGES_MENU_STATE:
			if (challengesMenu != null) {
				challengesMenu.pointerPressed(x, y);
			}
			break;
		case Constants.REWARD_STATE:
			dailyRewardsContainer.pointerPressed(x, y);
			break;
		case Constants.STATE_LANGUAGE_SELECTION:
			LocalizationManager.getInstance().pointerPressed(x, y);
			break;
		case Constants.SHOP_STATE:
			ShopManager.getInstance().pointerPressed(x, y);
			break;
		}

	}

	/**
	 * Routes a touch release the same way, with the same portrait rotation.
	 */
	@Override
	public void pointerReleased(int x, int y) {
		if(com.garlevel.defendthebunker2.Utility.Util.isPortraitMode){
			int t = x;
			x=y;
			y=Constants.SCREEN_HEIGHT-t;
		}
		switch (canvasGameState) {
		case Constants.SPLASH_SCREEN_STATE:
			gameKeyPress(4, 4);
			break;
		case Constants.INGAME_STATE:
			// During play, a release inside a bottom-right box twice as wide as string 16 and
			// twice as tall as the font acts as the right soft key. E.g. string width 40 and font
			// height 20 on 480x320 give the box x 400 to 480, y 280 to 320. Any other release goes
			// to the engine.
			if (TowerEngine.getEngineState() != Constants.INGAME_LEVEL_LOADING
					&& TowerEngine.getEngineState() != Constants.INGAME_PAUSE
					&& com.garlevel.defendthebunker2.Utility.Util
							.isInRect(
									Constants.SCREEN_WIDTH
											- Constants.FONT_INGAME_MENU
													.getStringWidth((String) LocalizationManager
															.getInstance()
															.getVector()
															.elementAt(
																	16)) * 2,
									Constants.SCREEN_HEIGHT
											- Constants.FONT_INGAME_MENU
													.getFontHeight() * 2,
									Constants.FONT_INGAME_MENU
											.getStringWidth((String) LocalizationManager
													.getInstance()
													.getVector()
													.elementAt(
															16)) * 2,
									Constants.FONT_INGAME_MENU
											.getFontHeight() * 2, x, y)
					&& TowerEngine.getEngineState() != Constants.INGAME_CHARACTER_HELP
					&& TowerEngine.getEngineState() != Constants.INGAME_FIRST_HELP_STATE
					&& TowerEngine.getEngineState() != Constants.INGAME_FIRST_WEAPON_HELP_STATE
					&& TowerEngine.getEngineState() != Constants.INGAME_FIRST_WEAPON_UPGRADE_HELP_STATE
					&& TowerEngine.getEngineState() != Constants.INGAME_WEAPON_POPUP_HELP) {
				

				keyHeandledIngameState(Constants.KEY_SOFT_RIGHT, Integer.MAX_VALUE);
				break;
			}else{
				towerEngine.handledPointerReleased(x, y);
			}
			
			
			break;		
		case Constants.MENU_STATE:
			mainMenuContainer.pointerReleased(x, y);
			break;
		case Constants.INGAME_PAUSE_MENU:
			
			InGameMenu.getInstance().ponterReleased(x, y);
			break;
		case Constants.CREADITS_STATE:
			if (creadits != null) {
				creadits.pointerReleasedHandledMenu(x, y);
			}
			break;
		case Constants.CHELLENGES_MENU_STATE:
			if (challengesMenu != null) {
				challengesMenu.pointerReleased(x, y);
			}
			break;
		case Constants.REWARD_STATE:
			dailyRewardsContainer.pointerReleased(x, y);

			break;

		case Constants.STATE_LANGUAGE_SELECTION:
			LocalizationManager.getInstance().pointerReleased(x, y);
			break;
		case Constants.SHOP_STATE:
			ShopManager.getInstance().pointerRelaesed(x, y);
			break;



		}

	}
	

	/**
	 * The else-if chain covers language, credits, pause, challenges and shop; the in-game and
	 * reward checks are separate ifs after it, and since only one state is current, at most one
	 * handler runs. In play, drags reach the engine only in the playing, wave coming, weapon
	 * planting, upgrade help and mines help states.
	 */
	@Override
	public void pointerDragged(int x, int y) {
		
		if(com.garlevel.defendthebunker2.Utility.Util.isPortraitMode){
			int t = x;
			x=y;
			y=Constants.SCREEN_HEIGHT-t;
		}
		if (getCanvasGameState() == Constants.STATE_LANGUAGE_SELECTION) {

			LocalizationManager.getInstance().pointerDragged(x, y);

		}else
		if (getCanvasGameState() == Constants.CREADITS_STATE) {

			creadits.pointerDraggedHandledMenu(x, y);

		}else
		if (getCanvasGameState() == Constants.INGAME_PAUSE_MENU) {

			InGameMenu.getInstance().ponterDragged(x, y);
		}else
		if (getCanvasGameState() == Constants.CHELLENGES_MENU_STATE) {

			if (challengesMenu != null) {
				challengesMenu.pointerDragged(x, y);
			}
		
		} else if(Constants.SHOP_STATE == getCanvasGameState()){
			
			ShopManager.getInstance().pointerDragged(x, y);
		}  if (getCanvasGameState() == Constants.INGAME_STATE
				&& getCanvasGameState() != Constants.INGAME_PAUSE_MENU) {
			if (TowerEngine.getEngineState() == Constants.INGAME_PLAYING_STATE
					|| TowerEngine.getEngineState() == Constants.INGAME_WAVE_COMING
					|| TowerEngine.getEngineState() == Constants.INGAME_WEAPON_PLANTING_STATE
					|| TowerEngine.getEngineState() == Constants.INGAME_FIRST_WEAPON_UPGRADE_HELP_STATE
					|| TowerEngine.getEngineState() == Constants.INGAME_HELP_MINES_STATE) {
				towerEngine.handledPointerDragged(x, y);
			}
		} if(getCanvasGameState() == Constants.REWARD_STATE){
			dailyRewardsContainer.pointerDragged(x, y);
		}
		

	}

	/**
	 * Framework draw entry; every frame shares paintCanvas.
	 */
	@Override
	public void paint(Canvas canvas) {
		paint(canvas, paintCanvas);

	}
	
	
	/**
	 * Posts to the activity's handler so the dialog is built and shown on that thread; first it
	 * loads the saved exit count and rate flag if they exist.
	 */
	public void rateUsAndExit() {
		TowerDefenderMidlet.getTowerDefenderMidlet();
		TowerDefenderMidlet.getHandler()
				.post(new Runnable() {
					@Override
					public void run() {
						if (GlobalStorage.getInstance().getValue("counter") != null) {
							rateCounter = (Integer) GlobalStorage.getInstance()
									.getValue("counter");
						}
						if (GlobalStorage.getInstance().getValue("rate") != null) {
							rateNever = (Boolean) GlobalStorage.getInstance()
									.getValue("rate");
						}
						exitShowDialogBox().show();
					}
				});

	}
	/**
	 * Cached exit dialog; dismissing it or pressing back clears it, so the next call builds a new
	 * one.
	 */
	AlertDialog myQuittingDialogBox =null;
	/**
	 * Returns the cached dialog or builds one with title string 5, message 61, positive button 5
	 * and negative button 63. The positive button increments and saves rateCounter, saves
	 * rateNever and destroys the app; the negative button and dismissal restart the music.
	 */
	public AlertDialog exitShowDialogBox(){
		if(myQuittingDialogBox!=null){
			return myQuittingDialogBox;
			
		}else {
			myQuittingDialogBox = new AlertDialog.Builder(
					TowerDefenderMidlet.getInstance())
					.setTitle((String) LocalizationManager.getInstance()
							.getVector()
							.elementAt(5))
					.setMessage((String) LocalizationManager.getInstance()
							.getVector()
							.elementAt(61))
					.setPositiveButton(
							""
									+ (String) LocalizationManager.getInstance()
											.getVector()
											.elementAt(
													5),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									rateCounter += 1;
									GlobalStorage.getInstance().addValue(
											"rate", rateNever);
									GlobalStorage.getInstance().addValue(
											"counter", rateCounter);
									TowerDefenderMidlet.getTowerDefenderMidlet()
											.destroyApp(true);

								}
							})

					.setNegativeButton(

					(String) LocalizationManager.getInstance().getVector()
							.elementAt(63),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									SoundManager.getInstance().playSound(SoundManager.SOUND_TOWER_MUSIC,
											true);
								}
							}).setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if(keyCode==KeyEvent.KEYCODE_BACK){
								myQuittingDialogBox=null;
							}
							return false;
						}
					})

					.create();
			
			myQuittingDialogBox.setOnDismissListener(new DialogInterface.OnDismissListener() {
	            @Override
	            public void onDismiss(DialogInterface dialog) {
	            	myQuittingDialogBox = null;
	            	SoundManager.getInstance().playSound(SoundManager.SOUND_TOWER_MUSIC, true);
	            }
	        });
			
		}
		
		return myQuittingDialogBox;
	}
	
	/**
	 * Builds a new rate dialog on each call from strings 105, 106, 108 and 99. The neutral button
	 * dismisses only once rateCounter reaches 8 and always sets the engine to level loading. The
	 * negative button saves rateNever as true with the counter and opens this package's store
	 * listing. Cancelling realigns the main menu.
	 */
	public AlertDialog onCreateDialogRateUs() {
		return new AlertDialog.Builder(TowerDefenderMidlet.getInstance())
				.setIcon(R.drawable.icon)
				.setTitle(
						(String) LocalizationManager.getInstance().getVector()
								.elementAt(105))
				.setMessage(
						(String) LocalizationManager.getInstance().getVector()
								.elementAt(106))
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						Util.reallignContainer(mainMenuContainer);
					}
				})
				.setNeutralButton(
						(String) LocalizationManager.getInstance().getVector()
								.elementAt(108),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								if (rateCounter >= 8) {
									dialog.dismiss();
								}
								TowerEngine.getInstance();
								TowerEngine
										.setEngineState(Constants.INGAME_LEVEL_LOADING);
							}
						})
				.setNegativeButton(
						(String) LocalizationManager.getInstance().getVector()
								.elementAt(99),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								rateNever = true;
								GlobalStorage.getInstance().addValue("rate",
										rateNever);
								GlobalStorage.getInstance().addValue("counter",
										rateCounter);
								dialog.dismiss();
								TowerDefenderMidlet
										.getTowerDefenderMidlet()
										.startActivity(
												new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("market://details?id=com.garlevel.defendthebunker2")));
							}
						})
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							// From 8 counted exits on, back also marks never-rate; either way the
							// dialog closes and the level reloads.
							if (rateCounter >= 8) {
								rateNever = true;
								GlobalStorage.getInstance().addValue("rate",
										rateNever);
								GlobalStorage.getInstance().addValue("counter",
										rateCounter);
							}
							dialog.dismiss();
							TowerEngine.getInstance();
							TowerEngine
									.setEngineState(Constants.INGAME_LEVEL_LOADING);
						}
						return false;
					}
				}).create();

	}

	public void setInGameMenu(InGameMenu inGameMenu) {
		this.inGameMenu = inGameMenu;
	}
	
	/**
	 * Returns true when each element of subset is in superset, so an empty subset gives true and
	 * duplicates make no difference.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }
	
	/**
	 * Pending reward day, -1 for none; read at the end of menu loading and cleared by dailyRewards
	 * and by the reward screen's close control.
	 */
	public static int rewardDay = -1;
	/**
	 * Loads the card and button images, fills font slots 0 and 1 and image slots 0 and 1, then
	 * loads "/dailyrewards.menuex" with 240x320 and the screen size and sets the text of controls
	 * 2, 4 and 30. A failure is printed and leaves the previous container, which is null on the
	 * first call.
	 */
	public void loadDailyRewardsContainer(){
		//----Loading DAILY CARD Image
		Constants.DAILY_CARD.loadImage();
		Constants.B_BUTTON.loadImage();
		Constants.B_BUTTON_PRESS.loadImage();
		
		ResourceManager.getInstance().setFontResource(0, Constants.FONT_INGAME_MENU);
		ResourceManager.getInstance().setFontResource(1, Constants.FONT_INGAME_MENU);
		
		ResourceManager.getInstance().setImageResource(0,Constants.B_BUTTON.getImage());
		ResourceManager.getInstance().setImageResource(1,Constants.B_BUTTON_PRESS.getImage());
					
		
		try {
				dailyRewardsContainer = Util.loadContainer(GTantra.getFileByteData("/dailyrewards.menuex",
						GameActivity.getInstance()), 240, 320, Constants.SCREEN_WIDTH,
						Constants.SCREEN_HEIGHT, true);
				((TextControl) Util.findControl(dailyRewardsContainer,
						2))
						.setText((String) LocalizationManager
								.getInstance()
								.getVector()
								.elementAt(117));
				((TextControl) Util.findControl(dailyRewardsContainer,
						4))
						.setText((String) LocalizationManager
								.getInstance()
								.getVector()
								.elementAt(119));
				((TextControl) Util.findControl(dailyRewardsContainer,
						30))
						.setText((String) LocalizationManager
								.getInstance()
								.getVector()
								.elementAt(120));
				dailyRewardsContainer.setEventManager(new EventManager() {

					@Override
					public void event(Event event) {

						// Only event id 4 from control 28 closes the screen, clearing the pending
						// day and returning to the menu.
						if (event.getEventId() == 4) {
							if (event.getSource().getId() ==  28) {
								rewardDay = -1;
								setCanvasGameState(Constants.MENU_STATE);
							}

						}
					}

				});

			Util.reallignContainer(dailyRewardsContainer);

		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	/**
	 * Day -1 goes straight to the menu; days 1 to 5 grant the matching DAY_n reward and highlight
	 * control 500 + day, e.g. day 3 gives DAY_3_REWARDS and control 503. Any other day, such as 0
	 * or 6, grants DAY_5PLUS_REWARDS and highlights control 31.
	 */
	public void dailyRewards(int day) {
		try{
			System.out.println(" dailyReward>.................. "+day);
			if(day==-1){
				setCanvasGameState(Constants.MENU_STATE);
			}else if (day==1){
				TowerDefenderMidlet.getTowerDefenderMidlet().currencyReceived(Constants.DAY_1_REWARDS);
					Rewards rewards = (Rewards) Util
							.findControl(dailyRewardsContainer,  501);
					rewards.setShowEffect(true);
					Util.selectControl(rewards);

				setCanvasGameState(Constants.REWARD_STATE);				
			}else if (day==2){
				TowerDefenderMidlet.getTowerDefenderMidlet().currencyReceived(Constants.DAY_2_REWARDS);
				Rewards rewards = (Rewards) Util
						.findControl(dailyRewardsContainer,  502);
				rewards.setShowEffect(true);
				Util.selectControl(rewards);
				setCanvasGameState(Constants.REWARD_STATE);
			}else if (day==3){
				TowerDefenderMidlet.getTowerDefenderMidlet().currencyReceived(Constants.DAY_3_REWARDS);
				Rewards rewards = (Rewards) Util
						.findControl(dailyRewardsContainer,  503);
				rewards.setShowEffect(true);
				Util.selectControl(rewards);
				setCanvasGameState(Constants.REWARD_STATE);
			}else if (day==4){
				TowerDefenderMidlet.getTowerDefenderMidlet().currencyReceived(Constants.DAY_4_REWARDS);
				
				Rewards rewards = (Rewards) Util
						.findControl(dailyRewardsContainer,504);
				rewards.setShowEffect(true);
				Util.selectControl(rewards);
				setCanvasGameState(Constants.REWARD_STATE);
			}else if (day==5){
				TowerDefenderMidlet.getTowerDefenderMidlet().currencyReceived(Constants.DAY_5_REWARDS);
				Rewards rewards = (Rewards) Util
						.findControl(dailyRewardsContainer,  505);
				rewards.setShowEffect(true);
				Util.selectControl(rewards);
				setCanvasGameState(Constants.REWARD_STATE);
			}else{
				TowerDefenderMidlet.getTowerDefenderMidlet().currencyReceived(Constants.DAY_5PLUS_REWARDS);
				Rewards rewards = (Rewards) Util
						.findControl(dailyRewardsContainer,  31);
				rewards.setShowEffect(true);
				Util.selectControl(rewards);
				setCanvasGameState(Constants.REWARD_STATE);				
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Cleared whatever happened above, so a pending reward is granted at most once even if
		// highlighting failed after the currency was added.
		rewardDay = -1;
		
	}
	public ScrollableContainer getMainMenuContainer() {
		return mainMenuContainer;
	}
	
	/**
	 * Requests the ad with argument 1; used when the game is paused and on menu loads after the
	 * first.
	 */
	public void loadMiddleAd(){
		TowerDefenderMidlet.apponAds.loadAd(1);
	}
	
}
