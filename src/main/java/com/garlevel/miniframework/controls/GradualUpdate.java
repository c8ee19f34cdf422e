package com.garlevel.miniframework.controls;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.miniframework.Container;

/**
 * A row of arg steps, the first getCurrentUpgrade() of them drawn with the selected image and the
 * rest with the normal one.
 */
public class GradualUpdate extends Container {

	private int currentUpgrade;

	public int getCurrentUpgrade() {
		return currentUpgrade;
	}

	public void setCurrentUpgrade(int currentUpgrade) {
		this.currentUpgrade = currentUpgrade;
	}

	public void paint(Canvas canvas, Paint paint) {
		super.paint(canvas, paint);
		// Each step gets an equal share of the width. With width 100 and arg 3, step is 33 and
		// pixel 99 is left over. An arg of 0 throws ArithmeticException.
		int step = width / arg;
		for (int i = 0; i < arg; i++) {
			// A currentUpgrade of arg or more draws every step selected; 0 or less draws none.
			drawImage(canvas, i < currentUpgrade ? imgSel : img, i * step + 1, 0, (i + 1) * step - 1, height, null);
		}
	}
}
