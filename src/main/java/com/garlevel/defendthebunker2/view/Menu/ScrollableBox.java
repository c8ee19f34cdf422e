package com.garlevel.defendthebunker2.view.Menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.Utility.Util;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.gtantra.LineEnumeration;

public class ScrollableBox {

	private GFont font;
	public String text[];
	private int origionalHeight, actualHeight;
	private int anchor;
	private Bitmap downArrow;
	private int lastY;
	private int scrolledY;
	private int maxScrolledY;
	private boolean isScrollable;
	private int width;
	private int height;
	private int paintX, paintY;
	private int startY;
	private static final int ARROW_PADDING = 2 ;

	public ScrollableBox(String text, GFont font, int width, int height,
			Bitmap imgDownArrow, int anchor) { // text is the text that needs to
												// be scrolled, font is the font
												// in which the text needs to be
												// scrolled, width is the width
												// of te box, height is the
												// height of the scrollbale
		// box, image is the image for
		// the down arrow, and anchor is
		// the text anchor.
		this.font = font;
		this.text = (new LineEnumeration(font, text, width)).wrapText(text,
				width);
		origionalHeight = height;
		actualHeight = this.text.length * font.getFontHeight();
		this.anchor = anchor;
		if (height < actualHeight) {
			isScrollable = true;
			// When the text is taller than the box, the box keeps room for one arrow at the top
			// and one at the bottom, each with padding, and the text area shrinks by twice that.
			startY = imgDownArrow.getHeight() +ARROW_PADDING;
			height -= (imgDownArrow.getHeight() << 1) + (ARROW_PADDING << 1);
		}
		this.width = width;
		this.height = height;
		downArrow = imgDownArrow;
		// Scrolling runs from 0 down to -maxScrolledY. A negative value here only happens when the
		// box is not scrollable.
		maxScrolledY = actualHeight - height;
		if (isScrollable) {
			// reduce the anchor to a single vertical flag
			if ((anchor & 1) != 0) {
				// The later checks override the earlier ones, so if several vertical bits are set,
				// the last one matched (16) wins.
				anchor = 1;
			}
			if ((anchor & 2) != 0) {
				anchor = 2;
			}
			if ((anchor & 16) != 0) {
				anchor = 16;
			}
			this.anchor = anchor;
		}
	}

	public void setHeight(int height) {
		origionalHeight = height;
		// When the box turns back from scrollable to not scrollable, the old scroll is dropped.
		if (height < actualHeight) {
			isScrollable = true;
			startY = downArrow.getHeight() +ARROW_PADDING;
			height -= (downArrow.getHeight() << 1) +(ARROW_PADDING << 1);
		} else {
			isScrollable = false;
			startY = 0;
			scrolledY = 0;
		}
		this.height = height;
		maxScrolledY = actualHeight - height;
	}

	public void paint(Canvas g, int x, int y, Paint paint) { // g is the graphics
													// object, x and y is the
													// x, and the y of the
													// scrollbale area
		paintX = x;
		paintY = y;
		if (isScrollable) {
			// The up arrow is the down arrow drawn with transform 2. It only appears once the
			// content has moved up from the top.
			if (scrolledY < 0) {
				GraphicsUtil
						.drawRegion(
								g,
								downArrow,
								(width - downArrow.getWidth() >> 1) + x,
								y,
								2,
								0);
			}

			// The bottom arrow is hidden once the content has scrolled to its end.
			if (scrolledY > -maxScrolledY) {
				GraphicsUtil
						.drawBitmap(
								g,
								downArrow,
								(width - downArrow.getWidth() >> 1) + x,
								y + origionalHeight
										- downArrow.getHeight(),
								0);
			}

		}
		g.save();
		g.clipRect(x, y + startY, x + width, y
				+ startY + height);
		// The clip is set before the translate, so it stays at the fixed window while the text
		// moves by scrolledY.
		g.translate(0, scrolledY);
		font.drawPage(g, text, x, y + startY,
				width, height, anchor, paint);
		g.translate(0, -scrolledY);
		g.restore();
	}

	public boolean isIsScrollable() {
		return isScrollable;
	}

	public int getWidth() {
		return width;
	}

	public int getActualHeight() {
		return actualHeight;
	}

	public int getOrigionalHeight() {
		return origionalHeight;
	}

	/**
	 * paintX and paintY come from the last paint() call, so hit tests are only correct after at
	 * least one paint.
	 */
	public void pointerPressed(int x, int y) {
		if (!isScrollable) {
			return;
		}
		lastY = y;

		if (Util.isInRect(paintX, paintY, width,
				downArrow.getHeight(), x, y)) {
			if (scrolledY < 0) {
				// A tap on an arrow steps one character height. The result is not clamped, so it
				// may go past 0 or -maxScrolledY by up to one step.
				scrolledY += font.getCharHeight('a');
			}
		}

		if (Util.isInRect(
				paintX,
				paintY + origionalHeight
						- downArrow.getHeight(), width,
				downArrow.getHeight(), x, y)) {
			if (scrolledY > -maxScrolledY) {
				scrolledY -= font.getCharHeight('a');
			}
		}
	}

	public void pointerDragged(int x, int y) {
		if (!isScrollable) {
			return;
		}
		int dy = lastY - y;
		lastY = y;
		// A drag moves the text by the finger delta and is clamped to the range 0 to
		// -maxScrolledY. lastY is updated even when the drag is outside the box, so re-entering
		// does not jump.
		if (Util.isInRect(paintX, paintY, width,
				origionalHeight, x, y)) {
			scrolledY -= dy;
			if (scrolledY < -maxScrolledY) {
				scrolledY = -maxScrolledY;
			} else if (scrolledY > 0) {
				scrolledY = 0;
			}
		}
	}

}
