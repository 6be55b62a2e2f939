/*
 * Tests DoneActivity in three modes given by the "mode" extra. Mode -1 lists downloaded videos.
 * Mode 0 runs the check-and-continue chain, which ends with a result and a deep link. Mode 1
 * leaves the continue service running when the screen closes.
 */
package com.evranix.filedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evranix.filedownloader.data.Constants;
import com.evranix.filedownloader.ms.MyService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

public class DoneActivityTest extends AppTest {

    private static DoneActivity openInMode(int mode) {
        return open(DoneActivity.class, new Intent().putExtra("mode", mode));
    }

    @Test
    public void outsideContinueModeTheDownloadedVideosAreListed() throws Exception {
        File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        // With no Downloads directory yet, opening the screen shows the toast.
        openInMode(-1);
        assertEquals("File not found", ShadowToast.getTextOfLatestToast());

        downloads.mkdirs();
        // 1536 bytes is 1.5 × 1024 and is shown below as 1.50 kb. The upper-case MP4 is listed too
        // and the .txt file is not, so there are two rows.
        Files.write(new File(downloads, "clip.mp4").toPath(), new byte[1536]);
        Files.write(new File(downloads, "TRIP.MP4").toPath(), new byte[0]);
        Files.write(new File(downloads, "notes.txt").toPath(), new byte[10]);
        RecyclerView list = openInMode(-1).findViewById(R.id.list_files);
        assertEquals(2, list.getAdapter().getItemCount());
        // The list creates its child rows only during a layout pass, so it is measured and laid
        // out here.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(((TextView) list.getChildAt(i).findViewById(R.id.file_name)).getText()).append(' ')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.file_size)).getText()).append(';');
        }
        assertTrue(rows.toString(), rows.toString().contains("clip.mp4 1.50 kb;"));
        assertTrue(rows.toString(), rows.toString().contains("TRIP.MP4 0.00 kb;"));
    }

    @Test
    public void theChainEndsWithResult103AndTheDeepLink() {
        setContinueMode(true);
        DoneActivity done = openInMode(0);
        // Started services are recorded, not run, so only the intent's component is checked.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        View check = done.findViewById(R.id.check_video);
        assertTrue(done.findViewById(R.id.back_to_video).isShown());

        check.performClick();
        assertFalse(check.isEnabled());
        assertEquals(View.VISIBLE, done.findViewById(R.id.check_progress).getVisibility());
        // The check finishes in a delayed post; moving the main clock on 3000 ms runs it.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertTrue(check.isEnabled());
        assertEquals("OK", ((TextView) done.findViewById(R.id.check_text)).getText().toString());

        check.performClick();
        done.findViewById(R.id.cont).performClick();
        // One tap on continue must set result 103, start the deep link and finish the screen.
        assertEquals(103, shadowOf(done).getResultCode());
        assertEquals("kwapp://video", nextStarted().getDataString());
        assertTrue(done.isFinishing());
        assertTrue(reported("FilesActivity.PRESS_CONTINUE"));
    }

    @Test
    public void leavingTheWebChainLeavesTheServiceRunningWithItsNotification() {
        setContinueMode(true);
        // Lets remote config answer first, so the two ad units reset next keep their start values
        // while the screen opens.
        idle();
        Constants.setInterstitialAdUnit("");
        Constants.setNativeAdUnit("");
        DoneActivity done = openInMode(1);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        done.findViewById(R.id.back_to_video).performClick();
        // Forgets the services started so far, so the next one read is the one started by the
        // close click.
        shadowOf(app).clearStartedServices();
        done.findViewById(R.id.close).performClick();
        assertTrue(done.isFinishing());

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records startService, so the service is built here and given one start
        // command to produce its notification.
        MyService service = Robolectric.buildService(MyService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // startForeground uses the id and channel stored by setup, so these are the values the
        // application passed there.
        assertEquals(43219, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("VideoFileDownloader", notification.getChannelId());
        assertEquals("Video File Downloader", shadowOf(notification).getContentTitle());
        // The content intent wraps the launcher intent, so it names the manifest's launcher
        // activity.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // isContinue reads preferences through the Application that setup stored.
        assertTrue(MyService.isContinue());
    }
}
