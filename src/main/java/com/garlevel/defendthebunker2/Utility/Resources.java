package com.garlevel.defendthebunker2.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Image cache and resolution folder. init picks the assets folder by the shorter screen side:
 * below 320 lres, 480 mres, 640 hres, 960 xhres, else xlarges; resValue is the index of that
 * folder in Constants.TILE_SIZES.
 */
public class Resources {

	/**
	 * Example: a shorter side of 480 passes 320 and 480 and stops at 640, giving index 2, hres;
	 * 479 gives mres.
	 */
	private static final int[]    HEIGHT_LIMITS   = { 320, 480, 640, 960 };
	private static final String[] RES_DIRECTORIES = { "lres", "mres", "hres", "xhres", "xlarges" };

	private static Resources instance;
	private static Context   context;
	private static String    resDirectory;
	public static int        resValue;

	/** Size that resize options 1 to 3 of ImageLoadInfo scale to: the landscape screen. */
	public static int ACTUL_IMAGE_WIDTH_RESOLUTION;
	public static int ACTUL_IMAGE_HEIGHT_RESOLUTION;

	private Hashtable<String, Bitmap> images = new Hashtable<String, Bitmap>();

	public static Resources getInstance() {
		if (instance == null)
			instance = new Resources();
		return instance;
	}

	/**
	 * Reads the screen through GameCanvas, whose context the callers have just set, so calling
	 * it again gives the same folder.
	 */
	public static void init(Context c) {
		context = c;
		// In landscape the height is the shorter side, so the height alone picks the folder.
		ACTUL_IMAGE_WIDTH_RESOLUTION = GameCanvas.getWidth();
		ACTUL_IMAGE_HEIGHT_RESOLUTION = GameCanvas.getHeight();
		int value = 0;
		while (value < HEIGHT_LIMITS.length && ACTUL_IMAGE_HEIGHT_RESOLUTION >= HEIGHT_LIMITS[value])
			value++;
		resValue = value;
		// value ends at 4 at most, the last folder, so the index is always in range.
		resDirectory = RES_DIRECTORIES[value];
	}

	public static int getResValue() {
		return resValue;
	}

	public static String getResDirectory() {
		return resDirectory;
	}

	public Bitmap getImage(String name) {
		return images.get(name);
	}

	/** A null bitmap drops the entry. */
	public void setImage(String name, Bitmap bitmap) {
		if (bitmap == null)
			images.remove(name);
		else
			images.put(name, bitmap);
	}

	/**
	 * Decodes name from the resolution folder; -1 keeps that side, any other value scales to it.
	 */
	public static Bitmap loadResizeImage(String name, int width, int height) {
		// Needs init first: the folder and the context are set there.
		Bitmap bitmap = decode(resDirectory + "/" + name);
		return Util.resizeImageWithTransperency(bitmap, width == -1 ? bitmap.getWidth() : width,
				height == -1 ? bitmap.getHeight() : height);
	}

	/** J2ME-style path: the leading '/' is the assets root. */
	public static Bitmap createImage(String path) {
		// Example: "/img/a.png" opens the asset "img/a.png".
		return decode(path.startsWith("/") ? path.substring(1) : path);
	}

	private static Bitmap decode(String asset) {
		try {
			InputStream in = context.getAssets().open(asset);
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				// decodeStream answers null for data it cannot read. It is turned into an error
				// here, so callers never get a null bitmap.
				if (bitmap == null)
					throw new IOException("not an image");
				return bitmap;
			} finally {
				// The stream is closed whether decoding succeeds or throws.
				in.close();
			}
		} catch (IOException e) {
			// Every failure becomes an unchecked exception naming the asset path.
			throw new RuntimeException("Cannot load image " + asset, e);
		}
	}
}
