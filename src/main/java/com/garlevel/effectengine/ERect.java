package com.garlevel.effectengine;

/**
 * A rectangle shape of the effect file, known by its id.
 */
public class ERect {
	int id, width, height;

	/**
	 * Made only by the effect reader. port rescales width and height in place.
	 */
	ERect(int id, int width, int height) {
		this.id = id;
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
