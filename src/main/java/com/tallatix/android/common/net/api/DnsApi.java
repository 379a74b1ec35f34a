/*
 * Retrofit lookups on path /d that send the domain as dn, optionally with id and ttl query values,
 * and return the reply body as a String.
 */
package com.tallatix.android.common.net.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DnsApi {

    @GET("/d")
    Call<String> queryDomain(@Query("dn") String domain);

    @GET("/d")
    Call<String> queryDomainWithId(@Query("dn") String domain, @Query("id") String id);

    @GET("/d")
    Call<String> queryDomainWithTtl(@Query("dn") String domain, @Query("id") String id, @Query("ttl") int ttl);

}
