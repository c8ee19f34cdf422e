/*
 * Builds and runs the package-purchase screen. loadRes binds fonts and images to numbered resource
 * slots, loads a container from /shop_pkg.menuex, fills its labels from the localization vector
 * and attaches an event handler. Taps on four controls call GameActivity.doPurchase with codes 2
 * to 5, and two others go back through ShopManager.onBackKeyPressed. Painting dims the whole
 * screen before drawing the container, and balance label 87 is refreshed from
 * ShopConstance.SHOP_CURRENT_XP. paint, the pointer methods, loaLastUpdates and prepareUI all use
 * container, so they rely on loadRes having set it.
 */
package com.garlevel.inventrylayer.custom;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerDefenderMidlet;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.GameActivity;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.localization.LocalizationManager;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.TextControl;

public class ShopPackages {
    private static ShopPackages instance;
    private ScrollableContainer container;
    /**
     * ShopManager.onBackKeyPressed reads and clears this to decide whether leaving returns to the
     * challenges menu.
     */
    public static boolean isPkgCallledFromChallenges = false;

    private ShopPackages(){

    }
    public static ShopPackages getInstance(){
        if(instance==null){
            instance = new ShopPackages();
        }
        return instance;
    }

    /**
     * Load resource
     */
    public void loadRes(){
        // Any failure is only printed. container keeps whatever value it had when the failure
        // happened, and the handler is attached only if every step before it succeeds.
        try{
            // French gets a different font in slot 0; the images go into fixed slot numbers.
            if(LocalizationManager.getInstance().getLanguageSelected()==LocalizationManager.INDEX_FRENCH){
                ResourceManager.getInstance().setFontResource(0, Constants.FONT_SELL_POPUP_MONEY);
            }else{
                ResourceManager.getInstance().setFontResource(0, Constants.FONT_INGAME_MENU);
            }
            ResourceManager.getInstance().setImageResource(3, Constants.BTN_COINBOX.getImage());
            ResourceManager.getInstance().setImageResource(4, Constants.B1.getImage());
            ResourceManager.getInstance().setImageResource(5, Constants.B2.getImage());
            ResourceManager.getInstance().setImageResource(6, Constants.B8.getImage());
            ResourceManager.getInstance().setImageResource(7, Constants.B9.getImage());
            ResourceManager.getInstance().setImageResource(8, Constants.IMG_BTN_BUY.getImage());
            ResourceManager.getInstance().setImageResource(13, Constants.IMG_BTN_BUY_SELECTION.getImage());
            ResourceManager.getInstance().setImageResource(14, Constants.BUTTON_BOX.getImage());
            ResourceManager.getInstance().setImageResource(15, Constants.IMG_BACK.getImage());
            ResourceManager.getInstance().setImageResource(16, Constants.BTN_NEXT_SELECTION.getImage());

            byte[] data;
            data = GTantra.getFileByteData("/shop_pkg.menuex", TowerDefenderMidlet.getInstance());
            container = com.garlevel.miniframework.Util.loadContainer(data, 480,320, Constants.SCREEN_WIDTH,	Constants.SCREEN_HEIGHT, true);
                ((TextControl) Util.findControl(container, 6)).setText((String) LocalizationManager.getInstance().getVector().elementAt(72));
                ((TextControl) Util.findControl(container, 64)).setText((String) LocalizationManager.getInstance().getVector().elementAt(102));
                ((TextControl) Util.findControl(container, 65)).setText((String) LocalizationManager.getInstance().getVector().elementAt(103));
                

                ((TextControl) Util.findControl(container, 17)).setText((String) LocalizationManager.getInstance().getVector().elementAt(67));
                ((TextControl) Util.findControl(container, 67)).setText(ShopConstance.SHOP_PKG_2_EXTRA_XP + (String) LocalizationManager.getInstance().getVector().elementAt(104));
                ((TextControl) Util.findControl(container, 68)).setText((String) LocalizationManager.getInstance().getVector().elementAt(101));

                ((TextControl) Util.findControl(container, 45)).setText((String) LocalizationManager.getInstance().getVector().elementAt(67));
                ((TextControl) Util.findControl(container, 70)).setText(ShopConstance.SHOP_PKG_3_EXTRA_XP + (String) LocalizationManager.getInstance().getVector().elementAt(104));
                ((TextControl) Util.findControl(container, 71)).setText((String) LocalizationManager.getInstance().getVector().elementAt(101));

                ((TextControl) Util.findControl(container, 51)).setText((String) LocalizationManager.getInstance().getVector().elementAt(67));
                ((TextControl) Util.findControl(container, 73)).setText(ShopConstance.SHOP_PKG_4_EXTRA_XP + (String) LocalizationManager.getInstance().getVector().elementAt(104));
                ((TextControl) Util.findControl(container, 74)).setText((String) LocalizationManager.getInstance().getVector().elementAt(101));

                ((TextControl) Util.findControl(container, 57)).setText((String) LocalizationManager.getInstance().getVector().elementAt(67));
          
                
			// Runs after all texts are set, so alignment uses the final strings. Package labels
			// join ShopConstance extra-XP amounts to localized string 104, so their width varies
			// with those values.
			Util.reallignContainer(container);


                // The handler is attached last, after the labels are filled.
                container.setEventManager(new EventManager() {

                public void event(Event event) {

                    // Event ids 0 and 4 both trigger the actions below; other event ids are
                    // ignored.
                    if ((event.getEventId() == 0) || (event.getEventId() == 4)) {
                       
                        // Controls 58 and 86 both go back. Controls 17, 45, 51 and 57 buy with
                        // codes 2, 3, 4 and 5, matching the four button labels set in loadRes.
                        if (event.getSource().getId() == 58 ) {
                            ShopManager.getInstance().onBackKeyPressed();
                            
                        } else if(event.getSource().getId() == 17){
                            System.out.println("packages -1 selected");
                            GameActivity.getInstance().doPurchase(2);
                            
                        } else if(event.getSource().getId() == 45){
                            System.out.println("packages -2 selected");
                            GameActivity.getInstance().doPurchase(3);
                            
                        } else if(event.getSource().getId() == 51){
                            System.out.println("packages -3 selected");
                            GameActivity.getInstance().doPurchase(4);
                            
                        } else if(event.getSource().getId() == 57){
                            System.out.println("packages -4 selected");
                            GameActivity.getInstance().doPurchase(5);
                            
                        } else if(event.getSource().getId() == 86){
                            ShopManager.getInstance().onBackKeyPressed();

                        }

                    }


                }
            });




        }catch(Exception e){
            e.printStackTrace();
        }






    }
    /**
     *  Paint the current screen
     * @param g
     */
    public void paint(Canvas g, Paint paint){
        // The dim layer is painted first so the container draws on top of it.
        paintAplha(g);
        container.paintUI(g, paint);

    }

    private void paintAplha(Canvas g){
        // A new Paint keeps its default black color; alpha 150 of 255 gives a partly see-through
        // fill over the full screen.
        Paint paint = new Paint();
        paint.setAlpha(150);
        GraphicsUtil.fillRect(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT,g, paint);



    }

    /**
     * Empty, so resource slots and the loaded container stay in place after an unload.
     */
    public void unloadRes(){

    }

    /**
     * Empty; this screen has no per-frame logic, and ShopManager.update still calls it in
     * SHOP_PACKAGES_STATE.
     */
    public void update(){

    }

    public void pointerPressed(int x, int y){
        // Touches are passed straight to the container, whose controls raise the events handled in
        // loadRes.
        container.pointerPressed(x, y);
    }

    public void pointerRelased(int x, int y){

        container.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y){
        container.pointerDragged(x, y);
    }

    public ScrollableContainer getContainer(){
        return container;
    }
    /**
     * Unlike prepareUI, this also calls prepareDisplay after writing the balance into control 87.
     */
    public void loaLastUpdates() {

        ((TextControl) Util.findControl(getContainer(), 87)).setText("" + ShopConstance.SHOP_CURRENT_XP);
        com.garlevel.miniframework.Util.prepareDisplay(getContainer());

    }
    /**
     * ShopManager.prepareUI calls this on every shop state change, so label 87 shows the current
     * balance whenever the screen changes.
     */
    public void prepareUI() {

        ((TextControl) Util.findControl(getContainer(), 87)).setText("" + ShopConstance.SHOP_CURRENT_XP);
        
    }


}
