/*
 * Runs the start screen. It lays out a title, a start button, a second button and a slot for a
 * native ad, then loads that ad and an interstitial. Both buttons branch on
 * MyService.isContinue(): when the service is continuing, the title keeps its layout text and the
 * second button is relabelled to act like start. A tap tries to show the interstitial and finishes
 * this activity. Navigation to InformationActivity or DownloadActivity then happens when the ad is
 * dismissed, or at once when no ad is ready. The three init calls in onCreate must keep their
 * order, since the native ad step uses the loader view built by initPage.
 */
package com.evranix.filedownloader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.se.triad.TriadApplication;
import com.se.triad.managers.admob.AdMobInterstitialEvents;
import com.se.triad.managers.admob.AdMobInterstitialManager;
import com.se.triad.managers.admob.AdMobNativeManager;
import com.evranix.filedownloader.data.Constants;
import com.evranix.filedownloader.interfaces.AdmobNativeAdInterface;
import com.evranix.filedownloader.ms.MyService;
import com.evranix.filedownloader.tools.UITool;
import com.evranix.filedownloader.ui.FancyButton;

public class MainActivity extends BaseActivity {
    private FancyButton start , close;

    private RelativeLayout native_container;
    private LottieAnimationView native_progress;

    private AdMobInterstitialManager mInterstitialAd;
    private  AdMobNativeManager nativeAdMain;
    private  FrameLayout nativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UITool().hideSystemUI(this);
        // initPage sets the content view and creates native_progress, and initNativeAd uses both,
        // so swapping these two calls would fail.
        initPage();
        initNativeAd();
        initMInterstitialAd();
    }

    private void initMInterstitialAd()
    {
        // Every setting and the event listener are applied before init(), which is called last, so
        // they are in place when the manager starts.
        mInterstitialAd  = new AdMobInterstitialManager( (TriadApplication) this.getApplication(), Constants.getInterstitialAdUnit(), "main interstitial");
        mInterstitialAd.enable(true);
        mInterstitialAd.setClickLimit(Constants.getClickLimit(), Constants.getRefreshTime());
        mInterstitialAd.responseMetrika(false);
        mInterstitialAd.setAdRequestTime(Constants.getInterstitialAdRequestTime());
        mInterstitialAd.setEvents(new AdMobInterstitialEvents() {
            @Override
            public void onDismiss() {
                // Navigation waits until the ad is closed; showInterstitial navigates directly
                // only when the ad cannot be shown.
                MainActivity.this.switchActivityFromService();
                Log.d("@@@@@@@@@@@ ", "INTERSTITIAL onDismiss");
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClick(int i) {
                Log.d("@@@@@@@@@@@ ", "INTERSTITIAL onClick " + i);
            }
        });
        mInterstitialAd.init();
    }

    /**
     * Both the ad-dismiss path and the no-ad path in showInterstitial end here, so both reach the
     * same screen for a given service state.
     */
    private void switchActivityFromService()
    {
        if (MyService.isContinue()) {
            startInfoActivity();
        }
        else {
            startDownloadActivity();
        }
    }

    private void initNativeAd()
    {
        nativeLayout = findViewById(R.id.nativeAd);
        // The ad is requested with the medium layout. onLoaded fills it in and onFailed does
        // nothing, so on failure the loader placeholder stays in place.
        nativeAdMain = loadAdmobNativeAd("main native", Constants.getNativeAdUnit(), Constants.getNativeAdRequestTime(), Constants.getClickLimit(), R.layout.native_layout_medium, new AdmobNativeAdInterface()
        {
            @Override
            public void onLoaded(AdMobNativeManager ad)
            {
                try {
                    // Binding and view insertion are posted to the UI thread. removeAllViews drops
                    // any earlier ad view first, so a second onLoaded replaces the ad rather than
                    // stacking it.
                    MainActivity.this.runOnUiThread(()->{
                        nativeLayout.setVisibility(View.VISIBLE);
                        nativeAdMain.setTitle(R.id.ad_headline);
                        nativeAdMain.setIcon(R.id.ad_app_icon);
                        nativeAdMain.setRating(R.id.ad_stars);
                        nativeAdMain.setButton(R.id.ad_call_to_action);
                        nativeAdMain.setMedia(R.id.ad_media);
                        nativeLayout.removeAllViews();
                        nativeLayout.addView(nativeAdMain.getNativeAd());
                    });
                } catch (IllegalStateException e)
                {
                    // If either of these exceptions is thrown by the call above, it is reported as
                    // a skip event instead of ending the app.
                    reportEvent("MainActivity.NativeAd_SKIPPING");
                } catch (NullPointerException e)
                {
                    reportEvent("MainActivity.NativeAd_SKIPPING");
                }
            }
            @Override
            public void onFailed() { };
        });

        // Once the click limit is reached, the ad is neither enabled nor initialised and the
        // loader stays invisible.
        if (!nativeAdMain.isClickLimit())
        {
            native_progress.setVisibility(View.VISIBLE);
            nativeAdMain.enable(true);
            nativeAdMain.init();
        }
    }

    private void startInfoActivity()
    {
        // setFlags replaces the intent flags with NO_ANIMATION, then CLEAR_TOP is added. An
        // InformationActivity already in the task is therefore brought up with the activities
        // above it removed.
        startActivity(new Intent(this, InformationActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    private void startDownloadActivity()
    {
        startActivity(new Intent(this, DownloadActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    private void showInterstitial()
    {
        if (mInterstitialAd != null) {
            // Every case where the ad can't be shown (no manager, disabled, not loaded) falls
            // through to direct navigation, so a tap always leads on.
            if (mInterstitialAd.isEnable() && mInterstitialAd.isLoaded())
                mInterstitialAd.show(MainActivity.this);
            else
                switchActivityFromService();
        }
        else
            switchActivityFromService();
    }

    private void initPage() {
        setContentView(R.layout.activity_main);

        native_container  = findViewById(R.id.container_native_thumb);
        // The loader is built in code and added to the container by setThumbNativeAd. It starts
        // invisible and is made visible only in initNativeAd.
        native_progress = new LottieAnimationView(this);

        setThumbNativeAd();
        native_progress.setVisibility(View.INVISIBLE);

        // When not continuing, the title shows the app name at 24 sp; otherwise the layout's own
        // text stays.
        if(!MyService.isContinue()) {
            TextView title = findViewById(R.id.title);
            title.setText(getResources().getString(R.string.app_name));
            title.setTextSize(24);
        }

        start = findViewById(R.id.start);
        start.setActivity(this);
        start.setOnClickListener(v->{
            showInterstitial();
            // The activity finishes right after the tap, whether or not an ad is shown.
            finish();
        });

        close = findViewById(R.id.close);
        if(MyService.isContinue()) {
            close.setText("CHECK CONNECTION");
            close.setActivity(this);
            close.setOnClickListener(v->{
                showInterstitial();
                finish();
            });
        }
        else {
            close.setActivity(this);
            // When not continuing, this button only closes the screen, with no ad and no
            // navigation.
            close.setOnClickListener(v-> finish());
        }
    }

    private void setThumbNativeAd()
    {
      LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      nativeLayout = findViewById(R.id.nativeAd);

        native_progress.setAnimation(R.raw.loader_ad);
        native_progress.loop(true);

        // A scale of 0.05 shrinks the animation to a twentieth of its size.
        native_progress.setScale(0.05f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The loader is centred in the container.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        native_progress.setLayoutParams(params);

        // Placeholder layout kept invisible behind the loader while the native ad loads
        View in_progress   =   inflater.inflate(R.layout.native_layout_medium, native_container, false);

        // Clearing first keeps repeated calls from stacking loaders; the loader is added before
        // the placeholder.
        native_container.removeAllViews();
        native_container.addView(native_progress);
        native_container.addView(in_progress);
        native_progress.playAnimation();
        in_progress.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        // System UI is hidden again on every resume, not only in onCreate.
        new UITool().hideSystemUI(this);
        super.onResume();
    }

}
