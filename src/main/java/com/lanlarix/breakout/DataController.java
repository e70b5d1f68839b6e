package com.lanlarix.breakout;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 *  Simple class to hold data for field
 *  Interaction between model and game world
 *  Depends on StoreHelper model
 *  Depends on Data Constants
 */
public class DataController {
    private int mRowCount = 0;
    private int mColCount = 0;
    private Context mContext;
    /**
     * The grid is indexed [row][col], which is [y][x]. The public index methods take (x, y).
     */
    private int[][] mData;

    // Position
    public int mStartX;
    public int mStartY;
    
    DataController(Context context) {
        mContext = context;
    }

    /**
     * Restore data from model
     */
    public void restoreData() {
        StoreHelper sh = StoreHelper.getInstance();
        mData = sh.getStoreData();
        mRowCount = sh.getStoreRows();
        mColCount = sh.getStoreCols();
    }

    /**
     * Load public levels from store helper and set it
     */
    public void loadPublicData() {
        String data = StoreHelper.getInstance().getPublicLevel();
        // The first two fields are skipped and cells are read from index 2. The grid is fixed at
        // 50x50, so the string needs at least 2 + 2500 numeric fields. Otherwise parsing or
        // indexing throws.
        String[] stringData = data.split(";");
        mRowCount = 50;
        mColCount = 50;
        mData = new int[mRowCount][mColCount];
        int k = 2;
        for (int i = 0; i < mRowCount; i++) {
            for (int j = 0; j < mColCount; j++) {
                int v = Integer.parseInt(stringData[k]);
                // Public levels are stored column by column, with i as the column and j as the
                // row. That is why the start is x = i, y = j.
                mData[j][i] = v;
                k++;
                if (v == DataConstants.CUBE_START) {
                    mStartX = i;
                    mStartY = j;
                    mData[j][i] = DataConstants.CUBE_EMPTY;
                }
            }
        }
    }

    /**
     * Load file from asets
     * @param name File name to load
     * @return boolean load status
     */
    public boolean loadData(String name) {
        StringBuilder builder = new StringBuilder();
        try {
            InputStream is = mContext.getAssets().open(name);
            // 0x10000 is a 65536-char chunk. The loop ends when read returns -1 at end of stream.
            char[] buf = new char[0x10000];
            int read;
            /* Read chars from assets. */
            Reader in = new InputStreamReader(is, "UTF-8");
            do {
                read = in.read(buf, 0, buf.length);
                if (read > 0) {
                    builder.append(buf, 0, read);
                }
            } while (read >= 0);
            in.close();
        } catch (IOException e) {
            // On a read failure the method returns false, and the grid and counts are left as they
            // were.
            e.printStackTrace();
            return false;
        }
        String data = builder.toString();
        String[] stringData = data.split(";");
        // The header holds the last index, not the count. "49;49" gives a 50x50 grid, so the file
        // needs 2 + 2500 cell values.
        mRowCount = Integer.parseInt(stringData[0]) + 1;
        mColCount = Integer.parseInt(stringData[1]) + 1;
        // This default start is kept if the file has no CUBE_START cell.
        mStartX = 0;
        mStartY = 2;

        mData = new int[mRowCount][mColCount];
        int k = 2;
        for (int i = 0; i < mRowCount; i++) {
            for (int j = 0; j < mColCount; j++) {
                int v = Integer.parseInt(stringData[k]);
                // Asset levels are stored row by row, with i as the row and j as the column.
                mData[i][j] = v;
                k++;
                if (v == DataConstants.CUBE_START) {
                    mStartX = j;
                    mStartY = i;
                    mData[i][j] = DataConstants.CUBE_EMPTY;
                }
            }
        }
        return true;
    }

    /**
     * Load new default data
     */
    public void loadNewData() {
        //data txt structure
        //0 - row
        //1 - col
        //2 to 2 + count - map data

        mRowCount = 50;
        mColCount = 50;
        mData = new int[mRowCount][mColCount];
        for (int i = 0; i < mRowCount; i++) {
            for (int j = 0; j < mColCount; j++) {
                mData[i][j] = DataConstants.CUBE_WALL;
            }
        }
    }

    /**
     * Set cube value on data array
     * @param x X pos
     * @param y Y pos
     * @param data Value to set
     */
    public void setDataByIndex(int x, int y, int data) {
        mData[y][x] = data;
    }

    /**
     * Get cube value on data array
     * @param x X pos
     * @param y Y pos
     * @return Value
     */
    public int getDataByIndex(int x, int y) {
        // Reads outside the grid return 101, which is CUBE_WALL, so the border acts as solid wall.
        // The write methods do no such check and throw outside the grid.
        if(y < 0 || y > mRowCount - 1 || x < 0 || x > mColCount - 1)
            return DataConstants.CUBE_WALL;
        return mData[y][x];
    }

    /**
     * Blow up the cube at position
     * @param x X pos
     * @param y Y pos
     */
    public void blowUpCube(int x, int y) {
        // RemoverThread takes (row, col), so y comes first. The call returns at once, and the cube
        // clears about 250 ms later.
        RemoverThread rt = new RemoverThread(y, x);
        rt.start();
    }

    /**
     * Take cube from array
     * @param x X pos
     * @param y Y pos
     */
    public void takeCube(int x, int y) {
        mData[y][x] = DataConstants.CUBE_EMPTY;
    }

    /**
     * Blow up landmine around
     * @param x X pos
     * @param y Y pos
     */
    public void blowUpLandMine(int x, int y) {
        // LandmineThread takes (x, y) and swaps the order itself for RemoverThread.
        new LandmineThread(x, y).start();
    }

    /**
     * Add wall at position
     * @param x X pos
     * @param y Y pos
     */
    public void addCubeWall(int x, int y) {
        mData[y][x] = DataConstants.CUBE_WALL;
    }

    /**
     * Getters of map properties
     * @return result
     */
    public int[][] getData() {
        return mData;
    }
    
    public int getRowCount() {
        return mRowCount;
    }
    
    public int getColCount() {
        return mColCount;
    }
    
    
    /**
     * row and col must match the array size, because getDataByIndex bounds its reads with them.
     */
    public void setData(int[][] data, int row, int col) {
        mData = data;
        mRowCount = row;
        mColCount = col;
    }

    /**
     * Remove cube action
     */
    class RemoverThread extends Thread {

        /**
         * The cell to clear, by row and column.
         */
        private int mRow;
        private int mCol;

        /**
         * Constructor
         *
         * @param row Row index
         * @param col Column index
         */
        RemoverThread(int row, int col) {
            mRow = row;
            mCol = col;

        }

        @Override
        public void run() {
            // Cells outside the grid are ignored, so a landmine near the edge can safely queue
            // them.
            if( mRow >= 0 && mCol >= 0 &&
                    mRow <= mRowCount - 1 && mCol <= mColCount - 1 ) {
                // Water and finish cubes are never destroyed.
                if(mData[mRow][mCol] != DataConstants.CUBE_WATER &&
                        mData[mRow][mCol] != DataConstants.CUBE_FINISH) {
                    mData[mRow][mCol] = DataConstants.CUBE_BLOW;
                    try {
                        // The blow image shows for 250 ms before the cell becomes empty.
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mData[mRow][mCol] = DataConstants.CUBE_EMPTY;
                }
            }
        }
    }

    /**
     * Landmine action action on delay
     */
    class LandmineThread extends Thread {

        private int mXVal;
        private int mYVal;

        /**
         * Constructor
         *
         * @param x X pos
         * @param y Y pos
         */
        LandmineThread(int x, int y) {
            mXVal = x;
            mYVal = y;

        }

        @Override
        public void run() {
            // The blast clears a 5x5 square in three waves 50 ms apart. The centre goes first,
            // then the 8 cells at distance 1, then the 16 cells at distance 2.
            new RemoverThread(mYVal, mXVal).start();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            new RemoverThread(mYVal - 1, mXVal - 1).start();
            new RemoverThread(mYVal - 1, mXVal).start();
            new RemoverThread(mYVal - 1, mXVal + 1).start();

            new RemoverThread(mYVal, mXVal - 1).start();
            new RemoverThread(mYVal, mXVal + 1).start();

            new RemoverThread(mYVal + 1, mXVal - 1).start();
            new RemoverThread(mYVal + 1, mXVal).start();
            new RemoverThread(mYVal + 1, mXVal + 1).start();

            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Outer ring: 6 side cells here and 10 cells in the top and bottom rows, 16 in all.
            new RemoverThread(mYVal - 1, mXVal - 2).start();
            new RemoverThread(mYVal - 1, mXVal + 2).start();

            new RemoverThread(mYVal, mXVal - 2).start();
            new RemoverThread(mYVal, mXVal + 2).start();

            new RemoverThread(mYVal + 1, mXVal - 2).start();
            new RemoverThread(mYVal + 1, mXVal + 2).start();

            new RemoverThread(mYVal - 2, mXVal - 2).start();
            new RemoverThread(mYVal - 2, mXVal - 1).start();
            new RemoverThread(mYVal - 2, mXVal).start();
            new RemoverThread(mYVal - 2, mXVal + 1).start();
            new RemoverThread(mYVal - 2, mXVal + 2).start();

            new RemoverThread(mYVal + 2, mXVal - 2).start();
            new RemoverThread(mYVal + 2, mXVal - 1).start();
            new RemoverThread(mYVal + 2, mXVal).start();
            new RemoverThread(mYVal + 2, mXVal + 1).start();
            new RemoverThread(mYVal + 2, mXVal + 2).start();
        }
    }

}
