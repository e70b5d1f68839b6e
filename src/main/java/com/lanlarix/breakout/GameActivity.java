package com.lanlarix.breakout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Main game activity class
 * Contain/construct game component
 * Handle incoming touch events
 */
public class GameActivity extends Activity{
	/** holds user creation try mode id */
	public static final String TRY_MODE = ";try";
	/** holds user creation public mode id */
	public static final String PUBLIC_MODE = ";public";
	/** show editor layout */
	private LinearLayout mEditorItemLayout;
	/** item bag store layout */ 
	private LinearLayout mItemBagLayout;
	/** layout used for game field view adding */
	private LinearLayout mGameLayout;
	/** item bag ui layout */
	private LinearLayout mItemBag;
	/** holds editor items layout */
	private LinearLayout mEditorItems;
	/** controller for item bag */
	private ItemBagController mItemBagController;
	/** Game field view */
	private GameView mGameView;
	/** cube size parameter */
	private int mCubeSize;
	/** helps to store run mode data */
	private StoreHelper mStorageHelper;
	/** editor tool layout with tool/item */
	private ImageView mEditorToolItem;
	/** editor tool indicator/start button */
	private ImageView mEditorToolIndicator;
	/** activity intent */
	private Intent mIntent;
	
	/**
	 * Views are looked up after setContentView. The editor or item-bag layout is chosen before the
	 * item bag controller and game view are attached.
	 */
	@Override
	public void onCreate (Bundle aSavedInstance){
		super.onCreate(aSavedInstance);
		setContentView(R.layout.game_activity_layout);
		mStorageHelper = StoreHelper.getInstance();
		// get display width/height (for view size)
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int dispWidth = display.getWidth();
        int dispHeight = display.getHeight();
        
        // get layout from layout.xml
        mItemBag = (LinearLayout) this.findViewById(R.id.item_bag_layout);
		mItemBagLayout = (LinearLayout) this.findViewById(R.id.layout_item_store_layout);
		mEditorItemLayout = (LinearLayout) this.findViewById(R.id.layout_item_editor_layout);
		mEditorItems = (LinearLayout) this.findViewById(R.id.item_bag_editor_layout);
		mGameLayout = (LinearLayout) this.findViewById(R.id.layout_game_layout);
		mEditorToolItem = (ImageView) this.findViewById(R.id.active_edit_tool_item);
		mEditorToolIndicator = (ImageView) this.findViewById(R.id.active_edit_tool_indicator);
		
		// get intent of calling activity
		mIntent = getIntent();
		mGameView = new GameView(this,null);
		
		// The field is a square of nine cubes sized from the shorter screen side. Integer division
		// drops the remainder so the side is an exact multiple of the cube size. For example, 480
		// by 800 gives cubes of 53 and a 477 square.
		if (dispWidth <= dispHeight) {
			GameActivity.this.mGameView.setLayoutParams(new ViewGroup.LayoutParams((dispWidth/9)*9, (dispWidth/9)*9));
			mCubeSize = (dispWidth/9);
		} else {
			GameActivity.this.mGameView.setLayoutParams(new ViewGroup.LayoutParams((dispHeight/9)*9, (dispHeight/9)*9));
			mCubeSize = (dispHeight/9);
		}
		
		// check if editor mode load editor layout
        if (StoreHelper.getInstance().isEditorMode()) {
        	mItemBagLayout.setVisibility(View.GONE);
        	mEditorItemLayout.setVisibility(View.VISIBLE);
        	mEditorToolItem.setVisibility(View.VISIBLE);
    		mEditorToolIndicator.setVisibility(View.VISIBLE);
        	createEditorViews();
			
		} else {
			//if player mode load item bag layout
			mItemBagLayout.setVisibility(View.VISIBLE);
        	mEditorItemLayout.setVisibility(View.GONE);
        	mEditorToolItem.setVisibility(View.GONE);
    		mEditorToolIndicator.setVisibility(View.GONE);
		}
        // item bag layout controller
        mItemBagController = new ItemBagController(mItemBag, mCubeSize);
		// add game field view to game layout
        mGameLayout.addView(mGameView);
        // controls layput controller
		LinearLayout controls = (LinearLayout) this.findViewById(R.id.layout_controll_layout);
		// add on touch listener to start click move
		controls.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View aView, MotionEvent aMotionEvent) {
				// The direction is fixed at the press and ACTION_MOVE is ignored. Sliding toward
				// another edge keeps the first direction until release.
				switch (aMotionEvent.getAction()) {
				// down press - start move by direction
	            case MotionEvent.ACTION_DOWN:
					GameActivity.this.mGameView.startMove(getDirectionByTouch(aView, aMotionEvent), false);
	            break;
	            // up press - stop move scrollign
	            case MotionEvent.ACTION_UP:
	                GameActivity.this.mGameView.stopMove();
	            break;
	            default:
	            
	            break;
	            }
				// Returning true keeps the gesture with this listener, so ACTION_UP arrives and
				// stops the move.
				return true;
			}
		});
		// restore app data
		if ( mStorageHelper.mIsSavedState == true ) {
			mGameView.restoreGameField();
			mStorageHelper.clearStore();
		}
	}
	
	@Override
	protected void onStop () {
		super.onStop();
		// The back dialog clears this flag to skip saving. It is reset afterwards so the next stop
		// saves again. Because the activity finishes on every stop, only the StoreHelper data
		// carries over to the next launch.
		if ( mStorageHelper.mDoSavedState == true ) {
			GameActivity.this.mGameView.saveGameField();
		}
		// reset store status
		mStorageHelper.mDoSavedState = true;
		this.finish();
	}

	/**
	 * Get direction by means of touch event
	 * 
	 * @param aView view displaying location data
	 * @param aMotionEvent motion event data
	 * @return correct direction (0 up, 1 down, 2 left, 3 right)
	 */
	private int getDirectionByTouch(View aView, MotionEvent aMotionEvent) {
		// Each value is the distance from the touch to one edge, and the nearest edge gives the
		// direction. Ties go to up, then down, then left. For example, a 300 by 300 pad touched at
		// (150, 20) gives 20, 280, 150, 150, so the result is 0 (up). -1 is never returned.
		float yMinVal = aMotionEvent.getY();
		float yMaxVal = aView.getHeight() - aMotionEvent.getY();
		float xMinValue = aMotionEvent.getX();
		float xMaxVal = aView.getWidth() - aMotionEvent.getX();
		int retVal = -1;
		
		if ( yMinVal <= yMaxVal && yMinVal <= xMinValue && yMinVal <= xMaxVal )
			retVal = DataConstants.DIRECTION_FRONT;
		else if ( yMaxVal <= xMinValue && yMaxVal <= xMaxVal )
			retVal = DataConstants.DIRECTION_BACK;
		else if ( xMinValue <= xMaxVal )
			retVal = DataConstants.DIRECTION_LEFT;
		else 
			retVal = DataConstants.DIRECTION_RIGHT;
		
		return retVal;
	}
	
	/**
	 * Add item to user item bag
	 * 
	 * @param aItemId items/cube id
	 */
	public void addItemToBag(int aItemId) { 
		mItemBagController.addItem(aItemId);
	}
	
	/**
	 * Remove specific item from item bag
	 * Remove all items from item bag if -1 is provided
	 * 
	 * @param aItemId	items/cube id
	 */
	public void removeItemFromBag (int aItemId) {
		// -1 is reserved to mean clearing the whole bag, so no real item id may use it.
		if (aItemId == -1) {
			mItemBagController.removeAllItems();
		} else {
			mItemBagController.removeItem(aItemId);
		}
	}
	
	/**
	 * Set up editor tool views and the list of selectable editor items
	 */
	private void createEditorViews () {
		mEditorToolItem.setPadding(5, 5, 5, 5);
		mEditorToolItem.setAdjustViewBounds(true);
		mEditorToolItem.setMaxHeight(70);
		mEditorToolItem.setMaxWidth(70);
		mEditorToolItem.setImageResource(R.drawable.cube_empty);
		// The tool starts switched off, with the empty cube (id 100) selected.
		mStorageHelper.setEditorItemId(DataConstants.CUBE_EMPTY);
		mEditorToolIndicator.setImageResource(R.drawable.edit_tool_off);
		mStorageHelper.setIsEditToolOn(false);
		
		mEditorToolIndicator.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (mStorageHelper.getIsEditToolOn()) {
					mEditorToolIndicator.setImageResource(R.drawable.edit_tool_off);
					mStorageHelper.setIsEditToolOn(false);
				} else {
					mEditorToolIndicator.setImageResource(R.drawable.edit_tool_on);
					mStorageHelper.setIsEditToolOn(true);
					// Switching the tool on immediately draws the currently selected item.
					mGameView.drawEditorCube(mStorageHelper.getEditorItemId());
				}
			}
		});
		

		
		// This order is the button order. Every id listed needs a case in getImageResurseByCubeId,
		// which returns -1 otherwise. 103, 114 and 117 are not offered.
		List<Integer> itemList = new ArrayList<Integer>();
		itemList.add(DataConstants.CUBE_EMPTY);
		itemList.add(DataConstants.CUBE_WALL);
		itemList.add(DataConstants.CUBE_ROCK);
		itemList.add(DataConstants.CUBE_KEY_RED);
		itemList.add(DataConstants.CUBE_KEY_GREEN);
		itemList.add(DataConstants.CUBE_KEY_YELLOW);
		itemList.add(DataConstants.CUBE_KEY_DINAMIT);
		itemList.add(DataConstants.CUBE_DOOR_RED);
		itemList.add(DataConstants.CUBE_DOOR_GREEN);
		itemList.add(DataConstants.CUBE_DOOR_YELLOW);
		itemList.add(DataConstants.CUBE_WATER);
		itemList.add(DataConstants.CUBE_KEY_SCUBA);
		itemList.add(DataConstants.CUBE_TRAP_ADD);
		itemList.add(DataConstants.CUBE_TRAP_REM);
		itemList.add(DataConstants.CUBE_LANDMINE);
		itemList.add(DataConstants.CUBE_FINISH);
		
		// id is final so each listener keeps its own item id.
		for (final Integer id : itemList) {
			ImageView tempImageView = new ImageView(this);
			tempImageView.setAdjustViewBounds(true);
			// The cap is one cube plus 10 pixels to leave room for the 5-pixel padding on each
			// side.
			tempImageView.setMaxHeight(mCubeSize+10);
			tempImageView.setMaxWidth(mCubeSize+10);
			tempImageView.setPadding(5, 5, 5, 5);
			tempImageView.setImageResource(getImageResurseByCubeId(id));
			
			tempImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					mStorageHelper.setEditorItemId(id);
					mGameView.drawEditorCube(id);
					mEditorToolItem.setImageResource(getImageResurseByCubeId(id));
				}
			});
			
			mEditorItems.addView(tempImageView);
		}
	}
	
	
	
	/**
	 * Returns -1 for ids that have no editor image.
	 */
	private int getImageResurseByCubeId (int aCubeID) {
		int cubeRes = -1;
		
		switch (aCubeID) {
		case DataConstants.CUBE_EMPTY:
			cubeRes = R.drawable.cube_empty;
		break;
		case DataConstants.CUBE_WALL:
			cubeRes = R.drawable.cube_1_wall;
		break;
		case DataConstants.CUBE_ROCK:
			cubeRes = R.drawable.cube_1_rock;
		break;
		case DataConstants.CUBE_KEY_RED:
			cubeRes = R.drawable.key_red;
		break;
		case DataConstants.CUBE_KEY_GREEN:
			cubeRes = R.drawable.key_green;
		break;
		case DataConstants.CUBE_KEY_YELLOW:
			cubeRes = R.drawable.key_yellow;
		break;
		case DataConstants.CUBE_KEY_DINAMIT:
			cubeRes = R.drawable.key_dinamit;
		break;
		case DataConstants.CUBE_DOOR_RED:
			cubeRes = R.drawable.cube_door_red;
		break;
		case DataConstants.CUBE_DOOR_GREEN:
			cubeRes = R.drawable.cube_door_green;
		break;
		case DataConstants.CUBE_DOOR_YELLOW:
			cubeRes = R.drawable.cube_door_yellow;
		break;
		case DataConstants.CUBE_WATER:
			cubeRes = R.drawable.cube_water;
		break;
		case DataConstants.CUBE_KEY_SCUBA:
			cubeRes = R.drawable.key_scube;
		break;
		case DataConstants.CUBE_TRAP_ADD:
			cubeRes = R.drawable.cube_trap_add;
		break;
		case DataConstants.CUBE_TRAP_REM:
			cubeRes = R.drawable.cube_trap_rem;
		break;
		case DataConstants.CUBE_LANDMINE:
			cubeRes = R.drawable.cube_landmine;
		break;
		case DataConstants.CUBE_FINISH:
			cubeRes = R.drawable.cube_finish;
		break;
		default:
		break;
		}
		
		return cubeRes;
	}
	
	/**
	 * Open publish option dialog
	 */
	public void openPublishOptionDialog() {
		// Dialog id 2 is the publish dialog.
		showDialog(2);
	}
	
	@Override
	public boolean onKeyDown(int aKeyCode, KeyEvent aEvent) {
		// Back and menu both open dialog 1 instead of leaving the activity. D-pad codes 0 to 3
		// match those from getDirectionByTouch. Every key, listed or not, is reported as consumed.
		switch (aKeyCode) {
		// pressed menu button
		case KeyEvent.KEYCODE_MENU:
			showDialog(1);
		break;
		// pressed back button
		case KeyEvent.KEYCODE_BACK:
			showDialog(1);
		break;
		// pressed trackball/joystick click 
		case KeyEvent.KEYCODE_DPAD_UP:
			mGameView.startMove(DataConstants.DIRECTION_FRONT, true);
		break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			mGameView.startMove(DataConstants.DIRECTION_BACK, true);
		break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			mGameView.startMove(DataConstants.DIRECTION_LEFT, true);
		break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			mGameView.startMove(DataConstants.DIRECTION_RIGHT, true);
		break;
		default:
		
		break;
		}
		return true;
	}
	
	@Override
	protected Dialog onCreateDialog(int aDialogId) {
		// Android creates each id once and then reuses it, so the editor or game choice is made on
		// first show. Unknown ids fall back to the back-option dialog.
		Dialog retDialog = null;
		// Creating game back option dialog
		if ( aDialogId == 1 ) {
			if (mStorageHelper.isEditorMode()) {
				retDialog = new EditorMenuOptionDialog(this, mIntent);
			} else {
				retDialog = new GameBackOptionDialog(this, mIntent);
			}
		}
		else if (aDialogId == 2) {
			retDialog = new PublishMenuOptionDialog(this);
		}
		else {
			retDialog = new GameBackOptionDialog(this, mIntent);
		}
		
		return retDialog;
	}
	
	/**
	 * Forces save data (immediately)
	 */
	public void forceSaveData() {
		mGameView.saveGameField();
	}
	
}
