/*
 * Opens ImageViewerAct for one MediaAdapter row, passing the row's file path as "path" and its
 * index as "position". The index is fixed when the row is bound, but the file is looked up only at
 * click time.
 */
package app.media.adapter;

import android.content.Intent;
import android.view.View;

import com.callarex.statusdownloader.ImageViewerAct;

public class ImageClickListener implements View.OnClickListener {


    public final int position;

    public final MediaAdapter adapter;



    public ImageClickListener(MediaAdapter adapter,int position){
        this.adapter=adapter;

        this.position = position;
    }
    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.context,ImageViewerAct.class);
        intent.putExtra("path",adapter.files.get(position).getPath());
        intent.putExtra("position", position);
        adapter.context.startActivity(intent);

    }
}
