package com.tallatix.android.common.net;

/**
 * Result of a repository load. Implementers override the one name they use; the defaults pass a
 * result on (onLoaded and onSuccess to onResult, onResult to onResponse). Failures go to onResult.
 */
public interface LoadCallback {

    default void onLoaded(Object result) {
        onResult(result);
    }

    default void onSuccess(Object result) {
        onResult(result);
    }

    default void onResult(Object result) {
        onResponse(result);
    }

    default void onResponse(Object result) {
    }
}
