/*
 * Holds a fixed catalog of level entries in ten sections and hands out one section's entries by a
 * numeric key. The constructor fills each section's list once, in play order, with LevelStore
 * objects built from a numeric ID, a display label and a file name. No other code in this class
 * adds or removes entries afterwards. getLevels maps a section key to one of those lists with a
 * switch and returns the list object itself, so callers see the order fixed in the constructor.
 * Keys and ID prefixes agree for sections 1 to 8 but not beyond: the section whose IDs start at
 * 9001 is served under key 10, and keys 11 to 13 serve the sections whose IDs start at 10001,
 * 11001 and 12001.
 */
package com.lanlarix.breakout;

import java.util.ArrayList;

/**
 * The only state is the ten lists below. Each new instance builds its own lists and entries
 * through the field initializers and the constructor, so two controllers never share a list.
 */
public class LevelsController {

    /**
     * Fifty entries with IDs 1001 to 1050, returned for key 1; the last one is labelled Escape
     * instead of Level 50.
     */
    private ArrayList<LevelStore> firstLevel= new ArrayList<LevelStore>();
    /**
     * Twenty-one entries with IDs 2001 to 2021, returned for key 2.
     */
    private ArrayList<LevelStore> secoundLevel= new ArrayList<LevelStore>();
    /**
     * Twenty-one entries with IDs 3001 to 3021, returned for key 3.
     */
    private ArrayList<LevelStore> thirdLevel= new ArrayList<LevelStore>();
    /**
     * Twenty-one entries with IDs 4001 to 4021, returned for key 4.
     */
    private ArrayList<LevelStore> fourthLevel= new ArrayList<LevelStore>();

    /**
     * Twenty entries with IDs 7001 to 7020, returned for key 7; no list uses prefixes 5 or 6.
     */
    private ArrayList<LevelStore> terminalLevel= new ArrayList<LevelStore>();
    /**
     * Fifteen entries with IDs 8001 to 8015, returned for key 8.
     */
    private ArrayList<LevelStore> carandiruLevel= new ArrayList<LevelStore>();
    /**
     * Eleven entries with IDs 9001 to 9011, returned for key 10, not key 9.
     */
    private ArrayList<LevelStore> tadmorLevel= new ArrayList<LevelStore>();
    /**
     * Twenty entries with IDs 10001 to 10020, returned for key 11.
     */
    private ArrayList<LevelStore> zero1Level= new ArrayList<LevelStore>();
    /**
     * Fifteen entries with IDs 11001 to 11015, returned for key 12.
     */
    private ArrayList<LevelStore> zero2Level= new ArrayList<LevelStore>();
    /**
     * Ten entries with IDs 12001 to 12010, returned for key 13.
     */
    private ArrayList<LevelStore> zero3Level= new ArrayList<LevelStore>();

    /**
     * Each entry's ID is its section prefix times 1000 plus its one-based position, so 3007 is the
     * seventh entry of the third list. The labels before the last read Level n, with n equal to
     * that position. The last entry of every list is labelled Escape, while its ID and file still
     * follow the numbering. Each list's order is set only by the order of the add calls here.
     */
    public LevelsController(){

        // In the first four sections and the terminal section, file numbers are zero-based and
        // unpadded, so the file number is the position minus one. For example, 1010 Level 10 loads
        // s1l9.owm and 1001 loads s1l0.owm.
        firstLevel.add( new LevelStore(1001, "Level 1","s1l0.owm"));
        firstLevel.add( new LevelStore(1002, "Level 2","s1l1.owm"));
        firstLevel.add( new LevelStore(1003, "Level 3","s1l2.owm"));
        firstLevel.add( new LevelStore(1004, "Level 4","s1l3.owm"));
        firstLevel.add( new LevelStore(1005, "Level 5","s1l4.owm"));
        firstLevel.add( new LevelStore(1006, "Level 6","s1l5.owm"));
        firstLevel.add( new LevelStore(1007, "Level 7","s1l6.owm"));
        firstLevel.add( new LevelStore(1008, "Level 8","s1l7.owm"));
        firstLevel.add( new LevelStore(1009, "Level 9","s1l8.owm"));
        firstLevel.add( new LevelStore(1010, "Level 10","s1l9.owm"));
        firstLevel.add( new LevelStore(1011, "Level 11","s1l10.owm"));
        firstLevel.add( new LevelStore(1012, "Level 12","s1l11.owm"));
        firstLevel.add( new LevelStore(1013, "Level 13","s1l12.owm"));
        firstLevel.add( new LevelStore(1014, "Level 14","s1l13.owm"));
        firstLevel.add( new LevelStore(1015, "Level 15","s1l14.owm"));
        firstLevel.add( new LevelStore(1016, "Level 16","s1l15.owm"));
        firstLevel.add( new LevelStore(1017, "Level 17","s1l16.owm"));
        firstLevel.add( new LevelStore(1018, "Level 18","s1l17.owm"));
        firstLevel.add( new LevelStore(1019, "Level 19","s1l18.owm"));
        firstLevel.add( new LevelStore(1020, "Level 20","s1l19.owm"));
        firstLevel.add( new LevelStore(1021, "Level 21","s1l20.owm"));
        firstLevel.add( new LevelStore(1022, "Level 22","s1l21.owm"));
        firstLevel.add( new LevelStore(1023, "Level 23","s1l22.owm"));
        firstLevel.add( new LevelStore(1024, "Level 24","s1l23.owm"));
        firstLevel.add( new LevelStore(1025, "Level 25","s1l24.owm"));
        firstLevel.add( new LevelStore(1026, "Level 26","s1l25.owm"));
        firstLevel.add( new LevelStore(1027, "Level 27","s1l26.owm"));
        firstLevel.add( new LevelStore(1028, "Level 28","s1l27.owm"));
        firstLevel.add( new LevelStore(1029, "Level 29","s1l28.owm"));
        firstLevel.add( new LevelStore(1030, "Level 30","s1l29.owm"));
        firstLevel.add( new LevelStore(1031, "Level 31","s1l30.owm"));
        firstLevel.add( new LevelStore(1032, "Level 32","s1l31.owm"));
        firstLevel.add( new LevelStore(1033, "Level 33","s1l32.owm"));
        firstLevel.add( new LevelStore(1034, "Level 34","s1l33.owm"));
        firstLevel.add( new LevelStore(1035, "Level 35","s1l34.owm"));
        firstLevel.add( new LevelStore(1036, "Level 36","s1l35.owm"));
        firstLevel.add( new LevelStore(1037, "Level 37","s1l36.owm"));
        firstLevel.add( new LevelStore(1038, "Level 38","s1l37.owm"));
        firstLevel.add( new LevelStore(1039, "Level 39","s1l38.owm"));
        firstLevel.add( new LevelStore(1040, "Level 40","s1l39.owm"));
        firstLevel.add( new LevelStore(1041, "Level 41","s1l40.owm"));
        firstLevel.add( new LevelStore(1042, "Level 42","s1l41.owm"));
        firstLevel.add( new LevelStore(1043, "Level 43","s1l42.owm"));
        firstLevel.add( new LevelStore(1044, "Level 44","s1l43.owm"));
        firstLevel.add( new LevelStore(1045, "Level 45","s1l44.owm"));
        firstLevel.add( new LevelStore(1046, "Level 46","s1l45.owm"));
        firstLevel.add( new LevelStore(1047, "Level 47","s1l46.owm"));
        firstLevel.add( new LevelStore(1048, "Level 48","s1l47.owm"));
        firstLevel.add( new LevelStore(1049, "Level 49","s1l48.owm"));
        // The fiftieth entry keeps the numbering, with ID 1050 and file s1l49.owm, but takes the
        // closing label Escape.
        firstLevel.add( new LevelStore(1050, "Escape","s1l49.owm"));

        // The same zero-based scheme applies here: 2001 loads s2l0.owm and the closing Escape
        // entry, 2021, loads s2l20.owm.
        secoundLevel.add( new LevelStore(2001, "Level 1","s2l0.owm"));
        secoundLevel.add( new LevelStore(2002, "Level 2","s2l1.owm"));
        secoundLevel.add( new LevelStore(2003, "Level 3","s2l2.owm"));
        secoundLevel.add( new LevelStore(2004, "Level 4","s2l3.owm"));
        secoundLevel.add( new LevelStore(2005, "Level 5","s2l4.owm"));
        secoundLevel.add( new LevelStore(2006, "Level 6","s2l5.owm"));
        secoundLevel.add( new LevelStore(2007, "Level 7","s2l6.owm"));
        secoundLevel.add( new LevelStore(2008, "Level 8","s2l7.owm"));
        secoundLevel.add( new LevelStore(2009, "Level 9","s2l8.owm"));
        secoundLevel.add( new LevelStore(2010, "Level 10","s2l9.owm"));
        secoundLevel.add( new LevelStore(2011, "Level 11","s2l10.owm"));
        secoundLevel.add( new LevelStore(2012, "Level 12","s2l11.owm"));
        secoundLevel.add( new LevelStore(2013, "Level 13","s2l12.owm"));
        secoundLevel.add( new LevelStore(2014, "Level 14","s2l13.owm"));
        secoundLevel.add( new LevelStore(2015, "Level 15","s2l14.owm"));
        secoundLevel.add( new LevelStore(2016, "Level 16","s2l15.owm"));
        secoundLevel.add( new LevelStore(2017, "Level 17","s2l16.owm"));
        secoundLevel.add( new LevelStore(2018, "Level 18","s2l17.owm"));
        secoundLevel.add( new LevelStore(2019, "Level 19","s2l18.owm"));
        secoundLevel.add( new LevelStore(2020, "Level 20","s2l19.owm"));
        secoundLevel.add( new LevelStore(2021, "Escape","s2l20.owm"));

        // Third section, same layout as the second: 3015 Level 15 loads s3l14.owm and 3021 Escape
        // loads s3l20.owm.
        thirdLevel.add( new LevelStore(3001, "Level 1","s3l0.owm"));
        thirdLevel.add( new LevelStore(3002, "Level 2","s3l1.owm"));
        thirdLevel.add( new LevelStore(3003, "Level 3","s3l2.owm"));
        thirdLevel.add( new LevelStore(3004, "Level 4","s3l3.owm"));
        thirdLevel.add( new LevelStore(3005, "Level 5","s3l4.owm"));
        thirdLevel.add( new LevelStore(3006, "Level 6","s3l5.owm"));
        thirdLevel.add( new LevelStore(3007, "Level 7","s3l6.owm"));
        thirdLevel.add( new LevelStore(3008, "Level 8","s3l7.owm"));
        thirdLevel.add( new LevelStore(3009, "Level 9","s3l8.owm"));
        thirdLevel.add( new LevelStore(3010, "Level 10","s3l9.owm"));
        thirdLevel.add( new LevelStore(3011, "Level 11","s3l10.owm"));
        thirdLevel.add( new LevelStore(3012, "Level 12","s3l11.owm"));
        thirdLevel.add( new LevelStore(3013, "Level 13","s3l12.owm"));
        thirdLevel.add( new LevelStore(3014, "Level 14","s3l13.owm"));
        thirdLevel.add( new LevelStore(3015, "Level 15","s3l14.owm"));
        thirdLevel.add( new LevelStore(3016, "Level 16","s3l15.owm"));
        thirdLevel.add( new LevelStore(3017, "Level 17","s3l16.owm"));
        thirdLevel.add( new LevelStore(3018, "Level 18","s3l17.owm"));
        thirdLevel.add( new LevelStore(3019, "Level 19","s3l18.owm"));
        thirdLevel.add( new LevelStore(3020, "Level 20","s3l19.owm"));
        thirdLevel.add( new LevelStore(3021, "Escape","s3l20.owm"));

        // Fourth section, same layout again: 4021 Escape loads s4l20.owm.
        fourthLevel.add( new LevelStore(4001, "Level 1","s4l0.owm"));
        fourthLevel.add( new LevelStore(4002, "Level 2","s4l1.owm"));
        fourthLevel.add( new LevelStore(4003, "Level 3","s4l2.owm"));
        fourthLevel.add( new LevelStore(4004, "Level 4","s4l3.owm"));
        fourthLevel.add( new LevelStore(4005, "Level 5","s4l4.owm"));
        fourthLevel.add( new LevelStore(4006, "Level 6","s4l5.owm"));
        fourthLevel.add( new LevelStore(4007, "Level 7","s4l6.owm"));
        fourthLevel.add( new LevelStore(4008, "Level 8","s4l7.owm"));
        fourthLevel.add( new LevelStore(4009, "Level 9","s4l8.owm"));
        fourthLevel.add( new LevelStore(4010, "Level 10","s4l9.owm"));
        fourthLevel.add( new LevelStore(4011, "Level 11","s4l10.owm"));
        fourthLevel.add( new LevelStore(4012, "Level 12","s4l11.owm"));
        fourthLevel.add( new LevelStore(4013, "Level 13","s4l12.owm"));
        fourthLevel.add( new LevelStore(4014, "Level 14","s4l13.owm"));
        fourthLevel.add( new LevelStore(4015, "Level 15","s4l14.owm"));
        fourthLevel.add( new LevelStore(4016, "Level 16","s4l15.owm"));
        fourthLevel.add( new LevelStore(4017, "Level 17","s4l16.owm"));
        fourthLevel.add( new LevelStore(4018, "Level 18","s4l17.owm"));
        fourthLevel.add( new LevelStore(4019, "Level 19","s4l18.owm"));
        fourthLevel.add( new LevelStore(4020, "Level 20","s4l19.owm"));
        fourthLevel.add( new LevelStore(4021, "Escape","s4l20.owm"));

        // Still zero-based, but one entry shorter than sections two to four: 7001 loads s7l0.owm
        // and 7020 Escape loads s7l19.owm.
        terminalLevel.add( new LevelStore(7001, "Level 1", "s7l0.owm"));
        terminalLevel.add( new LevelStore(7002, "Level 2", "s7l1.owm"));
        terminalLevel.add( new LevelStore(7003, "Level 3", "s7l2.owm"));
        terminalLevel.add( new LevelStore(7004, "Level 4", "s7l3.owm"));
        terminalLevel.add( new LevelStore(7005, "Level 5", "s7l4.owm"));
        terminalLevel.add( new LevelStore(7006, "Level 6", "s7l5.owm"));
        terminalLevel.add( new LevelStore(7007, "Level 7", "s7l6.owm"));
        terminalLevel.add( new LevelStore(7008, "Level 8", "s7l7.owm"));
        terminalLevel.add( new LevelStore(7009, "Level 9", "s7l8.owm"));
        terminalLevel.add( new LevelStore(7010, "Level 10", "s7l9.owm"));
        terminalLevel.add( new LevelStore(7011, "Level 11", "s7l10.owm"));
        terminalLevel.add( new LevelStore(7012, "Level 12", "s7l11.owm"));
        terminalLevel.add( new LevelStore(7013, "Level 13", "s7l12.owm"));
        terminalLevel.add( new LevelStore(7014, "Level 14", "s7l13.owm"));
        terminalLevel.add( new LevelStore(7015, "Level 15", "s7l14.owm"));
        terminalLevel.add( new LevelStore(7016, "Level 16", "s7l15.owm"));
        terminalLevel.add( new LevelStore(7017, "Level 17", "s7l16.owm"));
        terminalLevel.add( new LevelStore(7018, "Level 18", "s7l17.owm"));
        terminalLevel.add( new LevelStore(7019, "Level 19", "s7l18.owm"));
        terminalLevel.add( new LevelStore(7020, "Escape", "s7l19.owm"));

        // From this section on, file numbers are one-based and padded to two digits, so the file
        // number equals the position and no s8l00 is used. For example, 8001 loads s8l01.owm and
        // 8015 Escape loads s8l15.owm.
        carandiruLevel.add( new LevelStore(8001, "Level 1", "s8l01.owm"));
        carandiruLevel.add( new LevelStore(8002, "Level 2", "s8l02.owm"));
        carandiruLevel.add( new LevelStore(8003, "Level 3", "s8l03.owm"));
        carandiruLevel.add( new LevelStore(8004, "Level 4", "s8l04.owm"));
        carandiruLevel.add( new LevelStore(8005, "Level 5", "s8l05.owm"));
        carandiruLevel.add( new LevelStore(8006, "Level 6", "s8l06.owm"));
        carandiruLevel.add( new LevelStore(8007, "Level 7", "s8l07.owm"));
        carandiruLevel.add( new LevelStore(8008, "Level 8", "s8l08.owm"));
        carandiruLevel.add( new LevelStore(8009, "Level 9", "s8l09.owm"));
        carandiruLevel.add( new LevelStore(8010, "Level 10", "s8l10.owm"));
        carandiruLevel.add( new LevelStore(8011, "Level 11", "s8l11.owm"));
        carandiruLevel.add( new LevelStore(8012, "Level 12", "s8l12.owm"));
        carandiruLevel.add( new LevelStore(8013, "Level 13", "s8l13.owm"));
        carandiruLevel.add( new LevelStore(8014, "Level 14", "s8l14.owm"));
        carandiruLevel.add( new LevelStore(8015, "Escape", "s8l15.owm"));

        // IDs and file names both use prefix 9, yet getLevels serves this list under key 10, and
        // key 9 falls to the default branch. 9011 Escape loads s9l11.owm.
        tadmorLevel.add( new LevelStore(9001, "Level 1", "s9l01.owm"));
        tadmorLevel.add( new LevelStore(9002, "Level 2", "s9l02.owm"));
        tadmorLevel.add( new LevelStore(9003, "Level 3", "s9l03.owm"));
        tadmorLevel.add( new LevelStore(9004, "Level 4", "s9l04.owm"));
        tadmorLevel.add( new LevelStore(9005, "Level 5", "s9l05.owm"));
        tadmorLevel.add( new LevelStore(9006, "Level 6", "s9l06.owm"));
        tadmorLevel.add( new LevelStore(9007, "Level 7", "s9l07.owm"));
        tadmorLevel.add( new LevelStore(9008, "Level 8", "s9l08.owm"));
        tadmorLevel.add( new LevelStore(9009, "Level 9", "s9l09.owm"));
        tadmorLevel.add( new LevelStore(9010, "Level 10", "s9l10.owm"));
        tadmorLevel.add( new LevelStore(9011, "Escape", "s9l11.owm"));

        // IDs and file names use prefix 10, and this list is served under key 11. The file
        // numbering stays one-based: 10020 Escape loads s10l20.owm.
        zero1Level.add( new LevelStore(10001, "Level 1", "s10l01.owm"));
        zero1Level.add( new LevelStore(10002, "Level 2", "s10l02.owm"));
        zero1Level.add( new LevelStore(10003, "Level 3", "s10l03.owm"));
        zero1Level.add( new LevelStore(10004, "Level 4", "s10l04.owm"));
        zero1Level.add( new LevelStore(10005, "Level 5", "s10l05.owm"));
        zero1Level.add( new LevelStore(10006, "Level 6", "s10l06.owm"));
        zero1Level.add( new LevelStore(10007, "Level 7", "s10l07.owm"));
        zero1Level.add( new LevelStore(10008, "Level 8", "s10l08.owm"));
        zero1Level.add( new LevelStore(10009, "Level 9", "s10l09.owm"));
        zero1Level.add( new LevelStore(10010, "Level 10", "s10l10.owm"));
        zero1Level.add( new LevelStore(10011, "Level 11", "s10l11.owm"));
        zero1Level.add( new LevelStore(10012, "Level 12", "s10l12.owm"));
        zero1Level.add( new LevelStore(10013, "Level 13", "s10l13.owm"));
        zero1Level.add( new LevelStore(10014, "Level 14", "s10l14.owm"));
        zero1Level.add( new LevelStore(10015, "Level 15", "s10l15.owm"));
        zero1Level.add( new LevelStore(10016, "Level 16", "s10l16.owm"));
        zero1Level.add( new LevelStore(10017, "Level 17", "s10l17.owm"));
        zero1Level.add( new LevelStore(10018, "Level 18", "s10l18.owm"));
        zero1Level.add( new LevelStore(10019, "Level 19", "s10l19.owm"));
        zero1Level.add( new LevelStore(10020, "Escape", "s10l20.owm"));

        // Prefix 11 in IDs and files, served under key 12; 11015 Escape loads s11l15.owm.
        zero2Level.add( new LevelStore(11001, "Level 1", "s11l01.owm"));
        zero2Level.add( new LevelStore(11002, "Level 2", "s11l02.owm"));
        zero2Level.add( new LevelStore(11003, "Level 3", "s11l03.owm"));
        zero2Level.add( new LevelStore(11004, "Level 4", "s11l04.owm"));
        zero2Level.add( new LevelStore(11005, "Level 5", "s11l05.owm"));
        zero2Level.add( new LevelStore(11006, "Level 6", "s11l06.owm"));
        zero2Level.add( new LevelStore(11007, "Level 7", "s11l07.owm"));
        zero2Level.add( new LevelStore(11008, "Level 8", "s11l08.owm"));
        zero2Level.add( new LevelStore(11009, "Level 9", "s11l09.owm"));
        zero2Level.add( new LevelStore(11010, "Level 10", "s11l10.owm"));
        zero2Level.add( new LevelStore(11011, "Level 11", "s11l11.owm"));
        zero2Level.add( new LevelStore(11012, "Level 12", "s11l12.owm"));
        zero2Level.add( new LevelStore(11013, "Level 13", "s11l13.owm"));
        zero2Level.add( new LevelStore(11014, "Level 14", "s11l14.owm"));
        zero2Level.add( new LevelStore(11015, "Escape", "s11l15.owm"));

        // Prefix 12 in IDs and files, served under key 13; this is the shortest list, ending with
        // 12010 Escape at s12l10.owm.
        zero3Level.add( new LevelStore(12001, "Level 1", "s12l01.owm"));
        zero3Level.add( new LevelStore(12002, "Level 2", "s12l02.owm"));
        zero3Level.add( new LevelStore(12003, "Level 3", "s12l03.owm"));
        zero3Level.add( new LevelStore(12004, "Level 4", "s12l04.owm"));
        zero3Level.add( new LevelStore(12005, "Level 5", "s12l05.owm"));
        zero3Level.add( new LevelStore(12006, "Level 6", "s12l06.owm"));
        zero3Level.add( new LevelStore(12007, "Level 7", "s12l07.owm"));
        zero3Level.add( new LevelStore(12008, "Level 8", "s12l08.owm"));
        zero3Level.add( new LevelStore(12009, "Level 9", "s12l09.owm"));
        zero3Level.add( new LevelStore(12010, "Escape", "s12l10.owm"));

    }

    /**
     * storyId is the section key, not an entry ID such as 1001. The result is never null: mapped
     * keys return the stored list and other keys return an empty one.
     */
    public ArrayList<LevelStore> getLevels(int storyId){

        // Holds either the stored list chosen by the switch or, for an unmapped key, a list
        // created in the default branch.
        ArrayList<LevelStore> tempLevel;
        
        // The cases are not in numeric order. Keys 5, 6 and 9, along with zero, negatives and
        // anything above 13, have no case and reach the default branch. A call with 9 returns an
        // empty list even though nine-thousand IDs exist.
        switch (storyId){
            case 1:
                tempLevel = firstLevel;
                break;
            case 2:
                tempLevel = secoundLevel;
                break;
            case 3:
                tempLevel = thirdLevel;
                break;
            case 4:
                tempLevel = fourthLevel;
                break;
            case 11:
                tempLevel = zero1Level;
                break;
            case 12:
                tempLevel = zero2Level;
                break;
            case 13:
                tempLevel = zero3Level;
                break;
            case 10:
                tempLevel = tadmorLevel;
                break;
            case 7:
                tempLevel = terminalLevel;
                break;
            case 8:
                tempLevel = carandiruLevel;
                break;
            // A new empty list is made on each call. A caller that adds to it changes nothing held
            // here, and the next call with the same key again gets an empty list. This branch is
            // last, so it needs no break.
            default:
                tempLevel = new ArrayList<LevelStore>();

        }

        // For mapped keys this is the field itself, not a copy. Adding, removing or sorting
        // through the returned list changes what every later getLevels call with that key returns
        // on this instance.
        return tempLevel;

    }
}
