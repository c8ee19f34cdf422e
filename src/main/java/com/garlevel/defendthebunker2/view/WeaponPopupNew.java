/*
 * Singleton that keeps an empty weapon Vector; its lifecycle, paint and pointer methods have empty
 * bodies, so calling them has no effect.
 */
package com.garlevel.defendthebunker2.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public class WeaponPopupNew {

	private static WeaponPopupNew instance = null;
	
	private Vector weaponVector;
	
	
	private WeaponPopupNew(){
		weaponVector = new Vector();
	}
	
	/**
	 * Creates the instance on first call, with no locking.
	 */
	public static WeaponPopupNew getInstance(){
		if(instance == null){
			instance = new WeaponPopupNew();
		}
		return instance;
	}
	
	public void init(){
		
	}
	public void reset(){
		
	}
	
	public void update(){
		
	}
	
	public void paint(Canvas canvas, Paint paint){

	}
	
	public void pointerPressed(int x, int y){
		
	}
	public void pointerReslease(int x, int y){
		
	}
	public void pointerDragged(int x, int y){
		
	}
	
}
