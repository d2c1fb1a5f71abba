/*
 * Runs Splash through each startup path: storage permission granted or not, an active network or
 * none, and both answers to its permission requests. launch() builds whatever activity the
 * launcher intent names, so every test also proves Splash is the launcher. Without a network
 * Splash counts ticks in noNetworkTicks, and awaitTicks waits for that count on the wall clock,
 * draining the main looper between sleeps.
 */
package com.callarex.statusdownloader;

import static com.callarex.statusdownloader.Fixtures.assertOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The launch screen, started as Android's launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The cast to Splash fails the test if the manifest's launcher activity changes; setup() takes
     * the activity through create, start and resume.
     */
    @SuppressWarnings("unchecked")
    private Splash launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return (Splash) Robolectric.buildActivity(type, launcher).setup().get();
    }

    /**
     * A null active network is the state the no-network tests below start from.
     */
    private void noNetwork() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    // Runs the main looper until the Splash's timer has ticked the given number of times.
    private static void awaitTicks(Splash splash, int ticks) throws InterruptedException {
        // The wait is capped at ten seconds, after which the exact-count assertEquals fails
        // instead of the test hanging; it also fails if more ticks than asked have passed.
        long deadline = System.currentTimeMillis() + 10000;
        while (splash.noNetworkTicks < ticks && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ticks, splash.noNetworkTicks);
    }

    @Test
    public void launcherStartEndsOnMainActivity() throws Exception {
        Fixtures.grantStorage();
        Splash splash = launch();
        // With storage granted and Robolectric's default connected network, one idle of the main
        // looper lets Splash move on, and grantedTimer must be null by then.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(splash.grantedTimer);
        assertTrue(splash.isFinishing());
        Intent next = assertOpened(splash, MainActivity.class);
        // Building MainActivity from the exact intent Splash sent proves the hand-off can open the
        // main screen with its recentstories view.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.recentstories));
    }

    @Test
    public void connectedWithoutPermissionAsksWithCode99() throws Exception {
        Splash splash = launch();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(splash.deniedTimer);
        assertEquals(99, shadowOf(splash).getLastRequestedPermission().requestCode);
        // A grant answer to code 99 opens MainActivity; the same Splash then gets a denial, which
        // must toast and finish it.
        splash.onRequestPermissionsResult(99, Fixtures.STORAGE, Fixtures.GRANTED);
        assertOpened(splash, MainActivity.class);

        splash.onRequestPermissionsResult(99, Fixtures.STORAGE, Fixtures.DENIED);
        assertEquals("Please give permission to get statuses.", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adFailureAfterADenialAsksAgain() throws Exception {
        // A true rationale flag makes the permission look denied once before; InterstitialAd here
        // always reports a failed load, and that path must still ask with code 99.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Splash splash = launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(99, shadowOf(splash).getLastRequestedPermission().requestCode);
    }

    @Test
    public void noNetworkWithPermissionOpensMainAtThirdTick() throws Exception {
        noNetwork();
        Fixtures.grantStorage();
        Splash splash = launch();
        // No interstitial is made without a network; at two ticks nothing has opened, at three
        // MainActivity opens and noNetworkTimer is cleared.
        assertNull(splash.interstitialAd);
        awaitTicks(splash, 2);
        assertNull(shadowOf(splash).getNextStartedActivity());

        awaitTicks(splash, 3);
        assertNull(splash.noNetworkTimer);
        assertOpened(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noNetworkWithoutPermissionAsksWithCode98() throws Exception {
        noNetwork();
        Splash splash = launch();
        awaitTicks(splash, 3);
        // At tick three the missing permission is asked with code 98; after a grant Splash stays
        // up and opens MainActivity at tick four.
        assertEquals(98, shadowOf(splash).getLastRequestedPermission().requestCode);

        Fixtures.grantStorage();
        splash.onRequestPermissionsResult(98, Fixtures.STORAGE, Fixtures.GRANTED);
        assertFalse(splash.isFinishing());
        awaitTicks(splash, 4);
        assertOpened(splash, MainActivity.class);
    }

    @Test
    public void noNetworkDenialClosesTheSplash() throws Exception {
        noNetwork();
        Splash splash = launch();
        awaitTicks(splash, 3);
        // A denial finishes Splash, yet the timer still reaches a fourth tick, after which
        // noNetworkTimer must be null.
        splash.onRequestPermissionsResult(98, Fixtures.STORAGE, Fixtures.DENIED);
        assertTrue(splash.isFinishing());
        awaitTicks(splash, 4);
        assertNull(splash.noNetworkTimer);
    }
}
