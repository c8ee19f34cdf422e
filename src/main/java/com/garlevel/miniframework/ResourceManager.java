package com.garlevel.miniframework;

import android.graphics.Bitmap;

import com.garlevel.gtantra.GFont;

/**
 * Shared slots of images and fonts. A screen fills the slots its layout names right before it loads
 * the layout; the loader copies them into the controls, so the next screen may reuse the slots.
 */
public class ResourceManager {

	private static ResourceManager instance;
	// slot 32 is the highest any screen uses
	private Bitmap[] images = new Bitmap[33];
	/**
	 * Font slots run 0 to 3; any other slot throws.
	 */
	private GFont[] fonts = new GFont[4];

	private ResourceManager() {
	}

	public static ResourceManager getInstance() {
		if (instance == null) {
			instance = new ResourceManager();
		}
		return instance;
	}

	public void setImageResource(int slot, Bitmap image) {
		// Image slots run 0 to 32; null empties a slot.
		images[slot] = image;
	}

	public void setFontResource(int slot, GFont font) {
		fonts[slot] = font;
	}

	Bitmap getImageResource(int slot) throws Exception {
		if (images[slot] == null) {
			// A layout naming an empty slot fails its load here rather than getting a control
			// without the image.
			throw new Exception("image slot " + slot + " is empty");
		}
		return images[slot];
	}

	GFont getFontResource(int slot) throws Exception {
		if (fonts[slot] == null) {
			throw new Exception("font slot " + slot + " is empty");
		}
		return fonts[slot];
	}
}
