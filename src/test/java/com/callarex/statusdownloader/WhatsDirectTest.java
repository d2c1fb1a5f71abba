/*
 * Tests WhatsDirect, which turns a typed or picked phone number plus a message into a VIEW intent
 * for the messaging app's chat. setUp builds the screen and registers that app's chat activity
 * with Robolectric's package manager so the intent resolves. Picks pass through permission code
 * 142, an ACTION_PICK result and queries that ContactsStandIn answers, and the tests trace how
 * each number is cleaned before +91 is put in front.
 */
package com.callarex.statusdownloader;

import static com.callarex.statusdownloader.Fixtures.assertOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The direct chat screen, with stand-ins for the messaging app and the contacts provider.
 */
@RunWith(RobolectricTestRunner.class)
public class WhatsDirectTest {

    /** Holds contact 7 with two numbers, and contacts 8 and 9 with one each. */
    public static class ContactsStandIn extends ContentProvider {
        /**
         * A path starting /contacts answers one row whose id is the URI's last segment, named
         * Friend with a phone flag of 1. Any other URI is taken as a phone query whose numbers
         * depend on the exact selection text contact_id = N; ids other than 7 and 8 get 12 345.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                contact.addRow(new Object[]{uri.getLastPathSegment(), "Friend", "1"});
                return contact;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            if ("contact_id = 7".equals(selection)) {
                phones.addRow(new Object[]{"+12 34567 89012"});
                phones.addRow(new Object[]{"98765 43210"});
            } else {
                phones.addRow(new Object[]{"contact_id = 8".equals(selection) ? "(098) 765-43210" : "12 345"});
            }
            return phones;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Kept so a test can pause and resume the same screen.
     */
    private ActivityController<WhatsDirect> controller;
    private WhatsDirect screen;

    @Before
    public void setUp() {
        Fixtures.reset();
        controller = Robolectric.buildActivity(WhatsDirect.class).setup();
        screen = controller.get();
        // A default-category https VIEW filter on the chat activity lets Robolectric resolve the
        // screen's chat intent.
        ComponentName chat = new ComponentName("com.whatsapp", "com.whatsapp.Chat");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(chat, filter);
    }

    /**
     * getNextStartedActivity consumes the intent, so each call checks the next chat started.
     */
    private static void assertChat(Activity screen, String url) {
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals(Uri.parse(url), chat.getData());
    }

    @Test
    public void typedNumberOpensTheChat() {
        // 12345 gets +91 in front and the message is form-encoded, spaces as + and & as %26; after
        // sending, the input field is cleared.
        screen.inputField.setText("12345");
        screen.messageField.setText("hi there & you");
        screen.sendButton.performClick();
        assertChat(screen, "https://api.whatsapp.com/send?phone=+9112345&text=hi+there+%26+you");
        assertEquals("", screen.inputField.getText().toString());

        // Setting a ten-digit number starts the chat with no click, giving +919876543210 with the
        // message still in place.
        screen.inputField.setText("9876543210");
        assertChat(screen, "https://api.whatsapp.com/send?phone=+919876543210&text=hi+there+%26+you");

        // The field is empty again after that chat, so a click toasts and starts nothing.
        screen.sendButton.performClick();
        assertEquals("Enter Mobile Number To Start Charting...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void backWaysReturnToMainActivity() {
        // onBackPressed, the home menu item and a back key caught in the input field before the
        // keyboard each open MainActivity.
        screen.onBackPressed();
        assertOpened(screen, MainActivity.class);
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertOpened(screen, MainActivity.class);
        screen.inputField.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertOpened(screen, MainActivity.class);
    }

    /**
     * The contact button asks for READ_CONTACTS with code 142; a grant, 0 being
     * PERMISSION_GRANTED, starts an ACTION_PICK for result, answered with a contact URI ending in
     * the given id.
     */
    private void pick(String contact) {
        screen.contactButton.performClick();
        assertEquals(142, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(142, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contact)));
    }

    @Test
    public void pickedContactFillsItsFirstNumber() {
        // Contact 7's numbers +12 34567 89012 and 98765 43210 lose spaces and signs and keep their
        // last ten digits, 3456789012 and 9876543210; both are toasted, and the first gives
        // phone=+913456789012 with empty text.
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        pick("7");
        assertTrue(ShadowToast.showedToast("3456789012"));
        assertTrue(ShadowToast.showedToast("9876543210"));
        assertChat(screen, "https://api.whatsapp.com/send?phone=+913456789012&text=");

        // -1 is PERMISSION_DENIED: the screen toasts and finishes.
        screen.onRequestPermissionsResult(142, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{-1});
        assertEquals("Please give Permission", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pickedNumberIsCleanedAndKeptOnResume() {
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        pick("8");
        // (098) 765-43210 leaves the digits 09876543210, trimmed to the last ten, 9876543210.
        assertChat(screen, "https://api.whatsapp.com/send?phone=+919876543210&text=");

        // Contact 9's pick lands while paused; its number 12345, under ten digits and kept whole,
        // must survive the resume.
        controller.pause();
        pick("9");
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("12345", screen.inputField.getText().toString());
    }
}
