package com.callarex.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    private final Application app = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    private Splash launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return (Splash) Robolectric.buildActivity(type, launcher).setup().get();
    }

    private void noNetwork() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    // Runs the main looper until the Splash's timer has ticked the given number of times.
    private static void awaitTicks(Splash splash, int ticks) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (splash.noNetworkTicks < ticks && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ticks, splash.noNetworkTicks);
    }

    private static void assertOpened(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launcherStartEndsOnMainActivity() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Splash splash = launch();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(splash.grantedTimer);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.recentstories));
    }

    @Test
    public void connectedWithoutPermissionAsksWithCode99() throws Exception {
        Splash splash = launch();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(splash.deniedTimer);
        assertEquals(99, shadowOf(splash).getLastRequestedPermission().requestCode);
        splash.onRequestPermissionsResult(99, STORAGE, GRANTED);
        assertOpened(splash, MainActivity.class);

        splash.onRequestPermissionsResult(99, STORAGE, DENIED);
        assertEquals("Please give permission to get statuses.", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noNetworkWithPermissionOpensMainAtThirdTick() throws Exception {
        noNetwork();
        shadowOf(app).grantPermissions(STORAGE);
        Splash splash = launch();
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
        assertEquals(98, shadowOf(splash).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(STORAGE);
        splash.onRequestPermissionsResult(98, STORAGE, GRANTED);
        assertTrue(!splash.isFinishing());
        awaitTicks(splash, 4);
        assertOpened(splash, MainActivity.class);
    }

    @Test
    public void noNetworkDenialClosesTheSplash() throws Exception {
        noNetwork();
        Splash splash = launch();
        awaitTicks(splash, 3);
        splash.onRequestPermissionsResult(98, STORAGE, DENIED);
        assertTrue(splash.isFinishing());
        awaitTicks(splash, 4);
        assertNull(splash.noNetworkTimer);
    }
}
