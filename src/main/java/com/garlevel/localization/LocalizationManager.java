/*
 * Runs the language selection screen and then loads the fonts and strings of the chosen language.
 * initForLocalization must come first: it reads the language-0 entries of "textinitial" into
 * initalText, builds the flag font and the menu container, and wires button clicks to
 * languageSelected. Pointer, key and paint calls are forwarded to that container until a language
 * button stores the choice and switches the canvas to STATE_LOADALL_TEXT. loadAllText then builds
 * the two shared fonts in Constants for the stored language, reads every entry of
 * "langfilelocalized" into vector, fills the help string arrays and moves the canvas on to
 * SPLASH_SCREEN_STATE.
 */
package com.garlevel.localization;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerDefenderMidlet;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.Resources;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.TextControl;

import java.util.Vector;

public class LocalizationManager
{

	/**
	 * Created on the first getInstance call; the rest of the code reaches the shared language
	 * state through it.
	 */
	public static LocalizationManager instance;
	/* constants */

	public static final int INDEX_ENGLISH = 0;
	public static final int INDEX_LATINE_SPANISH = 1;
	public static final int INDEX_RUSSIAN = 2;
	public static final int INDEX_THAI = 3;
	public static final int INDEX_FRENCH = 4;

	public static LocalizationManager getInstance()
	{
		if (instance == null)
			instance = new LocalizationManager();

		return instance;
	}

	/**
	 * One of the INDEX_ constants, 0 (English) until a language button is pressed; it is also the
	 * language index handed to LoadText, so it must match the row order of langfilelocalized.
	 */
	private int languageSelected;

	private LocalizationManager()
	{
	}

	/**
	 * Every entry of the chosen language from langfilelocalized, indexed by text id; empty until
	 * loadAllText runs.
	 */
	private Vector<String> vector;
	/**
	 * Language-0 entries of textinitial: 1 to 3 label the selection screen, 4 is the flag font
	 * glyph set, and 5 to 8 are the glyph sets of the Spanish, Russian, Thai and French fonts.
	 */
	private Vector	initalText = new Vector();
	private LoadText textLoader;
	private ScrollableContainer	container;
	
	public void initForLocalization() {
		
		vector = new Vector<String>();

		textLoader = new LoadText();
		 // Language 0 also leaves LoadText's RTL flag false while the selection screen is shown.
		 textLoader.loadText(initalText, "textinitial", 0);
		 
		 // The font must exist before loadScreen, which registers it as font resource 3.
		 gFont = new GFont(GTantra.getFileByteData("/flagfont.GT",
					TowerDefenderMidlet.getTowerDefenderMidlet()), getInitialText(4), true);
		 
		 loadScreen();

	}
	
	
	

	public Vector getVector() {
		return vector;
	}

	private GFont	gFont;
	public int getLanguageSelected()
	{
		return languageSelected;
	}

	public void setLanguageSelected(int languageSelected)
	{
		this.languageSelected = languageSelected;
	}
	
	/**
	 * Throws ArrayIndexOutOfBoundsException if textinitial failed to load or holds index or fewer
	 * entries.
	 */
	public String getInitialText(int index){
		return (String)initalText.elementAt(index);
	}

	
	private void loadScreen(){
		Constants.FRENCH_IMAGE.loadImage();
		Constants.ENGLISH_IMAGE.loadImage();
		Constants.RUSSIAN_IMAGE.loadImage();
		Constants.THAI_IMAGE.loadImage();
		Constants.SPANISH_AMERIACAN_IMAGE.loadImage();
		
	
		
		ResourceManager.getInstance().setFontResource(3, gFont);

		//img resources required
		ResourceManager.getInstance().setImageResource(26, Constants.ENGLISH_IMAGE.getImage());
		// Image ids don't follow the INDEX_ order: English 26, Russian 27, Spanish 28, Thai 29,
		// French 32; keep each pairing when editing.
		ResourceManager.getInstance().setImageResource(28, Constants.SPANISH_AMERIACAN_IMAGE.getImage());
		ResourceManager.getInstance().setImageResource(27, Constants.RUSSIAN_IMAGE.getImage());
		ResourceManager.getInstance().setImageResource(29, Constants.THAI_IMAGE.getImage());
		ResourceManager.getInstance().setImageResource(32, Constants.FRENCH_IMAGE.getImage());
		
		
		try
		{
			
			// Builds the selection screen from /lang_sel.menuex, passing 240x320 together with the
			// real screen size and the touch flag.
			container = Util.loadContainer(GTantra.getFileByteData("/lang_sel.menuex", TowerDefenderMidlet.getInstance()), 240, 320, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT,  Constants.isMobileTouch);
			
			// Controls 16, 19 and 22 receive initial text entries 1, 2 and 3.
			TextControl txt = (TextControl)Util.findControl(container, 16);
			txt.setText(getInitialText(1));
			
			txt = (TextControl)Util.findControl(container, 19);
			txt.setText(getInitialText(2));
			
			txt = (TextControl)Util.findControl(container, 22);
			txt.setText(getInitialText(3));
			
			// Runs after the three setText calls so the realignment sees the final label text.
			Util.reallignContainer(container);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
		// Only event id 4 is acted on; the source control's id goes to languageSelected, which
		// ignores ids that aren't language buttons.
		container.setEventManager(new EventManager(){
			
			@Override
			public void event(Event event)
			{
				// 4: button click
				if (event.getEventId() == 4)
				{
					LocalizationManager.this.languageSelected(event.getSource().getId());
				}
				
			}
		});
		
		
	}
	
	
	/**
	 * Maps button ids 2, 14, 17, 20 and 28 to English, Spanish, Russian, Thai and French; each
	 * stores the index, moves the canvas to STATE_LOADALL_TEXT and releases the container, while
	 * any other id changes nothing.
	 */
	public void languageSelected(int id)
	{
		// ids are the language buttons of the selection menu
		switch (id)
		{
			case 2:
			{
				setLanguageSelected(INDEX_ENGLISH);
				TowerCanvas.getInstance().setCanvasGameState(Constants.STATE_LOADALL_TEXT);
				container.cleanup();
				
			}
			break;
			case 14:
			{
				setLanguageSelected(INDEX_LATINE_SPANISH);
				TowerCanvas.getInstance().setCanvasGameState(Constants.STATE_LOADALL_TEXT);
				container.cleanup();
				
			}
			break;
			case 17:
			{
				setLanguageSelected(INDEX_RUSSIAN);
				TowerCanvas.getInstance().setCanvasGameState(Constants.STATE_LOADALL_TEXT);
				container.cleanup();
				
			}
			break;
			case 20:
			{
				setLanguageSelected(INDEX_THAI);
				TowerCanvas.getInstance().setCanvasGameState(Constants.STATE_LOADALL_TEXT);
				container.cleanup();
				
			}
			break;
			case 28:
			{
				setLanguageSelected(INDEX_FRENCH);
				TowerCanvas.getInstance().setCanvasGameState(Constants.STATE_LOADALL_TEXT);
				container.cleanup();
				
			}
			break;
	
		}
	}
	/**
	 * The input and paint methods below forward to container, so they need initForLocalization to
	 * have run.
	 */
	public void pointerPressed(int x, int y)
	{
		container.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y)
	{
		container.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y)
	{
		container.pointerDragged(x, y);
	}
	
	public void keyPressed(int keyCode, int action)
	{
		container.keyPressed(keyCode, action);

	}
	public void keyReleased(int keyCode, int action)
	{
		container.keyReleased(keyCode, action);

	}

	private int checKeyPressedPotraitMode(int keyCode, int action)
	{
		
		return keyCode;
	}
	public void update()
	{
	}
	public void paint(Canvas c, Paint p)
	{
		container.paintUI(c, p);
	}
	

	/**
	 * Fills the whole screen using the paint's current settings.
	 */
	public void paintLangLoadingScreen(Canvas c, Paint p){
		
		GraphicsUtil.fillRect(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, c, p);

		
	}


	/**
	 * Each font gets a palette font through setPalFont, built from the matching _2 file with the
	 * same glyph string. English uses an inline glyph list; the other languages take theirs from
	 * initial text entries 5 to 8. A selection outside 0 to 4 leaves the fonts unchanged but still
	 * loads the text.
	 */
	public void loadAllText() {
		
		
		switch (getLanguageSelected())
		{
			case INDEX_ENGLISH:
				
				Constants.FONT_INGAME_MENU = new GFont(GTantra.getFileByteData("font_eng_big_1.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-\\?,.~<>|", true);
				Constants.FONT_INGAME_MENU.setPalFont(new GFont(GTantra.getFileByteData("font_eng_big_2.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-\\?,.~<>|", true));

				Constants.FONT_SELL_POPUP_MONEY = new GFont(GTantra.getFileByteData("font_VerdanaEng_small_1.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-\\?,.~<>`=\"{]", true);
				Constants.FONT_SELL_POPUP_MONEY.setPalFont(new GFont(GTantra.getFileByteData("font_VerdanaEng_small_2.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-\\?,.~<>`=\"{]", true));


			break;
			case INDEX_LATINE_SPANISH:

				Constants.FONT_INGAME_MENU = new GFont(GTantra.getFileByteData("font_impactSp_big_1.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), getInitialText(5), true);
				Constants.FONT_INGAME_MENU.setPalFont(new GFont(GTantra.getFileByteData("font_impactSp_big_2.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), getInitialText(5), true));

				Constants.FONT_SELL_POPUP_MONEY = new GFont(GTantra.getFileByteData("font_VerdanaSp_small_1.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), getInitialText(5), true);
				Constants.FONT_SELL_POPUP_MONEY.setPalFont(new GFont(GTantra.getFileByteData("font_VerdanaSp_small_2.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), getInitialText(5), true));
				
			break;
			case INDEX_RUSSIAN:
				Constants.FONT_INGAME_MENU = new GFont(GTantra.getFileByteData("font_russian_big_1.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), getInitialText(6), true);
				Constants.FONT_INGAME_MENU.setPalFont(new GFont(GTantra.getFileByteData("font_russian_big_2.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), getInitialText(6), true));

				Constants.FONT_SELL_POPUP_MONEY = new GFont(GTantra.getFileByteData("font_verdanaRu_1.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), getInitialText(6), true);
				Constants.FONT_SELL_POPUP_MONEY.setPalFont(new GFont(GTantra.getFileByteData("font_verdanaRu_2.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), getInitialText(6), true));

			break;
			case INDEX_THAI:
				// Both Thai fonts receive this code point list through setVowels.
				int[] vowels = { 3636, 3660, 3657, 3637, 3656, 3635, 3655, 3640, 3639, 3633, 3641, 3638, 3659, 3658};

				Constants.FONT_INGAME_MENU = new GFont(GTantra.getFileByteData("font_thai_big_1.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), getInitialText(7), true);
				Constants.FONT_INGAME_MENU.setPalFont(new GFont(GTantra.getFileByteData("font_thai_big_2.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), getInitialText(7), true));

				Constants.FONT_SELL_POPUP_MONEY = new GFont(GTantra.getFileByteData("font_thai_small_1.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), getInitialText(7), true);
				Constants.FONT_SELL_POPUP_MONEY.setPalFont(new GFont(GTantra.getFileByteData("font_thai_small_2.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), getInitialText(7), true));
				
				Constants.FONT_INGAME_MENU.setVowels(vowels);
				Constants.FONT_SELL_POPUP_MONEY.setVowels(vowels);

				break;
			case INDEX_FRENCH:
				
				Constants.FONT_INGAME_MENU = new GFont(GTantra.getFileByteData("font_french_big_1.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), getInitialText(8), true);
				Constants.FONT_INGAME_MENU.setPalFont(new GFont(GTantra.getFileByteData("font_french_big_2.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), getInitialText(8), true));

				Constants.FONT_SELL_POPUP_MONEY = new GFont(GTantra.getFileByteData("font_french_small_1.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), getInitialText(8), true);
				Constants.FONT_SELL_POPUP_MONEY.setPalFont(new GFont(GTantra.getFileByteData("font_french_small_2.GT",
						TowerDefenderMidlet.getTowerDefenderMidlet()), getInitialText(8), true));

				break; 
	
		}
		
		// Runs after the fonts are set and before loadTheEssentialText, which reads entries 26 to
		// 37 of vector.
		textLoader.loadText(vector,"langfilelocalized", getLanguageSelected());

		TowerDefenderMidlet.getTowerDefenderMidlet().loadRMS();
		//loading extra text
		loadTheEssentialText();

		// The splash state is set before resolutionSpecificSetting adjusts
		// GFont.EXTRA_SPACE_WIDTH.
		TowerCanvas.getInstance().setCanvasGameState(Constants.SPLASH_SCREEN_STATE);
		resolutionSpecificSetting();
	}
	
	/**
	 * Acts only when Resources.resValue is 0, setting spacing to -1 for Thai and -2 otherwise;
	 * other values keep the previous setting.
	 */
	private void resolutionSpecificSetting() {
		if(Resources.resValue == 0){
			if(getLanguageSelected() == INDEX_THAI){
				GFont.EXTRA_SPACE_WIDTH = -1;
			}else{
				GFont.EXTRA_SPACE_WIDTH = -2;
			}
		}
		
	}

	/**
	 * Copies entries 26 to 31 and 32 to 37 into the help arrays, so vector needs at least 38
	 * entries or elementAt throws. The info array takes 35 before 34 and 37 before 36, so its
	 * positions differ from text id order.
	 */
	private void loadTheEssentialText(){
		
		//different type help discription
		Constants.INGAME_CHARACTER_HELP_STRINGS = new String[]{
				//characte help discription
				(String) LocalizationManager.getInstance().getVector().elementAt(26),
				(String) LocalizationManager.getInstance().getVector().elementAt(27),
				(String) LocalizationManager.getInstance().getVector().elementAt(28),
				(String) LocalizationManager.getInstance().getVector().elementAt(29),
				(String) LocalizationManager.getInstance().getVector().elementAt(30),
				(String) LocalizationManager.getInstance().getVector().elementAt(31),
				
		};
		Constants.INGAME_CHARACTER_HELP_INFO_STRINGS = new String[] {
				//functionality
				(String) LocalizationManager.getInstance().getVector().elementAt(32),
				(String) LocalizationManager.getInstance().getVector().elementAt(33),
				(String) LocalizationManager.getInstance().getVector().elementAt(35),
				(String) LocalizationManager.getInstance().getVector().elementAt(34),
				(String) LocalizationManager.getInstance().getVector().elementAt(37),
				(String) LocalizationManager.getInstance().getVector().elementAt(36)
		
		};
		

		
	}

}
