/*
 * Picks the small or medium native layout resource from the display width and reports which one
 * was chosen.
 */
package com.evranix.filedownloader.ui;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.se.triad.YandexMetrikaManager;
import com.evranix.filedownloader.R;

public class NativeLayoutSelector {

    public static final int SMALL = R.layout.native_layout_small;
    public static final int MEDIUM = R.layout.native_layout_medium;

    public static int chooseLayout(Activity activity, YandexMetrikaManager manager) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width is in physical pixels, not dp: 680 pixels or fewer gives SMALL, so a
        // 720-pixel-wide screen gets MEDIUM.
        if (displayMetrics.widthPixels <= 680) {
            manager.reportEvent("NativeLayoutSelector.SMALL");
            return SMALL;
        } else {
            manager.reportEvent("NativeLayoutSelector.MEDIUM");
            return MEDIUM;
        }
    }
}
