/*
 * Test helpers for the Robolectric tests. They write files under external storage, reset the app's
 * static lists and flags, grant storage permissions, check started activities, and wait on the
 * main looper.
 */
package com.callarex.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import app.media.StatusCache;
import app.media.status.StatusStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Shared test set-up: files in external storage, the app's static state, permissions.
 */
public final class Fixtures {

    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    public static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    private Fixtures() {
    }

    public static File statusFolder() {
        // The same folder that StatusCache.loadRecent scans, so files written here appear in the
        // main screen's strip.
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    /** Writes each named file, with its name as content, into the folder. */
    public static void write(File folder, String... names) throws IOException {
        folder.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // Each file holds the bytes of its own name, so none is empty.
                out.write(name.getBytes("UTF-8"));
            }
        }
    }

    /** Static state lives on from test to test in one sandbox, as it would in one process. */
    public static void reset() {
        StatusCache.mode = "recent";
        // These lists are cleared in place, keeping the objects that other code holds. statusList
        // below gets a new list instead.
        for (ArrayList<File> list : new ArrayList[]{StatusCache.recentImages, StatusCache.recentVideos,
                StatusCache.savedImages, StatusCache.savedVideos, StatusCache.mediaFiles}) {
            list.clear();
        }
        StatusStore.statusList = new ArrayList<>();
        StatusStore.contactPicked = false;
        // FileProvider keeps the storage root it first saw, and each test has a new one.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    public static void grantStorage() {
        // Grants both storage permissions to the application, so later checks in any activity see
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    public static Intent assertOpened(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns. Successive calls therefore see
        // successive starts, and checking one start twice fails.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        // Gives up quietly after ten seconds, so callers assert the condition again afterwards.
        // Each pass idles the main looper to run callbacks posted from other threads.
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
