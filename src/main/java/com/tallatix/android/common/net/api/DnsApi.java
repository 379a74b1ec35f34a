package com.tallatix.android.common.net.api;

import f.b_2;
import f.b.f_2;
import f.b.t;

/**
 * All three lookups hit the same /d path and differ only in how many query values they add.
 */
public interface DnsApi {

    @f_2(a = "/d")
    b_2<String> queryDomain(@t(a = "dn") String domain);

    @f_2(a = "/d")
    b_2<String> queryDomainWithId(@t(a = "dn") String domain, @t(a = "id") String id);

    @f_2(a = "/d")
    b_2<String> queryDomainWithTtl(@t(a = "dn") String domain, @t(a = "id") String id, @t(a = "ttl") int ttl);

}
