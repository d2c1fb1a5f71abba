/*
 * Binds each File of the given list to a thumbnail that Glide loads from its path. A tap starts a
 * viewer with the file's path, its position and an adapter tag.
 */
package app.media.status;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.callarex.statusdownloader.ImageViewerAct;
import com.callarex.statusdownloader.R;
import com.callarex.statusdownloader.VideoViewerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The main screen's horizontal strip of statuses. A tap opens the video viewer for an ".mp4" and
 * the image viewer otherwise; the "adapter" extra makes the video viewer walk
 * StatusCache.mediaFiles.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

    public final Context context;
    /**
     * Held by reference, not copied. Whoever changes this list must notify the adapter for the
     * strip to follow.
     */
    public final ArrayList<File> files;

    public StatusAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.status_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StatusViewHolder holder, final int position) {
        // The listener captures this file and position. A rebind replaces it with a listener for
        // the new item.
        final File file = files.get(position);
        Glide.with(context).load(file.getPath()).into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the lower-case .mp4 ending picks the video viewer. .jpg, .gif and any other
                // name go to the image viewer.
                Intent intent = new Intent(context, file.getName().endsWith(".mp4") ? VideoViewerActivity.class : ImageViewerAct.class);
                intent.putExtra("path", file.getPath());
                intent.putExtra("position", position);
                intent.putExtra("adapter", "status");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public StatusViewHolder(View itemView) {
            super(itemView);
            // statusImage is looked up once per holder and reused on every rebind.
            thumbnail = itemView.findViewById(R.id.statusImage);
        }
    }
}
