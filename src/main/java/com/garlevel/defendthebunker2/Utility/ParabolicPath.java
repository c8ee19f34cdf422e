package com.garlevel.defendthebunker2.Utility;

/**
 * Point thrown from a start to a target along a parabola that rises height pixels above the
 * straight line at its middle. Progress is counted in pixels along the longer axis, so a vertical
 * throw moves too.
 */
public class ParabolicPath {

	protected int startX;
	protected int startY;
	protected int distanceX;
	protected int distanceY;
	protected int height;
	protected int length;
	protected int progress;

	/**
	 * flag is not used. The point starts at the start again.
	 */
	public void ballInit(int sx, int sy, int tx, int ty, int height, int flag) {
		startX = sx;
		startY = sy;
		distanceX = tx - sx;
		distanceY = ty - sy;
		this.height = height;
		// Example: from (0, 0) to (30, -100) the length is 100, so each step pixel moves y by one.
		// A length of 0 keeps the point at the start.
		length = Math.max(Math.abs(distanceX), Math.abs(distanceY));
		progress = 0;
	}

	/**
	 * Moves step pixels on, stopping at the target.
	 */
	public void update(int step) {
		// Capped at length, so the point never passes the target.
		progress = Math.min(progress + step, length);
	}

	public int getX() {
		return length == 0 ? startX : startX + distanceX * progress / length;
	}

	public int getY() {
		if (length == 0) {
			return startY;
		}
		// 4h * p * (l - p) / l^2 is 0 at both ends and h at the middle
		long lift = 4L * height * progress * (length - progress) / ((long) length * length);
		// Example: height 40, length 100, progress 50 gives lift 4*40*50*50 / 10000 = 40. The lift
		// is subtracted because screen y grows downward.
		return startY + distanceY * progress / length - (int) lift;
	}

	/**
	 * True from the top of the arc on.
	 */
	public boolean isOnHalf() {
		// Example: length 9 and progress 5 give 10 >= 9, true.
		return (progress << 1) >= length;
	}
}
