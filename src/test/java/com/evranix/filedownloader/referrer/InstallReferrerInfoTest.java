/*
 * Checks how the install referrer is handled on first launch. The first test fakes a Play Store
 * package whose referrer service is bound to a local binder answering with a continue campaign. It
 * then checks the stored flags, the report, and that the main screen's close button becomes a
 * connection check that opens InformationActivity. The second test leaves the Play Store out and
 * expects nothing stored and a FEATURE_NOT_SUPPORTED report. Both tests first reset
 * InstallReferrerInfo's static client and referrer, because static state outlives a single test.
 */
package com.evranix.filedownloader.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.evranix.filedownloader.AppTest;
import com.evranix.filedownloader.InformationActivity;
import com.evranix.filedownloader.MainActivity;
import com.evranix.filedownloader.R;
import com.evranix.filedownloader.SplashActivity;
import com.evranix.filedownloader.ui.FancyButton;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Before;
import org.junit.Test;

public class InstallReferrerInfoTest extends AppTest {
    /**
     * Mode 0 is MODE_PRIVATE; the assertions read the flags that the splash flow writes to
     * app_data.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("app_data", 0);

    @Before
    public void newInstall() {
        InstallReferrerInfo.mReferrerClient = null;
        InstallReferrerInfo.setInstallReferrer("");
    }

    @Test
    public void aContinueReferrerTurnsOnContinueModeOnFirstLaunch() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.setLongVersionCode(80837300);
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName(store.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        // The store package, service class and bind action match what the Play install referrer
        // library resolves, so its bind reaches the fake service.
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // As on a device, unbinding does not report a disconnection.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // bindService on this component receives this binder. c is the call that returns the
        // referrer bundle, answered here with install_referrer set.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", "utm_source=partner&utm_campaign=continue");
                return answer;
            }
        });

        open(SplashActivity.class, null);
        // Opening only the splash screen is enough to run the referrer lookup, so the flags and
        // the is_my_ref report are checked straight after it.
        assertTrue(prefs.getBoolean("isContinue", false));
        assertFalse(prefs.getBoolean("fistTimeLaunch", true));
        assertTrue(reported("{\"is_my_ref\":\"true\"}"));

        MainActivity main = open(MainActivity.class, null);
        FancyButton close = main.findViewById(R.id.close);
        // In continue mode the close button is relabelled, and its click opens InformationActivity
        // rather than finishing the screen.
        assertEquals("CHECK CONNECTION", close.getText().toString());
        close.performClick();
        assertEquals(InformationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutThePlayStoreNothingIsStored() {
        open(SplashActivity.class, null);
        // contains is used rather than getBoolean, so even a stored false would fail: neither flag
        // may be written when the store is missing.
        assertFalse(prefs.contains("isContinue"));
        assertFalse(prefs.contains("fistTimeLaunch"));
        // Without the store package the referrer client gives FEATURE_NOT_SUPPORTED, and that
        // state is reported as JSON.
        assertTrue(reported("{\"InstallReferrerState\":\"FEATURE_NOT_SUPPORTED\"}"));
    }
}
