/*
 * Sets the toolbar as the action bar with an up arrow, then loads the path extra into the image
 * view with Glide.
 */
package com.callarex.statusdownloader;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

/**
 * Shows the picture at the "path" extra full screen; the toolbar's back arrow closes it.
 */
public class ImageViewerAct extends AppCompatActivity {
    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar was just given the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageView = findViewById(R.id.imageViewer);
        Glide.with(this).load(getIntent().getStringExtra("path")).into(imageView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // super is still called afterwards, and its result is what gets returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
