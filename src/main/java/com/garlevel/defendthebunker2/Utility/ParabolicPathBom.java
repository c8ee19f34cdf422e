package com.garlevel.defendthebunker2.Utility;

import com.garlevel.gtantra.GTantra;

/**
 * Bomb-tower lob: the missile arc run to its end. The effects sheet is drawn by the Bomb itself.
 */
public class ParabolicPathBom extends ParabolicPath {

	public void ballInit(int sx, int sy, int tx, int ty, int throwHeight, GTantra gTantraEffects, int flag) {
		// gTantraEffects is not kept here; only the path is set.
		ballInit(sx, sy, tx, ty, throwHeight, flag);
	}

	/**
	 * True once the bomb has landed on the target point.
	 */
	public boolean isOver() {
		// A throw of length 0 is over at once.
		return progress >= length;
	}
}
