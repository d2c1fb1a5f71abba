package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK's entry point, whose start reaches no ad network.
 */
public class MobileAds {

    /**
     * Does nothing here, unlike the SDK's initialize.
     */
    public static void initialize(Context context, String appId) {
    }
}
