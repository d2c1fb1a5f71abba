package app.media.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.s.z;

import app.media.StatusCache;
import app.media.adapter.MediaAdapter;

import com.callarex.statusdownloader.R;

/**
 * Video counterpart of ImageFragment. The adapters are also kept in static fields.
 */
public class VideoFragment extends Fragment{

    public TextView emptyText;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_image_fragment, container, false);
        if (StatusCache.mode.equals("recent")) {
            z.i = (RecyclerView) view.findViewById(R.id.videoImageRecyclerView);
            emptyText = (TextView) view.findViewById(R.id.textview);
            z.i.setHasFixedSize(true);

            // This is replaced below by a two-column grid, which is the manager that stays.
            LinearLayoutManager lm1 = new LinearLayoutManager(getContext());
            z.i.setLayoutManager(lm1);

            // Loads only when the cache is empty, so a filled list is reused when the view is
            // recreated.
            if (StatusCache.recentVideos.isEmpty()) {
                StatusCache.loadRecent();
            }

            // Hides the list and shows the text, but the adapter is still attached.
            if (StatusCache.recentVideos.size() == 0) {
                z.i.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }


            // 'v' is not 'i', so video layouts and video sharing are used.
            z.g = new MediaAdapter(StatusCache.recentVideos, getContext(), 'v');
            z.i.setAdapter(z.g);
            GridLayoutManager lm2 = new GridLayoutManager(getContext(), 2);
            z.i.setLayoutManager(lm2);

        } else {
            // SaveDeleteClickListener refreshes z.f and attaches it to z.k after deleting a saved
            // video, so both must be assigned here.
            z.k = (RecyclerView) view.findViewById(R.id.videoImageRecyclerView);
            emptyText = (TextView) view.findViewById(R.id.textview);
            z.k.setHasFixedSize(true);
            LinearLayoutManager lm1 = new LinearLayoutManager(getContext());
            z.k.setLayoutManager(lm1);

            if (StatusCache.savedVideos.isEmpty()) {
                StatusCache.loadSaved();
            }

            if(StatusCache.savedVideos.size() == 0){
                z.k.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }


            z.f = new MediaAdapter(StatusCache.savedVideos, getContext(), 'v');
            z.k.setAdapter(z.f);
            GridLayoutManager lm2 = new GridLayoutManager(getContext(), 2);
            z.k.setLayoutManager(lm2);

        }

        return view;
    }
}
