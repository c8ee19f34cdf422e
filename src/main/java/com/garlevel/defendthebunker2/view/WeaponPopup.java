/*
 * Builds, paints and drives a bottom-of-screen strip of weapon icons: entry 0 is a back button and
 * the others are weapons the player can place. The fill methods rebuild poupVector and compute
 * popupWidth, popupHeight and maxPopupWeapon, so one of them must run before painting or touch
 * handling, which both read those values. Touch releases are turned into a selected index and then
 * passed to keyPressed with Integer.MAX_VALUE and an action, so touch and keys share one path.
 * That path uses buyWeapon to check cost and moves TowerEngine to its next state. Help frames,
 * strings, damage and range tables are held here for other callers through getters.
 */
package com.garlevel.defendthebunker2.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.Util;
import com.garlevel.defendthebunker2.view.Weapon.BomTowerWeapon;
import com.garlevel.defendthebunker2.view.Weapon.MinesWeapon;
import com.garlevel.defendthebunker2.view.Weapon.Weapon;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;
import com.garlevel.inventrylayer.custom.Shop;
import com.garlevel.inventrylayer.custom.ShopConstance;
import com.garlevel.inventrylayer.custom.ShopManager;
import com.garlevel.localization.LocalizationManager;

import java.util.Vector;

public class WeaponPopup {

	
	/**
	 * Highest weapon count minus one seen by fillWeaponPopup; it is static, so it carries across
	 * popup instances and is only raised, which triggers TowerEngine.isWeaponPopupHelp once per
	 * newly unlocked weapon.
	 */
	public static int lastAvailableWeapon = 0;
	
	/**
	 * Holds PopupObjects; after either fill method, index 0 is the back button (weapon id and cost
	 * -1), and a position in this vector is what iteamSelectedIndex refers to.
	 */
	private Vector poupVector = new Vector();
	
	/**
	 * Set by the fill methods; paint and getMmgIconX clamp it to SCREEN_WIDTH when the strip is
	 * wider than the screen.
	 */
	private int popupWidth;
	private int popupHeight;
	
	private final int FRAME_ID_WEAPON_FIGHTER = 36 ;
	private final int FRAME_ID_WEAPON_MINES = 37;
	/**
	 * Position in poupVector; 0 means the back button, and keyPressed keeps it between 0 and size
	 * minus 1.
	 */
	private int iteamSelectedIndex;
	private static final int WEAPON_POPUP_WEAPON = 0;
	private static final int WEAPON_POPUP_MINES = 0;
	/**
	 * The last two entries are the fighter and mines frame ids declared above.
	 */
	public int weaponHelpFrameID[] = { 30, 31, 32,34, 35 ,33 ,FRAME_ID_WEAPON_FIGHTER, FRAME_ID_WEAPON_MINES};
	/**
	 * Read from the localization Vector when the object is built, so those strings must already be
	 * loaded; Vector.elementAt throws ArrayIndexOutOfBoundsException for a missing index.
	 */
	public String weaponHelpString[] = { (String) LocalizationManager.getInstance().getVector().elementAt(76),
			(String) LocalizationManager.getInstance().getVector().elementAt(77),
			(String) LocalizationManager.getInstance().getVector().elementAt(78),
			(String) LocalizationManager.getInstance().getVector().elementAt(79),
			(String) LocalizationManager.getInstance().getVector().elementAt(80),
			(String) LocalizationManager.getInstance().getVector().elementAt(81),
			(String) LocalizationManager.getInstance().getVector().elementAt(82),
			(String) LocalizationManager.getInstance().getVector().elementAt(83),
			};
	private boolean isWeaponHelpShown[] = { false, false, false, false, false, false };

	/**
	 * Taken in the order listed, so entry 5 reads index 51 and entry 6 reads index 50.
	 */
	private String titleStrings[] = {(String) LocalizationManager.getInstance().getVector().elementAt(46), 
			(String) LocalizationManager.getInstance().getVector().elementAt(21), 
			(String) LocalizationManager.getInstance().getVector().elementAt(47),
			(String) LocalizationManager.getInstance().getVector().elementAt(48), 
			(String) LocalizationManager.getInstance().getVector().elementAt(49), 
			(String) LocalizationManager.getInstance().getVector().elementAt(51),
			(String) LocalizationManager.getInstance().getVector().elementAt(50),
			(String) LocalizationManager.getInstance().getVector().elementAt(52)};
	
	/**
	 * Count of icons that fit across the screen, derived in the fill methods; when poupVector is
	 * larger, paint draws scroll arrows and shows only a window of entries.
	 */
	private int maxPopupWeapon;
	
	protected final int textX;
	protected final int textY;
	
	protected final int timeSpanX;
	protected final int timeSpanY;
	
	private final int timeSpanWidth;
	protected final int timeSpanHeight;
	
	private final GTantra gTantraPopup;
	
	private GAnim gAnimHighlightedTile;
	
	
	/**
	 * Static, so every WeaponPopup shares one state value.
	 */
	private static int weaponPopupState;
	private GAnim gAnimRightHand;
	
	/**
	 * Eight entries, matching range and the eight help frame ids.
	 */
	private int damage[] = { 92000,00,550000,BomTowerWeapon.DAMAGE_RATING_OF_TOWER,350000,350000,350000,350000 };
	
	private int maxDamage = BomTowerWeapon.DAMAGE_RATING_OF_TOWER;
	
	private int range[] = { 200,200,200,200,250,175,250,250 };
	
	/**
	 * Equals the largest value in range.
	 */
	private int maxRange = 250;
	
	
	/**
	 * Both collision rects are read into the same array, so text offsets from rect 2 are copied
	 * out before rect 24 overwrites it with the cost time-span box.
	 */
	public WeaponPopup(GTantra gTantra) {
		gTantraPopup = gTantra;
		poupVector = new Vector();
		
		int[] rect = new int[4];
		
		gAnimHighlightedTile = new GAnim(gTantraPopup, Constants.ANIM_HIGHLIGHTED_TILE);
		gAnimRightHand = new GAnim(TowerEngine.getInstance().getgTantraWaveVehicals(), Constants.ANIM_ID_HELP_HAND_RIGHT);
		
		gTantraPopup.getCollisionRect(2, rect, 0);
		
		textX = rect[0]; 
		textY = rect[1];
		
		
		gTantraPopup.getCollisionRect(24, rect, 0);
		
		timeSpanX = rect[0];
		timeSpanY = rect[1];
		
		timeSpanWidth = rect[2];
		timeSpanHeight = rect[3];
		
		
		
	}
	
	
	
	
	public void paintWeaponPopup(Canvas canvas, Paint paint) {
		paintWeaponPopups(canvas, paint);
		
	}

	
	/**
	 * Draws nothing when poupVector holds more than TOTAL_WEAPON_COUNT entries.
	 */
	private void paintWeaponPopups(Canvas canvas, Paint paint) {
		paint.reset();
		if ( poupVector.size()<= Constants.TOTAL_WEAPON_COUNT){
			int xPos = 0;
		
			// Centers the strip; for example SCREEN_WIDTH 800 and popupWidth 480 give xPos 400
			// minus 240, so 160; a wider strip starts at 0.
			if( popupWidth > Constants.SCREEN_WIDTH ){
				popupWidth = Constants.SCREEN_WIDTH;
			} else {
				xPos = (Constants.SCREEN_WIDTH >> 1) - (popupWidth >> 1);
			}
			
		  // Top of the strip, lifted above the bottom padding by its own height.
		  int yPos = Constants.SCREEN_HEIGHT - popupHeight - Constants.WEAPON_POPUP_BOTTOM_PADDING;
		
		
		// Scrolling mode: the left arrow is inactive at index 0, and xPos is re-centered for
		// maxPopupWeapon slots each one frame plus the left padding wide.
		if (poupVector.size()  > maxPopupWeapon ) {
			if (iteamSelectedIndex == 0) {
				gTantraPopup.DrawFrame(canvas, Constants.POPUP_ARROW_LEFT_INACTIVE, 0, yPos + Constants.WEAPON_POPUP_TOP_PADDING, 6);
			} else {
				gTantraPopup.DrawFrame(canvas, Constants.POPUP_ARROW_LEFT_ACTIVE, 0, yPos + Constants.WEAPON_POPUP_TOP_PADDING, 6);
			}
			xPos = (Constants.SCREEN_WIDTH - maxPopupWeapon
					* (gTantraPopup.getFrameWidth(1) + Constants.WEAPON_POPUP_LEFT_PADDING)) >> 1;
		}

		
		for ( int index = 0; index < poupVector.size(); index++) {

			// Skips entries at or before selected minus maxPopupWeapon so the selection stays
			// visible; with maxPopupWeapon 5 and selection 6, indexes 0 and 1 are skipped and
			// drawing starts at 2.
			if (iteamSelectedIndex - maxPopupWeapon < 0 || (index > iteamSelectedIndex - maxPopupWeapon)) {
				
				((PopupObjects) (poupVector.elementAt(index))).paintWeapon(canvas, xPos, yPos + Constants.WEAPON_POPUP_TOP_PADDING, paint);
				
				if (index == iteamSelectedIndex) {
					// Entry 6 gets no selection box until the laser is purchased.
					if (index != 6 || TowerEngine.isLaserPurchased) {
						gTantraPopup.DrawFrame(canvas, Constants.POPUP_WEAPON_SELECTION_BOX, xPos, yPos + Constants.WEAPON_POPUP_TOP_PADDING, 0);
					}
				}
				
				if( Constants.TOTAL_WEAPON_COUNT > index ){
					((PopupObjects) (poupVector.elementAt(index))).renderCostText(canvas, xPos, yPos, textX, textY, timeSpanX,
							timeSpanY, timeSpanWidth, timeSpanHeight, paint);
				} 
				
				// Each icon advances by the width of frame 1.
				xPos += gTantraPopup.getFrameWidth(1);
				
				// stop once the next icon would overlap the right scroll arrow
				if (poupVector.size() > maxPopupWeapon
						&& xPos > Constants.SCREEN_WIDTH - (Constants.WEAPON_POPUP_LEFT_PADDING * 2 + gTantraPopup.getFrameWidth(1)
								+ gTantraPopup.getFrameWidth(Constants.POPUP_ARROW_RIGHT_ACTIVE))) {
					break;
				}
			}
		}
		
		
		// The right arrow is drawn inactive only when the selection is the last weapon slot,
		// TOTAL_WEAPON_COUNT minus 1.
		if (poupVector.size()  > maxPopupWeapon ) {
			int rightArrowX = Constants.SCREEN_WIDTH - (gTantraPopup.getFrameWidth(Constants.POPUP_ARROW_RIGHT_ACTIVE) + Constants.WEAPON_POPUP_LEFT_PADDING);
			if (iteamSelectedIndex != Constants.TOTAL_WEAPON_COUNT - 1) {
				gTantraPopup.DrawFrame(canvas, Constants.POPUP_ARROW_RIGHT_ACTIVE, rightArrowX, yPos + Constants.WEAPON_POPUP_TOP_PADDING, 6);
			} else {
				gTantraPopup.DrawFrame(canvas, Constants.POPUP_ARROW_RIGHT_INACTIVE, rightArrowX, yPos + Constants.WEAPON_POPUP_TOP_PADDING, 6);
			}
		}

		}
		
		
	}
	
	public void setIteamSelectedIndex(int iteamSelectedIndex) {
		this.iteamSelectedIndex = iteamSelectedIndex;
	}
	
	public int getIteamSelectedIndex() {
		return iteamSelectedIndex;
	}

	public int[] getInActiveWeaponFrameID() {
		return inActiveWeaponFrameID;
	}
	
	public Vector getPoupVector() {
		return poupVector;
	}
	public int getTimeSpanHeight() {
		return timeSpanHeight;
	}
	public int getTimeSpanWidth() {
		return timeSpanWidth;
	}

	public int getTimeSpanX() {
		return timeSpanX;
	}

	public int getTimeSpanY() {
		return timeSpanY;
	}
	public GAnim getgAnimHighlightedTile() {
		return gAnimHighlightedTile;
	}
	
	public GAnim getgAnimRightHand() {
		return gAnimRightHand;
	}
	
	/**
	 * Pixel position of the first help tile: tile size times its column, and below its row.
	 */
	public int getHighlightingTileX() {
		return (Constants.TILE_WIDTH * (Constants.FIRST_HELP_HIGHLIGHTED_TILE_COL));
	} 

	public int getHighlightingTileY() {
		return (Constants.TILE_HEIGHT * (Constants.FIRST_HELP_HIGHLIGHTED_TILE_ROW));
		 
	} 
	
	/**
	 * Ordered MMG, slower, fire blower, bom tower, laser, missile, fighter, mines; fillWeaponPopup
	 * takes the missile (slot 5) before the laser (slot 4), so the strip shows missile at entry 5
	 * and laser at entry 6.
	 */
	private int[] activeWeaponFrameID = { Constants.POPUP_WEAPON_MMG_AVAILABLE_FRAME_ID, Constants.POPUP_WEAPON_SLOWER_AVAILABLE_FRAME_ID, Constants.POPUP_WEAPON_FIRE_BLOWER_AVAILABLE_FRAME_ID, Constants.POPUP_WEAPON_BOM_TOWER_AVAILABLE_FRAME_ID, Constants.POPUP_WEAPON_LASER_AVAILABLE_FRAME_ID, Constants.POPUP_WEAPON_MISSILE_AVAILABLE_FRAME_ID, Constants.POPUP_WEAPON_FIGHTER_AVAILABLE_FRAME_ID, Constants.POPUP_WEAPON_MINES_AVAILABLE_FRAME_ID };
	private int[] inActiveWeaponFrameID = { Constants.POPUP_WEAPON_MMG_UN_AVAILABLE_FRAME_ID, Constants.POPUP_WEAPON_SLOWER_UN_AVAILABLE_FRAME_ID, Constants.POPUP_WEAPON_FIRE_BLOWER_UN_AVAILABLE_FRAME_ID, Constants.POPUP_WEAPON_BOM_TOWER_UN_AVAILABLE_FRAME_ID, Constants.POPUP_WEAPON_LASER_UN_AVAILABLE_FRAME_ID, Constants.POPUP_WEAPON_MISSILE_UN_AVAILABLE_FRAME_ID, Constants.POPUP_WEAPON_FIGHTER_UN_AVAILABLE_FRAME_ID, Constants.POPUP_WEAPON_MINES_UN_AVAILABLE_FRAME_ID };

	
	
	
	
	private final int FRAME_ID_HAND_DOWN = 20;

	
	/**
	 * With currentWeaponsAvailable n the strip gets the back button plus weapons for loop indexes
	 * 1 to n minus 1, and nothing for indexes above 6; for example n 4 gives back, MMG, slower,
	 * fire blower.
	 */
	public void fillWeaponPopup(int currentWeaponsAvailable) {
		setWeaponPopupState(WEAPON_POPUP_WEAPON);
		poupVector.removeAllElements();

		poupVector.addElement(new PopupObjects(gTantraPopup, Constants.POPUP_BACK_BUTTON, Constants.POPUP_BACK_BUTTON, -1, -1));

		for (int index = 0; index < currentWeaponsAvailable; index++) {
			if (index == 1) {
				poupVector.addElement(new PopupObjects(gTantraPopup, activeWeaponFrameID[0],
						inActiveWeaponFrameID[0], Constants.COST_GUN, Constants.WEAPON_ID_MMG));
			}
			if (index == 2) {
				poupVector.addElement(new PopupObjects(gTantraPopup, activeWeaponFrameID[1],
						inActiveWeaponFrameID[1], Constants.COST_SLOWER, Constants.WEAPON_ID_SLOWER));
			}
			if (index == 3) {
				poupVector.addElement(new PopupObjects(gTantraPopup, activeWeaponFrameID[2],
						inActiveWeaponFrameID[2], Constants.COST_FIRE_BLOWER, Constants.WEAPON_ID_FIRE_BLOWER));
			}
			if (index == 4) {
				poupVector.addElement(new PopupObjects(gTantraPopup, activeWeaponFrameID[3],
						inActiveWeaponFrameID[3], Constants.COST_BOM_TOWER, Constants.WEAPON_ID_BOM_TOWER));
			}
			if (index == 5) {
				poupVector.addElement(new PopupObjects(gTantraPopup, activeWeaponFrameID[5],
						inActiveWeaponFrameID[5], Constants.COST_MISSILE, Constants.WEAPON_ID_MISSILE_LAUNCHER));
			}
			if (index == 6) { 
				poupVector.addElement(new PopupObjects(gTantraPopup, activeWeaponFrameID[4],
						inActiveWeaponFrameID[4], Constants.COST_LASER, Constants.WEAPON_ID_LASER));
			}

		}

		
		
		// Width is entry count times frame 0 width, with no padding; maxPopupWeapon uses integer
		// division, so a partly fitting icon is not counted.
		popupWidth = poupVector.size() * gTantraPopup.getFrameWidth(0);
		popupHeight = gTantraPopup.getFrameHeight(0) + Constants.WEAPON_POPUP_TOP_PADDING * 2;
		maxPopupWeapon = Constants.SCREEN_WIDTH / gTantraPopup.getFrameWidth(0);
		// Signals help only when n minus 1 passes the stored value; for example stored 2 and n 4
		// set the help flag and store 3, and reaching TOTAL_WEAPON_COUNT minus 1 marks all weapon
		// help as done.
		if (WeaponPopup.lastAvailableWeapon < currentWeaponsAvailable-1) {
			TowerEngine.isWeaponPopupHelp = true;
			WeaponPopup.lastAvailableWeapon = currentWeaponsAvailable-1;
			if (WeaponPopup.lastAvailableWeapon == Constants.TOTAL_WEAPON_COUNT - 1) {
				TowerEngine.isAllWeaponHelpOver = true;
			}
		}

	}
	
	/**
	 * Fills back button and fighter, and adds mines only when isMinesAvailable holds; the strip is
	 * at most three entries.
	 */
	public void fillWeaponFighterAndMinesPopup(int currentWeaponsAvailable) {
		
		setWeaponPopupState(WEAPON_POPUP_WEAPON);
		poupVector.removeAllElements();
		int totalEntires;
		if(isMinesAvailable()){
			totalEntires = 3;
		 } else {
			 totalEntires = 2;
		 }

		poupVector.addElement(new PopupObjects(gTantraPopup, Constants.POPUP_BACK_BUTTON, Constants.POPUP_BACK_BUTTON, -1, -1));

		for (int index = 0; index < totalEntires; index++) {
			if (index == 1) {
				poupVector.addElement(new PopupObjects(gTantraPopup, activeWeaponFrameID[6],
						inActiveWeaponFrameID[6], Constants.COST_FIGHTER, Constants.WEAPON_ID_FIGHTER));
			}
			if (index == 2) {
				poupVector.addElement(new PopupObjects(gTantraPopup, activeWeaponFrameID[7],
						inActiveWeaponFrameID[7], Constants.COST_MINES, Constants.WEAPON_ID_MINES));
			}
			
			
		}

		popupWidth = poupVector.size() * gTantraPopup.getFrameWidth(0) + Constants.WEAPON_POPUP_LEFT_PADDING*2;
		// This width counts a left padding per entry plus two side paddings, and the slot width in
		// maxPopupWeapon adds three paddings to each frame.
		popupWidth = poupVector.size() * (gTantraPopup.getFrameWidth(0)+Constants.WEAPON_POPUP_LEFT_PADDING) + Constants.WEAPON_POPUP_LEFT_PADDING*2;
		popupHeight = gTantraPopup.getFrameHeight(0) + Constants.WEAPON_POPUP_TOP_PADDING * 2;
		maxPopupWeapon = Constants.SCREEN_WIDTH / (gTantraPopup.getFrameWidth(0)+Constants.WEAPON_POPUP_LEFT_PADDING*2+Constants.WEAPON_POPUP_LEFT_PADDING);
		

	}
	
	
	/**
	 * With isPayMoney false this is only an affordability check, which is how keyPressed calls it.
	 * Fighter needs 700 and mines 250 of ShopConstance.SHOP_CURRENT_XP, charged through
	 * ShopManager; other entries compare TowerEngine money with the entry's cost and subtract it.
	 * The selected index must be inside poupVector or elementAt throws.
	 */
	public boolean buyWeapon(boolean isPayMoney) {
		if( (((PopupObjects)poupVector.elementAt(getIteamSelectedIndex())).getWeaponID() == Constants.WEAPON_ID_FIGHTER) 
				|| (((PopupObjects)poupVector.elementAt(getIteamSelectedIndex())).getWeaponID() == Constants.WEAPON_ID_MINES)) {
			
			if( ((PopupObjects)poupVector.elementAt(getIteamSelectedIndex())).getWeaponID() == Constants.WEAPON_ID_FIGHTER ){
				if( ShopConstance.SHOP_CURRENT_XP >= 700 ){
					if(isPayMoney){
						ShopManager.getInstance().isCoinsReduce(700);	
					}
				} else {
					return false;
				}
			} else if( ((PopupObjects)poupVector.elementAt(getIteamSelectedIndex())).getWeaponID() == Constants.WEAPON_ID_MINES ){
				if( ShopConstance.SHOP_CURRENT_XP >= 250 ){
					if(isPayMoney){
						ShopManager.getInstance().isCoinsReduce(250);
					}
				} else {
					return false;
				}
			}
		} else {
			if( TowerEngine.getInstance().getMoney() >= ((PopupObjects)poupVector.elementAt(getIteamSelectedIndex())).getWeaponCost() ){
				if(isPayMoney){
					TowerEngine.getInstance().setMoney(TowerEngine.getInstance().getMoney() - ((PopupObjects)poupVector.elementAt(getIteamSelectedIndex())).getWeaponCost() );
				}
			} else {
				return false;
			}
		}
		
		return true;
	}
	
	
	/**
	 * Mines are never upgradable. Otherwise the result is true when the money covers the cost.
	 */
	public boolean isWeaponUpgradable(Weapon weapon){
		
		if( weapon instanceof MinesWeapon ){
			return false;
		}
		
		if( TowerEngine.getInstance().getMoney() >= weapon.getWeaponCost() ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * A press in any other state is also reported as handled.
	 */
	public boolean handledPointerPressedWeaponPopup(int xpos, int ypos) {
		if (getWeaponPopupState() == WEAPON_POPUP_WEAPON) {
			return pointerPressed(xpos, ypos);
		} else if (getWeaponPopupState() == WEAPON_POPUP_MINES) {
			return pointerPressed(xpos, ypos);
		}
		return true;
	}

	

	

	/**
	 * A release in any other state is reported as not handled.
	 */
	public boolean handledPointerReleasedWeaponPopup(int xpos, int ypos) {
		if (getWeaponPopupState() == WEAPON_POPUP_WEAPON) {
			return pointerReleased(xpos, ypos);
		} else if (getWeaponPopupState() == WEAPON_POPUP_MINES) {
			return pointerReleased(xpos, ypos);
		}
		return false;
	}

	public void keyPressedWeaponPopup(int keys, int action) {
		if (getWeaponPopupState() == WEAPON_POPUP_WEAPON) {
			keyPressed(keys, action);
		} else if (getWeaponPopupState() == WEAPON_POPUP_MINES) {
			keyPressed(keys, action);
		}
	}

	private boolean pointerPressed(int xpos, int ypos) {//not implemented
		return true;
	}

	/**
	 * Returns true when the release hit the popup or closed it, false when it missed the icon row.
	 */
	private boolean pointerReleased(int xpos, int ypos) {
		int yPos = Constants.SCREEN_HEIGHT - (popupHeight + Constants.WEAPON_POPUP_BOTTOM_PADDING);
		
		// A release above the strip selects the back button and fires it, which closes the popup
		// through keyPressed.
		if (yPos - Constants.WEAPON_POPUP_BOTTOM_PADDING > ypos) {
			iteamSelectedIndex = 0;
			
			keyPressedWeaponPopup(Integer.MAX_VALUE, 0);
			
			return true;
		}
		
		
		int startX = 0;
		int tempPopupWidth = poupVector.size() * gTantraPopup.getFrameWidth(0);
				// When the strip fills the screen, the left-arrow area at x 0 sends action 2 and
				// the right-arrow area near the right edge sends action 3; icons then start after
				// the left arrow and three paddings.
				if( popupWidth >= Constants.SCREEN_WIDTH ){
					int xPos = Constants.SCREEN_WIDTH - (gTantraPopup.getFrameWidth(Constants.POPUP_ARROW_RIGHT_ACTIVE) + Constants.WEAPON_POPUP_LEFT_PADDING);
		if (Util.isInRect(startX, yPos, gTantraPopup.getFrameWidth(Constants.POPUP_ARROW_RIGHT_ACTIVE) + Constants.WEAPON_POPUP_LEFT_PADDING * 2,
				popupHeight, xpos, ypos)) {
			keyPressedWeaponPopup(Integer.MAX_VALUE, 2);
			return true;	
		} else if (Util.isInRect(xPos, yPos, gTantraPopup.getFrameWidth(Constants.POPUP_ARROW_RIGHT_ACTIVE) + Constants.WEAPON_POPUP_LEFT_PADDING,
				popupHeight, xpos, ypos)) {
			keyPressedWeaponPopup(Integer.MAX_VALUE, 3);
			return true;	
		}
					startX = gTantraPopup.getFrameWidth(Constants.POPUP_ARROW_RIGHT_ACTIVE) + Constants.WEAPON_POPUP_LEFT_PADDING*3 ;
		
				} else {
					startX = (Constants.SCREEN_WIDTH >> 1) - (popupWidth >> 1);
				}
		if (Util.isInRect(startX , yPos, tempPopupWidth, popupHeight, xpos, ypos)) {
				// Slot under the finger; for example startX 160, frame width 96 and xpos 400 give
				// 240 divided by 96, slot 2.
				int touchedIndex = (xpos - startX) / gTantraPopup.getFrameWidth(0);
				if( poupVector.size() >= maxPopupWeapon-1 ){
					// When scrolled, the last visible slot holds the current selection, so slot s
					// maps to selected minus (maxPopupWeapon minus 1 minus s); with maxPopupWeapon
					// 5, selection 6 and slot 2 that is 4, matching the window paint draws.
					if (iteamSelectedIndex > maxPopupWeapon-1) {
						iteamSelectedIndex = iteamSelectedIndex - (maxPopupWeapon - 1 - touchedIndex);
					} else {
						iteamSelectedIndex = touchedIndex;
					}
				} else {
					iteamSelectedIndex = touchedIndex;
				}
				
			 // An index beyond the weapons unlocked for the current level is treated as the back
			 // button.
			 if ( iteamSelectedIndex > TowerEngine.getInstance().getWaveCreator().getWeaponsAvailabeForLevels(Constants.USER_CURRENT_LEVEL_ID) ) {
			 			iteamSelectedIndex = 0;
						keyPressedWeaponPopup(Integer.MAX_VALUE, 0);
						return true;	
					}
					
					Background.isTouchHappened = true;
					// Fires the chosen entry through the same key path.
					keyPressedWeaponPopup(Integer.MAX_VALUE, 0);
				
				return true;
			}
		
		return false;
	}

	private void keyPressed(int keys, int action) {

		if (Util.isLeftPressed(keys)) {
			if (iteamSelectedIndex > 0) {
				iteamSelectedIndex--;
			}
		}
		if (Util.isRightPressed(keys)) {
			if (iteamSelectedIndex < poupVector.size() - 1) {
				iteamSelectedIndex++;
			}
		}

		// Fire on entry 0 closes the popup, except during the fighter or mines help states.
		if (Util.isFirePressed(keys, action)) {
			if (iteamSelectedIndex == 0) {
				
				if (TowerEngine.getEngineState() == Constants.INGAME_HELP_FIGHTER_STATE
						|| TowerEngine.getEngineState() == Constants.INGAME_HELP_MINES_STATE) {
					return;
				}
				
				 // Returns to the wave-coming state only when both previous engine states were
				 // wave coming; otherwise play resumes.
				 if (TowerEngine.getPrevPrevoiusEngineState() == Constants.INGAME_WAVE_COMING
                               && TowerEngine.getEnginePreviousState() == Constants.INGAME_WAVE_COMING) {
					TowerEngine.setEngineState(Constants.INGAME_WAVE_COMING);
				} else {
					TowerEngine.setEngineState(Constants.INGAME_PLAYING_STATE);

				}
			} else if (buyWeapon(false)) {
				TowerEngine.getInstance().getBackground().createWeaponObject();

				// Entry 7 in the main strip, or entry 1 (fighter) in the fighter and mines strip,
				// switches to the air blast state.
				if ((!TowerEngine.isFighterMinesPopup && getIteamSelectedIndex() == 7)
						|| (TowerEngine.isFighterMinesPopup && getIteamSelectedIndex() == 1)) {
					TowerEngine.setEngineState(Constants.INGAME_WEAPON_AIR_BLAST);
				} else {

					// Choosing entry 6 before the laser is bought opens the shop instead of
					// placing a weapon.
					if (iteamSelectedIndex == 6 && !TowerEngine.isLaserPurchased) {

						TowerCanvas.isShopCalledFromMainMenu = false;
						com.garlevel.miniframework.Util.prepareDisplay(Shop.getInstance().getContainer());
						TowerCanvas.getInstance().setCanvasGameState(Constants.SHOP_STATE);
						return;
					}

					TowerEngine.getInstance().getBackground().getWeaponIfPalnting().updateWeapon();
					TowerEngine.getInstance().getBackground().keyPressedWeapon(Integer.MAX_VALUE, 0);
					Background.isTouchHappened = false;

					TowerEngine.setEngineState(Constants.INGAME_PLAYING_STATE);
				}
			}
		}
	}

	
	public String[] getWeaponHelpString() {
		return weaponHelpString;
	}
	
	public int getLastAvailableWeapon() {
		// Levels 0, 1, 5, 7, 9 and 11 map to fixed values 0 to 5; any other level uses
		// lastAvailableWeapon minus 1, so level 3 with a stored 4 returns 3.
		int availableWeapon = lastAvailableWeapon - 1;
		switch (Constants.USER_CURRENT_LEVEL_ID) {
			case 0:
				availableWeapon = 0;
				break;
			case 1:
				availableWeapon = 1;
				break;
			case 5:
				availableWeapon = 2;
				break;
			case 7:
				availableWeapon = 3;
				break;
			case 9:
				availableWeapon = 4;
				break;
			case 11:
				availableWeapon = 5;
				break;
		}
		
		return availableWeapon;
	}
	
	public static void setWeaponPopupState(int weaponPopupState) {
		WeaponPopup.weaponPopupState = weaponPopupState;
	}

	public static int getWeaponPopupState() {
		return weaponPopupState;
	}

	public int[] getWeaponHelpFrameID() {
		return weaponHelpFrameID;
	}
	
	
	public int[] getDamage() {
		return damage;
	}

	public int getMaxDamage() {
		return maxDamage;
	}
	public int getMaxRange() {
		return maxRange;
	}
	public int[] getRange() {
		return range;
	}
	public String[] getTitleStrings() {
		return titleStrings;
	}
	
	public boolean isFighterAvailable(){
		if( Constants.USER_CURRENT_LEVEL_ID >= 7 ){
			return true;
		}
		return false;
	}
	
	public boolean isMinesAvailable(){
		
		// Mines unlock one level after the fighter, which isFighterAvailable and
		// isMinesFighterAvailable both allow from level 7.
		if ( Constants.USER_CURRENT_LEVEL_ID >= 8){
			return true;
		}
		return false;
	}	
	public boolean isMinesFighterAvailable(){
		
		if ( Constants.USER_CURRENT_LEVEL_ID >= 7){
			return true;
		}
		return false;
	}
	
	
	/**
	 * Repeats paint's start position and adds one frame width to step past the back button to the
	 * MMG icon; it returns 0 when the strip is too long to paint, and it clamps popupWidth just as
	 * paint does.
	 */
	public int getMmgIconX() {
		
		int xPos = 0;
		if( poupVector.size()  <= Constants.TOTAL_WEAPON_COUNT ){
			
			if( popupWidth > Constants.SCREEN_WIDTH ){
				popupWidth = Constants.SCREEN_WIDTH;
			} else {
				xPos = (Constants.SCREEN_WIDTH >> 1) - (popupWidth >> 1);
			}
			
			
			if( poupVector.size()  > maxPopupWeapon ){
				xPos = (Constants.SCREEN_WIDTH - maxPopupWeapon *(gTantraPopup.getFrameWidth(1)+Constants.WEAPON_POPUP_LEFT_PADDING)) >> 1;
			}
			
			xPos += gTantraPopup.getFrameWidth(1);
		}	
		
		
		return xPos;
	}
	
	
	public int getMmgIconY() {
		
		// Strip top as paint computes it; icons are drawn WEAPON_POPUP_TOP_PADDING lower.
		return Constants.SCREEN_HEIGHT - popupHeight - Constants.WEAPON_POPUP_BOTTOM_PADDING;
	}
	
	
	public int getMmgFrameW() {

		return gTantraPopup.getFrameWidth(1);
	}
	
	public int getMmgFrameH() {

		return gTantraPopup.getFrameHeight(1);
	}
	
}
