package com.garlevel.gtantra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Drawing helpers with J2ME-style arguments: rectangles are x, y, width, height.
 */
public class GraphicsUtil {

	/**
	 * (x, y) is the top-left corner; callers pass anchor 0 or 5 (left and top).
	 */
	public static void drawBitmap(Canvas g, Bitmap bitmap, int x, int y, int anchor) {
		// The anchor is ignored; (x, y) is always the top-left corner.
		g.drawBitmap(bitmap, x, y, null);
	}

	public static void drawBitmap(Canvas g, Bitmap bitmap, int x, int y, int anchor, Paint p) {
		g.drawBitmap(bitmap, x, y, p);
	}

	/**
	 * The whole bitmap with its top-left at (x, y); transform bit 0 mirrors it in x, bit 1 in y.
	 */
	public static void drawRegion(Canvas g, Bitmap bitmap, int x, int y, int transform, int anchor) {
		g.save();
		// Scaling about the bitmap's centre mirrors it in place, so it covers the same pixels as
		// unmirrored.
		g.scale((transform & 1) != 0 ? -1 : 1, (transform & 2) != 0 ? -1 : 1, x + bitmap.getWidth() / 2f,
				y + bitmap.getHeight() / 2f);
		g.drawBitmap(bitmap, x, y, null);
		// restore undoes the scale so later drawing is not mirrored.
		g.restore();
	}

	public static void fillRect(int x, int y, int w, int h, Canvas g, Paint p) {
		g.drawRect(x, y, x + w, y + h, p);
	}

	public static void fillRect(float x, float y, float w, float h, Canvas g, Paint p) {
		g.drawRect(x, y, x + w, y + h, p);
	}

	public static void drawRect(int x, int y, int w, int h, Canvas g, Paint p) {
		Paint.Style style = p.getStyle();
		// The caller's style is put back so the paint comes back unchanged.
		p.setStyle(Paint.Style.STROKE);
		g.drawRect(x, y, x + w, y + h, p);
		p.setStyle(style);
	}

	public static void drawLine(int x1, int y1, int x2, int y2, Canvas g, Paint p) {
		g.drawLine(x1, y1, x2, y2, p);
	}

	public static void fillTriangle(Canvas g, Paint p, int x1, int y1, int x2, int y2, int x3, int y3) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.close();
		g.drawPath(path, p);
	}

	/**
	 * A weapon's range: a see-through green disc with a solid rim around (cx, cy).
	 */
	public static void drawRadar(Canvas g, int cx, int cy, int radius) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Alpha 0x40 is 64 of 255, about a quarter opaque.
		p.setColor(0x4000ff00);
		g.drawCircle(cx, cy, radius, p);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(2);
		p.setColor(0xff00ff00);
		g.drawCircle(cx, cy, radius, p);
	}
}
