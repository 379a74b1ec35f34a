/*
 * A single Retrofit GET to /ci/ping whose reply body is returned as a String.
 */
package com.tallatix.android.common.net.api;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PingApi {

    @GET("/ci/ping")
    Call<String> ping();

}
