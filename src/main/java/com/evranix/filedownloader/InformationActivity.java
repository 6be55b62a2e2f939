/*
 * Shows a network check screen together with a native ad. onCreate builds the ad placeholder with
 * a loading animation and scans the device's networks for a VPN transport. After a random delay it
 * swaps the progress bar for the resulting message and an animation. The ad manager is loaded last
 * and fills the ad frame when it reports a load. Leaving through the continue button or back calls
 * MyService.activate first whenever MyService.isContinue returns true.
 */
package com.evranix.filedownloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.airbnb.lottie.LottieAnimationView;
import com.se.triad.managers.admob.AdMobNativeManager;
import com.evranix.filedownloader.data.Constants;
import com.evranix.filedownloader.interfaces.AdmobNativeAdInterface;
import com.evranix.filedownloader.ms.MyService;
import com.evranix.filedownloader.tools.UITool;
import com.evranix.filedownloader.ui.FancyButton;

import java.util.Random;

public class InformationActivity extends BaseActivity {

    /**
     * Set by loadNativeAd; the onLoaded callback reads this field rather than its own argument.
     */
    private AdMobNativeManager nativeAd;
    private RelativeLayout native_container;
    private View nativeAdView;
    private FrameLayout nativeLayout;
    private LottieAnimationView native_progress;

    private static final String TAG = "INF";
    private String vpnInfo;
    private TextView info;
    private LottieAnimationView animationView;
    private ProgressBar progressBar;
    private FancyButton continue_btn;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);
        continue_btn = findViewById(R.id.continue_btn);
        progressBar = findViewById(R.id.progress_info);
        native_container = findViewById(R.id.container_native_thumb);
        // Created before setThumbNativeAd, which configures it and attaches it to the container.
        native_progress = new LottieAnimationView(this);
        setThumbNativeAd();
        // Hidden right after the placeholder starts it; loadNativeAd shows it again only when the
        // click limit allows a request.
        native_progress.setVisibility(View.INVISIBLE);
        info = findViewById(R.id.text_info);
        info.setText("Network quality check");
        animationView = findViewById(R.id.animationView);
        animationView.setVisibility(View.INVISIBLE);

        continue_btn.setActivity(this);
        continue_btn.setOnClickListener(v -> {
            if (MyService.isContinue()) {
                MyService.activate(this);
            }
            finish();
        });

        // The message appears 1500 to 3499 ms later, since nextInt(2000) yields 0 to 1999. vpnInfo
        // is already set by then, because the check runs synchronously just before.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M ) {
            checkNetworkToVPNConnection();
            new Handler().postDelayed(() -> {
                progressBar.setVisibility(View.INVISIBLE);
                info.setText(vpnInfo);
                animationView.setVisibility(View.VISIBLE);
                animationView.playAnimation();
            }, new Random().nextInt(2000) + 1500);
        }


        loadNativeAd();
    }

    private void setThumbNativeAd() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        nativeLayout = findViewById(R.id.nativeAd);
        native_progress.setAnimation(R.raw.loader_ad);
        native_progress.loop(true);
        native_progress.setScale(0.05f);
        // Centers the loader over the ad view inside the container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        native_progress.setLayoutParams(params);

        // Inflated with attachToRoot false and added by hand after the container is cleared. The
        // ad view goes in first, so the loader added after it is drawn on top.
        nativeAdView = layoutInflater.inflate(R.layout.native_layout_medium, native_container, false);

        native_container.removeAllViews();
        native_container.addView(nativeAdView);
        native_container.addView(native_progress);

        native_progress.playAnimation();
        // The inflated view is kept hidden while only the loader plays.
        nativeAdView.setVisibility(View.INVISIBLE);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkNetworkToVPNConnection() {
        ConnectivityManager cm = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkCapabilities caps;
        Network[] networks = cm.getAllNetworks();
        Log.i(TAG, "Network count: " + networks.length);
        // A VPN on any network gives the VPN message; otherwise the last network's message stands.
        // With no networks vpnInfo stays null and the later setText shows nothing.
        for (int i = 0; i < networks.length; i++) {
            caps = cm.getNetworkCapabilities(networks[i]);
            Log.i(TAG, "Network " + i + ": " + networks[i].toString());
            Log.i(TAG, "VPN transport is: " + caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
            Log.i(TAG, "NOT_VPN capability is: " + caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN));
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                vpnInfo = "VPN is detected. It may affect the speed of downloading files.";
                break;
            } else {
                vpnInfo = "Connection is good. Your download speed will be the maximum relative to the capabilities of your network.";
            }
        }
    }

    private void loadNativeAd() {
        nativeLayout = findViewById(R.id.nativeAd);

        nativeAd = loadAdmobNativeAd(
                "information native",
                Constants.getNativeAdUnit(),
                Constants.getNativeAdRequestTime(),
                Constants.getClickLimit(),
                R.layout.native_layout_medium,
                new AdmobNativeAdInterface() {
                    @Override
                    public void onLoaded(AdMobNativeManager nativeAd) {
                        try {
                            // onLoaded may arrive off the UI thread, so the view work is posted.
                            // The try covers only the posting call, not the code that runs later
                            // inside the runnable.
                            runOnUiThread(() -> {
                                nativeLayout.setVisibility(View.VISIBLE);
                                InformationActivity.this.nativeAd.setTitle(R.id.ad_headline);
                                InformationActivity.this.nativeAd.setIcon(R.id.ad_app_icon);
                                InformationActivity.this.nativeAd.setRating(R.id.ad_stars);
                                InformationActivity.this.nativeAd.setButton(R.id.ad_call_to_action);
                                InformationActivity.this.nativeAd.setMedia(R.id.ad_media);
                                // Clears earlier content so the frame holds a single ad view.
                                nativeLayout.removeAllViews();
                                nativeLayout.addView(InformationActivity.this.nativeAd.getNativeAd());
                            });
                        } catch (IllegalStateException | NullPointerException ise) {
                            reportEvent("MainActivity.NativeAd_SKIPPING");
                        }
                    }

                    @Override
                    public void onFailed() {
                    }
                });

        // When the click limit is reached no request is made, and the loader stays hidden.
        if (!nativeAd.isClickLimit()) {
            native_progress.setVisibility(View.VISIBLE);
            nativeAd.enable(true);
            nativeAd.init();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both branches finish; the service is activated only when isContinue returns true.
        if (MyService.isContinue()) {
            MyService.activate(this);
            finish();
        }else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // System UI is hidden on every resume, not only at creation.
        new UITool().hideSystemUI(this);
    }

}
