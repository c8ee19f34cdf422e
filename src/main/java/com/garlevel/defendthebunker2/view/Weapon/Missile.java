/*
 * Drives one homing projectile. init starts it on a parabolic arc from a launch point toward a
 * locked WeaponLocable, update advances it each frame, and paint draws either the rotated missile
 * bitmap or, after impact, a blast animation. Flight has two phases: the arc is followed until
 * ParabolicPath reports its half point, and then the missile steers straight at the target's
 * current position by MISSILE_SPEED per frame. If the target dies mid-flight, update retargets to
 * a helicopter in the engine's wave or ends the flight. Call init before update or paint, since
 * both read the locked target and path it sets up.
 */
package com.garlevel.defendthebunker2.view.Weapon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.ParabolicPath;
import com.garlevel.defendthebunker2.Utility.Utility;
import com.garlevel.defendthebunker2.view.Characters.HelicoptorCharacter;
import com.garlevel.defendthebunker2.view.Characters.WeaponLocable;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

public class Missile {

	/**
	 * Pixels moved per frame in the homing phase; the arc phase advances the path by a quarter of
	 * it (22 >> 2 = 5).
	 */
	public static int MISSILE_SPEED = 22;

	private int lastX;

	private int lastY;

	/**
	 * Arc height passed to ParabolicPath.ballInit.
	 */
	public static int LAUNCH_HEIGHT = 50;

	ParabolicPath parabolicPath;

	boolean isTargetSearching = false;

	GTantra gtantra;

	WeaponLocable locakedObject;

	private boolean collisionOccured;

	GAnim gAnimMissileBlast;

	/**
	 * The missile bitmap is shared through Constants and is loaded only when a Missile finds it
	 * null.
	 */
	public Missile(GTantra weaponsTantra, GTantra effectsTantra) {
		if (Constants.MISSILE_IMAGE.isNull()) {
			Constants.MISSILE_IMAGE.loadImage();
		}
		this.gtantra = weaponsTantra;
		gAnimMissileBlast = new GAnim(effectsTantra, Constants.ANIM_EFFECTS_BOM_BLAST);
	}

	/**
	 * Rearms the missile toward character from (sx, sy). Retargeting reuses it, so it must clear
	 * the collision flag and reset the lastX sentinel, which marks a first frame that has no
	 * heading yet.
	 */
	public void init(int sx, int sy, WeaponLocable character) {
		this.locakedObject = character;
		parabolicPath = new ParabolicPath();
		isParabolicPath = true;
		collisionOccured = false;
		parabolicPath.ballInit(sx, sy, character.getX(), character.getY(), LAUNCH_HEIGHT, 0);
		currentX = sx;
		currentY = sy;
		lastX = -1;
		isTargetSearching = true;

	}

	private int thetaPaint;
	private int currentX;
	private int currentY;

	/**
	 * Screen position is world position minus camera offset. The bitmap is rotated about its own
	 * centre and then translated, so (getX, getY) is its unrotated top-left.
	 */
	public void paint(Canvas canvas, Paint paint) {

		if (isCollisionOccured()) {
			if (!gAnimMissileBlast.isAnimationOver()) {
				gAnimMissileBlast.render(canvas, getX() - Constants.CAMERA.getCamX(), getY() - Constants.CAMERA.getCamY(), 0, false, paint);

			}
		} else {
			/* Draw the missile rotated to its current heading */
			Matrix matr = new Matrix();
			matr.setRotate(thetaPaint, Constants.MISSILE_IMAGE.getWidth()>>1, Constants.MISSILE_IMAGE.getHeight()>>1);
			matr.postTranslate(getX()-Constants.CAMERA.getCamX(), getY() - Constants.CAMERA.getCamY());
			canvas.drawBitmap(Constants.MISSILE_IMAGE.getImage(), matr, null);
		}
	}

	public int getX() {
		return currentX;
	}

	public int getY() {
		return currentY;
	}

	private boolean isParabolicPath = false;

	public void update() {

		// A dead target is replaced only while the engine's missile list is non-empty; otherwise
		// the flight ends as if it had hit.
		if (collisionOccured == false) {
			
			if(locakedObject.isAlive()==false){
				if (TowerEngine.getInstance().getMissiles().size()>0) {
					searchLoeckedObject();
				}else{
					collisionOccured = true;
				}
			}
		}

		if (collisionOccured == false) {
			int width = getWidth();
			int height = getHeight();
			// Hit testing runs only in the homing phase. The missile's box is centred on its
			// position, while the target's box starts at the target's x,y.
			if (isParabolicPath == false && (Utility.isRectCollision(getX() - (width >> 1), getY() - (height >> 1), getWidth(), getHeight(), locakedObject.getX(), locakedObject.getY(), locakedObject.getWidth(), locakedObject.getHeight()))) {
				collided();

			}

			// Reaching the arc's half point switches the missile to homing for the rest of the
			// flight.
			if (isParabolicPath == true && parabolicPath.isOnHalf()) {
				isParabolicPath = false;
			} else if (isParabolicPath == true) {
				parabolicPath.update(MISSILE_SPEED >> 2);
				{
					currentX = parabolicPath.getX();
					currentY = parabolicPath.getY();
					if (lastX != -1) {
						// Heading comes from the movement since the previous frame, and thetaPaint
						// adds 90 degrees to it for the bitmap's rotation.
						int headingAngle = getSlope(lastX, lastY, getX(), getY());
						thetaPaint = headingAngle + 90;
					}

				}

			} else {

				int lockedX = getLocakedObject().getX();
				int lockedY = getLocakedObject().getY();
				int headingAngle = getSlope(currentX, currentY, lockedX, lockedY);

				// Steps along the heading to the target: heading 0 moves 22 px along +x, and
				// heading 90 moves 22 px along +y.
				currentX = (int) (currentX + MISSILE_SPEED * Math.cos(Math.toRadians(headingAngle)));
				currentY = (int) (currentY + MISSILE_SPEED * Math.sin(Math.toRadians(headingAngle)));
				thetaPaint = headingAngle + 90;
			}

			
			// On the first frame there is no previous point, so the drawing angle stays 0.
			if(lastX==-1){
				thetaPaint = 0;
			}
			
			lastX = getX();
			lastY = getY();

		}
	}

	public void collided() {
		collisionOccured = true;

	}

	public boolean isCollisionOccured() {

		return collisionOccured;
	}

	public int getWidth() {
		return Constants.MISSILE_IMAGE.getWidth();
	}

	public int getHeight() {
		return Constants.MISSILE_IMAGE.getHeight();
	}

	/* Fixed-point (Q14) atan approximation, 12873 ~ PI/4, 57 ~ 180/PI; result in degrees 0..359 */
	public static int getSlope(int x1, int y1, int x2, int y2) {
		int slope;

		// A zero dx with a zero dy also takes the vertical branch and returns 90.
		int dx = x2 - x1, dy = y2 - y1;
		// A vertical line gives 90 degrees downwards and 270 upwards.
		if (dx == 0)
			return dy < 0 ? 270 : 90;

		int absDy = Math.abs(dy);

		// Traced examples: dx=10, dy=0 gives 12873 - 10*12873/10 = 0, so 0 degrees; dx=10, dy=10
		// gives 12873 before scaling; dx=-10, dy=5 gives 38619 + 5*12873/15 = 42910.
		if (dx >= 0) {
			slope = 12873 - (dx - absDy) * 12873 / (dx + absDy);
		} else {
			slope = 38619 - (dx + absDy) * 12873 / (absDy - dx);
		}

		// A negative dy mirrors the angle below the x axis. After scaling, negatives are wrapped
		// by adding 360 so the result stays in 0..359.
		if (dy < 0) {
			slope = -slope;
		}

		slope = (slope * 57) >> Constants.FP_CONST;
		if (slope < 0) {
			slope += 360;
		}

		return slope;
	}

	public WeaponLocable getLocakedObject() {
		return locakedObject;
	}

	public void setLocakedObject(WeaponLocable locakedObject) {
		this.locakedObject = locakedObject;
	}

	public GAnim getgAnimMissileBlast() {
		return gAnimMissileBlast;
	}

	/**
	 * Takes the first helicopter in the wave vector and restarts the arc from half a tile right of
	 * and above the current position. If no helicopter is found, the old target is kept.
	 */
	private void searchLoeckedObject() {
	
		for(int i=0;i<TowerEngine.getInstance().getWaveCharacterVector().size();i++){
			com.garlevel.defendthebunker2.view.Characters.Character character = (com.garlevel.defendthebunker2.view.Characters.Character) TowerEngine.getInstance().getWaveCharacterVector().elementAt(i);
			if(character instanceof HelicoptorCharacter){
				
				init(getX()+(Constants.TILE_WIDTH>>1), getY()-(Constants.TILE_HEIGHT>>1), character);
				break;
			}
		}
	
		
	}
}
