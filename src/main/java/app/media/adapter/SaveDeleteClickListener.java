/*
 * Handles a row's action button. In "recent" mode it copies the file with StoryHelper.saveCopy and
 * shows a toast for success or for an IOException. In any other mode it deletes the saved file at
 * this position, reloads StatusCache's saved lists and refreshes the saved image or video list
 * view.
 */
package app.media.adapter;

import android.view.View;
import android.widget.Toast;

import app.media.StatusCache;
import app.media.StoryHelper;

import com.callarex.statusdownloader.R;

import java.io.IOException;

public class SaveDeleteClickListener implements View.OnClickListener {


    public final int position;

    public final MediaAdapter adapter;



    public SaveDeleteClickListener(MediaAdapter adapter,int position){
        this.adapter=adapter;

        this.position = position;
    }
    @Override
    public void onClick(View v) {

        // The mode is read again at click time rather than when the row was bound.
        if(StatusCache.mode.equals("recent")) {
            try {
                StoryHelper.saveCopy(adapter.files.get(position));
                Toast.makeText(adapter.context, adapter.context.getString(R.string.story_saved), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.saving_failed), Toast.LENGTH_SHORT).show();
            }
        }else {
            if (adapter.mediaType == 'i'){
                (StatusCache.savedImages.get(position)).delete();
                StatusCache.loadSaved();
                // The adapter is pointed at the list as it stands after loadSaved, before
                // notifying, so the rows drop the deleted file.
                adapter.files = StatusCache.savedImages;
                adapter.notifyDataSetChanged();
                StoryHelper.savedImagesList.setAdapter(adapter);
            } else {
                (StatusCache.savedVideos.get(position)).delete();
                StatusCache.loadSaved();
                adapter.files = StatusCache.savedVideos;
                // StoryHelper.savedVideosAdapter and StoryHelper.savedVideosList are assigned in
                // VideoFragment's saved branch, so that view must be created first.
                StoryHelper.savedVideosAdapter.notifyDataSetChanged();
                StoryHelper.savedVideosList.setAdapter(StoryHelper.savedVideosAdapter);
            }
        }

    }
}
