package com.tallatix.android.common.exception;

import com.tallatix.android.model.ResponseInfo;

/**
 * The server answered with a status other than success. Carries the response info and, where the
 * caller needs it, the parsed bean or the recharge URL.
 */
public class ResponseErrorException extends Exception {
    private final ResponseInfo respInfo;
    private final Object data;

    public ResponseErrorException(ResponseInfo respInfo) {
        this(respInfo, null);
    }

    public ResponseErrorException(ResponseInfo respInfo, Object data) {
        super(respInfo == null ? null : respInfo.getMessage());
        this.respInfo = respInfo;
        this.data = data;
    }

    public ResponseInfo getRespInfo() {
        return respInfo;
    }

    public Object getData() {
        return data;
    }
}
