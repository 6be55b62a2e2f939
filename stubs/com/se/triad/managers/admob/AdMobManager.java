/*
 * Part of the stand-in for com.se.triad's AdMob managers (an ad service, not rebuilt here): what
 * the interstitial and native managers share. No ad is ever served, so each load they are asked
 * for fails, on the main thread as AdMob answers, and no limit or request time is ever reached.
 */
package com.se.triad.managers.admob;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;

abstract class AdMobManager {
    private final String placement;
    private boolean enabled;

    AdMobManager(String placement) {
        this.placement = placement;
    }

    static void failLater(String placement, java.util.function.Consumer<LoadAdError> onFailedLoad) {
        new Handler(Looper.getMainLooper()).post(() ->
                onFailedLoad.accept(new LoadAdError("No ad is served here (" + placement + ")")));
    }

    abstract void failLoad(LoadAdError error);

    public void init() {
        if (enabled) failLater(placement, this::failLoad);
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnable() {
        return enabled;
    }

    public void setClickLimit(int clickLimit, int refreshTime) {
    }

    public void setAdRequestTime(int seconds) {
    }

    public void responseMetrika(boolean report) {
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isAdRequestTime() {
        return false;
    }

    public boolean isClickLimit() {
        return false;
    }
}
