package com;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Tells whether the app starts for the first time, so the editor's tour shows only once.
 */
public class FirstRunChecker {
    public static final String PREFS = "first_run";

    /**
     * True on the first call ever; the answer is stored, so every later call returns false.
     */
    public static boolean isFirstRun(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean firstRun = prefs.getBoolean(PREFS, true);
        if (firstRun) {
            prefs.edit().putBoolean(PREFS, false).apply();
        }
        return firstRun;
    }
}
