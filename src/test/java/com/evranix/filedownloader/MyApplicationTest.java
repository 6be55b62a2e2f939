/*
 * Checks what the application does at start with Remote Config. It applies the ad unit, refresh
 * time and Metrica mode, creates the app-open manager, and reports the user profile and the config
 * response time. The second test points the stub Remote Config at a file named by the
 * remote.config property. It then checks that a parameter that cannot be read, or a missing file,
 * stops the update before its completion callback runs.
 */
package com.evranix.filedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evranix.filedownloader.data.Constants;
import com.evranix.filedownloader.utils.RemoteConfig;

import com.se.triad.YandexMetrikaManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

public class MyApplicationTest extends AppTest {

    @Test
    public void startAppliesRemoteConfigAndReportsTheProfile() {
        // Both values are blanked before idle, so the values asserted below must come from the
        // config the application applies once pending work runs.
        Constants.setNativeAdUnit("");
        Constants.setAppMetrikaMode("");
        idle();
        assertEquals("ca-app-pub-3940256099942544/2247696110", Constants.getNativeAdUnit());
        assertEquals(43200, Constants.getRefreshTime());
        assertEquals("default", Constants.getAppMetrikaMode());
        assertNotNull(((MyApplication) app).appOpenManager);
        assertTrue(reported("UserProfile"));
        // Only the prefix is matched because the measured response time differs from run to run.
        assertTrue(ShadowLog.getLogsForTag(YandexMetrikaManager.TAG).stream()
                .anyMatch(log -> log.msg.startsWith("RemoteConfigResponseTime ")));
        assertTrue(reported("UserProfile {\"MetrikaModeAttribute\":\"default\"}"));
    }

    @Test
    public void malformedOrMissingParametersStopTheUpdate() throws Exception {
        idle();
        File parameters = File.createTempFile("remote", ".properties");
        // Every line is well formed except the last, whose click limit is not a number.
        Files.writeString(parameters.toPath(), "AppOpenAdUnit=changed-unit\nsplashTimerTime=5\nchainSplashTimerTime=3\nclickLimit=three\n");
        // A one-element array lets the lambda set the flag, because a local it captures must be
        // effectively final.
        boolean[] completed = {false};
        try {
            System.setProperty("remote.config", parameters.getPath());
            new RemoteConfig().Remote(() -> completed[0] = true);
            idle();
            assertEquals("changed-unit", Constants.getAppOpenAdUnit());
            assertEquals(3, Constants.getClickLimit());
            // The earlier parameter was applied, yet the callback never ran, so the update stopped
            // at the bad value.
            assertFalse(completed[0]);

            // With the file gone, the stub's FileInputStream throws and the fetch task fails, so
            // no parameter is read and the callback is not reached.
            parameters.delete();
            Constants.setAppOpenAdUnit("kept");
            new RemoteConfig().Remote(() -> completed[0] = true);
            idle();
            assertEquals("kept", Constants.getAppOpenAdUnit());
            assertFalse(completed[0]);
        } finally {
            // The property is cleared in finally so later tests read the bundled
            // remote_config.properties again, even when an assertion fails.
            System.clearProperty("remote.config");
        }
    }
}
