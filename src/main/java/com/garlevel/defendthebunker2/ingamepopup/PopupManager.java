/*
 * Chooses which in-game popup is active and sends painting, pointer input and back handling to it.
 * An int state picks between the exchange popup and a help mode that draws a hand animation.
 * loadRes loads GoldCoinsPurchase, stores its container and selects the exchange popup. Closing
 * the popup changes TowerEngine's engine state rather than the state held here.
 */
package com.garlevel.defendthebunker2.ingamepopup;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.view.TopHud;
import com.garlevel.gtantra.GAnim;
import com.garlevel.miniframework.ScrollableContainer;

public class PopupManager {

    /**
     * These values are both state codes and indexes into containers.
     */
    public static final int POPUP_GOLD_COINS_PURCHASE = 0;
    public static final int POPUP_GOLD_COINS_PURCHASE_HELP = 1;
   
    
    private ScrollableContainer[] containers;
    private GAnim gAnimHandUp;

    /**
     * Screen position of the help hand. It is set from outside through the setters before the help
     * state is painted.
     */
    private int helpUpHandX;
    private int helpUpHandY;

    private int state;
    private static PopupManager instance;
 
    public static boolean goldCoinsPurchaseHelpShown = true;
 
    private PopupManager() {

    }

    public static PopupManager getInstance() {
	if (instance == null) {
	    instance = new PopupManager();
	}
	return instance;
    }

    public void loadRes() {

	// Holds one slot, filled with the exchange popup's container.
	containers = new ScrollableContainer[1];
	GoldCoinsPurchase.getInstance().loadRes();
	containers[POPUP_GOLD_COINS_PURCHASE] = GoldCoinsPurchase.getInstance().getContainer();
	

	// loadRes always leaves the manager on the exchange popup, whatever state it had before.
	setState(POPUP_GOLD_COINS_PURCHASE);
	
	

	// The hand animation uses the engine's GTantra, so TowerEngine must already have loaded it.
	gAnimHandUp = new GAnim(TowerEngine.getInstance().getgTantraWaveVehicals(),
			Constants.ANIM_ID_HELP_HAND_UP);

    }

    public void unload() {

    }

    public void update() {
    }

    public void paint(Canvas canvas, Paint paint) {
    	
    	 
	switch (getState()) {
	case POPUP_GOLD_COINS_PURCHASE:
	    GoldCoinsPurchase.getInstance().paint(canvas, paint);
	    break;
	case POPUP_GOLD_COINS_PURCHASE_HELP:
	    // In help mode only the hand is drawn here.
	    gAnimHandUp.renderSpecial(canvas, helpUpHandX, helpUpHandY, 0, true, paint);
	    break;
	}

    }

    public void pointerPressed(int x, int y) {
	switch (getState()) {
	case POPUP_GOLD_COINS_PURCHASE:
	    GoldCoinsPurchase.getInstance().pointerPressed(x, y);
	    break;
    case POPUP_GOLD_COINS_PURCHASE_HELP:
    	// In help mode, touches go to TopHud rather than to a container.
    	TopHud.getInstance().pointerPressed(x, y);
    break;    
	}
    }

    public void pointerReleased(int x, int y) {
	switch (getState()) {
	case POPUP_GOLD_COINS_PURCHASE:
	    GoldCoinsPurchase.getInstance().pointerReleased(x, y);
	    break;
 case POPUP_GOLD_COINS_PURCHASE_HELP:
 	TopHud.getInstance().pointerReleased(x, y);
 break;
	}
    }

    public void pointerDragged(int x, int y) {
	switch (getState()) {
	case POPUP_GOLD_COINS_PURCHASE:
	    GoldCoinsPurchase.getInstance().pointerDragged(x, y);
	    break;
        case POPUP_GOLD_COINS_PURCHASE_HELP:
    	TopHud.getInstance().pointerDragged(x, y);
    break;    
	}
    }

    public void setState(int state) {
    	this.state = state;
    }

    public int getState() {
    	return state;
    }

    
    /**
     * Only the exchange state reacts. In help mode, back does nothing here.
     */
    public void onBackKeypresses() {
    	switch (getState()) {
    	case POPUP_GOLD_COINS_PURCHASE:
    		// If the engine came from level loading, another popup or the weapon upgrade popup, it
    		// goes to playing instead of returning to that state. Otherwise it returns to whatever
    		// state came before.
    		if (TowerEngine.getEnginePreviousState() == Constants.INGAME_LEVEL_LOADING ||
    				TowerEngine.getEnginePreviousState() == Constants.INGAME_POPUP_STATE ||
    				TowerEngine.getEnginePreviousState() == Constants.INGAME_WEAPON_UPGRADE_POPUP) {
				TowerEngine.setEngineState(Constants.INGAME_PLAYING_STATE);
			} else {
			TowerEngine.setEngineState(TowerEngine.getEnginePreviousState());
			} 
    		break;
		}
    }
    
    public void setHelpUpHandX(int helpUpHandX) {
	this.helpUpHandX = helpUpHandX;
    }

    public void setHelpUpHandY(int helpUpHandY) {
	this.helpUpHandY = helpUpHandY;
    }

    

}
