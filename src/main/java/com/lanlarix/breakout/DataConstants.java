/*
 * Integer codes shared across the game. Codes 0 to 3 are directions and 4 to 10 are move outcomes.
 * Codes 100 to 118 are cell contents stored in the map array. The two ranges do not overlap, so a
 * cell value can never equal a direction or move code.
 */
package com.lanlarix.breakout;

/**
 *  This class holds all data constants
 *  Holds all move a data values
 */
public class DataConstants {

    // Move constants
    public static final int DIRECTION_FRONT = 0;
    public static final int DIRECTION_BACK = 1;
    public static final int DIRECTION_LEFT = 2;
    public static final int DIRECTION_RIGHT = 3;
    /**
     * EditorController.doMove returns MOVE when the cursor advances and MOVE_STOP at the 0 or 49
     * border.
     */
    public static final int MOVE = 4;
    public static final int MOVE_STOP = 5;
    public static final int MOVE_BLOW = 6;
    public static final int MOVE_TAKE = 7;
    public static final int MOVE_FINISH = 8;
    public static final int MOVE_ADD_WALL = 9;
    public static final int MOVE_BLOW_LANDMINE = 10;

    // Data cubes constants
    public static final int CUBE_EMPTY = 100;
    public static final int CUBE_WALL = 101;
    public static final int CUBE_ROCK = 102;
    public static final int CUBE_BLOW = 103;

    public static final int CUBE_KEY_RED = 104;
    public static final int CUBE_KEY_GREEN = 105;
    public static final int CUBE_KEY_YELLOW = 106;
    public static final int CUBE_KEY_DINAMIT = 107;

    public static final int CUBE_DOOR_RED = 108;
    public static final int CUBE_DOOR_GREEN = 109;
    public static final int CUBE_DOOR_YELLOW = 110;

    public static final int CUBE_FINISH = 111;
    public static final int CUBE_WATER = 112;

    public static final int CUBE_KEY_SCUBA = 113;
    /**
     * The loaders record this cell's position and then store CUBE_EMPTY in its place. The editor
     * writes it at its fixed start cell.
     */
    public static final int CUBE_START = 114;
    public static final int CUBE_TRAP_ADD = 115;
    public static final int CUBE_TRAP_REM = 116;
    public static final int CUBE_KEY_TNT = 117;
    public static final int CUBE_LANDMINE = 118;

}
