/*
 * Holds the story screens' lists and video adapters as static fields, copies a story into the
 * saved folder, and wraps Log calls.
 */
package app.media;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.media.adapter.MediaAdapter;

import c.d.b.a.e.a.b12;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The story screens' lists and adapters, the save copy, and log helpers.
 */
public class StoryHelper {

    // Lists of the recent images, recent videos, saved images and saved videos tabs.
    public static RecyclerView recentImagesList, recentVideosList, savedImagesList, savedVideosList;

    // Adapters of the saved and recent videos tabs.
    public static MediaAdapter savedVideosAdapter, recentVideosAdapter;

    /**
     * Copies the file into the saved folder under its own name, making the folder when missing.
     */
    public static void saveCopy(File file) throws IOException {
        File folder = StatusCache.savedFolder();
        // The result is not checked. If the folder still does not exist, opening the output stream
        // below throws.
        folder.mkdirs();
        // An existing file of the same name is overwritten. Try-with-resources closes both streams
        // even when the copy throws.
        try (InputStream in = new FileInputStream(file);
             OutputStream out = new FileOutputStream(new File(folder, file.getName()))) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end. Only the bytes read on each pass are written, so a last
            // chunk shorter than the buffer is copied exactly.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static void logError(String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }

    public static void logInfo(String message, String tag) {
        Log.i(tag, message);
    }

    public static void logInfo(b12 value, String tag) {
        // String.valueOf turns a null value into the text "null" instead of throwing.
        Log.i(tag, String.valueOf(value));
    }
}
