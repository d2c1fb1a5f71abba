/*
 * Builds the video grid for the mode in StatusCache.mode: "recent" shows StatusCache.recentVideos,
 * and any other mode shows StatusCache.savedVideos. Unlike the image grid, it stores both the
 * RecyclerView and its MediaAdapter in static StoryHelper fields. In each branch it fills the
 * cache only when its list is empty, shows the empty text instead of the grid when there are no
 * files, and lays the rows out in two columns.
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

public class VideoFragment extends Fragment{

    public TextView emptyText;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_image_fragment, container, false);
        if (StatusCache.mode.equals("recent")) {
            StoryHelper.recentVideosList = view.findViewById(R.id.videoImageRecyclerView);
            // The text is only made visible here, never hidden, so it depends on the layout's
            // default visibility.
            emptyText = view.findViewById(R.id.textview);
            StoryHelper.recentVideosList.setHasFixedSize(true);

            // This linear manager is replaced by the two-column grid manager below before any
            // layout pass, so only the grid takes effect.
            LinearLayoutManager lm1 = new LinearLayoutManager(getContext());
            StoryHelper.recentVideosList.setLayoutManager(lm1);

            // loadRecent runs only when the cache is empty, so an already loaded list is reused
            // when the fragment is recreated.
            if (StatusCache.recentVideos.isEmpty()) {
                StatusCache.loadRecent();
            }

            // The adapter is attached even when the list is hidden, and it would show one
            // empty-warning row for an empty list.
            if (StatusCache.recentVideos.size() == 0) {
                StoryHelper.recentVideosList.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }


            // 'v' is any value other than 'i', which makes the adapter inflate video cards and
            // open VideoViewerActivity on click.
            StoryHelper.recentVideosAdapter = new MediaAdapter(StatusCache.recentVideos, getContext(), 'v');
            StoryHelper.recentVideosList.setAdapter(StoryHelper.recentVideosAdapter);
            GridLayoutManager lm2 = new GridLayoutManager(getContext(), 2);
            StoryHelper.recentVideosList.setLayoutManager(lm2);

        } else {
            // SaveDeleteClickListener refreshes StoryHelper.savedVideosAdapter and attaches it to
            // StoryHelper.savedVideosList after deleting a saved video, so both must be assigned
            // here.
            StoryHelper.savedVideosList = view.findViewById(R.id.videoImageRecyclerView);
            emptyText = view.findViewById(R.id.textview);
            StoryHelper.savedVideosList.setHasFixedSize(true);
            LinearLayoutManager lm1 = new LinearLayoutManager(getContext());
            StoryHelper.savedVideosList.setLayoutManager(lm1);

            // The saved list is filled from loadSaved, the same reload SaveDeleteClickListener
            // runs after deleting a saved video.
            if (StatusCache.savedVideos.isEmpty()) {
                StatusCache.loadSaved();
            }

            if(StatusCache.savedVideos.size() == 0){
                StoryHelper.savedVideosList.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }


            // This stored adapter is the one SaveDeleteClickListener notifies after a delete,
            // while it updates files on the adapter of the clicked row.
            StoryHelper.savedVideosAdapter = new MediaAdapter(StatusCache.savedVideos, getContext(), 'v');
            StoryHelper.savedVideosList.setAdapter(StoryHelper.savedVideosAdapter);
            GridLayoutManager lm2 = new GridLayoutManager(getContext(), 2);
            StoryHelper.savedVideosList.setLayoutManager(lm2);

        }

        return view;
    }
}
