/*
 * Runs the shop as a singleton: a static state number picks which of four screens (Shop,
 * NotEnoughCoins, PurchaseSucess, ShopPackages) gets paint, update and pointer calls. The coin
 * balance lives in ShopConstance.SHOP_CURRENT_XP. Spending or adding coins saves it through the
 * midlet and redisplays the shop container, while paint rewrites the balance labels only when the
 * balance differs from a cached copy. loadRes must run before painting or input, since it loads
 * each screen and fills the containers array. Each setShopState call re-prepares every screen's
 * UI, and back handling picks the next canvas state from static flags.
 */
package com.garlevel.inventrylayer.custom;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerDefenderMidlet;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.GlobalStorage;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.view.Menu.LostScreen;
import com.garlevel.defendthebunker2.view.Menu.WinScreen;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.localization.LocalizationManager;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.TextControl;

public class ShopManager {

    /**
     * Each value picks one branch in paint, update and the pointer handlers. Any other value
     * leaves those switches empty, so only the background is painted.
     */
    public final static int MAIN_SHOP_STATE = 0;
    public final static int SHOP_NOT_ENOUGH_COINS_STATE = 1;
    public final static int SHOP_PURCHASE_STATE = 2;
    public final static int SHOP_PACKAGES_STATE = 3;


    private static ShopManager instance;
    /**
     * Static, so it is 0 (MAIN_SHOP_STATE) until setShopState is first called.
     */
    private static int shopState ;
    /**
     * Indexed like the state constants: 0 Shop, 1 NotEnoughCoins, 2 PurchaseSucess, 3
     * ShopPackages, as filled by loadRes.
     */
    private static ScrollableContainer[] containers;
    /**
     * Starts at -1 so that the first paint differs from any non-negative balance and writes the
     * labels.
     */
    private static int lastCoins = -1;
    /**
     * onBackKeyPressed reads this in SHOP_PACKAGES_STATE to return to the game, then clears it.
     */
    public static boolean isPkgCalledFromIngame = false;

    /**
     * The static array is only allocated here, so containers stays null until getInstance first
     * runs.
     */
    private ShopManager() {
        containers = new ScrollableContainer[4];
    }

    public static ShopManager getInstance() {
        if (instance == null) {
            instance = new ShopManager();
        }
        return instance;
    }

    /**
     * Static setter that also calls prepareUI, which creates the singleton if it is missing.
     */
    public static void setShopState(int shopstate) {
        shopState = shopstate;
        getInstance().prepareUI();
    }

    /**
     * load resource
     */
    public void loadRes(int bgid) {
        // Screens must load before their containers are collected below, because getContainer
        // returns whatever each one holds at that moment.
        NotEnoughCoins.getInstance().loadRes();
        Shop.getInstance().loadRes();
        PurchaseSucess.getInstance().loadRes();
        ShopPackages.getInstance().loadRes();
        containers[0] = Shop.getInstance().getContainer();
        containers[1] = NotEnoughCoins.getInstance().getContainer();
        containers[2] = PurchaseSucess.getInstance().getContainer();
        containers[3] = ShopPackages.getInstance().getContainer();

        // The balance is written only after the containers exist, because loadLastUpdate writes
        // into them.
        loadLastUpdate();
        prepareUI();


    }

    /**
     * unload resource
     */
    public void unloadRes(int bgid) {
        // The containers array keeps its references after unloading.
        NotEnoughCoins.getInstance().unloadRes();
        Shop.getInstance().unloadRes();
        PurchaseSucess.getInstance().unloadRes();
        ShopPackages.getInstance().unloadRes();
    }

    public void paint(Canvas g, Paint paint) {

        // Labels (control 3 in Shop, 7 in NotEnoughCoins) are rewritten and realigned only on
        // change. For example, a balance going from 120 to 90 after a purchase triggers one
        // rewrite, and later frames at 90 skip it.
        if (lastCoins != ShopConstance.SHOP_CURRENT_XP) {
            lastCoins = ShopConstance.SHOP_CURRENT_XP;
            ((TextControl) Util.findControl(Shop.getInstance().getContainer(), 3)).setText("" + lastCoins);
            ((TextControl) Util.findControl(NotEnoughCoins.getInstance().getContainer(), 7)).setText("" + lastCoins);
           
            Util.reallignContainer(NotEnoughCoins.getInstance().getContainer());
            Util.reallignContainer(Shop.getInstance().getContainer());

        }

        // Opened from the main menu, the shop draws the menu image at the origin; otherwise it
        // draws the game background.
        if(TowerCanvas.isShopCalledFromMainMenu){
            GraphicsUtil.drawBitmap(g, Constants.MENU_IMAGE.getImage(), 0,0, 0, paint);
        } else {
            TowerEngine.getInstance().getBackground().bgPaint(g, paint);
        }

        switch (getShopState()) {
            case MAIN_SHOP_STATE:
                Shop.getInstance().paint(g, paint);
                break;

            // Popup states paint the shop first so the popup appears over it. SHOP_PACKAGES_STATE
            // paints only its own screen.
            case SHOP_NOT_ENOUGH_COINS_STATE:
                Shop.getInstance().paint(g, paint);
                NotEnoughCoins.getInstance().paint(g, paint);
                break;

            case SHOP_PURCHASE_STATE:
                Shop.getInstance().paint(g, paint);
                PurchaseSucess.getInstance().paint(g, paint);
                break;
            case SHOP_PACKAGES_STATE:
                ShopPackages.getInstance().paint(g, paint);

                break;

        }

    }

    public void update() {

        // Only the top screen updates; in popup states the shop behind is painted but not updated.
        switch (getShopState()) {
            case MAIN_SHOP_STATE:

                Shop.getInstance().update();

                break;

            case SHOP_NOT_ENOUGH_COINS_STATE:

                NotEnoughCoins.getInstance().update();
                break;

            case SHOP_PURCHASE_STATE:

                PurchaseSucess.getInstance().update();

                break;
            case SHOP_PACKAGES_STATE:
                ShopPackages.getInstance().update();
                break;
        }
    }

    public void pointerPressed(int x, int y) {

        // Touches reach only the current state's screen, so the shop under a popup receives none.
        switch (getShopState()) {

            case MAIN_SHOP_STATE:
                Shop.getInstance().pointerPressed(x, y);
                break;

            case SHOP_NOT_ENOUGH_COINS_STATE:
                NotEnoughCoins.getInstance().pointerPressed(x, y);
                break;

            case SHOP_PURCHASE_STATE:
                PurchaseSucess.getInstance().pointerPressed(x, y);
                break;
            case SHOP_PACKAGES_STATE:
                ShopPackages.getInstance().pointerPressed(x, y);
                break;

        }
    }

    public void pointerRelaesed(int x, int y) {

        switch (getShopState()) {

            case MAIN_SHOP_STATE:
                Shop.getInstance().pointerRelased(x, y);
                break;

            case SHOP_NOT_ENOUGH_COINS_STATE:
                NotEnoughCoins.getInstance().pointerRelased(x, y);
                break;

            case SHOP_PURCHASE_STATE:
                PurchaseSucess.getInstance().pointerRelased(x, y);
                break;
            case SHOP_PACKAGES_STATE:
                ShopPackages.getInstance().pointerRelased(x, y);
                break;
        }
    }

    public void pointerDragged(int x, int y) {

        switch (getShopState()) {

            case MAIN_SHOP_STATE:
                Shop.getInstance().pointerDragged(x, y);
                break;

            case SHOP_NOT_ENOUGH_COINS_STATE:

                NotEnoughCoins.getInstance().pointerDragged(x, y);
                break;

            case SHOP_PURCHASE_STATE:

                PurchaseSucess.getInstance().pointerDragged(x, y);
                break;
            case SHOP_PACKAGES_STATE:

                ShopPackages.getInstance().pointerDragged(x, y);
                break;

        }

    }

    public static int getShopState() {
        return shopState;
    }

    public static ScrollableContainer[] getContainers() {

        return containers;

    }

    /**
     * Deducts only when price is non-negative and the balance stays at or above zero. For example,
     * a balance of 100 with price 100 leaves 0 and returns true, while price 101 returns false
     * with no change and no save. On success the balance is saved via saveRMS(0) and the shop
     * redisplayed.
     */
    public boolean isCoinsReduce(int price) {

        if (price >= 0 && (ShopConstance.SHOP_CURRENT_XP - price) >= 0) {
            ShopConstance.SHOP_CURRENT_XP -= price;
            
        } else {

            return false;
        }
        TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(0);
        Util.prepareDisplay(Shop.getInstance().getContainer());
        return true;

    }

    /**
     * Adds with no range check, so a negative price lowers the balance. It saves and redisplays
     * like isCoinsReduce.
     */
    public void addCoins(int price) {
        System.out.println("Adding the Gold COins :: "+price);
        ShopConstance.SHOP_CURRENT_XP += price;
        TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(0);
        Util.prepareDisplay(Shop.getInstance().getContainer());

    }

    /**
     * When online, opens a fixed web page through a browser intent and returns true. The FBLike
     * flag is written only on the first such call, so isFBLiked stays true afterwards. When
     * offline, it shows localized string 96 as a toast and returns false.
     */
    public boolean doFaceBookLike() {
        boolean status = false;
        if (TowerDefenderMidlet.getTowerDefenderMidlet().apponAds.isOnline()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.facebook.com/examplestudio"));
            TowerDefenderMidlet.getTowerDefenderMidlet().startActivity(browserIntent);
            if (!isFBLiked()) {
                GlobalStorage.getInstance().addValue("FBLike", "true");
                Runnable delay = new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (Exception ex) {
                        }
                    }
                };
                Thread t = new Thread(delay);
                t.start();
            }
            status = true;
        } else {
            com.garlevel.defendthebunker2.TowerDefenderMidlet.getTowerDefenderMidlet().showToast((String)LocalizationManager.getInstance().getVector().elementAt(96));
        }
        return status;
    }

    public boolean isFBLiked() {

        // Only presence is tested, so any stored value counts as liked.
        return GlobalStorage.getInstance().getValue("FBLike") != null;
    }

    /**
     * Also prepares WinScreen and LostScreen, so every setShopState refreshes those too.
     */
    public void prepareUI() {
        NotEnoughCoins.getInstance().prepareUI();
        Shop.getInstance().prepareUI();
        ShopPackages.getInstance().prepareUI();
        PurchaseSucess.getInstance().prepareUI();
        WinScreen.getInstance().prepareUI();
        LostScreen.getInstance().prepareUI();
    }

    public void onBackKeyPressed() {

        // From the main shop, leaves to the menu or the game according to where the shop was
        // opened from.
        if (getShopState() == MAIN_SHOP_STATE) {
            if(TowerCanvas.isShopCalledFromMainMenu){
                TowerCanvas.getInstance().setCanvasGameState(Constants.MENU_STATE);
            } else {
                TowerCanvas.getInstance().setCanvasGameState(Constants.INGAME_STATE);
            }
            getInstance().prepareUI();
            setShopState(MAIN_SHOP_STATE);
        } else if(getShopState() == SHOP_PACKAGES_STATE){
            // The packages screen returns to the game with SOUND_TOWER_MUSIC looping, or else to
            // challenges or the shop per isPkgCallledFromChallenges. Both flags are cleared so the
            // next visit starts fresh.
            if(isPkgCalledFromIngame){
                TowerCanvas.getInstance().setCanvasGameState(Constants.INGAME_STATE);
                SoundManager.getInstance().play(SoundManager.SOUND_TOWER_MUSIC, true);
            } else {
                if (ShopPackages.isPkgCallledFromChallenges) {
                    TowerCanvas.getInstance().setCanvasGameState(Constants.CHELLENGES_MENU_STATE);
                }else {
                    TowerCanvas.getInstance().setCanvasGameState(Constants.SHOP_STATE);
                }

                ShopPackages.isPkgCallledFromChallenges = false;
            }
            isPkgCalledFromIngame = false;
            setShopState(MAIN_SHOP_STATE);
        } else {
            // Any popup state simply closes back to the main shop.
            setShopState(MAIN_SHOP_STATE);
        }
    }

    /**
     * Writes the current balance into both the Shop and ShopPackages containers and prepares their
     * display.
     */
    public void loadLastUpdate() {
        
        Shop.getInstance().loaLastUpdates();
        ShopPackages.getInstance().loaLastUpdates();
    }

}
