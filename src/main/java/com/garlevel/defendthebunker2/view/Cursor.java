/*
 * Draws the tile cursor on the map in screen space, choosing one of four animations by what the
 * engine reports about the cursor tile. The cursor position comes from the global
 * Constants.CURSOR_CURRENT_COL_TILE and CURSOR_CURRENT_ROW_TILE. The animation is centred on that
 * tile and offset by the camera. A separate method draws the blue cursor at a pixel position the
 * caller supplies.
 */
package com.garlevel.defendthebunker2.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

public class Cursor {
  
	private GAnim gAnimCursorGreen;
	private GAnim gAnimCursorRed;
	private GAnim gAnimCursorBlue;
	private GAnim gAnimCursorYellow;
	
	private int x;
	private int y;

	TowerEngine engine;

	public Cursor(GTantra gTantra, TowerEngine engine) {
		gAnimCursorGreen = new GAnim(gTantra, Constants.POPUP_WEAPON_CURSOR_GREEN_ANIM_ID);
		gAnimCursorRed = new GAnim(gTantra, Constants.POPUP_WEAPON_CURSOR_RED_ANIM_ID);
		gAnimCursorBlue = new GAnim(gTantra, Constants.POPUP_WEAPON_CURSOR_BLUE_ANIM_ID);
		gAnimCursorYellow = new GAnim(gTantra, Constants.POPUP_WEAPON_CURSOR_YELLOW_ANIM_ID);
		
		this.engine = engine;
	}
	
	public void updateCursor(){
		
	}
	
	public void resetCursor(){
		this.x = 0;
		this.y = 0;
	}
	
	public void paintCursor(Canvas canvas, Paint paint){
		// The order of checks decides the colour. Yellow is chosen first, then green for a
		// plantable tile, then blue for a tile on the characters' path, and red for anything else.
		if (engine.isOnPlantableTileMachinePresent()) {
			// The draw point is the tile centre minus the camera. For example, column 3 with tile
			// width 40 and camX 50 gives 3*40 - 50 + 20 = 90.
			gAnimCursorYellow.render(canvas, Constants.CURSOR_CURRENT_COL_TILE *Constants.TILE_WIDTH -Constants.CAMERA.getCamX()+ (Constants.TILE_WIDTH>>1), Constants.CURSOR_CURRENT_ROW_TILE * Constants.TILE_HEIGHT +(Constants.TILE_HEIGHT>>1)  - (Constants.CAMERA.getCamY()),
					0, true, paint);
		} else if (engine.isOnPlantableTile()) {
			gAnimCursorGreen.render(canvas, Constants.CURSOR_CURRENT_COL_TILE *Constants.TILE_WIDTH -Constants.CAMERA.getCamX()+ (Constants.TILE_WIDTH>>1), Constants.CURSOR_CURRENT_ROW_TILE * Constants.TILE_HEIGHT +(Constants.TILE_HEIGHT>>1)  - (Constants.CAMERA.getCamY()),
					0, true, paint);
		} else { 
			// This check takes the tile indices as arguments, while the earlier two checks take
			// none.
			if (engine.isOnCharacterPathTile(Constants.CURSOR_CURRENT_COL_TILE, Constants.CURSOR_CURRENT_ROW_TILE)) {
				gAnimCursorBlue.render(canvas, Constants.CURSOR_CURRENT_COL_TILE *Constants.TILE_WIDTH -Constants.CAMERA.getCamX()+ (Constants.TILE_WIDTH>>1), Constants.CURSOR_CURRENT_ROW_TILE * Constants.TILE_HEIGHT +(Constants.TILE_HEIGHT>>1)  - (Constants.CAMERA.getCamY()),
						0, true, paint);
			} else {
				gAnimCursorRed.render(canvas, Constants.CURSOR_CURRENT_COL_TILE *Constants.TILE_WIDTH -Constants.CAMERA.getCamX()+ (Constants.TILE_WIDTH>>1), Constants.CURSOR_CURRENT_ROW_TILE * Constants.TILE_HEIGHT +(Constants.TILE_HEIGHT>>1)  - (Constants.CAMERA.getCamY()),
						0, true, paint);
			}
		}
	}
	/**
	 * x and y are pixel coordinates from the caller, and half the tile width is added to each.
	 */
	public void paintCursorPlanting(Canvas canvas, Paint paint, int x, int y){
		gAnimCursorBlue.render(canvas, x + (Constants.TILE_WIDTH>>1), y + (Constants.TILE_WIDTH>>1) , 0, true, paint);
	}
	
	/**
	 * Returns the world pixel top of the cursor tile, derived from the global row index times the
	 * tile height.
	 */
	public int getY() {
		return Constants.CURSOR_CURRENT_ROW_TILE * Constants.TILE_HEIGHT;
	}

	public int getX() {
		return Constants.CURSOR_CURRENT_COL_TILE * Constants.TILE_WIDTH;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getWidth() {
		return Constants.TILE_WIDTH;
	}

	public int getHeight() {
		return Constants.TILE_HEIGHT;
	}
}
