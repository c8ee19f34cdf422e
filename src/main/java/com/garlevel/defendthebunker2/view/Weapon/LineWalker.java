/*
 * Walks a straight line in 12-bit fixed point. init sets the endpoints, update advances by a
 * number of points, getX/getY return integer positions, and isOver becomes true once the steps
 * reach the longer axis length.
 */
package com.garlevel.defendthebunker2.view.Weapon;

public class LineWalker {
	
	private static final int FP = 12;

	private int initialX;
	private int initialY;
	
	
	private int finalX;
	private int finalY;
	
	private int steps;
	private int totalPoints;
	
	private int xAdder;
	private int yAdder;

	private int currentX;
	private int currentY;
	
	
	
	public void init(int x1, int y1, int x2, int y2){
		
		initialX = x1;
		initialY = y1;
		
		finalX = x2;
		finalY = y2;
		
		init();
	}

	private void init() {
		steps = 0;
		currentX = 0;
		currentY = 0;
		
		int difX = Math.abs(initialX - finalX);
		int difY = Math.abs(initialY - finalY);
		
		totalPoints = Math.max(difX, difY);
		
		if(totalPoints == 0){
			// zero-length line is over at once
			steps = 1;
			return;
		}else{
			// The longer axis moves 4096 (one pixel) per point. For (0,0) to (10,4): yAdder is
			// 1638, and after update(5), y = 8190 >> 12 = 1.
			xAdder = (difX << FP) / totalPoints ;
			yAdder = (difY << FP) / totalPoints;
		}
		
		if(finalX < initialX){
			xAdder = -xAdder;
		}
		
		if(finalY < initialY){
			yAdder = -yAdder;
		}
		
	}

	public int getX(){
		return initialX + (currentX >> FP);
	}
	
	public int getY(){
		return initialY + (currentY >> FP);
	}

	public void update(int maxSpeed){
		currentX += xAdder * maxSpeed;
		currentY += yAdder * maxSpeed;
		
		steps += maxSpeed;
	}
	
	public boolean isOver(){
		return steps >= totalPoints ;
	}
	
	
}
