/*
 * Drives MainActivity under Robolectric through four areas: the strip of statuses and its viewers,
 * the three buttons with their permission requests, the menu's rate and privacy items, and the
 * exit dialog on Back.
 */
package com.callarex.statusdownloader;

import static com.callarex.statusdownloader.Fixtures.assertOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.media.status.StatusStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Fixtures.reset();
    }

    private static MainActivity start() {
        // setup takes the activity through create, start and resume to a visible state, with its
        // views laid out.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void tap(RecyclerView list, String name) {
        // Finds the name's index in StatusStore.statusList and clicks that holder. The strip's
        // adapter must therefore list files in that list's order, and the item must be laid out.
        for (int i = 0; i < StatusStore.statusList.size(); i++) {
            if (StatusStore.statusList.get(i).getName().equals(name)) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
    }

    @Test
    public void stripHoldsStatusesAndOpensTheViewers() throws Exception {
        // Five files, three shown: a.jpg, b.gif and c.mp4 pass the suffix tests, d.txt matches
        // none, and E.JPG fails because the test is case-sensitive.
        Fixtures.write(Fixtures.statusFolder(), "a.jpg", "b.gif", "c.mp4", "d.txt", "E.JPG");
        MainActivity main = start();
        assertEquals(3, main.horizontalRecycler.getAdapter().getItemCount());

        tap(main.horizontalRecycler, "c.mp4");
        Intent video = assertOpened(main, VideoViewerActivity.class);
        // For videos, only the presence of the adapter extra and the ending of the path are
        // checked.
        assertNotNull(video.getStringExtra("adapter"));
        assertTrue(video.getStringExtra("path").endsWith("c.mp4"));

        tap(main.horizontalRecycler, "a.jpg");
        Intent image = assertOpened(main, ImageViewerAct.class);
        assertEquals(new File(Fixtures.statusFolder(), "a.jpg").getPath(), image.getStringExtra("path"));
        // The viewer is built from the very intent the tap started, then Glide's load is awaited
        // on the main looper.
        final ImageViewerAct viewer = Robolectric.buildActivity(ImageViewerAct.class, image).setup().get();
        Fixtures.await(() -> viewer.imageView.getDrawable() != null);
        assertNotNull(viewer.imageView.getDrawable());
    }

    @Test
    public void buttonsAskForStorageThenOpenTheirScreens() {
        int[] buttons = {R.id.recentstories, R.id.savedStories, R.id.whatsappdirect};
        // Matched by index: the recent button asks with 101 and opens RecentStoreis, the saved
        // button with 102, and the direct chat button with 103.
        int[] codes = {101, 102, 103};
        Class<?>[] screens = {RecentStoreis.class, SavedStories.class, WhatsDirect.class};
        for (int i = 0; i < 3; i++) {
            MainActivity main = start();
            shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
            main.findViewById(buttons[i]).performClick();
            assertEquals(codes[i], shadowOf(main).getLastRequestedPermission().requestCode);
            // Results are passed in by hand, because no permission dialog is answered here. A
            // denial must show the toast and keep the screen open.
            main.onRequestPermissionsResult(codes[i], Fixtures.STORAGE, Fixtures.DENIED);
            assertEquals("Please give permission to go further.", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            // Once denied, a tap asks again.
            Object asked = shadowOf(main).getLastRequestedPermission();
            shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            main.findViewById(buttons[i]).performClick();
            // assertNotSame shows the second tap made a new request, instead of leaving the
            // earlier one as the last.
            assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
            assertEquals(codes[i], shadowOf(main).getLastRequestedPermission().requestCode);
            main.onRequestPermissionsResult(codes[i], Fixtures.STORAGE, Fixtures.GRANTED);
            assertOpened(main, screens[i]);
            // A grant opens the button's screen and finishes MainActivity.
            assertTrue(main.isFinishing());
        }
        // Until this point the app held no storage permission. Once it is granted, a tap opens the
        // screen without asking.
        Fixtures.grantStorage();
        for (int i = 0; i < 3; i++) {
            MainActivity main = start();
            main.findViewById(buttons[i]).performClick();
            assertOpened(main, screens[i]);
        }
    }

    @Test
    public void menuRatesTheAppAndOpensThePrivacyPage() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.action_rateus);
        // The first rate attempt must target the market: URI for the app's package.
        assertEquals(Uri.parse("market://details?id=com.callarex.statusdownloader"), shadowOf(main).getNextStartedActivity().getData());

        // With no app for market: links, the web page opens instead.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.callarex.statusdownloader");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // checkActivities makes startActivity throw for intents that nothing resolves. The market:
        // intent now fails, and only the registered web address can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.action_rateus);
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());

        shadowOf(main).clickMenuItem(R.id.action_privacy);
        assertOpened(main, Privay.class);
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity main = start();
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to Exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dismissal that follows a dialog button click is posted to the main looper, and
        // idling runs it before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        // The negative button must start nothing and leave the activity running.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(main).getNextStartedActivity();
        // The positive button must send the user to the home screen and finish MainActivity.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }
}
