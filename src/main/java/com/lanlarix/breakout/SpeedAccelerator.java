/*
 * A background thread that lowers a speed step every 100 ms, 12→8→6→4→3, then stays at 3.
 */
package com.lanlarix.breakout;

public class SpeedAccelerator extends Thread {
	
	private int mSpeed = 12;
	private volatile boolean mRun = true;
	
	@Override
	public void run() {
		while (mRun) {
			try {
				sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (mSpeed == 12) {
				mSpeed = 8;
			} else if (mSpeed == 8) {
				mSpeed = 6;
			} else if (mSpeed == 6) {
				mSpeed = 4;
			} else if (mSpeed == 4) {
				mSpeed = 3;
			}
		}
	}
	
	public int getSpeed(int cubeSize) {
		// Integer division: step 3 with cubeSize 20 gives 105/20 = 5.
		return mSpeed * 35 / cubeSize;
	}
	
	public void stopThread() {
		mRun = false;
	}
}
