/*
 * Process-wide static settings. Every field starts at a default, setters store whatever value they
 * are given, and getters return the last value stored. Nothing persists, so every value returns to
 * these defaults when the process restarts.
 */
package com.evranix.filedownloader.data;

/**
 * Settings that utils/RemoteConfig fills from remote config. Until it answers, the ad units are
 * empty, so the screens skip their ads, and the limits are those the code passes elsewhere.
 */
public class Constants {
    private static String appOpenAdUnit = "";
    private static String interstitialAdUnit = "";
    private static String nativeAdUnit = "";
    /**
     * These have no initializer, so both splash times are 0 until set.
     */
    private static int splashTimerTime;
    private static int chainSplashTimerTime;
    private static int clickLimit = 3;
    /**
     * The three request times share the default 30. Each has its own setter, so changing one
     * leaves the other two as they were.
     */
    private static int appOpenAdRequestTime = 30;
    private static int interstitialAdRequestTime = 30;
    private static int nativeAdRequestTime = 30;
    /**
     * BaseActivity passes this value to every native manager's setClickLimit, together with the
     * caller's click limit.
     */
    private static int refreshTime = 43200;
    private static String appMetrikaMode = "";

    public static String getAppOpenAdUnit() {
        return appOpenAdUnit;
    }

    public static void setAppOpenAdUnit(String appOpenAdUnit) {
        Constants.appOpenAdUnit = appOpenAdUnit;
    }

    public static String getInterstitialAdUnit() {
        return interstitialAdUnit;
    }

    public static void setInterstitialAdUnit(String interstitialAdUnit) {
        Constants.interstitialAdUnit = interstitialAdUnit;
    }

    public static String getNativeAdUnit() {
        return nativeAdUnit;
    }

    public static void setNativeAdUnit(String nativeAdUnit) {
        Constants.nativeAdUnit = nativeAdUnit;
    }

    public static void setSplashTimerTime(int splashTimerTime) {
        Constants.splashTimerTime = splashTimerTime;
    }

    public static void setChainSplashTimerTime(int chainSplashTimerTime) {
        Constants.chainSplashTimerTime = chainSplashTimerTime;
    }

    public static int getClickLimit() {
        return clickLimit;
    }

    /**
     * There is no range check: a zero or negative limit is stored and handed on as it is.
     */
    public static void setClickLimit(int clickLimit) {
        Constants.clickLimit = clickLimit;
    }

    public static int getAppOpenAdRequestTime() {
        return appOpenAdRequestTime;
    }

    public static void setAppOpenAdRequestTime(int appOpenAdRequestTime) {
        Constants.appOpenAdRequestTime = appOpenAdRequestTime;
    }

    public static int getInterstitialAdRequestTime() {
        return interstitialAdRequestTime;
    }

    public static void setInterstitialAdRequestTime(int interstitialAdRequestTime) {
        Constants.interstitialAdRequestTime = interstitialAdRequestTime;
    }

    public static int getNativeAdRequestTime() {
        return nativeAdRequestTime;
    }

    public static void setNativeAdRequestTime(int nativeAdRequestTime) {
        Constants.nativeAdRequestTime = nativeAdRequestTime;
    }

    public static int getRefreshTime() {
        return refreshTime;
    }

    public static void setRefreshTime(int refreshTime) {
        Constants.refreshTime = refreshTime;
    }

    public static String getAppMetrikaMode() {
        return appMetrikaMode;
    }

    public static void setAppMetrikaMode(String appMetrikaMode) {
        Constants.appMetrikaMode = appMetrikaMode;
    }
}
