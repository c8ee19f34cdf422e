/*
 * Draws and drives the main menu: a background, a top-right icon that checks connectivity, an exit
 * button, a centered list of entries with the selected one highlighted, and a splash image fading
 * out on top. The constructor copies the entry strings and precomputes each entry's y position
 * from the font height and screen orientation, and updateMenu lowers the splash alpha each frame.
 * Keys move and fire the selection. A pointer press only selects, while a release checks the icon
 * and exit areas and fires the entry under the pointer through keyHandledMenu. menuString is
 * static, so it is shared by all instances and replaced by statusChanges when sound is toggled.
 */
package com.garlevel.defendthebunker2.view.Menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.garlevel.defendthebunker2.R;
import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerDefenderMidlet;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.GameActivity;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.Utility.Util;
import com.garlevel.defendthebunker2.view.Menu.InGame.InGameMenu;
import com.garlevel.gtantra.GraphicsUtil;

public class MenuScreen {

	/**
	 * Index into menuString of the highlighted entry, and the one fired by keyHandledMenu.
	 */
	private int selectedStringIndex = 0;
	private int menuHeight;
	private int menuWidth;
	private int menuStartX;
	/**
	 * Precomputed y position of each entry, indexed like menuString.
	 */
	private int[] menuStringStarY;

	private int menuStartY;
	/**
	 * Falls by splashMovementSpeed on each updateMenu, so 256 in steps of 32 reaches 0 after 8
	 * updates.
	 */
	private int splashAlfa = 256;
	private int splashMovementSpeed = 32;
	private boolean isGoingDown = false;
	/**
	 * Static and shared by every MenuScreen; paint and hit tests index menuStringStarY by its
	 * length.
	 */
	private static String[] menuString;
	private Bitmap fabook_bm;
	/**
	 * Index of the widest entry, used to size menuWidth; it must be a valid index into menuStr.
	 */
	private int gratestStringNumber;

	public MenuScreen(String[] menuStr, int greatestStringNumber) {

		MenuScreen.menuString = new String[menuStr.length];
		this.gratestStringNumber = greatestStringNumber;

		for (int i = 0; i < menuString.length; i++) {

			menuString[i] = new String("" + menuStr[i]);
		}

		// By default each entry takes two font heights.
		menuHeight = (Constants.FONT_INGAME_MENU.getFontHeight()) * menuString.length * 2;

		// Landscape menus start at a quarter of the screen height, portrait menus at half.
		if (MenuScreen.isHeightLessThanWidth()) {
			menuStartY = Constants.SCREEN_HEIGHT >> 2;
		} else {
			menuStartY = Constants.SCREEN_HEIGHT >> 1;
		}
		// portrait menus that would be too tall get tighter spacing and sit at the bottom
		if (!MenuScreen.isHeightLessThanWidth()) {
			// With font height 20, 5 entries and a portrait height of 380, 200 exceeds 190, so the
			// height becomes 30*5 = 150 and the start becomes 380-(150+20) = 210.
			if (menuHeight > Constants.SCREEN_HEIGHT >> 1) {
				menuHeight = (Constants.FONT_INGAME_MENU.getFontHeight() + (Constants.FONT_INGAME_MENU
						.getFontHeight() >> 1)) * menuString.length;
				menuStartY = Constants.SCREEN_HEIGHT
						- (menuHeight + Constants.FONT_INGAME_MENU
								.getFontHeight());
			}

		}

		// The widest entry plus three 'M' widths of padding, centered horizontally.
		menuWidth = Constants.FONT_INGAME_MENU
				.getStringWidth(menuString[gratestStringNumber])
				+ Constants.FONT_INGAME_MENU.getCharWidth('M') * 3;
		menuStartX = Math.abs((Constants.SCREEN_WIDTH >> 1) - (menuWidth >> 1));

		menuStringStarY = new int[menuString.length];

		for (int index = 0; index < menuString.length; index++) {
			// The first entry sits half a font height below menuStartY.
			if (index == 0) {
				menuStringStarY[index] = menuStartY
						+ (Constants.FONT_INGAME_MENU.getFontHeight() >> 1);
			} else {

				if (!MenuScreen.isHeightLessThanWidth()) {
					// Same test as the height check above, so the spacing matches the tightened
					// 1.5-font-height layout.
					if (Constants.FONT_INGAME_MENU.getFontHeight()
							* (menuString.length * 2) > Constants.SCREEN_HEIGHT >> 1) {
						menuStringStarY[index] = menuStringStarY[index - 1]
								+ (Constants.FONT_INGAME_MENU.getFontHeight() + (Constants.FONT_INGAME_MENU
										.getFontHeight() >> 1));
					} else {
						menuStringStarY[index] = menuStringStarY[index - 1]
								+ (Constants.FONT_INGAME_MENU.getFontHeight()) * 2;
					}

				} else {
					menuStringStarY[index] = menuStringStarY[index - 1]
							+ (Constants.FONT_INGAME_MENU.getFontHeight()) * 2;
				}

			}

		}

		splashAlfa = 256;
		// The icon bitmap is decoded once here and reused by paint and the release hit test.
		fabook_bm = BitmapFactory.decodeResource(TowerDefenderMidlet
				.getInstance().getResources(), R.drawable.f_icon);

	}

	public void setSplashAlfa(int alfa) {

		splashAlfa = alfa;
	}

	/**
	 * Swaps the shared array for the sound-on or sound-off constant. These must have as many
	 * entries as menuStringStarY.
	 */
	public static void statusChanges() {

		if (SoundManager.getInstance().isSoundOff()) {

			menuString = Constants.GAME_MENU_STRING_SOUND_OFF;
		} else {
			menuString = Constants.GAME_MENU_STRING_SOUND_ON;
		}
	}

	/**
	 * Draws the background, then the icon inset by an eighth of its size, the exit button inset by
	 * a quarter, and the centered entries. The splash comes last so it covers everything while
	 * fading.
	 */
	public void paintMenu(Canvas canvas, Paint paint) {

		Constants.MENU_IMAGE.getImage();

		GraphicsUtil.drawBitmap(canvas, Constants.MENU_IMAGE.getImage(), 0, 0,
				5);

		GraphicsUtil.drawBitmap(
				canvas,
				fabook_bm,
				Constants.SCREEN_WIDTH
						- (fabook_bm.getWidth() + (fabook_bm.getWidth() >> 3)),
				(fabook_bm.getHeight() >> 3), 5);

		GraphicsUtil.drawBitmap(
				canvas,
				Constants.IMG_EXIT.getImage(),
				Constants.SCREEN_WIDTH
						- (Constants.IMG_EXIT.getWidth() + (Constants.IMG_EXIT
								.getWidth() >> 2)),
				Constants.SCREEN_HEIGHT
						- (Constants.IMG_EXIT.getHeight() + (Constants.IMG_EXIT
								.getHeight() >> 2)), 0);

		for (int index = 0; index < menuString.length; index++) {

			String str = menuString[index];
			// Font color 1 marks the selected entry and 0 the rest.
			if (index == selectedStringIndex) {
				Constants.FONT_INGAME_MENU.setColor(1);
				Constants.FONT_INGAME_MENU.drawString(canvas, str,
						(Constants.SCREEN_WIDTH >> 1)
								- (Constants.FONT_INGAME_MENU
										.getStringWidth(menuString[index]) >> 1),
						menuStringStarY[index], 5,
						paint);
			} else {
				Constants.FONT_INGAME_MENU.setColor(0);
				Constants.FONT_INGAME_MENU.drawString(canvas, str,
						(Constants.SCREEN_WIDTH >> 1)
								- (Constants.FONT_INGAME_MENU
										.getStringWidth(menuString[index]) >> 1),
						menuStringStarY[index], 5,
						paint);
			}
		}

		Paint splashPaint = new Paint();
		splashPaint.setAlpha(splashAlfa);

		GraphicsUtil.drawBitmap(canvas, Constants.SPLASH_IMAGE.getImage(), 0,
				0, 5, splashPaint);

	}

	public void updateMenu() {
		if (splashAlfa > 0) {
			splashAlfa -= splashMovementSpeed;
		}
	}

	public static String[] getMenuString() {
		return menuString;
	}

	/**
	 * Up and down move the selection, clamped to the first and last entries. Fire runs the entry's
	 * action: 0 opens challenges, 1 toggles sound, 2 opens credits and 3 opens the gift box.
	 */
	public void keyHandledMenu(final int controlPointerX, final int keyState) {
		if (Util.isDownPressed(keyState)) {
			if (menuString.length - 1 > selectedStringIndex) {
				selectedStringIndex++;

			}
		} else if (Util.isUpPressed(keyState)) {
			if (selectedStringIndex > 0) {
				selectedStringIndex--;
			}
		} else if (Util.isFirePressed(controlPointerX, keyState)) {

			if (selectedStringIndex == 0) {
				TowerCanvas.getInstance().setCanvasGameState(Constants.CHELLENGES_MENU_STATE);
			} else if (selectedStringIndex == 1) {
				// After toggling, music restarts only if sound is now on, the in-game menu is
				// synced, and the labels switch through statusChanges.
				SoundManager.getInstance().soundSwitchToggle();
				if (!SoundManager.getInstance().isSoundOff()) {
					SoundManager.getInstance().playSound(SoundManager.SOUND_TOWER_MUSIC, true);
				}
				InGameMenu.getInstance().updateSoundStatus();
				statusChanges();
			} else if (selectedStringIndex == 2) {
				Constants.IMG_CHALLENGE_ARROW.loadImage();
				TowerCanvas.getInstance().setCanvasGameState(
						Constants.CREADITS_STATE);
			} else if (selectedStringIndex == 3) {
				TowerDefenderMidlet.getTowerDefenderMidlet().apponAds.openApponGiftBox();
			}

		}
	}

	/**
	 * Only updates the selection; if hit rectangles overlap, the last matching entry wins.
	 */
	public void handledPointerPressed(int pointerX, int pointerY) {

		for (int index = 0; index < menuString.length; index++) {

			String str = menuString[index];

			if (Util.isInRect(
					(Constants.SCREEN_WIDTH >> 1)
							- (Constants.FONT_INGAME_MENU
									.getStringWidth(menuString[index]) >> 1),
					menuStringStarY[index],
					Constants.FONT_INGAME_MENU.getStringWidth(str),
					Constants.FONT_INGAME_MENU.getStringHeight(str),
					pointerX, pointerY)) {
				selectedStringIndex = index;
			}

		}

	}

	/**
	 * The icon and exit hit areas are 1.5 times the image size, measured from the right edge, so
	 * they are larger than the drawn insets. The icon only shows a toast when offline. Exit stops
	 * sound, loads an ad and hands over to rate-and-exit.
	 */
	public void handledPointerRealsed(int pointerX, int pointerY) {
		if (Util.isInRect(
				Constants.SCREEN_WIDTH
						- (fabook_bm.getWidth() + (fabook_bm.getWidth() >> 1)),
				0,
				fabook_bm.getWidth() + ((fabook_bm.getWidth() >> 1)),
				fabook_bm.getHeight() + ((fabook_bm.getHeight() >> 1)),
				pointerX, pointerY)) {

			try {
				boolean isConnected = checkInternetConnection();
				if (!isConnected) {
					displayToast("Please Check your connection");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (Util.isInRect(
				Constants.SCREEN_WIDTH
						- (Constants.IMG_EXIT.getWidth() + (Constants.IMG_EXIT
								.getWidth() >> 1)),
				Constants.SCREEN_HEIGHT
						- (Constants.IMG_EXIT.getHeight() + (Constants.IMG_EXIT
								.getHeight() >> 1)),
				Constants.IMG_EXIT.getWidth()
						+ (Constants.IMG_EXIT.getWidth() >> 1),
				Constants.IMG_EXIT.getHeight()
						+ (Constants.IMG_EXIT.getHeight() >> 1), pointerX,
				pointerY)) {
			SoundManager.getInstance().stopSound();
			GameActivity.apponAds.loadAd(2);
			TowerCanvas.getInstance().rateUsAndExit();
		}

		for (int index = 0; index < menuString.length; index++) {

			String str = menuString[index];

			if (Util.isInRect(
					(Constants.SCREEN_WIDTH >> 1)
							- (Constants.FONT_INGAME_MENU
									.getStringWidth(menuString[index]) >> 1),
					menuStringStarY[index],
					Constants.FONT_INGAME_MENU.getStringWidth(str),
					Constants.FONT_INGAME_MENU.getStringHeight(str),
					pointerX, pointerY)) {
				selectedStringIndex = index;
				// Hands the tapped entry to keyHandledMenu with these fixed arguments instead of a
				// real key state.
				keyHandledMenu(Integer.MAX_VALUE, 0);
			}

		}
	}

	public static boolean isHeightLessThanWidth() {

		return Constants.SCREEN_HEIGHT < Constants.SCREEN_WIDTH;
	}

	/**
	 * Returns true if either mobile or wifi is connected or connecting. A network with no info
	 * counts as UNKNOWN, so a device without it is judged only on the other network.
	 */
	public final boolean checkInternetConnection() {
		ConnectivityManager connec = (ConnectivityManager) TowerDefenderMidlet
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

		// Check for network connections
		// a device without a mobile radio or without wifi has no info for it
		NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.UNKNOWN;
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.UNKNOWN;

		if (mobile == NetworkInfo.State.CONNECTED
				|| mobile == NetworkInfo.State.CONNECTING
				|| wifi == NetworkInfo.State.CONNECTED
				|| wifi == NetworkInfo.State.CONNECTING) {
			return true;

		} else {
			return false;
		}

	}

	/**
	 * Shows the message for Toast.LENGTH_LONG in the app's context.
	 */
	public void displayToast(String message) {
		Toast.makeText(TowerDefenderMidlet.getInstance(), message, Toast.LENGTH_LONG)
				.show();
	}

	private void postToWall(String link) {

	}
}
