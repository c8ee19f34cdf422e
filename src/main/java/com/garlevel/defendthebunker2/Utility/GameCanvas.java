/*
 * Abstract base for a game screen: subclasses implement update, paint, touch and visibility
 * callbacks, and setParent sets the hosting DrawView. The constructor stores the context in a
 * static field and initializes Resources, so getWidth and getHeight work only after a canvas
 * exists. Both report a landscape size, with the longer side as the width.
 */
package com.garlevel.defendthebunker2.Utility;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Display;
import android.view.WindowManager;

import com.garlevel.defendthebunker2.TowerCanvas;

public abstract class GameCanvas {

	protected DrawView parentView					= null;
	protected static Context context        	    = null;
	
	public static final int FPS                     = 5;
	/**
	 * At 5 frames per second this gives 200 ms per frame.
	 */
	public static final int WAIT_TIME               = 1000/FPS;
	private long timeStore                          = 0; 
	protected GameCanvas(Context c) {
		context = c;
		Resources.getInstance();
		Resources.init(context);
	}
	
	public abstract void update();
	public abstract void paint(Canvas canvas);
	
	/**
	 * Set parent
	 * @param parentView	the hosting view
	 */
	public void setParent(DrawView parentView) {
		this.parentView = parentView;
	}

	public static int getWidth(){
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return Math.max(display.getWidth(), display.getHeight()) ;
		 
	}
	public static int getHeight(){
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return Math.min(display.getWidth(), display.getHeight()) ;
	}
	public abstract void pointerPressed(int x, int y);
	public abstract void pointerReleased(int x, int y);
	public abstract void pointerDragged(int x, int y);
	public void accelorometerListener(int direction){
		
	}

	/**
	 * Static, so shutting down any canvas sets it for all of them.
	 */
	public static boolean shutDown= false;
	public abstract void showNotify();
	public abstract void hideNotify();
	public void shutDown(){
		shutDown = true;
	}
	public abstract int getSplashScreenId();
	public static  GameCanvas getNewInstance(Context context){		
		return TowerCanvas.getInstance(context);
	}
}
