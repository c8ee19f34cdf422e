package com.garlevel.effectengine;

import java.util.Random;
import java.util.Vector;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One running effect: the particles of its emit records (see Util). Every paint call draws the
 * next frame, so the effect runs as fast as it is painted.
 */
public class Effect {
	Vector emitters;
	boolean loop;
	// per particle: emitter, x and y in 1/10 px, vx, vy, age in frames (below 0 = not born yet)
	private int[][] parts;
	private Random random;

	Effect(Vector emitters, boolean loop) {
		this.emitters = emitters;
		this.loop = loop;
	}

	/**
	 * Back to frame 0. The same seed each time, so a replay looks the same.
	 */
	public void reset() {
		// Must run before the first paint, since parts is built only here. The fixed seed makes
		// each replay draw the same random spread.
		random = new Random(1);
		int n = 0;
		for (int i = 0; i < emitters.size(); i++) n += ((int[]) emitters.elementAt(i))[Util.COUNT];
		parts = new int[n][6];
		n = 0;
		for (int i = 0; i < emitters.size(); i++) {
			int[] e = (int[]) emitters.elementAt(i);
			for (int j = 0; j < e[Util.COUNT]; j++, n++) {
				parts[n][0] = i;
				// Particle j starts at -j*gap-1. Particle 0 is born on the first paint; with gap
				// 5, particle 2 starts at -11 and is born on the 11th paint.
				parts[n][5] = -j * e[Util.GAP] - 1;
			}
		}
	}

	/**
	 * Advances one frame and draws it with its origin at (x, y). The flag is not used. A finished
	 * effect draws nothing.
	 */
	public void paint(Canvas canvas, int x, int y, boolean flag, Paint paint) {
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < parts.length; i++) {
			int[] q = parts[i];
			int[] e = (int[]) emitters.elementAt(q[0]);
			int life = e[Util.LIFE];
			// At age life-1 the particle restarts at -1 and is reborn as 0 on this same paint, so
			// a looping particle is never skipped for a frame.
			if (loop && q[5] >= life - 1) q[5] = -1;
			if (q[5] < life) q[5]++;
			if (q[5] == 0) {
				q[1] = (e[Util.X] + rnd(e[Util.SPREAD])) * 10;
				q[2] = e[Util.Y] * 10;
				q[3] = e[Util.VX] + rnd(e[Util.SPREAD_V]);
				q[4] = e[Util.VY] + rnd(e[Util.SPREAD_V]);
			} else if (q[5] > 0 && q[5] < life) {
				q[1] += q[3];
				q[2] += q[4];
				q[4] += e[Util.GRAVITY];
			}
			if (q[5] < 0 || q[5] >= life) continue;
			// Never below 1 px. grow is in 1/10 px: size 8 with grow 5 is 13 px at age 10.
			int size = Math.max(1, e[Util.SIZE] + e[Util.GROW] * q[5] / 10);
			int colour = e[Util.COLOUR];
			// Alpha fades linearly with remaining life: alpha 255, life 20, age 5 gives 255 * 15 /
			// 20 = 191.
			paint.setColor((((colour >>> 24) * (life - q[5]) / life) << 24) | (colour & 0xFFFFFF));
			float cx = x + q[1] / 10f, cy = y + q[2] / 10f;
			if (e[Util.CIRCLE] == 1) canvas.drawCircle(cx, cy, size / 2f, paint);
			else canvas.drawRect(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f, paint);
		}
	}

	private int rnd(int spread) {
		// Uniform over -spread..spread inclusive; spread 0 draws no random number.
		return spread == 0 ? 0 : random.nextInt(2 * spread + 1) - spread;
	}
}
