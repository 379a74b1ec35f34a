package com.tallatix.android.common.net.api;

import com.tallatix.android.model.json.result.HttpDnsResult;

import f.b_2;
import f.b.f_2;
import f.b.t;

/**
 * Both calls use the literal path ACCOUNT_ID/d, which, unlike the other interfaces here, has no
 * leading slash.
 */
public interface HttpDnsApi {

    @f_2(a = "ACCOUNT_ID/d")
    b_2<HttpDnsResult> getHttpDnsByHost(@t(a = "host") String host);

    @f_2(a = "ACCOUNT_ID/d")
    b_2<HttpDnsResult> getHttpDnsByHostAndIp(@t(a = "host") String host, @t(a = "IP") String ip);

}
