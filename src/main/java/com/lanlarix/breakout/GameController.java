/*
 * Runs play mode over the shared field grid: the constructor loads a level from one of four
 * sources, doMove turns each direction into an action code and moves the player, and saveGameField
 * hands the state to StoreHelper so a later constructor call with aRestoreState true can rebuild
 * it. getMoveAction checks the target cell and also updates the ItemHolder and the on-screen bag
 * in the same step. destX/destY and the pending wall position come from FieldController and are
 * shared with its drawing and cube-removal methods.
 */
package com.lanlarix.breakout;

import android.content.Context;
import android.os.Vibrator;

/**
 * Conteins method to support all game logic mode related elements
 *
 */
public class GameController extends FieldController {
	/** property holds view/activity context*/
	private Context mContext;
	/** Vibrator service for game control */
	private Vibrator mVibrator;
	/** item holder */
	private ItemHolder mItemHolder;
	/** game view - reference/access methods */
	private GameView mGameView;
	/** is device should vibrate property */
	private boolean mDoVibrate;
	
	/**
	 * aLvlData is only read when aRestoreState is false, and it must then be non-null, because
	 * equals is called on it.
	 */
	GameController (Context aContext, GameView aGameView, String aLvlData, int aCubeSize, boolean aRestoreState) {
		mContext = aContext;
		mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		mDataController = new DataController(aContext);
		mItemHolder = new ItemHolder();
		mGameView = aGameView;
		mCubeController = new CubeController(mContext);
		setCubeSize(aCubeSize);
		mDoVibrate = StoreHelper.getInstance().doVibrate();
		
		// On restore, the ItemHolder created above is replaced by the stored one, and the view's
		// bag is rebuilt from it so the icons match the counts.
		if (aRestoreState == true) {
			StoreHelper sh = StoreHelper.getInstance(); 
			destX = sh.getStoreX();
			destY = sh.getStoreY();
			mAddWallStateX = sh.getStoreAddWallX();
			mAddWallStateY = sh.getStoreAddWallY();
			mDataController.restoreData();
			mItemHolder = sh.getItemHolder();
			mGameView.restoreBag(mItemHolder);
		} else  if(aLvlData.equals(GameActivity.TRY_MODE)) {
			destX = EditorController.START_X;
			destY = EditorController.START_Y;
			mDataController.setData(PrefHelper.getEditorField(mContext), 50, 50);
		} else if (aLvlData.startsWith(GameActivity.PUBLIC_MODE)) {
			mDataController.loadPublicData();
			destX = mDataController.mStartX; // setting corner x start
	    	destY = mDataController.mStartY; // setting corner y start
		}else {
			mDataController.loadData(aLvlData);
			destX = mDataController.mStartX; // setting corner x start
	    	destY = mDataController.mStartY; // setting corner y start
		}
	}
	
	
	@Override
	public void saveGameField () {
		// Writes the same values the constructor's restore branch reads back: grid, position, grid
		// size, pending wall cell and item holder.
		StoreHelper.getInstance().setStoreData(mDataController.getData(), destX, destY, mDataController.getRowCount(), mDataController.getColCount(), mAddWallStateX, mAddWallStateY, mItemHolder);
	}
	
	@Override
	public int doMove (int aDirection) {
		// MOVE_STOP is also returned for any unknown direction, and the position is left
		// unchanged.
		int action = DataConstants.MOVE_STOP;
		
		switch (aDirection) {
		
		// left
		case DataConstants.DIRECTION_LEFT:
			// getMoveAction runs before the position changes and may already use up a key, bomb or
			// TNT. The player only steps onto the cell when the result is not MOVE_STOP.
			action = getMoveAction(destX-1, destY); // getting move action
			if (action != DataConstants.MOVE_STOP) {
				destX--;
				onMove();
			}
		break;
		 
		// right
		case DataConstants.DIRECTION_RIGHT:
			action = getMoveAction(destX+1, destY); // getting move action
			if (action != DataConstants.MOVE_STOP) {
				destX++;
				onMove();
			}
		break;
		
		// up
		case DataConstants.DIRECTION_FRONT:
			action = getMoveAction(destX, destY-1); // getting move action
			if (action != DataConstants.MOVE_STOP) {
				destY--;
				onMove();
			}
		break;
		
		// down
		case DataConstants.DIRECTION_BACK:
			action = getMoveAction(destX, destY+1); // getting move action
			if (action != DataConstants.MOVE_STOP) {
				destY++;
				onMove();
			}
		break;
		
		default:
		
		break;
		}
		return action;
	}
	
	/**
	 * After move there may appear to add or remove wall
	 * so regulate what to do in this case
	 */
	private void onMove() {
		// A value of -1 means no wall is pending. addCubeWall records the player's cell. Example:
		// it stores (5,5) while on a trap, the next step to (6,5) builds a wall at (5,5), and the
		// state goes back to -1 so it is built only once.
		if (mAddWallStateX != -1 && mAddWallStateY != -1 ) {
			mDataController.addCubeWall( mAddWallStateX, mAddWallStateY );
			mAddWallStateX = -1;
			mAddWallStateY = -1;
		}
	}
	
	/**
	 * Compute necessary action to take according to move coordinates
	 * 
	 * @param aX x coordinate of move
	 * @param aY y coordinate of move
	 * @return action code to perform
	 */
	private int getMoveAction (int aX, int aY) {
		
		// The result depends only on the target cell's value and the current item counts.
		int value =  mDataController.getDataByIndex(aX,aY);
		int ret = DataConstants.MOVE;
        switch (value) {
        
            case DataConstants.CUBE_EMPTY:
            case DataConstants.CUBE_BLOW:
            case DataConstants.CUBE_START:
            	ret = DataConstants.MOVE;
            break;
            // wall
            case DataConstants.CUBE_WALL:
            	// A wall can only be broken with TNT; one TNT is used per wall.
            	if(mItemHolder.mTnt > 0){
                	mItemHolder.removeTnt();
                	mGameView.removeItemFromBag(DataConstants.CUBE_KEY_TNT);
                	ret = DataConstants.MOVE_BLOW;
                	doVibrate(100);
                } else {
                	ret = DataConstants.MOVE_STOP;
                }
            break;
            // rock
            case DataConstants.CUBE_ROCK:
            	// On a rock, a bomb is used before TNT, so TNT is kept while bombs remain.
            	if(mItemHolder.mBombs > 0){
            		mItemHolder.removeBomb();
            		mGameView.removeItemFromBag(DataConstants.CUBE_KEY_DINAMIT);
            		doVibrate(50);
            		ret = DataConstants.MOVE_BLOW;
                } else if(mItemHolder.mTnt > 0){
                	mItemHolder.removeTnt();
                	mGameView.removeItemFromBag(DataConstants.CUBE_KEY_TNT);
                	ret = DataConstants.MOVE_BLOW;
                	doVibrate(100);
                } else {
                	ret = DataConstants.MOVE_STOP;
                }
            break;
            // red key
            case DataConstants.CUBE_KEY_RED:
            	mGameView.addItemToBag(DataConstants.CUBE_KEY_RED);
            	mItemHolder.addRedKey();
            	ret = DataConstants.MOVE_TAKE;
            break;
            // green key
            case DataConstants.CUBE_KEY_GREEN:
            	mGameView.addItemToBag(DataConstants.CUBE_KEY_GREEN);
            	mItemHolder.addGreenKey();
            	ret = DataConstants.MOVE_TAKE;
            break;
            // yellow
            case DataConstants.CUBE_KEY_YELLOW:
            	mGameView.addItemToBag(DataConstants.CUBE_KEY_YELLOW);
            	mItemHolder.addYellowKey();
            	ret = DataConstants.MOVE_TAKE;
            break;
            // bombs
            case DataConstants.CUBE_KEY_DINAMIT:
            	mGameView.addItemToBag(DataConstants.CUBE_KEY_DINAMIT);
            	mItemHolder.addBomb();
            	ret = DataConstants.MOVE_TAKE;
            break;
            // Each door uses one matching key, and entering it counts as MOVE_TAKE.
            case DataConstants.CUBE_DOOR_RED:
            	if (mItemHolder.mRedKeyes > 0) {
            		mItemHolder.removeRedKey();
            		mGameView.removeItemFromBag(DataConstants.CUBE_KEY_RED);
            		ret = DataConstants.MOVE_TAKE;
            	} else {
            		ret = DataConstants.MOVE_STOP;
            	}
            break;
            case DataConstants.CUBE_DOOR_GREEN:
            	if (mItemHolder.mGreenKeyes > 0) {
            		mItemHolder.removeGreenKey();
            		mGameView.removeItemFromBag(DataConstants.CUBE_KEY_GREEN);
            		ret = DataConstants.MOVE_TAKE;
            	} else {
            		ret = DataConstants.MOVE_STOP;
            	}
            break;
            case DataConstants.CUBE_DOOR_YELLOW:
            	if (mItemHolder.mYellowKeyes > 0) {
            		mItemHolder.removeYellowKey();
            		mGameView.removeItemFromBag(DataConstants.CUBE_KEY_YELLOW);
                	ret = DataConstants.MOVE_TAKE;
            	} else {
            		ret = DataConstants.MOVE_STOP;
            	}
            break;
            // finish point return 8 - move on finish point
            case DataConstants.CUBE_FINISH:
            	// Reaching the finish does not use or check any items.
            	ret = DataConstants.MOVE_FINISH;
            break;
            // water
            case DataConstants.CUBE_WATER:
            	// With scuba the result stays MOVE, the default set above; scuba is a flag, not a
            	// count, so it is never used up here.
            	if (mItemHolder.mScuba != true) {
            		ret = DataConstants.MOVE_STOP;
            	}
            break;
            // scuba 
            case DataConstants.CUBE_KEY_SCUBA:
            	mGameView.addItemToBag(DataConstants.CUBE_KEY_SCUBA);
            	mItemHolder.addScuba();
            	ret = DataConstants.MOVE_TAKE;
            break;
            // trap add
            case DataConstants.CUBE_TRAP_ADD:
            	// Only reports the trap. The wall is built on a later move through onMove, once
            	// addCubeWall has recorded the cell.
            	ret = DataConstants.MOVE_ADD_WALL;
            break;
            // trap remove
            case DataConstants.CUBE_TRAP_REM:
            	// Clears every item and the whole bag (-1 means all), and ret stays MOVE, so the
            	// player still steps onto the trap.
            	mItemHolder.removeAll();
            	mGameView.removeItemFromBag(-1);
            break;
            // tnt
            case DataConstants.CUBE_KEY_TNT:
            	mGameView.addItemToBag(DataConstants.CUBE_KEY_TNT);
            	mItemHolder.addTnt();
            	ret = DataConstants.MOVE_TAKE; 
            break;
            // land mine
            case DataConstants.CUBE_LANDMINE:
            	// Vibrates for 100 ms, the same as TNT, while a bomb used on a rock vibrates for
            	// 50 ms.
            	doVibrate(100);
            	ret = DataConstants.MOVE_BLOW_LANDMINE;
            break;
            default:
            	// Any cell value not listed, including values outside the known cube set, blocks
            	// movement.
            	ret = DataConstants.MOVE_STOP;
            break;
            }
        
        return ret;
	}
	
	
	
	/**
	 * Do vibrate according to params
	 * 
	 * @param aTimeOff
	 *            -> vibration duration in milliseconds
	 */
	private void doVibrate(final int aTimeOff) {
		// mDoVibrate is read once in the constructor, so a change to the setting takes effect only
		// for a new controller.
		if (mDoVibrate) {
			mVibrator.vibrate(aTimeOff);
		}
	}


	@Override
	protected void setCubeSize(int aCubeSize) {
		// The value is only stored; doDraw uses it to size each cell.
		mCubeSize = aCubeSize;
		
	}


	/**
	 * Play mode has no editor tool, so this override draws nothing.
	 */
	@Override
	public void drawEditorCube(int aItemId) {
		// do nothing
	}
}
