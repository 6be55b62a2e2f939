/*
 * Stand-in for the app's ad and Metrica library (com.se.triad), which no registry serves: its
 * application base class, holding the analytics manager.
 */
package com.se.triad;

import android.app.Application;

public class TriadApplication extends Application {
    private YandexMetrikaManager yandexMetrika;

    public void initYandexMetrika(String apiKey, boolean enabled, String mode) {
        yandexMetrika = new YandexMetrikaManager();
        yandexMetrika.setMode(mode);
    }

    public YandexMetrikaManager getYandexMetrika() {
        return yandexMetrika;
    }
}
