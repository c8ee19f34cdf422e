package com.garlevel.miniframework.controls;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.miniframework.Container;

/**
 * A switch showing one icon when not selected and another when selected. A tap flips it (see
 * EventQueue). Disabled only dims it; it still takes taps.
 */
public class ToggleIconControl extends Container {

	private static final Paint DIM = new Paint();
	static {
		// 110 of 255 is about 43% opaque. The Paint is shared by every instance, so a change here
		// dims them all.
		DIM.setAlpha(110);
	}

	private boolean selected, disabled;

	public void setToggleSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isToggleSelected() {
		return selected;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void paint(Canvas canvas, Paint paint) {
		super.paint(canvas, paint);
		// disabled changes only the paint. The image depends on selected alone.
		drawFit(canvas, selected ? imgSel : img, width, height, disabled ? DIM : null);
	}
}
