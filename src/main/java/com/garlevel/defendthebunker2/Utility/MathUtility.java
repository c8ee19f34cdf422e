package com.garlevel.defendthebunker2.Utility;

/**
 * Sine table for Utility.sin/cos and a hit test for mines. Angles are whole degrees; the angle
 * precision is the power of two above 360, so masking with it keeps 0..360 unchanged.
 */
public class MathUtility {

	public static final int kMath_BinAnglePrecision = 512;
	public static final int kMath_BinAngle90 = 90;
	public static final int kMath_BinAngle180 = 180;
	public static final int kMath_BinAngle270 = 270;
	public static final int kMath_BinAngle360 = 360;

	/**
	 * sin of 0..90 degrees in Q14 (16384 = 1.0).
	 */
	public static int[] Table_Sin_Cos = new int[kMath_BinAngle90 + 1];

	static {
		for (int i = 0; i <= kMath_BinAngle90; i++) {
			// Example: sin 30 = 0.5 gives 8192, and sin 90 gives exactly 16384.
			Table_Sin_Cos[i] = (int) Math.round(Math.sin(Math.toRadians(i)) * (1 << Constants.FP_CONST));
		}
	}

	/**
	 * True if (px, py) lies in the square of side size centred on (cx, cy).
	 */
	public static boolean isCollisionWithRectangle(int cx, int cy, int size, int px, int py) {
		// half is rounded down: size 5 gives half 2, a square from cx - 2 to cx + 2 with its edges
		// included.
		int half = size >> 1;
		return px >= cx - half && px <= cx + half && py >= cy - half && py <= cy + half;
	}
}
