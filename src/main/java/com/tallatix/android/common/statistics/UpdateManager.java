/*
 * Drives the in-app update flow: it builds the prompt, progress, install and retry dialogs, starts
 * downloads through DownloadManager, and gets download events back through its UpdateServiceStub.
 * The static updating flag keeps a second download from starting; startDownload and checkUpdate
 * set it, while resetUpdating, ACTION_RESET, the retry button and the fetch branch of checkUpdate
 * clear it. The entry points store the activity and update info in instance fields, which
 * downloadUpdate and the stub read later, so those fields must be set before either runs.
 */
package com.tallatix.android.common.statistics;

import android.app.Activity;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.DownloadManager;
import com.tallatix.android.common.download.DownloadService;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.net.request.DownloadRequest;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.view.dialog.UpdateDialog;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

public class UpdateManager {

    /**
     * The flag is static, so this reports an update started through any UpdateManager instance.
     */
    public static boolean isUpdating() {
        return updating;
    }

    public static void resetUpdating() {
        updating = false;
    }

    /**
     * Action codes matched by UpdateServiceStub.onAction; any other code is ignored there.
     */
    public static final int ACTION_RESET = 0x1020;
    public static final int ACTION_OPEN_FILE = 0x1030;
    public static final int ACTION_CANCEL_NOTIFY = 0x1040;
    public static final int ACTION_UNREGISTER = 0x1050;
    /**
     * Time in milliseconds of the last progress bar change, read and written by
     * ProgressUiRunnable; 0 lets the first update through.
     */
    long lastProgressTime = 0;

    /**
     * One stub per manager, passed to both download calls and removed on ACTION_UNREGISTER, so
     * progress and actions for either path arrive here.
     */
    DownloadService callback = new UpdateServiceStub(this);

    /**
     * Built by the first checkUpdate and reused afterwards; stays null if only startDownload runs,
     * and onProgress then skips UI updates.
     */
    UpdateDialog progressDialog;
    UpdateInfo updateInfo;
    Activity activity;

    // 是否正在升级
    static boolean updating = false;

    // 显示最新版本的提示信息
    public void showUpdateDialog(final Activity activity, final UpdateInfo info) {
        boolean forceUpdate = info.isForceUpdate();
        // 提示需要升级情况，提供升级按钮
        UpdateDialog dialog = new UpdateDialog(activity, forceUpdate);
        dialog.setTitleText(String.format(activity.getString(R.string.menu_update_fmt), info.getUpdateVersion()));
        dialog.setContentText(info.getUpdateInfo());
        dialog.setButton(R.string.menu_update_now, new InstallButtonListener(this, dialog, forceUpdate,activity, info));
        dialog.setCloseListener(new UpdateCloseListener(this, forceUpdate, activity, dialog));
        dialog.setOnKeyListener(new UpdateKeyListener(this, forceUpdate, activity));
        dialog.setOnDismissListener(new UpdateDismissListener(this));
    }

    // 升级文件已下载， 显示安装提示
    public void showInstallDialog(final Activity activity, final UpdateInfo updateInfo, final String filePath) {
        boolean forceUpdate = updateInfo.isForceUpdate();

        // 提示安装，提供安装按钮
        UpdateDialog dialog = new UpdateDialog(activity, forceUpdate);
        dialog.setTitleText(activity.getString(R.string.menu_update_install));
        // Body text is the install message filled with the app name, then a newline and the update
        // notes.
        dialog.setContentText(ToastUtil.getString(R.string.menu_update_install_msg, new Object[]{ToastUtil.getString(R.string.app_name)}) + "\n" + updateInfo.getUpdateInfo());
        dialog.setButton("立即安装", new InstallFileListener(this, activity, filePath));
        dialog.setCloseListener(new InstallCloseListener(this, forceUpdate, activity, dialog));
        dialog.setOnKeyListener(new InstallKeyListener(this, forceUpdate, activity));
        // show() runs before the dismiss listener is attached; the listener still covers any later
        // dismissal.
        dialog.show();
        dialog.setOnDismissListener(new InstallDismissListener(this));
    }

    // 启动下载
    final void startDownload(Activity activity, final UpdateInfo updateInfo) {
        // Returns without effect while an update is running, so a second tap cannot queue a second
        // download.
        if (updating)
            return;
        this.activity = activity;
        updating = true;
        this.updateInfo = updateInfo;
        DownloadRequest request = new DownloadRequest();
        // Address and MD5 come from UpdateInfo's static getters, not from the updateInfo argument;
        // only the forced flag is read from the instance.
        request.setUrl(UpdateInfo.getSrc());
        request.setAppName(activity.getResources().getString(R.string.app_name));
        request.setMd5(UpdateInfo.getMD5());
        request.setForceUpdate(updateInfo.isForceUpdate());
        // Download type 1 is set only on this path; downloadUpdate leaves it at DownloadRequest's
        // default.
        request.setDownloadType(1);
        DownloadManager.getInstance().download(request, callback);
    }

    // 显示升级进度并下载，没有下载地址时先获取升级信息
    final void checkUpdate(Activity activity, UpdateInfo updateInfo) {
        if (updating)
            return;

        updating = true;
        this.updateInfo = updateInfo;

        // A null or empty address means update info must be fetched first; otherwise the download
        // starts right away.
        String src = UpdateInfo.getSrc();
        this.activity = activity;
        // Built only on first use, so its listeners keep the activity from that first call even
        // when a later call passes another one.
        if (progressDialog == null) {
            // 提示进度情况，不提供取消按钮
            progressDialog = new UpdateDialog(activity, true);
            progressDialog.setTitle(R.string.menu_update);
            progressDialog.setContentText("正在升级...");
            progressDialog.setProgressVisible(true);
            progressDialog.setButtonVisible(false);
            progressDialog.setCloseListener(new ExitButtonListener(this, activity));
            progressDialog.setOnKeyListener(new BackKeyListener(this, activity));
        }

        if (src != null && src.length() > 0) {
            downloadUpdate();
        } else {
            // The flag is cleared before the fetch, so another checkUpdate is not blocked while
            // the request is pending, and UpdateInfoCallback later calls downloadUpdate without
            // setting it again.
            updating = false;
            BookRepository rep = new BookRepository();
            rep.fetchUpdateInfo(activity, new UpdateInfoCallback(this, activity));
        }

        // Shown after the download or fetch has started, and only when not already visible.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    // 开始下载升级文件
    final void downloadUpdate() {
        // Needs the activity and updateInfo fields stored by checkUpdate or startDownload; with a
        // null activity the getResources call throws.
        DownloadRequest request = new DownloadRequest();
        request.setUrl(UpdateInfo.getSrc());
        request.setAppName(activity.getResources().getString(R.string.app_name));
        request.setMd5(UpdateInfo.getMD5());
        request.setForceUpdate(updateInfo.isForceUpdate());

        DownloadManager.getInstance().download(request, callback);
    }

    // 显示下载失败提示，提供重试按钮
    final void showRetryDialog(Activity activity, UpdateInfo updateInfo) {
        // The progress dialog is cancelled but kept, so the next checkUpdate shows the same
        // instance again.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();

        UpdateDialog dialog = new UpdateDialog(activity, true);
        dialog.setTitle(R.string.menu_update);
        dialog.setContentText("升级失败,请重试！");
        // The new dialog's bar is set to 0 so the failed attempt shows no progress.
        dialog.getProgressBar().setProgress(0);
        dialog.setButton(R.string.retry, new RetryButtonListener(this, dialog, activity, updateInfo));
        dialog.setCloseListener(new CancelButtonListener(this, activity));
        dialog.setOnKeyListener(new ExitKeyListener(this, activity));
        dialog.show();
    }

    // 记录事件
    final void logEvent(String event) {
        // Each event name is reported twice, once to the Umeng analytics agent with the
        // application context and once to EventTracker.
        MobclickAgent.onEvent(ApplicationData.instance, event);
        EventTracker.INSTANCE.trackEvent(event, false);
    }
}
