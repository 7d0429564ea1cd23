/*
 * Stores the last optimisation time and the chosen save mode in one preferences file. Every call
 * opens that file through AppContext, so none of them works before MyApp sets the context.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import common.AppContext;

/**
 * When the last optimisation ran, and the save mode it applies (2, 3, 5, or 0 for the default).
 */
public class CleanPreferences {

    private static final String CLEAN_TIME = "clean_time";
    private static final String SAVE_MODE = "save_mode";
    private static final CleanPreferences INSTANCE = new CleanPreferences();

    public static CleanPreferences getInstance() {
        return INSTANCE;
    }

    public void saveCleanTime() {
        // The time is in wall-clock milliseconds, so changing the device clock also shifts it.
        preferences().edit().putLong(CLEAN_TIME, System.currentTimeMillis()).apply();
    }

    public long getLastCleanTime() {
        // 0 means no run has been recorded.
        return preferences().getLong(CLEAN_TIME, 0L);
    }

    public int getSaveMode() {
        // Returns 0 when nothing has been chosen. PowerSettingActivity therefore needs a radio
        // button tagged "0".
        return preferences().getInt(SAVE_MODE, 0);
    }

    public void setSaveMode(int mode) {
        preferences().edit().putInt(SAVE_MODE, mode).apply();
    }

    private SharedPreferences preferences() {
        return AppContext.get().getSharedPreferences("clean", Context.MODE_PRIVATE);
    }
}
