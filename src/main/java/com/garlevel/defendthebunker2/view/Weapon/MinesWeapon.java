/*
 * Field of five mines covering one tile. createMine places them at the four corners and the
 * centre. During placement, updateWeapon or updateWeaponPlanting marks each mine active if its
 * point lies on a character path tile. After planting, isInRange(x, y, character) triggers the
 * first untriggered mine whose rectangle catches the character, and paintWeapon plays that mine's
 * blast and hits the locked target at animation cycle 3. Three parallel arrays indexed 0–4 hold
 * the per-mine state: activeMines, setMinesBlast and minesBom.
 */
package com.garlevel.defendthebunker2.view.Weapon;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.MathUtility;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;

public class MinesWeapon extends Weapon {

	public static final int DAMAGE_OF_MINES = 350000;
	private GAnim[] minesBom;
	/**
	 * Offsets inside the tile, added to the cursor or machine position when drawing and testing.
	 */
	private int[] minesX;
	private int[] minesY;
	private int minesCollisionX;
	private int minesCollisionY;
	private int minesCollisionWidth;
	private int minesCollisionHeight;
	/**
	 * Set by isInRange. A triggered mine is drawn only as its blast, and this class never clears
	 * the flag.
	 */
	private boolean[] setMinesBlast;
	/**
	 * Whether each mine lies on a path tile. isIsStandinTileValid and isMinesArePresent read it.
	 */
	private boolean[] activeMines;
	private final int MINES_BOM_COUNT = 5;
	private GTantra gTantraEffects;
	private GTantra gTantraWeapons;
	private int counter;

	public MinesWeapon(TowerEngine towerEngine, GTantra gTantra, GTantra gTantraEffects) {
		super(towerEngine, gTantra);
		
		this.gTantraEffects = gTantraEffects;
		this.gTantraWeapons = gTantra;
		
		minesCollisionX = gTantraWeapons.getFrameX(Constants.FRAME_ID_WEAPON_MINES_ACTIVE);
		minesCollisionY = gTantraWeapons.getFrameY(Constants.FRAME_ID_WEAPON_MINES_ACTIVE);
		
		minesCollisionWidth = gTantraWeapons.getFrameWidth(Constants.FRAME_ID_WEAPON_MINES_ACTIVE);
		minesCollisionHeight = gTantraWeapons.getFrameHeight(Constants.FRAME_ID_WEAPON_MINES_ACTIVE);
		
		minesBom = new GAnim[MINES_BOM_COUNT];
		
		minesX =  new int[MINES_BOM_COUNT];
		minesY = new int[MINES_BOM_COUNT];
		
		
		setMinesBlast = new boolean[MINES_BOM_COUNT];
		activeMines = new boolean[MINES_BOM_COUNT];
		for(int i = 0; i < MINES_BOM_COUNT; i++)
		{
			// One blast animation per mine, so several blasts can play at once.
			minesBom[i] = new GAnim(this.gTantraEffects, Constants.ANIM_EFFECTS_BOM_BLAST);
		}
		
	}
	
	
	/**
	 * Until this runs, minesX/minesY are all zero. Corners are inset by half the active frame's
	 * size. With y growing downward, indexes 0–3 are top-left, top-right, bottom-right and
	 * bottom-left, and 4 is the centre.
	 */
	public void createMine()
	{
		for(int i = 0; i < MINES_BOM_COUNT; i++)
		{
			minesBom[i].reset();
			if(i == 0)
			{
				minesX[i] = minesCollisionWidth >> 1;
				minesY[i] = minesCollisionHeight >> 1;
			}
			else if(i == 1)
			{
				minesX[i] = Constants.TILE_WIDTH - (minesCollisionWidth >> 1);
				minesY[i] = minesCollisionHeight >> 1;
			}
			else if(i == 2)
			{
				minesX[i] = Constants.TILE_WIDTH - (minesCollisionWidth >> 1);
				minesY[i] = Constants.TILE_HEIGHT - (minesCollisionHeight >> 1);
			}
			else if(i == 3)
			{
				minesX[i] = minesCollisionWidth >> 1;
				minesY[i] = Constants.TILE_HEIGHT - (minesCollisionHeight >> 1);
			}
			else if(i == 4)
			{
				minesX[i] = Constants.TILE_WIDTH >> 1;
				minesY[i] = Constants.TILE_HEIGHT >> 1;
			}
		
		}
	}
	
	/**
	 * Placement preview at a caller-given position. It shifts back by getExtraX/getExtraY and
	 * draws a translucent square (alpha 100 of 255) behind each mine, green if active and red if
	 * inactive.
	 */
	public void paintWeaponPlating(Canvas canvas, Paint paint, int xPos, int yPos)
	{
		Paint rectPaint = new Paint();
		if (!isMachinePanted) {
		
		for(int i = 0; i < MINES_BOM_COUNT; i++)
		{
			if(activeMines[i])
			{
				rectPaint.setColor(Color.GREEN);
				rectPaint.setAlpha(100);
				GraphicsUtil.fillRect((xPos + minesX[i] - getExtraX() - (minesCollisionWidth >> 1)),
						(yPos + minesY[i] - getExtraY() - (minesCollisionWidth >> 1)), minesCollisionWidth, minesCollisionWidth, canvas, rectPaint);
				gTantraWeapons.DrawFrame(canvas, Constants.FRAME_ID_WEAPON_MINES_ACTIVE, (xPos + minesX[i] - getExtraX()), (yPos + minesY[i] - getExtraY()), 0);
			}
			else
			{
				rectPaint.setColor(Color.RED);
				rectPaint.setAlpha(100);
				GraphicsUtil.fillRect((xPos + minesX[i] - getExtraX() - (minesCollisionWidth >> 1)),
						(yPos + minesY[i] - getExtraY() - (minesCollisionWidth >> 1)), minesCollisionWidth, minesCollisionWidth, canvas, rectPaint);
				gTantraWeapons.DrawFrame(canvas, Constants.FRAME_ID_WEAPON_MINES_IN_ACTIVE, (xPos + minesX[i] - getExtraX()), (yPos + minesY[i] - getExtraY()), 0);
			}
		}
		}
		
	}
	
	/**
	 * One tile wide and two tiles high. isOnPathTile adds these back, so callers subtract them
	 * first.
	 */
	public int getExtraY()
	{
		return (Constants.TILE_HEIGHT << 1);
	}
	
	public int getExtraX()
	{
		return Constants.TILE_WIDTH;
	}

	@Override
	public void paintWeapon(Canvas canvas, Paint paint) {
		int xPos, yPos;
		if(!isMachinePanted)
		{
			xPos = (Constants.CURSOR_CURRENT_COL_TILE * Constants.TILE_WIDTH);
			yPos = (Constants.CURSOR_CURRENT_ROW_TILE * Constants.TILE_HEIGHT);
			for(int i = 0; i < MINES_BOM_COUNT; i++)
			{
				if(activeMines[i])
				{
					gTantraWeapons.DrawFrame(canvas, Constants.FRAME_ID_WEAPON_MINES_ACTIVE, (minesX[i] + xPos)-Constants.CAMERA.getCamX(), (minesY[i] + yPos)-Constants.CAMERA.getCamY(), 0);
				}
				else
				{
					gTantraWeapons.DrawFrame(canvas, Constants.FRAME_ID_WEAPON_MINES_IN_ACTIVE, (minesX[i] + xPos)-Constants.CAMERA.getCamX(), (minesY[i] + yPos)-Constants.CAMERA.getCamY(), 0);
				}
			}
		}
		else
		{
			for(int i = 0; i < MINES_BOM_COUNT; i++)
			{
				if(activeMines[i])
				{
					if(!setMinesBlast[i])
					{
						gTantraWeapons.DrawFrame(canvas, Constants.FRAME_ID_WEAPON_MINES_ACTIVE, (minesX[i] + machineX) - Constants.CAMERA.getCamX(), (minesY[i] + machineY) - Constants.CAMERA.getCamY(), 0);
					}
				}
				if(!minesBom[i].isAnimationOver())
				{
					if(setMinesBlast[i])
					{
						minesBom[i].render(canvas, (minesX[i] + machineX) - Constants.CAMERA.getCamX(), (minesY[i] + machineY) - Constants.CAMERA.getCamY(), 0, false,paint);
						// At cycle 3 of a triggered mine's blast, the locked object is flagged as
						// killed by mines and reduceHelth(-1) is called, so a locked object must
						// exist while a blast plays.
						if(minesBom[i].getAnimationCurrentCycle() == 3)
						{
							getLockedObject().setIsKilledByMines(true);
							getLockedObject().reduceHelth(-1);
						}
					}
				}
			}
		}
		
		
	}
	
	private boolean isOnPathTile(int x, int y) {
		// Adding the extra offsets back undoes the subtraction made by both update methods.
		return engine.isOnCharacterPathTile(x + getExtraX(), y + getExtraY(), 0);
	}

	@Override
    public void updateWeapon() {
		if (!isMachinePanted) {
			int xPos = (Constants.CURSOR_CURRENT_COL_TILE * Constants.TILE_WIDTH);
			int yPos = (Constants.CURSOR_CURRENT_ROW_TILE * Constants.TILE_HEIGHT);

			for (int i = 0; i < MINES_BOM_COUNT; i++) {
				// Tested in screen space because the camera is subtracted. isStandinTileValid is
				// rewritten on each pass and ends with the last mine's result, but
				// isIsStandinTileValid reads activeMines instead.
				if (isOnPathTile((minesX[i] + xPos) - Constants.CAMERA.getCamX() - getExtraX(), (minesY[i] + yPos) - Constants.CAMERA.getCamY() - getExtraY()) && !TowerEngine.getInstance().getBackground().isMachineAlreadyPlanted()) {
					isStandinTileValid = true;
					activeMines[i] = true;
				} else {
					isStandinTileValid = false;
					activeMines[i] = false;
				}
			}
		}
	}
	
	public void updateWeaponPlanting(int xPos, int yPos) {
		if (!isMachinePanted) {
			for (int i = 0; i < MINES_BOM_COUNT; i++) {
				// Unlike updateWeapon, this applies no camera shift and no planted-machine check.
				if (isOnPathTile((minesX[i] + xPos) - getExtraX(), (minesY[i] + yPos) - getExtraY())) {
					isStandinTileValid = true;
					activeMines[i] = true;
				} else {
					isStandinTileValid = false;
					activeMines[i] = false;
				}
			}
		}
	}
	
	
	/**
	 * Overload taking an extra Character. It triggers at most one mine per call, the lowest-index
	 * untriggered mine that passes the test, using twice the frame width as the size.
	 */
	public boolean isInRange(int characterX, int characterY, com.garlevel.defendthebunker2.view.Characters.Character character)
	{
		for(int i = 0; i < MINES_BOM_COUNT; i++)
		{
			if(!setMinesBlast[i])
			{
				
				if(MathUtility.isCollisionWithRectangle((machineX + minesX[i]), (machineY + minesY[i]), (minesCollisionWidth << 1) , characterX, characterY))
				{
					setMinesBlast[i] = true;
					return true;
				}
				
			}
			
		}
		
		return false;
	}


	@Override
	public boolean isIsStandinTileValid() {
		// Placement is allowed if any one mine is active, whatever the stored flag says.
		for(int i = 0; i < MINES_BOM_COUNT; i++)
		{
			if(activeMines[i])
			{
				return true;
			}
		}
		
		System.out.println("not allow to plant");
		return false;
	}
	
	public boolean isMinesArePresent()
	{
		for(int i = 0; i < MINES_BOM_COUNT; i++)
		{
			// Triggered mines stop counting once their blast finishes.
			if(activeMines[i] && !minesBom[i].isAnimationOver())
			{
				return true;
			}
		}
				
		return false;
	}

	@Override
	public boolean isUpdatable() {
		return false;
	}

	@Override
	public int getUpgradationCost() {
		return 0;
	}
	

}
