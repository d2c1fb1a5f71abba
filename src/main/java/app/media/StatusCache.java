/*
 * Scans two storage folders into static image and video lists, sorting each file by the ending of
 * its name. loadRecent and loadSaved each refill only their own pair of lists, in place.
 */
package app.media;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Shared static state of the story screens. The lists are cleared and refilled in place, because
 * adapters, fragments and the video viewer hold these very lists.
 */
public class StatusCache {

    /**
     * "recent" while the recent stories are shown, "saved" for the saved ones.
     */
    public static String mode = "recent";

    public static ArrayList<File> recentImages = new ArrayList<>();
    public static ArrayList<File> recentVideos = new ArrayList<>();
    public static ArrayList<File> savedImages = new ArrayList<>();
    public static ArrayList<File> savedVideos = new ArrayList<>();
    /**
     * The main screen's strip, filled by MainActivity.
     */
    public static ArrayList<File> mediaFiles = new ArrayList<>();

    /**
     * The folder that saved stories are copied into.
     */
    public static File savedFolder() {
        // A new File is made on each call, so the path follows the current external storage root.
        // StoryHelper.saveCopy writes into this same folder, and loadSaved reads it.
        return new File(Environment.getExternalStorageDirectory(), "StatusDownloader");
    }

    public static void loadRecent() {
        load(new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses"), recentImages, recentVideos);
    }

    public static void loadSaved() {
        load(savedFolder(), savedImages, savedVideos);
    }

    // Names are tested case-sensitively, as MainActivity does. A missing folder leaves both lists
    // empty.
    private static void load(File directory, ArrayList<File> images, ArrayList<File> videos) {
        // Clearing first makes a second load replace the entries instead of appending to them,
        // while the list objects stay the same for whatever holds them.
        images.clear();
        videos.clear();
        File[] fList = directory.listFiles();
        // listFiles gives null when the path is missing or is not a folder. The entries come back
        // in no set order.
        if (fList == null) {
            return;
        }
        for (File file : fList) {
            // Example: a.jpg and b.gif become images, c.mp4 becomes a video, and d.txt is skipped.
            if (file.getName().endsWith(".jpg") || file.getName().endsWith(".gif")) {
                images.add(file);
            } else if (file.getName().endsWith(".mp4")) {
                videos.add(file);
            }
        }
    }
}
