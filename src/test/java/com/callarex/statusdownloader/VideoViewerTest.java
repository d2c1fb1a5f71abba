/*
 * Builds VideoViewerActivity from an intent shaped as a video row or the main strip sends it: a
 * path, a position into a file list and, for the strip, an adapter extra of status. The tests set
 * StatusCache's static lists and mode first, since the viewer's list and its save or delete button
 * depend on them. Next and previous are driven through the MediaController's private listeners,
 * and what plays is read from Robolectric's VideoView shadow.
 */
package com.callarex.statusdownloader;

import static com.callarex.statusdownloader.Fixtures.assertOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import app.media.StatusCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The video viewer, opened as a video row or the main strip opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoViewerTest {

    @Before
    public void setUp() {
        Fixtures.reset();
    }

    /**
     * adapter is put only when given, so null sends no such extra at all; the half-second idle
     * runs work the viewer posts while starting.
     */
    private static VideoViewerActivity open(ArrayList<File> list, int position, String adapter) {
        Intent intent = new Intent().putExtra("path", list.get(position).getPath()).putExtra("position", position);
        if (adapter != null) {
            intent.putExtra("adapter", adapter);
        }
        VideoViewerActivity viewer = Robolectric.buildActivity(VideoViewerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return viewer;
    }

    /**
     * Reads the path last handed to the VideoView from its shadow, so nothing really plays.
     */
    private static String playing(VideoViewerActivity viewer) {
        return shadowOf(viewer.videoView).getVideoPath();
    }

    /**
     * The resource changeImage's drawable was made from, telling the download icon from the delete
     * one.
     */
    private static int icon(VideoViewerActivity viewer) {
        return shadowOf(viewer.changeImage.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void recentVideoPlaysWrapsAndSaves() throws Exception {
        // Three videos opened at position 2, so stepping forward wraps to 0 and back wraps to 2.
        Fixtures.write(Fixtures.statusFolder(), "a.mp4", "b.mp4", "c.mp4");
        StatusCache.loadRecent();
        ArrayList<File> videos = StatusCache.recentVideos;
        VideoViewerActivity viewer = open(videos, 2, null);
        assertEquals(videos.get(2).getPath(), playing(viewer));
        assertEquals(R.drawable.ic_file_download_black_24dp, icon(viewer));

        // mNextListener and mPrevListener are the MediaController's private listeners for its next
        // and previous buttons, read by reflection so the test can call them directly.
        View.OnClickListener next = ReflectionHelpers.getField(viewer.mediaController, "mNextListener");
        View.OnClickListener previous = ReflectionHelpers.getField(viewer.mediaController, "mPrevListener");
        next.onClick(null);
        assertEquals(videos.get(0).getPath(), playing(viewer));
        previous.onClick(null);
        assertEquals(videos.get(2).getPath(), playing(viewer));

        // Saving copies the playing video into the saved folder under its own name and toasts
        // saved_sucess.
        viewer.saveLayout.performClick();
        assertTrue(new File(StatusCache.savedFolder(), videos.get(2).getName()).exists());
        assertEquals(viewer.getString(R.string.saved_sucess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedVideoIsDeletedByButtonAndMenu() throws Exception {
        Fixtures.write(StatusCache.savedFolder(), "a.mp4", "b.mp4");
        // Saved mode over the saved list turns the button into Delete with the delete icon.
        StatusCache.mode = "saved";
        StatusCache.loadSaved();
        File first = StatusCache.savedVideos.get(0), second = StatusCache.savedVideos.get(1);
        VideoViewerActivity viewer = open(StatusCache.savedVideos, 0, null);
        assertEquals("Delete", viewer.changeText.getText().toString());
        assertEquals(R.drawable.ic_delete_black_24dp, icon(viewer));

        // The button deletes the video playing after a step to the next one.
        ((View.OnClickListener) ReflectionHelpers.getField(viewer.mediaController, "mNextListener")).onClick(null);
        // After next, position 1 plays, so the click deletes second, keeps first, drops second
        // from savedVideos, opens SavedStories and finishes the viewer.
        viewer.saveLayout.performClick();
        assertFalse(second.exists());
        assertTrue(first.exists());
        assertFalse(StatusCache.savedVideos.contains(second));
        assertOpened(viewer, SavedStories.class);
        assertTrue(viewer.isFinishing());

        // Reopened at position 0, now first, the action_save menu item deletes it as well but goes
        // to MainActivity instead.
        viewer = open(StatusCache.savedVideos, 0, null);
        shadowOf(viewer).clickMenuItem(R.id.action_save);
        assertFalse(first.exists());
        assertOpened(viewer, MainActivity.class);
    }

    @Test
    public void stripVideoWalksTheStripAndSaves() throws Exception {
        Fixtures.write(Fixtures.statusFolder(), "s.mp4", "t.mp4");
        // Mode is saved here, yet with the status adapter extra the icon stays the download one.
        StatusCache.mode = "saved";
        StatusCache.loadRecent();
        // mediaFiles gets the status videos, so position 1 is the second entry of recentVideos.
        StatusCache.mediaFiles.addAll(StatusCache.recentVideos);
        VideoViewerActivity viewer = open(StatusCache.mediaFiles, 1, "status");
        // The viewer's static mediaFiles must equal StatusCache's list.
        assertEquals(StatusCache.mediaFiles, VideoViewerActivity.mediaFiles);
        assertEquals(R.drawable.ic_file_download_black_24dp, icon(viewer));

        viewer.saveLayout.performClick();
        assertTrue(new File(StatusCache.savedFolder(), StatusCache.mediaFiles.get(1).getName()).exists());
        // Saving copies and leaves the status file in place.
        assertTrue(StatusCache.mediaFiles.get(1).exists());
    }

    @Test
    public void restatusAndShareSendTheFile() throws Exception {
        Fixtures.write(Fixtures.statusFolder(), "a.mp4");
        StatusCache.loadRecent();
        VideoViewerActivity viewer = open(StatusCache.recentVideos, 0, null);
        Uri uri = FileProvider.getUriForFile(viewer, "com.callarex.statusdownloader.fileProvider", StatusCache.recentVideos.get(0));
        // Round 0 uses the layouts and round 1 the menu items; both must send the same URI from
        // the app's FileProvider authority.
        for (int round = 0; round < 2; round++) {
            if (round == 0) {
                viewer.restatusLayout.performClick();
            } else {
                shadowOf(viewer).clickMenuItem(R.id.action_stories);
            }
            // Each action starts a chooser whose EXTRA_INTENT is the send; restatus aims at the
            // messaging app's package and puts the URI in both data and EXTRA_STREAM.
            Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("com.whatsapp", send.getPackage());
            assertEquals(uri, send.getData());
            assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

            if (round == 0) {
                viewer.shareLayout.performClick();
            } else {
                shadowOf(viewer).clickMenuItem(R.id.action_share);
            }
            send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(uri, send.getData());
            assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // One more share checks that the text extra carries a link to the app's store listing.
        viewer.shareLayout.performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.callarex.statusdownloader"));
    }

    @Test
    public void noExtrasShowsTheErrorAndStaysUp() {
        // Built with no extras, the viewer toasts the error string and stays open rather than
        // finishing.
        VideoViewerActivity viewer = Robolectric.buildActivity(VideoViewerActivity.class).setup().get();
        assertEquals(viewer.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(viewer.isFinishing());
    }
}
