/*
 * Stand-in for com.se.triad's app-open ad manager (an ad service, not rebuilt here): once enabled
 * with events set it asks for an ad, and that load fails.
 */
package com.se.triad.managers.admob;

import android.app.Application;

public class AdMobAppOpenManager {
    private final String placement;
    private boolean enabled;
    private AdMobAppOpenEvents events;

    public AdMobAppOpenManager(Application application, String adUnit, String placement) {
        this.placement = placement;
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
        request();
    }

    public void setEvents(AdMobAppOpenEvents events) {
        this.events = events;
        request();
    }

    private void request() {
        AdMobAppOpenEvents listener = events;
        if (enabled && listener != null) AdMobManager.failLater(placement, listener::onFailedLoad);
    }

    public void setActivityName(String activityName) {
    }

    public void setClickLimit(int clickLimit, int refreshTime) {
    }

    public void setAdRequestTime(int seconds) {
    }
}
