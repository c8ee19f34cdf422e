package com.garlevel.defendthebunker2.Utility;

public class Utilities {

	public Utilities() {

	}

	/**
	 * Busy-waits on the calling thread, yielding, for delay milliseconds; the argument is a delay,
	 * not a frame rate.
	 */
	public static void FpsControl(int delay) {
		long startTime = System.currentTimeMillis();
		while ((System.currentTimeMillis() - startTime) < delay)
			Thread.yield();
	}


	public static void waitTime(int waitTime) {

		long startTime = System.currentTimeMillis();
		while ((System.currentTimeMillis() - startTime) < waitTime)
			Thread.yield();
	}


	public static void loadingWaitTime(int waitTime) {

		long startTime = System.currentTimeMillis();
		while ((System.currentTimeMillis() - startTime) < waitTime)
			Thread.yield();
	}
	
	
	
	
	

}
