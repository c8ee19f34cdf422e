package com.garlevel.gtantra;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Play head over one animation of a GTantra; each instance keeps its own position, the sheet is
 * shared. Time advances one tick per render call.
 */
public class GAnim {

	private GTantra gTantra;
	private int animId;
	private int step;
	private int tick;
	private boolean isAnimationOver;

	public GAnim(GTantra gTantra, int animId) {
		this.gTantra = gTantra;
		this.animId = animId;
	}

	// the uid is always the animation id; nothing reads it
	public GAnim(GTantra gTantra, int animId, int animUid) {
		this(gTantra, animId);
	}

	/**
	 * Draws the current step with the frame origin at (x, y), then advances one tick. A loop
	 * starts over after the last step; otherwise the last step stays on screen and the animation
	 * is over.
	 */
	public void render(Canvas g, int x, int y, int flags, boolean loop, Paint p) {
		// Four ints per step: frame id, x offset, y offset, and duration in ticks.
		int[] s = gTantra.anims[animId];
		int i = step * 4;
		// Flag bit 1 mirrors the x offset, bit 2 the y offset.
		gTantra.DrawFrame(g, s[i], x + ((flags & 1) != 0 ? -s[i + 1] : s[i + 1]),
				y + ((flags & 2) != 0 ? -s[i + 2] : s[i + 2]), flags);
		// The draw comes before this check, so a finished animation keeps showing its last step.
		if (isAnimationOver) {
			return;
		}
		// A duration of 0 or 1 advances on every call.
		if (++tick >= s[i + 3]) {
			tick = 0;
			if (++step * 4 >= s.length) {
				if (loop) {
					step = 0;
				} else {
					// Steps back to the last valid step, which stays drawn.
					step--;
					isAnimationOver = true;
				}
			}
		}
	}

	public void renderSpecial(Canvas g, int x, int y, int flags, boolean loop, Paint p) {
		render(g, x, y, flags, loop, p);
	}

	public boolean isAnimationOver() {
		return isAnimationOver;
	}

	/**
	 * Index of the current step, from 0.
	 */
	public int getAnimationCurrentCycle() {
		return step;
	}

	/**
	 * Number of steps in the animation.
	 */
	public int getNumberOfFrames() {
		return gTantra.anims[animId].length / 4;
	}

	/**
	 * Index of the current step among getNumberOfFrames().
	 */
	public int getCurrentFrameIndex() {
		return step;
	}

	/**
	 * Required to replay an animation that played without looping.
	 */
	public void reset() {
		step = 0;
		tick = 0;
		isAnimationOver = false;
	}
}
