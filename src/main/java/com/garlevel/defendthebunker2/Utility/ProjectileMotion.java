package com.garlevel.defendthebunker2.Utility;

/**
 * Sine and cosine of whole degrees (0 or more, any number of turns) in Q14, 16384 = 1.0.
 */
public class ProjectileMotion {

	public static int sin(int degree) {
		// Example: 450 becomes 90 before the table lookup.
		return Utility.sin(degree % 360);
	}

	public static int cos(int degree) {
		return Utility.cos(degree % 360);
	}
}
