package com.tallatix.android.common.util;

import android.text.TextUtils;

/**
 * The answer string of Alipay's PayTask.pay: "resultStatus={9000};memo={...};result={...}".
 */
public class AlipayResult {
    private String resultStatus;

    public AlipayResult(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        for (String item : raw.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
