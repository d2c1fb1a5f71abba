package app.media.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.callarex.statusdownloader.R;

import java.io.File;

public class ShareClickListener implements View.OnClickListener {


    public final int position;

    public final MediaAdapter adapter;



    public ShareClickListener(MediaAdapter adapter,int position){
        this.adapter=adapter;

        this.position = position;
    }
    @Override
    public void onClick(View v) {
        File current = adapter.files.get(position);
        Context context = adapter.context;
        char mediaType = adapter.mediaType;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        Uri uri = FileProvider.getUriForFile(context, "com.callarex.statusdownloader.fileProvider", current);
        // Without this flag the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType((mediaType == 'i') ? "image/*" : "video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(intent,context.getString(R.string.share_using)));

    }
}
