/*
 * Shows a splash screen, then opens DoneActivity when an app-open ad is dismissed or when a
 * one-second timer fires before any ad impression. The timer is armed in onResume and cancelled in
 * onStop, on impression and in startChain; setCountDownTimer cancels any earlier one first, so at
 * most one is pending. startChain sorts the launch intent into a mode from its pkg extra and
 * scheme, reports non-empty pkg launches to Yandex Metrica, and passes mode and pkg on to
 * DoneActivity before finishing.
 */
package com.evranix.filedownloader;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.se.triad.TriadApplication;
import com.se.triad.managers.admob.AdMobAppOpenEvents;
import com.evranix.filedownloader.data.Constants;
import com.evranix.filedownloader.tools.UITool;

import java.util.Timer;
import java.util.TimerTask;

public class FilesActivity extends BaseActivity {

    private boolean needFinish = false;
    private String pkg;

    /**
     * Launch modes sent to DoneActivity as the "mode" extra: PLUG when there is no pkg extra, WEB
     * when there is a pkg and a scheme, and ABC when there is a pkg but no scheme.
     */
    private static final int MODE_PLUG = -1;
    private static final int MODE_ABC = 0;
    private static final int MODE_WEB = 1;
    /**
     * Set on ad impression. Once it is true, a firing timer no longer starts the chain, which
     * leaves that step to onDismiss.
     */
    private boolean shown = false;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // With an empty ad unit no ad is requested, and only the timer moves the user on.
        if (Constants.getAppOpenAdUnit().length() > 0) {
            requestAppOpen();
        }

        pkg = getParamFromIntent("pkg");

        new UITool().hideSystemUI(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-armed on every resume, because onStop cancels the timer.
        setCountDownTimer(1000);
    }

    private void setCountDownTimer(long time) {
        Log.d("##############", "start timer setup");
        // Cancels any earlier timer so that two timers never both try to start the chain.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not the UI thread.
                if (!shown) {
                    Log.d("##############", "timer runnable !shown");
                    startChain();
                } else
                    Log.d("##############", "timer runnable shown");
            }
        };
        timer = new Timer();
        timer.schedule(t, time);
        Log.d("##############", "stop timer setup");
    }

    private void requestAppOpen() {
        Log.d("##############", "start setup appopen");
        ((MyApplication) getApplication()).appOpenManager.setAdRequestTime(Constants.getAppOpenAdRequestTime());
        ((MyApplication) getApplication()).appOpenManager.setActivityName(this.getLocalClassName());
        ((MyApplication) getApplication()).appOpenManager.enable(true);
        ((MyApplication) getApplication()).appOpenManager
                .setClickLimit(Constants.getClickLimit(), Constants.getRefreshTime());
        Log.d("##############", "stop setup appopen");

        Log.d("##############", "start request appopen");
        ((MyApplication) getApplication()).appOpenManager.setEvents(new AdMobAppOpenEvents() {
            @Override
            public void onShow() {
                Log.d("##############", "SHOW");
            }

            @Override
            public void onDismiss() {
                // After an impression the timer is cancelled, so dismissing the ad is what moves
                // the splash on.
                startChain();
            }

            @Override
            public void onFailedLoad(LoadAdError adError) {
                // Failures are reported with the ad's error message inside a hand-built JSON
                // string. The timer stays armed, so the splash still moves on.
                AdMobAppOpenEvents.super.onFailedLoad(adError);
                ((TriadApplication) getApplication()).getYandexMetrika()
                        .reportEvent("AppOpenManager.OnFailedLoad", "{\"msg\":\"" + adError.getMessage() + "\"}");
            }

            @Override
            public void onFailedShow(AdError adError) {
                AdMobAppOpenEvents.super.onFailedShow(adError);
                ((TriadApplication) getApplication()).getYandexMetrika()
                        .reportEvent("AppOpenManager.OnFailedShow", "{\"msg\":\"" + adError.getMessage() + "\"}");
            }

            @Override
            public void onImpression() {
                Log.d("##############", "IMPRESSION");
                shown = true;
                Log.d("##############", "before timer cancel");
                // onStop clears the timer, so it may already be gone.
                if (timer != null) {
                    timer.cancel();
                }
                Log.d("##############", "sfter timer cancel");
            }

            @Override
            public void onClick(int clickCount) {
            }
        });
        Log.d("##############", "stop request appopen");
    }

    private int checkIntentParams() {

        String pkg = getParamFromIntent("pkg");
        String src = getParamFromIntent("src");
        String scheme = getScheme();

        // An empty pkg gives MODE_PLUG and sends no event.
        if (pkg.length() > 0) {
            // The scheme is compared with a second read of the same intent scheme, so any non-null
            // scheme gives MODE_WEB and a null one gives MODE_ABC.
            if (scheme != null && scheme.equalsIgnoreCase(getScheme())) {
                sendIntentParamsToYM("{\"pkg\":\"" + pkg + "\", " +
                        "\"src\":\"" + src + "\"," +
                        "\"webmode\":\"MODE_WEB\", " +
                        "\"scheme\":\"" + scheme + "\"}");
                return MODE_WEB;
            } else {
                sendIntentParamsToYM("{\"pkg\":\"" + pkg + "\", " +
                        "\"src\":\"" + src + "\"," +
                        "\"webmode\":\"MODE_ABC\", " +
                        "\"scheme\":\"" + scheme + "\"}");
                return MODE_ABC;
            }
        } else
            return MODE_PLUG;
    }

    /**
     * Never returns null: a missing intent, missing extras or a missing key each give an empty
     * string.
     */
    protected String getParamFromIntent(String paramName) {
        Intent intent = getIntent();

        if (intent == null)
            return "";

        Bundle params = intent.getExtras();
        if (params == null)
            return "";

        return params.getString(paramName, "");
    }

    /**
     * Returns "" when there is no intent; otherwise returns the intent's scheme, which may be
     * null.
     */
    protected String getScheme() {
        Intent intent = getIntent();
        if (intent == null) {
            return "";
        }
        return intent.getScheme();
    }

    private void sendIntentParamsToYM(String jsonParams) {
        ((TriadApplication) getApplication()).getYandexMetrika()
                .reportEvent("params", jsonParams);
    }

    public void startChain() {
        // The mode is computed here, so the analytics event is sent each time the chain starts.
        startActivity(new Intent(FilesActivity.this, DoneActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("mode", checkIntentParams())
                .putExtra("pkg", pkg));
        // Cancels the timer so it cannot start the chain a second time after an ad is dismissed.
        if (timer != null) {
            timer.cancel();
        }
        finish();
    }

    @Override
    protected void onStop() {
        Log.d("##############", "onStop before cancel timer");
        // Setting the field to null lets onImpression and setCountDownTimer see that no timer is
        // pending.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        Log.d("##############", "onStop after cancel timer");
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
