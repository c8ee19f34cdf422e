package com.garlevel.miniframework.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.miniframework.Container;

/**
 * An icon drawn as large as fits in the control, over its background.
 */
public class ImageControl extends Container {

	/**
	 * This replaces the image that paint draws; it shows from the next paint on.
	 */
	public void setIcon(Bitmap icon) {
		img = icon;
	}

	public void paint(Canvas canvas, Paint paint) {
		super.paint(canvas, paint);
		// img may also have come from the layout, not only from setIcon.
		drawFit(canvas, img, width, height, null);
	}
}
