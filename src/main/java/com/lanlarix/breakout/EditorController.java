package com.lanlarix.breakout;

import android.content.Context;

/**
 * Editor controller to extend game controller
 *
 * Initial settings and movement
 * level save and handling
 */
public class EditorController extends FieldController {

    // Start pointer values
    public static final int START_X = 24;
    /**
     * (24, 24) lies in the middle of the 50x50 editor grid. The start cube is always placed here.
     */
    public static final int START_Y = 24;

    private Context mContext;
    private StoreHelper mStoreHelper;

    /**
     * Constructor
     * @param context Action context
     * @param size Cube size
     */
    EditorController(Context context, int size) {
        mContext = context;
        setCubeSize(size);
        // mDataController and mCubeController are inherited fields and are filled here.
        mDataController = new DataController(context);
        mCubeController = new CubeController(context);

        destX = START_X;
        destY = START_Y;
        mStoreHelper = StoreHelper.getInstance();

        // A saved editor field is taken as 50x50. The start cube is rewritten on both paths, so it
        // is always at (24, 24).
        if (PrefHelper.isEditorData(context)) {
            mDataController.setData(PrefHelper.getEditorField(context), 50 , 50);
            mDataController.setDataByIndex(START_X, START_Y, DataConstants.CUBE_START);
        }
        else {
            mDataController.loadNewData();
            mDataController.setDataByIndex(START_X, START_Y, DataConstants.CUBE_START);
        }
    }

    @Override
    public int doMove(int direction) {
        int result = DataConstants.MOVE_STOP;
        switch (direction) {
            case DataConstants.DIRECTION_FRONT : {
                if(destY > 0) {
                    destY--;
                    onMove();
                    result =  DataConstants.MOVE;
                }
                break;
            }
            case DataConstants.DIRECTION_BACK : {
                // 49 is the last index of the 50-cell grid, so this limit must match the size used
                // in loadNewData.
                if(destY < 49) {
                    destY++;
                    onMove();
                    result =  DataConstants.MOVE;
                }
                break;
            }
            case DataConstants.DIRECTION_LEFT : {
                if(destX > 0 ) {
                    destX--;
                    onMove();
                    result =  DataConstants.MOVE;
                }
                break;
            }
            case DataConstants.DIRECTION_RIGHT : {
                if(destX < 49) {
                    destX++;
                    onMove();
                    result =  DataConstants.MOVE;
                }
                break;
            }
        }
        return result;
    }

    /**
     * Put the selected editor item at the current position when the edit tool is on
     */
    public void onMove() {
        // With the edit tool on, each cell the pointer enters is painted with the selected item.
        if (mStoreHelper.getIsEditToolOn()) {
            // The start cell is never overwritten while drawing.
            if (destX != START_X || destY != START_Y) {
                mDataController.setDataByIndex(destX, destY, mStoreHelper.getEditorItemId());
            }
        }
    }

    /**
     * Save current model status to pref helper
     */
    @Override
    public void saveGameField() {
        // Only the grid is saved. Its 50x50 size is assumed again on restore.
        PrefHelper.saveEditorField(mContext, mDataController.getData());
    }

    /**
     * Cube size setter
     * @param size Desired cube size
     */
    @Override
    protected void setCubeSize(int size) {
        mCubeSize = size;
    }

    /**
     * Set data at point value
     * @param type Cube value to set
     */
    @Override
    public void drawEditorCube(int type) {
        if (mStoreHelper.getIsEditToolOn()) {
            if(destX != START_X || destY != START_Y)
                mDataController.setDataByIndex(destX, destY, type);
        }
    }
}
