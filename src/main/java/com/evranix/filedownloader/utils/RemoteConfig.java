/*
 * Fetches remote configuration and copies its values into the static settings of Constants, then
 * tells the caller through isComplete. Remote applies fetch settings, calls fetchAndActivate, and
 * on success reads ad unit ids, timers, limits and a metrics mode, parsing numeric ones as
 * integers.
 */
package com.evranix.filedownloader.utils;

import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.evranix.filedownloader.data.Constants;
import com.evranix.filedownloader.interfaces.RemoteConfigEvents;

public class RemoteConfig {
    FirebaseRemoteConfig firebaseRemoteConfig;

    public void Remote(RemoteConfigEvents remoteConfigEvents){
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A fetch within ten seconds of the last one may return cached values instead of new ones.
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(10).build();
        // The settings task is not awaited before fetching starts.
        firebaseRemoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings);
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(firebaseTask -> {
            // On a failed fetch nothing is copied and isComplete is never called.
            if (firebaseTask.isSuccessful()){
                try {
                    Constants.setAppOpenAdUnit(firebaseRemoteConfig.getString("AppOpenAdUnit"));
                    Log.d("#############", Constants.getAppOpenAdUnit());
                    Constants.setInterstitialAdUnit(firebaseRemoteConfig.getString("InterstitialAdUnit"));
                    Constants.setNativeAdUnit(firebaseRemoteConfig.getString("NativeAdUnit"));
                    // parseInt turns "3000" into 3000 but throws on an empty or non-numeric
                    // string, leaving the setters already run in place, so Constants can end up
                    // partly updated.
                    Constants.setSplashTimerTime(Integer.parseInt(firebaseRemoteConfig.getString("splashTimerTime")));
                    Constants.setChainSplashTimerTime(Integer.parseInt(firebaseRemoteConfig.getString("chainSplashTimerTime")));
                    Constants.setClickLimit(Integer.parseInt(firebaseRemoteConfig.getString("clickLimit")));
                    Constants.setAppOpenAdRequestTime(Integer.parseInt(firebaseRemoteConfig.getString("AppOpenAdRequestTime")));
                    Constants.setInterstitialAdRequestTime(Integer.parseInt(firebaseRemoteConfig.getString("InterstitialAdRequestTime")));
                    Constants.setNativeAdRequestTime(Integer.parseInt(firebaseRemoteConfig.getString("NativeAdRequestTime")));
                    Constants.setRefreshTime(Integer.parseInt(firebaseRemoteConfig.getString("RefreshTime")));
                    Constants.setAppMetrikaMode(firebaseRemoteConfig.getString("MetrikaMode"));
                    // Reached only after all eleven setters succeed.
                    remoteConfigEvents.isComplete();
                }catch (Exception e){
                    // A malformed value stops the update here and isComplete is not called
                }
            }
        });
    }
}
