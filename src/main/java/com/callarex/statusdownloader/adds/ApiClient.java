/*
 * Builds the Retrofit with a Gson converter on the first call and returns that same instance
 * afterwards.
 */
package com.callarex.statusdownloader.adds;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the icon ad feed.
 */
public class ApiClient {

    public static final String BASE_URL = "https://functions.example/";
    /**
     * Public and mutable: IconAdsTest sets it to its own Retrofit and back to null, and null makes
     * the next getClient build a new one.
     */
    public static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
