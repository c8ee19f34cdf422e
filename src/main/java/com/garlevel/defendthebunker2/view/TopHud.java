/*
 * Runs the in-game top bar as a lazily created singleton that builds a scrollable container from a
 * layout file, shows wave, mid-boss, boss and kill counts, and passes touch input to it. loadRes
 * must run before paint, update or the pointer methods, because they use the container without a
 * null check. Controls 8 and 11 switch the game into the shop or a gold purchase popup. Control 22
 * changes game speed by rewriting GameThread.FPS and WAIT_TIME. isPointerPressedHandled tells
 * callers whether a press falls on one of those controls.
 */
package com.garlevel.defendthebunker2.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerDefenderMidlet;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.GameThread;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.ingamepopup.PopupManager;
import com.garlevel.gtantra.GTantra;
import com.garlevel.inventrylayer.custom.Shop;
import com.garlevel.inventrylayer.custom.ShopManager;
import com.garlevel.localization.LocalizationManager;
import com.garlevel.miniframework.Container;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.miniframework.controls.ToggleIconControl;

public class TopHud {

	private static TopHud instance;
	private ScrollableContainer container;
	
	private static int lastUpdatedValue;
	/**
	 * Mirrors the speed picked through control 22; reset clears it along with the frame rate.
	 */
	private boolean fastForwarded = false;
	private TopHud(){
		
	}
	
	public static TopHud getInstance(){
		if(instance == null){
			instance = new TopHud();
		}
		return instance;
	}
	
	/**
	 * Does nothing before the first loadRes; after that it rebuilds the container, so the toggle
	 * starts fresh, and restores 13 FPS, giving a wait of 1000/13 = 76 ms by integer division.
	 */
	public void reset(){
		if(container != null) {
			loadRes();
			GameThread.FPS = 13 ;
			GameThread.WAIT_TIME = 1000/GameThread.FPS;
			fastForwarded = false;
		}
	}
	
	/**
	 * Throws if called before loadRes has built the container.
	 */
	public void paint(Canvas canvas, Paint paint){
		container.paint(canvas, paint);
	}
	
	/**
	 * The wave text is written with a single backslash between the two numbers, so currentWave 3
	 * and totalWaves 10 show as 3\10.
	 */
	public void update(int wave, int currentWave, int totalWaves, int total_mid_boss, int total_boss, int killed){
		((TextControl)Util.findControl(container, 7)).setText(currentWave+"\\"+totalWaves);
		((TextControl)Util.findControl(container, 10)).setText(total_mid_boss+"");
		((TextControl)Util.findControl(container, 13)).setText(total_boss+"");
		((TextControl)Util.findControl(container, 16)).setText(killed+"");
		if(lastUpdatedValue != currentWave){
			lastUpdatedValue = currentWave;
		}
	}
	
	public void pointerPressed(int x, int y){
		container.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y){
		container.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y){
		container.pointerDragged(x, y);
	}
	
	public void loadRes (){
		try {
			// Fonts and images are put into numbered slots before the layout is parsed below.
			ResourceManager.getInstance().setFontResource(0, Constants.FONT_SELL_POPUP_MONEY);
			ResourceManager.getInstance().setFontResource(1, Constants.FONT_INGAME_MENU);
			
			ResourceManager.getInstance().setImageResource(0, Constants.WAVE.getImage());
			ResourceManager.getInstance().setImageResource(1, Constants.HEART.getImage());
			ResourceManager.getInstance().setImageResource(2, Constants.MONEY_GOLD.getImage());
			ResourceManager.getInstance().setImageResource(6, Constants.MONEY_SILVER.getImage());
			ResourceManager.getInstance().setImageResource(7, Constants.COIN_PLUS.getImage());
			ResourceManager.getInstance().setImageResource(8, Constants.BUTTON_BOX.getImage());
			ResourceManager.getInstance().setImageResource(9, Constants.BTN_NEXT_SELECTION.getImage());
			ResourceManager.getInstance().setImageResource(10, Constants.FASTFORWARD_SPEDD.getImage());
			ResourceManager.getInstance().setImageResource(11, Constants.NORMAL_SPEED.getImage());
			
			
			byte[] dataBytes = GTantra.getFileByteData( "/top_hud.menuex",TowerDefenderMidlet.getInstance() );
			// Passes a 480 by 320 base size together with the actual screen size.
			container = Util.loadContainer( dataBytes, 480, 320, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, Constants.isMobileTouch);
			Util.reallignContainer(container);
			
			((TextControl)Util.findControl(container, 6)).setText((String)LocalizationManager.getInstance().getVector().elementAt(9));
			((TextControl)Util.findControl(container, 9)).setText((String)LocalizationManager.getInstance().getVector().elementAt(104));
			
			// Picks the action by the id of the source control; for control 22 it acts only on
			// event id 1.
			container.setEventManager(new EventManager() {
				
				@Override
				public void event(Event event) {
					if(event.getSource().getId() == 8) {
						// Sets flags so the shop knows it was opened during play rather than from
						// the main menu.
						TowerCanvas.isShopCalledFromMainMenu = false;
						 Util.prepareDisplay(Shop.getInstance().getContainer());
						 TowerCanvas.getInstance().setCanvasGameState(Constants.SHOP_STATE);
						 ShopManager.isPkgCalledFromIngame = true;
						 SoundManager.getInstance().stopSound();
					}else if(event.getSource().getId() == 11) {
						SoundManager.getInstance().stopSound();
						// The popup is shown by putting the engine into the in-game popup state
						// after choosing which popup.
						PopupManager.getInstance().setState(PopupManager.POPUP_GOLD_COINS_PURCHASE);
						TowerEngine.setEngineState(Constants.INGAME_POPUP_STATE);
					} else if( event.getSource().getId() == 22 && event.getEventId() == 1 ){
						System.out.println("Selection changes::" + event.getEventId());
						TopHud.this.TogglefastForwardOption();
					}
				}
			});
			

			// The help hand points at the horizontal centre and bottom edge of control 11; x 400
			// and width 40 give a hand x of 420.
			Container cPauseButton = ((Container)Util.findControl(container, 11));
			PopupManager.getInstance().setHelpUpHandX(Util.getActualX(cPauseButton) + (cPauseButton.getWidth() >> 1));
			PopupManager.getInstance().setHelpUpHandY(Util.getActualY(cPauseButton) + cPauseButton.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void unLoadRes (){
		
	}
	
	
	public int getTopHudHeight(){
		// Returns 0 until loadRes has built the container.
		return container != null ? ((Container)Util.findControl(container, 1)).getHeight() : 0;
	}
	
	
	public boolean isFastForwarded(){
		return fastForwarded;
	}
	
	// Switches the game loop between normal (13 FPS) and fast-forward (25 FPS) speed
	public void TogglefastForwardOption(){

		ToggleIconControl fastForward = (ToggleIconControl)Util.findControl(container, 22);
		System.out.println("Selection changes status::" + fastForward.isToggleSelected() );
		// When the toggle is not selected, speed becomes 25 FPS with a 40 ms wait; otherwise it
		// becomes 13 FPS with a 76 ms wait.
		if( !fastForward.isToggleSelected() ){
			GameThread.FPS = 25;
			fastForwarded = true;
		} else {
			GameThread.FPS = 13;
			fastForwarded = false;
		}
			GameThread.WAIT_TIME = 1000/GameThread.FPS;
	}
	
	
	
	/**
	 * Each hit box uses the control's actual x and width but runs from y 0 down the full bar
	 * height, so the control's own y and height are ignored.
	 */
	public boolean isPointerPressedHandled(int x, int y){
		int nTopHUDHeight = getTopHudHeight();
		
		Container cPauseButton = ((Container)Util.findControl(container, 11));
		int pauseX = Util.getActualX(cPauseButton);
		int pauseWidth = cPauseButton.getWidth();
		
		Container cInventoryButton = ((Container)Util.findControl(container, 8));
		int inventoryX = Util.getActualX(cInventoryButton);
		int inventoryWidth = cInventoryButton.getWidth();
		
		ToggleIconControl cFFwdToggleControl = ((ToggleIconControl)Util.findControl(container, 22));
		int fFwdToggleX = Util.getActualX(cFFwdToggleControl);
		int fFwdToggleWidth = cFFwdToggleControl.getWidth();
		
		
		return Util.isInRect(pauseX, 0, pauseWidth, nTopHUDHeight, x, y)
			|| Util.isInRect(inventoryX, 0, inventoryWidth, nTopHUDHeight, x, y)
			|| Util.isInRect(fFwdToggleX, 0, fFwdToggleWidth, nTopHUDHeight, x, y);
	}
}
