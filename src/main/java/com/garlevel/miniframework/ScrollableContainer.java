package com.garlevel.miniframework;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Root of a loaded layout, covering the screen. It takes the screen's input: a tap (press, then
 * release inside the same control) raises a click, and the fire key raises event 0 on the control
 * chosen by Util.selectControl.
 */
public class ScrollableContainer extends Container {

	// the control under the last press, until release
	private Container pressedControl;
	Container selected;

	public void paintUI(Canvas canvas, Paint paint) {
		paint(canvas, paint);
	}

	public void pointerPressed(int x, int y) {
		// Ends a press whose release never came.
		clearPress();
		// The root is never placed, so its x and y stay 0 and screen coordinates are its own.
		pressedControl = find(x, y);
		if (pressedControl != null) {
			pressedControl.pressed = true;
		}
	}

	/** The pressed look follows the finger in and out of the control. */
	public void pointerDragged(int x, int y) {
		Container c = pressedControl;
		if (c != null) {
			// Edges count as inside, as in Util.isInRect.
			c.pressed = Util.isInRect(Util.getActualX(c), Util.getActualY(c), c.width, c.height, x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		Container c = pressedControl;
		// Cleared before the click is raised, so a handler that changes screens or calls cleanup
		// finds no press pending.
		clearPress();
		if (c != null && Util.isInRect(Util.getActualX(c), Util.getActualY(c), c.width, c.height, x, y)) {
			EventQueue.getInstance().raise(c, 4);
		}
	}

	public void keyPressed(int keyCode, int action) {
		// action 0 is fire, as in Utility.Util.isFirePressed
		if (action == 0 && selected != null) {
			EventQueue.getInstance().raise(selected, 0);
		}
	}

	public void keyReleased(int keyCode, int action) {
		// keys act on press
	}

	/** Drops the children and the listener; safe to call from an event handler. */
	public void cleanup() {
		clearPress();
		// A new empty array, so a paint loop holding the old one is not disturbed.
		children = new Container[0];
		selected = null;
		eventManager = null;
	}

	void clearPress() {
		if (pressedControl != null) {
			pressedControl.pressed = false;
		}
		pressedControl = null;
	}
}
