package com.garlevel.defendthebunker2.view.Weapon;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;

/**
 * Air strike: a formation flies across the whole map from its left edge at FIGHTER_SPEED per
 * update. The engine kills every character left of FIGHTER_X_POSITION during the cut scene
 * (state 27), which lasts until the air blasts dropped here have all gone off.
 */
public class FighterWeapon extends Weapon {

	/**
	 * World x of the formation, kept equal to machineX.
	 */
	public static int FIGHTER_X_POSITION = 0;

	/**
	 * Set once a strike's fighter sound has started, cleared when the fighter leaves the map.
	 */
	private static boolean isFighterSoundPlayed = false;

	private GTantra gTantraVehicals;
	// small planes painted down the screen, one per row
	private int paintingFighter = 1;
	// rows of half a fighter height; the lead plane flies in the middle one
	private int middleFighter = 1;

	public FighterWeapon(TowerEngine towerEngine, GTantra weaponTantra, GTantra gTantraVehicals) {
		super(towerEngine, weaponTantra);
		this.gTantraVehicals = gTantraVehicals;
		soundID = SoundManager.SOUND_FIGHTER_LOOP;
		// starts at the map's left edge, so nothing is killed before the first move
		machineX = 0;
		FIGHTER_X_POSITION = machineX;
	}

	/**
	 * Lets the next strike play its sound again.
	 */
	public static void resetSoundRelated() {
		isFighterSoundPlayed = false;
	}

	public void setPaintingFighter(int paintingFighter) {
		this.paintingFighter = paintingFighter;
	}

	public void setmiddleFighter(int middleFighter) {
		this.middleFighter = middleFighter;
	}

	/**
	 * Updated on every tick, without a target.
	 */
	@Override
	public boolean isUpdatable() {
		return true;
	}

	@Override
	public void updateWeapon() {
		if (!isFighterSoundPlayed) {
			SoundManager.getInstance().playSound(SoundManager.SOUND_FIGHTER_LOOP);
			isFighterSoundPlayed = true;
		}
		// a blast somewhere down the strip flown over this update, while over the map, so the cut
		// scene can end once they have gone off; AirBlast draws in screen pixels
		if (machineX <= Constants.TOTOAL_NUMBER_OF_TILE_COLUMNS * Constants.TILE_WIDTH) {
			TowerEngine.getInstance().getAirBlast().addBlast(machineX - Constants.CAMERA.getCamX(), 0, Constants.FIGHTER_SPEED, Constants.SCREEN_HEIGHT);
		}
		// The shared position is updated right after the move, so the engine's kill line is the
		// new front of the formation.
		machineX += Constants.FIGHTER_SPEED;
		FIGHTER_X_POSITION = machineX;
		// From here on no more blasts are queued.
		if (machineX > Constants.TOTOAL_NUMBER_OF_TILE_COLUMNS * Constants.TILE_WIDTH) {
			isFighterSoundPlayed = false;
		}
	}

	@Override
	public void paintWeapon(Canvas canvas, Paint paint) {
		int x = machineX - Constants.CAMERA.getCamX();
		// paintingFighter must be at least 1. With 480 px and 4 planes each row is 120 px high,
		// and the planes sit at y 60, 180, 300 and 420.
		int rowHeight = Constants.SCREEN_HEIGHT / paintingFighter;
		for (int i = 0; i < paintingFighter; i++) {
			gTantraVehicals.DrawFrame(canvas, Constants.FRAME_ID_FIGHTER, x, i * rowHeight + (rowHeight >> 1), 0);
		}
		int fighterHeight = Constants.FIGHTER.getHeight();
		// Centred on x. Top edge at (middleFighter / 2) rows of half a fighter height:
		// middleFighter 5 with a 40 px fighter gives 2 * 20 = 40 px.
		GraphicsUtil.drawBitmap(canvas, Constants.FIGHTER.getImage(), x - (Constants.FIGHTER.getWidth() >> 1), (middleFighter >> 1) * (fighterHeight >> 1), 0);
	}

	@Override
	public int getUpgradationCost() {
		return 0;
	}
}
