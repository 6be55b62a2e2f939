/*
 * Stand-in for com.se.triad's interstitial manager (an ad service, not rebuilt here): its loads
 * fail, so nothing is ever shown.
 */
package com.se.triad.managers.admob;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.se.triad.TriadApplication;

public class AdMobInterstitialManager extends AdMobManager {
    private AdMobInterstitialEvents events;

    public AdMobInterstitialManager(TriadApplication application, String adUnit, String placement) {
        super(placement);
    }

    public void setEvents(AdMobInterstitialEvents events) {
        this.events = events;
    }

    @Override
    void failLoad(LoadAdError error) {
        if (events != null) events.onFailedLoad(error);
    }

    public void show(Activity activity) {
    }
}
