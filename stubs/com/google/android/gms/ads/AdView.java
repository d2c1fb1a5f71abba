/*
 * A plain View here; the SDK's AdView is a ViewGroup.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the mobile ads SDK's banner view. It takes the place the layouts give it; with no
 * ad network here a banner request brings nothing, so the view stays empty.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks for a banner; none comes. */
    public void loadAd(AdRequest request) {
    }
}
