/*
 * Holds one level's number, display name and file name for the level list.
 */
package com.lanlarix.breakout;

class LevelStore {
	/**
	 * Its string form is the completion key used with PrefHelper.
	 */
	public int mNumber;
	public String mLevelName;
	public String mFileName;
	
	LevelStore(int number, String levelName, String fileName) {		
		mNumber = number;
		mLevelName = levelName;
		mFileName = fileName;
	}

	public int getNumber() {
		return mNumber;
	}

	public void setNumber(int number) {
		mNumber = number;
	}

	public String getLevelName() {
		return mLevelName;
	}

	public void setLevelName(String levelName) {
		mLevelName = levelName;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String foleName) {
		mFileName = foleName;
	}
}
