/*
 * Stand-in for com.se.triad's native ad manager (an ad service, not rebuilt here): its loads fail,
 * and the ad view handed to it stays as it was inflated.
 */
package com.se.triad.managers.admob;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.se.triad.TriadApplication;

public class AdMobNativeManager extends AdMobManager {
    private NativeAdView nativeAd;
    private AdMobNativeEvents events;

    public AdMobNativeManager(TriadApplication application, String adUnit, String placement) {
        super(placement);
    }

    public void setEvents(Activity activity, NativeAdView nativeAd, AdMobNativeEvents events) {
        this.nativeAd = nativeAd;
        this.events = events;
    }

    @Override
    void failLoad(LoadAdError error) {
        if (events != null) events.onFailedLoad(error);
    }

    public NativeAdView getNativeAd() {
        return nativeAd;
    }

    // These name the views of nativeAd that a served ad's parts would fill; none is served.
    public void setTitle(int viewId) {
    }

    public void setIcon(int viewId) {
    }

    public void setRating(int viewId) {
    }

    public void setButton(int viewId) {
    }

    public void setMedia(int viewId) {
    }

    public void setBody(int viewId) {
    }

    public void setPrice(int viewId) {
    }

    public void setStore(int viewId) {
    }
}
