/*
 * Status code and message returned by the server. The no-argument constructor leaves status at 0
 * and message null, so an unfilled instance never reads as success. The two-argument form builds a
 * result directly, for example new ResponseInfo(100, msg).
 */
package com.tallatix.android.model;

import java.io.Serializable;

/**
 * 服务端响应状态，100 为成功
 */
public class ResponseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;
    private String message;

    public ResponseInfo() {
    }

    public ResponseInfo(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
