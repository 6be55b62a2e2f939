/*
 * Stand-in for com.se.triad's app-open ad callbacks (an ad service, not rebuilt here).
 */
package com.se.triad.managers.admob;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

public interface AdMobAppOpenEvents {
    void onDismiss();

    void onShow();

    void onImpression();

    void onClick(int clickCount);

    default void onFailedLoad(LoadAdError error) {
        Log.w("AdMobAppOpen", error.getMessage());
    }

    default void onFailedShow(AdError error) {
        Log.w("AdMobAppOpen", error.getMessage());
    }
}
