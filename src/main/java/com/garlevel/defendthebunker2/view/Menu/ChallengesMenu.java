package com.garlevel.defendthebunker2.view.Menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerDefenderMidlet;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.Utility.Util;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;

/**
 * Level select (canvas state 6). The GallaryScreen draws the pages of level boxes; this screen
 * puts the title in the band above them and the two soft-key labels in the bottom corners: left
 * plays the highlighted level, right goes back to the main menu (as device Back does).
 */
public class ChallengesMenu {

	// levels below this count are playable; winning the newest one raises it (saved)
	public static int MAX_UNLOCKED_LEVELS = 1;
	/**
	 * The same count as the gallery's boxes.
	 */
	public static int TOTAL_CHALLANGES = GallaryScreen.MAX_CHALLANGES;
	// best medal per level: 0 gold, 1 silver, 2 bronze, 3 none yet (a lower grade replaces it)
	public static Integer[] LEVEL_MEDELS = new Integer[GallaryScreen.MAX_CHALLANGES];

	static {
		// Every level starts with no medal (3).
		for (int i = 0; i < LEVEL_MEDELS.length; i++) {
			LEVEL_MEDELS[i] = 3;
		}
	}

	private static final int SOFTKEY_NONE = 0;
	private static final int SOFTKEY_SELECT = 1;
	private static final int SOFTKEY_BACK = 2;

	public GallaryScreen gallaryScreen;
	private GFont gMenuFont;
	private String titleString;
	private String selectString;
	private String backString;
	/**
	 * The soft key the current press began on; reset on every release.
	 */
	private int pressedSoftKey = SOFTKEY_NONE;

	public ChallengesMenu(String title, String select, String back) {
		this.titleString = title;
		this.selectString = select;
		this.backString = back;
	}

	public void setGMenufont(GFont font) {
		gMenuFont = font;
	}

	/**
	 * Builds a new gallery every time. clearLevelsScreen unloads it, and painting needs it loaded.
	 */
	public void loadchallagesScreen() {
		gallaryScreen = new GallaryScreen(TowerDefenderMidlet.getInstance(), Constants.SCREEN_WIDTH,
				Constants.SCREEN_HEIGHT);
		gallaryScreen.loadRequiredImages();
	}

	public void clearLevelsScreen() {
		gallaryScreen.unload();
	}

	public void paintChallenges(Canvas canvas, Paint paint) {
		GraphicsUtil.drawBitmap(canvas, Constants.MENU_IMAGE.getImage(), 0, 0, 5);

		// title centred in the band above the three rows of boxes
		gMenuFont.drawString(canvas, titleString, Constants.SCREEN_WIDTH >> 1,
				(Constants.SCREEN_HEIGHT - Constants.IMG_LEVEL_BOX.getHeight() * 3) >> 2, 272, paint);

		gMenuFont.drawString(canvas, selectString, getSoftKeyX(SOFTKEY_SELECT), getSoftKeyY(), 5, paint);
		gMenuFont.drawString(canvas, backString, getSoftKeyX(SOFTKEY_BACK), getSoftKeyY(), 5, paint);

		// The gallery's shaded layer and boxes are drawn last, over the background and the labels.
		gallaryScreen.paintChallengesAlpha(canvas);
		gallaryScreen.paint(canvas, paint);
	}

	private int getSoftKeyY() {
		// Example: font height 20 on a 480-high screen puts the labels at 480 - 20 - 10 = 450,
		// half a font height above the bottom.
		return Constants.SCREEN_HEIGHT - gMenuFont.getFontHeight() - (gMenuFont.getFontHeight() >> 1);
	}

	private int getSoftKeyX(int softKey) {
		if (softKey == SOFTKEY_SELECT) {
			// The left label sits half a font height from the left edge.
			return gMenuFont.getFontHeight() >> 1;
		}
		// The right label ends half a font height from the right edge, whatever the width of its
		// text.
		return Constants.SCREEN_WIDTH - gMenuFont.getStringWidth(backString) - (gMenuFont.getFontHeight() >> 1);
	}

	// A label's touch area reaches half a font height around the text.
	private int getSoftKeyAt(int x, int y) {
		// Example: font height 20 gives a margin of 10 and a touch area 40 high.
		int margin = gMenuFont.getFontHeight() >> 1;
		int height = gMenuFont.getFontHeight() + (margin << 1);
		// Select is tested first, so where the two areas overlap the left label wins.
		if (Util.isInRect(getSoftKeyX(SOFTKEY_SELECT) - margin, getSoftKeyY() - margin,
				gMenuFont.getStringWidth(selectString) + (margin << 1), height, x, y)) {
			return SOFTKEY_SELECT;
		}
		if (Util.isInRect(getSoftKeyX(SOFTKEY_BACK) - margin, getSoftKeyY() - margin,
				gMenuFont.getStringWidth(backString) + (margin << 1), height, x, y)) {
			return SOFTKEY_BACK;
		}
		return SOFTKEY_NONE;
	}

	private void softKeySelected(int softKey) {
		if (softKey == SOFTKEY_SELECT) {
			// The highlighted box is played; levelSelected may still refuse it as locked.
			levelSelected(gallaryScreen.selectedIndex);
		} else if (softKey == SOFTKEY_BACK) {
			TowerCanvas.getInstance().setCanvasGameState(Constants.MENU_STATE);
		}
	}

	public void pointerPressed(int x, int y) {
		pressedSoftKey = getSoftKeyAt(x, y);
		// The gallery gets every press, even one on a label, just as it gets every release.
		gallaryScreen.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		gallaryScreen.pointerDragged(x, y);
	}

	/**
	 * The gallery sees every release (it ends swipes and picks tapped boxes). A label acts only
	 * when the press began on it too.
	 */
	public void pointerReleased(int x, int y) {
		gallaryScreen.pointerReleased(x, y);
		// A press that slides off its label and is released elsewhere does nothing.
		if (pressedSoftKey != SOFTKEY_NONE && pressedSoftKey == getSoftKeyAt(x, y)) {
			softKeySelected(pressedSoftKey);
		}
		pressedSoftKey = SOFTKEY_NONE;
	}

	public void keyPressed(int keyCode, int keyAction) {
		// Soft keys act at once, without the press-and-release pairing used for touches.
		if (Util.isLeftSoftkeyPressed(keyCode, keyAction)) {
			softKeySelected(SOFTKEY_SELECT);
		} else if (Util.isRightSoftkeyPressed(keyCode, keyAction)) {
			softKeySelected(SOFTKEY_BACK);
		}
	}

	/**
	 * Called by the gallery for every tapped box. A locked level is ignored; an unlocked one
	 * becomes the current level and canvas state 7 loads it (TowerEngine reads
	 * USER_CURRENT_LEVEL_ID there).
	 */
	public void levelSelected(int index) {
		// MAX_UNLOCKED_LEVELS counts levels, so with the default 1 only index 0 passes.
		if (index < MAX_UNLOCKED_LEVELS) {
			TowerEngine.setCurrentLevel(index);
			// All sound stops before the loading state is entered.
			SoundManager.getInstance().stopSound();
			TowerCanvas.getInstance().setCanvasGameState(Constants.GAME_LOADING_STATE);
		}
	}
}
