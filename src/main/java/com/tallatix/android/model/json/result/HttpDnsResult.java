package com.tallatix.android.model.json.result;

/**
 * HttpDNS 解析结果
 */
public class HttpDnsResult {
}
