package com.garlevel.defendthebunker2.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * The view that shows the game. Frames are painted on the GameThread into an offscreen bitmap,
 * then copied to the shown bitmap, which onDraw blits; the UI thread never runs a frame. Touches
 * go to the canvas in raw pixels.
 */
public class DrawView extends View {

	private GameCanvas game;
	private GameThread thread;
	private Bitmap     frame;
	private Bitmap     shown;

	/**
	 * A non-null savedObject must be a GameCanvas, or the cast throws; with null a new canvas is
	 * made. Either way the canvas gets this view as its parent.
	 */
	public DrawView(Context context, Object savedObject) {
		super(context);
		if (savedObject != null)
			game = (GameCanvas) savedObject;
		else
			game = GameCanvas.getNewInstance(context);
		game.setParent(this);
	}

	public GameCanvas getCanvas() {
		return game;
	}

	public void threadStart() {
		// A halted thread that has not yet ended is resumed rather than joined by a second one, so
		// only one loop ever paints. A new thread starts only when there is none or the old one
		// has ended.
		if (thread == null || !thread.revive()) {
			thread = new GameThread(this);
			thread.start();
		}
	}

	/** Only asks the loop to stop; a frame in progress ends on its own. */
	public void threadStop() {
		if (thread != null)
			thread.halt();
	}

	/** Called on the GameThread: paints one frame and shows it. */
	void drawFrame() {
		int w = GameCanvas.getWidth();
		int h = GameCanvas.getHeight();
		// Painting happens outside the lock, so onDraw is not held up while a frame is drawn. The
		// bitmap is made again whenever the screen size changes.
		if (frame == null || frame.getWidth() != w || frame.getHeight() != h)
			frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		game.paint(new Canvas(frame));
		// The copy holds the same lock as onDraw, so the UI thread never blits a half-copied
		// frame.
		synchronized (this) {
			if (shown == null || shown.getWidth() != w || shown.getHeight() != h)
				shown = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			new Canvas(shown).drawBitmap(frame, 0, 0, null);
		}
		// postInvalidate because this runs on the GameThread, not the UI thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (this) {
			if (shown != null)
				canvas.drawBitmap(shown, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			game.pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			game.pointerDragged(x, y);
			break;
		case MotionEvent.ACTION_UP:
			game.pointerReleased(x, y);
			break;
		}
		// Every touch is consumed; ACTION_CANCEL and the other actions reach the game as nothing.
		return true;
	}
}
