package com.tallatix.android.common.net.http;

/**
 * The same callback as common.net.callback.ApiCallback, under the package some callers import.
 */
public abstract class ApiCallback<T> extends com.tallatix.android.common.net.callback.ApiCallback<T> {
}
