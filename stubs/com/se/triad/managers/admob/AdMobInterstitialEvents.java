/*
 * Stand-in for com.se.triad's interstitial callbacks (an ad service, not rebuilt here).
 */
package com.se.triad.managers.admob;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

public interface AdMobInterstitialEvents {
    void onDismiss();

    void onShow();

    void onClick(int clickCount);

    default void onFailedLoad(LoadAdError error) {
        Log.w("AdMobInterstitial", error.getMessage());
    }

    default void onFailedShow(AdError error) {
        Log.w("AdMobInterstitial", error.getMessage());
    }
}
