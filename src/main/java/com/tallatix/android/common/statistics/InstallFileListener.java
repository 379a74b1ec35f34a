/*
 * Reacts to a tap on the install button by asking the system to open the downloaded package. The
 * creator supplies the package's file path and the activity that launches the installer.
 */
package com.tallatix.android.common.statistics;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.download.DownloadManager;

import java.io.File;

/**
 * "Install now": hands the downloaded package to the system installer.
 */
@NBSInstrumented
class InstallFileListener implements View.OnClickListener {
    final UpdateManager manager;
    final Activity activity;
    final String filePath;

    InstallFileListener(UpdateManager manager, Activity activity, String filePath) {
        this.manager = manager;
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // DownloadManager.packageUri supplies the URI for the file. The archive MIME type makes
        // this view intent go to a package installer.
        intent.setDataAndType(DownloadManager.packageUri(new File(filePath)), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start in its own task, and the read grant lets it open the
        // file behind the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
