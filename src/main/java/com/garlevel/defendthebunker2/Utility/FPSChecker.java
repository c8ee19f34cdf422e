/*
 * Stores the current time in milliseconds each time checkFPS runs.
 */
package com.garlevel.defendthebunker2.Utility;

public class FPSChecker {

    private static long timeStored    = 0;

    public static void checkFPS() {
        timeStored = System.currentTimeMillis();
    } // end checkFPS()
}
