/*
 * Screen for recent statuses. It loads a banner ad, reloads StatusCache with recent statuses and
 * sets its mode to "recent", then shows an image tab and a video tab in a ViewPager. The pager and
 * the TabLayout are linked by a listener in each direction. Back and the up arrow both start a
 * fresh MainActivity and finish this one, because MainActivity finished itself on the way here.
 */
package com.callarex.statusdownloader;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import app.media.fragment.ImageFragment;
import app.media.fragment.VideoFragment;

import app.media.StatusCache;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class RecentStoreis extends AppCompatActivity {
    public Toolbar toolbar;
    public AdRequest adRequest;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_stories);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Recent Stories");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Reloading cache
        StatusCache.loadRecent();
        // StatusCache is reloaded and its mode set before the adapter below creates the image and
        // video fragments, so both are in place before those fragments exist.
        StatusCache.mode = "recent";
        RecentTabsAdapter adapter = new RecentTabsAdapter(getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // The first color is for unselected tab text, the second for the selected tab.
        tabLayout.setTabTextColors(
               Color.parseColor("#cbcbcb"),
               Color.parseColor("#ffffff"));

        // Page swipes update the selected tab, and tab taps set the pager's current item, so the
        // two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener( new TabLayout.ViewPagerOnTabSelectedListener(viewPager));


    }
    /**
     * Fixed two-page adapter: the fragments are created once in the constructor, and the same
     * instance is returned for a position every time.
     */
    public class RecentTabsAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();
        public RecentTabsAdapter(FragmentManager manager) {
            super(manager);
            this.fragments.clear();
            fragments.add(new ImageFragment());
            titles.add(getString(R.string.images));
            fragments.add(new VideoFragment());
            titles.add(getString(R.string.videos));


        }

        // Page count
        @Override
        public int getCount() {
            // Fixed at 2 to match the two fragments and titles added in the constructor, so
            // positions are only ever 0 and 1.
            return 2;
        }

        // Page title
        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gives the images title and 1 the videos title, read from string resources
            // when the adapter was built.
            return titles.get(position);
        }

        // Page fragment
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onBackPressed() {
        // A new MainActivity is started because the one that opened this screen finished itself.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            case android.R.id.home:
                // After finishing, control falls through to default and returns the superclass's
                // result.
                startActivity(new Intent(this, MainActivity.class));
                finish();
            default:
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }
}
