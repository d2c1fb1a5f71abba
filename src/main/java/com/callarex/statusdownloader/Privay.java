/*
 * Shows the privacy policy: the priv string resource is read as HTML into a text view with
 * tappable links, under a toolbar whose up arrow closes the screen.
 */
package com.callarex.statusdownloader;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

public class Privay extends AppCompatActivity {
    public Toolbar toolbar;
    public TextView policyText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);

        policyText = findViewById(R.id.textView);
        toolbar = findViewById(R.id.mToolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitle("Privacy Policy");

        // Html.fromHtml turns the resource's HTML tags into styled text, and LinkMovementMethod
        // makes the resulting link spans respond to taps.
        policyText.setText(Html.fromHtml(getResources().getString(R.string.priv)));
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        policyText.setLinksClickable(true);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            // The up arrow finishes this screen, returning to the MainActivity that opened it.
            // Control then falls through to the superclass call, whose result is returned.
            case android.R.id.home:
                finish();
            default:
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }

}
