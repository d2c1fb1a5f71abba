/*
 * Main screen of the status app. On creation it loads a banner ad, scans the WhatsApp .Statuses
 * folder into a shared media cache and shows that cache in a horizontal list. When online, it also
 * requests icon ads, and the reply goes to IconsCallback along with this activity. Each of the
 * three buttons sets selectedTab, then either opens the matching screen or asks for storage
 * permission with its own request code; onRequestPermissionsResult maps 101, 102 and 103 back to
 * RecentStoreis, SavedStories and WhatsDirect. Every screen it opens is started together with
 * finish(), so this activity does not stay underneath, and back asks for confirmation before
 * leaving to the home screen.
 */
package com.callarex.statusdownloader;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.media.StatusCache;
import app.media.status.IconsCallback;
import app.media.status.NetworkChecker;
import app.media.status.StatusAdapter;
import app.media.status.StatusStore;

import com.callarex.statusdownloader.adds.ApiClient;
import com.callarex.statusdownloader.adds.ApiService;
import com.callarex.statusdownloader.adds.IconAdds;
import com.callarex.statusdownloader.adds.IconAddsAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MainActivity extends AppCompatActivity  {
    public RecyclerView horizontalRecycler,addRecycler;
    public StatusAdapter statusAdapter;
    public AdView adView;
    public NetworkChecker connectionChecker;
    public Button recentButton;
    public Button savedButton;
    public Button whatsappButton;
    public List<IconAdds.Data> iconAdList;
    public List<IconAdds.Data> adDataList;
    public IconAddsAdapter iconAddsAdapter;
    /**
     * Set to 0, 1 or 2 by the recent, saved and WhatsApp buttons just before their switch reads
     * it, so it holds the last button pressed.
     */
    public int selectedTab = 0;
    /**
     * Rebuilt on every back press, so it only ever holds the latest dialog builder.
     */
    public MaterialAlertDialogBuilder exitDialog;

    /**
     * super.onBackPressed() is not called, so back never closes the activity directly; it only
     * opens the exit confirmation.
     */
    @Override

    public void onBackPressed() {

        exitDialog = new MaterialAlertDialogBuilder(this , R.style.Theme_MaterialComponents_Light_Dialog_Alert);
        exitDialog.setMessage("Are you sure want to Exit?");
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Exit starts the launcher home screen (ACTION_MAIN with CATEGORY_HOME) and then
                // finishes this activity, so the app goes to the background without the main
                // screen.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        };
        exitDialog.setPositiveButton("Exit", positiveListener);

        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            // Cancel adds nothing to the dialog's own dismissal, leaving the user on this screen.
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        exitDialog.setNegativeButton("Cancel", negativeListener);
        exitDialog.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        iconAdList = new ArrayList<>();
        adDataList = new ArrayList<>();
        horizontalRecycler = findViewById(R.id.recyclehori);
        adView= findViewById(R.id.adView);
        recentButton = findViewById(R.id.recentstories);
        savedButton = findViewById(R.id.savedStories);
        whatsappButton = findViewById(R.id.whatsappdirect);
        addRecycler = findViewById(R.id.recycleadd);

        // The banner request is built with no extra targeting and loaded into the layout's AdView.
        AdRequest  adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The folder is scanned only while StatusCache.mediaFiles is empty. Otherwise whatever
        // StatusStore.statusList already holds is shown as is.
        if(StatusCache.mediaFiles.isEmpty()) {
            StatusCache.mediaFiles.clear();
            // The path is the .Statuses folder under the WhatsApp media folder on external
            // storage; mkdirs() creates any missing part so listFiles() has a directory to read.
            File directory = new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses");
            directory.mkdirs();

            // listFiles() returns null when the folder cannot be listed; the cache then stays
            // empty and StatusStore.statusList keeps whatever it held before.
            File[] fList = directory.listFiles();
            if (fList != null) {
                // CACHING THE STATUSES
                for (File file : fList) {
                    // Only names ending in .jpg, .gif or .mp4 are kept, and contains() stops a
                    // file already cached from being added twice; a folder with a.jpg, b.mp4 and
                    // c.txt adds two entries.
                    if ((file.getName().endsWith(".jpg") || file.getName().endsWith(".gif") || file.getName().endsWith(".mp4")) && !StatusCache.mediaFiles.contains(file))
                        StatusCache.mediaFiles.add(file);

                }
                // StatusStore.statusList now refers to the same list object as
                // StatusCache.mediaFiles, so a later change made through one is seen through the
                // other.
                StatusStore.statusList = StatusCache.mediaFiles;
            }
        }
        // The adapter is built on StatusStore.statusList as it stands after the scan above, so a
        // fresh scan is already included.
        statusAdapter = new StatusAdapter(MainActivity.this,StatusStore.statusList);
        horizontalRecycler.setAdapter(statusAdapter);
        horizontalRecycler.setHasFixedSize(true);
        // Keeps up to 10 off-screen item views ready instead of rebinding them when the list
        // scrolls back.
        horizontalRecycler.setItemViewCacheSize(10);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false);
         horizontalRecycler.setLayoutManager(mLayoutManager);
        statusAdapter.notifyDataSetChanged();
        connectionChecker = new NetworkChecker(this);

        // Icon ads are requested only when NetworkChecker reports a connection; offline, the call
        // is skipped entirely.
        if (connectionChecker.isConnected()){
            try {
                ApiService apiService = ApiClient.getClient().create(ApiService.class);
                // enqueue() runs the request off the main thread and hands the reply to
                // IconsCallback, which receives this activity.
                Call<IconAdds> call = apiService.getIcons("https://functions.example/apps/");
                call.enqueue(new IconsCallback(MainActivity.this));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        recentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only WRITE_EXTERNAL_STORAGE is tested. When it is held, the switch below opens
                // the screen for selectedTab, which is 0 here, so RecentStoreis opens.
                selectedTab = 0;
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Once denied, the request is made again after a reminder.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(MainActivity.this, "Please give permission to go further.", Toast.LENGTH_SHORT).show();
                    }
                    // Asks for both read and write storage with code 101; for this code,
                    // onRequestPermissionsResult opens RecentStoreis if the first result is
                    // granted.
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    switch (selectedTab) {
                        case 0:
                            // finish() after startActivity removes this screen; RecentStoreis and
                            // SavedStories start a new MainActivity on back.
                            Intent rcnt = new Intent(MainActivity.this, RecentStoreis.class);
                            startActivity(rcnt);
                            finish();
                            break;
                        case 1:
                            Intent svd = new Intent(MainActivity.this, SavedStories.class);
                            startActivity(svd);
                            finish();
                            break;
                        case 2:
                            Intent wdir = new Intent(MainActivity.this, WhatsDirect.class);
                            startActivity(wdir);
                            finish();
                            break;
                    }

                }
            }
        });
        savedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the recent button, but with selectedTab 1 and request code 102,
                // leading to SavedStories.
                selectedTab = 1;
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(MainActivity.this, "Please give permission to go further.", Toast.LENGTH_SHORT).show();
                    }
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                } else {
                    switch (selectedTab) {
                        case 0:
                            Intent rcnt = new Intent(MainActivity.this, RecentStoreis.class);
                            startActivity(rcnt);
                            finish();
                            break;
                        case 1:
                            Intent svd = new Intent(MainActivity.this, SavedStories.class);
                            startActivity(svd);
                            finish();
                            break;
                        case 2:
                            Intent wdir = new Intent(MainActivity.this, WhatsDirect.class);
                            startActivity(wdir);
                            finish();
                            break;
                    }
                }
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow with selectedTab 2 and request code 103, leading to WhatsDirect.
                selectedTab = 2;
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(MainActivity.this, "Please give permission to go further.", Toast.LENGTH_SHORT).show();
                    }
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
                } else {
                    switch (selectedTab) {
                        case 0:
                            Intent rcnt = new Intent(MainActivity.this, RecentStoreis.class);
                            startActivity(rcnt);
                            finish();
                            break;
                        case 1:
                            Intent svd = new Intent(MainActivity.this, SavedStories.class);
                            startActivity(svd);
                            finish();
                            break;
                        case 2:
                            Intent wdir = new Intent(MainActivity.this, WhatsDirect.class);
                            startActivity(wdir);
                            finish();
                            break;
                    }
                }
            }
        });
    }
    @Override
    public  boolean onCreateOptionsMenu(Menu menu){
        // Inflates menu_love, whose rate-us and privacy items are handled in
        // onOptionsItemSelected; returning true shows the menu.
        getMenuInflater().inflate(R.menu.menu_love, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        if (id == R.id.action_rateus){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            }
            catch (android.content.ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
            }
        }
        if (id==R.id.action_privacy){
            // Opens the privacy screen on top of this one; unlike the three buttons, this does not
            // finish the activity.
            Intent intent = new Intent(this, Privay.class);
            startActivity(intent);
        }
        // The result is always the superclass's, even for the two items handled above.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes other than 101, 102 and 103 fall out of the switch with nothing done.
        switch (requestCode) {
            case 101: {
                // Only grantResults[0] is read, which is the READ_EXTERNAL_STORAGE result since
                // that permission is listed first in the request. An empty array, as sent when the
                // request is cancelled, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MainActivity.this, RecentStoreis.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(this, "Please give permission to go further.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Code 102 comes from the saved button and opens SavedStories on grant.
            case 102: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MainActivity.this, SavedStories.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(this, "Please give permission to go further.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Code 103 comes from the WhatsApp button and opens WhatsDirect on grant.
            case 103: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MainActivity.this, WhatsDirect.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(this, "Please give permission to go further.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
