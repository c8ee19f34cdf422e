package com.garlevel.gtantra;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.GameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Text drawn with a TrueType font. A font file (.GT) holds the TTF bytes; they are written once
 * to the cache folder and loaded from there. Every character is drawn, inside the character set
 * or not. The size follows the screen height. The font draws white; a font attached with
 * setPalFont draws yellow, used after setColor(1) to mark the selected item.
 *
 * Anchors: LEFT 1, RIGHT 2, TOP 4, BOTTOM 8, HCENTER 16, VCENTER 256; 0 is left and top.
 */
public class GFont {

	private static final int RIGHT = 2;
	private static final int BOTTOM = 8;
	private static final int HCENTER = 16;
	private static final int VCENTER = 256;

	// added to the advance of every character (letter spacing)
	public static int EXTRA_SPACE_WIDTH = 0;

	private Paint paint;
	private GFont palFont;
	private int color;
	private int fontHeight;
	private int spaceWidth;
	private int[] vowels = new int[0];

	public GFont(byte[] data, String charset, boolean b) {
		// Named by the hash of the bytes, so the same font is written once and reused from the
		// cache on later starts.
		File file = new File(GameActivity.getInstance().getCacheDir(), "font" + Arrays.hashCode(data) + ".ttf");
		if (!file.exists()) {
			try {
				FileOutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
			} catch (IOException e) {
				// A font that cannot be cached stops construction.
				throw new RuntimeException(e);
			}
		}
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.createFromFile(file));
		// 20 pixels on a 480 pixel high screen
		paint.setTextSize(Constants.SCREEN_HEIGHT / 24);
		paint.setColor(0xffffffff);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so this is the full line height, rounded up.
		fontHeight = (int) Math.ceil(fm.descent - fm.ascent);
		spaceWidth = Math.round(paint.measureText(" "));
	}

	/**
	 * The second colour of this font, drawn after setColor(1).
	 */
	public void setPalFont(GFont palFont) {
		this.palFont = palFont;
		// Changes the pal font's own paint, so that font also draws yellow when used directly.
		palFont.paint.setColor(0xffffe000);
	}

	/**
	 * 0 draws in the font's own colour, 1 in the colour of the pal font.
	 */
	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * Combining marks: drawn over the previous character, taking no width.
	 */
	public void setVowels(int[] vowels) {
		this.vowels = vowels;
	}

	public void setSpaceCharactorWidth(int spaceWidth) {
		this.spaceWidth = spaceWidth;
	}

	public int getFontHeight() {
		return fontHeight;
	}

	public int getCharWidth(char ch) {
		for (int i = 0; i < vowels.length; i++) {
			if (vowels[i] == ch) {
				return 0;
			}
		}
		if (ch == ' ') {
			return spaceWidth;
		}
		return Math.round(paint.measureText(String.valueOf(ch)));
	}

	public int getCharHeight(char ch) {
		return fontHeight;
	}

	public int getStringWidth(String s) {
		int w = 0;
		for (int i = 0; i < s.length(); i++) {
			w += advance(s.charAt(i));
		}
		return w;
	}

	public int getStringHeight(String s) {
		return fontHeight;
	}

	private int advance(char ch) {
		int w = getCharWidth(ch);
		// Zero-width marks get no letter spacing either.
		return w == 0 ? 0 : w + EXTRA_SPACE_WIDTH;
	}

	/**
	 * Lines the text takes when wrapped to the width.
	 */
	public int getNumberOfLines(String s, int width, int height) {
		// height is not used.
		return new LineEnumeration(this, s, width).wrapText(s, width).length;
	}

	/**
	 * One line of text; the anchor tells which point of the text (x, y) is.
	 */
	public void drawString(Canvas g, String s, int x, int y, int anchor, Paint p) {
		if ((anchor & HCENTER) != 0) {
			// HCENTER wins over RIGHT, and VCENTER over BOTTOM.
			x -= getStringWidth(s) >> 1;
		} else if ((anchor & RIGHT) != 0) {
			x -= getStringWidth(s);
		}
		if ((anchor & VCENTER) != 0) {
			y -= fontHeight >> 1;
		} else if ((anchor & BOTTOM) != 0) {
			y -= fontHeight;
		}
		// Colour 1 without a pal font falls back to this font's paint.
		Paint glyphs = (color == 1 && palFont != null) ? palFont.paint : paint;
		// y is the top of the text; ascent is negative, so the baseline lies below it.
		float baseline = y - paint.ascent();
		for (int i = 0; i < s.length(); i++) {
			// Drawn one character at a time so that the advance, letter spacing and zero-width
			// marks decide every position.
			g.drawText(s, i, i + 1, x, baseline, glyphs);
			x += advance(s.charAt(i));
		}
	}

	/**
	 * The text word-wrapped into the w x h box at (x, y); the anchor places the lines in the box.
	 */
	public void drawPage(Canvas g, String s, int x, int y, int w, int h, int anchor, Paint p) {
		drawPage(g, new LineEnumeration(this, s, w).wrapText(s, w), x, y, w, h, anchor, p);
	}

	public void drawPage(Canvas g, String[] lines, int x, int y, int w, int h, int anchor, Paint p) {
		if ((anchor & VCENTER) != 0) {
			// Centres the block: h 100 with 3 lines of 25 px starts at y + 12.
			y += (h - lines.length * fontHeight) >> 1;
		} else if ((anchor & BOTTOM) != 0) {
			y += h - lines.length * fontHeight;
		}
		for (int i = 0; i < lines.length; i++) {
			int lineX = x;
			if ((anchor & HCENTER) != 0) {
				lineX += (w - getStringWidth(lines[i])) >> 1;
			} else if ((anchor & RIGHT) != 0) {
				lineX += w - getStringWidth(lines[i]);
			}
			// Anchor 0 because lineX already holds the horizontal placement.
			drawString(g, lines[i], lineX, y + i * fontHeight, 0, p);
		}
	}
}
