package com.garlevel.defendthebunker2.view.Weapon;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

/**
 * A blast a weapon hands to the engine's bomb list; the engine paints it every frame until it
 * takes itself off the list.
 */
public abstract class ExternalBlasts {

	protected Weapon parent;

	public void setParent(Weapon parent) {
		this.parent = parent;
	}

	/**
	 * Draws the blast and damages the characters in waveCharacters. Returns true when the blast
	 * has finished and removed itself from bombs.
	 */
	public abstract boolean paint(Canvas canvas, Vector bombs, Vector waveCharacters, Paint paint);

	/**
	 * Leaves the bomb list and frees the slot counted against the parent's allowed bombs.
	 */
	protected void remove(Vector bombs) {
		bombs.removeElement(this);
		// The count is lowered only here, together with leaving the list; parent must be set
		// first.
		parent.setBombsShot(parent.getBombsShot() - 1);
	}
}
