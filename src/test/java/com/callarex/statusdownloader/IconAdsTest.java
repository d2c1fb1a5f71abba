/*
 * Runs MainActivity against MockWebServer replies. A two-app feed must fill the strip with the
 * names in order and open a tapped app's link. An HTTP 500 must log once and leave the strip
 * empty.
 */
package com.callarex.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.callarex.statusdownloader.adds.ApiClient;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The icon ads strip, with a local MockWebServer standing in for the ad feed.
 */
@RunWith(RobolectricTestRunner.class)
public class IconAdsTest {

    /**
     * A fresh server for each test, since JUnit makes a new instance of the class for every test.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
        server.start();
        // Sends each request of ApiClient's Retrofit to the local server, path and all, and answers
        // on the main thread as on a device.
        OkHttpClient toLocal = new OkHttpClient.Builder().addInterceptor(chain -> {
            // Only the scheme, host and port change, so the path the app asks for reaches the
            // server unchanged and takeRequest can check it.
            HttpUrl local = chain.request().url().newBuilder().scheme("http").host(server.getHostName()).port(server.getPort()).build();
            return chain.proceed(chain.request().newBuilder().url(local).build());
        }).build();
        Handler main = new Handler(Looper.getMainLooper());
        // Set before MainActivity is built, so getClient returns this Retrofit. main::post queues
        // callbacks on the main looper, which Robolectric runs only when idled, hence
        // Fixtures.await.
        ApiClient.retrofit = new Retrofit.Builder().baseUrl(ApiClient.BASE_URL).client(toLocal)
                .callbackExecutor(main::post).addConverterFactory(GsonConverterFactory.create()).build();
    }

    @After
    public void tearDown() throws Exception {
        // Nulling the field makes the next getClient build a default Retrofit, so no later test
        // reaches this stopped server.
        ApiClient.retrofit = null;
        server.shutdown();
    }

    @Test
    public void feedAppsShowAndOpenTheirLinks() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":["
                + "{\"name\":\"First\",\"icon\":\"\",\"link\":\"market://details?id=first\"},"
                + "{\"name\":\"Second\",\"icon\":\"\",\"link\":\"market://details?id=second\"}]}"));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // takeRequest waits up to five seconds for the request MainActivity sends while it is
        // being set up.
        assertEquals("/apps/", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // Two children appear only after the callback has run on the main looper and the
        // RecyclerView has laid itself out.
        Fixtures.await(() -> main.addRecycler.getChildCount() == 2);

        assertEquals(2, main.iconAddsAdapter.getItemCount());
        for (int i = 0; i < 2; i++) {
            TextView name = main.addRecycler.getChildAt(i).findViewById(R.id.iconName);
            assertEquals(i == 0 ? "First" : "Second", name.getText().toString());
        }
        // Clicking the second child must open the second app's link as an ACTION_VIEW.
        main.addRecycler.getChildAt(1).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("market://details?id=second"), view.getData());
    }

    @Test
    public void serverErrorLeavesTheStripEmpty() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.takeRequest(5, TimeUnit.SECONDS);
        // For a 500, Retrofit calls onResponse with a null body, and IconsCallback logs that under
        // its tag.
        Fixtures.await(() -> !ShadowLog.getLogsForTag("IconsCallback").isEmpty());
        assertEquals(1, ShadowLog.getLogsForTag("IconsCallback").size());
        assertNull(main.iconAddsAdapter);
        assertEquals(0, main.addRecycler.getChildCount());
    }
}
