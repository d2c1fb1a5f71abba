/*
 * Launch screen that chooses one of three paths in onCreate from the network state and the
 * write-storage permission. Offline, it only starts a one-second NoNetworkTimerTask. Online
 * without permission, it starts a DeniedTimerTask and loads an interstitial whose listener either
 * requests storage permission with code 99 or opens MainActivity. Online with permission, it
 * starts a GrantedTimerTask and opens MainActivity if the interstitial fails to load. Each timer
 * task is handed this activity, and the matching tick counter and Handler are public fields reset
 * or created just before that timer starts.
 */
package com.callarex.statusdownloader;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.media.status.DeniedTimerTask;
import app.media.status.GrantedTimerTask;
import app.media.status.NetworkChecker;
import app.media.status.NoNetworkTimerTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;

public class Splash  extends Activity {

    public InterstitialAd interstitialAd;
    public NetworkChecker networkChecker;
    /**
     * Only the timer for the path taken in onCreate is created; the other two stay null.
     */
    public Timer noNetworkTimer, grantedTimer, deniedTimer;
    /**
     * One tick counter per timer path, each reset to 0 before its timer is scheduled.
     */
    public int noNetworkTicks = 0, grantedTicks = 0, deniedTicks = 0;
    /**
     * Each Handler is created in onCreate on the main thread, so it is bound to the main looper
     * while the Timer threads run the tasks.
     */
    public Handler noNetworkHandler, grantedHandler, deniedHandler;
    /**
     * Set to true when the interstitial is closed, on either online path.
     */
    public boolean adDismissed;
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // FLAG_FULLSCREEN hides the status bar while the splash is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        networkChecker = new NetworkChecker(this);
        if(networkChecker.isConnected()){

            if (ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                String admobAppID = getString(R.string.AdmobAppID);
                // The Mobile Ads SDK is initialized with the app ID before any ad is created on
                // this path.
                MobileAds.initialize(this, admobAppID);
                // Timer ticking every second
                deniedTimer = new Timer();
                deniedTicks = 0;
                deniedHandler = new Handler();
                // With delay 0 and period 1000 ms, the task first runs at once and then once a
                // second, on the Timer's own background thread.
                deniedTimer.schedule(new DeniedTimerTask(Splash.this), 0, 1000);

                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.AdmobInterstitial));
                AdRequest adRequest = new AdRequest.Builder().build();
                // The ad loads asynchronously, and the outcome arrives in the listener set just
                // below.
                interstitialAd.loadAd(adRequest);

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Check permissions to see if the user has denied any permissions.
                        if (ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // No rationale is due on a first request, so the system dialog is
                            // shown then. After an earlier denial, this callback requests nothing.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(Splash.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ActivityCompat.requestPermissions(Splash.this, new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, 99);
                            }


                        } else {
                            Log.i("addvalue11","addvalue");
                            // Permission was granted while the ad loaded, so MainActivity opens;
                            // this branch does not finish the splash.
                            Intent main = new Intent(Splash.this, MainActivity.class);
                            startActivity(main);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (deniedTimer != null) {
                            // The denied timer is stopped first, and the null check with reset
                            // makes a second call harmless.
                            deniedTimer.cancel();
                            deniedTimer = null;
                        }
                        // Check permissions to see if the user has denied any permissions.
                        if (ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // The timer is cancelled, so after an earlier denial the request is
                            // made here again, after a reminder.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Splash.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Toast.makeText(Splash.this, "Please give permission to get statuses.", Toast.LENGTH_SHORT).show();
                            }
                            ActivityCompat.requestPermissions(Splash.this, new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 99);

                        } else {
                            // Permission is already held, so MainActivity opens and the splash is
                            // finished.
                            Intent main = new Intent(Splash.this, MainActivity.class);
                            startActivity(main);
                            finish();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing the ad only sets the flag; this listener starts nothing on
                        // close.
                        adDismissed = true;
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }
                });


            } else {

                // Permission already held: the granted timer runs, and onAdFailedToLoad opens
                // MainActivity directly.
                String admobAppID = getString(R.string.AdmobAppID);
                MobileAds.initialize(this, admobAppID);
                // Timer ticking every second
                grantedTimer = new Timer();
                grantedTicks = 0;
                grantedHandler = new Handler();
                grantedTimer.schedule(new GrantedTimerTask(Splash.this), 0, 1000);

                // Admob Interstitial
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.AdmobInterstitial));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Same timer stop as on the other path, here for grantedTimer.
                        if (grantedTimer != null) {
                            grantedTimer.cancel();
                            grantedTimer = null;
                        }
                        // A failed ad load sends the user straight on, since permission is already
                        // held on this path.
                        Intent main = new Intent(Splash.this, MainActivity.class);
                        startActivity(main);
                        finish();
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                        adDismissed = true;
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }
                });
            }
        } else {

            // Timer ticking every second
            noNetworkTimer = new Timer();
            noNetworkTicks = 0;
            noNetworkHandler = new Handler();
            // Offline, no ad or permission work is started; only this timer runs, first at once
            // and then every second.
            noNetworkTimer.schedule(new NoNetworkTimerTask(Splash.this), 0, 1000);

        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, final String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 98: {
                // Code 98 acts only on denial or cancellation, closing the splash; a grant returns
                // with nothing done.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Please give permission to get statuses.", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }

            case 99: {
                // Code 99 is the request made by the ad listeners. Only grantResults[0], the
                // read-storage result, is checked, and an empty array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent main = new Intent(Splash.this, MainActivity.class);
                    startActivity(main);
                    finish();
                } else {
                    Toast.makeText(this, "Please give permission to get statuses.", Toast.LENGTH_SHORT).show();
                    // On denial, a toast is shown and the splash closes without going on to
                    // MainActivity.
                    finish();
                }
                return;
            }
        }
    }

}
