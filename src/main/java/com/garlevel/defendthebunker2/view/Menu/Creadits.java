package com.garlevel.defendthebunker2.view.Menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.Util;
import com.garlevel.gtantra.GraphicsUtil;

/**
 * Credits (canvas state 5). The main menu offers it in English only, so the text is English here.
 * The text scrolls in a ScrollableBox (arrow_01 is its arrow); the back button at the bottom left,
 * the right soft key and device Back all return through the menu loading state 2.
 */
public class Creadits {

	private static final String TITLE = "Credits";
	private static final String CREDITS_TEXT = "Defend The Bunker - World War. "
			+ "Build towers along the roads and stop every wave before it reaches your bunker. "
			+ "Thank you for playing!";

	private ScrollableBox scrollableBox;
	private int boxX, boxY, boxWidth, boxHeight;
	private int backX, backY;
	private boolean isBackPressed = false;

	public Creadits() {
		// The margin is a quarter of the back image's height; the button sits that far from the
		// left and bottom edges.
		int margin = Constants.IMG_BACK.getHeight() >> 2;
		backX = margin;
		backY = Constants.SCREEN_HEIGHT - Constants.IMG_BACK.getHeight() - margin;

		// Example: a 480-wide screen gives a box 360 wide, starting at x 60.
		boxWidth = (Constants.SCREEN_WIDTH * 3) >> 2;
		boxX = (Constants.SCREEN_WIDTH - boxWidth) >> 1;
		// Two menu-font lines are left above the box for the title, which is drawn at half that
		// height.
		boxY = Constants.FONT_INGAME_MENU.getFontHeight() * 2;
		// The box ends one margin above the back button.
		boxHeight = backY - margin - boxY;
		scrollableBox = new ScrollableBox(CREDITS_TEXT, Constants.FONT_SELL_POPUP_MONEY, boxWidth, boxHeight,
				Constants.IMG_CHALLENGE_ARROW.getImage(), 0);
	}

	public void paintCreadits(Canvas canvas, Paint paint) {
		GraphicsUtil.drawBitmap(canvas, Constants.MENU_IMAGE.getImage(), 0, 0, 5);

		// A new half-transparent Paint (alpha 128 of 255) is made each frame for the box behind
		// the text.
		Paint alphaPaint = new Paint();
		alphaPaint.setAlpha(128);
		GraphicsUtil.fillRect(boxX, boxY, boxWidth, boxHeight, canvas, alphaPaint);

		Constants.FONT_INGAME_MENU.drawString(canvas, TITLE, Constants.SCREEN_WIDTH >> 1, boxY >> 1, 272, paint);
		scrollableBox.paint(canvas, boxX, boxY, paint);

		GraphicsUtil.drawBitmap(canvas, Constants.IMG_BACK.getImage(), backX, backY, 0);
	}

	private boolean isOnBack(int x, int y) {
		return Util.isInRect(backX, backY, Constants.IMG_BACK.getWidth(), Constants.IMG_BACK.getHeight(), x, y);
	}

	private void back() {
		TowerCanvas.getInstance().setCanvasGameState(Constants.MENU_LOADING_STATE);
	}

	public void keyHandledMenu(int keyCode, int keyAction) {
		// Only the right soft key acts here; the left one does nothing.
		if (Util.isRightSoftkeyPressed(keyCode, keyAction)) {
			back();
		}
	}

	public void pointerPressedHandledMenu(int x, int y) {
		isBackPressed = isOnBack(x, y);
		// The box gets every press so it can scroll, even one that starts on the back button.
		scrollableBox.pointerPressed(x, y);
	}

	public void pointerDraggedHandledMenu(int x, int y) {
		scrollableBox.pointerDragged(x, y);
	}

	// the back button acts when both press and release fall on it
	public void pointerReleasedHandledMenu(int x, int y) {
		if (isBackPressed && isOnBack(x, y)) {
			back();
		}
		// Cleared on every release, so a later release alone cannot go back.
		isBackPressed = false;
	}
}
