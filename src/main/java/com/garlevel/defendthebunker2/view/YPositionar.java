/*
 * Declares a single getter through which an object reports its Y position.
 */
package com.garlevel.defendthebunker2.view;

public interface YPositionar {

	public int getObjectPositionY();
	
}
