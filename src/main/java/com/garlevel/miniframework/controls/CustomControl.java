package com.garlevel.miniframework.controls;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.miniframework.Container;

/**
 * Base of the game's own controls. The loader creates them from the class named in the layout;
 * paint draws at 0,0 with the canvas moved to the control, and the preferred size is used when the
 * layout gives none.
 */
public abstract class CustomControl extends Container {

	public CustomControl() {
	}

	/**
	 * Subclasses built with an id set it on the inherited field; the no-argument form leaves id as
	 * Container has it.
	 */
	public CustomControl(int id) {
		this.id = id;
	}

	public abstract int getClassCode();

	public abstract void paint(Canvas canvas, Paint paint);

	/**
	 * The loader uses this as the width only when the layout gives none.
	 */
	public abstract int getPreferredWidth();

	public abstract int getPreferredHeight();
}
