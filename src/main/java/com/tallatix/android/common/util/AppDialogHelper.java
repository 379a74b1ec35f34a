/*
 * Static helpers for screens across the app: they build and show the app's dialogs, post system
 * notifications for pushes and book updates, route notification and deep-link actions to the right
 * activity, and hand third-party login, bind and share calls to the config manager. Most dialog
 * builders follow the same steps: inflate a layout, fill in texts, hide rows whose amounts are
 * zero or absent, attach click listeners that hold the dialog so they can close it, then show it
 * and size its window. Reward dialogs also update the cached profile object with the granted
 * amounts, and books in a gift are imported through the bookshelf presenter of
 * TDMainActivity.instance. Routing depends on which activities are alive: when
 * TDMainActivity.instance is set, targets open directly; otherwise the action goes to a guide or
 * loading activity, which later passes it to dispatchIntentAction.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.statistics.BookDownloadManager;
import com.tallatix.android.common.statistics.ConfigManager;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.statistics.FontDownloadManager;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChangePasswordInfo;
import com.tallatix.android.model.PushBookUpdateInfo;
import com.tallatix.android.model.PushInfo;
import com.tallatix.android.model.PushInfoList;
import com.tallatix.android.model.json.result.CheckInGiftResult;
import com.tallatix.android.model.json.result.ExchangeGiftResult;
import com.tallatix.android.model.json.result.RankGrowthResultInfo;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.model.json.result.UserInfoResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.CommentActivity;
import com.tallatix.android.view.FunctionGuideActivity;
import com.tallatix.android.view.GuidePageActivity;
import com.tallatix.android.view.LoadingActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.android.view.account.CreditsActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.RankActivity;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.account.UserProfileActivity;
import com.tallatix.android.view.account.UserSpaceActivity;
import com.tallatix.android.view.bookshelf.controller.BookShelfPresenter;
import com.tallatix.android.view.browser.PopBrowser;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.customControls.UserInfoLayout;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.android.view.dialog.CustomDialog;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds no instances; every member is static, so the only state shared between calls is the two
 * static fields below, plus the profile cache and app-wide singletons that the methods reach.
 */
public class AppDialogHelper {

    /**
     * Read only by isShowCustomDialog; while it is null that method reports no dialog showing.
     */
    private static BaseDialog customDialog = null;
    private static Dialog loginDialog = null;

    /**
     * Shows a task's name and finish condition in a BaseDialog whose close icon and back key both
     * go to listeners; nothing is returned and no callback reports the close.
     */
    public static void createTaskDescDialog(TaskActivity context, TaskData.Task task) {
        final BaseDialog dialog = new BaseDialog(context);
        View contentView = View.inflate(context, R.layout.dialog_task_desc, null);

        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_task_taskname);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_dialog_task_condition);
        tvTitle.setText(task.getTaskName());
        // Leading and trailing whitespace is trimmed off the condition text so that padding from
        // the server does not shift it in the layout; a null condition would throw here before the
        // dialog is shown.
        tvContent.setText(task.getFinishCondition().trim());

        ImageView ivCancel = (ImageView) contentView.findViewById(R.id.iv_dialog_task_cancel);
        ivCancel.setOnClickListener(new AlertCancelClickListener(dialog));
        dialog.setOnKeyListener(new BackKeyDismissListener());
        dialog.setContentLayout(contentView);
        dialog.show();
    }

    /**
     * Opens the reader at a saved position, or refuses with a toast while a serialized download of
     * that book is still running. If an update notice is pending for the book, its chapter count
     * replaces totalpg and the notice is cleared, so the reader starts with the newest total.
     */
    public static void goBookContent(Activity activity, String bookid, int pgindex, String pgid, int lastoffset,
            int totalpg, boolean wifi) {
        // 如果该书为正在下载小说，一律不允许进入阅读
        BookInfo bookInfo = new BookShelfDao().queryBookById(bookid);
        // True only for a shelf book whose serial-download flag is set and whose finished flag is
        // not; a book missing from the shelf (null) passes through and can still be opened.
        Boolean isDownLoadFinish =
                bookInfo != null && bookInfo.getSerialDownloadFlag() && !bookInfo.getDownloadFinishFlag();
        if (isDownLoadFinish) {
            ToastUtil.showToast(ToastUtil.getString(R.string.download_progressing), false);
            return;
        }

        // Pending update info is keyed by book id; e.g. a caller passing totalpg = 120 for a book
        // with an entry whose chapter total is 125 sends 125 to the reader.
        Map<String, BookInfo> updataBookInfo = ApplicationData.getUpdateWarnInfo().updateBookInfo;
        if (updataBookInfo != null && updataBookInfo.containsKey(bookid)) {
            totalpg = updataBookInfo.get(bookid).getChapterTotalSize();
            // The chapter total is read before the entry is removed; the book is also marked as no
            // longer in the update list so the shelf stops flagging it.
            ApplicationData.getUpdateWarnInfo().isUpdateList.put(bookid, false);
            ApplicationData.getUpdateWarnInfo().updateBookInfo.remove(bookid);
        }

        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookid);
        bundle.putInt("chapterNum", pgindex);
        bundle.putString("chapterID", pgid);
        bundle.putInt("offset", lastoffset);
        bundle.putInt("chapterTotalSize", totalpg);

        // When the caller is already the reader, the same activity reloads with the new bundle
        // instead of stacking a second reader on top of it.
        if (activity instanceof BookActivity) {
            BookActivity bookActivity = (BookActivity) activity;
            bookActivity.reloadBook(bundle);
        } else {
            Intent intent = new Intent();
            // The position bundle goes in as one nested extra named "BookActivity", so the reader
            // must read it through that key, not from top-level extras.
            intent.putExtra("BookActivity", bundle);
            intent.setClass(activity, BookActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * 显示Activity消息
     *
     * @param baseActivity
     * @param message
     */
    public static void createActivityMessage(BaseActivity baseActivity, String message) {
        // Pure delegation to the activity's own showMessage, kept here so callers use one helper
        // class for all user-facing messages.
        baseActivity.showMessage(message);
    }

    /**
     * Dialog是否在显示的状态
     *
     * @return true 显示 false 不显示
     */
    public static boolean isShowCustomDialog() {
        // A null slot counts as not showing; otherwise the dialog's own isShowing state is
        // returned.
        if (customDialog == null) {
            return false;
        } else {
            return customDialog.isShowing();
        }
    }

    /**
     * Two-button notice after a password reset: the first button goes to a phone-binding listener
     * that holds the activity and the dialog, the second to a listener that only holds the dialog.
     */
    public static void createPasswordReset(Activity mActivity, ChangePasswordInfo passwordinfo) {
        TextDialog dialog = new TextDialog(mActivity);
        dialog.setTitle(R.string.reset_password_success_title);
        dialog.setContentText(R.string.reset_password_success_msg);
        // Left-aligns the message body, which TextDialog would otherwise lay out with its default
        // gravity.
        dialog.getContentView().setGravity(Gravity.LEFT);
        dialog.setFirstButton(R.string.reset_password_success_bunding,
                new BindPhoneClickListener(mActivity, dialog));
        dialog.setSecondButton(R.string.reset_password_success_exit,
                new CancelDialogListener(dialog));
        dialog.show();
    }

    /**
     * Warns a user who is not logged in; the first button hands the activity and dialog to a
     * listener that opens login, the second only receives the dialog.
     */
    public static void createCollectBookCancelDialog(final Activity activity) {
        TextDialog dialog = new TextDialog(activity);
        dialog.setTitleText("风险提示！您还未登录阅享账号");
        dialog.setContentText("为避免您的信息和财产损失，建议先登录，登录后可享受更多特权和服务");
        // The title is drawn in a fixed ARGB color set directly rather than from a resource.
        dialog.setTitleColor(0xffc83a44);
        dialog.getContentView().setGravity(Gravity.CENTER);
        dialog.setFirstButton(R.string.login_im,
                new OpenLoginDialogListener(activity, dialog));
        dialog.setSecondButton(R.string.reset_password_success_exit,
                new CancelPopupListener(dialog));
        dialog.show();
    }

    /**
     * 更多书评
     *
     * @param activity
     */
    public static void createMoreAppraise(Activity activity, String bookId, CallBackInterface callback) {
        // Opens the comment list for a book (type 0). Because the callback cannot travel inside an
        // Intent, it is parked in the app-wide callbacks map under a millisecond-time key, and
        // only that key goes into the extras for the comment screen to look up.
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("type", 0);
        // The key is the current time in milliseconds, taken once and used both for the map entry
        // and the extra so the two always match.
        final long key = System.currentTimeMillis();
        ApplicationData.instance.callbacks.put(key, callback);
        intent.putExtra("callbackkey", key);
        activity.startActivity(intent);
    }

    /**
     * 回复评论
     *
     * @param activity
     */
    public static void createReplyAppraise(Activity activity, String bookId, String topicId, CallBackInterface callback) {
        // Same callback hand-off as createMoreAppraise, but with type 2 and the topic id as
        // "comment_id", so the comment screen opens in reply mode for that topic.
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("type", 2);
        final long key = System.currentTimeMillis();
        ApplicationData.instance.callbacks.put(key, callback);
        intent.putExtra("callbackkey", key);
        intent.putExtra("comment_id", topicId);
        activity.startActivity(intent);
    }

    public static void onDestory(Activity mActivity) {
        // Pending book and font downloads are cancelled before the application object is told to
        // exit, so no download is left running after exit; the activity argument is not used.
        BookDownloadManager.getInstance().cancelAll();
        FontDownloadManager.getInstance().cancelAll();
        ApplicationData.instance.exitApp();
    }

    /**
     * 显示推送消息
     *
     * @param context
     * @param pushInfoList
     */
    public static void createPushInfo(Context context, PushInfoList pushInfoList) {
        // Posts one system notification per push entry that has a push time; entries without a
        // time are skipped. Tapping opens the loading screen, or the URL of the entry if it has
        // one. Each notification id is 1001010 plus the entry's list position, so a skipped entry
        // leaves a gap and entries in one call do not replace each other.
        if (pushInfoList.getPushInfoList() != null) {
            for (int i = 0; i < pushInfoList.getPushInfoList().size(); i++) {
                PushInfo pushInfo = pushInfoList.getPushInfoList().get(i);
                // Null or empty push time means the entry is not posted; e.g. a list of three
                // where the middle one has no time yields ids 1001010 and 1001012.
                if (pushInfo.getPushTime() == null || pushInfo.getPushTime().length() <= 0) {
                    continue;
                }
                // 获取系统通知栏
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                String string = context.getString(R.string.app_name);
                // The app name is the ticker text, the small icon is a fixed drawable, and the
                // timestamp is now.
                Notification notification = new Notification(R.drawable.bg_ic_small, string, System.currentTimeMillis());
                notification.defaults = Notification.DEFAULT_SOUND;// 使用默认的声音
                // FLAG_AUTO_CANCEL removes the notification once tapped; DEFAULT_SOUND plays only
                // the system default sound, with no vibration or lights from defaults.
                notification.flags = Notification.FLAG_AUTO_CANCEL;

                // Default target when the entry has no URL: the loading screen, with CLEAR_TOP so
                // activities above an existing loading screen are closed rather than a second copy
                // being stacked.
                Intent notificationIntent = new Intent(context, LoadingActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle b = new Bundle();
                String url = pushInfo.getPushUrl();
                if (url != null && url.length() > 0) {
                    // With the main screen alive the URL opens straight in the pop-up browser as a
                    // "url" extra; otherwise the loading screen receives it as Uri data under the
                    // OPEN_BROWSER action so it can boot the app first and then open the page.
                    if (TDMainActivity.instance != null) {
                        // Replacing the intent drops the CLEAR_TOP flag set on the default intent;
                        // only the URL intents built in this branch are used from here on.
                        notificationIntent = new Intent(context, PopBrowserActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        notificationIntent.putExtras(bundle);
                    } else {
                        notificationIntent = new Intent(context, LoadingActivity.class);
                        notificationIntent.setAction("com.tallatix.android.OPEN_BROWSER");
                        Uri uri = Uri.parse(url);
                        notificationIntent.setData(uri);
                    }
                }
                // An empty bundle is attached under "ServiceBundle" for every entry, whichever
                // intent was chosen.
                notificationIntent.putExtra("ServiceBundle", b);
                // PendingIntents are matched by action, data and component, not by extras. Each
                // entry uses its notification id as request code, so entries whose intents differ
                // only in extras (the PopBrowserActivity case) keep their own PendingIntent.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 1001010 + i, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                String content = pushInfo.getPushInfo();
                notification.setLatestEventInfo(context, pushInfo.getPushTitle(), content, contentIntent);
                // Same id as the PendingIntent request code above, so a later call for the same
                // list position replaces this notification and updates its PendingIntent via
                // FLAG_UPDATE_CURRENT.
                notificationManager.notify(1001010 + i, notification);
            }
        }
    }

    /**
     * 分发推送
     *
     * @param context
     * @param action
     */
    public static void dispatchAction(Context context, String action) {
        // Turns an action string into an activity launch. Each known OPEN_* action opens its
        // screen directly only when TDMainActivity.instance is set; otherwise the first live
        // activity among FunctionGuideActivity, GuidePageActivity and finally LoadingActivity
        // receives the action so it can reach dispatchIntentAction once the app is ready.
        Intent intent;
        // The six OPEN_* branches share one fallback order; a new action needs its own branch with
        // the same three fallbacks, or it falls into the URL branch at the end.
        if ("com.tallatix.android.OPEN_CHECKIN".equals(action)) {
            if (TDMainActivity.instance != null) {
                intent = new Intent(context, CheckInActivity.class);
            } else if (FunctionGuideActivity.instance != null) {
                intent = new Intent(context, FunctionGuideActivity.class);
                intent.setAction(action);
            } else if (GuidePageActivity.instance != null) {
                intent = new Intent(context, GuidePageActivity.class);
                intent.setAction(action);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(action);
            }
        } else if ("com.tallatix.android.OPEN_CREDITS".equals(action)) {
            if (TDMainActivity.instance != null) {
                intent = new Intent(context, CreditsActivity.class);
            } else if (FunctionGuideActivity.instance != null) {
                intent = new Intent(context, FunctionGuideActivity.class);
                intent.setAction(action);
            } else if (GuidePageActivity.instance != null) {
                intent = new Intent(context, GuidePageActivity.class);
                intent.setAction(action);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(action);
            }
        } else if ("com.tallatix.android.OPEN_PROFILE".equals(action)) {
            // The profile target depends on the cached user object: a logged-in user goes to the
            // profile screen, anyone else (no cache or not logged in) to login with the
            // "unlogin_open_profile" marker extra.
            if (TDMainActivity.instance != null) {
                UserInfoResult userInfo = (UserInfoResult) FileUtils.readObject(AppConstants.DIR_PROFILE,
                        "UserInfoLayout_USER_INFO", UserInfoResult.class);
                if (userInfo != null && userInfo.isLogin()) {
                    intent = new Intent(context, UserProfileActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("unlogin_open_profile", "unlogin_open_profile");
                }
            } else if (FunctionGuideActivity.instance != null) {
                intent = new Intent(context, FunctionGuideActivity.class);
                intent.setAction(action);
            } else if (GuidePageActivity.instance != null) {
                intent = new Intent(context, GuidePageActivity.class);
                intent.setAction(action);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(action);
            }
        } else if ("com.tallatix.android.OPEN_RANK".equals(action)) {
            if (TDMainActivity.instance != null) {
                intent = new Intent(context, RankActivity.class);
            } else if (FunctionGuideActivity.instance != null) {
                intent = new Intent(context, FunctionGuideActivity.class);
                intent.setAction(action);
            } else if (GuidePageActivity.instance != null) {
                intent = new Intent(context, GuidePageActivity.class);
                intent.setAction(action);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(action);
            }
        } else if ("com.tallatix.android.OPEN_SPACE".equals(action)) {
            if (TDMainActivity.instance != null) {
                intent = new Intent(context, UserSpaceActivity.class);
            } else if (FunctionGuideActivity.instance != null) {
                intent = new Intent(context, FunctionGuideActivity.class);
                intent.setAction(action);
            } else if (GuidePageActivity.instance != null) {
                intent = new Intent(context, GuidePageActivity.class);
                intent.setAction(action);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(action);
            }
        } else if ("com.tallatix.android.OPEN_TASK".equals(action)) {
            if (TDMainActivity.instance != null) {
                intent = new Intent(context, TaskActivity.class);
            } else if (FunctionGuideActivity.instance != null) {
                intent = new Intent(context, FunctionGuideActivity.class);
                intent.setAction(action);
            } else if (GuidePageActivity.instance != null) {
                intent = new Intent(context, GuidePageActivity.class);
                intent.setAction(action);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(action);
            }
        } else {
            // Any other action is treated as a URL to open in the pop-up browser; if the main
            // screen is not alive, the fallback activity gets it as Uri data under OPEN_POP
            // instead of as an extra.
            if (TDMainActivity.instance != null) {
                intent = new Intent(context, PopBrowserActivity.class);
            } else if (FunctionGuideActivity.instance != null) {
                intent = new Intent(context, FunctionGuideActivity.class);
            } else if (GuidePageActivity.instance != null) {
                intent = new Intent(context, GuidePageActivity.class);
            } else {
                intent = new Intent(context, LoadingActivity.class);
            }
            // With a null or empty action the chosen activity starts with no URL and, outside the
            // main-screen case, no action either.
            if (action != null && action.length() > 0) {
                if (TDMainActivity.instance != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", action);
                    intent.putExtras(bundle);
                } else {
                    intent.setAction("com.tallatix.android.OPEN_POP");
                    Uri uri = Uri.parse(action);
                    intent.setData(uri);
                }
            }
        }
        // NEW_TASK is set on every path because context may be a service or receiver, and Android
        // requires it to start an activity from a non-Activity context; setFlags also replaces any
        // flags set earlier.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 分发Intent动作
     *
     * @param activity
     * @param intent
     */
    public static void dispatchIntentAction(Activity activity, Intent intent) {
        // Counterpart of dispatchAction for an activity that received a forwarded intent: OPEN_*
        // actions start their screens, and ACTION_VIEW opens a local book file on the shelf. Any
        // other action, including OPEN_POP and OPEN_BROWSER, does nothing here.
        String action = intent.getAction();
        if ("com.tallatix.android.OPEN_CHECKIN".equals(action)) {
            activity.startActivity(new Intent(activity, CheckInActivity.class));
        } else if ("com.tallatix.android.OPEN_CREDITS".equals(action)) {
            activity.startActivity(new Intent(activity, CreditsActivity.class));
        } else if ("com.tallatix.android.OPEN_PROFILE".equals(action)) {
            // Same login check as in dispatchAction: the cached profile is read from disk and a
            // missing or logged-out profile sends the user to login with the marker extra.
            UserInfoResult userInfo = (UserInfoResult) FileUtils.readObject(AppConstants.DIR_PROFILE,
                    "UserInfoLayout_USER_INFO", UserInfoResult.class);
            Intent intent1;
            if (userInfo != null && userInfo.isLogin()) {
                intent1 = new Intent(activity, UserProfileActivity.class);
            } else {
                intent1 = new Intent(activity, LoginActivity.class);
                intent1.putExtra("unlogin_open_profile", "unlogin_open_profile");
            }
            activity.startActivity(intent1);

        } else if ("com.tallatix.android.OPEN_RANK".equals(action)) {
            activity.startActivity(new Intent(activity, RankActivity.class));
        } else if ("com.tallatix.android.OPEN_SPACE".equals(action)) {
            activity.startActivity(new Intent(activity, UserSpaceActivity.class));
        } else if ("com.tallatix.android.OPEN_TASK".equals(action)) {
            activity.startActivity(new Intent(activity, TaskActivity.class));
        } else if (Intent.ACTION_VIEW.equals(action)) {
            // Opening a viewed file needs the bookshelf presenter, so the intent is ignored while
            // the main screen is not alive.
            if (TDMainActivity.instance != null) {
                File f = null;
                try {
                    // Any failure while resolving the Uri is swallowed, leaving f null, and the
                    // file is then not opened.
                    f = resolveFileFromUri(activity, intent.getData());
                } catch (Exception e) {
                }
                if (f != null && f.exists()) {
                    BookShelfPresenter bookshelf = TDMainActivity.instance.getBookShelfPresenter();
                    BookShelfDao dao = new BookShelfDao();
                    // A file already on the shelf is matched by its path, so reopening it reuses
                    // the stored record and reading position instead of adding a duplicate.
                    BookInfo book = dao.queryBookByPath(f.getPath());
                    if (book == null) {
                        book = new BookInfo();
                        // A new record gets an id derived from the path and the file name as
                        // title, and is appended to the shelf before it is opened.
                        book.setBookId(ToastUtil.getBookIdByPath(f.getPath()));
                        book.setBookName(f.getName());
                        book.setBookPath(f.getPath());
                        bookshelf.appendBook(book);
                    }
                    // A reader that is already open is told to finish first, so the new book
                    // replaces it rather than leaving two reading sessions.
                    if (BookActivity.getInstance() != null) {
                        BookActivity.getInstance().finishReading();
                    }
                    bookshelf.openBook(book);
                }
            }
        }
    }

    /**
     * 通过Uri获取File对象
     *
     * @param uri
     * @return File
     */
    private static File resolveFileFromUri(Activity activity, Uri uri) {
        File file = null;
        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            String string = null;
            try {
                string = URLDecoder.decode(uri.toString().replace("file://", ""), "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            // An empty result after decoding leaves file null instead of creating a File for an
            // empty path.
            if (!TextUtils.isEmpty(string)) {
                file = new File(string);
            }
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // The DATA column gives a filesystem path for providers that expose one; the cursor is
            // closed in finally so it is released even if reading the column throws.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            ContentResolver contentResolver = activity.getContentResolver();
            Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
            try {
                // The path read from the provider is decoded the same way as a file Uri before the
                // File is built.
                path = URLDecoder.decode(path, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            file = new File(path);
        } else {
            // Unsupported Uri Scheme
            ToastUtil.log("Uri Scheme:" + uri.getScheme());
        }
        return file;
    }

    /**
     * Handles a book-update push: the message's custom payload is parsed as JSON into update
     * records, the updates are kept when they name a shelf book and report more chapters than
     * stored locally, and one notification is posted for the newest of them. The notification text
     * counts the matches and names one book and chapter; tapping opens the loading screen.
     */
    public static void showBookUpdateNotification(Context context, UMessage uMessage) {
        BookShelfDao dao = new BookShelfDao();
        List<BookInfo> books = dao.queryAllBooks();

        String custom = uMessage.custom;
        List<PushBookUpdateInfo> updates = new ArrayList<PushBookUpdateInfo>();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        try {
            // Gson needs the full generic type, supplied by PushBookUpdateListType, to build a
            // List of PushBookUpdateInfo; a syntax error is reported to analytics with the raw
            // payload and the push is dropped.
            updates = (List<PushBookUpdateInfo>) gson.fromJson(custom, new PushBookUpdateListType().getType());
        } catch (com.google.gson.JsonSyntaxException e) {
            MobclickAgent.reportError(ApplicationData.instance, "ToolsLogic.showUmengPushCustomHandler()\n" + custom);
            return;
        }
        // A parsed but empty list (or null payload result) ends the handling without any
        // notification.
        if (ToastUtil.isEmpty(updates)) {
            return;
        }
        List<PushBookUpdateInfo> checkedUpdates = new ArrayList<PushBookUpdateInfo>();
        // Each update is compared with every shelf book; e.g. an update saying 51 chapters for a
        // book stored at chapter 50 is kept, one saying 50 is not.
        for (int i = 0; i < updates.size(); i++) {
            String updateBookId = updates.get(i).getBookId();
            int updateChapterTotalSize = updates.get(i).getChapterTotalSize();
            for (int j = 0; j < books.size(); j++) {
                if (updateBookId.equals(books.get(j).getBookId())
                        && updateChapterTotalSize > books.get(j).getChapterInfo().getChapterNum()) {
                    checkedUpdates.add(updates.get(i));
                }
            }
        }

        if (checkedUpdates.size() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            PushBookUpdateInfo newUpdate = null;
            BookInfo book = null;
            // Picks the update whose shelf book has the latest timestamp. The first match seeds
            // the choice; each later one replaces it only if its book's timestamp parses later
            // than the kept one; on a tie or a parse failure the kept one stays.
            for (int i = 0; i < checkedUpdates.size(); i++) {
                PushBookUpdateInfo curUpdate = checkedUpdates.get(i);
                BookInfo curBook = dao.queryBookById(curUpdate.getBookId());
                String cachesTimeStamp = curBook.getTimeStamp();
                // Empty branch on purpose: for the first candidate there is nothing to compare
                // with, so it is taken as-is by the assignments after this block.
                if (book == null || newUpdate == null) {
                } else {
                    try {
                        // Both sides use the "yyyy-MM-dd HH:mm:ss" pattern; e.g. kept book at
                        // 10:00:00 and candidate at 10:05:00 on the same day makes the candidate
                        // win.
                        if (sdf.parse(cachesTimeStamp).getTime() > sdf.parse(book.getTimeStamp()).getTime()) {
                        } else {
                            curUpdate = newUpdate;
                            curBook = book;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // An unparsable timestamp on either side keeps the previous choice rather
                        // than dropping the notification.
                        curUpdate = newUpdate;
                        curBook = book;
                    }
                }
                newUpdate = curUpdate;
                book = curBook;
            }

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            String string = context.getString(R.string.app_name);
            Notification notification = new Notification(R.drawable.bg_ic_small, string, System.currentTimeMillis());
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            // Unlike push notifications, this one always opens the loading screen and uses request
            // code 0 for its PendingIntent.
            Intent notificationIntent = new Intent(context, LoadingActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            if (newUpdate != null) {
                // The title uses the number of kept matches, not the number of distinct books;
                // e.g. two matching updates give "2本书有更新啦，快去看看吧~".
                String noticetitle = checkedUpdates.size() + "本书有更新啦，快去看看吧~";
                String content = "<<" + newUpdate.getBookName() + ">> " + newUpdate.getChapterName();
                notification.setLatestEventInfo(context, noticetitle, content, contentIntent);
                // Fixed id 1001010, so a new update notification replaces the previous one, and it
                // shares that id with the first entry posted by createPushInfo.
                notificationManager.notify(1001010, notification);
            }
        }
    }

    //切换账号
    public static void showChangeAccountDialog(Activity activity, String title, CallBackInterface callback) {
        // Asks whether to switch accounts; both buttons pass the caller's callback to their
        // listeners together with the dialog, so the caller learns which choice was made.
        TextDialog dialog = new TextDialog(activity);
        dialog.setTitle(R.string.connect_message);
        dialog.setContentText(title);
        dialog.setFirstButton("切换", new ConfirmDialogListener(callback, dialog));
        dialog.setSecondButton("取消", new RejectDialogListener(callback, dialog));
        dialog.show();
    }

    /**
     * Login prompt with a heading and an optional body taken from one title string, plus two
     * buttons whose labels the caller supplies. Each call records a Login_Popup event in both
     * trackers and stores "guidToLogin" as false.
     */
    public static void goLoginDialog(Activity activity, String title, String leftbtn, String rightbtn) {
        View bottomView = View.inflate(activity, R.layout.dialog_bottom_layout, null);
        // The title is split on the literal "tadu": e.g. "Log in nowtaduTo keep your books" gives
        // heading "Log in now" and body "To keep your books". "Log in nowtadu" splits into one
        // part, because split drops trailing empty strings, so the whole title including "tadu"
        // becomes the heading.
        String[] splitPand = title.split("tadu");
        Button right = (Button) bottomView.findViewById(R.id.dialog_bottom_certain_btn);
        Button left = (Button) bottomView.findViewById(R.id.dialog_bottom_cancel_btn);
        TextView textView = (TextView) bottomView.findViewById(R.id.dialog_exit_layout_tv);
        TextView tv_about_textview = (TextView) bottomView.findViewById(R.id.dialog_exit_layout_cotent_txt);
        // A local CustomDialog, not the static field of the same name; the dialog is shown before
        // its texts and listeners are set.
        CustomDialog loginDialog = new CustomDialog(activity, bottomView, true, true, false);
        loginDialog.show();
        // 登录弹框次数统计
        EventTracker.INSTANCE.track("Login_Popup", false);
        MobclickAgent.onEvent(ApplicationData.instance, "Login_Popup");
        // The flag is written on every show, so whatever reads "guidToLogin" sees false after this
        // prompt has appeared at least once.
        PrefUtil.putBoolean("guidToLogin", false);
        // Only the first two parts are used; any text after a second "tadu" is dropped. The body
        // gets two ideographic spaces (U+3000) as a first-line indent.
        if (splitPand.length >= 2) {
            textView.setText(splitPand[0]);
            tv_about_textview.setVisibility(View.VISIBLE);
            tv_about_textview.setText("\u3000\u3000" + splitPand[1]);
        } else {
            textView.setText(title);
        }
        right.setText(rightbtn);
        left.setText(leftbtn);
        loginDialog.setOnDismissListener(new EmptyDismissListener());
        // The confirm listener gets the activity and dialog; the other button only gets the
        // dialog.
        right.setOnClickListener(new LoginPopupClickListener(activity, loginDialog));
        left.setOnClickListener(new LaterPopupClickListener(loginDialog));
    }


    /**
     * 弹出停留提示窗
     */
    public static void createExitDialog(final Activity activity, final String title, final String cancelTitle,
                                        final String continueTitle, final CallBackInterface callback) {
        // Two-button prompt asking the user to stay; the continue button hands the activity, the
        // caller's callback and the dialog to its listener, while the cancel button hands over
        // only the callback and the dialog.
        View bottomView = View.inflate(activity, R.layout.dialog_exit_layout, null);
        Button right = (Button) bottomView.findViewById(R.id.dialog_exit_certain_btn);
        Button left = (Button) bottomView.findViewById(R.id.dialog_exit_cancel_btn);
        TextView textView = (TextView) bottomView.findViewById(R.id.dialog_exit_layout_tv);
        CustomDialog loginDialog = new CustomDialog(activity, bottomView, true, true, false);
        loginDialog.show();
        textView.setText(title);
        right.setText(continueTitle);
        left.setText(cancelTitle);
        loginDialog.setOnDismissListener(new EmptyDismissListener());
        right.setOnClickListener(new ContinueBindingClickListener(activity, callback, loginDialog));
        left.setOnClickListener(new CallbackCancelClickListener(callback, loginDialog));
    }

    /**
     * 兑换码 对话框
     *
     * @param activity
     */
    public static void createCodeDialog(final Activity activity) {
        // Shows a code dialog whose back control goes to a listener that holds the dialog; the
        // phone text view is passed to its own listener together with the activity and the dialog.
        View codeView = View.inflate(activity, R.layout.dialog_codecancle_layout, null);
        final CustomDialog loginDialog = new CustomDialog(activity, codeView, true, true, false);
        loginDialog.show();
        View backButton = codeView.findViewById(R.id.dialog_codecancel_back_btn);
        backButton.setOnClickListener(new DialogDismissClickListener(loginDialog));
        TextView customer_service = (TextView) codeView.findViewById(R.id.tv_phone);
        customer_service.setOnClickListener(new CustomerServiceCallClickListener(customer_service, activity, loginDialog));
    }

    /**
     * 我的成长值物体打开dialog
     */
    public static void showGiftResult(final Activity activity, RankGrowthResultInfo result, final List<BookInfo> listBook, String cpid) {
        // Converts the nullable counts from the server result to ints, using 0 for null, so
        // showGiftDialog can test amounts against zero.
        Integer tadou = result.getTadou();
        if (tadou == null) {
            tadou = 0;
        }
        Integer taquan = result.getPoint();
        if (taquan == null) {
            taquan = 0;
        }
        Integer score = result.getGrowthLevel();
        if (score == null) {
            score = 0;
        }
        showGiftDialog(activity, listBook, cpid, tadou.intValue(), taquan.intValue(), score.intValue());
    }

    /**
     * 有关成长值礼包抽奖
     *
     * @param activity
     * @param listBook
     * @param cpid
     * @param tadou
     * @param taquan
     * @param score
     */
    public static void showGiftDialog(final Activity activity, final List<BookInfo> listBook, String cpid, int tadou, int taquan, int score) {
        // Shows a level-gift result. isBookZero is true when the book list is non-empty; a gift
        // with books and no other amounts goes to the book-only dialog, and every other case uses
        // the combined layout with only the rows that apply.
        boolean isBookZero = true;
        if (ToastUtil.isEmpty(listBook)) {
            isBookZero = false;
        }
        if (tadou == 0 && taquan == 0 && isBookZero) {
            showBookDialog(activity, listBook, "恭喜您获得Lv." + score + "级礼包", cpid);
        } else {
            final BaseDialog dialog = new BaseDialog(activity, R.style.TANUNCStyle);
            View view = View.inflate(activity, R.layout.rank_fragment_growth_itemclick_dialog, null);
            TextView title = (TextView) view.findViewById(R.id.rank_growth_gift_title);
            title.setText("恭喜您获得Lv." + score + "级礼包");

            LinearLayout lin_tadou = (LinearLayout) view.findViewById(R.id.rank_growth_gift_tadou);//塔豆
            ImageView img_tadou = (ImageView) view.findViewById(R.id.rank_growth_gift_tadou_iv);
            img_tadou.setImageResource(R.drawable.checkin_checkfull_gift);
            View view_taquan = view.findViewById(R.id.rank_growth_gift_area);//塔豆和积分布局
            LinearLayout lin_taquan = (LinearLayout) view.findViewById(R.id.rank_growth_gift_integral);//积分
            LinearLayout lin_book = (LinearLayout) view.findViewById(R.id.rank_growth_gift_book_ll);//书布局
            View book_divider = view.findViewById(R.id.rank_growth_gift_divider);//分隔线
            TextView txt_tadou_num = (TextView) view.findViewById(R.id.rank_growth_gift_tadouNum);
            TextView txt_taquan_num = (TextView) view.findViewById(R.id.rank_growth_gift_integralNum);
            TextView txt_book = (TextView) view.findViewById(R.id.rank_growth_gift_book);
            Button btn_goBookShelf = (Button) view.findViewById(R.id.rank_growth_gift_goBookShelf);
            // All optional rows start hidden, then each is revealed only for a non-zero amount or
            // a non-empty book list.
            lin_tadou.setVisibility(View.GONE);
            lin_taquan.setVisibility(View.GONE);
            view_taquan.setVisibility(View.GONE);
            book_divider.setVisibility(View.GONE);
            lin_book.setVisibility(View.GONE);

            if (tadou != 0) {
                lin_tadou.setVisibility(View.VISIBLE);
                // The tadou amount is added to the cached profile's taquan field and saved back to
                // disk, so screens that read the cache show the new balance without a server
                // refresh.
                UserInfoResult userInfo = (UserInfoResult) FileUtils.readObject(AppConstants.DIR_PROFILE, "UserInfoLayout_USER_INFO", UserInfoResult.class);
                if (userInfo != null) {
                    userInfo.userMap.taquan += tadou;
                    FileUtils.saveObject(userInfo, AppConstants.DIR_PROFILE, "UserInfoLayout_USER_INFO");
                }
            }
            if (taquan != 0) {
                lin_taquan.setVisibility(View.VISIBLE);
            }
            txt_taquan_num.setText(taquan + "积分");

            if (isBookZero) {
                book_divider.setVisibility(View.VISIBLE);
                lin_book.setVisibility(View.VISIBLE);
                // Books are imported into the shelf as soon as the dialog is built, before the
                // user presses any button; this needs TDMainActivity.instance to be set.
                TDMainActivity.instance.getBookShelfPresenter().importBooks(listBook, cpid);
            }
            txt_tadou_num.setText(tadou + "塔券");
            txt_book.setText("神秘书包");
            view.findViewById(R.id.cancel).setOnClickListener(new AlertCloseClickListener(dialog));
            btn_goBookShelf.setOnClickListener(new BookshelfNavClickListener(dialog, activity));
            // The animation is set before show and the size after it, once the dialog window is in
            // use; the width is always 270dp.
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.setContentLayout(view);
            dialog.show();

            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = ToastUtil.dpToPx(270.0F);
            // Height choices: books and a non-zero tadou give 324dp; no books give 180dp; books
            // with a zero tadou keep the layout's own height.
            if (isBookZero) {//有书且有塔券时加高
                if (tadou != 0) {
                    p.height = ToastUtil.dpToPx(324.0F);
                }
            } else {
                p.height = ToastUtil.dpToPx(180.0F);
            }
            dialog.getWindow().setAttributes(p);
        }
    }

    /**
     * 如果积分道具礼包中为书则点击成长值打开后就显示dialog
     *
     * @param activity
     * @param listBook
     * @param title
     * @param cpid
     */
    public static void showBookDialog(final Activity activity, List<BookInfo> listBook, String title, String cpid) {
        // Book-only gift dialog at a fixed 270 by 243dp. The books are imported into the shelf
        // while it is built, so closing with the cancel control still keeps them; this needs
        // TDMainActivity.instance.
        final BaseDialog dialog = new BaseDialog(activity, R.style.TANUNCStyle);
        View view = View.inflate(activity, R.layout.rank_fragment_growth_itemclick_book_dialog, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.rank_growth_book_dialog_title);
        tvTitle.setText(title);
        TextView bookName = (TextView) view.findViewById(R.id.rank_growth_book_dialog_book);
        bookName.setText("神秘书包");
        TDMainActivity.instance.getBookShelfPresenter().importBooks(listBook, cpid);
        Button goBook = (Button) view.findViewById(R.id.rank_growth_book_dialog_goBookShelf);
        view.findViewById(R.id.cancel).setOnClickListener(new AlertDismissClickListener(dialog));
        goBook.setOnClickListener(new BookshelfInstanceofClickListener(dialog, activity));
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.setContentLayout(view);
        dialog.show();

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = ToastUtil.dpToPx(270.0F);
        p.height = ToastUtil.dpToPx(243.0F);
        dialog.getWindow().setAttributes(p);

    }

    /**
     * 显示领取失败的dialog
     *
     * @param activity
     */
    public static void showGetGiftFailedDialog(final Activity activity) {
        // Failure notice whose close text goes to a listener holding the dialog; the listener is
        // attached before show.
        View bottomView = View.inflate(activity, R.layout.rank_fragment_growth_gift_getfailed, null);
        final CustomDialog loginDialog = new CustomDialog(activity, bottomView, true, true, false);
        TextView close = (TextView) bottomView.findViewById(R.id.rank_fragment_growth_gift_getfailed_close);
        close.setOnClickListener(new DismissDialogClickListener(loginDialog));
        loginDialog.show();
    }

    /**
     * 排行榜兑换礼包打开对话框
     *
     * @param activity
     * @param result
     */
    public static void showExchangeGift(final Activity activity, ExchangeGiftResult result) {
        // Shows an exchanged gift. Here an absent amount is null rather than zero, and a non-null
        // book list counts as books even when empty; only a result with books and no tadou, taquan
        // or score goes to the book-only dialog.
        Integer tadou = result.getTadou();
        Integer taquan = result.getTaquan();
        Integer score = result.getScore();
        final List<BookInfo> listBook = result.getBooks();
        String cpid = result.getName();
        if (tadou == null && score == null && taquan == null && listBook != null) {
            showBookDialog(activity, listBook, "礼包兑换成功", cpid);
        } else {
            final BaseDialog dialog = new BaseDialog(activity, R.style.TANUNCStyle);
            View view = View.inflate(activity, R.layout.rank_fragment_growth_itemclick_dialog, null);
            TextView title = (TextView) view.findViewById(R.id.rank_growth_gift_title);
            title.setText("礼包兑换成功");

            LinearLayout lin_tadou = (LinearLayout) view.findViewById(R.id.rank_growth_gift_tadou);
            LinearLayout lin_taquan = (LinearLayout) view.findViewById(R.id.rank_growth_gift_taquan);
            View view_taquan = view.findViewById(R.id.rank_growth_gift_area);
            LinearLayout lin_integral = (LinearLayout) view.findViewById(R.id.rank_growth_gift_integral);
            LinearLayout lin_book = (LinearLayout) view.findViewById(R.id.rank_growth_gift_book_ll);//书布局
            TextView txt_tadou_num = (TextView) view.findViewById(R.id.rank_growth_gift_tadouNum);
            TextView txt_taquan_num = (TextView) view.findViewById(R.id.rank_growth_gift_taquanNum);
            TextView txt_taquan = (TextView) view.findViewById(R.id.rank_growth_gift_integralNum);
            TextView txt_book = (TextView) view.findViewById(R.id.rank_growth_gift_book);
            Button btn_goBookShelf = (Button) view.findViewById(R.id.rank_growth_gift_goBookShelf);
            // All optional rows start hidden and are revealed per non-null amount below.
            lin_tadou.setVisibility(View.GONE);
            lin_taquan.setVisibility(View.GONE);
            lin_integral.setVisibility(View.GONE);
            view_taquan.setVisibility(View.GONE);
            lin_book.setVisibility(View.GONE);

            // Each granted amount is added to its own field of the cached profile: tadou to
            // userMap.tadou and taquan to userMap.taquan, with a separate read and save for each.
            // The score only turns on its row.
            if (tadou != null) {
                lin_tadou.setVisibility(View.VISIBLE);
                UserInfoResult userInfo = (UserInfoResult) FileUtils.readObject(AppConstants.DIR_PROFILE, "UserInfoLayout_USER_INFO", UserInfoResult.class);
                if (userInfo != null) {
                    userInfo.userMap.tadou += tadou.intValue();
                    FileUtils.saveObject(userInfo, AppConstants.DIR_PROFILE, "UserInfoLayout_USER_INFO");
                }
            }

            if (taquan != null) {
                lin_taquan.setVisibility(View.VISIBLE);
                UserInfoResult userInfo = (UserInfoResult) FileUtils.readObject(AppConstants.DIR_PROFILE, "UserInfoLayout_USER_INFO", UserInfoResult.class);
                if (userInfo != null) {
                    userInfo.userMap.taquan += taquan.intValue();
                    FileUtils.saveObject(userInfo, AppConstants.DIR_PROFILE, "UserInfoLayout_USER_INFO");
                }
            }
            if (score != null) {
                lin_integral.setVisibility(View.VISIBLE);
            }
            txt_taquan.setText(score + "积分");
            if (listBook != null) {
                lin_book.setVisibility(View.VISIBLE);
                // Books are imported when the dialog is built, as in showGiftDialog, which needs
                // TDMainActivity.instance.
                TDMainActivity.instance.getBookShelfPresenter().importBooks(listBook, cpid);
            }
            txt_tadou_num.setText(tadou + "塔豆");
            txt_taquan_num.setText(taquan + "塔券");
            txt_book.setText("神秘书包");
            view.findViewById(R.id.cancel).setOnClickListener(new AlertHideClickListener(dialog));
            btn_goBookShelf.setOnClickListener(new BookshelfSwitchClickListener(dialog));
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.setContentLayout(view);
            dialog.show();

            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = ToastUtil.dpToPx(270.0F);
            // Books plus tadou or taquan give 324dp; no book list gives 180dp; books with only a
            // score keep the layout's own height.
            if (listBook != null) {
                if (tadou != null || taquan != null) {
                    p.height = ToastUtil.dpToPx(324.0F);
                }
            } else {
                p.height = ToastUtil.dpToPx(180.0F);
            }
            dialog.getWindow().setAttributes(p);
        }
    }

    /**
     * 放弃任务
     *
     * @param activity
     * @param autoAdd
     */
    public static void createTaskGiveupDialog(Activity activity, boolean autoAdd) {
        // Before showing the give-up dialog, the string event "event_upanddown_cancleauto" is
        // posted on the default EventBus and the open is tracked in both trackers. The
        // AtomicBoolean starts as true and is shared by the dialog subclass and the help-button
        // listener, so state set by one can be read by the other.
        org.greenrobot.eventbus.EventBus.getDefault().post("event_upanddown_cancleauto");
        MobclickAgent.onEvent(ApplicationData.instance, "task_give_up_dialog");
        EventTracker.INSTANCE.track("task_give_up_dialog", false);
        final AtomicBoolean flag = new AtomicBoolean(true);
        final BaseDialog dialog = new TaskGiveUpDialog(activity, R.style.TANUNCStyle, flag, activity, autoAdd);
        View view = View.inflate(activity, R.layout.dialog_close_order, null);
        ImageView cancel = (ImageView) view.findViewById(R.id.novice_gift_cancel);
        cancel.setOnClickListener(new DismissDialogListener(dialog));
        view.findViewById(R.id.btn_goto_task).setOnClickListener(new GiveUpHelpClickListener(flag, dialog, activity));
        dialog.setContentLayout(view);
        dialog.show();
    }

    /**
     * Two-button prompt: the right button's listener gets the dialog and the activity, the left
     * one only the dialog. No dismiss listener is attached, unlike goLoginDialog.
     */
    public static void showCheck2ButtonDialog(Activity activity, String title, String leftbtn, String rightbtn) {
        View bottomView = View.inflate(activity, R.layout.dialog_exit_layout, null);
        Button right = (Button) bottomView.findViewById(R.id.dialog_exit_certain_btn);
        Button left = (Button) bottomView.findViewById(R.id.dialog_exit_cancel_btn);
        TextView textView = (TextView) bottomView.findViewById(R.id.dialog_exit_layout_tv);
        CustomDialog loginDialog = new CustomDialog(activity, bottomView, true, true, false);
        loginDialog.show();
        textView.setText(title);
        right.setText(rightbtn);
        left.setText(leftbtn);
        right.setOnClickListener(new LoginDialogClickListener(loginDialog, activity));
        left.setOnClickListener(new PopupDismissClickListener(loginDialog));
    }

    /**
     * 首充奖励dialog设置
     */
    public static void showFirstCharge(Activity activity) {
        // Tracks the first-charge dialog in both trackers, then reuses the shared reward dialog
        // with task id "3".
        MobclickAgent.onEvent(ApplicationData.instance, "FristCharge_RewardDialog");
        EventTracker.INSTANCE.track("FristCharge_RewardDialog", false);
        showReadReward(activity, "3", "任意充值");
    }

    /**
     * 阅读奖励dialog设置
     */
    public static void showReadBookReward(Activity activity) {
        // Same reward dialog with task id "1800"; no analytics event is sent for this one.
        showReadReward(activity, "1800", "阅读30分钟");
    }

    /**
     * 签到满签礼包dialog
     */
    public static void showCheckInFullGiftDialog(Activity activity, int taquan, int score, int growth, List<BookInfo> listBook, String cpid) {
        // Full check-in gift. The three rows of ll_topgift are found by child position (0 taquan,
        // 1 score, 2 growth), and each row's second child is its label, so reordering the layout
        // breaks this. Non-zero taquan and score are also added to the cached profile.
        boolean hasBooks = listBook != null && listBook.size() != 0;
        final BaseDialog dialog = new BaseDialog(activity, R.style.TANUNCStyle);
        View view = View.inflate(activity, R.layout.checkin_checkfull_gift_coupons_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.rank_growth_gift_title);
        title.setText("恭喜您获得奖励礼包");
        LinearLayout lin_topgift = (LinearLayout) view.findViewById(R.id.ll_topgift);
        // A zero amount only hides its row; a non-zero taquan shows its label and is added to the
        // cached profile.
        if (taquan == 0) {
            lin_topgift.getChildAt(0).setVisibility(View.GONE);
        } else {
            LinearLayout lin_taquan = (LinearLayout) lin_topgift.getChildAt(0);
            lin_taquan.setVisibility(View.VISIBLE);
            ((TextView) lin_taquan.getChildAt(1)).setText(taquan + "塔券");
            UserInfoResult userInfo = (UserInfoResult) FileUtils.readObject(AppConstants.DIR_PROFILE, "UserInfoLayout_USER_INFO", UserInfoResult.class);
            if (userInfo != null) {
                userInfo.userMap.taquan += taquan;
                FileUtils.saveObject(userInfo, AppConstants.DIR_PROFILE, "UserInfoLayout_USER_INFO");
            }
        }
        if (score == 0) {
            lin_topgift.getChildAt(1).setVisibility(View.GONE);
        } else {
            LinearLayout lin_score = (LinearLayout) lin_topgift.getChildAt(1);
            lin_score.setVisibility(View.VISIBLE);
            ((TextView) lin_score.getChildAt(1)).setText(score + "积分");
            UserInfoResult userInfo = (UserInfoResult) FileUtils.readObject(AppConstants.DIR_PROFILE, "UserInfoLayout_USER_INFO", UserInfoResult.class);
            if (userInfo != null) {
                userInfo.userMap.score += score;
                FileUtils.saveObject(userInfo, AppConstants.DIR_PROFILE, "UserInfoLayout_USER_INFO");
            }
        }
        // Growth is only displayed; no cached field is updated for it.
        if (growth == 0) {
            lin_topgift.getChildAt(2).setVisibility(View.GONE);
        } else {
            LinearLayout lin_growth = (LinearLayout) lin_topgift.getChildAt(2);
            lin_growth.setVisibility(View.VISIBLE);
            ((TextView) lin_growth.getChildAt(1)).setText(growth + "成长值");
        }
        LinearLayout lin_book = (LinearLayout) view.findViewById(R.id.rank_growth_gift_book_ll);
        View book_divider = view.findViewById(R.id.rank_growth_gift_divider);
        TextView txt_book = (TextView) view.findViewById(R.id.rank_growth_gift_book);
        book_divider.setVisibility(View.GONE);
        lin_book.setVisibility(View.GONE);
        // 本地记录的塔豆固定增加40
        UserInfoResult userInfo = (UserInfoResult) FileUtils.readObject(AppConstants.DIR_PROFILE, "UserInfoLayout_USER_INFO", UserInfoResult.class);
        if (userInfo != null) {
            UserInfoResult.UserMap userMap = userInfo.userMap;
            userMap.tadou = 40 + userMap.tadou;
            FileUtils.saveObject(userInfo, AppConstants.DIR_PROFILE, "UserInfoLayout_USER_INFO");
        }
        // The divider appears only when books come with at least one other row, so a books-only
        // gift shows no line above them.
        if (hasBooks) {
            if (taquan == 0 && score == 0 && growth == 0) {
                book_divider.setVisibility(View.GONE);
            } else {
                book_divider.setVisibility(View.VISIBLE);
            }
            lin_book.setVisibility(View.VISIBLE);
            // Imports the books into the shelf as the dialog is built; this needs
            // TDMainActivity.instance.
            TDMainActivity.instance.getBookShelfPresenter().importBooks(listBook, cpid);
        }
        txt_book.setText("神秘书包");
        view.findViewById(R.id.cancel).setOnClickListener(new DismissSecondDialogClickListener(dialog));
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.setContentLayout(view);
        dialog.show();

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = ToastUtil.dpToPx(270.0F);
        // Books with another amount give 290dp; no books give 180dp; books alone keep the layout's
        // own height.
        if (hasBooks && (taquan != 0 || score != 0 || growth != 0)) {
            p.height = ToastUtil.dpToPx(290.0F);
        } else if (!hasBooks) {
            p.height = ToastUtil.dpToPx(180.0F);
        }
        dialog.getWindow().setAttributes(p);
    }

    /**
     * 新手礼包dialog
     */
    public static void showNoviceGiftDialog(Activity activity, CheckInGiftResult result) {
        // The main screen's flag is cleared first so the novice gift is not offered again; the
        // dialog cannot be cancelled by touching outside, and the back key goes to its own
        // listener.
        TDMainActivity.instance.needShowNoviceGift = false;
        final BaseDialog dialog = new BaseDialog(activity, R.style.TANUNCStyle);
        dialog.setCancelable(false);
        MobclickAgent.onEvent(ApplicationData.instance, "WelcomeBag_Dialog");
        EventTracker.INSTANCE.track("WelcomeBag_Dialog", false);
        View view = View.inflate(activity, R.layout.dialog_novice_gift, null);
        LinearLayout lin_topgift = (LinearLayout) view.findViewById(R.id.ll_topgift);
        // Rows are located by child index as in showCheckInFullGiftDialog; the score row (index 1)
        // is always hidden here.
        if (result.getTaquan() == 0) {
            lin_topgift.getChildAt(0).setVisibility(View.GONE);
        } else {
            LinearLayout lin_taquan = (LinearLayout) lin_topgift.getChildAt(0);
            lin_taquan.setVisibility(View.VISIBLE);
            ((TextView) lin_taquan.getChildAt(1)).setText(result.getTaquan() + "塔券");
        }
        lin_topgift.getChildAt(1).setVisibility(View.GONE);
        if (result.getGrowth() == 0) {
            lin_topgift.getChildAt(2).setVisibility(View.GONE);
        } else {
            LinearLayout lin_growth = (LinearLayout) lin_topgift.getChildAt(2);
            lin_growth.setVisibility(View.VISIBLE);
            ((TextView) lin_growth.getChildAt(1)).setText(result.getGrowth() + "成长值");
        }
        Button receive = (Button) view.findViewById(R.id.noviceReceive);
        receive.setOnClickListener(new GetRewardsClickListener(dialog, activity));
        ImageView cancel = (ImageView) view.findViewById(R.id.novice_gift_cancel);
        cancel.setOnClickListener(new DismissThirdDialogClickListener(dialog));
        dialog.setOnKeyListener(new BackKeyDismissListener());
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.setContentLayout(view);
        dialog.show();
        // The dismiss listener is attached after show; the receive button gets both the dialog and
        // the activity.
        dialog.setOnDismissListener(new TDMainDismissListener());
    }

    /**
     * 阅读首充弹框
     *
     * @param title
     */
    private static void showReadReward(final Activity activity, final String taskId, final String title) {
        // Shared reward dialog for the first-charge and reading tasks. The title, the content,
        // message and progress views, the received block and the failure text are all passed to
        // the get-reward listener together with the task id, so that listener can update the open
        // dialog in place.
        View view = View.inflate(activity, R.layout.dialog_over_first_rechange, null);
        final BaseDialog dialog = new BaseDialog(activity, R.style.TANUNCStyle);
        dialog.setContentLayout(view);

        TextView mTitle = (TextView) view.findViewById(R.id.over_task_title);
        mTitle.setText(title);
        final TextView content = (TextView) view.findViewById(R.id.tv_content);
        final TextView message = (TextView) view.findViewById(R.id.tv_message);
        final ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
        Button getReward = (Button) view.findViewById(R.id.bt_get);
        final View lin_received = view.findViewById(R.id.rl_get);
        final View tv_failed = view.findViewById(R.id.tv_getfaile);
        view.findViewById(R.id.cancel).setOnClickListener(new DismissFourthDialogClickListener(dialog));
        getReward.setOnClickListener(new GetTaskRewardClickListener(taskId, content, progress, lin_received, tv_failed, message, dialog, activity, title));
        dialog.show();
    }

    /**
     * 任务奖励完成时出现礼物dialog
     *
     * @param activity
     * @param tadou
     * @param taquan
     * @param score
     * @param title
     */
    public static void createTaskRewardDialog(final Activity activity, final int tadou, final int taquan, final int score, String title) {
        // Shown only when the three amounts sum to non-zero, with a row for each amount above 0.
        if (tadou + taquan + score != 0) {
            // Rows of dialog_get_reward are only turned visible here, never hidden, so they must
            // start hidden in the layout; e.g. tadou = 5, taquan = -5 and score = 0 sum to 0, so
            // nothing is shown.
            View view = View.inflate(activity, R.layout.dialog_get_reward, null);
            final BaseDialog dialog = new BaseDialog(activity, R.style.TANUNCStyle);

            View lin_taquan = view.findViewById(R.id.task_growth_gift_tadou);
            View lin_integral = view.findViewById(R.id.task_growth_gift_integral);
            View lin_growup = view.findViewById(R.id.ll_task_growup);
            TextView tv_title = (TextView) view.findViewById(R.id.rank_growth_gift_title);
            TextView txt_tadou_num = (TextView) view.findViewById(R.id.task_growth_gift_tadouNum);
            TextView txt_taquan_num = (TextView) view.findViewById(R.id.task_growth_gift_integralNum);
            TextView tv_growup_num = (TextView) view.findViewById(R.id.tv_task_growup);
            tv_title.setText(title);
            if (tadou > 0) {
                lin_taquan.setVisibility(View.VISIBLE);
                txt_tadou_num.setText(tadou + "塔券");
            }
            if (taquan > 0) {
                lin_integral.setVisibility(View.VISIBLE);
                txt_taquan_num.setText(taquan + "积分");
            }
            if (score > 0) {
                lin_growup.setVisibility(View.VISIBLE);
                tv_growup_num.setText(score + "成长值");
            }
            view.findViewById(R.id.cancel).setOnClickListener(new AlertCancelClickListener(dialog));
            dialog.setContentLayout(view);
            dialog.show();
        }
    }

    /**
     * 金额不足去充值
     */
    public static void goRechangeDialog(Activity activity, String title, String leftbtn, String rightbtn, final String url) {
        // Recharge prompt using the same "tadu" split of the title into heading and indented body
        // as goLoginDialog, with the heading in a fixed red. The confirm button hands the
        // activity, the url and the dialog to its listener, and each show is tracked in both
        // trackers.
        View bottomView = View.inflate(activity, R.layout.dialog_bottom_layout, null);
        String string = title;
        String[] splitPand = string.split("tadu");
        Button right = (Button) bottomView.findViewById(R.id.dialog_bottom_certain_btn);
        Button left = (Button) bottomView.findViewById(R.id.dialog_bottom_cancel_btn);
        TextView textView = (TextView) bottomView.findViewById(R.id.dialog_exit_layout_tv);
        textView.setTextColor(Color.parseColor("#ff6a66"));
        TextView tv_about_textview = (TextView) bottomView.findViewById(R.id.dialog_exit_layout_cotent_txt);
        final CustomDialog loginDialog = new CustomDialog(activity, bottomView, true, true, false);
        loginDialog.show();
        MobclickAgent.onEvent(ApplicationData.instance, "Signin-buqian_ChargeDialog");
        EventTracker.INSTANCE.track("Signin-buqian_ChargeDialog", false);
        if (splitPand.length >= 2) {
            textView.setText(splitPand[0]);
            tv_about_textview.setVisibility(View.VISIBLE);
            tv_about_textview.setText("\u3000\u3000" + splitPand[1]);
        } else {
            textView.setText(title);
        }
        right.setText(rightbtn);
        left.setText(leftbtn);
        right.setOnClickListener(new ChargeClickListener(activity, url, loginDialog));
        left.setOnClickListener(new DismissFifthDialogClickListener(loginDialog));
    }

    /**
     * Three account choices, each with its own listener class receiving the activity and the
     * dialog, plus a close control that only gets the dialog.
     */
    public static void createThirdLoginDialog(final TaskActivity activity) {
        View mView = View.inflate(activity, R.layout.dialog_third_login, null);
        final BaseDialog mBaseDialog = new BaseDialog(activity, R.style.TANUNCStyle);
        mView.findViewById(R.id.tv_wx).setOnClickListener(new BindAccountActivityListener(activity, mBaseDialog));
        mView.findViewById(R.id.tv_qq).setOnClickListener(new BindAccountRetryListener(activity, mBaseDialog));
        mView.findViewById(R.id.tv_xl).setOnClickListener(new BindAccountListener(activity, mBaseDialog));
        mView.findViewById(R.id.close).setOnClickListener(new CancelDialogClickListener(mBaseDialog));
        mBaseDialog.setContentLayout(mView);
        mBaseDialog.show();
    }

    /**
     * 第三方登录
     *
     * @param activity
     * @param accountCode
     */
    public static void login(Activity activity, String accountCode) {
        // Third-party login runs through the app's ConfigManager; the callback carries the
        // activity and accountCode so the result can be routed back to the caller.
        ApplicationData.instance.getConfigManager().login(activity, new WechatLoginCallback(activity, accountCode), accountCode);
    }

    public static void bind(Activity activity, String accountCode) {
        // Same hand-off as login but for binding an account, using LoginCallback.
        ApplicationData.instance.getConfigManager().bind(activity, new LoginCallback(activity, accountCode), accountCode);
    }

    public static void showShare(Activity activity, String accountCode) {
        // Share request through the same ConfigManager, with its own callback type carrying the
        // activity and accountCode.
        ApplicationData.instance.getConfigManager().share(activity, new WeiboLoginCallback(activity, accountCode), accountCode);
    }


    /**
     * Opens url in the pop-up browser over the current screen; a server path ("/...") is made
     * absolute first.
     */
    public static void showPopBrowser(Activity activity, String url) {
        // The PopBrowser is created for its effect; no reference to it is kept here.
        new PopBrowser(activity, ToastUtil.completeUrl(url));
    }

    /**
     * Package-private login request to the app's server for a third-party userId, sending the app
     * key, channel, version and device id held in ConfigManager's static fields; the result goes
     * to LoginCallback with the same accountCode.
     */
    static void requestThirdLogin(String userId, Activity activity, String accountCode) {
        BookRepository repository = new BookRepository();
        repository.requestLogin(activity, userId, ConfigManager.appKey, ConfigManager.channelId,
                ConfigManager.versionName, ConfigManager.deviceId, false,
                new LoginCallback(activity, accountCode), accountCode);
    }

    /**
     * Common follow-up after a login or bind succeeds: an accountCode of exactly "bind" shows the
     * bind toast, any other value the login toast. Task screens are told to reload over EventBus,
     * user info is refreshed, the user manager is marked logged in, and a LoginActivity caller is
     * closed.
     */
    static void loginSuccess(Activity activity, String accountCode) {
        if ("bind".equals(accountCode)) {
            ToastUtil.showToast("绑定成功", true);
        } else {
            ToastUtil.showToast("登录成功", true);
        }

        if (activity instanceof TaskActivity) {
            org.greenrobot.eventbus.EventBus.getDefault().post("event_refresh_task_data");
        }

        // Refreshes the main screen when it is alive, otherwise the shared user-info layout; a
        // NullPointerException here is only printed, so the logged-in flag below is still set.
        try {
            if (TDMainActivity.instance != null) {
                TDMainActivity.instance.refreshUserInfo();
                TDMainActivity.instance.refreshTaskState();
            } else {
                UserInfoLayout.refreshUserInfo(activity);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        ApplicationData.instance.getUserManager().setLoggedIn(true);
        // Only a LoginActivity caller is finished; other callers stay open so the user returns to
        // the screen that asked for login.
        if (activity instanceof LoginActivity) {
            activity.finish();
        }
    }


}
