/*
 * Stand-in for com.se.triad's analytics manager, which no registry serves: every report is
 * written to the log under one tag, with its name and value, so that a run shows what was
 * reported.
 */
package com.se.triad;

import android.util.Log;

public class YandexMetrikaManager {
    public static final String TAG = "YandexMetrika";

    public void reportEvent(String name) {
        Log.i(TAG, name);
    }

    public void reportEvent(String name, String json) {
        Log.i(TAG, name + " " + json);
    }

    public void setMode(String mode) {
        Log.i(TAG, "mode " + mode);
    }
}
