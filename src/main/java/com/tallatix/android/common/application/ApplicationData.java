/*
 * Sets up process-wide services when the app starts and hands them out afterwards. onCreate stores
 * the static instance, starts two executors and builds the user session. In the main process only,
 * it also starts the foreground watcher, the download manager and the analysis tracker, while the
 * push registration and message handlers are set up in every process. The config, resource and
 * network managers are built lazily by their getters and kept until released. The isForeground,
 * isBackgrounded and skipBackgroundEvent flags are read and written by ForegroundWatcher on its
 * own thread, and registered activities let exitApp finish them before the process ends.
 */
package com.tallatix.android.common.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bumptech.glide.request.target.ViewTarget;
import com.tallatix.android.common.download.DownloadManager;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.statistics.LogManager;
import com.tallatix.android.common.statistics.UserSession;
import com.tallatix.android.common.statistics.ResourceManager;
import com.tallatix.android.common.statistics.NetworkManager;
import com.tallatix.android.common.statistics.ConfigManager;
import com.tallatix.android.common.statistics.tracker.AnalysisTracker;
import com.tallatix.android.common.statistics.tracker.CustomAnalysisTracker;
import com.tallatix.android.common.statistics.tracker.UmengAnalysisTracker;
import com.tallatix.android.common.log.ErrorLogger;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.config.ConfigConstants;
import com.tallatix.android.AppState;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UpdateWarnInfo;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.socialize.PlatformConfig;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApplicationData extends MultiDexApplication {
    public static ApplicationData instance;
    public static ApplicationData mInstance;
    public static boolean enabled = false;

    public static byte[] cachedBytes = null;
    public static String deviceId = null;

    public ExecutorService cachedThreadPool;
    public ExecutorService scheduledExecutor;

    UserSession userSession;
    /**
     * Set by ForegroundWatcher when a poll sees this process in the foreground, and cleared once
     * the following move to the background has been handled.
     */
    boolean isForeground = false;
    /**
     * Starts true, so the first poll that sees the foreground counts as a return to it and runs
     * the daily rank reward check.
     */
    boolean isBackgrounded = true;
    boolean skipBackgroundEvent = true; //首次切到后台时不上报

    private ConfigManager configManager = null;
    private ResourceManager resourceManager = null;
    private NetworkManager networkManager = null;

    /**
     * Keyed by Activity.toString(); two activities with the same string share one entry, and the
     * soft reference may already be cleared when read.
     */
    private final HashMap<String, SoftReference<Activity>> activityRefs = new HashMap<>();

    private DownloadManager downloadManager = null;


    public HashMap<Long, CallBackInterface> callbacks = new HashMap<>();

    /**
     * Time of the last accepted click for each key, read and updated only by isRepeatedClick.
     */
    private HashMap<String, Long> lastClickTimes = new HashMap<>();

    private PushAgent pushAgent;
    private static UpdateWarnInfo updateWarnInfo;

    /**
     * The share platform keys are set in the constructor, so they are in place before onCreate
     * runs.
     */
    public ApplicationData() {
        //微信 appid appsecret
        PlatformConfig.setWeixin(ConfigConstants.wechatAppId, ConfigConstants.signKey);
        //新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo(ConfigConstants.appId, ConfigConstants.appKey);
        PlatformConfig.setQQZone(ConfigConstants.tencentAppId, ConfigConstants.secretKey);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // 注册glide使用的tag id
        ViewTarget.setTagId(R.id.glide_tag);
        ErrorLogger.setDebugLog(getString(R.string.isDebugLog));
        cachedThreadPool = Executors.newCachedThreadPool();
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

        deviceId = ToastUtil.getDeviceId();
        // Both static fields are assigned before the watcher thread starts, and the watcher passes
        // ApplicationData.instance to MobclickAgent.
        instance = this;
        mInstance = this;
        initUserSession();
        startForegroundWatcher();

        // getCurrentProcessName returns an empty string when no entry matches this pid, and that
        // never equals the package name, so such a process counts as non-main.
        if (ApplicationData.this.getCurrentProcessName(this).equals(this.getPackageName())) { // 仅在主进程中初始化
            downloadManager = new DownloadManager();

            // Each call to getAnalysisTracker re-reads the resource, so the hosts are added to the
            // same tracker that start() is then called on.
            getAnalysisTracker().addHost(ToastUtil.getApiHost());
            getAnalysisTracker().addHost(ToastUtil.getHost(ToastUtil.getString(R.string.bookBarAddress)));
            getAnalysisTracker().start();
        }
        //应用统计
        MobclickAgent.onEvent(instance, "start");
        EventTracker.INSTANCE.onEvent("start", false);
        LogManager.INSTANCE.logFirstIntoTime(System.currentTimeMillis(), true);

        FeedbackAPI.init(this, AppConstants.FEEDBACK_APP_KEY);
        // Unlike the block above, push registration and both handlers are installed in every
        // process.
        pushAgent = PushAgent.getInstance(this);

        pushAgent.register(new PushRegisterCallback(this));


        UmengNotificationClickHandler notificationClickHandler = new NotificationClickHandler(this);
        pushAgent.setNotificationClickHandler(notificationClickHandler);

        UmengMessageHandler messageHandler = new MessageHandler(this);
        pushAgent.setMessageHandler(messageHandler);
    }


    /**
     * 判断是否重复点击了
     */
    public boolean isRepeatedClick(String key) {
        boolean isRepeated = false;
        // A click less than 300 ms after the last accepted click for the same key is a repeat and
        // leaves the stored time unchanged. For example, clicks at 0, 200 and 350 ms give false,
        // true and false, because 350 - 0 is not under 300.
        if (lastClickTimes.containsKey(key) && System.currentTimeMillis() - lastClickTimes.get(key) < 300) {
            isRepeated = true;
        } else {
            lastClickTimes.put(key, System.currentTimeMillis());
            isRepeated = false;
        }

        return isRepeated;
    }


    /**
     * downloadManager is only created by onCreate in the main process, so this needs that process
     * and a finished onCreate.
     */
    public void addDownloadTask(DownloadTask task) {
        downloadManager.addTask(task);
    }


    public void registerActivity(Activity activity) {
        activityRefs.put(activity.toString(), new SoftReference<>(activity));
    }

    public void unregisterActivity(Activity activity) {
        activityRefs.remove(activity.toString());
    }

    public void exitApp() {
        // Entries whose soft reference was cleared by the system are skipped rather than finished.
        for (Map.Entry<String, SoftReference<Activity>> entry : activityRefs.entrySet()) {
            Activity activity = entry.getValue().get();
            if (activity != null) {
                activity.finish();
            }
        }

        // The map is cleared only after the loop, so it never changes while it is being iterated.
        activityRefs.clear();
        MobclickAgent.onKillProcess(getApplicationContext());
        System.exit(0);
    }

    /**
     * userSession stays null while AppState.isUserSessionDisabled() returns true, so
     * getUserSession and getUserManager can return null.
     */
    public void initUserSession() {
        if (!AppState.isUserSessionDisabled())
            userSession = new UserSession();
    }

    public UserSession getUserSession() {
        if (userSession != null) {
            return userSession;
        }

        initUserSession();

        return userSession;
    }

    public UserSession getUserManager() {
        return getUserSession();
    }

    /**
     * A single static UpdateWarnInfo is shared by the whole process; clearUpdateWarnInfo empties
     * it but keeps the same object, and it does nothing if none was created yet.
     */
    public static UpdateWarnInfo getUpdateWarnInfo() {
        if (updateWarnInfo == null) {
            updateWarnInfo = new UpdateWarnInfo();
        }
        return updateWarnInfo;
    }

    public static void clearUpdateWarnInfo() {
        if (updateWarnInfo != null) {
            updateWarnInfo.clear();
        }
    }

    /**
     * Walks the running processes until one has this pid and returns its name, or an empty string
     * if the list ends without a match.
     */
    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService("activity");
        Iterator iterator = mActivityManager.getRunningAppProcesses().iterator();

        ActivityManager.RunningAppProcessInfo appProcess;
        do {
            if (!iterator.hasNext()) {
                return "";
            }

            appProcess = (ActivityManager.RunningAppProcessInfo) iterator.next();
        } while (appProcess.pid != pid);

        return appProcess.processName;
    }

    /**
     * 监视是否已经转至后台或者返回前台
     */
    private void startForegroundWatcher() {
        if (this.getCurrentProcessName(this).equals(this.getPackageName())) {
            new ForegroundWatcher(this).start();
        }
    }

    public ConfigManager getConfigManager() {
        if (configManager != null) {
            return configManager;
        }

        configManager = new ConfigManager();

        return configManager;
    }

    /**
     * Releasing the config manager also releases the resource manager, but only when a config
     * manager exists; releaseResourceManager alone leaves the config manager in place.
     */
    public void releaseConfigManager() {
        if (configManager != null) {
            configManager.release();
            releaseResourceManager();
            configManager = null;
        }
    }

    public ResourceManager getResourceManager() {
        if (resourceManager != null)
            return resourceManager;

        resourceManager = new ResourceManager();

        return resourceManager;
    }

    public void releaseResourceManager() {
        if (resourceManager != null) {
            resourceManager.release();
            resourceManager = null;
        }
    }

    /**
     * Created on first use and, unlike the other two managers, never released by this class.
     */
    public NetworkManager getNetworkManager() {
        if (networkManager != null) {
            return networkManager;
        }

        networkManager = new NetworkManager();

        return networkManager;
    }

    /**
     * The tracker type is read from the analysisHostType string resource on every call. "2"
     * selects CustomAnalysisTracker, and any other number or an unparsable value selects Umeng;
     * for example, "abc" throws, type stays 1 and the Umeng tracker is returned.
     */
    public AnalysisTracker getAnalysisTracker() {
        int type = 1;
        try {
            type = Integer.parseInt(this.getResources().getString(R.string.analysisHostType));
        } catch (Exception e) {
        }

        switch (type) {
            case 1:
                return UmengAnalysisTracker.getInstance();
            case 2:
                return CustomAnalysisTracker.getInstance();
            default:
                return UmengAnalysisTracker.getInstance();
        }
    }
}
