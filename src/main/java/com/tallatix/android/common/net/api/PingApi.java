package com.tallatix.android.common.net.api;

import f.b_2;
import f.b.f_2;

/**
 * Only the raw body text comes back; nothing is parsed.
 */
public interface PingApi {

    @f_2(a = "/ci/ping")
    b_2<String> ping();

}
