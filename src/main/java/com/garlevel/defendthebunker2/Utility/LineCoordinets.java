package com.garlevel.defendthebunker2.Utility;

import com.garlevel.defendthebunker2.view.Weapon.LineWalker;

/**
 * Point moving along a straight line in screen pixels; lineOver is true once it has reached the
 * end, and before any line is set.
 */
public class LineCoordinets {

	public boolean lineOver = true;

	private LineWalker lineWalker = new LineWalker();

	/**
	 * Starts again at (x1, y1).
	 */
	public void setLineParameters(int x1, int y1, int x2, int y2) {
		lineWalker.init(x1, y1, x2, y2);
		// lineOver is taken from the walker after each change, so callers can poll the flag rather
		// than the walker.
		lineOver = lineWalker.isOver();
	}

	/**
	 * Moves step pixels along the longer axis.
	 */
	public void UpdateLinePixels(int step) {
		lineWalker.update(step);
		lineOver = lineWalker.isOver();
	}

	/**
	 * Both getters read the walker, so they follow the last setLineParameters or UpdateLinePixels.
	 */
	public int getiCurrentPixelX() {
		return lineWalker.getX();
	}

	public int getiCurrentPixelY() {
		return lineWalker.getY();
	}
}
