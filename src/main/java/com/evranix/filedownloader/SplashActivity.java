/*
 * Shows the splash layout, loads install referrer data and opens DisclaimerActivity straight from
 * onCreate. It finishes itself in onStop, once that activity covers it. requestAppOpen holds the
 * set-up for the application's app open ad. That covers its settings, a dismissal that opens the
 * disclaimer, failures reported to metrics, and an impression flag.
 */
package com.evranix.filedownloader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.se.triad.TriadApplication;
import com.se.triad.managers.admob.AdMobAppOpenEvents;
import com.se.triad.managers.admob.AdMobAppOpenManager;
import com.evranix.filedownloader.referrer.InstallReferrerInfo;
import com.evranix.filedownloader.tools.UITool;

public class SplashActivity extends BaseActivity {

    private AdMobAppOpenManager appOpenManager;
    private Handler handler;
    private boolean shown = false, needFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        new UITool().hideSystemUI(this);
        InstallReferrerInfo.loadInfo(this, (TriadApplication) getApplication());
        startDisclaimerActivity();
    }

    /**
     * Works on MyApplication.appOpenManager, which initAppOpen leaves null unless the ad unit id
     * is longer than five characters, so that manager must exist before this runs.
     */
    private void requestAppOpen()
    {
        ((MyApplication) this.getApplication()).appOpenManager.setAdRequestTime(30);
        ((MyApplication) this.getApplication()).appOpenManager.enable(true);
        ((MyApplication) this.getApplication()).appOpenManager.setActivityName(getLocalClassName());
        ((MyApplication) this.getApplication()).appOpenManager.setClickLimit(3, 43200);
        ((MyApplication) this.getApplication()).appOpenManager.setEvents(new AdMobAppOpenEvents() {
            @Override
            public void onDismiss() {
                startDisclaimerActivity();
            }

            @Override
            public void onFailedLoad(LoadAdError loadAdError) {
                // The default handler runs first. The message is then wrapped as a small JSON
                // object, so "No fill" becomes {"msg":"No fill"}.
                AdMobAppOpenEvents.super.onFailedLoad(loadAdError);
                ((TriadApplication) getApplication()).getYandexMetrika().reportEvent("AppOpenManager.OnFailedLoad", "{\"msg\":\"" + loadAdError.getMessage() + "\"}");
            }

            @Override
            public void onFailedShow(AdError adError) {
                AdMobAppOpenEvents.super.onFailedShow(adError);
                ((TriadApplication) getApplication()).getYandexMetrika().reportEvent("AppOpenManager.OnFailedShow", "{\"msg\":\"" + adError.getMessage() + "\"}");
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onImpression() {
                // Set when an impression is recorded, not in onShow.
                shown = true;
            }

            @Override
            public void onClick(int type) {
            }
        });
    }

    Boolean mShouldFinish = false;

    public void startDisclaimerActivity() {
        Intent intent = new Intent(this, DisclaimerActivity.class);
        // CLEAR_TOP removes any activities above an existing DisclaimerActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (appOpenManager != null)
            appOpenManager.enable(false);
        // onStop reads this flag, so finishing waits until this screen is no longer visible.
        mShouldFinish = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finish only once the next activity has been started
        if (mShouldFinish)
            finish();
    }
}
