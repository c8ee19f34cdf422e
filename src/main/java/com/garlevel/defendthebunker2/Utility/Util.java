/*
 * Static helpers shared by the game: random integers, point-in-rectangle and point-in-circle
 * tests, bitmap scaling, stepping an animation frame around a ring, canvas clip save and restore,
 * and percentage scaling of single values and arrays. The key helpers remap soft keys and arrows
 * according to the static isPortraitMode flag alone, so that flag must be set before input is
 * read. The circle collision test relies on Utility.approx_distance.
 */
package com.garlevel.defendthebunker2.Utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public class Util { 
	public static Random random = new Random();

	/**
	 * Read by every key helper below; when true the soft keys swap sides and the arrows are
	 * rotated, e.g. UP counts as left and RIGHT counts as up.
	 */
	public static boolean isPortraitMode = false; 

	/**
	 * Gives start up to end - 1: for getRandomNumber(3, 7) the remainder is 0 to 3, giving 3 to 6.
	 * An end equal to start divides by zero.
	 */
	public static int getRandomNumber(int start, int end) {
		return start + Math.abs(Math.abs(random.nextInt()) % (end - start));
	}

	public static int getRandom(int range) { 
		// A range of 0 returns 0 instead of dividing by zero; otherwise the result runs from 0 to
		// range - 1.
		return range == 0 ? 0 : Math.abs(random.nextInt()) % range;
	}
  
	public static Random getRandom(){
		return random;
	}

	/**
	 * True when any corner of the second rectangle lies inside the first rectangle, edges
	 * included.
	 */
	public static boolean isRectCollision(int rectx, int recty, int rectW, int rectH, int tempx, int tempy, int tempWidth, int tempHeight) {

		if (Util.isInRect(rectx, recty, rectW, rectH, tempx, tempy)) {
			return true;
		}
		if (Util.isInRect(rectx, recty, rectW, rectH, tempx + tempWidth, tempy)) {
			return true;
		}

		if (Util.isInRect(rectx, recty, rectW, rectH, tempx, tempy + tempHeight)) {
			return true;
		}

		if (Util.isInRect(rectx, recty, rectW, rectH, tempx + tempWidth, tempy + tempHeight)) {
			return true;
		}

		return false;
	}
  

	public static boolean isInRect(int rectx, int recty, int rectW, int rectH, int tempx, int tempy) {

		// Edges are inclusive, so a point at x == rectx + rectW still counts as inside.
		if ((tempx >= rectx && tempx <= rectx + rectW) && (tempy >= recty && tempy <= recty + rectH)) {
			return true;
		}
		return false;
	}

	public static Bitmap resizeImageWithTransperency(Bitmap bitmap, int NEW_WIDTH, int NEW_HEIGHT) {

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// calculate the scale
		float scaleWidth = ((float) NEW_WIDTH) / width;
		float scaleHeight = ((float) NEW_HEIGHT) / height;

		// Returns the same Bitmap instance, not a copy, when the requested size already matches.
		if (scaleWidth == 1 && scaleHeight == 1) {
			return bitmap;
		}

		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);
		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
		return resizedBitmap;
	}

	/**
	 * Moves one frame from src toward dest around a ring of totalFrames, taking the shorter way.
	 * With 8 frames, src 0 and dest 6 differ by 6, at least half, so the step is -1, which wraps
	 * to 7. With src 7 and dest 1 the difference is not below 4, so the step is 8, which wraps to
	 * 0.
	 */
	public static int getNextFrame(int src, int dest, int totalFrames) {
		if (src == dest)
			return src;
		int step = 0;
		// If the difference is more than half, then take the opposite direction

		if (src > dest) {
			// A difference of exactly half goes the wrapping way in both branches: src 6, dest 2
			// steps to 7, and src 2, dest 6 steps to 1.
			if (src - dest < totalFrames >> 1)
				step = src - 1;
			else
				step = src + 1;
		} else {
			// src < dest
			if (src >= dest || dest - src >= totalFrames >> 1)
				step = src - 1;
			else
				step = src + 1;
		}

		// This is in case values go out of range;
		if (step < 0)
			step += totalFrames;
		if (step >= totalFrames)
			step -= totalFrames;
		return step;
	}

	static int clipY;
	static int clipX;
	static int clipWidth;
	static int clipHeight;

	/**
	 * Saves the canvas state before narrowing the clip, so restoreSetClip can widen it back.
	 */
	public static void saveNSetClip(Canvas canvas, int x, int y, int width, int height, Paint paint) {

		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public static void restoreSetClip(Canvas canvas) {
		canvas.restore();
	}

	public static void portArray(int[] array, int data) {

		// Scales the array in place, one entry at a time.
		for (int i = 0; i < array.length; i++)
			array[i] = Util.getScaleValue(array[i], data);
	}

	/**
	 * Adds or subtracts percent of z using integer division: z 200 gives 220 at 10 percent and 150
	 * at -25 percent. For a negative z, a negative percent subtracts |z|-based amounts, so -200 at
	 * -25 gives -250.
	 */
	public static int getScaleValue(int z, int percent) {

		if (percent < 0) {
			int val = Math.abs(percent);
			return z - (Math.abs(z) * val) / 100;
		} else {
			return z + (percent * z) / 100;
		}
	}
	
	public static int getScaleFloatValue(float z, float percent) {

		if (percent < 0) {
			float val = Math.abs(percent);
			// Same rule as getScaleValue but rounded up: 15 at 10 percent is 16.5, returned as 17.
			return  (int) Math.ceil((z - (Math.abs(z) * val) / 100));
		} else {
			return  (int) Math.ceil((z + (percent * z) / 100));
		}
	}

	public static boolean isPointInCircle(int x, int y, int radius, int xCent, int yCent) {
		// The comparison is strict, so a point exactly on the circle is outside.
		return ((x - xCent) * (x - xCent) + (y - yCent) * (y - yCent) < (radius * radius));
	}
	
	public static  boolean equalsIgnoreCase(String str1, String str2){
		// Both strings must be non-null, since calling toLowerCase on null throws
		// NullPointerException.
		return str1.toLowerCase().equals(str2.toLowerCase());
	}
	
	public static boolean isItemInArray(int []arr, int size,  int itemIndex){
		// Searches only the first size entries.
		for(int i = 0; i < size; i++){
			if(arr[i] == itemIndex){
				return true;
			}
		}
		return false;
	}
	
	public static  boolean isRightSoftkeyPressed(int keyCode, int dir){
		
		if (isPortraitMode) {
			if (keyCode == Constants.KEY_SOFT_LEFT) {
				return true;
			}
		} else {
			if (keyCode == Constants.KEY_SOFT_RIGHT) {
				return true;
			}
		}
		return false;
	}
	
	

	public static byte[] getRmsData(String fileNameInRMS) {
		return null;

	}

	public static void updateRecord(String fileNameInRMS, byte[] fileData) {
		

	}

	public static void deleteRMS(String fileName) {
	}

	
	public static  boolean isLeftSoftkeyPressed(int keyCode, int dir){
		
		if (isPortraitMode) {
			if (keyCode == Constants.KEY_SOFT_RIGHT) {
				return true;
			}
		} else {
			if (keyCode == Constants.KEY_SOFT_LEFT) {
				return true;
			}
		}
		return false;
	}
	
	
	public static  boolean isLeftPressed(int key){
		if (isPortraitMode) {
			if (key == Constants.UP) {
				return true;
			}
		} else {
			if (key == Constants.LEFT) {
				return true;
			}
		}
		return false;
	 
	}
	
	
	
	
	
	public static  boolean isRightPressed(int key){
		if (isPortraitMode) {
			if (key == Constants.DOWN) {
				return true;
			}
		} else {
			if (key == Constants.RIGHT) {
				return true;
			}
		}
		return false;
	}
	
	public static  boolean isDownPressed(int key){
		if (isPortraitMode) {
			if (key == Constants.LEFT) {
				return true;
			}
		} else {
			if (key == Constants.DOWN) {
				return true;
			}
		}
		return false;
	}
	
	public static  boolean isUpPressed(int key){
		if (isPortraitMode) {
			if (key == Constants.RIGHT) {
				return true;
			}
		} else {
			if (key == Constants.UP) {
				return true;
			}
		}
		return false;
	}
	
	public static  boolean isFirePressed(int key,  int TYPE){
		
		if (TYPE == Constants.FIRE) {
			return true;
		}
		return false;
	}
	
	
	public  static boolean  isCircleToCircleCollision(int c1_x, int c1_y, int c1_r, int c2_x, int c2_y, int c2_r){
		  
		// The comparison is strict, so circles whose estimated centre distance equals the sum of
		// the radii do not collide.
		return  Utility.approx_distance( c1_x - c2_x,  c1_y -  c2_y) < c1_r + c2_r;
	}

}
