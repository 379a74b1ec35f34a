package com.tallatix.android.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Toast;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.statistics.NetworkManager;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.view.bookshelf.controller.BookShelfPresenter;
import com.tallatix.android.view.customControls.SharePopupWindow;
import com.tallatix.mmshuwu.R;

import java.io.File;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The app's general helper: toasts and the progress dialog, resources and screen metrics, dates,
 * device and app information, storage paths, server URLs and a few system screens.
 * Nothing here reads AppConstants while the class loads (AppConstants is built from it).
 */
public class ToastUtil {
    private static final String TAG = "tadu";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ProgressDialog progressDialog;

    /**
     * The application. ApplicationData.onCreate asks for the device id before it sets instance,
     * so until then the process's application is taken from the framework.
     */
    private static Context context() {
        if (ApplicationData.instance != null) {
            return ApplicationData.instance;
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application yet", e);
        }
    }

    // ---- toasts and the progress dialog ----

    /** Shows a toast on the main thread; longTime picks the long duration. */
    public static void showToast(final String text, final boolean longTime) {
        if (text == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context(), text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(int resId, boolean longTime) {
        showToast(getString(resId), longTime);
    }

    public static void show(String text, boolean longTime) {
        showToast(text, longTime);
    }

    public static void showMessage(String text, boolean longTime) {
        showToast(text, longTime);
    }

    public static void showTip(String text, boolean longTime) {
        showToast(text, longTime);
    }

    public static void showToastRes(int resId, boolean longTime) {
        showToast(getString(resId), longTime);
    }

    public static void showToastById(int resId, boolean longTime) {
        showToast(getString(resId), longTime);
    }

    /** Shows the one shared progress dialog with message; a previous one is closed first. */
    public static void showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(context, null, message, true, true);
    }

    public static void showMessage(Activity activity, String message) {
        showProgressDialog(activity, message);
    }

    public static void showLoading(Context context, String message) {
        showProgressDialog(context, message);
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // its window is already gone with the activity
                }
            }
            progressDialog = null;
        }
    }

    public static void closeLoadingDialog() {
        dismissProgressDialog();
    }

    public static void dismissLoading() {
        dismissProgressDialog();
    }

    // ---- logging ----

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void printLog(String tag, String message) {
        log(tag, message);
    }

    public static void debug(String message) {
        log(message);
    }

    // ---- resources and screen ----

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return context().getString(resId, args);
    }

    public static String getResString(int resId) {
        return getString(resId);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * context().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return context().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static Bitmap decodeResource(int resId) {
        return BitmapFactory.decodeResource(context().getResources(), resId);
    }

    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A button background from a {normal, pressed} pair of drawables. */
    public static Drawable createButtonDrawable(Context context, int[] states) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(context, states[1]));
        drawable.addState(new int[]{}, ContextCompat.getDrawable(context, states[0]));
        return drawable;
    }

    /** Plain list look: no divider, no selector glow, no cache colour. */
    public static void initListView(ListView listView) {
        listView.setDivider(null);
        listView.setCacheColorHint(0);
        listView.setSelector(android.R.color.transparent);
        listView.setVerticalScrollBarEnabled(false);
    }

    /** Window brightness from 0 to 100; -1 follows the system setting. */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.max(brightness, 1) / 100f;
        activity.getWindow().setAttributes(lp);
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Asks the launcher for a home-screen shortcut that opens target. */
    public static void createShortcut(Context context, int iconRes, Activity target) {
        Intent launch = new Intent(context, target.getClass());
        launch.setAction(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "main")
                .setShortLabel(context.getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(context, iconRes))
                .setIntent(launch)
                .build();
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
        }
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    // ---- dates ----

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", the form book time stamps are stored in. */
    public static String getCurrentTime() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    public static String currentTimeStamp() {
        return getCurrentTime();
    }

    public static String getTimeStamp() {
        return getCurrentTime();
    }

    /** Today as "yyyy-MM-dd". */
    public static String getToday() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    public static String getTodayDate() {
        return getToday();
    }

    public static String getCurrentDate() {
        return getToday();
    }

    /** The value stored when a share finishes: the day, compared with getTodayDate() by the task list. */
    public static String getShareFinishValue() {
        return getToday();
    }

    public static String getTimeFormat() {
        return "yyyy-MM-dd HH:mm";
    }

    public static String formatTime(long time, String pattern) {
        return format(pattern, time);
    }

    /** The user's weekly reading time (seconds) kept under the old "totalTimeWeek" key. */
    public static long getTotalTimeWeek() {
        try {
            return Long.parseLong(PrefUtil.getString(PrefUtil.getUserKey("totalTimeWeek"), "0").trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static long getCallbackKey() {
        return System.currentTimeMillis();
    }

    // ---- device and app ----

    public static boolean isLoggedIn() {
        return ApplicationData.instance.getUserSession() != null && ApplicationData.instance.getUserSession().isLogin();
    }

    /** Settings.Secure.ANDROID_ID, or a random id kept in preferences where the system gives none. */
    public static String getDeviceId() {
        Context context = context();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            id = prefs.getString("deviceId", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("deviceId", id).apply();
            }
        }
        return id;
    }

    /** The app's versionName. */
    public static String getVersionName() {
        try {
            Context context = context();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersion() {
        return getVersionName();
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImei() {
        try {
            return String.valueOf(telephony().getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getImsi() {
        try {
            return String.valueOf(telephony().getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getPhoneNumber(Activity activity) {
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMacAddress() {
        try {
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return String.valueOf(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    // ---- network ----

    public static android.net.NetworkInfo getActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /** The current connection state and HTTP proxy. */
    public static NetworkInfo getNetworkInfo() {
        NetworkInfo info = new NetworkInfo();
        android.net.NetworkInfo active = getActiveNetwork();
        info.setConnectToNetwork(active != null && active.isConnected());
        String proxyHost = System.getProperty("http.proxyHost");
        info.setProxy(!TextUtils.isEmpty(proxyHost));
        info.setProxyHost(proxyHost);
        return info;
    }

    public static NetworkInfo getNetworkState() {
        return getNetworkInfo();
    }

    public static NetworkManager getNetworkManager() {
        return ApplicationData.instance.getNetworkManager();
    }

    // ---- storage ----

    /** The root every app folder (AppConstants.BASE_DIR and the rest) is under, without a trailing "/". */
    public static String getStorageRoot() {
        Context context = context();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "storage");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getStoragePath() {
        return getStorageRoot();
    }

    public static String getRootPath() {
        return getStorageRoot();
    }

    public static String getBasePath() {
        return getStorageRoot();
    }

    /** The app's folder below the storage root (AppConstants.BASE_DIR). */
    public static String getBaseDirPath() {
        return "/tadu/";
    }

    /** The app's private files folder, with a trailing "/". */
    public static String getFilesPath() {
        return context().getFilesDir().getAbsolutePath() + "/";
    }

    /** The file name a cached list (e.g. "directorys") is kept under. */
    public static String getDirectory(String name) {
        return name + ".xml";
    }

    public static String getCacheFileName(String name) {
        return getDirectory(name);
    }

    /** A stable book id for a local file: the MD5 of its path. */
    public static String getBookIdByPath(String path) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(path.hashCode());
        }
    }

    /** The last path segment of url, without its query. */
    public static String getFileNameFromUrl(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            path = url;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    // ---- server URLs ----

    /** The app server (string resource api_host), without a trailing "/". */
    public static String getApiHost() {
        return getString(R.string.api_host);
    }

    public static String getHost(String url) {
        return Uri.parse(url).getHost();
    }

    /** Base for relative cover image paths. */
    public static String getImageBaseUrl() {
        return getApiHost();
    }

    public static boolean isFullUrl(String url) {
        return url != null && url.contains("://");
    }

    /** A page URL worth remembering as the current one: http or https. */
    public static boolean isValidUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** A relative server path made absolute against the app server; full URLs are kept. */
    public static String completeUrl(String url) {
        if (url == null || isFullUrl(url)) {
            return url;
        }
        return getApiHost() + (url.startsWith("/") ? "" : "/") + url;
    }

    public static String formatUrl(String url) {
        return completeUrl(url);
    }

    public static String buildUrl(String url) {
        return completeUrl(url);
    }

    /** A page title for the title bar: none while the page has none or shows its address. */
    public static String formatTitle(String title) {
        if (title == null || isFullUrl(title)) {
            return "";
        }
        return title.trim();
    }

    /** The "share" parameter of shared links: who shared (user name, else the device id). */
    public static String getShareParameter() {
        String who = null;
        if (isLoggedIn()) {
            who = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
        }
        if (TextUtils.isEmpty(who)) {
            who = getDeviceId();
        }
        try {
            return URLEncoder.encode(who, "UTF-8");
        } catch (Exception e) {
            return who;
        }
    }

    /** Opens the share panel for one book. */
    public static void shareBook(BookInfo book, Activity activity, BookShelfPresenter presenter, String excerpt, int shareType) {
        new SharePopupWindow(activity, book, excerpt, shareType)
                .showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** Counts a task-list button (kind 1 = go, 2 = claim) in the analytics. */
    public static void reportTaskEvent(int taskId, int kind) {
        EventTracker.INSTANCE.onEvent("task_" + taskId + "_" + kind, false);
    }

    // ---- system screens and SMS ----

    public static void openBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openNetworkSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /** The SIM can send: it is present and ready. */
    public static boolean canSendSms(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isSimReady(Activity activity) {
        return canSendSms(activity);
    }

    /** The device has telephony, so SmsManager can send directly. */
    public static boolean isSmsApiSupported() {
        return context().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isSmsEnabled() {
        return isSmsApiSupported();
    }

    /** Opens the messaging app with the number and text filled in. */
    public static void openSmsApp(Activity activity, String to, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to));
        intent.putExtra("sms_body", text);
        activity.startActivity(intent);
    }

    public static void openSmsComposer(Activity activity, String to, String text) {
        openSmsApp(activity, to, text);
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
