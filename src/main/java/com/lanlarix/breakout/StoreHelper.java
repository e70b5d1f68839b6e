/*
 * Holds the state that activities share as one lazily created, process-wide instance: a saved game
 * board, menu selections, editor flags, the vibration setting, and test or dev switches. Nothing
 * is persisted here, so values last only as long as the process does. getInstance is synchronized,
 * but the getters and setters are not. setStoreData raises mIsSavedState, which SeasonMenuActivity
 * checks on resume, and clearStore only lowers that flag.
 */
package com.lanlarix.breakout;

public class StoreHelper {
	
	/**
	 * Board grid kept by reference as passed to setStoreData; it is not copied.
	 */
	private int[][] mStoreData;
	private int mStoreX;
	private int mStoreY;
	private int mStoreRows;
	private int mStoreCols;
	private int mAddWallX;
	private int mAddWallY;
	private ItemHolder mStoreItemHolder;
	private int mSelectedSeason;
	private int mSelectedStory;
	private String mSelectedLevel;
	private String mSelectedFileName;
	private String publicLevel;
	private static StoreHelper sInstance = null;
	
	private boolean isTestModeOn = false;
	private boolean isDevModeOn = false;
	private boolean mDoVibrate = true;
	/**
	 * True from setStoreData until clearStore; SeasonMenuActivity relaunches the game while it is
	 * true.
	 */
	public boolean mIsSavedState = false;
	public boolean mDoSavedState = true;
	
	public boolean mIsEditorMode = false;
	/**
	 * Starts as CUBE_EMPTY until the editor picks an item.
	 */
	public int mEditorItemId = DataConstants.CUBE_EMPTY;
	public boolean mIsEditToolOn = false;
	private boolean mIsDevLevelsSelected;
	

	/**
	 * Synchronized so that two threads calling it at once cannot each create their own instance.
	 */
	public static synchronized StoreHelper getInstance() {
		if (sInstance == null) {
			sInstance = new StoreHelper();
		}
		return sInstance;
	}

	/**
	 * Stores the board snapshot with its position, size, wall offsets and item holder, then marks
	 * a saved state as present.
	 */
	public void setStoreData(int[][] storeData, int x, int y, int rows, int cols, int addWallX, int addWallY, ItemHolder itemHolder) {
		mStoreData = storeData;
		mStoreX = x;
		mStoreY = y;
		mStoreRows = rows;
		mStoreCols = cols;
		mAddWallX = addWallX;
		mAddWallY = addWallY;
		mIsSavedState = true;
		mStoreItemHolder = itemHolder;
	}
	
	/**
	 * Only resets the flag; the stored board and item holder stay referenced until the next
	 * setStoreData.
	 */
	public void clearStore() {
		mIsSavedState = false;
	}

	public int[][] getStoreData() {
		return mStoreData;
	}

	public int getStoreX() {
		return mStoreX;
	}

	public int getStoreY() {
		return mStoreY;
	}

	public int getStoreRows() {
		return mStoreRows;
	}

	public int getStoreCols() {
		return mStoreCols;
	}

	public int getStoreAddWallX() {
		return mAddWallX;
	}

	public int getStoreAddWallY() {
		return mAddWallY;
	}
	
	public ItemHolder getItemHolder() {
		return mStoreItemHolder;
	}
	
	/**
	 * Expects one of SeasonMenuActivity's SEASON_ONE, SEASON_TWO or SEASON_ZERO values, which are
	 * 1, 2 and 3.
	 */
	public void setSelectedSeason(int id) {
		mSelectedSeason = id;
	}
	
	public int getSelectedSeason() {
		return mSelectedSeason;
	}
	
	public void setSelectedStory(int id) {
		mSelectedStory = id;
	}
	
	public int getSelectedStory() {
		return mSelectedStory;
	}
	
	public void setSelectedLevel(String id) {
		mSelectedLevel = id;
	}
	
	public String getSelectedLevel() {
		return mSelectedLevel;
	}
	
	public void setSelectedFileName(String name) {
		mSelectedFileName = name;
	}
	
	public String getSelectedFileName() {
		return mSelectedFileName;
	}
	
	/**
	 * Defaults to true; SeasonMenuActivity overwrites it from preferences in onCreate and saves it
	 * back in onDestroy.
	 */
	public void setVibrate(boolean doVibrate) {
		mDoVibrate = doVibrate;
	}
	
	public boolean doVibrate() {
		return mDoVibrate;
	}
	
	public void setEditorMode(boolean isEditor) {
		mIsEditorMode = isEditor;
	}
	
	public boolean isEditorMode() {
		return mIsEditorMode;
	}
	
	public int getEditorItemId() {
		return mEditorItemId;
	}

	public void setEditorItemId(int editorItemId) {
		this.mEditorItemId = editorItemId;
	}

	public boolean getIsEditToolOn() {
		return mIsEditToolOn;
	}

	public void setIsEditToolOn(boolean mIsEditToolOn) {
		this.mIsEditToolOn = mIsEditToolOn;
	}

	public String getPublicLevel() {
		return publicLevel;
	}

	public void setPublicLevel(String publicLevel) {
		this.publicLevel = publicLevel;
	}

	public boolean isDevLevelsSelected() {
		return mIsDevLevelsSelected;
	}

	public void setIsDevLevelsSelected(boolean mIsDevLevelsSelected) {
		this.mIsDevLevelsSelected = mIsDevLevelsSelected;
	}

	public boolean isTestModeOn() {
		return isTestModeOn;
	}

	public void setTestModeOn(boolean isTestModeOn) {
		this.isTestModeOn = isTestModeOn;
	}

	public boolean isDevModeOn() {
		return isDevModeOn;
	}

	public void setDevModeOn(boolean isDevModeOn) {
		this.isDevModeOn = isDevModeOn;
	}
}
