/*
 * Shows a three-cell popup beside a placed weapon for sell, info and upgrade, drawn from frames of
 * a GTantra sheet. initPopup must run first to attach the weapon; until then painting and touch
 * handling return early and the button-position getters return -1. Keys move the selectedOption
 * index and fire applies it, while a touch release picks the index from the cell that was hit and
 * then routes through keyPressed. updatePaint, the touch handler and the getters each rebuild the
 * shared origin _x/_y from the weapon's position, and paintUpgradePopup advances _x as it draws
 * each cell.
 */
package com.garlevel.defendthebunker2.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.BinaryInsertionSort;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundController;
import com.garlevel.defendthebunker2.Utility.Util;
import com.garlevel.defendthebunker2.Utility.Utility;
import com.garlevel.defendthebunker2.view.Weapon.MissileLaunchWeapon;
import com.garlevel.defendthebunker2.view.Weapon.SlowerWeapon;
import com.garlevel.defendthebunker2.view.Weapon.Weapon;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;

public class WeaponUpgradePopup {

	// 0 = sell, 1 = info, 2 = upgrade
	private int selectedOption = 0;
	
	/**
	 * Set by initPopup; while null, drawing and touch handling return early and the button getters
	 * return -1.
	 */
	Weapon weapon;
	
	/**
	 * Height is twice the sell icon's frame height and width is three times that height, both
	 * fixed in the constructor; they drive the screen-edge placement tests.
	 */
	private int popupHeight;
	private int popupWidth;
	
	private int textX;
	private int textY;
	
	/**
	 * Filled with the width and height entries of collision rectangle 2, read in the constructor
	 * alongside textX and textY.
	 */
	private int collisionRextWidth = 0;
	private int collisionRextHeight = 0;
	
	/**
	 * Popup origin in screen pixels, rebuilt from the weapon position before each use; while
	 * painting it is stepped right one cell width at a time.
	 */
	private int _x;
	private int _y;
	
	private GTantra gTantraPopup;
	
	
	
	public WeaponUpgradePopup(GTantra tantraPopup){
		// With a sell frame height of 20, popupHeight is 40 and popupWidth is 60.
		popupHeight = tantraPopup.getFrameHeight(Constants.UPGRADE_WEAPON_POPUP_SELL_BUTTON_ACTIVE) + tantraPopup.getFrameHeight(Constants.UPGRADE_WEAPON_POPUP_SELL_BUTTON_ACTIVE);
		popupWidth = tantraPopup.getFrameHeight(Constants.UPGRADE_WEAPON_POPUP_SELL_BUTTON_ACTIVE) * 3;
		this.gTantraPopup = tantraPopup;
		int []collsionRect = new int[4];
		// Reads collision rectangle 2 into the four-slot array, whose slots are taken as x, y,
		// width and height below.
		tantraPopup.getCollisionRect(2, collsionRect, 0);
		textX = collsionRect[0];
		textY = collsionRect[1];
		collisionRextWidth = collsionRect[2];
		collisionRextHeight = collsionRect[3];
		selectedOption = 0;
	}
	
	
	public void keyPressed(int key, int gameAction) {
		// An action of Integer.MAX_VALUE is ignored outright; the touch path passes MAX_VALUE as
		// the key instead, with action 0, so it is not stopped here.
		if (gameAction == Integer.MAX_VALUE) {
			return;
		}
		// Left and right keep the index within 0..2: left only moves down from 1 or 2 and right
		// only moves up from 0 or 1, so repeated presses stop at the ends.
		if(Util.isLeftPressed(gameAction)){
			//decrease the index
			if(selectedOption == 2 || selectedOption == 1){
				selectedOption = selectedOption -1;
			}
		}
		if(Util.isRightPressed(gameAction)){
			//increase the index
			if(selectedOption == 0 || selectedOption == 1){
				selectedOption = selectedOption +1;
			}
		}
		
		if(Util.isFirePressed(key, gameAction)){
			
			switch (selectedOption) {
				case 0:{
					weponSellingProcess();
				}
					break;
				case 1:{
				}
					break;
				case 2:{
					weponUpgeadtionProcess();
				}
					break;
			}
			// After any fire the popup closes. The engine returns to the previous state unless
			// that was upgrade help, character help, planting or this popup. In that case it looks
			// one state further back, and it falls to plain play if that state is also in the same
			// set.
			if(TowerEngine.getEnginePreviousState() == Constants.INGAME_FIRST_WEAPON_UPGRADE_HELP_STATE
					|| TowerEngine.getEnginePreviousState() == Constants.INGAME_CHARACTER_HELP
					|| TowerEngine.getEnginePreviousState() == Constants.INGAME_WEAPON_PLANTING_STATE
					|| TowerEngine.getEnginePreviousState() == Constants.INGAME_WEAPON_UPGRADE_POPUP){
				if(TowerEngine.getPrevPrevoiusEngineState() == Constants.INGAME_FIRST_WEAPON_UPGRADE_HELP_STATE
						|| TowerEngine.getPrevPrevoiusEngineState() == Constants.INGAME_CHARACTER_HELP
						|| TowerEngine.getPrevPrevoiusEngineState() == Constants.INGAME_WEAPON_PLANTING_STATE
						|| TowerEngine.getPrevPrevoiusEngineState() == Constants.INGAME_WEAPON_UPGRADE_POPUP){
					TowerEngine.setEngineState(Constants.INGAME_PLAYING_STATE);
				}else{
					TowerEngine.setEngineState(TowerEngine.getPrevPrevoiusEngineState());
				}
				
			}else{
				TowerEngine.setEngineState(TowerEngine.getEnginePreviousState());
			}

		}

	
	}

	public void updatePopup() {
		
	}
	
	public void updatePaint( Canvas canvas, Paint paint) {		
		
		if(weapon == null){
			return;
		}
		
		
		// The range radar is skipped in the pause menu; it is centred on the middle of the
		// weapon's tile with a radius of half the alert diameter.
		if (TowerCanvas.getInstance().getCanvasGameState()!= Constants.INGAME_PAUSE_MENU) {
			GraphicsUtil.drawRadar(canvas, weapon.getMachineX() + (Constants.TILE_WIDTH >> 1), weapon.getMachineY() + (Constants.TILE_HEIGHT >> 1), weapon.getAlertDiameter() >> 1);
		}
		if(this.weapon.getMachineY() - (popupHeight >> 1) < 0){//above popup
			_y = this.weapon.getMachineY() + this.popupHeight + (this.popupHeight >> 2);				
		}else if(weapon.getMachineY() + (popupHeight >> 1) > Constants.SCREEN_HEIGHT){//below popup
			_y = this.weapon.getMachineY() - this.popupHeight - (this.popupHeight >> 2);
		}else{
			_y = this.weapon.getMachineY();
		}
		// If half the popup would cross the left edge, the origin moves right by a full popup
		// width; if it would cross the right edge, it moves left by one. Otherwise it stays at the
		// weapon's X.
		if(this.weapon.getMachineX() - (popupWidth >> 1)< 0){//left sided popup 
			_x = this.weapon.getMachineX() + this.popupWidth;				
		}else if(weapon.getMachineX() + (popupWidth >> 1) > Constants.SCREEN_WIDTH){//right sided popup
			_x = this.weapon.getMachineX() - this.popupWidth;
		}else{
			_x = this.weapon.getMachineX();// centered popup
		}
		// If less than one and a half popup heights remain below the weapon, the popup is lifted
		// by two heights. For example, with screen 480, popupHeight 40 and machineY 430, 50 < 60,
		// so _y becomes 350; otherwise _y is the weapon's Y.
		if ((Constants.SCREEN_HEIGHT - (this.weapon.getMachineY()))< this.popupHeight + (this.popupHeight >> 1)) {
				_y = this.weapon.getMachineY() - (this.popupHeight + this.popupHeight);
		}else{
			_y = this.weapon.getMachineY();
		}
		// Stepping back one cell width makes _x the left edge of the sell cell, so the cells sit
		// at _x, _x+w and _x+2w with the info cell at the computed position. The popup then drops
		// one and a half tiles, which is 48 px for a 32 px tile.
		_x -= gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_ACTIVE);
		_y += (Constants.TILE_HEIGHT + (Constants.TILE_HEIGHT>>1));

		paintUpgradePopup(canvas, paint);
		
	}
	
	/**
	 * Draws the cells left to right, each one cost-frame wide, with an icon centred above the sell
	 * and upgrade cells and the selection box over the cell matching selectedOption.
	 */
	private void paintUpgradePopup(Canvas canvas, Paint paint){
	
	 
		gTantraPopup.DrawFrame(canvas, Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_ACTIVE, _x, _y, 0);// big bg
		
		
		String sellCostStr = "{" + weapon.getWeaponSellCost();
		// The sell price is centred in the first cell by subtracting half the string width and
		// half the font height from the cell centre.
		Constants.FONT_SELL_POPUP_MONEY.drawString(canvas, sellCostStr,  _x + (gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_INACTIVE) >> 1) - (Constants.FONT_SELL_POPUP_MONEY.getStringWidth(sellCostStr) >> 1) , _y + ((gTantraPopup.getFrameHeight(Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_INACTIVE) >> 1) -(Constants.FONT_SELL_POPUP_MONEY.getFontHeight() >> 1)), 0, paint);
		
		gTantraPopup.DrawFrame(canvas, Constants.UPGRADE_WEAPON_POPUP_SELL_BUTTON_ACTIVE, _x + (gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_ACTIVE)>>1) - (gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_SELL_BUTTON_ACTIVE) >> 1), _y - gTantraPopup.getFrameHeight(Constants.UPGRADE_WEAPON_POPUP_SELL_BUTTON_ACTIVE) , 0);
		
		
		if(selectedOption == 0){
			gTantraPopup.DrawFrame(canvas, Constants.UPGRADE_WEAPON_POPUP_SELECTION_BOX, _x, _y, 0);
		}
		
		// Advances the shared _x to the next cell, so after painting _x is left at the upgrade
		// cell.
		_x += gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_ACTIVE);
		gTantraPopup.DrawFrame(canvas, Constants.UPGRADE_WEAPON_POPUP_BACK_BUTTON, _x, _y, 0);// mid bg
		
		if(selectedOption == 1){
			gTantraPopup.DrawFrame(canvas, Constants.UPGRADE_WEAPON_POPUP_SELECTION_BOX, _x, _y, 0);
		}
		 
		_x += gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_ACTIVE);
		// At max level the upgrade cell shows the max frame and an inactive icon, with no price.
		// Otherwise the active or inactive frame depends on whether current money covers the
		// upgrade cost, and the price is printed either way.
		if(weapon.getCURRENT_UPGRADE_LEVEL() == weapon.getMAX_UPGRADE_LEVEL()){
			gTantraPopup.DrawFrame(canvas, Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_MAX, _x, _y, 0);// small bg
			gTantraPopup.DrawFrame(canvas, Constants.UPGRADE_WEAPON_POPUP_UPGRADTION_BUTTON_INACVTIVE, _x + (gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_ACTIVE)>>1) - (gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_UPGRADTION_BUTTON_ACTIVE)>>1) , _y - gTantraPopup.getFrameHeight(Constants.UPGRADE_WEAPON_POPUP_UPGRADTION_BUTTON_INACVTIVE) , 0);
			
		}else{
			if(weapon.getUpgradationCost() <= TowerEngine.getInstance().getMoney()){
				gTantraPopup.DrawFrame(canvas, Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_ACTIVE, _x, _y, 0);// available
				gTantraPopup.DrawFrame(canvas, Constants.UPGRADE_WEAPON_POPUP_UPGRADTION_BUTTON_ACTIVE, _x + (gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_ACTIVE)>>1) - (gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_UPGRADTION_BUTTON_ACTIVE)>>1) , _y - gTantraPopup.getFrameHeight(Constants.UPGRADE_WEAPON_POPUP_UPGRADTION_BUTTON_ACTIVE) , 0);
			}else{
				gTantraPopup.DrawFrame(canvas, Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_INACTIVE, _x, _y, 0);// disabled
				gTantraPopup.DrawFrame(canvas, Constants.UPGRADE_WEAPON_POPUP_UPGRADTION_BUTTON_INACVTIVE, _x + (gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_ACTIVE)>>1) -(gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_UPGRADTION_BUTTON_ACTIVE)>>1) , _y - gTantraPopup.getFrameHeight(Constants.UPGRADE_WEAPON_POPUP_UPGRADTION_BUTTON_INACVTIVE) , 0);
			}
			String nextUpgradeCost = "{" + weapon.getUpgradationCost();
			Constants.FONT_SELL_POPUP_MONEY.drawString(canvas, nextUpgradeCost ,  _x + (gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_INACTIVE) >> 1) - (Constants.FONT_SELL_POPUP_MONEY.getStringWidth(nextUpgradeCost) >> 1) , _y + ((gTantraPopup.getFrameHeight(Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_INACTIVE) >> 1)  - (Constants.FONT_SELL_POPUP_MONEY.getFontHeight() >> 1)), 0, paint);

		}
		
		if(selectedOption == 2){
			gTantraPopup.DrawFrame(canvas, Constants.UPGRADE_WEAPON_POPUP_SELECTION_BOX, _x, _y, 0);
		}
		
		paint.setColor(0xff0000);
	
	}


	public Weapon getWeapon() {
		return weapon;
	}

	/**
	 * Attaches the weapon and preselects the info cell, so a first fire press only closes the
	 * popup. The origin set here is replaced when painting or hit testing rebuild it.
	 */
	public void initPopup(Weapon weapon) {
		this.weapon = weapon;
		
		selectedOption = 1; 
		
		_x = weapon.getMachineX();
		_y = weapon.getMachineY();
		
		if((this.popupWidth >> 1) > this._x){//is left boundary
			_x = this._x - (this.popupWidth >> 1);
		}
	}

	
	
	/**
	 * Runs only if money covers the cost and the level is below max. It doubles the stored weapon
	 * cost and bumps the level, then deducts getUpgradationCost as read after those two changes.
	 */
	private void weponUpgeadtionProcess() {

		if (this.weapon.getUpgradationCost() <= TowerEngine.getInstance().getMoney()) {
			if (this.weapon.getCURRENT_UPGRADE_LEVEL() < this.weapon.getMAX_UPGRADE_LEVEL()) {
				this.weapon.setWeaponCost(weapon.getWeaponCost() + this.weapon.getWeaponCost());
				this.weapon.setCURRENT_UPGRADE_LEVEL(this.weapon.getCURRENT_UPGRADE_LEVEL() + 1);
				TowerEngine.getInstance().setMoney(TowerEngine.getInstance().getMoney()	- this.weapon.getUpgradationCost());
	
				// Level 1 widens the alert diameter by a quarter, so 200 becomes 250. Level 2 sets
				// the slower or missile value on those subclasses and doubles damage for any other
				// weapon. Later levels change only cost and level.
				if (this.weapon.getCURRENT_UPGRADE_LEVEL() == 1) {
					this.weapon.setAlertDiameter(this.weapon.getAlertDiameter() + (this.weapon.getAlertDiameter() >> 2));
				} else if (this.weapon.getCURRENT_UPGRADE_LEVEL() == 2) {
					if (this.weapon instanceof SlowerWeapon) {
						((SlowerWeapon) this.weapon).setSLOWER_EFFECT_INT(4);
					} else if (this.weapon instanceof MissileLaunchWeapon) {
						((MissileLaunchWeapon) this.weapon).setMISSILE_ATTACK_INT(12);
					} else {
						this.weapon.setDamageRating(this.weapon.getDamageRating() * 2);
					}
				}
			}
		}

	}
	private void weponSellingProcess() {
		
		// Refunds half the stored cost with integer division, so a cost of 75 returns 37, then
		// flags the weapon as sold.
		TowerEngine.getInstance().setMoney(TowerEngine.getInstance().getMoney()	+ this.weapon.getWeaponCost() / 2);
		this.weapon.setIsWeaponSold(true);	
		
		// Removes the first sold weapon found in the engine list and stops. If that weapon is also
		// in the BinaryInsertionSort list, its sound is stopped and it is removed there too.
		// Breaking right after removeElementAt means at most one weapon leaves per call.
		for (int i = 0; i < TowerEngine.getInstance().getWeaponVector().size(); i++) {
			Weapon weap = (Weapon) TowerEngine.getInstance().getWeaponVector().elementAt(i);
			if(weap.isIsWeaponSold() == false){
				continue;
			}
			TowerEngine.getInstance().getWeaponVector().removeElementAt(i);
			if(BinaryInsertionSort.getvSortedEmoticons().contains(weap)) {
				
				SoundController.soundStopController(weap.getSoundID());						 
				
				BinaryInsertionSort.getvSortedEmoticons().removeElement(weap);
			}	
			break;
		}
		
	}
	/**
	 * Repeats the layout from updatePaint so hit tests use the same origin, picks the cell under
	 * the touch, then calls keyPressed to act on it.
	 */
	public void handledPointerReleasedWeaponPopupUpgrade(int sXCordinate, int  sYCordinate) {
		System.out.println("in pointer relesed");
		if(weapon == null){
			return;
		}
		
		if (TowerCanvas.getInstance().getCanvasGameState()!= Constants.INGAME_PAUSE_MENU) {
			if(this.weapon.getMachineY() - (popupHeight >> 1) < 0){//above popup
				_y = this.weapon.getMachineY() + this.popupHeight + (this.popupHeight >> 2);				
			}else if(weapon.getMachineY() + (popupHeight >> 1) > Constants.SCREEN_HEIGHT){//below popup
				_y = this.weapon.getMachineY() - this.popupHeight - (this.popupHeight >> 2);
			}else{
				_y = this.weapon.getMachineY();
			}
		}
		if(this.weapon.getMachineX() - (popupWidth >> 1)< 0){//left sided popup 
			_x = this.weapon.getMachineX() + this.popupWidth;				
		}else if(weapon.getMachineX() + (popupWidth >> 1) > Constants.SCREEN_WIDTH){//right sided popup
			_x = this.weapon.getMachineX() - this.popupWidth;
		}else{
			_x = this.weapon.getMachineX();// centered popup
		}
		if ((Constants.SCREEN_HEIGHT - (this.weapon.getMachineY()))< this.popupHeight + (this.popupHeight >> 1)) {
				_y = this.weapon.getMachineY() - ( this.popupHeight + this.popupHeight);
		}else{
			_y = this.weapon.getMachineY();
		}
		_x -= gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_ACTIVE);
		_y += (Constants.TILE_HEIGHT + (Constants.TILE_HEIGHT>>1));
		
		// Sell
		if(Utility.isInRect(_x, _y - gTantraPopup.getFrameHeight(Constants.UPGRADE_WEAPON_POPUP_SELL_BUTTON_ACTIVE), (gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_ACTIVE)), popupHeight, sXCordinate, sYCordinate)){
			selectedOption = 0;
		}
		// Upgrade
		else if(Utility.isInRect(_x + (gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_ACTIVE) * 2), _y - gTantraPopup.getFrameHeight(Constants.UPGRADE_WEAPON_POPUP_SELL_BUTTON_ACTIVE), (gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_ACTIVE)), popupHeight, sXCordinate, sYCordinate)){
			selectedOption = 2;
		}else{
			selectedOption = 1;
		}
		
		// Key Integer.MAX_VALUE with action 0 bypasses the early return; whether the fire branch
		// then runs depends on Util.isFirePressed.
		keyPressed(Integer.MAX_VALUE, 0);
	}

	/**
	 * Returns the upgrade cell's left edge after rebuilding the layout, or -1 when no weapon is
	 * attached.
	 */
	public int getUpgradeBtnX() {
		if(weapon == null){
			return -1;
		}
		if (TowerCanvas.getInstance().getCanvasGameState()!= Constants.INGAME_PAUSE_MENU) {
			if(this.weapon.getMachineY() - (popupHeight >> 1) < 0){//above popup
				_y = this.weapon.getMachineY() + this.popupHeight + (this.popupHeight >> 2);				
			}else if(weapon.getMachineY() + (popupHeight >> 1) > Constants.SCREEN_HEIGHT){//below popup
				_y = this.weapon.getMachineY() - this.popupHeight - (this.popupHeight >> 2);
			}else{
				_y = this.weapon.getMachineY();
			}
		}
		if(this.weapon.getMachineX() - (popupWidth >> 1)< 0){//left sided popup 
			_x = this.weapon.getMachineX() + this.popupWidth;				
		}else if(weapon.getMachineX() + (popupWidth >> 1) > Constants.SCREEN_WIDTH){//right sided popup
			_x = this.weapon.getMachineX() - this.popupWidth;
		}else{
			_x = this.weapon.getMachineX();// centered popup
		}
		if ((Constants.SCREEN_HEIGHT - (this.weapon.getMachineY()))< this.popupHeight + (this.popupHeight >> 1)) {
				_y = this.weapon.getMachineY() - ( this.popupHeight + this.popupHeight);
		}else{
			_y = this.weapon.getMachineY();
		}
		_x -= gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_ACTIVE);
		_y += (Constants.TILE_HEIGHT + (Constants.TILE_HEIGHT>>1));
		return (_x) + (gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_ACTIVE) * 2);
	}

	public int getUpgradeBtnY() {
		if(weapon == null){
			return -1;
		}
		if (TowerCanvas.getInstance().getCanvasGameState()!= Constants.INGAME_PAUSE_MENU) {
			if(this.weapon.getMachineY() - (popupHeight >> 1) < 0){//above popup
				_y = this.weapon.getMachineY() + this.popupHeight + (this.popupHeight >> 2);				
			}else if(weapon.getMachineY() + (popupHeight >> 1) > Constants.SCREEN_HEIGHT){//below popup
				_y = this.weapon.getMachineY() - this.popupHeight - (this.popupHeight >> 2);
			}else{
				_y = this.weapon.getMachineY();
			}
		}
		if ((Constants.SCREEN_HEIGHT - (this.weapon.getMachineY()))< this.popupHeight + (this.popupHeight >> 1)) {
				_y = this.weapon.getMachineY() - ( this.popupHeight + this.popupHeight);
		}else{
			_y = this.weapon.getMachineY();
		}
		_x -= gTantraPopup.getFrameWidth(Constants.UPGRADE_WEAPON_POPUP_COST_BUTTON_ACTIVE);
		_y += (Constants.TILE_HEIGHT + (Constants.TILE_HEIGHT>>1));
		// Since popupHeight is twice the sell icon height h, this equals _y + h; with h = 20 it is
		// _y + 20.
		return _y - (gTantraPopup.getFrameHeight(Constants.UPGRADE_WEAPON_POPUP_SELL_BUTTON_ACTIVE) - popupHeight);
	}
	
}
