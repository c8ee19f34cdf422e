/*
 * Integer maths and collision helpers: sine and cosine read from MathUtility's single-quadrant
 * table, a bit-by-bit integer square root, an octagonal distance estimate used by the circle
 * checks, random helpers and a busy wait. The rectangle tests sample corner or edge points of one
 * rectangle against the other instead of comparing extents.
 */
package com.garlevel.defendthebunker2.Utility;

import java.util.Random;

public class Utility {
 
	private static Random random = new Random();
	 
	public static int getRandom(int start, int end){
		// The divisor is end - start - 1, so results run from start to end - 2: getRandom(2, 6)
		// gives 2, 3 or 4. An end - start of 1 divides by zero.
		return (start + (Math.abs(random.nextInt()) % (end-start-1)));
	}
	
	
	public static int getRandomFoodItems(){
		// Returns 1, 2 or 3.
		return (1 + (Math.abs(random.nextInt()) % (3)) );
	}

	public static void threadWaitTime(int waitTime) {

		long startTime = System.currentTimeMillis();
		// Yields in a loop on the calling thread until waitTime milliseconds have passed; zero or
		// a negative value returns at once.
		while ((System.currentTimeMillis() - startTime) < waitTime)
			Thread.yield();
	}
	

	 
	/**
	 * Reduces the angle, then reads the one-quadrant table forwards or backwards and negates the
	 * lower half, so all four quadrants share one table.
	 */
	public static int sin(int deg)
	{
		// Only values above 360 are reduced here; 360 itself and negative angles go straight to
		// the mask.
		if (deg > 360){
			deg = (deg % 360);
		}
		
		deg = ( deg &  (MathUtility.kMath_BinAnglePrecision - 1));

		if (deg < MathUtility.kMath_BinAngle90)					{
			return MathUtility.Table_Sin_Cos[deg];
		}else if (deg < MathUtility.kMath_BinAngle180)			{
			return MathUtility.Table_Sin_Cos[MathUtility.kMath_BinAngle180 - deg];
		}						
		else if (deg < MathUtility.kMath_BinAngle270)			{
			return -(MathUtility.Table_Sin_Cos[deg - MathUtility.kMath_BinAngle180]);
		}						
		else					{
			return -MathUtility.Table_Sin_Cos[MathUtility.kMath_BinAngle360 - deg];
		}						
	}

	/**
	 * Uses the same reduction as sin, but the first quadrant reads the table backwards from
	 * kMath_BinAngle90, so each quadrant is sin's shifted by a quarter turn.
	 */
	public static int  cos(int deg)
	{
		
		if (deg > 360){
			deg = (deg % 360);
		}
		
		deg = ( deg &  (MathUtility.kMath_BinAnglePrecision - 1));
		
		if (deg < MathUtility.kMath_BinAngle90)            {
			return MathUtility.Table_Sin_Cos[MathUtility.kMath_BinAngle90 - deg];
		}else if (deg < MathUtility.kMath_BinAngle180)                    {
			return -(MathUtility.Table_Sin_Cos[deg - MathUtility.kMath_BinAngle90]);
		}else if (deg < MathUtility.kMath_BinAngle270)                    {
			return -MathUtility.Table_Sin_Cos[MathUtility.kMath_BinAngle270 - deg];
		}else                    {
			return MathUtility.Table_Sin_Cos[deg - MathUtility.kMath_BinAngle270];

		}
	}
	
	//1 if any checked point of rect2 lies in rect1, 2 otherwise
	public static int collisionRectTORect(int rect1x, int rect1y, int rect1Width, int rect1Height, int rect2x, int rect2y, int rect2Width, int rect2Height){
        //check whether Top-left of rect2 is in rectangle1
		if(checkCollision(rect1x, rect1y, rect1Width, rect1Height, rect2x, rect2y)){
			System.out.println(" yes collision dertefas;ldkjfas;ldfkjas;flkjasd;lfjkas;d-----------1");
			return 1;
		}
        //check whether Left collision happened or not
		else if(checkCollision(rect1x, rect1y, rect1Width, rect1Height, rect2x, rect2y + (rect2Height >>1))){
			System.out.println(" yes collision dertefas;ldkjfas;ldfkjas;flkjasd;lfjkas;d-----------1");
			return 1;
		}
        //bottom Left collision check
		else if(checkCollision(rect1x, rect1y, rect1Width, rect1Height, rect2x, rect2y + rect2Height)){
			System.out.println(" yes collision dertefas;ldkjfas;ldfkjas;flkjasd;lfjkas;d-----------1");
			return 1;
		}else if(checkCollision(rect1x, rect1y, rect1Width, rect1Height, rect2x + (rect2Width >>1), rect2y) || 
				checkCollision(rect1x, rect1y, rect1Width, rect1Height, rect2x + (rect2Width >>1), rect2y + (rect2Height >>1)) || 
				checkCollision(rect1x, rect1y, rect1Width, rect1Height, rect2x + (rect2Width >>1), rect2y + rect2Height)){

			System.out.println(" yes collision dertefas;ldkjfas;ldfkjas;flkjasd;lfjkas;d-------------2");
			return 1;
		}else if(checkCollision(rect1x, rect1y, rect1Width, rect1Height, rect2x +  rect2Width, rect2y) || 
				checkCollision(rect1x, rect1y, rect1Width, rect1Height, rect2x + rect2Width, rect2y + (rect2Height >>1)) || 
				checkCollision(rect1x, rect1y, rect1Width, rect1Height, rect2x + rect2Width, rect2y + rect2Height)){

			System.out.println(" yes collision dertefas;ldkjfas;ldfkjas;flkjasd;lfjkas;d--------------3");
			return 1;
		}
		
		// Reached only when none of the nine sampled points of rect2 is inside rect1; the points
		// are its left, middle and right columns crossed with its top, middle and bottom rows,
		// with halves rounded down by the shift.
		return 2;
	}
	
	
	
	// simple rect collision
	public static boolean isRectCollision(int bulletx, int bullety, int bulletWidth, int bulletHeight, int gatex, int gatey, int gateWidth, int gateHeight) {
		// Checks corners in both directions, so a small rectangle lying wholly inside a larger one
		// is caught whichever argument order is used.
		return (singleRectCollision(bulletx, bullety, bulletWidth, bulletHeight, gatex, gatey, gateWidth, gateHeight) || singleRectCollision(gatex, gatey, gateWidth, gateHeight, bulletx, bullety, bulletWidth, bulletHeight));
	}

	// true if a corner of the first rect lies inside the second rect
	public static boolean singleRectCollision(int rectx, int recty, int rectW, int rectH, int tempx, int tempy, int tempWidth, int tempHeight) {

		if (isInRect(tempx, tempy, tempWidth, tempHeight, rectx, recty)) {
			return true;
		}
		if (isInRect(tempx, tempy, tempWidth, tempHeight, rectx + rectW, recty)) {
			return true;
		}

		if (isInRect(tempx, tempy, tempWidth, tempHeight, rectx, recty + rectH)) {
			return true;
		}

		if (isInRect(tempx, tempy, tempWidth, tempHeight, rectx + rectW, recty + rectH)) {
			return true;
		}

		return false;
	}

	public static boolean isInRect(int rectx, int recty, int rectW, int rectH, int tempx, int tempy) {

		if ((tempx >= rectx && tempx <= rectx + rectW) && (tempy >= recty && tempy <= recty + rectH)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Computes floor(sqrt(a)) one bit pair at a time, with trial bits from 2^28 down to 1 over the
	 * 15 passes, so it expects 0 <= a < 2^30. For a = 10 the trial bits 4 and 1 are accepted, and
	 * the result is 3.
	 */
	public static int sqrt(int a) {
		int b = 0x10000000;
		int c = 0;
		for (int i = 0; i < 15; i++) {
			int d = c + b;
			c >>= 1;
			if (d <= a) {
				a -= d;
				c += b;
			}
			b >>= 2;
		}
		return c;
	}
	
	public static int square(int a) {
		return a * a;
	}
	public static int approx_distance(int dx,int dy)
	{
	int min,max; 
	if (dx < 0) dx = -dx; 
	if (dy < 0) dy = -dy;

	 min=Math.min(dx,dy);
	 max=Math.max(dx,dy);

	// The terms add up to 246 * max + 102 * min, divided by 256, i.e. about 0.96 * max + 0.40 *
	// min. dx 3 and dy 4 give (984 + 306) >> 8 = 5.
	return ((max*256)+(max*8)-(max*16)-(max*2)+(min*128)-(min*32)+(min*8)-(min*2)) >> 8;
	}
	
	public static boolean checkCollision(int x1, int y1, int width1, int height1, int x2, int y2) {

			// The rectangle is given by the first four arguments and the point by the last two;
			// edges count as inside.
			if (x2 >= x1 && x2 <= x1 + width1  && y2 >= y1 && y2 <= y1 + height1) {
				return true;
			}
		return false;
	}
}
