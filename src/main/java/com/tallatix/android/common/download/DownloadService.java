package com.tallatix.android.common.download;

import android.os.RemoteException;

/**
 * Callback of one download, in the shape of an AIDL callback: action codes (see UpdateManager's
 * ACTION_*) and percent progress. DownloadManager delivers both on the main thread.
 */
public interface DownloadService {

    void onAction(int code) throws RemoteException;

    void onProgress(int progress) throws RemoteException;

    abstract class DownloadCallbackStub implements DownloadService {
    }
}
