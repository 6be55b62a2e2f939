/*
 * Static helpers that send a "UserProfile" event, either bare or with one attribute, through the
 * application's metrics manager.
 */
package com.evranix.filedownloader.ms;

import android.content.Context;

import com.se.triad.TriadApplication;
import com.se.triad.YandexMetrikaManager;

/**
 * Reports the user's profile to AppMetrica through the app's YandexMetrikaManager.
 */
public class AppMetrica {

    public static void reportUserProfile(Context context) {
        metrika(context).reportEvent("UserProfile");
    }

    public static void reportUserProfile(Context context, String attribute, String value) {
        // The attribute goes out as one-key JSON: attribute "theme" with value "dark" gives
        // {"theme":"dark"}.
        metrika(context).reportEvent("UserProfile", "{\"" + attribute + "\":\"" + value + "\"}");
    }

    private static YandexMetrikaManager metrika(Context context) {
        // Uses the application context, so any Context works, but its application must be a
        // TriadApplication.
        return ((TriadApplication) context.getApplicationContext()).getYandexMetrika();
    }
}
