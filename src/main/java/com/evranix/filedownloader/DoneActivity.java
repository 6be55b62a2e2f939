/*
 * Shows either a list of downloaded .mp4 files or, when the saved "isContinue" flag is set, a
 * chain of ad-backed layouts. onCreate reads the flag from the "app_data" preferences and picks
 * the branch. On the chain branch, an interstitial may be requested first. If none was requested,
 * a progress layout shows for 2.5 seconds. Then comes the second layout, with two buttons and an
 * optional native ad. Closing the interstitial or pressing a button reaches the third, continue
 * layout, whose buttons set result 103, act on mode and finish. The fields mInterstitialAd,
 * nativeAd, nativeNeedShow and buttonHandler carry ad and button state between these steps.
 */
package com.evranix.filedownloader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.se.triad.TriadApplication;
import com.se.triad.managers.admob.AdMobInterstitialEvents;
import com.se.triad.managers.admob.AdMobInterstitialManager;
import com.se.triad.managers.admob.AdMobNativeEvents;
import com.se.triad.managers.admob.AdMobNativeManager;
import com.evranix.filedownloader.data.Constants;
import com.evranix.filedownloader.ms.MyService;
import com.evranix.filedownloader.referrer.InstallReferrerInfo;
import com.evranix.filedownloader.tools.UITool;
import com.evranix.filedownloader.ui.FilesAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class DoneActivity extends BaseActivity {

    /**
     * These are compared with the "mode" extra in setThirdLayout. MODE_PLUG has no case there, so
     * it, like any other unmatched value, only sets the result and finishes.
     */
    private static final int MODE_PLUG = -1;
    private static final int MODE_ABC = 0;
    private static final int MODE_WEB = 1;

    /**
     * Cleared when a waiting button is pressed again, so a native ad that loads after that is not
     * put into nativeLayout.
     */
    private Boolean nativeNeedShow = true;
    private AdMobInterstitialManager mInterstitialAd;
    private FrameLayout nativeLayout;
    private RelativeLayout back;
    private RelativeLayout check;
    private AdMobNativeManager nativeAd;
    private Handler buttonHandler;
    private Runnable enableButton;
    /**
     * Read in onCreate from getIntent().getExtras(). The activity must be started with an extras
     * bundle, because getExtras() returns null when there are none and getInt would then throw.
     */
    private int mode;

    /**
     * Starts as an empty list, so initRes can still build an adapter when loadFiles throws before
     * assigning it. After a successful load it holds the fixed-size list from Arrays.asList.
     */
    private List<File> files = new ArrayList<>();

    private boolean isContinue = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InstallReferrerInfo.loadInfo(this, (TriadApplication) this.getApplication());
        final SharedPreferences prefs = getSharedPreferences("app_data", MODE_PRIVATE);
        // The field's initial value, false, is the default when the key is absent.
        isContinue = prefs.getBoolean("isContinue", isContinue);
        Log.d("@@@@@@@@@@@@@", isContinue + " isContinue chain");
        if (isContinue) {
            // The service is started only on the chain branch.
            MyService.start(this);
        }

        // Read before goNext, because the third-layout buttons switch on this value.
        mode = this.getIntent().getExtras().getInt("mode");
        if (isContinue) {
            Log.d("@@@@@@@@@@@@", isContinue + " goNext");
            goNext();
        } else {
            Log.d("@@@@@@@@@@@@", isContinue + " showPlug");
            showFileList();
        }
        new UITool().hideSystemUI(this);
    }

    private void goNext() {
        // Only an ad unit id longer than five characters counts as configured. Otherwise
        // mInterstitialAd stays null and showMainLayout takes the delayed progress path.
        if (Constants.getInterstitialAdUnit().length() > 5) requestInter(DoneActivity.this);
        showMainLayout();

    }

    private void requestInter(final Activity activity) {
        mInterstitialAd = new AdMobInterstitialManager(
                (TriadApplication) getApplication(),
                Constants.getInterstitialAdUnit(),
                "placement inter chain"
        );
        mInterstitialAd.enable(true);
        mInterstitialAd.setClickLimit(Constants.getClickLimit(), Constants.getRefreshTime());
        mInterstitialAd.setAdRequestTime(Constants.getInterstitialAdRequestTime());
        // Callbacks are attached before init runs at the end of this method.
        mInterstitialAd.setEvents(new AdMobInterstitialEvents() {
            @Override
            public void onDismiss() {
                // Dismissing the interstitial is one of the routes to the continue layout.
                setThirdLayout();
            }

            @Override
            public void onFailedLoad(@NonNull LoadAdError error) {
                AdMobInterstitialEvents.super.onFailedLoad(error);
                ((TriadApplication) getApplication()).getYandexMetrika().reportEvent("InterstitialManager.OnFailedLoad", "{\"msg\":\"" + error.getMessage() + "\"}");
            }

            @Override
            public void onFailedShow(@NonNull AdError error) {
                AdMobInterstitialEvents.super.onFailedShow(error);
                ((TriadApplication) getApplication()).getYandexMetrika().reportEvent("InterstitialManager.OnFailedShow", "{\"msg\":\"" + error.getMessage() + "\"}");
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onClick(int clickCount) {
                // An ad click sets the same result code, 103, as the continue buttons and
                // activates the service.
                setResult(103);
                MyService.activate(activity, true);
            }
        });
        mInterstitialAd.init();
    }

    private void showMainLayout() {
        ((TriadApplication) getApplication()).getYandexMetrika().reportEvent("CHAIN.Main_layout");
        // mInterstitialAd is assigned synchronously in requestInter, so a non-null value here
        // means an interstitial was requested and the progress screen is skipped.
        if (mInterstitialAd != null) {
            setSecondLayout();
        } else {
            setContentView(R.layout.activity_progress);
            ((TriadApplication) getApplication()).getYandexMetrika().reportEvent("Chain.FILE_INTEGRITY_CHECK");
            // A screen closed in the meantime gets no layout and no ad load.
            new Handler().postDelayed(() -> runOnUiThread(() -> {
                if (!isFinishing() && !isDestroyed()) setSecondLayout();
            }), 2500);
        }
    }

    private void setSecondLayout() {
        // Each setContentView replaces the whole layout, so the views are looked up again after
        // it.
        setContentView(R.layout.activity_done);
        new UITool().hideSystemUI(this);
        nativeLayout = findViewById(R.id.nativeAd);
        back = findViewById(R.id.back_to_video);
        check = findViewById(R.id.check_video);

        TextView backText = findViewById(R.id.back_text);
        ProgressBar backProgress = findViewById(R.id.back_progress);
        TextView checkText = findViewById(R.id.check_text);
        ProgressBar checkProgress = findViewById(R.id.check_progress);
        // Both buttons start by showing their text; a press that has to wait switches them to the
        // progress state.
        backProgress.setVisibility(View.INVISIBLE);
        checkProgress.setVisibility(View.INVISIBLE);

        // onClick posts on this handler, and it is safe only because the listeners that call
        // onClick are installed below, after the handler exists.
        buttonHandler = new Handler();

        // The same five-character rule applies. Without a native unit, nativeAd stays null and a
        // press goes straight to showInterstitial.
        if (Constants.getNativeAdUnit().length() > 5) {
            nativeAd = new AdMobNativeManager(
                    (TriadApplication) getApplication(),
                    Constants.getNativeAdUnit(),
                    "placement native chain"
            );
            nativeAd.enable(true);
            nativeAd.setAdRequestTime(30);
            nativeAd.responseMetrika(false);
            // Fixed values: a 30 request time and a limit of 3 clicks over 43200, unlike the
            // interstitial, which takes its values from Constants.
            nativeAd.setClickLimit(3, 43200);
        }

        back.setOnClickListener(view ->
                onClick(backProgress, backText, "FilesActivity.PRESS_BACK_TO_VIDEO", nativeAd, back));

        check.setOnClickListener(view ->
                onClick(checkProgress, checkText, "FilesActivity.PRESS_CHECK_VIDEO", nativeAd, check));

        // The request starts only after both listeners are set, so ad callbacks find the buttons
        // already wired.
        if (Constants.getNativeAdUnit().length() > 5) requestAndSetNativeAd(nativeAd, DoneActivity.this);
    }

    private void onClick(ProgressBar progress, TextView text, String eventName, AdMobNativeManager nativeManager, RelativeLayout layout) {
        ((TriadApplication) getApplication()).getYandexMetrika().reportEvent(eventName);

        if (nativeManager == null) {
            showInterstitial();
        } else {
            // Goes to the interstitial path when an interstitial exists and the native ad has
            // loaded, or when either manager reports isAdRequestTime or isClickLimit. For example,
            // with no interstitial and a native ad still loading, below its request time and click
            // limit, every test is false and the press waits instead.
            if ((mInterstitialAd != null & nativeManager.isLoaded()) || nativeManager.isAdRequestTime() || nativeManager.isClickLimit()
                    || (mInterstitialAd != null && (mInterstitialAd.isAdRequestTime() || mInterstitialAd.isClickLimit()))) {
                showInterstitial();
            } else {
                // Wait for the native ad: show a progress state and re-enable the button after a delay
                runOnUiThread(() -> {
                    // Replaces the button's listener, so the next press skips this check. That
                    // press shows the interstitial only if both ads are loaded, and otherwise
                    // opens the continue layout.
                    layout.setOnClickListener(view2 -> {
                        nativeNeedShow = false;
                        if (mInterstitialAd != null) {
                            if (mInterstitialAd.isLoaded() & nativeManager.isLoaded()) {
                                showInterstitial();
                            } else {
                                setThirdLayout();
                            }
                        } else {
                            setThirdLayout();
                        }
                    });

                    // The button stays disabled until the timer below, onLoaded or enableButtons
                    // turns it back on.
                    layout.setEnabled(false);
                    progress.setVisibility(View.VISIBLE);
                    text.setVisibility(View.INVISIBLE);
                    // After 3000 ms the button is re-enabled and its text becomes "OK". The ad
                    // callbacks re-enable it earlier but leave the text unchanged.
                    enableButton = () -> runOnUiThread(() -> {
                        try {
                            progress.setVisibility(View.INVISIBLE);
                            text.setVisibility(View.VISIBLE);
                            text.setText("OK");
                            layout.setEnabled(true);
                        } catch (NullPointerException n) {
                            n.printStackTrace();
                        }
                    });
                    buttonHandler.postDelayed(enableButton, 3000);

                });
            }
        }


    }

    private void requestAndSetNativeAd(AdMobNativeManager nativeAdManager, Activity activity) {

        // The medium native layout is inflated without a parent; the manager receives it here and
        // hands back the filled view in onLoaded.
        nativeAdManager.setEvents(this, (NativeAdView) getLayoutInflater().inflate(R.layout.native_layout_medium, null), new AdMobNativeEvents() {
            @Override
            public void onLoaded() {

                try {
                    // Both buttons are re-enabled on load whatever nativeNeedShow holds, ending
                    // any wait started in onClick.
                    runOnUiThread(() -> {
                        findViewById(R.id.check_progress).setVisibility(View.INVISIBLE);
                        findViewById(R.id.check_text).setVisibility(View.VISIBLE);
                        check.setEnabled(true);
                        findViewById(R.id.back_progress).setVisibility(View.INVISIBLE);
                        findViewById(R.id.back_text).setVisibility(View.VISIBLE);
                        back.setEnabled(true);
                    });
                } catch (NullPointerException n) {
                    n.printStackTrace();
                }


                // The ad is only placed into the layout while no button has been pressed twice
                // during a wait.
                if (nativeNeedShow) {
                    try {
                        runOnUiThread(() -> {
                            // The layout's view ids are bound to their ad fields before the view
                            // is added to the screen.
                            nativeAdManager.setTitle(R.id.ad_headline);
                            nativeAdManager.setIcon(R.id.ad_app_icon);
                            nativeAdManager.setRating(R.id.ad_stars);
                            nativeAdManager.setButton(R.id.ad_call_to_action);
                            nativeAdManager.setMedia(R.id.ad_media);
                            nativeAdManager.setBody(R.id.ad_body);
                            nativeAdManager.setPrice(R.id.ad_price);
                            nativeAdManager.setStore(R.id.ad_store);
                            // The container is cleared first, so only one ad view is ever inside
                            // it.
                            nativeLayout.removeAllViews();
                            nativeLayout.addView(nativeAdManager.getNativeAd());
                        });
                    } catch (IllegalStateException s) {
                        ((TriadApplication) getApplication()).getYandexMetrika().reportEvent("FilesActivity.NativeAd_SKIPPING");
                    }
                } else {
                    ((TriadApplication) getApplication()).getYandexMetrika().reportEvent("Native_Ad.DONT_SHOW");
                }
            }

            @Override
            public void onFailedLoad(@NonNull LoadAdError error) {
                AdMobNativeEvents.super.onFailedLoad(error);
                // On a failed load the empty ad area is hidden and the buttons are freed, so a
                // press does not wait on an ad that will not come.
                nativeLayout.setVisibility(View.INVISIBLE);
                enableButtons();
                runOnUiThread(() -> {
                    Log.d("############", String.valueOf(error.getResponseInfo()));
                    Log.d("############", error.getMessage());
                });
                ((TriadApplication) getApplication()).getYandexMetrika().reportEvent("NativeManager.OnFailedLoad", "{\"msg\":\"" + error.getMessage() + "\"}");
            }

            @Override
            public void onFailedShow(@NonNull AdError error) {
                AdMobNativeEvents.super.onFailedShow(error);
                // A failed show is handled the same way as a failed load.
                nativeLayout.setVisibility(View.INVISIBLE);
                enableButtons();
                ((TriadApplication) getApplication()).getYandexMetrika().reportEvent("NativeManager.OnFailedShow", "{\"msg\":\"" + error.getMessage() + "\"}");
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onClick(int clickCount) {
                // A native ad click sets result 103 and activates the service, the same as an
                // interstitial click.
                setResult(103);
                MyService.activate(activity, true);
                Log.d("@@@@@@@@@@@@@ ", "NATIVE onClick " + clickCount);
            }
        });
        nativeAdManager.init();
    }

    /**
     * Called on the UI thread, runOnUiThread runs the block at once, so the catch covers it.
     * Called from another thread, the block runs later, outside the try.
     */
    public void enableButtons() {
        try {
            runOnUiThread(() -> {
                findViewById(R.id.check_progress).setVisibility(View.INVISIBLE);
                findViewById(R.id.check_text).setVisibility(View.VISIBLE);
                check.setEnabled(true);
                findViewById(R.id.back_progress).setVisibility(View.INVISIBLE);
                findViewById(R.id.back_text).setVisibility(View.VISIBLE);
                back.setEnabled(true);
            });
        } catch (NullPointerException n) {
            /*NOP*/
        }
    }

    /**
     * There are three outcomes: the interstitial is shown if it exists and has loaded, and in
     * every other case the continue layout opens at once.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show(this);
            } else {
                setThirdLayout();
            }
        } else {
            setThirdLayout();
        }
    }

    private void setThirdLayout() {
        setContentView(R.layout.continue_dialog);
        ((TriadApplication) getApplication()).getYandexMetrika().reportEvent("CHAIN.Continue_layout");
        // Clearing the interstitial makes any later showInterstitial call go straight to this
        // layout instead of showing an ad again.
        mInterstitialAd = null;
        new UITool().hideSystemUI(this);
        findViewById(R.id.close).setOnClickListener(view -> {
            ((TriadApplication) this.getApplication()).getYandexMetrika().reportEvent("FilesActivity.PRESS_CLOSE");
            setResult(103);
            // sendDeeplink finishes on its own when the link opens. The finish below also covers
            // MODE_WEB, unmatched modes, and a link that no activity handles.
            switch (mode) {
                case MODE_ABC:
                    sendDeeplink();
                    break;
                case MODE_WEB:
                    MyService.activate(DoneActivity.this, true);
                    break;
            }
            finish();
        });
        // Continue behaves exactly like close; only the reported event name differs.
        findViewById(R.id.cont).setOnClickListener(view -> {
            ((TriadApplication) this.getApplication()).getYandexMetrika().reportEvent("FilesActivity.PRESS_CONTINUE");
            setResult(103);
            switch (mode) {
                case MODE_ABC:
                    sendDeeplink();
                    break;
                case MODE_WEB:
                    MyService.activate(DoneActivity.this, true);
                    break;
            }
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void sendDeeplink() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // REORDER_TO_FRONT brings an existing instance of the target activity in the task to
            // the front instead of creating a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setData(Uri.parse("kwapp://video"));
            startActivity(intent);
            finish();
        } catch (ActivityNotFoundException e) {
            /*NOP*/
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showFileList() {
        // This is the branch taken when isContinue is false; going back simply finishes the
        // activity.
        setContentView(R.layout.activity_files);
        ((TriadApplication) getApplication()).getYandexMetrika().reportEvent("FilesActivity.LIST_FILES_PLUG");
        findViewById(R.id.go_back).setOnClickListener(view -> finish());

        try {
            // listFiles returns null when the Downloads directory is missing or unreadable.
            // requireNonNull then throws, the toast appears, and files keeps its previous value.
            loadFiles();
        } catch (NullPointerException n) {
            Toast.makeText(getApplicationContext(), "File not found", Toast.LENGTH_SHORT).show();
        }
        initRes();

    }

    private void loadFiles() {
        // This builds the path to the Downloads folder under the primary external storage.
        File path = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator);
        File[] files1 = path.listFiles(new MyFileNameFilter(".mp4"));
        // The list has a fixed size, so adding or removing entries through it would throw.
        this.files = Arrays.asList(Objects.requireNonNull(files1));
    }

    public void initRes() {
        RecyclerView lst = findViewById(R.id.list_files);
        // The adapter receives the list as it is at this moment; a later reassignment of files
        // does not reach it.
        FilesAdapter adapter = new FilesAdapter(getApplicationContext(), files, lst);
        lst.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        lst.setAdapter(adapter);

    }

    public static class MyFileNameFilter implements FilenameFilter {
        private final String ext;

        public MyFileNameFilter(String ext) {
            // The extension is lowercased once here, so each accept call only lowercases the name.
            this.ext = ext.toLowerCase();
        }

        @Override
        public boolean accept(File dir, String name) {
            // The match is case-insensitive and only checks the ending. For example, "Clip.MP4"
            // becomes "clip.mp4" and is accepted, while "clip.mp4.part" is rejected.
            return (name.toLowerCase().endsWith(ext));
        }
    }
}
