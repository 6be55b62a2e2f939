/*
 * Shared base for the app's screens. It builds AdMob native ad managers whose load and failure
 * callbacks reach a caller's two-method interface, and it forwards named events to the
 * application's metrics manager. Both helpers cast getApplication() to TriadApplication, so the
 * app's Application class must be one.
 */
package com.evranix.filedownloader;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.se.triad.TriadApplication;
import com.se.triad.managers.admob.AdMobNativeEvents;
import com.se.triad.managers.admob.AdMobNativeManager;
import com.evranix.filedownloader.data.Constants;
import com.evranix.filedownloader.interfaces.AdmobNativeAdInterface;

/**
 * Base of every screen but PlayerActivity: native ads and Metrica events.
 */
public class BaseActivity extends Activity {

    /**
     * Prepares a native ad with layoutRes as its view, without requesting it: the caller enables
     * the manager and calls init(). A load reaches events.onLoaded, a failed load events.onFailed.
     */
    public AdMobNativeManager loadAdmobNativeAd(String placement, String adUnit, int requestTime, int clickLimit, int layoutRes, AdmobNativeAdInterface events) {
        // The manager is tied to the application, the ad unit and the placement name, and its
        // request time and click limit are set before any request is made.
        AdMobNativeManager manager = new AdMobNativeManager((TriadApplication) getApplication(), adUnit, placement);
        manager.setAdRequestTime(requestTime);
        // Only the click limit comes from the caller; the refresh time beside it is read from
        // Constants each time a manager is built.
        manager.setClickLimit(clickLimit, Constants.getRefreshTime());
        // Inflating with a null parent drops the root's layout params. The layout's root must be a
        // NativeAdView, or the cast throws ClassCastException.
        manager.setEvents(this, (NativeAdView) getLayoutInflater().inflate(layoutRes, null), new AdMobNativeEvents() {
            @Override
            public void onLoaded() {
                events.onLoaded(manager);
            }

            @Override
            public void onFailedLoad(LoadAdError error) {
                // The interface's default handling runs first; the caller then learns of the
                // failure but does not receive the error.
                AdMobNativeEvents.super.onFailedLoad(error);
                events.onFailed();
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClick(int clickCount) {
            }
        });
        return manager;
    }

    public void reportEvent(String name) {
        ((TriadApplication) getApplication()).getYandexMetrika().reportEvent(name);
    }
}
