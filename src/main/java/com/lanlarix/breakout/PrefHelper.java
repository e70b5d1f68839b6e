/*
 * Stores game progress and settings in Android SharedPreferences, spread over four preference
 * files: one for level completion flags and the vibration flag, one for a single editor grid, and
 * two parallel files for public and dev downloaded-level data. The download methods choose between
 * the public and dev files using StoreHelper's dev-levels selection at the moment of the call, so
 * a value written under one selection is read back only under the same selection. The editor grid
 * round-trips as 2500 integers, each followed by a semicolon. Every write uses commit, which saves
 * synchronously.
 */
package com.lanlarix.breakout;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Save and read level states and settings
 */
public class PrefHelper {

	/**
	 * This file holds both the per-level completion flags, keyed by level id, and the "vibrate"
	 * key.
	 */
	public static String PREFS_LEVEL = "levelPref";
	public static String PUBLIC_LEVEL = "publicLevelPref";
	public static String DEV_LEVEL = "devLevelPref";
	public static String EDITOT_LVL = "editorLevelPref";

	public static void addCompleted(Context context, String levelId) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_LEVEL,
				0);
		SharedPreferences.Editor editor = settings.edit();
		// String concatenation turns a null id into the key "null" instead of throwing.
		editor.putBoolean(levelId + "", true);
		editor.commit();
	}

	public static boolean isCompleted(Context context, String levelId) {
		// In test mode every id counts as completed, and the stored flags are not read.
		if (StoreHelper.getInstance().isTestModeOn())
			return true;
		SharedPreferences settings = context.getSharedPreferences(PREFS_LEVEL,
				0);
		// An id that was never completed defaults to false.
		return settings.getBoolean(levelId + "", false);
	}

	public static boolean isAllDone(Context context) {
		// True only when all four listed ids are completed, and always true in test mode.
		return (isCompleted(context, "1050") && isCompleted(context, "2021")
				&& isCompleted(context, "3021") && isCompleted(context, "4021"));
	}

	public static void setVibrator(Context context, boolean doVibrate) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_LEVEL,
				0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("vibrate", doVibrate);
		editor.commit();
	}

	public static boolean getVibrator(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_LEVEL,
				0);
		// Vibration is on by default until setVibrator(false) has been stored.
		return settings.getBoolean("vibrate", true);
	}

	/**
	 * Editor
	 * 
	 */
	public static void saveEditorField(Context context, int[][] field) {
		SharedPreferences settings = context.getSharedPreferences(EDITOT_LVL,
				0);
		SharedPreferences.Editor editor = settings.edit();
		StringBuffer buff = new StringBuffer();
		// The field must be at least 50 by 50, or this throws ArrayIndexOutOfBoundsException.
		// Cells are written row by row, so a grid with field[0][0]=3 and field[0][1]=0 starts
		// "3;0;".
		for (int i = 0; i < 50; i++) {
			for (int j = 0; j < 50; j++) {
				buff.append(field[i][j] + ";");
			}
		}
		editor.putString("editor", buff.toString());
		editor.commit();
	}

	public static int[][] getEditorField(Context context) {
		SharedPreferences settings = context.getSharedPreferences(EDITOT_LVL,
				0);
		// split drops the trailing empty token, so a full save yields exactly 2500 tokens. With
		// nothing saved, "" splits to one empty token and parseInt throws NumberFormatException,
		// so callers should check isEditorData first.
		String[] level = settings.getString("editor", "")
				.split(";");
		int[][] field = new int[50][50];
		int count = 0;
		for (int i = 0; i < 50; i++) {
			for (int k = 0; k < 50; k++) {
				// count walks the tokens in the same row-major order used by saveEditorField, so
				// each cell returns to the index it was saved from.
				field[i][k] = Integer.parseInt(level[count++]);
			}
		}
		return field;
	}

	public static boolean isEditorData(Context context) {
		SharedPreferences settings = context.getSharedPreferences(EDITOT_LVL,
				0);
		return settings.contains("editor");
	}

	public static void removeEditorData(Context context) {
		SharedPreferences settings = context.getSharedPreferences(EDITOT_LVL,
				0);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("editor");
		editor.commit();
	}

	/**
	 * Store. Saving and updating Down loaded levels
	 */
	public static void setLevelPageNr(Context context, int pageNr) {
		SharedPreferences settings;
		if (StoreHelper.getInstance().isDevLevelsSelected())
			settings = context.getSharedPreferences(DEV_LEVEL, 0);
		else
			settings = context.getSharedPreferences(PUBLIC_LEVEL, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("page_nr", pageNr);
		editor.commit();
	}

	public static int getLevelPageNr(Context context) {
		SharedPreferences settings;
		if (StoreHelper.getInstance().isDevLevelsSelected())
			settings = context.getSharedPreferences(DEV_LEVEL, 0);
		else
			settings = context.getSharedPreferences(PUBLIC_LEVEL, 0);
		return settings.getInt("page_nr", 1);
	}

	public static void addDownloadedLevelNames(Context context, String levelInfo) {
		SharedPreferences settings;
		if (StoreHelper.getInstance().isDevLevelsSelected())
			settings = context.getSharedPreferences(DEV_LEVEL, 0);
		else
			settings = context.getSharedPreferences(PUBLIC_LEVEL, 0);
		SharedPreferences.Editor editor = settings.edit();
		// This replaces the whole stored string rather than appending to it.
		editor.putString("down_levels", levelInfo);
		editor.commit();
	}

	public static String getDownloadedLevelNames(Context context) {
		if (StoreHelper.getInstance().isDevLevelsSelected()) {
			SharedPreferences settings = context.getSharedPreferences(
					DEV_LEVEL, 0);
			// Returns an empty string when no names have been stored for the selected set.
			return settings.getString("down_levels", "");
		} else {
			SharedPreferences settings = context.getSharedPreferences(
					PUBLIC_LEVEL, 0);
			return settings.getString("down_levels", "");
		}
	}

	/**
	 * Clears both the public and dev files whatever the current selection, so getLevelPageNr then
	 * returns 1 and getDownloadedLevelNames returns "".
	 */
	public static void removeDownloadedLevels(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PUBLIC_LEVEL,
				0);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("page_nr");
		editor.remove("down_levels");
		editor.commit();

		settings = context.getSharedPreferences(DEV_LEVEL, 0);
		editor = settings.edit();
		editor.remove("page_nr");
		editor.remove("down_levels");
		editor.commit();
	}
}
