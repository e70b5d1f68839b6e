package com.lanlarix.breakout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Conteins methods which have to be implemented for 
 * data editing, loading and game play mode.
 *
 */
public abstract class FieldController {
	/** Contains value of current cell location X */
	protected int destX;
	/** Contains value of current cell location Y */
	protected int destY;
	/** conteins value of cube size */
	protected int mCubeSize;
	/** conteins access to cube resources */
	protected CubeController mCubeController;
	/** access to data for this matrix */
	protected DataController mDataController;
	/** Add wall restore state */
	protected int mAddWallStateX = -1;
	/** Add wall restore state */
	protected int mAddWallStateY = -1;
	/** holds method to store data between views */
	protected StoreHelper mStoreHelper;
	
	
	/**
	 * Only the shared StoreHelper is fetched here. The subclass constructor must set the position,
	 * cube size and controllers before doDraw or any field action runs.
	 */
	protected FieldController () {
		mStoreHelper = StoreHelper.getInstance();
	}
	
	/**
	 * Requires implementation for defining cube size
	 * 
	 * @param aCubeSize desired cube side size
	 */
	protected abstract void setCubeSize(int aCubeSize);
	
	/**
	 * Requires implementation for saving game data field 
	 */
	public abstract void saveGameField();
	
	/**
	 * Requires implementation for drawing editor tool cube 
	 * 
	 * @param aItemId desired editor tool cube id
	 */
	public abstract void drawEditorCube(int aItemId);
	
	/**
	 * Handling requires for interaction with game/editor field items
	 * 
	 * @param aDirection direction in witch acton is owned
	 * @return int action code resulting from the move
	 */
	public abstract int doMove(int aDirection);
	
	
	/**
	 * Draw single/whole field
	 * 
	 * @param aCanvas where to draw cube
	 * @param aXOffset cube start x offset
	 * @param yXOffset cube start y offset
	 */
	public void doDraw(Canvas aCanvas, int aXOffset, int yXOffset ){
		// Draws an 11 by 11 window of cells centred on destX, destY, so columns run from destX-5
		// to destX+5. Column and row 0 land one cube left of and above the origin. With zero
		// offsets the nine-cube view therefore shows indexes 1 to 9, and the outer ring appears
		// only while the offsets scroll it in.
		int nI = 0;
		int nY = 0;
		int nX = 0;
        int value = 0;
        int xMove = destX-5;
        int yMove = destY-5;
        
        // drawing part
		for ( nI = 0; nI < 11; nI++ ) {
			for ( nY = 0; nY < 11; nY++ ) {
				    nX = xMove+nI; 
	                value = mDataController.getDataByIndex(nX ,yMove+nY);
	                switch (value) {
	                case DataConstants.CUBE_WALL:
	                	// Cell nI spans x from size*(nI-1) minus the offset to size*nI minus the
	                	// offset. With size 50 and offset 0, the centre cell (nI 5) covers 200 to
	                	// 250, the middle slot of a 450-pixel view.
	                	drawCube( aCanvas, mCubeController.mCubeDef, mCubeSize * nI - aXOffset - mCubeSize, mCubeSize * nY - yXOffset - mCubeSize, mCubeSize * nI - aXOffset, mCubeSize * nY - yXOffset);
	                break;
	                case DataConstants.CUBE_ROCK:
	                	drawCube( aCanvas, mCubeController.mCubeRock, mCubeSize * nI - aXOffset - mCubeSize, mCubeSize * nY - yXOffset - mCubeSize, mCubeSize * nI - aXOffset, mCubeSize * nY - yXOffset);
	                break;
	                case DataConstants.CUBE_BLOW:
	                	drawCube( aCanvas, mCubeController.mCubeBlow, mCubeSize * nI - aXOffset - mCubeSize, mCubeSize * nY - yXOffset - mCubeSize, mCubeSize * nI - aXOffset, mCubeSize * nY - yXOffset);
	                break;
	                case DataConstants.CUBE_KEY_RED:
	                	drawCube( aCanvas, mCubeController.mCubeKeyRed, mCubeSize * nI - aXOffset - mCubeSize, mCubeSize * nY - yXOffset - mCubeSize, mCubeSize * nI - aXOffset, mCubeSize * nY - yXOffset);
	                break;
	                case DataConstants.CUBE_KEY_GREEN:
	                	drawCube( aCanvas, mCubeController.mCubeKeyGeen, mCubeSize * nI - aXOffset - mCubeSize, mCubeSize * nY - yXOffset - mCubeSize, mCubeSize * nI - aXOffset, mCubeSize * nY - yXOffset);
	                break;
	                case DataConstants.CUBE_KEY_YELLOW:
	                	drawCube( aCanvas, mCubeController.mCubeKeyYellow, mCubeSize * nI - aXOffset - mCubeSize, mCubeSize * nY - yXOffset - mCubeSize, mCubeSize * nI - aXOffset, mCubeSize * nY - yXOffset);
	                break;
	                case DataConstants.CUBE_KEY_DINAMIT:
	                	drawCube( aCanvas, mCubeController.mCubeKeyDinamit, mCubeSize * nI - aXOffset - mCubeSize, mCubeSize * nY - yXOffset - mCubeSize, mCubeSize * nI - aXOffset, mCubeSize * nY - yXOffset);
	                break;
	                case DataConstants.CUBE_DOOR_RED:
	                	drawCube( aCanvas, mCubeController.mCubeDoorRed, mCubeSize * nI - aXOffset - mCubeSize, mCubeSize * nY - yXOffset - mCubeSize, mCubeSize * nI - aXOffset, mCubeSize * nY - yXOffset);
	                break;
	                case DataConstants.CUBE_DOOR_GREEN:
	                	drawCube( aCanvas, mCubeController.mCubeDoorGeen, mCubeSize * nI - aXOffset - mCubeSize, mCubeSize * nY - yXOffset - mCubeSize, mCubeSize * nI - aXOffset, mCubeSize * nY - yXOffset);
	                break;
	                case DataConstants.CUBE_DOOR_YELLOW:
	                	drawCube( aCanvas, mCubeController.mCubeDoorYellow, mCubeSize * nI - aXOffset - mCubeSize, mCubeSize * nY - yXOffset - mCubeSize, mCubeSize * nI - aXOffset, mCubeSize * nY - yXOffset);
	                break;
	                // The start marker is drawn only while editing. In play its cell draws
	                // nothing.
	                case DataConstants.CUBE_START:
	                	if(mStoreHelper.isEditorMode()){
	                    	drawCube( aCanvas, mCubeController.mCubeStart, mCubeSize * nI - aXOffset - mCubeSize, mCubeSize * nY - yXOffset - mCubeSize, mCubeSize * nI - aXOffset, mCubeSize * nY - yXOffset);
	                	}
	                break;
	                case DataConstants.CUBE_FINISH:
	                	drawCube( aCanvas, mCubeController.mCubeFinish, mCubeSize * nI - aXOffset - mCubeSize, mCubeSize * nY - yXOffset - mCubeSize, mCubeSize * nI - aXOffset, mCubeSize * nY - yXOffset);
	                break;
	                case DataConstants.CUBE_WATER:
	                	drawCube( aCanvas, mCubeController.mCubeWater, mCubeSize * nI - aXOffset - mCubeSize, mCubeSize * nY - yXOffset - mCubeSize, mCubeSize * nI - aXOffset, mCubeSize * nY - yXOffset);
	                break;
	                case DataConstants.CUBE_KEY_SCUBA:
	                	drawCube( aCanvas, mCubeController.mCubeKeyScuba, mCubeSize * nI - aXOffset - mCubeSize, mCubeSize * nY - yXOffset - mCubeSize, mCubeSize * nI - aXOffset, mCubeSize * nY - yXOffset);
	                break;
	                case DataConstants.CUBE_TRAP_ADD:
	                	drawCube( aCanvas, mCubeController.mCubeTrapAdd, mCubeSize * nI - aXOffset - mCubeSize, mCubeSize * nY - yXOffset - mCubeSize, mCubeSize * nI - aXOffset, mCubeSize * nY - yXOffset);
	                break;
	                case DataConstants.CUBE_TRAP_REM:
	                	drawCube( aCanvas, mCubeController.mCubeTrapRem, mCubeSize * nI - aXOffset - mCubeSize, mCubeSize * nY - yXOffset - mCubeSize, mCubeSize * nI - aXOffset, mCubeSize * nY - yXOffset);
	                break;
	                case DataConstants.CUBE_KEY_TNT:
	                	drawCube( aCanvas, mCubeController.mCubeKeyTnt, mCubeSize * nI - aXOffset - mCubeSize, mCubeSize * nY - yXOffset - mCubeSize, mCubeSize * nI - aXOffset, mCubeSize * nY - yXOffset);
	                break;
	                case DataConstants.CUBE_LANDMINE:
	                	drawCube( aCanvas, mCubeController.mCubeLandmine, mCubeSize * nI - aXOffset - mCubeSize, mCubeSize * nY - yXOffset - mCubeSize, mCubeSize * nI - aXOffset, mCubeSize * nY - yXOffset);
	                break;
	                // Nothing is drawn for 100 or for any value not listed above.
	                default:
	               
	               break;
	                }
			}
		}
	}
	
	/**
	 * Draws cube in choosed canvas
	 * 
	 * @param aCubeCanvas draw destination
	 * @param aCubeResource what cube canvas to draw
	 * @param aLeft X start point (Cell dest)
	 * @param aTop Y start point (Cell dest)
	 * @param aRight X end point (Cell dest)
	 * @param aBottom Y end point (Cell dest)
	 */
	private void drawCube(Canvas aCubeCanvas, Bitmap aCubeResource, int aLeft, int aTop, int aRight, int aBottom ) {
		// A null source rectangle scales the whole bitmap into the destination cell.
		aCubeCanvas.drawBitmap(aCubeResource, null, new Rect(aLeft, aTop, aRight, aBottom), new Paint()); 
	}
	
	/**
	 * Blow up cube at current position
	 */
	public void blowUpCube(){
		// These field actions all apply at the current position destX, destY.
		mDataController.blowUpCube(destX, destY);
	}
	
	/**
	 * Detonate landmine
	 */
	public void blowUpLandmine(){
		mDataController.blowUpLandMine(destX, destY);
	}
	
	/**
	 * Remove current cube (to destination point)
	 */
	public void removeCube () {
		mDataController.takeCube(destX, destY);
	}
	
	/**
	 * Add cube wall (to destination point)
	 */
	public void addCubeWall () {
		// The wall is not placed here; only its position is recorded, and the subclass's move
		// handling builds it later. A value of -1 in either coordinate means nothing is pending,
		// so both fields must be set together.
		mAddWallStateX = destX;
		mAddWallStateY = destY;
	}

	

}
