/*
 * Main game activity. On construction it copies saved progress and help flags from GlobalStorage
 * into static fields of the engine, menus and shop, and saveRMS writes most of them back. Billing
 * callbacks map a purchase's SKU index to a premium flag or an XP amount, and currencyReceived
 * adds that XP, saves it and refreshes the shop when the shop is built. Back presses are routed by
 * canvas state first and by engine state after. Rewarded videos pay out in tiers that restart once
 * a four-hour day has passed.
 */
package com.garlevel.defendthebunker2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.garlevel.billing.AppOnBillingActivity;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.GameActivity;
import com.garlevel.defendthebunker2.Utility.GlobalStorage;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.ingamepopup.PopupManager;
import com.garlevel.defendthebunker2.view.FighterMinesWeaponPopup;
import com.garlevel.defendthebunker2.view.Menu.ChallengesMenu;
import com.garlevel.defendthebunker2.view.Menu.GallaryScreen;
import com.garlevel.defendthebunker2.view.WeaponPopup;
import com.garlevel.inventrylayer.custom.ShopConstance;
import com.garlevel.inventrylayer.custom.ShopManager;
import com.garlevel.localization.LocalizationManager;

public class TowerDefenderMidlet extends GameActivity
{
    private TowerCanvas canvas;
    private static final String TOWER_RMS = "towerrms";
    /**
     * Last constructed instance, set in the constructor and returned by getTowerDefenderMidlet.
     */
    private static TowerDefenderMidlet midlet;    
    
    /**
     * Set once the reward-day check in giveReward has run, so that check happens at most once per
     * instance.
     */
    boolean timeInit = false;
    /**
     * Whether the current reward period is a new day; only then are the higher tiers and the
     * stored counter used.
     */
    boolean dayStartedAgain = true;
    /**
     * Tier position for the next rewarded video: 1 pays 50, 2 pays 20, and any other value pays
     * 10.
     */
    int rewardVideoCOunter = 1;
    /**
     * XP amount of the latest reward, also read by the congratulation dialog when it runs.
     */
    int currency = 0;
    
    
    public TowerDefenderMidlet() 
    {
    	// Registers this object as the shared instance before the saved values are applied.
    	midlet = this;

    	loadRMS();
    }
    
    public void destroyApp(boolean unconditional) 
    {
    	notifyDestroyed();
    }
    
    public static TowerDefenderMidlet getTowerDefenderMidlet()
    {
    	// Creates an instance only when none has been constructed yet; otherwise it returns the
    	// last one built.
    	if (midlet == null) 
    	{
    		midlet = new TowerDefenderMidlet();
        }
      
    	return midlet;
    }
    
    /**
     * Each key is applied only when a stored value exists, so a missing key keeps the static
     * field's current default. Values are cast to Boolean, Integer or arrays of those, so a stored
     * value of another type throws ClassCastException.
     */
    public void loadRMS() 
    {
    	if(GlobalStorage.getInstance().getValue("isFirstHelpOver")!=null){
    		TowerEngine.isFirstHelpOver = (Boolean) GlobalStorage.getInstance().getValue("isFirstHelpOver");
    	}
    	if(GlobalStorage.getInstance().getValue("isFirstWeaponPlantingHelpOver")!=null){
    		TowerEngine.isFirstWeaponPlantingHelpOver = (Boolean) GlobalStorage.getInstance().getValue("isFirstWeaponPlantingHelpOver");
    	}
    	if(GlobalStorage.getInstance().getValue("isFirstWeaponUpgradeHelpOver")!=null){
    		TowerEngine.isFirstWeaponUpgradeHelpOver = (Boolean) GlobalStorage.getInstance().getValue("isFirstWeaponUpgradeHelpOver");
    	}
    	if(GlobalStorage.getInstance().getValue("isAllCharactersHelpOver")!=null){
    		TowerEngine.isAllCharactersHelpOver = (Boolean) GlobalStorage.getInstance().getValue("isAllCharactersHelpOver");
    	}
    	if(GlobalStorage.getInstance().getValue("lastAvailableWeapon")!=null){
    		WeaponPopup.lastAvailableWeapon = (Integer) GlobalStorage.getInstance().getValue("lastAvailableWeapon");
    	}
    	if(GlobalStorage.getInstance().getValue("MAX_UNLOCKED_LEVELS")!=null){
    		ChallengesMenu.MAX_UNLOCKED_LEVELS = (Integer) GlobalStorage.getInstance().getValue("MAX_UNLOCKED_LEVELS");
    	}
    	if(GlobalStorage.getInstance().getValue("INGAME_CHARACTER_HELP_BOOLEAN")!=null){
    		if(((Boolean[]) GlobalStorage.getInstance().getValue("INGAME_CHARACTER_HELP_BOOLEAN"))!=null){
    			Constants.INGAME_CHARACTER_HELP_BOOLEAN = (Boolean[]) GlobalStorage.getInstance().getValue("INGAME_CHARACTER_HELP_BOOLEAN");
    		}
    	}
    	if(GlobalStorage.getInstance().getValue("LEVEL_MEDELS")!=null){
    		ChallengesMenu.LEVEL_MEDELS = (Integer[]) GlobalStorage.getInstance().getValue("LEVEL_MEDELS");
    	}
    	if(GlobalStorage.getInstance().getValue("isAllWeaponHelpOver")!=null){
    		TowerEngine.isAllWeaponHelpOver = (Boolean) GlobalStorage.getInstance().getValue("isAllWeaponHelpOver");
    	}
    	if(GlobalStorage.getInstance().getValue("isLaserPurchased")!=null){
    		TowerEngine.isLaserPurchased = (Boolean) GlobalStorage.getInstance().getValue("isLaserPurchased");
    	}
    	if(GlobalStorage.getInstance().getValue("isFacebookLevelsUnlcoked")!=null){
    		GallaryScreen.isFacebookLevelsUnlcoked = (Boolean) GlobalStorage.getInstance().getValue("isFacebookLevelsUnlcoked");
    	}
    	if(GlobalStorage.getInstance().getValue("isPurchasedLevelsUnlcoked")!=null){
    		GallaryScreen.isPurchasedLevelsUnlcoked = (Boolean) GlobalStorage.getInstance().getValue("isPurchasedLevelsUnlcoked");
    	}
    	// The stored key is SHOP_CURRENT_COINS but it feeds SHOP_CURRENT_XP; saveRMS uses the same
    	// pairing, so renaming either side loses saved XP.
    	if(GlobalStorage.getInstance().getValue("SHOP_CURRENT_COINS")!=null){
    		ShopConstance.SHOP_CURRENT_XP = (Integer) GlobalStorage.getInstance().getValue("SHOP_CURRENT_COINS");
    	}
    	if(GlobalStorage.getInstance().getValue("figthterHelpShown")!=null){
    		FighterMinesWeaponPopup.figthterHelpShown = (Boolean) GlobalStorage.getInstance().getValue("figthterHelpShown");
    	}
    	if(GlobalStorage.getInstance().getValue("minesHelp1Shown")!=null){
    		FighterMinesWeaponPopup.minesHelp1Shown = (Boolean) GlobalStorage.getInstance().getValue("minesHelp1Shown");
    	}
    	if(GlobalStorage.getInstance().getValue("minesHelp2Shown")!=null){
    		FighterMinesWeaponPopup.minesHelp2Shown = (Boolean) GlobalStorage.getInstance().getValue("minesHelp2Shown");
    	}
		if(GlobalStorage.getInstance().getValue("isWaveComingHelpOver")!=null){
			TowerEngine.isWaveComingHelpOver = (Boolean) GlobalStorage.getInstance().getValue("isWaveComingHelpOver");
		}
		if(GlobalStorage.getInstance().getValue("goldCoinsPurchaseHelpShown")!=null){
			PopupManager.goldCoinsPurchaseHelpShown = (Boolean) GlobalStorage.getInstance().getValue("goldCoinsPurchaseHelpShown");
		}
	} 

    /**
     * Writes the progress and help flags back under the same keys loadRMS reads. Any exception is
     * printed, and the writes after the failing one are skipped.
     */
    public void saveRMS(int score) 
    {
    	try
    	{
    		GlobalStorage.getInstance().addValue("isAllCharactersHelpOver",TowerEngine.isAllCharactersHelpOver);
    		GlobalStorage.getInstance().addValue("lastAvailableWeapon",WeaponPopup.lastAvailableWeapon);
    		GlobalStorage.getInstance().addValue("MAX_UNLOCKED_LEVELS",ChallengesMenu.MAX_UNLOCKED_LEVELS);
    		GlobalStorage.getInstance().addValue("INGAME_CHARACTER_HELP_BOOLEAN",Constants.INGAME_CHARACTER_HELP_BOOLEAN);
    		GlobalStorage.getInstance().addValue("LEVEL_MEDELS",ChallengesMenu.LEVEL_MEDELS);
    		GlobalStorage.getInstance().addValue("isAllWeaponHelpOver",TowerEngine.isAllWeaponHelpOver);
    		GlobalStorage.getInstance().addValue("isLaserPurchased",TowerEngine.isLaserPurchased);
    		GlobalStorage.getInstance().addValue("isFacebookLevelsUnlcoked",GallaryScreen.isFacebookLevelsUnlcoked);
    		GlobalStorage.getInstance().addValue("isPurchasedLevelsUnlcoked",GallaryScreen.isPurchasedLevelsUnlcoked);
    		GlobalStorage.getInstance().addValue("SHOP_CURRENT_COINS", ShopConstance.SHOP_CURRENT_XP);
    		GlobalStorage.getInstance().addValue("figthterHelpShown",FighterMinesWeaponPopup.figthterHelpShown);
    		GlobalStorage.getInstance().addValue("minesHelp1Shown",FighterMinesWeaponPopup.minesHelp1Shown);
    		GlobalStorage.getInstance().addValue("minesHelp2Shown",FighterMinesWeaponPopup.minesHelp2Shown);
			GlobalStorage.getInstance().addValue("goldCoinsPurchaseHelpShown",PopupManager.goldCoinsPurchaseHelpShown);
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }

    /****** Billing**********/
    @Override
    public void currencyReceived(int newCurrency) {
		// Adds the amount to the running XP total and saves it at once, so a purchase or reward
		// survives a restart.
		ShopConstance.SHOP_CURRENT_XP += newCurrency;
		
		saveRMS(0);
		// The shop UI is rebuilt and reset to its main state only when the shop exists and its
		// first container is built; otherwise only the stored total changes.
		if(ShopManager.getInstance() != null
				&&  ShopManager.getContainers()[0] != null ) {
			ShopManager.getInstance().prepareUI();
			ShopManager.setShopState(ShopManager.MAIN_SHOP_STATE);
		}
	}
    @Override
    public void onBackPressed() {
		// Branches are tried in order and only the first match acts, so canvas screens such as the
		// menu and the shop take precedence over engine states.
		if (TowerCanvas.getInstance().getCanvasGameState() == Constants.MENU_STATE) {
		    SoundManager.getInstance().stopSound();
		    // From the main menu, sound is stopped before the rate-us-and-exit flow starts.
		    TowerCanvas.getInstance().rateUsAndExit();
		} else if (TowerCanvas.getInstance().getCanvasGameState() == Constants.SHOP_STATE) {
		    ShopManager.getInstance().onBackKeyPressed();
		} else if (TowerEngine.getEngineState() == Constants.INGAME_POPUP_STATE) {
		    // An in-game popup takes the back key before the credits, challenges and pause checks
		    // are reached.
		    PopupManager.getInstance().onBackKeypresses();
		} else if (TowerCanvas.getInstance().getCanvasGameState() == Constants.CREADITS_STATE) {
		    TowerCanvas.getInstance().setCanvasGameState(Constants.MENU_LOADING_STATE);
		} else if (TowerCanvas.getInstance().getCanvasGameState() == Constants.CHELLENGES_MENU_STATE) {
		    TowerCanvas.getInstance().setCanvasGameState(Constants.MENU_STATE);
		} else if (TowerCanvas.getInstance().getCanvasGameState() == Constants.INGAME_PAUSE_MENU) {
		    // Leaving the pause menu restarts the music only when sound is on.
		    if (!SoundManager.getInstance().isSoundOff
			    && TowerCanvas.getInstance().getCanvasGameState() != Constants.LOGO_STATE
			    && TowerCanvas.getInstance().getCanvasGameState() != Constants.SPLASH_SCREEN_STATE) {
			SoundManager.getInstance().specialPlay(SoundManager.SOUND_TOWER_MUSIC, true);
		    }
		    TowerCanvas.getInstance().setCanvasGameState(Constants.INGAME_STATE);
		} else if (TowerEngine.getEngineState() == Constants.INGAME_PLAYING_STATE
			|| TowerEngine.getEngineState() == Constants.INGAME_WEAPON_PLANTING_STATE
			|| TowerEngine.getEngineState() == Constants.INGAME_WEAPON_POPUP_STATE
			|| TowerEngine.getEngineState() == Constants.INGAME_WEAPON_UPGRADE_POPUP
			|| TowerEngine.getEngineState() == Constants.INGAME_WAVE_COMING
			|| TowerEngine.getEngineState() == Constants.INGAME_HELP_FIGHTER_STATE
			|| TowerEngine.getEngineState() == Constants.INGAME_HELP_MINES_STATE
			|| TowerEngine.getEngineState() == Constants.INGAME_HELP_FIGHTER_STATE) {
		    // Any listed play, placement, popup or help engine state pauses the game, with sound
		    // stopped first.
		    SoundManager.getInstance().stopSound();
		    TowerCanvas.getInstance().setCanvasGameState(Constants.INGAME_PAUSE_MENU);
		}
	}
    
    @Override
	public void itemPurchaseSuccess(String sku) {
    	System.out.println("iteam purcahse Sucess...... ");
    	Log.v("Billing", "itemPurchaseSuccess :"+sku );
    	// getSKUIndex gives the purchased item's index. Index 0 records premium as the string
    	// "true", while 1 to 5 credit XP. The premium check stands apart from the else-if chain
    	// below, which starts at 1.
    	if(getSKUIndex(sku) == 0){
    		if( GlobalStorage.getInstance() != null ){
    			 GlobalStorage.getInstance().addValue("premium", "true");
    		}
    		showToast((String)LocalizationManager.getInstance().getVector().elementAt(90));
    	}
    	if(getSKUIndex(sku) == 1){
    		// Indices 1 and 2 both credit 1000. As an example, index 3 adds 3500 to
    		// SHOP_CURRENT_XP through currencyReceived, which also saves it.
    		currencyReceived(1000);
    		showToast((String)LocalizationManager.getInstance().getVector().elementAt(91));
    	}
    	else if(getSKUIndex(sku) == 2){
			currencyReceived(1000);
			// Falls back to a fixed English message when the localization vector is missing.
			showToast(LocalizationManager.getInstance().getVector()!=null?(String)LocalizationManager.getInstance().getVector().elementAt(91):"Thanks for purchasing XP1000");
		}
		else if(getSKUIndex(sku) == 3){
			currencyReceived(3500);
			showToast(LocalizationManager.getInstance().getVector()!=null?(String)LocalizationManager.getInstance().getVector().elementAt(91):"Thanks for purchasing XP3500");
		}
		else if(getSKUIndex(sku) == 4){
			currencyReceived(8000);
			showToast(LocalizationManager.getInstance().getVector()!=null?(String)LocalizationManager.getInstance().getVector().elementAt(91):"Thanks for purchasing XP8000");
		}
		else if(getSKUIndex(sku) == 5){
			currencyReceived(15000);
			showToast(LocalizationManager.getInstance().getVector()!=null?(String)LocalizationManager.getInstance().getVector().elementAt(91):"Thanks for purchasing XP15000");
		}
    
	}

	@Override
	public void itemPurchaseFailed() {
		System.out.println("iteam purcahse Failed...... ");
	}

	@Override
	public AppOnBillingActivity.CatalogEntry[] initCatalog() {
		// Positions match the index branches in itemPurchaseSuccess: entry 0 is the managed
		// ad-free item, and entries 1 to 5 are unmanaged packs whose titles name the XP credited
		// there.
		return new AppOnBillingActivity.CatalogEntry[] {
	    		new AppOnBillingActivity.CatalogEntry("com.garlevel.defendthebunker2.addfree", "Go Ad Free", AppOnBillingActivity.Managed.MANAGED),//premium
	    		new AppOnBillingActivity.CatalogEntry("com.garlevel.defendthebunker2.pack1", "Get 1000 XP", AppOnBillingActivity.Managed.UNMANAGED),
				new AppOnBillingActivity.CatalogEntry("com.garlevel.defendthebunker2.pack1", "Get 1000 XP", AppOnBillingActivity.Managed.UNMANAGED),
				new AppOnBillingActivity.CatalogEntry("com.garlevel.defendthebunker2.pack2", "Get 3500 XP", AppOnBillingActivity.Managed.UNMANAGED),
				new AppOnBillingActivity.CatalogEntry("com.garlevel.defendthebunker2.pack3", "Get 8000 XP", AppOnBillingActivity.Managed.UNMANAGED),
				new AppOnBillingActivity.CatalogEntry("com.garlevel.defendthebunker2.pack4", "Get 15000 XP", AppOnBillingActivity.Managed.UNMANAGED),
	    };
	}

	public void itemPurchasedSearchComplete() {
		System.out.println("iteam purcahse complete...... ");
	}
	
	
	/**
	 * Returns true when the mobile or wifi network is connected or connecting, using the shared
	 * activity instance as the context.
	 */
	public static final boolean checkInternetConnection(){
        
        ConnectivityManager conMgr = (ConnectivityManager)TowerDefenderMidlet.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // a device without a mobile radio or without wifi has no info for it
        NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo   = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Missing network info is mapped to UNKNOWN, which counts as not connected.
        NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.UNKNOWN;
        NetworkInfo.State wifiState    = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.UNKNOWN;
        if ((mobileState == NetworkInfo.State.CONNECTED)
                || (mobileState == NetworkInfo.State.CONNECTING)
                || (wifiState == NetworkInfo.State.CONNECTED)
                || (wifiState == NetworkInfo.State.CONNECTING)) 
        {
            return true;// Internet Available
        }
        return false;
    }

	/**
	 * Empty lifecycle hooks: pausing and starting the app take no action here.
	 */
	public void pauseApp() {
	}

	public void startApp() {
	}

	@Override
	public void rewardCoins() {
		// Each rewarded-video completion pays out through the tiered logic in giveReward.
		giveReward();
	}
	
	@Override
	public void showReward(int rewardDay) {
		System.out.println("dayuyyyyyyyyyyyyyyyyyy : "+rewardDay);
		// Stored for the canvas to read; nothing else is done with the day here.
		TowerCanvas.rewardDay = rewardDay;
	}
	
	 /**
	  * Decides the reward period, picks a tier, credits the XP and posts a congratulation dialog.
	  * Traced from a fresh install: no stored time starts a new day and the counter is set to 1.
	  * The first video pays 50 and stores 2, the second pays 20 and stores 3, and later videos pay
	  * 10 without updating the stored counter.
	  */
	 private void giveReward() {
			
			// The period is decided once per instance, so later calls reuse dayStartedAgain even
			// if four hours pass in the meantime.
			if (!timeInit) {
				Object object = null;
				if (GlobalStorage.getInstance()
						.getValue("lastrewardtime") != null) {
					object = GlobalStorage.getInstance().getValue(
							"lastrewardtime");
				}

				// A new reward "day" starts once 4 hours have passed since the last one
				if (object != null) {
					// The stored time must be a Long. It marks the start of the current day rather
					// than the last reward, because it is only rewritten when a new day begins.
					// The window is 14,400,000 ms.
					long time = (Long) object;
					if (System.currentTimeMillis() - time > (1000 * 60 * 60 * 4)) {
						dayStartedAgain = true;
						GlobalStorage.getInstance().addValue("lastrewardtime",
								System.currentTimeMillis());
						// the new day begins again at the first tier
						GlobalStorage.getInstance().addValue("rewardVideoCounter", 1);
					} else {
						// Within the window no new day begins, so rewards pay the lowest tier.
						// With the counter field at its initial 1, the else branch below pays 10.
						dayStartedAgain = false;
					}
					timeInit = true;

				} else {
					// No stored time means there is no earlier day, so one starts now.
					dayStartedAgain = true;
					timeInit = true;
					GlobalStorage.getInstance().addValue("lastrewardtime",
							System.currentTimeMillis());
				}
			}

			if (dayStartedAgain) {
				int counter = 0;
				// Reloaded on each call during a new day, so the stored counter, not the field,
				// picks the tier.
				if (GlobalStorage.getInstance().getValue("rewardVideoCounter") != null) {
					counter = (Integer) GlobalStorage.getInstance().getValue(
							"rewardVideoCounter");
				}
				System.out.println("rewardVideoCounter========= " + counter);
				// A missing, 0 or 1 counter resets to tier 1; larger stored values are kept.
				if (counter > 1) {
					rewardVideoCOunter = counter;
				} else {
					GlobalStorage.getInstance().addValue("rewardVideoCounter", 1);
					rewardVideoCOunter = 1;
				}

			}

			// Only the first two tiers write the advanced counter back. The 10-XP branch advances
			// the field alone, so the stored value stays at 3 and later calls keep paying 10.
			if (rewardVideoCOunter == 1 && dayStartedAgain) {
				currency = 50;
				rewardVideoCOunter++;
				GlobalStorage.getInstance().addValue("rewardVideoCounter",
						rewardVideoCOunter);
			} else if (rewardVideoCOunter == 2 && dayStartedAgain) {
				currency = 20;
				rewardVideoCOunter++;
				GlobalStorage.getInstance().addValue("rewardVideoCounter",
						rewardVideoCOunter);

			} else {
				currency = 10;
				rewardVideoCOunter++;

			}

			currencyReceived(currency);
			System.out.println("Currency recived===================" + currency);

			// The dialog is built on the handler's thread and reads the currency field when it
			// runs, so a reward granted before it runs changes the amount shown.
			handler.post(new Runnable() {

				@Override
				public void run() {
					new AlertDialog.Builder(GameActivity.getInstance())
							.setTitle("Congratulations!")
							.setMessage("You got " + currency + " XP.")
							.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create().show();
				}
			});

		}

	/**
	 * No action is taken on these ad callbacks.
	 */
	@Override
	public void adAvailable() {
	}

	@Override
	public void nothingRetured() {
	}

}
