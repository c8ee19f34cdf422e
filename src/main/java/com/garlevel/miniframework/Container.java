package com.garlevel.miniframework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.garlevel.gtantra.GFont;

/**
 * Base of every control: a box at x,y inside its parent (screen px), with children painted in
 * order. It draws its fill colour and background image stretched to its size. Util.loadContainer
 * fills the fields from the layout.
 */
public class Container {

	/** Layout position meaning "centred in the parent". */
	static final int CENTER = Integer.MIN_VALUE;

	/**
	 * Shared by all controls, so controls must be painted from one thread only.
	 */
	private static final Paint FILL = new Paint();
	private static final Rect DST = new Rect();

	protected int id;
	/**
	 * x and y are relative to the parent and set by the parent's place(); the root's stay 0.
	 */
	protected int x, y, width, height;
	// position and size from the layout (screen px); CENTER, or 0 for "wrap the content"
	int layoutX, layoutY, layoutW, layoutH;
	boolean visible = true, skipWrap, raisesEvents, pressed;
	Container parent;
	Container[] children = new Container[0];
	EventManager eventManager;

	protected GFont font;
	// background (and pressed background), icon (and selected icon), solid fill colour AARRGGBB
	protected Bitmap bg, bgSel, img, imgSel;
	protected int fill;
	// custom-control argument, or the number of steps of a GradualUpdate
	protected int arg;

	public int getId() {
		return id;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** A child that skips takes no room when its parent wraps its size around the children. */
	public void setSkipParentWrapSizeCalc(boolean skip) {
		this.skipWrap = skip;
	}

	public void setEventManager(EventManager eventManager) {
		this.eventManager = eventManager;
	}

	public void paint(Canvas canvas, Paint paint) {
		// Fill 0 is fully transparent, so skipping the draw changes nothing.
		if (fill != 0) {
			FILL.setColor(fill);
			canvas.drawRect(0, 0, width, height, FILL);
		}
		drawImage(canvas, pressed && bgSel != null ? bgSel : bg, 0, 0, width, height, null);
		Container[] ch = children;
		for (int i = 0; i < ch.length; i++) {
			if (ch[i].visible) {
				// Each child paints with its own top-left as (0, 0); nothing clips it to its box.
				canvas.save();
				canvas.translate(ch[i].x, ch[i].y);
				ch[i].paint(canvas, paint);
				canvas.restore();
			}
		}
	}

	/** Wrap size: the bigger of the images and the children that do not skip. */
	public int getPreferredWidth() {
		return wrap(true);
	}

	public int getPreferredHeight() {
		return wrap(false);
	}

	private int wrap(boolean horizontal) {
		int s = Math.max(size(bg, horizontal), size(img, horizontal));
		Container[] ch = children;
		for (int i = 0; i < ch.length; i++) {
			if (!ch[i].skipWrap) {
				int at = horizontal ? ch[i].layoutX : ch[i].layoutY;
				// A centred child counts as at 0 because its position depends on the size being
				// computed. Example: a child at 10 with width 30 needs 40.
				s = Math.max(s, (at == CENTER ? 0 : at) + (horizontal ? ch[i].width : ch[i].height));
			}
		}
		return s;
	}

	private static int size(Bitmap b, boolean horizontal) {
		return b == null ? 0 : horizontal ? b.getWidth() : b.getHeight();
	}

	/** Sizes the children first, then this one. */
	void measure() {
		Container[] ch = children;
		// Children first, because wrap reads their width and height.
		for (int i = 0; i < ch.length; i++) {
			ch[i].measure();
		}
		// A layout size of 0 or less means wrap the content.
		width = layoutW > 0 ? layoutW : getPreferredWidth();
		height = layoutH > 0 ? layoutH : getPreferredHeight();
	}

	void place() {
		Container[] ch = children;
		for (int i = 0; i < ch.length; i++) {
			Container k = ch[i];
			// Example: a 30 px child in a 100 px parent sits at 35; a child wider than its parent
			// gets a negative offset.
			k.x = k.layoutX == CENTER ? (width - k.width) >> 1 : k.layoutX;
			k.y = k.layoutY == CENTER ? (height - k.height) >> 1 : k.layoutY;
			k.place();
		}
	}

	void add(Container k) {
		// children is replaced, not changed, so a loop that already holds the old array finishes
		// over it.
		Container[] ch = new Container[children.length + 1];
		System.arraycopy(children, 0, ch, 0, children.length);
		ch[children.length] = k;
		children = ch;
		k.parent = this;
	}

	/** The control that takes a touch at x,y (relative to this): the outermost visible one that raises events. */
	Container find(int px, int py) {
		// The right and bottom edges are outside here, unlike Util.isInRect.
		if (!visible || px < 0 || py < 0 || px >= width || py >= height) {
			return null;
		}
		// A control that raises events takes the touch before its children.
		if (raisesEvents) {
			return this;
		}
		Container[] ch = children;
		// The last child paints on top, so it is asked first.
		for (int i = ch.length - 1; i >= 0; i--) {
			Container f = ch[i].find(px - ch[i].x, py - ch[i].y);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** Draws b stretched to the rectangle; nothing if b is null. */
	protected static void drawImage(Canvas canvas, Bitmap b, int l, int t, int r, int bottom, Paint p) {
		if (b != null) {
			DST.set(l, t, r, bottom);
			canvas.drawBitmap(b, null, DST, p);
		}
	}

	/** Draws b as large as fits in w x h, keeping its shape, centred. */
	protected static void drawFit(Canvas canvas, Bitmap b, int w, int h, Paint p) {
		if (b == null) {
			return;
		}
		int bw = b.getWidth(), bh = b.getHeight();
		// Compares shapes by cross-multiplying. Example: 200x100 into 50x50 becomes 50x25, drawn
		// from (0, 12) to (50, 37).
		if (bw * h > bh * w) {
			bh = bh * w / bw;
			bw = w;
		} else {
			bw = bw * h / bh;
			bh = h;
		}
		drawImage(canvas, b, (w - bw) >> 1, (h - bh) >> 1, (w + bw) >> 1, (h + bh) >> 1, p);
	}
}
