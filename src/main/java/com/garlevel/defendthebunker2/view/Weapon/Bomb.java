package com.garlevel.defendthebunker2.view.Weapon;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.ParabolicPathBom;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.Utility.Util;
import com.garlevel.defendthebunker2.view.Characters.Character;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

import java.util.Vector;

/**
 * Bomb-tower shell: flies along its parabola, then blasts every ground character within one tile
 * of the landing point with the parent's damage.
 */
public class Bomb extends ExternalBlasts {

	/**
	 * Pixels along the path per painted frame, at the base tile size; porting rescales it.
	 */
	public static int BOM_UPDATE_SPEED = 12;

	/**
	 * Filled by the caller; getX/getY are read as world pixels both in flight and for the blast
	 * point.
	 */
	private ParabolicPathBom path;
	private GAnim gAnimBlast;
	private boolean isLanded = false;
	private Paint bombPaint = new Paint();

	public Bomb(GTantra gTantraEffects, ParabolicPathBom path) {
		this.path = path;
		gAnimBlast = new GAnim(gTantraEffects, Constants.ANIM_EFFECTS_BOM_BLAST);
		bombPaint.setColor(Color.BLACK);
		bombPaint.setAntiAlias(true);
	}

	@Override
	public boolean paint(Canvas canvas, Vector bombs, Vector waveCharacters, Paint paint) {
		if (!isLanded) {
			// paint also runs while paused, so the shell only moves outside canvas state 12
			if (TowerCanvas.getInstance().getCanvasGameState() != Constants.INGAME_PAUSE_MENU) {
				path.update(BOM_UPDATE_SPEED);
				isLanded = path.isOver();
				if (isLanded) {
					// Runs only on the update that lands, because isLanded then stays true and
					// this branch is skipped, so each shell blasts once.
					blast(waveCharacters);
				}
			}
			// Screen pixels, radius an eighth of a tile: 7 px at tile width 60.
			canvas.drawCircle(path.getX() - Constants.CAMERA.getCamX(), path.getY() - Constants.CAMERA.getCamY(), Constants.TILE_WIDTH >> 3, bombPaint);
			return false;
		}
		// Played without looping and outside the pause check, so the blast keeps ticking while
		// paused and its last step stays until the animation is over.
		gAnimBlast.render(canvas, path.getX() - Constants.CAMERA.getCamX(), path.getY() - Constants.CAMERA.getCamY(), 0, false, paint);
		if (gAnimBlast.isAnimationOver()) {
			// Frees the parent's bomb slot, so setParent must have been called before this point.
			remove(bombs);
			return true;
		}
		return false;
	}

	private void blast(Vector waveCharacters) {
		SoundManager.getInstance().playSound(SoundManager.SOUND_COMMON_EXPLOSION);
		for (int i = 0; i < waveCharacters.size(); i++) {
			Character character = (Character) waveCharacters.elementAt(i);
			// helicopters fly over the blast
			if (character.getCHARCTER_ID() != Constants.CHARACTER_HELICOPTOR_ID && character.isHelthRemaining()
					&& Util.isPointInCircle(character.getX(), character.getY(), Constants.TILE_WIDTH, path.getX(), path.getY())) {
				// The parent's rating is read at landing, so an upgrade made while the shell flies
				// counts.
				character.reduceHelth(parent.getDamageRating());
			}
		}
	}
}
