/*
 * Reads and writes the launcher's user settings in the app's default SharedPreferences, with one
 * static getter and setter pair per key. Each getter supplies a hard-coded default when its key is
 * absent. Each setter edits a single key and saves it with apply, so later getters in the same
 * process see the new value at once while the disk write happens in the background. Blur values,
 * the down-sample value and colours are kept as strings, so callers parse them themselves.
 */
package com.calroro.w10launcher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LauncherSettings {


    /**
     * Each constant below is the key its value is stored under on disk; changing a key string
     * makes the getter miss previously saved data and fall back to its default.
     */
    private static final String GRID_SIZE = "grid_size";
    private static final String IS_GRID_INITIALISED = "isInitialized";
    private static final String LAND_FIRST_TIME = "isLandFirstTime";
    private static final String PORT_FIRST_TIME = "isPortFirstTime";
    private static final String REFRESH_GRID = "refresh_grid";
    private static final String BLUR_RADIUS = "blur_radius";
    private static final String BLUR_OPACITY = "isOpacity";
    private static final String BLUR_ENABLED = "isBlurEnabled";
    private static final String DOWN_SAMPLE = "down_sample";
    private static final String SCALE_TYPE = "scale_type";
    private static final String ACTION_CENTER_BUTTON_COLOR = "action_center_button_color";
    private static final String TIME_COLOR = "time_color";
    private static final String DESKTOP_APP_COLOR = "desktop_app_color";
    private static final String LOCK_FILE_MANAGER = "isLockFileManager";
    private static final String HIDDEN_TASKBAR_ICONS = "isTaskbarIconsHidden";
    private static final String TRANSPARENT_TASKBAR = "isTransparentTaskBar";
    private static final String RECENT_APPS_ENABLED = "isRecentAppsEnabled";
    private static final String NAV_KEYS_ENABLED = "isNavKeysEnabled";
    private static final String FAHRENHEIT_UNIT = "isFahrenheitUnit";
    private static final String PUSH_NOTI_ENABLED = "isPushNotiEnabled";
    private static final String START_LAUNCHER_ENABLED = "isStartLauncherEnabled";
    private static final String SHOW_HIDDEN_APPS = "isShowHiddenApp";
    private static final String NEW_THEME_COUNT = "new_theme_count";
    private static final String THEME_FOLDER_NAME = "theme_folder_name";


    /**
     * Every member is static, so an instance holds no state and the getters and setters are called
     * on the class.
     */
    public LauncherSettings() {

    }

    /**
     * Returns 0 when no grid size has been saved yet. The default preferences file is named after
     * the package, so the same file is read whichever context is passed in.
     */
    public static int getGridPos(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt(GRID_SIZE, 0);
    }

    /**
     * Uses apply rather than commit, so it returns without waiting for the disk write and reports
     * no success or failure; every setter below follows the same pattern.
     */
    public static void setGridPos(Context context, int gridPos) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putInt(GRID_SIZE, gridPos);
        editor.apply();
    }

    /**
     * Returns null, not an empty string, when no theme folder has been stored, so callers must
     * null-check the result before using it.
     */
    public static String getThemeFolderName(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(THEME_FOLDER_NAME, null);
    }

    /**
     * Passing null to putString removes the key, so a later getThemeFolderName returns its null
     * default again.
     */
    public static void setThemeFolderName(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putString(THEME_FOLDER_NAME, value);
        editor.apply();
    }


    /**
     * Defaults to false, so a fresh install reports the grid as not set up until
     * setIsGridInitialised(true) has been stored.
     */
    public static boolean getIsGridInitialised(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(IS_GRID_INITIALISED, false);
    }


    public static void setIsGridInitialised(Context context, boolean isInitialized) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean(IS_GRID_INITIALISED, isInitialized);
        editor.apply();
    }

    /**
     * Unlike most flags here, this defaults to true: it reads as first time until a caller stores
     * false, and then stays false unless set back.
     */
    public static boolean getLandFirstTime(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(LAND_FIRST_TIME, true);
    }

    public static void setLandFirstTime(Context context, boolean isFirst) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean(LAND_FIRST_TIME, isFirst);
        editor.apply();
    }

    /**
     * Uses a separate key from the landscape flag, so each orientation is tracked on its own; it
     * also defaults to true.
     */
    public static boolean getPortFirstTime(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(PORT_FIRST_TIME, true);
    }

    public static void setPortFirstTime(Context context, boolean isFirst) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean(PORT_FIRST_TIME, isFirst);
        editor.apply();
    }

    /**
     * Defaults to false, so nothing is flagged until setRefreshGrid(true) runs, and the stored
     * flag stays set until it is written back to false.
     */
    public static boolean getRefreshGrid(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(REFRESH_GRID, false);
    }

    public static void setRefreshGrid(Context context, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean(REFRESH_GRID, value);
        editor.apply();
    }

    /**
     * The count is held as text and defaults to an empty string rather than null, so callers
     * convert it themselves and must handle the unset case.
     */
    public static String getThemeCount(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(NEW_THEME_COUNT, "");
    }

    public static void setThemeCount(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putString(NEW_THEME_COUNT, value);
        editor.apply();
    }

    /**
     * Kept as text with a default of "80"; a caller parsing it with Integer.parseInt gets 80, and
     * a non-numeric saved string would make that parse throw NumberFormatException.
     */
    public static String getBlurRadius(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getString(BLUR_RADIUS, "80");
    }

    public static void setBlurRadius(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putString(BLUR_RADIUS, value);
        editor.apply();
    }

    /**
     * The value under this key is always a string, with a default of "77", so it must only be
     * written through setBlurOpacity; a value of another type stored under the same key makes
     * getString throw ClassCastException.
     */
    public static String getBlurOpacity(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getString(BLUR_OPACITY, "77");
    }

    public static void setBlurOpacity(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putString(BLUR_OPACITY, value);
        editor.apply();
    }

    /**
     * Blur is off by default; the radius, opacity and down-sample values are separate keys and
     * stay stored whatever this flag holds.
     */
    public static boolean getBlurEnabled(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(BLUR_ENABLED, false);
    }

    public static void setBlurEnabled(Context context, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean(BLUR_ENABLED, value);
        editor.apply();
    }

    /**
     * Defaults to the text "8"; callers convert it to a number.
     */
    public static String getDownSample(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getString(DOWN_SAMPLE, "8");
    }

    public static void setDownSample(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putString(DOWN_SAMPLE, value);
        editor.apply();
    }

    /**
     * Returns "center" when unset; the stored text is whatever setScaleType received, since it is
     * not checked against a fixed set of names.
     */
    public static String getScaleType(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getString(SCALE_TYPE, "center");
    }

    public static void setScaleType(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putString(SCALE_TYPE, value);
        editor.apply();
    }

    /**
     * The colour is held as a "#rrggbb" hex string with a default of "#0078d7". Color.parseColor
     * turns that default into the ARGB int 0xFF0078D7 with full alpha. Nothing here checks the
     * format on save, so a malformed string only fails later, when it is parsed.
     */
    public static String getActionCenterButtonColor(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getString(ACTION_CENTER_BUTTON_COLOR, "#0078d7");
    }

    public static void setActionCenterButtonColor(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putString(ACTION_CENTER_BUTTON_COLOR, value);
        editor.apply();
    }

    /**
     * Defaults to white, "#ffffff", and uses the same unchecked hex-string format as the action
     * center colour.
     */
    public static String getTimeColor(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getString(TIME_COLOR, "#ffffff");
    }

    public static void setTimeColor(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putString(TIME_COLOR, value);
        editor.apply();
    }

    /**
     * Shares the "#ffffff" default with the time colour but uses its own key, so the two can be
     * changed independently.
     */
    public static String getDesktopAppColor(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getString(DESKTOP_APP_COLOR, "#ffffff");
    }

    public static void setDesktopAppColor(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putString(DESKTOP_APP_COLOR, value);
        editor.apply();
    }

    public static boolean getLockFileManager(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(LOCK_FILE_MANAGER, false);
    }

    /**
     * Takes a boxed Boolean that is unboxed for putBoolean, so passing null throws
     * NullPointerException; each Boolean-typed setter below behaves the same way.
     */
    public static void setLockFileManager(Context context, Boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean(LOCK_FILE_MANAGER, value);
        editor.apply();
    }

    public static boolean getHiddenTaskbarIcons(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(HIDDEN_TASKBAR_ICONS, false);
    }

    public static void setHiddenTaskbarIcons(Context context, Boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean(HIDDEN_TASKBAR_ICONS, value);
        editor.apply();
    }

    public static boolean getTransparentTaskbar(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(TRANSPARENT_TASKBAR, false);
    }

    public static void setTransparentTaskbar(Context context, Boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean(TRANSPARENT_TASKBAR, value);
        editor.apply();
    }

    /**
     * Defaults to true, as do the push notification flag, the start launcher flag and the two
     * first-time flags; every other boolean setting here defaults to false.
     */
    public static boolean getRecentAppsEnabled(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(RECENT_APPS_ENABLED, true);
    }

    public static void setRecentAppsEnabled(Context context, Boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean(RECENT_APPS_ENABLED, value);
        editor.apply();
    }

    public static boolean getNavKeysEnabled(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(NAV_KEYS_ENABLED, false);
    }

    public static void setNavKeysEnabled(Context context, Boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean(NAV_KEYS_ENABLED, value);
        editor.apply();
    }

    /**
     * Defaults to false. Only the stored flag is kept here; no temperature conversion happens in
     * this class.
     */
    public static boolean getFahrenheitUnit(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(FAHRENHEIT_UNIT, false);
    }

    public static void setFahrenheitUnit(Context context, Boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean(FAHRENHEIT_UNIT, value);
        editor.apply();
    }

    public static boolean getPushNotiEnabled(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(PUSH_NOTI_ENABLED, true);
    }

    public static void setPushNotiEnabled(Context context, Boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean(PUSH_NOTI_ENABLED, value);
        editor.apply();
    }

    public static boolean getStartLauncherEnabled(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(START_LAUNCHER_ENABLED, true);
    }

    public static void setStartLauncherEnabled(Context context, Boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean(START_LAUNCHER_ENABLED, value);
        editor.apply();
    }

    /**
     * Defaults to false until setShowHiddenApps(true) has been stored.
     */
    public static boolean getShowHiddenApps(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(SHOW_HIDDEN_APPS, false);
    }

    public static void setShowHiddenApps(Context context, Boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean(SHOW_HIDDEN_APPS, value);
        editor.apply();
    }


}
