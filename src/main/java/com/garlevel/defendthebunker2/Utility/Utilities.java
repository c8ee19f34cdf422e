package com.garlevel.defendthebunker2.Utility;

public class Utilities {

	public Utilities() {

	}

	/**
	 * Busy-waits on the calling thread, yielding, for FPS milliseconds; the argument is a delay,
	 * not a frame rate.
	 */
	public static void FpsControl(int FPS) {
		long timeTaken = System.currentTimeMillis();
		while ((System.currentTimeMillis() - timeTaken) < FPS)
			Thread.yield();
	}


	public static void waitTime(int waitTime) {

		long timeTaken = System.currentTimeMillis();
		while ((System.currentTimeMillis() - timeTaken) < waitTime)
			Thread.yield();
	}


	public static void loadingWaitTime(int waitTime) {

		long timeTaken = System.currentTimeMillis();
		while ((System.currentTimeMillis() - timeTaken) < waitTime)
			Thread.yield();
	}
	
	
	
	
	

}
