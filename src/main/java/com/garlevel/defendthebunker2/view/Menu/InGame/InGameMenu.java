/*
 * Builds and runs the translucent in-game menu as one lazily created singleton. loadRes fills the
 * shared ResourceManager slots and loads the container, so it must run before paint or the pointer
 * methods. Once loaded, the container holds the controls and an EventManager that turns button
 * activations into changes of the TowerCanvas and TowerEngine states. paint dims the whole screen
 * and then draws the controls over it. The three pointer methods forward raw touch coordinates to
 * the container, which routes hits to that manager.
 */
package com.garlevel.defendthebunker2.view.Menu.InGame;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerDefenderMidlet;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.inventrylayer.custom.Shop;
import com.garlevel.localization.LocalizationManager;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.miniframework.controls.ToggleIconControl;

/**
 * Handles the in-game menu UI.
 */
public class InGameMenu {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static InGameMenu instance;
    /**
     * Stays null until a loadRes call completes loadContainer; if that call throws, it keeps its
     * previous value.
     */
    private ScrollableContainer container;


    private InGameMenu() {

    }

    public static InGameMenu getInstance() {
        if (instance == null) {
            instance = new InGameMenu();
        }
        return instance;
    }

    /**
     * The slot numbers are positional: font slot 0 and image slots 0 to 7 are written before the
     * container is loaded. Swapping two lines changes which image sits at that index.
     */
    public void loadRes() {


        ResourceManager.getInstance().setFontResource(0, Constants.FONT_INGAME_MENU);
        ResourceManager.getInstance().setImageResource(0, Constants.BUTTON_PLAY.getImage());
        ResourceManager.getInstance().setImageResource(1, Constants.BUTTON_BOX.getImage());
        ResourceManager.getInstance().setImageResource(2, Constants.BUTTON_REPLAY.getImage());
        ResourceManager.getInstance().setImageResource(3, Constants.BUTTON_SHOP.getImage());
        ResourceManager.getInstance().setImageResource(4, Constants.BUTTON_HOME.getImage());
        ResourceManager.getInstance().setImageResource(5, Constants.BUTTON_SOUND_ON.getImage());
        ResourceManager.getInstance().setImageResource(6, Constants.BUTTON_SOUND_OFF.getImage());
        ResourceManager.getInstance().setImageResource(7, Constants.BTN_NEXT_SELECTION.getImage());

        try {

            // The layout is authored for a 480x320 space and is loaded against the real screen
            // size from Constants.
            container = Util.loadContainer(GTantra.getFileByteData(
                    "/ingameMenu.menuex", TowerDefenderMidlet.getInstance()), 480, 320,   Constants.SCREEN_WIDTH,  Constants.SCREEN_HEIGHT, true);


            // Control id 2 is also the id the event switch treats as resume; its label comes from
            // entry 19 of the localization vector. A failed cast or lookup here jumps to the catch
            // below before the event manager is set.
            TextControl textControl = (TextControl) Util.findControl(container, 2);
            textControl.setText((String) LocalizationManager.getInstance().getVector().elementAt(19));

            // Runs after setText, so the realignment works with the localized label rather than
            // the layout's own text.
            Util.reallignContainer(container);
            container.setEventManager(new EventManager() {

                @Override
                public void event(Event event) {
                    // Event ids 4 and 0 are both handled as activation; any other id falls through
                    // with no effect.
                    if (event.getEventId() == 4 || event.getEventId() == 0) {


                        switch (event.getSource().getId()) {

                            // Resume restarts the tower music on loop, only if sound is on, and
                            // returns the canvas to gameplay.
                            case 2:

                                System.out.println("inside resume");
                                if (!SoundManager.getInstance().isSoundOff) {
                                    SoundManager.getInstance().specialPlay(SoundManager.SOUND_TOWER_MUSIC, true);
                                }
                                InGameMenu.getInstance().prepareUI();

                                TowerCanvas.getInstance().setCanvasGameState(Constants.INGAME_STATE);
                                break;
                            // Replay rewinds to wave 0 and stops all sound before setting the
                            // engine to level loading, so the level reloads from its start.
                            case 7:
                                System.out.println("inside REPLAY");

                                Constants.USER_CURRENT_WAVE_ID = 0;
                                TowerCanvas.getInstance().setCanvasGameState(Constants.INGAME_STATE);

                                SoundManager.getInstance().stopSound();
                                TowerEngine.setEngineState(Constants.INGAME_LEVEL_LOADING);

                                InGameMenu.getInstance().prepareUI();

                                break;
                            // The toggle flips the sound setting; soundIngameMenuOptionUI reads
                            // that setting back into the icon.
                            case 10:
                                System.out.println("inside SOUND");
                                SoundManager.getInstance().soundSwitchToggle();
                                break;
                            case 11:
                                System.out.println("inside SHOP");
                                if (!SoundManager.getInstance().isSoundOff) {
                                    SoundManager.getInstance().specialPlay(SoundManager.SOUND_TOWER_MUSIC, true);
                                }
                                // Marks the shop as opened from gameplay rather than from the main
                                // menu. The shop container is prepared before the state switch, so
                                // it is ready on the first shop frame.
                                TowerCanvas.isShopCalledFromMainMenu = false;
                                Util.prepareDisplay(Shop.getInstance().getContainer());
                                TowerCanvas.getInstance().setCanvasGameState(Constants.SHOP_STATE);

                                break;
                            case 12:
                                // Going home also resets the wave to 0 and switches to the menu
                                // loading state.
                                TowerCanvas.getInstance().setFromGamePlay(true);
                                System.out.println("inside home");

                                Constants.USER_CURRENT_WAVE_ID = 0;

                                TowerCanvas.getInstance().setCanvasGameState(Constants.MENU_LOADING_STATE);

                                InGameMenu.getInstance().prepareUI();
                                break;
                        }

                    }

                }

            });
        } catch (Exception exception) {
            // Load failures are only printed.
            exception.printStackTrace();
        }

    }

    public void unLoadRes() {
    }

    public void paint(Canvas canvas, Paint paint) {


        // The dim layer is drawn first, so the controls painted after it stay at full brightness.
        paintAplha(canvas);
        container.paintUI(canvas, paint);


    }

    private void paintAplha(Canvas canvas) {

        // A new Paint keeps its default black colour; alpha 150 of 255 gives roughly 59% opaque
        // black over the screen.
        Paint paint = new Paint();
        paint.setAlpha(150);
        GraphicsUtil.fillRect(0, 0,  Constants.SCREEN_WIDTH,  Constants.SCREEN_HEIGHT, canvas, paint);

    }

    public void ponterPressed(int x, int y) {

        // Coordinates pass through unchanged; the container resolves the control under them and
        // fires the event manager.
        container.pointerPressed(x, y);
    }

    public void ponterReleased(int x, int y) {
        container.pointerReleased(x, y);
    }

    public void ponterDragged(int x, int y) {
        container.pointerDragged(x, y);
    }

    public void updateSoundStatus() {

    }


    public void prepareUI() {


    }

    public ScrollableContainer getContainer() {
        return container;
    }

    public void update() {

    }

    /**
     * Syncs toggle control 10 with the sound flag: selected means sound is off. This does nothing
     * before the container exists.
     */
    public void soundIngameMenuOptionUI() {
        if (container != null) {
            ToggleIconControl soundSwitch = ((ToggleIconControl) Util.findControl(container, 10));
            soundSwitch.setToggleSelected(SoundManager.getInstance().isSoundOff);
        }
    }
}
