/*
 * Draws its lines as one block centred vertically, each centred across in black, and sizes itself
 * to fit. paint and getPreferredHeight both call getLines, so a subclass that wraps text changes
 * both at once.
 */
package com.garlevel.miniframework.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.miniframework.Container;

/**
 * One line of text centred in the control, over its background.
 */
public class TextControl extends Container {

	protected String text = "";

	public void setText(String text) {
		this.text = text;
	}

	public void setBgImage(Bitmap image) {
		bg = image;
	}

	/** The lines to draw, top to bottom. */
	protected String[] getLines() {
		return new String[] { text };
	}

	public void paint(Canvas canvas, Paint paint) {
		super.paint(canvas, paint);
		String[] lines = getLines();
		int fh = font.getFontHeight();
		// Half the height left over after the lines: with height 40 and two 16-pixel lines, top is
		// (40 - 32) >> 1 = 4; lines taller than the control make it negative.
		int top = (height - lines.length * fh) >> 1;
		font.setColor(0);
		for (int i = 0; i < lines.length; i++) {
			// anchor HCENTER | TOP
			font.drawString(canvas, lines[i], width >> 1, top + i * fh, 20, paint);
		}
	}

	public int getPreferredWidth() {
		return Math.max(super.getPreferredWidth(), font.getStringWidth(text) + (font.getFontHeight() >> 1));
	}

	public int getPreferredHeight() {
		int fh = font.getFontHeight();
		return Math.max(super.getPreferredHeight(), getLines().length * fh + (fh >> 2));
	}
}
