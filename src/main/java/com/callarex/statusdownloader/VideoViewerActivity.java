/*
 * Picks one shared list of video files in onCreate and starts playback at the index passed in the
 * intent. The media controller's previous and next buttons walk that list with wrap-around. Three
 * layout controls, mirrored by menu items, act on path: one sends the video to a single fixed
 * target package, one shares it to any app together with a text line, and one either copies it
 * through StoryHelper.saveCopy or deletes it and reloads StatusCache's saved list. The
 * adapter-extra and StatusCache.mode test is repeated in the click handlers, the menu handler and
 * two 500 ms delayed icon updates, so all of them must change together.
 */
package com.callarex.statusdownloader;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;
import app.media.StatusCache;
import app.media.StoryHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Full-screen player for one status video. The list it walks and whether the action button saves
 * or deletes depend on the "adapter" extra and on StatusCache.mode.
 */
public class VideoViewerActivity extends AppCompatActivity {

    /**
     * Index into mediaFiles of the video playing. It starts at the intent's position extra, and
     * the prev/next listeners wrap it so it stays within 0 to size-1.
     */
    public int position;
    public VideoView videoView;
    public MediaController mediaController;
    public LinearLayout shareLayout, saveLayout, restatusLayout;
    /**
     * Static, so every instance of this activity shares one reference; opening a second viewer
     * replaces the list the first one walks.
     */
    public static ArrayList<File> mediaFiles;
    /**
     * Icon and label of the save control, set 500 ms after onCreate to either a download look or a
     * delete look.
     */
    public ImageView changeImage;
    public TextView changeText;
    public AdView adView;
    /**
     * path is set from the intent, and the prev/next listeners move it with position, so share,
     * save and delete all act on the video playing.
     */
    public String path, adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewer);
        adView = findViewById(R.id.adView);

        // A default request for the banner; nothing below waits on the ad loading.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolimageviewer);
        setSupportActionBar(toolbar);
        shareLayout = findViewById(R.id.sahareimage);
        saveLayout = findViewById(R.id.savee);
        restatusLayout = findViewById(R.id.restatus);
        changeImage = findViewById(R.id.changeimage);
        changeText = findViewById(R.id.changetext);

        // A NullPointerException anywhere in this block, such as one from absent extras or a null
        // StatusCache list, is caught below and only shows an error toast. The click handlers
        // after the block are still wired.
        try {
            adapter = getIntent().getStringExtra("adapter");
            // Java assertions are normally disabled on Android, so this line does not stop a null
            // extras bundle; the getString call on the next line would throw instead and land in
            // the catch.
            assert getIntent().getExtras() != null;
            path = getIntent().getExtras().getString("path");
            position = getIntent().getExtras().getInt("position");

            // Any non-null adapter extra, whatever its text, selects StatusCache.mediaFiles.
            // Without it, mode "recent" picks recentVideos and every other mode picks savedVideos.
            if (adapter != null) {
                mediaFiles = StatusCache.mediaFiles;
            } else
                mediaFiles = StatusCache.mode.equals("recent") ? StatusCache.recentVideos : StatusCache.savedVideos;

            videoView = findViewById(R.id.videoView);
            // Playback uses the list entry at position, not the path extra; path only feeds the
            // share, save and delete actions until the user steps to another video.
            videoView.setVideoPath(mediaFiles.get(position).getPath());
            // The false argument hides the fast-forward and rewind buttons; the previous and next
            // buttons appear once their listeners are set below.
            mediaController = new MediaController(this, false);

            videoView.setMediaController(mediaController);
            videoView.setFitsSystemWindows(true);
            // A timeout of 0 keeps the controller on screen until hide is called, instead of
            // letting it vanish after the default delay.
            mediaController.show(0);
            mediaController.setVisibility(View.VISIBLE);
            mediaController.setAnchorView(videoView);
            videoView.start();
            // The first listener is next and the second is previous. With 3 videos, next from
            // index 2 goes to 0, and previous from index 0 goes to 2.
            mediaController.setPrevNextListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At the last index, wrap to 0; otherwise the pre-increment moves position
                    // before the entry is read, so the new index is played.
                    if (mediaFiles.size() - 1 == position) {
                        position = 0;
                        videoView.setVideoPath(mediaFiles.get(position).getPath());
                    } else {
                        videoView.setVideoPath(mediaFiles.get(++position).getPath());

                    }
                    // Read after both branches, so the wrap case and the step case each take the
                    // new index.
                    path = mediaFiles.get(position).getPath();
                    videoView.start();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At index 0, jump to the last entry; otherwise step back one.
                    if (position == 0) {

                        position = mediaFiles.size() - 1;
                        videoView.setVideoPath(mediaFiles.get(position).getPath());
                    } else {
                        position--;
                        videoView.setVideoPath(mediaFiles.get(position).getPath());
                    }
                    path = mediaFiles.get(position).getPath();

                    videoView.start();
                }
            });

        } catch (NullPointerException e) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
        // After 500 ms, show a download icon when there is an adapter extra or the mode is
        // "recent", and a delete icon with a "Delete" label otherwise. The save click handler
        // below branches on the same test.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    changeImage.setImageResource(R.drawable.ic_file_download_black_24dp);
                } else if (!StatusCache.mode.equals("recent")) {
                    changeImage.setImageResource(R.drawable.ic_delete_black_24dp);
                    changeText.setText("Delete");
                } else {
                    changeImage.setImageResource(R.drawable.ic_file_download_black_24dp);

                }
            }
        }, 500);

        // Sends the current video with ACTION_SEND restricted to one package, so the chooser lists
        // only that package's activities that accept video.
        restatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.pause();
                String TYPE = "video/*";

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType(TYPE);

                File fileToShare = new File(path);

                // This file URI is the stream on every version; from API 24 it is replaced below
                // by a content URI.
                Uri fileUri = Uri.fromFile(fileToShare);
                String PACKAGE = "com.whatsapp";
                shareIntent.setPackage(PACKAGE);
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                // Apps targeting API 24 or higher get FileUriExposedException when a file URI
                // leaves the app in an intent, so from that version the stream becomes a
                // FileProvider content URI that the receiver can read through the grant flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // setFlags replaces every earlier flag with just the read grant.
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority must match a provider declared for this app, or getUriForFile
                    // throws IllegalArgumentException, which the try below does not cover.
                    Uri contentUri = FileProvider.getUriForFile(VideoViewerActivity.this, "com.callarex.statusdownloader.fileProvider", new File(path));
                    shareIntent.setDataAndType(contentUri, TYPE);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                } else {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                }
                // Any failure to start the chooser is only printed.
                try {
                    startActivity(Intent.createChooser(shareIntent
                            , "Select"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Saves or deletes the current video, following the same three-way test as the delayed
        // icon update.
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.pause();
                Toast toast;
                // In both save branches the toast is built on success and shown once at the end.
                // Each failure shows its own toast and returns, so the end is reached only with
                // the toast assigned.
                if (adapter != null) {
                    try {
                        StoryHelper.saveCopy(new File(path));
                        toast = Toast.makeText(VideoViewerActivity.this, getString(R.string.saved_sucess), Toast.LENGTH_LONG);
                    } catch (IOException e) {
                        Toast.makeText(VideoViewerActivity.this, getString(R.string.saving_failed), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    if (!StatusCache.mode.equals("recent")) {
                        try {
                            // File.delete reports failure by returning false rather than throwing,
                            // so a false result is turned into an IOException to reach the error
                            // toast.
                            if (!new File(path).delete()) throw new IOException(path);

                            // The saved list is reloaded so it no longer holds the deleted file;
                            // then this viewer closes and SavedStories opens.
                            StatusCache.loadSaved();
                            Toast.makeText(VideoViewerActivity.this, "Image Deleted", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(VideoViewerActivity.this, SavedStories.class);
                            finish();
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(VideoViewerActivity.this, "Error to Delete", Toast.LENGTH_SHORT).show();
                        }
                        // The delete branch shows its own toasts and assigns none to toast, so it
                        // must return before toast.show.
                        return;
                    } else {

                        try {
                            StoryHelper.saveCopy(new File(path));
                            toast = Toast.makeText(VideoViewerActivity.this, getString(R.string.saved_sucess), Toast.LENGTH_LONG);
                        } catch (IOException e) {
                            Toast.makeText(VideoViewerActivity.this, getString(R.string.saving_failed), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                toast.show();


            }
        });

        // Shares the current video together with a text line ending in a store link built from
        // this app's package name. No target package is set, so any app that accepts video can
        // appear.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.pause();
                String appPackageName = getPackageName();
                String shareBody = getResources().getString(R.string.share) + " https://play.google.com/store/apps/details?id=" + appPackageName;
                String TYPE = "video/*";
                Uri fileUri = Uri.fromFile(new File(path));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                shareIntent.setType(TYPE);
                // The read grant is added before the version check, and the N branch then resets
                // the flags to that same grant.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(VideoViewerActivity.this, "com.callarex.statusdownloader.fileProvider", new File(path));
                    shareIntent.setDataAndType(contentUri, TYPE);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                } else {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                }
                try {
                    startActivity(Intent.createChooser(shareIntent
                            , "Select"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The menu items repeat the button actions. Stories matches restatus, share matches share, and
     * save matches save-or-delete. The menu delete finishes this screen and opens MainActivity,
     * while the button opens SavedStories.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_stories) {
            videoView.pause();
            String TYPE = "video/*";

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(TYPE);

            File fileToShare = new File(path);

            Uri fileUri = Uri.fromFile(fileToShare);
            String PACKAGE = "com.whatsapp";
            shareIntent.setPackage(PACKAGE);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(VideoViewerActivity.this, "com.callarex.statusdownloader.fileProvider", new File(path));
                shareIntent.setDataAndType(contentUri, TYPE);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            } else {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            }
            try {
                startActivity(Intent.createChooser(shareIntent
                        , "Select"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (item.getItemId() == R.id.action_share) {
            videoView.pause();
            String TYPE = "video/*";
            Uri fileUri = Uri.fromFile(new File(path));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.setType(TYPE);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(VideoViewerActivity.this, "com.callarex.statusdownloader.fileProvider", new File(path));
                shareIntent.setDataAndType(contentUri, TYPE);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            } else {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            }
            try {
                startActivity(Intent.createChooser(shareIntent
                        , "Select"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (item.getItemId() == R.id.action_save) {
            // Same flow as the save button: the success toast is shown at the end, and failures
            // return early with their own toast.
            Toast toast;
            if (adapter != null) {
                try {
                    StoryHelper.saveCopy(new File(path));
                    toast = Toast.makeText(VideoViewerActivity.this, getString(R.string.saved_sucess), Toast.LENGTH_LONG);
                } catch (IOException e) {
                    Toast.makeText(VideoViewerActivity.this, getString(R.string.saving_failed), Toast.LENGTH_SHORT).show();
                    return super.onOptionsItemSelected(item);
                }
            } else {
                if (!StatusCache.mode.equals("recent")) {
                    try {
                        if (!new File(path).delete()) throw new IOException(path);

                        StatusCache.loadSaved();
                        Toast.makeText(VideoViewerActivity.this, "Video Deleted", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(VideoViewerActivity.this, MainActivity.class);

                        finish();
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(VideoViewerActivity.this, "Error to Delete", Toast.LENGTH_SHORT).show();
                    }
                    // The delete branch returns here on success and on failure alike, since toast
                    // was never assigned in it.
                    return super.onOptionsItemSelected(item);
                } else {

                    try {
                        StoryHelper.saveCopy(new File(path));

                        toast = Toast.makeText(VideoViewerActivity.this, getString(R.string.saved_sucess), Toast.LENGTH_LONG);
                    } catch (IOException e) {
                        Toast.makeText(VideoViewerActivity.this, getString(R.string.saving_failed), Toast.LENGTH_SHORT).show();
                        return super.onOptionsItemSelected(item);
                    }
                }
            }


            toast.show();


        }

        // Checked apart from the chain above, so only the home item reaches this; it pauses and
        // finishes the screen.
        if (item.getItemId() == android.R.id.home) {
            videoView.pause();
            finish();
        }
        return super.onOptionsItemSelected(item);


    }


    /**
     * Pauses playback and finishes without calling super; finish alone closes the screen.
     */
    @Override
    public void onBackPressed() {
        videoView.pause();

        finish();
    }

    /**
     * The menu is final so the delayed runnable can reach it; after 500 ms the save item's icon
     * follows the same adapter and mode test as the button. Returning true shows the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item_save, menu);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    menu.findItem(R.id.action_save).setIcon(R.drawable.ic_file_download_black_24dp);
                } else if (!StatusCache.mode.equals("recent")) {
                    menu.findItem(R.id.action_save).setIcon(R.drawable.ic_delete_black_24dp);
                } else {
                    menu.findItem(R.id.action_save).setIcon(R.drawable.ic_file_download_black_24dp);

                }
            }
        }, 500);
        return true;

    }
}
