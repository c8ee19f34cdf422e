package com.garlevel.defendthebunker2.view.Characters;

/**
 * Something a weapon can lock on to and damage. Positions are world pixels; health is fixed point
 * (Q14) and a damage of -1 kills outright.
 */
public interface WeaponLocable {

	public int getX();

	public int getY();

	public int getWidth();

	public int getHeight();

	/**
	 * Can stay true after health is gone, while a death animation plays; isHelthRemaining is false
	 * from that moment.
	 */
	public boolean isAlive();

	public boolean isHelthRemaining();

	public void reduceHelth(int damage);

	public int getCHARCTER_ID();

	public void setIsKilledByMines(boolean b);

	public void setIsFired(boolean b);

	public int getMoneyCost();

	public int getScoreCost();
}
