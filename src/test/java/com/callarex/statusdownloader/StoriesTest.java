/*
 * Writes files through Fixtures into the status folder or StatusCache's saved folder, builds
 * RecentStoreis or SavedStories, then clicks buttons in the rows of the RecyclerViews that
 * StoryHelper keeps in static fields. Those lists, like StatusCache's file lists, are static and
 * outlive each activity, so setUp resets them through Fixtures before every test. Toast checks
 * read Robolectric's latest toast, and opened screens are checked with Fixtures.assertOpened.
 */
package com.callarex.statusdownloader;

import static com.callarex.statusdownloader.Fixtures.assertOpened;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.media.StatusCache;
import app.media.StoryHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The recent and saved stories screens, their tabs and their rows' buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class StoriesTest {

    @Before
    public void setUp() {
        Fixtures.reset();
    }

    /**
     * The tests read the lists from StoryHelper rather than from the returned activity.
     */
    private static Activity recent() {
        return Robolectric.buildActivity(RecentStoreis.class).setup().get();
    }

    /**
     * Row is a child index, so it reaches only rows the RecyclerView has laid out.
     */
    private static Button button(RecyclerView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    /**
     * Resolves the app's string resource, so toast checks follow its strings file.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void recentTabsListPicturesAndVideosToSave() throws Exception {
        // a.jpg and b.gif both land in the images list and c.mp4 in the videos list, giving counts
        // 2 and 1; every recent row's button reads Save.
        Fixtures.write(Fixtures.statusFolder(), "a.jpg", "b.gif", "c.mp4");
        recent();
        assertEquals(2, StoryHelper.recentImagesList.getChildCount());
        assertEquals(1, StoryHelper.recentVideosList.getChildCount());
        for (RecyclerView list : new RecyclerView[]{StoryHelper.recentImagesList, StoryHelper.recentVideosList}) {
            for (int row = 0; row < list.getChildCount(); row++) {
                assertEquals("Save", button(list, row, R.id.saveORdelete).getText().toString());
            }
        }
    }

    @Test
    public void emptyStatusFolderShowsTheEmptyText() {
        recent();
        // With no files the images list is gone and the textview under the same parent is shown.
        assertEquals(View.GONE, StoryHelper.recentImagesList.getVisibility());
        assertEquals(View.VISIBLE, ((View) StoryHelper.recentImagesList.getParent()).findViewById(R.id.textview).getVisibility());
    }

    @Test
    public void saveCopiesTheFileIntoTheSavedFolder() throws Exception {
        Fixtures.write(Fixtures.statusFolder(), "a.jpg");
        recent();
        button(StoryHelper.recentImagesList, 0, R.id.saveORdelete).performClick();
        File saved = new File(StatusCache.savedFolder(), "a.jpg");
        // Fixtures.write fills each file with its own name, so the saved copy must hold the bytes
        // of a.jpg.
        assertArrayEquals("a.jpg".getBytes("UTF-8"), Files.readAllBytes(saved.toPath()));
        assertEquals(string(R.string.story_saved), ShadowToast.getTextOfLatestToast());

        // A plain file where the saved folder should be makes the copy fail.
        saved.delete();
        // The folder deletes only once empty, which is why the saved copy is removed first.
        StatusCache.savedFolder().delete();
        Fixtures.write(StatusCache.savedFolder().getParentFile(), "StatusDownloader");
        button(StoryHelper.recentImagesList, 0, R.id.saveORdelete).performClick();
        assertEquals(string(R.string.saving_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesSavedPicturesAndVideos() throws Exception {
        // Two files of each kind, so one delete per list leaves exactly one row.
        Fixtures.write(StatusCache.savedFolder(), "a.jpg", "b.jpg", "c.mp4", "d.mp4");
        Robolectric.buildActivity(SavedStories.class).setup();
        assertEquals("Delete", button(StoryHelper.savedImagesList, 0, R.id.saveORdelete).getText().toString());
        for (RecyclerView list : new RecyclerView[]{StoryHelper.savedImagesList, StoryHelper.savedVideosList}) {
            // Row 0 stands for the first file of the matching StatusCache list; the click must
            // remove that file and the adapter's row.
            File first = (list == StoryHelper.savedImagesList ? StatusCache.savedImages : StatusCache.savedVideos).get(0);
            button(list, 0, R.id.saveORdelete).performClick();
            assertFalse(first.exists());
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void rowsShareAndOpenTheirViewer() throws Exception {
        Fixtures.write(Fixtures.statusFolder(), "a.jpg", "c.mp4");
        Activity screen = recent();
        String[] types = {"image/*", "video/*"};
        Class<?>[] viewers = {ImageViewerAct.class, VideoViewerActivity.class};
        RecyclerView[] lists = {StoryHelper.recentImagesList, StoryHelper.recentVideosList};
        for (int i = 0; i < 2; i++) {
            button(lists[i], 0, R.id.sharefilebutton).performClick();
            // Sharing starts a chooser around an ACTION_SEND whose stream is the file's content
            // URI from the app's FileProvider authority, with read permission granted so the
            // receiving app can open it.
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(types[i], send.getType());
            File file = (i == 0 ? StatusCache.recentImages : StatusCache.recentVideos).get(0);
            assertEquals(FileProvider.getUriForFile(screen, "com.callarex.statusdownloader.fileProvider", file), send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

            // Tapping the vvr view opens the matching viewer with the file's path and position 0.
            lists[i].getChildAt(0).findViewById(R.id.vvr).performClick();
            Intent viewer = assertOpened(screen, viewers[i]);
            assertTrue(viewer.getStringExtra("path").endsWith(i == 0 ? "a.jpg" : "c.mp4"));
            assertEquals(0, viewer.getIntExtra("position", -1));
        }
    }
}
