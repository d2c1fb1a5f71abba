/*
 * Builds the image grid for the mode in StatusCache.mode: "recent" shows StatusCache.recentImages,
 * and any other mode shows StatusCache.savedImages. In both branches it stores the RecyclerView in
 * a static StoryHelper field, loads the cache only when its list is empty, and swaps the grid for
 * the empty text when there is nothing to show. It then attaches an image-mode MediaAdapter with a
 * two-column grid.
 */
package app.media.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.media.StatusCache;
import app.media.StoryHelper;
import app.media.adapter.MediaAdapter;

import com.callarex.statusdownloader.R;

public class ImageFragment extends Fragment {

    public TextView emptyText;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_image_fragment, container, false);

        if(StatusCache.mode.equals("recent")) {

                StoryHelper.recentImagesList = view.findViewById(R.id.videoImageRecyclerView);
                // The text is only ever made visible by this method, never hidden, so it depends
                // on the layout's default visibility.
                emptyText = view.findViewById(R.id.textview);
                StoryHelper.recentImagesList.setHasFixedSize(true);
                // This linear manager is replaced by the two-column grid manager a few lines
                // below, so the grid is what is laid out.
                LinearLayoutManager lm1 = new LinearLayoutManager(getContext());
                StoryHelper.recentImagesList.setLayoutManager(lm1);

                // Loading only when the list is empty keeps an already filled cache when the
                // fragment is recreated.
                if (StatusCache.recentImages.isEmpty()) {
                    StatusCache.loadRecent();
                }

                // The adapter is still attached when the list is hidden, so making the list
                // visible again would show its single empty-warning row.
                if (StatusCache.recentImages.size() == 0) {
                    StoryHelper.recentImagesList.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }


                // The adapter holds the StatusCache.recentImages list itself, so changes to that
                // list show up after a notify on this adapter.
                MediaAdapter adapter = new MediaAdapter(StatusCache.recentImages, getContext(), 'i');
                StoryHelper.recentImagesList.setAdapter(adapter);
                GridLayoutManager lm2 = new GridLayoutManager(getContext(), 2);
                StoryHelper.recentImagesList.setLayoutManager(lm2);

        } else  {

            // SaveDeleteClickListener sets the adapter on StoryHelper.savedImagesList again after a
            // delete, so it must be assigned here.
            StoryHelper.savedImagesList = view.findViewById(R.id.videoImageRecyclerView);
            emptyText = view.findViewById(R.id.textview);
            StoryHelper.savedImagesList.setHasFixedSize(true);
            LinearLayoutManager lm1 = new LinearLayoutManager(getContext());
            StoryHelper.savedImagesList.setLayoutManager(lm1);

            // The saved branch follows the recent one but loads with loadSaved, the same reload
            // SaveDeleteClickListener runs after a delete.
            if (StatusCache.savedImages.isEmpty()) {
                StatusCache.loadSaved();
            }

            if (StatusCache.savedImages.size() == 0) {
                StoryHelper.savedImagesList.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }


            // This adapter becomes the one SaveDeleteClickListener later repoints at the reloaded
            // savedImages and sets on the list again.
            MediaAdapter adapter = new MediaAdapter(StatusCache.savedImages, getContext(), 'i');
            StoryHelper.savedImagesList.setAdapter(adapter);
            GridLayoutManager lm2 = new GridLayoutManager(getContext(), 2);
            StoryHelper.savedImagesList.setLayoutManager(lm2);
            adapter.notifyDataSetChanged();
        }


        return view;
    }
}
