/*
 * Lets the user paste a video URL, hands it to the system DownloadManager and shows each download
 * as a row in a RecyclerView. onClick checks the text and asks for storage permission when needed.
 * downloadFile then enqueues the request, appends a DownloadModel and starts a DownloadStatusTask,
 * which polls the download and pushes progress into that same model. The onComplete receiver,
 * registered in onCreate and removed in onDestroy, marks finished rows and stores their local URI;
 * after that, tapping a row opens a dialog that leads to PlayerActivity. The url field carries the
 * typed address across the permission request so the result callback can resume the download.
 */
package com.evranix.filedownloader;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evranix.filedownloader.tools.UITool;
import com.evranix.filedownloader.ui.DownloadAdapter;
import com.evranix.filedownloader.ui.DownloadModel;
import com.evranix.filedownloader.ui.FancyButton;
import com.evranix.filedownloader.ui.ViewDialog;

import java.io.File;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseActivity {

    /**
     * Request code that ties the storage permission prompt raised in onClick to its answer in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_STORAGE_CODE = 1000;
    /**
     * Rows shown by the adapter. downloadFile appends to this list and reports each insert, and
     * the status tasks change the same model objects in place.
     */
    private final List<DownloadModel> downloadModels = new ArrayList<>();
    private FancyButton download;
    private TextView advice;
    private EditText edit_url;
    /**
     * Last submitted address, kept so a download can still start after the permission dialog
     * returns.
     */
    private String url;
    private DownloadAdapter downloadAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        new UITool().hideSystemUI(this);

        // Registered before the layout is built; completion broadcasts reach onComplete until
        // onDestroy unregisters it.
        registerReceiver(onComplete,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        initPage();
    }

    private void initPage() {
        setContentView(R.layout.activity_download);
        download = findViewById(R.id.download);
        Button goBack = findViewById(R.id.go_back);
        advice = findViewById(R.id.advice);
        edit_url = findViewById(R.id.edit_url);
        download.setOnClickListener(this::onClick);
        goBack.setOnClickListener(v -> {
            startActivity(new Intent(DownloadActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });

        RecyclerView recyclerView = findViewById(R.id.list_downloads);
        // A row tap hands back the model's file path. The path stays empty until onComplete stores
        // the local URI, so tapping an unfinished row opens nothing.
        downloadAdapter = new DownloadAdapter(DownloadActivity.this, downloadModels, (path) -> {
            if (path.length()>0) {
                ViewDialog viewDialog = new ViewDialog();
                File file = new File(path.substring(7));
                Log.d("@@@@@@@", "" + humanReadableByteCountBin(file.length()));
                viewDialog.showDialog(this, "Name: " + file.getName() + "\nSize: " + humanReadableByteCountBin(file.length()),
                        v -> {
                            // The player receives the stored URI unchanged, prefix included.
                            startActivity(new Intent(DownloadActivity.this, PlayerActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("file_path", path));
                            viewDialog.getDialog().cancel();
                        });
            }

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(downloadAdapter);
    }

    /**
     * Formats a byte count with binary units and one decimal. For example, 1536 gives "1.5 KiB"
     * and 500 gives "500 B"; a negative input keeps its sign.
     */
    public static String humanReadableByteCountBin(long bytes) {
        // Math.abs(Long.MIN_VALUE) is still negative, so that one value is clamped to
        // Long.MAX_VALUE before the comparisons.
        long absB = bytes == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(bytes);
        if (absB < 1024) {
            return bytes + " B";
        }
        long value = absB;
        CharacterIterator ci = new StringCharacterIterator("KMGTPE");
        // Each pass divides value by 1024 and moves the unit letter on from K. The loop leaves
        // value one unit below the letter that is printed, and the final division by 1024.0
        // supplies that last step along with its fraction.
        for (int i = 40; i >= 0 && absB > 0xfffccccccccccccL >> i; i -= 10) {
            value >>= 10;
            ci.next();
        }
        // Restores the sign that abs removed.
        value *= Long.signum(bytes);
        return String.format("%.1f %ciB", value / 1024.0, ci.current());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage code is handled; any other request code has no effect.
        switch (requestCode) {
            case PERMISSION_STORAGE_CODE: {
                // An empty result array, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    runOnUiThread(() -> download.setText("ADD DOWNLOAD"));
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    // Resumes the download with the address onClick saved before the prompt.
                    downloadFile(url);
                } else {
                    advice.setText("Permission denied! Please add permissions");
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch down while an EditText has focus clears that focus and hides the keyboard. The
        // event is then dispatched as usual, so taps still reach their views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void onClick(View v) {
        // Stored in the field so the permission callback can reuse it.
        url = edit_url.getText().toString();
        if (url.length() > 0) {
            // Accepts only addresses that URLUtil judges valid and whose text ends exactly in
            // ".mp4" or ".avi". endsWith is case-sensitive, so a name ending in ".MP4" is
            // rejected.
            if ((URLUtil.isValidUrl(url) & url.endsWith(".mp4")) | (URLUtil.isValidUrl(url) & url.endsWith(".avi"))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When permission is denied, the system prompt is shown and the download waits
                    // for onRequestPermissionsResult. When it is already granted, the download
                    // starts at once.
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_STORAGE_CODE);
                    } else {
                        downloadFile(url);
                        runOnUiThread(() -> download.setText("ADD DOWNLOAD"));
                    }
                }
            } else {
                advice.setText("Invalid url!");
            }
        } else {
            advice.setText("Url cannot be empty!");
        }
    }

    /**
     * Enqueues one download into the public Downloads folder and adds its row. The status task and
     * the completion receiver both find that row by the id DownloadManager returns.
     */
    private void downloadFile(String path) {
        advice.setText("Download start");
        String destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // The name is guessed from the URL alone, with no Content-Disposition or MIME type; for
        // example, ".../clip.mp4" gives "clip.mp4". It serves as both the notification title and
        // the file name.
        String fileName = URLUtil.guessFileName(path, null, null);
        File destinationFile = new File(destination, fileName);
        DownloadManager.Request request;
        // The two requests differ only in setRequiresCharging, which exists from API 24 (N). In
        // both, setDestinationInExternalPublicDir runs after setDestinationUri, so it sets the
        // destination last.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request = new DownloadManager.Request(Uri.parse(path))
                    .setTitle(fileName)
                    .setDescription("Downloading")
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setDestinationUri(Uri.fromFile(destinationFile))
                    .setRequiresCharging(false)
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);


        } else {
            request = new DownloadManager.Request(Uri.parse(path))
                    .setTitle(fileName)
                    .setDescription("Downloading")
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setDestinationUri(Uri.fromFile(destinationFile))
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        }
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        long id = dm.enqueue(request);
        DownloadModel downloadModel = new DownloadModel();
        downloadModel.setStatus("Downloading");
        downloadModel.setTitle(fileName);
        // Size and progress start at zero and the path starts empty; the status task and
        // onComplete fill them in.
        downloadModel.setFile_size("0");
        downloadModel.setProgress("0");
        downloadModel.setIs_paused(false);
        downloadModel.setDownloadId(id);
        downloadModel.setFile_path("");
        downloadModels.add(downloadModel);
        // Reports only the new last position, so existing rows are not rebound.
        downloadAdapter.notifyItemInserted(downloadModels.size() - 1);
        // The id travels as a string and is parsed back to a long in downloadFileProcess.
        runTask(new DownloadStatusTask(downloadModel), id + "");

        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Only ids for which ChangeItemWithStatus returns true are queried for their status and local
     * URI.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to -1 when the broadcast carries no id extra.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadAdapter.ChangeItemWithStatus("Completed", id)) {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
                DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = dm.query(query.setFilterById(id));
                cursor.moveToFirst();
                String filePath;
                // A failed download sends this broadcast too. Its row shows the failure and keeps
                // its empty path, so tapping it opens nothing.
                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                    downloadAdapter.ChangeItemWithStatus("Failed", id);
                } else {
                    // COLUMN_LOCAL_URI holds a URI string, not a bare path; the row click handler
                    // strips its scheme before opening the file.
                    filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    downloadAdapter.setChangeItemFilePath(filePath, id);
                }
                cursor.close();
            }
        }
    };

    /**
     * Task that polls {@link DownloadManager} for the status of a download and publishes
     * its progress and status to the UI
     */
    public class DownloadStatusTask extends AsyncTask<String, String, String> {

        /**
         * The row this task updates. The same object sits in downloadModels, so its changes show
         * once the adapter rebinds the row.
         */
        DownloadModel downloadModel;

        public DownloadStatusTask(DownloadModel downloadModel) {
            this.downloadModel = downloadModel;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on a pool thread; the null it returns is not used.
            downloadFileProcess(strings[0]);
            return null;
        }

        @SuppressLint("Range")
        private void downloadFileProcess(String downloadIdArg) {
            boolean downloading = true;
            DownloadManager downloadManager =
                    (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // The loop ends when the download succeeds or fails. DownloadManager reports a total of
            // -1 until the size is known, so progress is published only from then on.
            while (downloading) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(Long.parseLong(downloadIdArg));
                Cursor cursor = downloadManager.query(query);
                cursor.moveToFirst();
                long bytesDownloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long bytesTotal = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // The row read in the final pass is still published below, so the last progress
                // and status reach the UI before the loop ends.
                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                    downloading = false;
                }
                if (bytesTotal > 0) {
                    // For example, 50,000,000 of 200,000,000 bytes gives 25.
                    final int dl_progress = (int) ((bytesDownloaded * 100L) / bytesTotal);
                    String statusText = getStatusMessage(cursor);
                    // The values travel as strings in a fixed order (percent, bytes so far, status
                    // text), and onProgressUpdate reads them by index.
                    publishProgress(String.valueOf(dl_progress), String.valueOf(bytesDownloaded), statusText);
                }
                cursor.close();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread. The size shown is bytes downloaded so far, not the total; for
            // example, 5,242,880 gives "5 mb".
            downloadModel.setFile_size(bytesIntoHumanReadable(Long.parseLong(values[1])));
            downloadModel.setProgress(values[0]);
            // A PAUSE or RESUME status set on the model elsewhere is kept rather than replaced by
            // the polled one; the match ignores case.
            if (!downloadModel.getStatus().equalsIgnoreCase("PAUSE") && !downloadModel.getStatus().equalsIgnoreCase("RESUME")) {
                downloadModel.setStatus(values[2]);
            }
            // The adapter looks the row up by download id.
            downloadAdapter.changeItem(downloadModel.getDownloadId());
        }
    }

    /**
     * Method to read the status of the download from a {@link DownloadManager} cursor
     *
     * @param cursor cursor positioned on the download row
     * @return string representation of the status
     */
    @SuppressLint("Range")
    private String getStatusMessage(Cursor cursor) {
        String msg = "-";
        // Maps DownloadManager status codes to labels, and any other code gives "Unknown". The
        // "Completed" label matches the one onComplete writes.
        switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            case DownloadManager.STATUS_FAILED:
                msg = "Failed";
                break;
            case DownloadManager.STATUS_PAUSED:
                msg = "Paused";
                break;
            case DownloadManager.STATUS_PENDING:
                msg = "Pending";
                break;
            case DownloadManager.STATUS_RUNNING:
                msg = "Running";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                msg = "Completed";
                break;
            default:
                msg = "Unknown";
                break;
        }
        return msg;
    }

    /**
     * Method to execute the task parallel using executor
     *
     * @param downloadTask task that extends {@link AsyncTask}
     * @param id           download id
     */
    public void runTask(DownloadStatusTask downloadTask, String id) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The shared thread pool lets several status tasks poll at the same time; plain
                // execute would run them one after another on API 11 and above.
                downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id);
            } else {
                downloadTask.execute(id);
            }
        } catch (Exception e) {
            // Failures such as starting the same task twice are only printed, and that row then
            // gets no progress updates.
            e.printStackTrace();
        }
    }

    /**
     * Method to convert bytes into human readable such as KB,MB,GB,TB
     *
     * @param bytes input in bytes
     * @return human readable string including large figures
     */
    private String bytesIntoHumanReadable(long bytes) {
        long kilobyte = 1024;
        long megabyte = kilobyte * 1024;
        long gigabyte = megabyte * 1024;
        long terabyte = gigabyte * 1024;

        // Whole units come from truncating division. For example, 1,572,864 bytes gives "1 mb" and
        // 1023 gives "1023 b"; only negative counts reach the last branch.
        if ((bytes >= 0) && (bytes < kilobyte)) {
            return bytes + " b";

        } else if ((bytes >= kilobyte) && (bytes < megabyte)) {
            return (bytes / kilobyte) + " kb";

        } else if ((bytes >= megabyte) && (bytes < gigabyte)) {
            return (bytes / megabyte) + " mb";

        } else if ((bytes >= gigabyte) && (bytes < terabyte)) {
            return (bytes / gigabyte) + " gb";

        } else if (bytes >= terabyte) {
            return (bytes / terabyte) + " tb";

        } else {
            return bytes + " bytes";
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back returns to MainActivity with CLEAR_TOP, like the go-back button, and this activity
        // finishes.
        startActivity(new Intent(DownloadActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (onComplete != null) {
            // Removes the receiver registered in onCreate.
            unregisterReceiver(onComplete);
        }
    }
}
