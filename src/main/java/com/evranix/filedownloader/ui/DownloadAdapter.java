/*
 * RecyclerView adapter over a list of DownloadModel rows that the caller owns. The adapter keeps
 * the list reference, reads it on every bind and changes only fields of rows that already exist.
 * Callers update a row by download id through the status and path helpers, or change the model
 * themselves and call changeItem to redraw it. Adding or removing rows needs the caller's own
 * notify calls.
 */
package com.evranix.filedownloader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evranix.filedownloader.R;

import java.util.List;

/**
 * Shows the caller's list of downloads. A tap on a row hands its file path to the listener.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final List<DownloadModel> downloadModels;
    private final ItemClickListener clickListener;

    public DownloadAdapter(Context context, List<DownloadModel> downloadModels, ItemClickListener clickListener) {
        this.inflater = LayoutInflater.from(context);
        this.downloadModels = downloadModels;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.download_item, parent, false));
        // The listener is attached once per holder and reads the holder's position when the click
        // happens, so a recycled holder reports the row it currently shows.
        holder.itemView.setOnClickListener(v ->
                clickListener.onCLickItem(downloadModels.get(holder.getAdapterPosition()).getFile_path()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DownloadModel model = downloadModels.get(position);
        holder.file_title.setText(model.getTitle());
        holder.file_status.setText(model.getStatus());
        holder.file_size.setText(model.getFile_size());
        // progress must hold a decimal integer string; parseInt throws NumberFormatException on
        // null or other text. The bar clamps values outside its range.
        holder.file_progress.setProgress(Integer.parseInt(model.getProgress()));
    }

    @Override
    public int getItemCount() {
        return downloadModels.size();
    }

    /**
     * Sets the status of the row with this download id and says whether there was one.
     */
    public boolean ChangeItemWithStatus(String status, long id) {
        int position = positionOf(id);
        if (position < 0) return false;
        downloadModels.get(position).setStatus(status);
        notifyItemChanged(position);
        return true;
    }

    public void setChangeItemFilePath(String path, long id) {
        // No redraw is requested: the path is not shown in the row, and the click listener reads
        // it from the model at tap time.
        int position = positionOf(id);
        if (position >= 0) downloadModels.get(position).setFile_path(path);
    }

    public void changeItem(long id) {
        int position = positionOf(id);
        if (position >= 0) notifyItemChanged(position);
    }

    /**
     * Linear scan, so each lookup costs O(n). With repeated ids the first match wins, and -1 means
     * no row has the id.
     */
    private int positionOf(long id) {
        for (int i = 0; i < downloadModels.size(); i++) {
            if (downloadModels.get(i).getDownloadId() == id) return i;
        }
        return -1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView file_title, file_status, file_size;
        final ProgressBar file_progress;

        ViewHolder(View view) {
            super(view);
            file_title = view.findViewById(R.id.file_title);
            file_status = view.findViewById(R.id.file_status);
            file_size = view.findViewById(R.id.file_size);
            file_progress = view.findViewById(R.id.file_progress);
        }
    }
}
