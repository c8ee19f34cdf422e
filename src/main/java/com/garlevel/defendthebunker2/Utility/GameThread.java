package com.garlevel.defendthebunker2.Utility;

/**
 * The game loop: one frame of the canvas, then a wait so that a frame lasts about 1/FPS s.
 * FPS and WAIT_TIME are read every frame, so TopHud's fast-forward takes effect at once.
 */
public class GameThread extends Thread {

	/**
	 * Example: 13 FPS gives WAIT_TIME 1000 / 13 = 76 ms. WAIT_TIME is worked out only here, so
	 * setting FPS alone leaves it unchanged.
	 */
	public static int FPS       = 13;
	public static int WAIT_TIME = 1000 / FPS;

	private final DrawView view;
	private boolean        running = true;
	private boolean        ended   = false;

	GameThread(DrawView view) {
		this.view = view;
	}

	@Override
	public void run() {
		while (keepRunning()) {
			long start = System.currentTimeMillis();
			view.drawFrame();
			// The wait is what is left of WAIT_TIME after drawing. A frame that ran over still
			// sleeps 1 ms; an interrupt only ends the wait early.
			long wait = WAIT_TIME - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 1 ? wait : 1);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Once the loop has seen the stop, the thread is ended and cannot be resumed. */
	private synchronized boolean keepRunning() {
		// GameCanvas.shutDown ends every thread, halted or not.
		if (!running || GameCanvas.shutDown)
			ended = true;
		return !ended;
	}

	synchronized void halt() {
		running = false;
	}

	/**
	 * A halted thread that is still inside a frame goes on looping, so two threads never paint at
	 * once. Returns false when the thread has ended.
	 */
	synchronized boolean revive() {
		if (ended)
			return false;
		running = true;
		return true;
	}
}
