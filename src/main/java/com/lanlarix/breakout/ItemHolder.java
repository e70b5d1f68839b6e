/*
 * Plain inventory record holding counts of keys, bombs, tnt and bonuses plus a scuba flag. Each
 * count has an increment helper and a decrement helper that stops at 0. GameView.restoreBag reads
 * these public fields directly to rebuild the bag display.
 */
package com.lanlarix.breakout;

public class ItemHolder {
	public boolean mScuba = false;
	public int mRedKeyes = 0;
	public int mGreenKeyes = 0;
	public int mYellowKeyes = 0;
	public int mBombs = 0;
	public int mBonuses = 0;
	public int mTnt = 0;
	
	ItemHolder(){
		
	}
	
	public void removeAll() {
		mScuba = false;
		mRedKeyes = 0;
		mGreenKeyes = 0;
		mYellowKeyes = 0;
		mBombs = 0;
		mBonuses = 0;
		mTnt = 0;
	}
	
	public void addTnt() {
		mTnt++;
	}

	public void removeTnt() {
		if(mTnt > 0) mTnt--;
	}
	
	public void addBonuses() {
		mBonuses++;
	}

	public void removeBonuses() {
		if(mBonuses > 0) mBonuses--;
	}
	
	public void addBomb() {
		mBombs++;
	}

	public void removeBomb() {
		if(mBombs > 0) mBombs--;
	}
	
	public void addGreenKey() {
		mGreenKeyes++;
	}

	public void removeGreenKey() {
		if(mGreenKeyes > 0) mGreenKeyes--;
	}
	
	public void addYellowKey() {
		mYellowKeyes++;
	}
	
	public void removeYellowKey() {
		if(mYellowKeyes > 0) mYellowKeyes--;
	}
	
	public void addRedKey() {
		mRedKeyes++;
	}
	
	public void removeRedKey() {
		if(mRedKeyes > 0) mRedKeyes--;
	}
	
	/**
	 * A flag, not a count: adding twice still holds one, and a single remove clears it.
	 */
	public void addScuba() {
		mScuba = true;
	}
	
	public void removeScuba() {
		mScuba = false;
	}
	
}
