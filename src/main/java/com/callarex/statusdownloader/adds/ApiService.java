/*
 * @Url takes the request URL from the caller and resolves it against the client's base URL.
 */
package com.callarex.statusdownloader.adds;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The icon ad feed.
 */
public interface ApiService {

    @GET
    Call<IconAdds> getIcons(@Url String url);
}
