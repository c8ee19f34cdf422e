/*
 * Abstract base for enemy units that walk a tile path on map layer 2 toward a target tile, and
 * that carry health, reward, cost and slow-down state. The game calls updateCharacters, which
 * lowers the score reward and hands off to the subclass's updateCharacter. Movement comes from
 * characterPath: it steps the pixel position toward (character_x2, character_y2) and, on arrival,
 * picks the next tile through isDirectionTileAvailable, isOnTileDirectionChange,
 * getRandomPathFromTwoPaths and checkTarget. paintCharacters draws the subclass sprite, a health
 * bar once damaged, and the slow-down effect, whose frame counter also ends the slow-down. Damage,
 * upgrades and the bar all convert between whole units and the value scaled by Constants.FP_CONST.
 */
package com.garlevel.defendthebunker2.view.Characters;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.Util;
import com.garlevel.defendthebunker2.view.Background;
import com.garlevel.defendthebunker2.view.YPositionar;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;

public abstract class Character implements WeaponLocable, YPositionar{

	public int soundID;

	

	protected GAnim gAnimWaveback;

	protected GAnim gAnimWaveFront;

	protected GAnim gAnimWaveRight;

	protected GAnim gAnimWaveLeft;

	/**
	 * While true, paintCharacters draws the slow-down effect and counts paint calls in fpsCount
	 * until Constants.SLOWER_EFFECT_TIME is passed.
	 */
	protected boolean isSlowDown;

	protected int fpsCount;

	/**
	 * Direction held before the most recent tile step, recorded by the three-argument
	 * setLastRowCol.
	 */
	protected int refLastDirection;

	/**
	 * The tile most recently entered (refTile*) and the one entered before it (refLastTile*);
	 * isPresentIndexed rejects both so the walk never turns straight back onto them.
	 */
	protected int refTileRow;

	protected int refTileCol;

	protected int refLastTileCol;

	protected int refLastTileRow;

	/**
	 * Tile the character is heading to; it advances as soon as the next tile is chosen, before the
	 * pixel position gets there.
	 */
	protected int currentTileRow;

	protected int currentTileCol;

	/**
	 * (x1, y1) is the current pixel position and (x2, y2) is the pixel position of the current
	 * tile, set by updatePathVariables.
	 */
	protected int character_x1;

	protected int character_y1;

	protected int character_x2;

	protected int character_y2;

	protected int CHARCTER_ID;

	/**
	 * Set by checkTarget once a target tile is adjacent; after that characterPath only finishes
	 * the last step and makes no further path choice.
	 */
	protected boolean targetFound;

	protected boolean characterTargetFound;

	protected boolean isInRange;

	private boolean isFired;

	protected int movementSpeed;

	/**
	 * characterOiginalSpeed is what paintCharacters restores when the slow-down runs out, and
	 * stays -1 until setCharacterOiginalSpeed is called.
	 */
	private int characterslowedSpeed;

	private int characterOiginalSpeed;

	/**
	 * Current health in scaled units, while lifeOfCharacter holds the maximum in whole units.
	 */
	private int helthOfCharacter;

	protected final int WIDTH_OF_HELTH_BAR = 30;
	
	/**
	 * CURRENT_UPGRADE_LEVEL runs from 0 up to this cap, and each step adds HELTH_UPGRADATION times
	 * the new level to lifeOfCharacter.
	 */
	private final int MAX_UPGRADATION = 4; 
	
	private int CURRENT_UPGRADE_LEVEL = 0;
	
	private final int HELTH_UPGRADATION = 10;
	
	/**
	 * Reward that shrinks by 1 per update down to 1; subclasses overwrite the starting 100.
	 */
	protected int scoreCost = 100;

	protected int moneyCost = 2;

	/**
	 * -1 means the walk has not started; 1 moves up a row, 2 down a row, 3 left a column, 4 right
	 * a column.
	 */
	protected int waveCharacterCurrentDirection = -1;
	
	
	protected GTantra waveCharacterGTantra;
	protected GTantra waveCharacterVechical;

	protected int typeOfCharacter;

	private GAnim gAnimSlowDownVehical;

	private GAnim gAnimSlowDownSoldier;

	private GAnim gAnimFired;

	private int MAX_BURNING_ANIM_TIME = 5 * 1000;

	protected Background background;

	/**
	 * Layer-2 tile id the character is following; it switches between the two walking ids and the
	 * yellow junction id.
	 */
	private int pathTileIndex = 0;

	protected int lifeOfCharacter;

	protected boolean isKilledByMines = false;

	/**
	 * Walking tile id saved on entering a junction and restored before a path is chosen there; -1
	 * until the first junction.
	 */
	private int previousTileIndex = -1;


	/**
	 * Builds the slow-down and fire effect animations from the particle sheet, and fills health to
	 * lifeOfCharacter in scaled units.
	 */
	public Character(int lifeOfCharacter, GTantra waveCharacterGTantra, GTantra waveCharacterVechical, GTantra particleGTantra, Background background) {
		soundID = -1;
		isSlowDown = false;
		fpsCount = 0;
		refLastDirection = -1;
		refTileRow = -1;
		refTileCol = -1;
		refLastTileCol = -1;
		refLastTileRow = -1;
		currentTileRow = 0;
		currentTileCol = 0;
		character_x1 = 0;
		character_y1 = 0;
		character_x2 = 0;
		character_y2 = 0;
		CHARCTER_ID = 0;
		targetFound = false;
		characterTargetFound = false;
		isInRange = false;
		movementSpeed = 5;
		characterslowedSpeed = 1;
		characterOiginalSpeed = -1;
		helthOfCharacter = 0;

		this.lifeOfCharacter = lifeOfCharacter;
		this.waveCharacterGTantra = waveCharacterGTantra;
		this.waveCharacterVechical = waveCharacterVechical;
		this.gAnimSlowDownVehical = new GAnim(particleGTantra, Constants.ANIM_EFFECTS_WEAPON_SLOW_DOWN_FOR_VEHICAL);
		this.gAnimSlowDownSoldier = new GAnim(particleGTantra, Constants.ANIM_EFFECTS_WEAPON_SLOW_DOWN_FOR_SOLDIERS);
		this.gAnimFired = new GAnim(particleGTantra, Constants.ANIM_EFFECTS_BOM_FIRE_FALME);
		this.background = background;

		// health is kept in fixed point, shifted left by 14 bits
		helthOfCharacter = this.lifeOfCharacter << Constants.FP_CONST;

		fpsCount = 0;
	}
	/**
	 * Moves the stored tile into the last slot before storing the new one, so the two most recent
	 * tiles remain visible to isPresentIndexed.
	 */
	public void setLastRowCol(int tileRow, int tileCol) {
		refLastTileCol = refTileCol;
		refLastTileRow = refTileRow;

		refTileCol = tileCol;
		refTileRow = tileRow;
	}

	/**
	 * True if the tile is either of the two recorded by setLastRowCol.
	 */
	private boolean isPresentIndexed(int tileRow, int tileCol) {
		if (refLastTileCol == tileCol && refLastTileRow == tileRow
				|| refTileCol == tileCol && refTileRow == tileRow) {
			return true;
		} else {

			return false;
		}
	}

	/**
	 * Example: a starting scoreCost of 100 reaches 1 after 99 calls and then stays at 1.
	 */
	public final void updateCharacters() {
		if (scoreCost > 1) {
			scoreCost = scoreCost - 1;
		}
		updateCharacter();
	}

	public abstract void updateCharacter();

	/**
	 * Sprite and health bar are drawn only while alive and characterTargetFound is false, but the
	 * slow-down effect and its timer run regardless.
	 */
	public final void paintCharacters(Canvas c, Paint p) {
		if (!characterTargetFound && isAlive()) {

			paintCharacter(c, p);
			if (!isHelthFull()) {
				if (isHelthRemaining()) {

					// Top-left of the soldier frame centred on (character_x1, character_y1),
					// shifted into screen space by the camera offset; the bar is drawn just above
					// it.
					int helthX = character_x1
							- (waveCharacterGTantra.getFrameWidth(Constants.FRAME_ID_SOLDIER) >> 1)
							- Constants.CAMERA.getCamX() + 1;
					int helthY = character_y1
							- (waveCharacterGTantra
									.getFrameHeight(Constants.FRAME_ID_SOLDIER) >> 1)
							- Constants.CAMERA.getCamY();

					Paint temp = new Paint();
					temp.setColor(Color.RED);
					GraphicsUtil.fillRect(helthX, helthY - 4,
							WIDTH_OF_HELTH_BAR - 1, 4, c, temp);

					// Green width in pixels; for example 900 health out of a life of 1800 gives
					// 900 * 30 / 1800 = 15.
					int healthEffect = getHelthOfCharacter()
							* (WIDTH_OF_HELTH_BAR) / (lifeOfCharacter);
					// paint the bar on canvas
					temp.setColor(Color.GREEN);
					GraphicsUtil.fillRect(helthX, helthY - 3, healthEffect - 1,
							4, c, temp);

					// paint white border around the health bar
					temp.setColor(Color.WHITE);
					GraphicsUtil.drawRect(helthX, helthY - 4,
							WIDTH_OF_HELTH_BAR, 5, c, temp);
				}
			}
		}
		// Vehicles and tanks use the vehicle effect, foot and bike units the soldier effect; any
		// other subclass shows no effect but still counts down.
		if (isSlowDown) {
			if (this instanceof VehicalCharacter
					|| this instanceof TankCharacter) {
				gAnimSlowDownVehical.render(c, character_x1
						- Constants.CAMERA.getCamX(), character_y1
						- Constants.CAMERA.getCamY() - (getHeight() >> 1), 0,
						true, p);
			} else if (this instanceof SoldierCharacter
					|| this instanceof BomberManCharacter
					|| this instanceof BikeCharacter) {

				gAnimSlowDownSoldier.render(c, character_x1
						- Constants.CAMERA.getCamX(), character_y1
						- Constants.CAMERA.getCamY() - (getHeight() >> 1), 0,
						true, p);
			}
			// Slow-down time is counted in paint calls, so it runs out only while paintCharacters
			// keeps being called.
			fpsCount++;
			if (fpsCount > Constants.SLOWER_EFFECT_TIME) {
				setIsSlowDown(false);
				setMovementSpeed(getCharacterOiginalSpeed());

			}

		}
	}

	public abstract void paintCharacter(Canvas c, Paint p);
	/**
	 * Cumulative gains are +10, +20, +30 and +40; for example a life of 1800 becomes 1810, 1830,
	 * 1860, then 1900, and each upgrade refills health to the new maximum.
	 */
	public void upgradeCharacter(){
		if(CURRENT_UPGRADE_LEVEL < MAX_UPGRADATION){
			CURRENT_UPGRADE_LEVEL++;
			lifeOfCharacter += HELTH_UPGRADATION *CURRENT_UPGRADE_LEVEL;
			helthOfCharacter = lifeOfCharacter << Constants.FP_CONST;
		}
	}
	public int getCURRENT_UPGRADE_LEVEL(){
		return CURRENT_UPGRADE_LEVEL;
	}
	@Override
	public int getWidth() {
		return Constants.CHARCTER_TENTATIVE_WIDTH;
	}

	@Override
	public int getHeight() {
		return Constants.CHARCTER_TENTATIVE_HEIGHT;
	}

	@Override
	public int getObjectPositionY() {
		return character_y1;
	}

	@Override
	public int getX() {
		return character_x1;
	}

	@Override
	public int getY() {
		return character_y1;
	}

	public void setWaveCharacterCurrentDiraction(int waveCharacterCurrentDirection) {

	}

	@Override
	public void setIsFired(boolean b) {
		isFired = b;
	}

	/**
	 * Compares the scaled health with 0, so any remaining fraction still counts as alive.
	 */
	@Override
	public boolean isAlive() {
		return (helthOfCharacter > 0);
	}

	public void setHelthOfCharacter(int helthOfCharacter) {
		this.helthOfCharacter = helthOfCharacter;
	}

	public void setLifeOfCharacter(int lifeOfCharacter) {
		this.lifeOfCharacter = lifeOfCharacter;
	}

	@Override
	public int getMoneyCost() {
		return moneyCost;
	}

	@Override
	public int getScoreCost() {

		return scoreCost;
	}

	@Override
	public int getCHARCTER_ID() {

		return CHARCTER_ID;
	}

	/**
	 * Called once per update to advance the position by movementSpeed along the current direction,
	 * and to choose the next tile once the current one is reached.
	 */
	public void characterPath() {
		// a character without a direction has not started walking yet
		boolean destinationReached = waveCharacterCurrentDirection == -1;

		switch (waveCharacterCurrentDirection) {
		case 1:
			// A full step is taken only while at least two steps remain; otherwise the position
			// snaps to the target. Example with y1=100, y2=85 and speed 5: 100 to 95, then 90,
			// then snap to 85.
			if (character_y1 - movementSpeed * 2 >= character_y2) {
				character_y1 -= movementSpeed;
			} else {
				character_y1 = character_y2;

				destinationReached = true;
			}
			break;

		case 2:
			if (character_y1 + movementSpeed * 2 <= character_y2) {
				character_y1 += movementSpeed;
			} else {

				character_y1 = character_y2;
				destinationReached = true;
			}
			break;

		case 3:
			if (character_x1 - movementSpeed * 2 >= character_x2) {
				character_x1 -= movementSpeed;
			} else {
				character_x1 = character_x2;
				destinationReached = true;

			}

			break;

		case 4:
			if (character_x1 + movementSpeed * 2 <= character_x2) {
				character_x1 += movementSpeed;
			} else {
				character_x1 = character_x2;
				destinationReached = true;

			}

			break;
		}
		if (destinationReached) {

			// Tries up and then right, each with the main walking id before the alternate; the
			// last assignment sets the alternate id even when no tile matched.
			if (waveCharacterCurrentDirection == -1) {
				// pick the first path tile (23 or 24) next to the start
				boolean isDirectionChanged = isDirectionTileAvailable(1, Constants.PATH_WALKING_TILE_ID);
				pathTileIndex = Constants.PATH_WALKING_TILE_ID;
				if (!isDirectionChanged) {
					isDirectionChanged = isDirectionTileAvailable(1, Constants.PATH_WALKING_ALTER_TILE_ID);
					pathTileIndex = Constants.PATH_WALKING_ALTER_TILE_ID;
				}
				if (!isDirectionChanged) {
					isDirectionChanged = isDirectionTileAvailable(4, Constants.PATH_WALKING_TILE_ID);
					pathTileIndex = Constants.PATH_WALKING_TILE_ID;
				}
				if (!isDirectionChanged) {
					isDirectionTileAvailable(4, Constants.PATH_WALKING_ALTER_TILE_ID);
					pathTileIndex = Constants.PATH_WALKING_ALTER_TILE_ID;
				}
			} else {
				if (!targetFound) {
					// 32 marks a junction where one of the two paths is chosen
					if (pathTileIndex == Constants.PATH_WALKING_YELLOW_ALTER_TILE_ID) {
						// Return to the id followed before the junction, then let
						// getRandomPathFromTwoPaths choose between the two walking ids.
						if (previousTileIndex != -1) {
							pathTileIndex = previousTileIndex;
						}

						getRandomPathFromTwoPaths();
					} else if (!isOnTileDirectionChange(
							getCharacterDirection(),
							waveCharacterCurrentDirection, pathTileIndex)) {
						// getCharacterDirection runs first as the argument and may already move
						// the character; the target is looked for only when neither it nor a
						// yellow junction tile gives a next tile.
						checkTarget();
					}

				}
			}

		}
	}

	/**
	 * Finds the first direction other than the current one that has a main walking tile, and the
	 * first that has an alternate one; direction 0 never matches. Only when both exist does
	 * Util.getRandom(3) == 1 pick the main path, else the alternate, and the chosen step is taken.
	 * If either is missing, nothing moves on this call.
	 */
	private void getRandomPathFromTwoPaths() {
		int oneRandomDirectionId = -1;
		for (int i = 0; i <= 4; i++) {
			if (i != waveCharacterCurrentDirection) {
				if (isRandomTileAvailable(i, Constants.PATH_WALKING_TILE_ID)) {
					oneRandomDirectionId = i;
					break;
				}
			}
		}

		int secondRandomDirectionId = -1;
		for (int i = 0; i <= 4; i++) {
			if (i != waveCharacterCurrentDirection) {
				if (isRandomTileAvailable(i, Constants.PATH_WALKING_ALTER_TILE_ID)) {
					secondRandomDirectionId = i;
					break;
				}
			}
		}

		if (oneRandomDirectionId != -1 && secondRandomDirectionId != -1) {

			if (Util.getRandom(3) == 1) {
				pathTileIndex = Constants.PATH_WALKING_TILE_ID;
				isDirectionTileAvailable(oneRandomDirectionId,
						Constants.PATH_WALKING_TILE_ID);
			} else {
				pathTileIndex = Constants.PATH_WALKING_ALTER_TILE_ID;
				isDirectionTileAvailable(secondRandomDirectionId,
						Constants.PATH_WALKING_ALTER_TILE_ID);
			}

		}

	}

	/**
	 * Prefers continuing straight on pathTileIndex, then tries directions 1 to 4 except the
	 * current one; a successful check has already moved the character to that tile.
	 */
	private boolean getCharacterDirection() {
		boolean isDirectionChanged = isDirectionTileAvailable(
				waveCharacterCurrentDirection, pathTileIndex);

		if (!isDirectionChanged) {
			for (int i = 1; i <= 4; i++) {
				if (i != waveCharacterCurrentDirection) {
					if (isDirectionTileAvailable(i, pathTileIndex)) {
						isDirectionChanged = true;
						break;

					}
				}
			}
		}

		return isDirectionChanged;
	}

	/**
	 * When no step was found, looks for a yellow junction tile, to the right first and then in the
	 * other directions, saving the followed id in previousTileIndex. The parameters shadow the
	 * fields, and only the fields are written.
	 */
	private boolean isOnTileDirectionChange(boolean isDirectionChanged,
			int waveCharacterCurrentDirection, int pathTileIndex) {

		if (!isDirectionChanged) {
			isDirectionChanged = isDirectionTileAvailable(
					4,
					Constants.PATH_WALKING_YELLOW_ALTER_TILE_ID);
			if (isDirectionChanged) {
				previousTileIndex = this.pathTileIndex;
				this.pathTileIndex = Constants.PATH_WALKING_YELLOW_ALTER_TILE_ID;
			}

		}
		if (!isDirectionChanged) {
			for (int i = 1; i <= 4; i++) {
				if (i != waveCharacterCurrentDirection) {
					if (isDirectionTileAvailable(i,
							Constants.PATH_WALKING_YELLOW_ALTER_TILE_ID)) {
						previousTileIndex = this.pathTileIndex;
						this.pathTileIndex = Constants.PATH_WALKING_YELLOW_ALTER_TILE_ID;
						isDirectionChanged = true;
						break;

					}
				}
			}
		}

		return isDirectionChanged;
	}

	/**
	 * Same as the two-argument form, also keeping the direction held before this step.
	 */
	public void setLastRowCol(int tileRow, int tileCol, int lastDirection) {
		refLastTileCol = refTileCol;
		refLastTileRow = refTileRow;

		refTileCol = tileCol;
		refTileRow = tileRow;

		refLastDirection = lastDirection;

	}

	/**
	 * On a match the tile is recorded, currentTileRow/Col move there, the direction and pixel
	 * target are updated, and true is returned; any direction outside 1 to 4 gives false.
	 */
	private boolean isDirectionTileAvailable(int direction, int tileIndex) {

		switch (direction) {
		case 1:
			if (isTileAvailable(currentTileRow - 1, currentTileCol, tileIndex)) {
				setLastRowCol(currentTileRow - 1, currentTileCol,
						waveCharacterCurrentDirection);
				currentTileRow--;
				waveCharacterCurrentDirection = 1;
				updatePathVariables();
				return true;
			}
			break;
		case 2:
			if (isTileAvailable(currentTileRow + 1, currentTileCol, tileIndex)) {
				setLastRowCol(currentTileRow + 1, currentTileCol,
						waveCharacterCurrentDirection);
				currentTileRow++;

				waveCharacterCurrentDirection = 2;
				updatePathVariables();
				return true;
			}
			break;
		case 3:

			if (isTileAvailable(currentTileRow, currentTileCol - 1, tileIndex)) {
				setLastRowCol(currentTileRow, currentTileCol - 1,
						waveCharacterCurrentDirection);
				currentTileCol--;
				waveCharacterCurrentDirection = 3;

				updatePathVariables();
				return true;
			}
			break;
		case 4:

			if (isTileAvailable(currentTileRow, currentTileCol + 1, tileIndex)) {
				setLastRowCol(currentTileRow, currentTileCol + 1,
						waveCharacterCurrentDirection);
				currentTileCol++;
				waveCharacterCurrentDirection = 4;

				updatePathVariables();
				return true;
			}
			break;

		}

		return false;
	}

	/**
	 * Same neighbour test as isDirectionTileAvailable but with no state change, used to look ahead
	 * at a junction.
	 */
	private boolean isRandomTileAvailable(int direction, int tileIndex) {

		switch (direction) {
		case 1:
			if (isTileAvailable(currentTileRow - 1, currentTileCol, tileIndex)) {

				return true;
			}
			break;
		case 2:
			if (isTileAvailable(currentTileRow + 1, currentTileCol, tileIndex)) {

				return true;
			}
			break;
		case 3:

			if (isTileAvailable(currentTileRow, currentTileCol - 1, tileIndex)) {

				return true;
			}
			break;
		case 4:

			if (isTileAvailable(currentTileRow, currentTileCol + 1, tileIndex)) {

				return true;
			}
			break;

		}

		return false;
	}

	/**
	 * A tile qualifies when it lies on the map, its layer-2 id equals tileIndex, and it is not one
	 * of the two recorded tiles; getTileIndex takes the column first.
	 */
	private boolean isTileAvailable(int row, int col, int tileIndex) {

		if (isTileOutSide(row, col)) {

			return false;
		} else if (tileIndex == background.getBgTileInfo().getTileIndex(
				col, row, Constants.MAP_LAYER_ID_2)
				&& !isPresentIndexed(row, col)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Rows and columns from 0 to one less than the map size are inside.
	 */
	private boolean isTileOutSide(int tileRow, int tileCol) {
		return (tileRow < 0 || tileCol < 0) ? true : (tileCol >= Constants.TOTOAL_NUMBER_OF_TILE_COLUMNS || tileRow >= Constants.TOTOAL_NUMBER_OF_TILE_ROW) ? true
				: false;

	}

	// tile 26 marks the target next to the current tile
	private void checkTarget() {
		// Checks right, up, down and left in that order and takes the first target tile; unlike a
		// path step this does not call setLastRowCol.
		if (!isTileOutSide(currentTileRow, currentTileCol + 1)
				&& Constants.PATH_TARGET_TILE_ID == background.getBgTileInfo().getTileIndex(
						currentTileCol + 1, currentTileRow,
						Constants.MAP_LAYER_ID_2)) {
			waveCharacterCurrentDirection = 4;
			currentTileCol++;
			targetFound = true;
			updatePathVariables();
		} else if (!isTileOutSide(currentTileRow - 1, currentTileCol)
				&& Constants.PATH_TARGET_TILE_ID == background.getBgTileInfo().getTileIndex(
						currentTileCol, currentTileRow - 1,
						Constants.MAP_LAYER_ID_2)) {

			currentTileRow--;

			targetFound = true;
			waveCharacterCurrentDirection = 1;
			updatePathVariables();
		} else if (!isTileOutSide(currentTileRow + 1, currentTileCol)
				&& Constants.PATH_TARGET_TILE_ID == background.getBgTileInfo().getTileIndex(
						currentTileCol, currentTileRow + 1,
						Constants.MAP_LAYER_ID_2)) {

			currentTileRow++;

			targetFound = true;
			waveCharacterCurrentDirection = 2;
			updatePathVariables();
		} else if (!isTileOutSide(currentTileRow, currentTileCol - 1)
				&& Constants.PATH_TARGET_TILE_ID == background.getBgTileInfo().getTileIndex(
						currentTileCol - 1, currentTileRow,
						Constants.MAP_LAYER_ID_2)) {

			currentTileCol--;
			targetFound = true;
			waveCharacterCurrentDirection = 3;
			updatePathVariables();
		}

	}

	/**
	 * Tile to pixel conversion; for example column 3 gives x2 = 3 * TILE_WIDTH.
	 */
	private void updatePathVariables() {
		character_x2 = Constants.TILE_WIDTH * currentTileCol;
		character_y2 = Constants.TILE_HEIGHT * currentTileRow;
	}

	/**
	 * Hit test of the point (x1, y1) against a box the size of frame typeOfCharacter placed at the
	 * character's position.
	 */
	public void isCollisionDetected(int x1, int y1, int hitDamage) {
		if (Util.isInRect(character_x1, character_y1,
				waveCharacterGTantra.getFrameWidth(typeOfCharacter),
				waveCharacterGTantra.getFrameHeight(typeOfCharacter), x1, y1)) {

			// lifeOfCharacter is the maximum; the hit comes off the fixed-point health
			helthOfCharacter -= hitDamage << Constants.FP_CONST;
		}

	}

	public int getMovementSpeed() {
		return movementSpeed;
	}

	public void setMovementSpeed(int movementSpeed) {

			this.movementSpeed = movementSpeed;

	}

	public int getCharacterslowedSpeed() {
		return characterslowedSpeed;
	}

	public void setCharacterOiginalSpeed(int characterOiginalSpeed) {
		this.characterOiginalSpeed = characterOiginalSpeed;
	}

	public int getCharacterOiginalSpeed() {
		return characterOiginalSpeed;
	}

	public int getTypeOfCharacter() {

		return typeOfCharacter;
	}

	public void setTypeOfCharacter(int typeOfCharacter) {
		this.typeOfCharacter = typeOfCharacter;
	}

	public int getWaveCharacterCurrentDiraction() {

		return waveCharacterCurrentDirection;
	}

	public abstract int getSoundID();

	public int getCurrentTileRow() {

		return currentTileRow;
	}

	public int getCurrentTileCol() {

		return currentTileCol;
	}

	public void setCurrentTileRow(int currentTileRow) {
		this.currentTileRow = currentTileRow;
	}

	public void setCurrentTileCol(int currentTileCol) {
		this.currentTileCol = currentTileCol;
	}

	public void setCharacter_x1(int character_x1) {
		this.character_x1 = character_x1;
	}

	public int getCharacter_x1() {

		return character_x1;
	}

	public void setCharacter_x2(int character_x2) {
		this.character_x2 = character_x2;
	}

	public int getCharacter_x2() {

		return character_x2;
	}

	public void setCharacter_y1(int character_y1) {
		this.character_y1 = character_y1;
	}

	public int getCharacter_y1() {

		return character_y1;
	}

	public void setCharacter_y2(int character_y2) {
		this.character_y2 = character_y2;
	}

	public int getCharacter_y2() {

		return character_y2;
	}

	public boolean isTargetFound() {
		return targetFound;
	}

	public void setTargetFound(boolean targetFound) {
		this.targetFound = targetFound;
	}

	/**
	 * Resets fpsCount on every call, so applying a slow-down again restarts its full duration.
	 */
	public void setIsSlowDown(boolean isSlowDown) {
		fpsCount = 0;
		this.isSlowDown = isSlowDown;

	}

	public boolean isIsSlowDown() {
		return isSlowDown;
	}

	public void setIsInRange(boolean isInRange) {
		this.isInRange = isInRange;
	}

	public boolean isIsInRange() {

		return isInRange;
	}

	/**
	 * -1 sets health to zero; any other value is subtracted from the scaled health as given, with
	 * no FP_CONST shift, unlike isCollisionDetected.
	 */
	@Override
	public void reduceHelth(int damage) {
		if (damage == -1) {
			helthOfCharacter = 0;
		} else {
			helthOfCharacter -= damage;
		}

	}

	/**
	 * Converts the scaled health back to whole units for the bar width.
	 */
	private int getHelthOfCharacter() {
		return (helthOfCharacter >> Constants.FP_CONST);
	}

	@Override
	public boolean isHelthRemaining() {
		return helthOfCharacter > 0;
	}

	/**
	 * True only while health equals the scaled maximum; the bar appears once this turns false, and
	 * upgradeCharacter makes it true again.
	 */
	private boolean isHelthFull() {
		return helthOfCharacter == (lifeOfCharacter << Constants.FP_CONST);
	}

	public boolean isKilledByMines() {
		return isKilledByMines;
	}

	@Override
	public void setIsKilledByMines(boolean b) {
		isKilledByMines = b;

	}
}
