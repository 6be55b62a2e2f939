/*
 * Sets up process-wide services at start: Firebase, the service helper and AppMetrica, then
 * fetches remote config. The remote config callback times the fetch and creates the app open
 * manager from the fetched ad unit. When a metrics mode was fetched, the callback also applies and
 * reports it. appOpenManager is public and may stay null, so users of it must check for null
 * first.
 */
package com.evranix.filedownloader;

import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.se.triad.TriadApplication;
import com.se.triad.managers.admob.AdMobAppOpenManager;
import com.evranix.filedownloader.data.Constants;
import com.evranix.filedownloader.ms.AppMetrica;
import com.evranix.filedownloader.ms.MyService;
import com.evranix.filedownloader.utils.RemoteConfig;

public class MyApplication extends TriadApplication {

    public AdMobAppOpenManager appOpenManager;
    private long timeStampStart, timeStampFinish, timeStampDif;


    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseAnalytics.getInstance(this);
        FirebaseApp.initializeApp(this);

        MyService.setup(this, "VideoFileDownloader", "VideoFileDownloader", "Video File Downloader", android.R.drawable.btn_star,  43219);

        initYandexMetrika("YOUR_APPMETRICA_API_KEY", true, "default");
        AppMetrica.reportUserProfile(this);

        // Taken just before the fetch so the callback can measure how long it took.
        timeStampStart = System.currentTimeMillis();
        RemoteConfig conf = new RemoteConfig();
        conf.Remote(()->{
            timeStampFinish = System.currentTimeMillis();
            timeStampDif = timeStampFinish - timeStampStart;

            initAppOpen();

            // The mode is applied and reported only when non-empty. The response time is sent in
            // whole seconds, so 2750 ms gives "2".
            if (Constants.getAppMetrikaMode().length() > 0) {
                getYandexMetrika().setMode(Constants.getAppMetrikaMode());
                getYandexMetrika().reportEvent("RemoteConfigResponseTime", String.valueOf(timeStampDif / 1000));
                AppMetrica.reportUserProfile(this, "MetrikaModeAttribute", Constants.getAppMetrikaMode());
                Log.d( "###############", Constants.getAppMetrikaMode());
            }
            return true;
        });
    }

    private void initAppOpen()
    {
        // An ad unit of five characters or fewer, including an empty one, leaves the manager null.
        if (Constants.getAppOpenAdUnit().length() > 5) {
            appOpenManager = new AdMobAppOpenManager(MyApplication.this, Constants.getAppOpenAdUnit(), "placement appopen main splash");
            Log.d( "###############", "DEBUG APPOPEN OK" );
        }
        else {
            appOpenManager = null;
            Log.d( "###############", "DEBUG APP OPEN NULL" );
        }
    }

}
