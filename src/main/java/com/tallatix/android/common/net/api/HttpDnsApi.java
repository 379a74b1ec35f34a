/*
 * Retrofit lookups that query by host, optionally with an IP, and parse the reply into
 * HttpDnsResult; the paths have no leading slash, so they resolve under the base URL's path.
 */
package com.tallatix.android.common.net.api;

import com.tallatix.android.model.json.result.HttpDnsResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HttpDnsApi {

    @GET("ACCOUNT_ID/d")
    Call<HttpDnsResult> getHttpDnsByHost(@Query("host") String host);

    @GET("ACCOUNT_ID/d")
    Call<HttpDnsResult> getHttpDnsByHostAndIp(@Query("host") String host, @Query("IP") String ip);

}
