/*
 * Starts Privay under Robolectric and inspects its policyText view. The text must be a Spanned
 * that contains Privacy Policy and carries at least one URLSpan, and a LinkMovementMethod must be
 * set so those links react to taps. Clicking the home item must then finish the activity.
 */
package com.callarex.statusdownloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivayTest {

    @Test
    public void pageShowsThePolicyWithLinks() {
        Privay page = Robolectric.buildActivity(Privay.class).setup().get();
        Spanned text = (Spanned) page.policyText.getText();
        assertTrue(text.toString().contains("Privacy Policy"));
        assertTrue(text.getSpans(0, text.length(), URLSpan.class).length > 0);
        assertTrue(page.policyText.getMovementMethod() instanceof LinkMovementMethod);

        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }
}
