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
	 * Saved state takes precedence over aLvlData. The ";try" branch loads the editor field as 50
	 * by 50 and starts at 24, 24. The other branches take the start position from the loaded data.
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
		
		if (aRestoreState == true) {
			StoreHelper sh = StoreHelper.getInstance(); 
			destX = sh.getStoreX();
			destY = sh.getStoreY();
			mAddWallStateX = sh.getStoreAddWallX();
			mAddWallStateY = sh.getStoreAddWallY();
			mDataController.restoreData();
			// The stored item holder replaces the fresh one, and the bag view is rebuilt to match
			// it.
			mItemHolder = sh.getItemHolder();
			mGameView.restoreBag(mItemHolder);
		} else  if(aLvlData.equals(";try")) {
			destX = 24;
			destY = 24;
			mDataController.setData(PrefHelper.getEditorField(mContext), 50, 50);
		} else if (aLvlData.startsWith(";public")) {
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
		// Stores everything the restore branch of the constructor reads back, including the
		// pending wall and the held items.
		StoreHelper.getInstance().setStoreData(mDataController.getData(), destX, destY, mDataController.getRowCount(), mDataController.getColCount(), mAddWallStateX, mAddWallStateY, mItemHolder);
	}
	
	@Override
	public int doMove (int aDirection) {
		// Action codes are 4 free step, 5 blocked, 6 broke through with a bomb or TNT, 7 item
		// picked up or door opened, 8 finish, 9 add trap, 10 landmine. On 5 the position stays and
		// onMove is not called. An unknown direction also returns 5.
		int action = 5;
		
		switch (aDirection) {
		
		// left
		case 2:
			action = getMoveAction(destX-1, destY); // getting move action
			if (action != 5) {
				destX--;
				onMove();
			}
		break;
		 
		// right
		case 3:
			action = getMoveAction(destX+1, destY); // getting move action
			if (action != 5) {
				destX++;
				onMove();
			}
		break;
		
		// up
		case 0:
			action = getMoveAction(destX, destY-1); // getting move action
			if (action != 5) {
				destY--;
				onMove();
			}
		break;
		
		// down
		case 1:
			action = getMoveAction(destX, destY+1); // getting move action
			if (action != 5) {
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
		// A pending wall is built at its saved square on the next successful move, then cleared.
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
		
		// Items are used or collected here, before the caller moves, so this must be called only
		// for the step about to be taken.
		int value =  mDataController.getDataByIndex(aX,aY);
		int ret = 4;
        switch (value) {
        
            case 100:
            case 103:
            case 114:
            	ret = 4;
            break;
            // wall
            case 101:
            	if(mItemHolder.mTnt > 0){
                	mItemHolder.removeTnt();
                	mGameView.removeItemFromBag(117);
                	ret = 6;
                	doVibrate(100);
                } else {
                	ret = 5;
                }
            break;
            // rock
            case 102:
            	// Rocks use a bomb first and TNT only when no bombs are left. Walls need TNT.
            	if(mItemHolder.mBombs > 0){
            		mItemHolder.removeBomb();
            		mGameView.removeItemFromBag(107);
            		doVibrate(50);
            		ret = 6;
                } else if(mItemHolder.mTnt > 0){
                	mItemHolder.removeTnt();
                	mGameView.removeItemFromBag(117);
                	ret = 6;
                	doVibrate(100);
                } else {
                	ret = 5;
                }
            break;
            // red key
            case 104:
            	mGameView.addItemToBag(104);
            	mItemHolder.addRedKey();
            	ret = 7;
            break;
            // green key
            case 105:
            	mGameView.addItemToBag(105);
            	mItemHolder.addGreenKey();
            	ret = 7;
            break;
            // yellow
            case 106:
            	mGameView.addItemToBag(106);
            	mItemHolder.addYellowKey();
            	ret = 7;
            break;
            // bombs
            case 107:
            	mGameView.addItemToBag(107);
            	mItemHolder.addBomb();
            	ret = 7;
            break;
            case 108:
            	if (mItemHolder.mRedKeyes > 0) {
            		mItemHolder.removeRedKey();
            		mGameView.removeItemFromBag(104);
            		ret =7;
            	} else {
            		ret = 5;
            	}
            break;
            case 109:
            	if (mItemHolder.mGreenKeyes > 0) {
            		mItemHolder.removeGreenKey();
            		mGameView.removeItemFromBag(105);
            		ret =7;
            	} else {
            		ret = 5;
            	}
            break;
            case 110:
            	if (mItemHolder.mYellowKeyes > 0) {
            		mItemHolder.removeYellowKey();
            		mGameView.removeItemFromBag(106);
                	ret =7;
            	} else {
            		ret = 5;
            	}
            break;
            // finish point return 8 - move on finish point
            case 111:
            	ret = 8;
            break;
            // water
            case 112:
            	// With scuba the initial 4 stands, so water is a free step.
            	if (mItemHolder.mScuba != true) {
            		ret = 5;
            	}
            break;
            // scuba 
            case 113:
            	mGameView.addItemToBag(113);
            	mItemHolder.addScuba();
            	ret =7;
            break;
            // trap add
            case 115:
            	ret = 9;
            break;
            // trap remove
            case 116:
            	// After emptying the bag the initial 4 stands, so the step itself is free.
            	mItemHolder.removeAll();
            	mGameView.removeItemFromBag(-1);
            break;
            // tnt
            case 117:
            	mGameView.addItemToBag(117);
            	mItemHolder.addTnt();
            	ret = 7; 
            break;
            // land mine
            case 118:
            	doVibrate(100);
            	ret = 10;
            break;
            // Unknown cell values block the move.
            default:
            	ret = 5;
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
		// The setting is read once in the constructor, so a change applies only to a new
		// controller.
		if (mDoVibrate) {
			mVibrator.vibrate(aTimeOff);
		}
	}


	@Override
	protected void setCubeSize(int aCubeSize) {
		mCubeSize = aCubeSize;
		
	}


	@Override
	public void drawEditorCube(int aItemId) {
		// do nothing
	}
}
