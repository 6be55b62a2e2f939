/*
 * Tests DownloadActivity against Robolectric's DownloadManager shadow. A submitted URL becomes a
 * queued request and a list row. The row follows the request's status through a background poller
 * and the completion broadcast, and a completed row opens a dialog that plays the file. URL
 * validation and the binary size formatter are checked as well.
 */
package com.evranix.filedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

public class DownloadActivityTest extends AppTest {
    private DownloadActivity screen;

    private void enter(String url) {
        ((EditText) screen.findViewById(R.id.edit_url)).setText(url);
        screen.findViewById(R.id.download).performClick();
    }

    private String advice() {
        return ((TextView) screen.findViewById(R.id.advice)).getText().toString();
    }

    private ShadowDownloadManager.ShadowRequest queued(long id) {
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        // Looks up the shadow of the request queued under this id; the first enqueue in a test
        // gets id 0.
        return shadowOf(shadowOf(downloads).getRequest(id));
    }

    private View row() {
        // The first row shown; each test queues a single download.
        return ((RecyclerView) screen.findViewById(R.id.list_downloads)).getChildAt(0);
    }

    private String rowText(int id) {
        return ((TextView) row().findViewById(id)).getText().toString();
    }

    /** Waits for the status poller, which runs on a background thread. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 s), running the main looper after each sleep
        // so results the poller posted reach the views.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aQueuedVideoCompletesAndOpensInThePlayer() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = open(DownloadActivity.class, null);
        enter("https://example.com/media/clip.mp4");
        idle();
        assertEquals("Download start", advice());
        assertEquals("clip.mp4", rowText(R.id.file_title));
        assertEquals("Downloading", rowText(R.id.file_status));

        ShadowDownloadManager.ShadowRequest request = queued(0);
        // The shadow downloads nothing, so the test writes the 2048-byte file at the request's
        // destination itself.
        Files.write(new File(request.getDestination().getPath()).toPath(), new byte[2048]);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries the id as a long; 0L matches the queued request.
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        assertEquals("Completed", rowText(R.id.file_status));

        row().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 2048 bytes is 2 × 1024, hence 2.0 KiB.
        assertEquals("Name: clip.mp4\nSize: 2.0 KiB", ((TextView) dialog.findViewById(R.id.text_dialog)).getText().toString());
        dialog.findViewById(R.id.btn_play).performClick();
        Intent player = nextStarted();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(request.getDestination().getPath())).toString(), player.getStringExtra("file_path"));
    }

    @Test
    public void progressShowsOnceTheSizeIsKnownUntilTheDownloadFails() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = open(DownloadActivity.class, null);
        enter("https://example.com/big.mp4");
        idle();
        ShadowDownloadManager.ShadowRequest request = queued(0);
        // A total size of -1 means the size is not yet known.
        request.setTotalSize(-1);
        request.setStatus(DownloadManager.STATUS_RUNNING);
        // Gives the poller time to run a pass while the size is still unknown.
        Thread.sleep(200);
        // Set together: the poller publishes on each pass, and a long run would flood the paused main looper.
        request.setBytesSoFar(3_000_000_000L);
        request.setTotalSize(12_000_000_000L);
        request.setStatus(DownloadManager.STATUS_FAILED);
        waitFor(() -> rowText(R.id.file_status).equals("Failed"));
        // 25 is 3,000,000,000 × 100 / 12,000,000,000. Both counts exceed Integer.MAX_VALUE, so the
        // percentage must be computed without int overflow.
        assertEquals(25, ((ProgressBar) row().findViewById(R.id.file_progress)).getProgress());
        assertEquals("2 gb", rowText(R.id.file_size));
        // A completion broadcast for a failed download must leave the row at Failed.
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        assertEquals("Failed", rowText(R.id.file_status));
        row().performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // Progress reported after the failure must be ignored: the row keeps 25 even after the
        // poller has had time for more passes.
        request.setBytesSoFar(6_000_000_000L);
        Thread.sleep(300);
        idle();
        assertEquals(25, ((ProgressBar) row().findViewById(R.id.file_progress)).getProgress());
    }

    @Test
    public void anEmptyOrInvalidUrlIsRefused() {
        screen = open(DownloadActivity.class, null);
        enter("");
        assertEquals("Url cannot be empty!", advice());
        // A well-formed URL with another extension is refused, and so is an .mp4 name that is not
        // a URL.
        enter("https://example.com/clip.mkv");
        assertEquals("Invalid url!", advice());
        enter("not a url.mp4");
        assertEquals("Invalid url!", advice());
    }

    @Test
    public void sizesAreShownInBinaryUnits() {
        assertEquals("1023 B", DownloadActivity.humanReadableByteCountBin(1023));
        assertEquals("1.0 KiB", DownloadActivity.humanReadableByteCountBin(1024));
        assertEquals("1.5 KiB", DownloadActivity.humanReadableByteCountBin(1536));
        // 1048524 / 1024 ≈ 1023.949 rounds to 1023.9. 1048525 / 1024 ≈ 1023.950 would round to
        // 1024.0, so it moves up to 1.0 MiB.
        assertEquals("1023.9 KiB", DownloadActivity.humanReadableByteCountBin(1048524));
        assertEquals("1.0 MiB", DownloadActivity.humanReadableByteCountBin(1048525));
        assertEquals("-1.5 KiB", DownloadActivity.humanReadableByteCountBin(-1536));
        assertEquals("-1023 B", DownloadActivity.humanReadableByteCountBin(-1023));
        // Long.MIN_VALUE has no positive long counterpart; its magnitude, 2^63, is exactly 8 EiB.
        assertEquals("-8.0 EiB", DownloadActivity.humanReadableByteCountBin(Long.MIN_VALUE));
    }
}
