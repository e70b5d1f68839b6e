/*
 * Decodes every cube image from the app's drawable resources once, at construction, and exposes
 * them as public fields for drawing code to read directly. Sixteen images are the same for every
 * story. Only the wall and rock images depend on the story number read from the StoreHelper
 * singleton, and they are read only in the constructor. So the story must be selected before an
 * instance is created, and a later change of story needs a new instance.
 */
package com.lanlarix.breakout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 *  Class to hold cube object
 *  Hold and load suitable drawable for active game story
 */
public class CubeController {

    // Game bitmaps
    public Bitmap mCubeBlow;
    public Bitmap mCubeKeyRed;
    public Bitmap mCubeKeyGeen;
    public Bitmap mCubeKeyYellow;
    public Bitmap mCubeKeyDinamit;
    public Bitmap mCubeDoorRed;
    public Bitmap mCubeDoorGeen;
    public Bitmap mCubeDoorYellow;
    public Bitmap mCubeKeyScuba;
    public Bitmap mCubeWater;
    public Bitmap mCubeKeyTnt;
    public Bitmap mCubeTrapAdd;
    public Bitmap mCubeTrapRem;
    public Bitmap mCubeFinish;
    public Bitmap mCubeLandmine;
    public Bitmap mCubeStart;
    /**
     * Wall image for the active story, picked in the constructor's switch together with mCubeRock.
     */
    public Bitmap mCubeDef;
    public Bitmap mCubeRock;

    /**
     * Used only to reach resources while decoding; it is kept for the object's lifetime.
     */
    private Context mContext;

    /**
     * Constructor
     * Load game bitmaps
     * @param context Action context
     */
    CubeController(Context context) {
        mContext = context;

        // Each decodeResource call decodes a separate bitmap, so one construction holds eighteen
        // bitmaps in memory: these sixteen fixed ones plus the two chosen per story.
        mCubeBlow = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_blow);
        mCubeKeyRed = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.key_red);
        mCubeKeyGeen = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.key_green);
        mCubeKeyYellow = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.key_yellow);
        mCubeKeyDinamit = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.key_dinamit);
        mCubeDoorRed = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_door_red);
        mCubeDoorGeen = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_door_green);
        mCubeDoorYellow = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_door_yellow);
        mCubeKeyScuba = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.key_scube);
        mCubeWater = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_water);
        mCubeKeyTnt = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.key_tnt);
        mCubeTrapAdd = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_trap_add);
        mCubeTrapRem = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_trap_rem);
        mCubeFinish = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_finish);
        mCubeLandmine = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_landmine);
        mCubeStart = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_start);

        // Depends on story
        switch (StoreHelper.getInstance().getSelectedStory()) {
            // Stories share wall/rock sets. Stories 1, 3, 5 and 6 use set 1, story 2 has its own
            // set, stories 4 and 12 share set 4, and story 8 uses the rust images.
            case 1:
                mCubeDef = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_1_wall);
                mCubeRock = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_1_rock);
                break;
            case 2:
                mCubeDef = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_2_wall);
                mCubeRock = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_2_rock);
                break;
            case 3:
                mCubeDef = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_1_wall);
                mCubeRock = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_1_rock);
                break;
            case 4:
                mCubeDef = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_4_wall);
                mCubeRock = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_4_rock);
                break;
            case 5:
                mCubeDef = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_1_wall);
                mCubeRock = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_1_rock);
                break;
            case 6:
                mCubeDef = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_1_wall);
                mCubeRock = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_1_rock);
                break;
            case 8:
                mCubeDef = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_rust);
                mCubeRock = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_rust_rock);
                break;
            case 12:
                mCubeDef = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_4_wall);
                mCubeRock = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_4_rock);
                break;
            // Any story number not listed, such as 7 or 0, falls back to the story 1 images, so
            // every story number gets a wall and rock image assigned.
            default:
                mCubeDef = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_1_wall);
                mCubeRock = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cube_1_rock);
                break;
        }
    }
}
