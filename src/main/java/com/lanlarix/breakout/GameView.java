/*
 * Draws a scrolling tile field with a fixed hero sprite on a SurfaceView and animates the hero one
 * cell at a time. GameThread redraws in a loop while the surface exists and passes the pixel
 * offsets mOffsetX and mOffsetY to the field controller. MoveThread changes those offsets one
 * pixel per tick. Each time they cross half a cell it calls move(), which asks the controller for
 * the step and reacts to the result code. Both threads, and whoever calls startMove, share the
 * offsets, the direction and isMoveing. The field controller is created only once the surface
 * exists, so saveGameField and move do nothing before that.
 */
package com.lanlarix.breakout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    
    /**
     * Render thread. surfaceCreated replaces it whenever the previous one has already been
     * started.
     */
    private GameThread mThread;
    private Paint mPaintAlaising = new Paint();
    /**
     * Set by startMove on the caller's thread and cleared by MoveThread when it exits. A startMove
     * while it is true leaves the running MoveThread and its direction unchanged.
     */
    private volatile boolean isMoveing = false;
    private MoveThread mMoveThread;
    /**
     * MoveThread reads it to choose which offset to change, and doDraw reads it to choose the
     * sprite. It is replaced only when no move is running.
     */
    private int mActualMoveDir;
    /**
     * Pixel shift of the field drawing, kept within about half a cell either way and reset to 0
     * when a move ends.
     */
    private int mOffsetX = 0;
    private int mOffsetY = 0;
    private Context mContext;
    private FieldController mFieldController;
    private Bitmap mHeroFront;
    private Bitmap mHeroBack;
    private Bitmap mHeroLeft;
    private Bitmap mHeroRight;
    /**
     * Width of one cell in pixels, set to a ninth of the view width when the render thread starts.
     */
    private int mCubeSize;
    /**
     * When true, move() asks the thread to stop on the first step, so the hero advances exactly
     * one cell.
     */
    private boolean mDoMoveOneStep;
    /**
     * Read only when GameThread creates the GameController, so restoreGameField must be called
     * before the surface exists.
     */
    private boolean mDoRestore = false;
    /**
     * Read once when the view is built; later selections in StoreHelper do not change this view.
     */
    private String mFileName = StoreHelper.getInstance().getSelectedFileName();
    private String mLevelId = StoreHelper.getInstance().getSelectedLevel();

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Without this registration, surfaceCreated and surfaceDestroyed would never start or stop
        // the render thread.
        getHolder().addCallback(this);
        
        // Only built here; it is started in surfaceCreated, once there is a surface to draw on.
        mThread = new GameThread(getHolder(), getContext());
        mContext = context;
        
        mPaintAlaising.setAntiAlias(true);
        mPaintAlaising.setColor(Color.RED);
        
        // Four hero sprites, decoded once and picked each frame by mActualMoveDir.
        mHeroFront = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.hero_sripes_front);
        mHeroBack = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.hero_sripes_back);
        mHeroLeft = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.hero_sripes_left);
        mHeroRight = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.hero_sripes_right);
    }
    
    /**
     * Does nothing until the render thread has created the field controller.
     */
    public void saveGameField() {
        if(mFieldController != null) mFieldController.saveGameField();
    }
    
    /**
     * Only records the request; it takes effect when GameThread.run builds a new GameController.
     */
    public void restoreGameField() {
    	mDoRestore = true;
    }
    
    /**
     * mDoMoveOneStep is updated even during a running move, so a continuous move switched to
     * one-step stops after its next cell. The direction is taken only when idle.
     */
    public void startMove(int direction, boolean moveOneStep) {
        mDoMoveOneStep = moveOneStep;
        
        if(!isMoveing) {

            mActualMoveDir = direction;
            mMoveThread = new MoveThread();
            mMoveThread.start();
            isMoveing = true;
        }
    }
    
    /**
     * Needs a prior startMove, because mMoveThread is assigned only there. The thread keeps moving
     * until the hero is back near a cell centre.
     */
    public void stopMove() {
        mMoveThread.stopMove();
    }
    
    /**
     * Runs on MoveThread each time an offset wraps past half a cell, which is where the hero
     * logically enters the next cell.
     */
    public void move() {
        // This only requests the stop, so this step still runs and the thread then slides the
        // field the remaining half cell.
        if(mDoMoveOneStep) mMoveThread.stopMove();
        
        if(mFieldController == null) return;
        
        int moveVal = mFieldController.doMove(mActualMoveDir);
        
        // result codes reported by the field controller for the step just made
        switch (moveVal){
			case DataConstants.MOVE_TAKE:
				mFieldController.removeCube();
				break;
			
			case DataConstants.MOVE_BLOW:
				mFieldController.blowUpCube();
				mFieldController.removeCube();
				break;
				
			case DataConstants.MOVE_BLOW_LANDMINE:
				mFieldController.blowUpLandmine();
				break;
				
			case DataConstants.MOVE_ADD_WALL:
				mFieldController.addCubeWall();
				break;
				
			// forceStop ends the thread at once and snaps the offsets to 0 instead of sliding back
			// to centre.
			case DataConstants.MOVE_STOP:
				mMoveThread.forceStop();
				break;
				
			case DataConstants.MOVE_FINISH:
				// Compares the current StoreHelper selection, not mFileName, with the try-mode
				// name. In that mode the level is not marked completed.
				if(StoreHelper.getInstance().getSelectedFileName().equals(GameActivity.TRY_MODE)) {
					openPublishOptionDialog();
				} else {
					// Clears the saved-state flag, then records mLevelId as completed; that is the
					// key LevelMenuActivity checks to unlock the next level.
					StoreHelper.getInstance().mDoSavedState = false;
					PrefHelper.addCompleted(mContext, mLevelId);
					((GameActivity)mContext).finish();
				}
				break;
			}
    }

    /**
     * Rebuilds the bag display by replaying each stored count as single additions. For example,
     * mRedKeyes 2 posts CUBE_KEY_RED twice, and a true mScuba adds one.
     */
    public void restoreBag(ItemHolder item) {
    	if(item.mScuba) {
    		addItemToBag(DataConstants.CUBE_KEY_SCUBA);
    	}
    	
    	for(int i=0; i<item.mBombs; i++) {
    		addItemToBag(DataConstants.CUBE_KEY_DINAMIT);
    	}
    	
    	for(int i=0; i<item.mRedKeyes; i++){
    		addItemToBag(DataConstants.CUBE_KEY_RED);
    	}
    	
    	for(int i=0; i<item.mGreenKeyes; i++){
    		addItemToBag(DataConstants.CUBE_KEY_GREEN);
    	}
    	
    	for(int i=0; i<item.mYellowKeyes; i++){
    		addItemToBag(DataConstants.CUBE_KEY_YELLOW);
    	}
    	for(int i=0; i<item.mTnt; i++){
    		addItemToBag(DataConstants.CUBE_KEY_TNT);
    	}
    }

	public void drawEditorCube(int cubeId) {
		if(mFieldController != null) {
    		mFieldController.drawEditorCube(cubeId);
    	}
	}

    /**
     * Posted to the UI thread so it can be called from the move or render thread without touching
     * GameActivity's views off that thread.
     */
    public void addItemToBag(final int id) {
    	doInUi(new Runnable() {
			@Override
			public void run() {
				((GameActivity)mContext).addItemToBag(id);
			}
		});
	}
    
    public void removeItemFromBag(final int id) {
    	doInUi(new Runnable() {
			@Override
			public void run() {
				((GameActivity)mContext).removeItemFromBag(id);
			}
		});
	}

    public void openPublishOptionDialog() {
    	doInUi(new Runnable() {
			@Override
			public void run() {
				((GameActivity)mContext).openPublishOptionDialog();
		}});
	}
    
    /**
     * getHandler() is null while the view is not attached to a window; the runnable is then
     * dropped, not queued.
     */
    private void doInUi(Runnable r){
    	if(getHandler() != null) {
        	getHandler().post(r);
        }
	}
	
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A thread ended by surfaceDestroyed cannot start again, so a returning surface gets a new one.
        if (mThread.getState() != Thread.State.NEW) mThread = new GameThread(getHolder(), getContext());
        // The flag must be set before start, or run() would see false and leave its loop at once.
        mThread.setRunningThread(true);
        mThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag lets run() leave its loop after the current frame. The join then waits
        // for that, so no frame is drawn after the surface is gone.
        mThread.setRunningThread(false);
        boolean retry = true;

        // The join is retried after an interruption, so this method does not return before the
        // render thread has ended.
        while(retry){
            try {
                mThread.join();
                retry = false;
            } catch (InterruptedException e){
                e.printStackTrace();
            }
        }
    }
    
    class GameThread extends Thread {
        private SurfaceHolder mSurfaceHolder;
        /**
         * Volatile because the UI thread writes it and the render loop reads it.
         */
        private volatile boolean mRun = false;
        
        /**
         * Assigns the enclosing view's mContext, which the controllers created in run() receive.
         */
        public GameThread(SurfaceHolder surfaceHolder, Context context){
            mSurfaceHolder = surfaceHolder;
            mContext = context;
        }
        
        public void setRunningThread(boolean run) {
            mRun = run;
        }

        @Override
        public void run() {
            Canvas canvas;
            
            // Nine cells across, using integer division. For example, width 720 gives 80, and
            // width 1000 gives 111 with 1 pixel left over.
            mCubeSize = getWidth()/9;
            
            // A render thread started again for a returning surface keeps the field it had.
            if(mFieldController == null && StoreHelper.getInstance().isEditorMode()) {
            	mFieldController = new EditorController(mContext, mCubeSize);
            } else if(mFieldController == null) {
            	mFieldController = new GameController(mContext, GameView.this, mFileName, mCubeSize, mDoRestore);
            }
            
            // There is no sleep between frames; the loop redraws continuously until mRun is
            // cleared.
            while(mRun){
                canvas = null;
                
                try {
                    
                    // lockCanvas returns null when the surface is not ready, and that frame is
                    // then skipped.
                    canvas = mSurfaceHolder.lockCanvas(null);
                    
                    synchronized (mSurfaceHolder) {
                        if(canvas != null){
                            doDraw(canvas);
                        }
                    }
                } finally {
                        // Unlocking in finally posts the canvas even if doDraw throws, so the
                        // surface is not left locked.
                        if(canvas != null){
                            mSurfaceHolder.unlockCanvasAndPost(canvas);
                        }
                }
            }
        }

		/**
		 * The field moves under the hero, who always sits in cell (4, 4), the centre of the 9-cell
		 * row. With mCubeSize 80 the sprite fills pixels 320 to 400 on both axes. A direction
		 * matching none of the four cases draws no hero.
		 */
		private void doDraw(Canvas canvas) {
            canvas.drawColor(Color.BLACK);
            mFieldController.doDraw(canvas, mOffsetX, mOffsetY);
            
            // hero sprite in the centre cell, facing the current move direction
            switch(mActualMoveDir) {
                case DataConstants.DIRECTION_FRONT:
                    canvas.drawBitmap(mHeroFront, null, new Rect(mCubeSize*4, mCubeSize*4, mCubeSize*5, mCubeSize*5), new Paint());
                    break;
                case DataConstants.DIRECTION_BACK:
                    canvas.drawBitmap(mHeroBack, null, new Rect(mCubeSize*4, mCubeSize*4, mCubeSize*5, mCubeSize*5), new Paint());
                    break;
                case DataConstants.DIRECTION_LEFT:
                    canvas.drawBitmap(mHeroLeft, null, new Rect(mCubeSize*4, mCubeSize*4, mCubeSize*5, mCubeSize*5), new Paint());
                    break;
                case DataConstants.DIRECTION_RIGHT:
                    canvas.drawBitmap(mHeroRight, null, new Rect(mCubeSize*4, mCubeSize*4, mCubeSize*5, mCubeSize*5), new Paint());
                    break;
            }
        }
    }
    /**
     * One MoveThread per move. It shifts the offsets by MOVE_STEP pixels per tick and sleeps
     * between ticks. It ends either by settling at a cell centre after stopMove, or at once after
     * forceStop.
     */
    class MoveThread extends Thread {
        private static final int MOVE_STEP = 1;
        /**
         * Cleared by stopMove; movement continues until the offsets settle near zero.
         */
        private volatile boolean mMove = true;
        private volatile boolean mForceStop = false;
        
        public void run(){
			// A new one is created and started for each move, and it is stopped on both exit paths
			// below.
			SpeedAccelerator mSpeedAccelerator = new SpeedAccelerator();
			mSpeedAccelerator.start();

			// Half a cell, e.g. 40 for mCubeSize 80; integer division drops an odd remainder.
			int cubeSizeSplit = mCubeSize/2;
            
            while(true) {
				switch(mActualMoveDir) {
				case DataConstants.DIRECTION_FRONT:
					// Moving front with half 40, offsetY falls 0, -1, ... -40. It then wraps to
					// 40, calls move() for the new cell and goes on from 39, so the field slides
					// one full cell per step.
					if(mOffsetY <= 0-cubeSizeSplit) {
						mOffsetY = cubeSizeSplit;
						move();
					}
					mOffsetY -= MOVE_STEP;
					break;

				case DataConstants.DIRECTION_BACK:
					if(mOffsetY >= cubeSizeSplit) {
						mOffsetY = 0-cubeSizeSplit;
						move();
					}
					mOffsetY += MOVE_STEP;
					break;

				case DataConstants.DIRECTION_LEFT:
					if(mOffsetX <= 0-cubeSizeSplit) {
						mOffsetX = cubeSizeSplit;
						move();
					}
					mOffsetX -= MOVE_STEP;
					break;

				case DataConstants.DIRECTION_RIGHT:
					if(mOffsetX >= cubeSizeSplit) {
						mOffsetX = 0-cubeSizeSplit;
						move();
					}
					mOffsetX += MOVE_STEP;
					break;
				}
				
				// stop once the hero is back near the cell centre after a stop request
				if(mOffsetX < 5 && mOffsetX > -5 && mOffsetY < 5 && mOffsetY > -5 && !mMove) {
					mOffsetX = 0;
					mOffsetY = 0;
					isMoveing = false;

					mSpeedAccelerator.stopThread();
					return;
				}
				// Leaves the while loop, skipping the settle check, and goes to the reset below.
				if(mForceStop) {
					break;
				}
				try {
					// Thread.sleep takes milliseconds, so getSpeed's value is the delay per
					// one-pixel step.
					Thread.sleep(mSpeedAccelerator.getSpeed(mCubeSize));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Reset so the next frame draws the field unshifted and startMove can begin a new
			// move.
			mOffsetX = 0;
			mOffsetY = 0;
			isMoveing = false;
			mSpeedAccelerator.stopThread();
        }
        
        public void stopMove() {
            mMove = false;
        }
        
        public void forceStop() {
			mForceStop = true;        	
        }
    }
}
