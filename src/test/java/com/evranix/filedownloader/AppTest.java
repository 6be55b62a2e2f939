/*
 * Base for the screen tests: helpers to run the main looper, find metrics events in the log, open
 * screens and set the continue flag the app reads from preferences.
 */
package com.evranix.filedownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.se.triad.YandexMetrikaManager;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * What the app's tests share: the app as Robolectric starts it from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean reported(String event) {
        // An event counts only if a log line under the metrics manager's tag has exactly this
        // text.
        return ShadowLog.getLogsForTag(YandexMetrikaManager.TAG).stream().anyMatch(log -> log.msg.equals(event));
    }

    /** Opens a screen once the start's remote config has answered, as it does on a device. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The first idle runs start-up work already queued; the second runs what the new screen
        // posted while opening.
        idle();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected void setContinueMode(boolean on) {
        // commit() writes synchronously, so the flag is in place before the screen under test
        // reads it. The file and key match MyService's.
        app.getSharedPreferences("app_data", Application.MODE_PRIVATE).edit().putBoolean("isContinue", on).commit();
    }
}
