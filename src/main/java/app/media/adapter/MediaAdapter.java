/*
 * Feeds a RecyclerView with thumbnails for a list of image or video files, chosen by mediaType. An
 * empty list still reports one row: onCreateViewHolder inflates the empty warning card for it, and
 * onBindViewHolder leaves that card alone. For each real file, it loads the path into the
 * thumbnail with Glide and wires three listeners: thumbnail, share and save-or-delete. Each
 * listener keeps this adapter and the row index, and reads files, context and mediaType from the
 * adapter when clicked. StatusCache.mode decides whether the action button saves or deletes.
 */
package app.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.media.StatusCache;

import com.bumptech.glide.Glide;
import com.callarex.statusdownloader.R;

import java.io.File;
import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter {


    /**
     * The listeners call files.get(position) when clicked, so this list must match the rows on
     * screen. SaveDeleteClickListener replaces it after a delete.
     */
    public ArrayList<File> files = new ArrayList<>();

    public Context context;
    // 'i' for images, any other value for videos
    public char mediaType;

    public MediaAdapter(ArrayList<File> files, Context context, char mediaType) {
        this.files = files;
        this.context = context;
        this.mediaType = mediaType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        CardView view;
        // The layout depends on the list state, not on viewType. Each of the three layouts must
        // have a CardView root, or the cast throws.
        if(files != null && !files.isEmpty()) {
            if (mediaType == 'i') {
                view = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_image_item, parent, false);
            } else {
                view = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_video_item, parent, false);
            }
        }else {

                view = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_warning, parent, false);

        }
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final MediaViewHolder mediaHolder = (MediaViewHolder) holder;
        // The empty-warning row is skipped here because files.get(0) on an empty list would throw.
        if (files != null && !files.isEmpty()) {

            if (mediaType == 'i') {
                Glide.with(context)
                        .load(files.get(position).getPath())
                        .into(mediaHolder.thumbnail);


                // Each bind creates a fresh listener for this position, replacing the one left
                // from the holder's previous row.
                mediaHolder.thumbnail.setOnClickListener(new ImageClickListener(this,position));





            } else {

                Glide.with(context)
                        .load(files.get(position).getPath())
                        .into(mediaHolder.thumbnail);


                mediaHolder.thumbnail.setOnClickListener(new VideoClickListener(this,position));


            }



            mediaHolder.shareButton.setOnClickListener(new ShareClickListener(this,position));
            // The label matches the branch SaveDeleteClickListener takes for the same mode:
            // "recent" saves a copy, and any other mode deletes.
            if(StatusCache.mode.equals("recent")) {
                mediaHolder.actionButton.setText(context.getString(R.string.save));
            } else {
                mediaHolder.actionButton.setText(context.getString(R.string.delete));
            }
            mediaHolder.actionButton.setOnClickListener(new SaveDeleteClickListener(this,position));


        }
    }


    @Override
    public int getItemCount() {
        if (files != null) {
            // an empty list still shows one item: the empty warning
            if (files.isEmpty()) {
                return 1;
            }
            return files.size();
        }
        // A null list gives no rows at all, not even the empty warning.
        return 0;
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public Button shareButton;
        public Button actionButton;

        public MediaViewHolder(CardView itemView) {
            super(itemView);

            // The same three ids are looked up in every inflated card, whichever layout was
            // chosen.
            thumbnail = itemView.findViewById(R.id.vvr);
            shareButton = itemView.findViewById(R.id.sharefilebutton);
            actionButton = itemView.findViewById(R.id.saveORdelete);
        }
    }
}
