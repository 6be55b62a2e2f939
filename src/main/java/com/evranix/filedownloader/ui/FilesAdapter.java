/*
 * Shows files in a RecyclerView, one row per File with its name and size in kilobytes, and shows a
 * toast with the file name when a row is tapped. The list passed in is stored as is, and
 * getItemCount and onBindViewHolder read it at call time.
 */
package com.evranix.filedownloader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evranix.filedownloader.R;

import java.io.File;
import java.util.List;

public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private List<File> files;
    private Context context;
    /**
     * Used only to map a tapped row view back to its position in the list.
     */
    private RecyclerView mRecycleView;

    public FilesAdapter(Context context, List<File> files, RecyclerView inRecyclerView) {
        this.context = context;
        this.files = files;
        this.inflater = LayoutInflater.from(context);
        this.mRecycleView = inRecyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        final View view =inflater.inflate(R.layout.file_item, parent, false);

        // The listener is attached once per created view, not per bind, so the position is looked
        // up at click time from the view's current layout position instead of being captured.
        view.setOnClickListener(v-> {
            final int position = mRecycleView.getChildLayoutPosition(v);
            final File file = files.get(position);
            Toast.makeText(context, file.getName(), Toast.LENGTH_SHORT).show();
        });

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        File file=files.get(position);

        holder.file_name.setText(file.getName());
        holder.file_size.setText(getFileSizeKiloBytes(file));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        final TextView file_name, file_size;

        ViewHolder(View view){
            super(view);
            file_name = view.findViewById(R.id.file_name);
            file_size = view.findViewById(R.id.file_size);
        }
    }

    private static String getFileSizeKiloBytes(File file) {
        // Divides the byte count by 1024 and formats it with two decimals in the default locale,
        // so 1536 bytes gives "1.50 kb", and a missing file, whose length is 0, gives "0.00 kb".
        return String.format("%.2f",(double) file.length() / 1024) + " kb";
    }
}
