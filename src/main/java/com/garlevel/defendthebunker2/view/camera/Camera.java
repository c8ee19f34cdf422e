package com.garlevel.defendthebunker2.view.camera;

/**
 * Map pixel shown at the screen's top-left corner.
 */
public class Camera {

	/**
	 * World minus camera gives screen pixels; every paint in the weapons subtracts it.
	 */
	private int camX;
	private int camY;

	public int getCamX() {
		return camX;
	}

	public int getCamY() {
		return camY;
	}

	public void setCameraX(int camX) {
		this.camX = camX;
	}

	public void setCameraY(int camY) {
		this.camY = camY;
	}
}
