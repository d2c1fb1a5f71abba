package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's ad listener: loaded, failed with an error code, opened,
 * closed and left the app.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
