/*
 * Plain mutable row data. Nothing is checked on set, and fields hold null, false or 0 until they
 * are set.
 */
package com.evranix.filedownloader.ui;

/**
 * One row of the download list. The file path stays empty until the download completes.
 */
public class DownloadModel {
    /**
     * DownloadAdapter finds rows by this id; with duplicate ids in one list, it only ever reaches
     * the first.
     */
    private long downloadId;
    private String title;
    private String status;
    private String file_size;
    /**
     * Kept as text. DownloadAdapter parses it as an int for the progress bar, so it must hold
     * digits such as "25" before the row binds.
     */
    private String progress;
    private boolean is_paused;
    private String file_path;

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setIs_paused(boolean is_paused) {
        this.is_paused = is_paused;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }
}
