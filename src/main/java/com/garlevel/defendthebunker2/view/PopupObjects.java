/*
 * Represents one weapon entry in the weapon popup. It draws the weapon's frame, the lock icon and
 * the cost label, and decides whether the weapon can be chosen. Availability drives the choice
 * between the active and inactive frame. Laser depends on TowerEngine.isLaserPurchased. Fighter
 * and mines are checked against the static ShopConstance.SHOP_CURRENT_XP with thresholds 700 and
 * 250. Every other weapon is compared with engine money. Two cost renderers exist: a general one
 * that skips fighter and mines, and one that also draws the fixed 700 and 250 labels for those
 * two.
 */
package com.garlevel.defendthebunker2.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.Resources;
import com.garlevel.gtantra.GTantra;
import com.garlevel.inventrylayer.custom.ShopConstance;
import com.garlevel.localization.LocalizationManager;

public class PopupObjects {
    private int activeWeaponFrameID;

    private int inActiveweaponFrameID;
    private int weaponCost;
    private int weaponID;
    private GTantra gTantraPopup;

    /**
     * Set to the creation time in milliseconds. Callers may reset it through setHoldTime.
     */
    private long holdTime;

    public PopupObjects ( GTantra gTantra,int activeWeaponFrameID, int inActiveweaponFrameID, int weaponCost,
	    int weaponID) {
    	this.gTantraPopup = gTantra;
    	this.activeWeaponFrameID = activeWeaponFrameID;
    	this.inActiveweaponFrameID = inActiveweaponFrameID;
    	this.weaponCost = weaponCost;
    	this.weaponID = weaponID;
    	
    	holdTime = System.currentTimeMillis();
    }

    /**
     * The frame is drawn with its top-left corner at x,y, and the lock overlay is positioned
     * relative to that point.
     */
    public void paintWeapon(Canvas canvas, int x, int y, Paint paint) {

	//paintBackground
	if (isWeaponAvailable()) {
		gTantraPopup.DrawFrame(canvas, activeWeaponFrameID, x, y, 0);
	} else {
		gTantraPopup.DrawFrame(canvas, inActiveweaponFrameID, x, y, 0);
	}
	
		
	Paint alphaPaint = new Paint();
	
	 // Only the laser can be locked. The lock is centred on the active frame even when the
	 // inactive frame was drawn.
	 if(!TowerEngine.isLaserPurchased && weaponID == Constants.WEAPON_ID_LASER){
	    	  // Centring offset: half the frame minus half the image. For example, a 100 px frame
	    	  // and a 40 px icon give 50 - 20 = 30.
	    	  int levelLockedXOFFSET = (gTantraPopup.getFrameWidth(activeWeaponFrameID)>>1) - (Constants.IMG_LEVEL_LOCKED.getWidth()>>1);
			int levelLockedYOFFSET = (gTantraPopup.getFrameHeight(activeWeaponFrameID)>>1) - (Constants.IMG_LEVEL_LOCKED.getHeight()>>1);
			
			canvas.drawBitmap(Constants.IMG_LEVEL_LOCKED.getImage(), x + levelLockedXOFFSET, y + levelLockedYOFFSET, alphaPaint);
	      } 
    }

    /**
     * Only x, y and paint affect the output. The padding and gap arguments are not read.
     */
    public void renderCostText(Canvas canvas, int x, int y, int leftPad,
	    int rightPad, int topPad, int bottomPad, int gapX, int gapY, Paint paint) {

	// Draws nothing for cost -1 or for fighter and mines. Those two are handled by
	// renderCostTextFighterMines.
	if (weaponCost != -1 && weaponID != Constants.WEAPON_ID_FIGHTER && weaponID != Constants.WEAPON_ID_MINES) {
	    //textbox Y Cordinate
	    
	    int textY = gTantraPopup.getFrameHeight(activeWeaponFrameID) - (gTantraPopup.getFrameHeight(Constants.POPUP_WEAPON_TEXT_BOX_FRAME_ID)>>1) + y
	    		- (Constants.FONT_SELL_POPUP_MONEY.getCharHeight('1')>>1);
	    
	    // Frame 44's width is the box the text is centred in.
	    int textBoxX = gTantraPopup.getFrameWidth(44);
	    
	    
	    // Measures the prefix and the cost together, plus 3 px, to match the 3 px gap used when
	    // the two parts are drawn separately.
	    int moneyValueWidth = Constants.FONT_SELL_POPUP_MONEY.getStringWidth((String) LocalizationManager.getInstance().getVector().elementAt(111)+weaponCost)+3;
	    
	    // For example, a box 80 px wide and a measured width of 40 px give x + 40 - 20 = x + 20.
	    int weaponCostTxtr_X =  x +((textBoxX >> 1) - (moneyValueWidth >> 1));
	    
	    Constants.FONT_SELL_POPUP_MONEY.drawString(canvas, "" + (String) LocalizationManager.getInstance().getVector().elementAt(111)
		    , weaponCostTxtr_X, textY, 0, paint);
	    
	    // The cost number starts just after the prefix, plus the same 3 px gap.
	    Constants.FONT_SELL_POPUP_MONEY.drawString(canvas, "" + weaponCost
			    ,  weaponCostTxtr_X+Constants.FONT_SELL_POPUP_MONEY.getStringWidth(""+(String) LocalizationManager.getInstance().getVector().elementAt(111)) + 3, textY, 0, paint);
	    
	  
	} 

    }
    
    /**
     * Covers all weapon types. Cost -1 draws nothing.
     */
    public void renderCostTextFighterMines(Canvas canvas, int x, int y, Paint paint) {
    	// Places the text box at the bottom of the active frame, then centres the font height in
    	// frame 44's height.
    	int textY = y + (gTantraPopup.getFrameHeight(activeWeaponFrameID) - gTantraPopup.getFrameHeight(Constants.POPUP_WEAPON_TEXT_BOX_FRAME_ID))
		+ ((gTantraPopup.getFrameHeight(44)>>1) - (Constants.FONT_SELL_POPUP_MONEY.getFontHeight()>>1));
    	// For ordinary weapons, the prefix and cost are drawn as one string centred in the box.
    	if(weaponCost != -1 && weaponID != Constants.WEAPON_ID_FIGHTER && weaponID != Constants.WEAPON_ID_MINES){
    		String costText = (String)LocalizationManager.getInstance().getVector().elementAt(111)  + weaponCost;
    		Constants.FONT_SELL_POPUP_MONEY.drawString(canvas,
    				costText
    				,x + ((gTantraPopup.getFrameWidth(44)>>1) 
    						- (Constants.FONT_SELL_POPUP_MONEY.getStringWidth(costText)>>1)),
    				textY, 0, paint);
    		
    	}else if(weaponCost != -1 && weaponID == Constants.WEAPON_ID_FIGHTER){
    		
    		// Only fighter reaches this branch. The fixed 700 matches its threshold in
    		// isWeaponAvailable.
    		if(Constants.TILE_SIZES[Resources.resValue] != 80){
    			int textBoxX = gTantraPopup.getFrameWidth(44);
        		// Measured as number plus suffix plus 3 px, matching the 3 px gap between the two
        		// drawn parts.
        		String costText = 700+""+(String) LocalizationManager.getInstance().getVector().elementAt(104);
        		int sorceryWidth = Constants.FONT_SELL_POPUP_MONEY.getStringWidth(costText)+3;
        		
        		int weaponCostTxtr_X =  x +((textBoxX >> 1) - (sorceryWidth >> 1));
        		String value = 700+"";
        		Constants.FONT_SELL_POPUP_MONEY.drawString(canvas,value
        				,weaponCostTxtr_X ,textY, 0, paint);
        		
        		Constants.FONT_SELL_POPUP_MONEY.drawString(canvas,
        				""+(String) LocalizationManager.getInstance().getVector().elementAt(104)
        				,weaponCostTxtr_X +Constants.FONT_SELL_POPUP_MONEY.getStringWidth(value)+3,textY, 0, paint);
        				
        		
        		
    		}else{
    			// Same layout as above for the tile size 80 setting, except for the half-character
    			// shift below.
    			int textBoxX = gTantraPopup.getFrameWidth(44);
        		String costText = 700+""+(String) LocalizationManager.getInstance().getVector().elementAt(104);
        		int sorceryWidth = Constants.FONT_SELL_POPUP_MONEY.getStringWidth(costText)+3;
        		// shifted right by half a digit width
        		int weaponCostTxtr_X =  x +(Constants.FONT_SELL_POPUP_MONEY.getCharWidth('1')>>1)+((textBoxX >> 1) - (sorceryWidth >> 1));
        		String value = 700+"";
        		Constants.FONT_SELL_POPUP_MONEY.drawString(canvas,value, weaponCostTxtr_X ,textY, 0, paint);
        	    
        		Constants.FONT_SELL_POPUP_MONEY.drawString(canvas,
        				""+(String) LocalizationManager.getInstance().getVector().elementAt(104)
        				,weaponCostTxtr_X +Constants.FONT_SELL_POPUP_MONEY.getStringWidth(""+700)+3,textY, 0, paint);	
        				
        		
    		}
    		
    	}else if(weaponCost != -1){
    		
    		

    		// Only mines reach here, because the first branch took every other weapon and the
    		// second took fighter. 250 matches the mines threshold.
    		int textBoxX = gTantraPopup.getFrameWidth(44);
    		String costText = 250+""+(String) LocalizationManager.getInstance().getVector().elementAt(104);
    		int sorceryWidth = Constants.FONT_SELL_POPUP_MONEY.getStringWidth(costText)+3;
    		
    		int weaponCostTxtr_X =  x +((textBoxX >> 1) - (sorceryWidth >> 1));
    		Constants.FONT_SELL_POPUP_MONEY.drawString(canvas,
    				250+""
    				, weaponCostTxtr_X,textY, 0, paint);
    		
    		
    		
    		Constants.FONT_SELL_POPUP_MONEY.drawString(canvas,
    				""+(String) LocalizationManager.getInstance().getVector().elementAt(104)
    				,weaponCostTxtr_X +Constants.FONT_SELL_POPUP_MONEY.getStringWidth(""+250)+3,textY, 0, paint);
    		
    	}

        }

    /**
     * Laser is checked first, so an unpurchased laser is unavailable whatever its cost.
     */
    public boolean isWeaponAvailable(){
    	
    	//Laser not PurchaseD Case
    	if(weaponID == Constants.WEAPON_ID_LASER && !TowerEngine.isLaserPurchased){  
			return false;
		
		}else{
			
			//weapons paid with sorcery
			if(weaponID== Constants.WEAPON_ID_FIGHTER || weaponID== Constants.WEAPON_ID_MINES ){
				
				// Fighter needs SHOP_CURRENT_XP of at least 700, and mines needs at least 250.
				// Both thresholds are inclusive.
				if(weaponID== Constants.WEAPON_ID_FIGHTER && ShopConstance.SHOP_CURRENT_XP>=700){       //of 700
					return true;
					
				}else if(weaponID== Constants.WEAPON_ID_MINES && ShopConstance.SHOP_CURRENT_XP>=250){//of 250
					
					return true;
				}else{
					return false;
				}
			//Other Cases	
			}else{     
				// Every other weapon is available when engine money is at least weaponCost. For
				// example, money 150 and cost 150 returns true.
				if((TowerEngine.getInstance().getMoney() >= weaponCost)){  //For coins
					return true;				
				}else{
					return false;	
				}	
			}			
		}
		
	}

    public int getWeaponID() {
	return weaponID;
    }

    public int getWeaponCost() {
	return weaponCost;
    }

    public long getHoldTime() {
        return holdTime;
    }

    public void setHoldTime(long holdTime) {
        this.holdTime = holdTime;
    }
    public GTantra getgTantraPopup() {
        return gTantraPopup;
    }
    
    public int getActiveWeaponFrameID() {
        return activeWeaponFrameID;
    }
}
