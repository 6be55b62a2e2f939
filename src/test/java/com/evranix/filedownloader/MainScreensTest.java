/*
 * Drives the splash, disclaimer and main screens by clicks and checks three things after each
 * step: which activity was started next, whether the current one is finishing, and what the main
 * screen reported or logged. Each test reads the next started intent straight after its click, so
 * the assertions follow the order of the user's path.
 */
package com.evranix.filedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class MainScreensTest extends AppTest {

    @Test
    public void launchingAndAgreeingLandsOnTheMainScreen() {
        // The splash screen is opened with the package's launch intent rather than null, so the
        // flow begins as a start from the launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(SplashActivity.class, launch);
        Intent next = nextStarted();
        assertEquals(DisclaimerActivity.class.getName(), next.getComponent().getClassName());

        DisclaimerActivity disclaimer = open(DisclaimerActivity.class, next);
        disclaimer.findViewById(R.id.agree).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(disclaimer.isFinishing());
    }

    @Test
    public void startLeadsToTheDownloadScreenAndCloseCloses() {
        MainActivity main = open(MainActivity.class, null);
        // This is checked false first, so the true below can only come from the click and not from
        // opening the screen.
        assertFalse(reported("MainActivity.PRESS_START"));
        main.findViewById(R.id.start).performClick();
        assertTrue(reported("MainActivity.PRESS_START"));
        assertEquals(DownloadActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A fresh main screen is opened so that the close click is checked apart from the start
        // click made above.
        main = open(MainActivity.class, null);
        main.findViewById(R.id.close).performClick();
        assertTrue(main.isFinishing());
        // Null means that close started no activity and only finished the screen.
        assertEquals(null, nextStarted());
    }

    @Test
    public void theMainScreenRequestsItsNativeAd() {
        open(MainActivity.class, null);
        // The stub native manager fails every load with a message that ends in the placement in
        // parentheses. The default onFailedLoad logs that message under AdMobNative, so this log
        // line is the only trace that the main native ad was asked for.
        assertTrue(ShadowLog.getLogsForTag("AdMobNative").stream().anyMatch(log -> log.msg.contains("(main native)")));
    }
}
