package com.tallatix.android.common.exception;

/**
 * No network, or the request could not reach the server.
 */
public class NetworkErrorException extends Exception {
    public NetworkErrorException() {
        super();
    }

    public NetworkErrorException(String message) {
        super(message);
    }
}
