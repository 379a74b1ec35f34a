/*
 * Wraps the app's server calls in background tasks that report back through callbacks or
 * listeners. Public methods build an ActivityTask and hand it to run, which records it as the one
 * task that cancel can reach. The task is built inline, through the send helper that wraps a Call,
 * or as a separate task class that is given this repository and its client. Login answers pass
 * through saveUser into the user session held by ApplicationData, so later calls use the new
 * account and password. Purchases can first wait on a confirmation dialog before their task is
 * started.
 */
package com.tallatix.android.common.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookCommentList;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.result.CheckInResult;
import com.tallatix.android.view.reader.BookActivity;

/**
 * The app's server calls. Each call builds its task, runs it in the background and delivers the
 * result on the main thread. Status 152 (session expired) gets one re-login and one retry.
 */
public class BookRepository {
    /**
     * Passed to BookCommentsTask by loadComments together with the page request.
     */
    public interface CommentListener {
        void onCommentsLoaded(BookCommentList list);
    }

    /** Set after an add-to-shelf result so the following sync skips its toast (BookInfoTask). */
    public static boolean skipAddToast;

    /**
     * One client shared by every task built here, including the separate task classes, which
     * receive it through their constructors.
     */
    public final ApiRequestClient apiClient = new ApiRequestClient();
    /**
     * Holds only the most recently started task; each run overwrites it, so earlier tasks still in
     * flight can no longer be cancelled from here.
     */
    private ActivityTask running;

    /**
     * The task is recorded before execute starts it, so cancel targets it from the moment it
     * begins; the value execute returns is passed back, and the callers in this class ignore it.
     */
    private ActivityTask run(ActivityTask task) {
        running = task;
        return task.execute();
    }

    /** Cancels delivery of the last task started here. */
    public void cancel() {
        // Null until the first run; afterwards it keeps pointing at the last task even when that
        // task has finished, and cancel is still passed to it.
        if (running != null) {
            running.cancel();
        }
    }

    /**
     * Asks the network manager reached through ToastUtil for current connectivity; no request is
     * sent.
     */
    public boolean isOnline() {
        return ToastUtil.getNetworkManager().isConnectToNetwork();
    }

    // ---- session

    /**
     * Logs in again on the calling (background) thread: with the saved account when there is
     * one, else as the device's guest account. Returns the server's answer.
     */
    public RegisterLoginInfo refreshSession() throws Exception {
        // The user is null when the session holds no account yet.
        UserInfo user = ApplicationData.instance.getUserSession().getUserInfo();
        // Both a username and a stored password are needed; a user saved without a password falls
        // through to the guest login below.
        if (user != null && notEmpty(user.getUsername()) && notEmpty(user.getPassword())) {
            // checkConflict "false" keeps the silent re-login from being refused with 171 while
            // the account is signed in on another device.
            return login(user.getUsername(), user.getPassword(), "false");
        }
        // Guest login: the platform key is "device", the device id serves as both user id and
        // device id, app key, channel and account code are empty, and no conflict check is made.
        RegisterLoginInfo info = apiClient.loginExternal("device", ToastUtil.getDeviceId(), "", "",
                ToastUtil.getAppVersion(), ToastUtil.getDeviceId(), false, "");
        // A null password stores only the user info the server returned.
        saveUser(info, null);
        return info;
    }

    /**
     * Same blocking re-login as refreshSession with the answer dropped; any exception is passed to
     * the caller.
     */
    public void relogin() throws Exception {
        refreshSession();
    }

    /**
     * Blocking and package-private; the password is put into the session by saveUser only when the
     * server answers 100 with a user.
     */
    RegisterLoginInfo login(String username, String password, String checkConflict) throws Exception {
        RegisterLoginInfo info = apiClient.login(username, password, checkConflict);
        saveUser(info, password);
        return info;
    }

    /**
     * Only an answer with status 100 and a user object changes the session; any other answer, or
     * null, leaves the previous session untouched. With a null password the user is stored exactly
     * as the server sent it.
     */
    private static void saveUser(RegisterLoginInfo info, String password) {
        if (info != null && info.getResponseInfo().getStatus() == 100 && info.getUserInfo() != null) {
            UserInfo user = info.getUserInfo();
            if (password != null) {
                user.setPassword(password);
            }
            ApplicationData.instance.getUserSession().setUserInfo(user);
        }
    }

    private static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }

    /** Delivers a login answer: success to onSuccess, anything else (or null) to onResult. */
    private ActivityTask loginTask(Activity activity, final LoadCallback callback, final String username,
                                   final String password, final String checkConflict) {
        // By position, as in request: no loading page, no error processing and no cancel on back
        // press.
        return new ActivityTask(activity, apiClient, "login", false, false, false) {
            @Override
            public Object compute() throws Exception {
                // A null username selects the saved-account or guest path; both run inside
                // compute, so the blocking calls stay off the calling thread.
                return username == null ? refreshSession() : login(username, password, checkConflict);
            }

            @Override
            public void deliver(Object result) {
                // compute only ever returns a RegisterLoginInfo or null, so the cast cannot fail.
                RegisterLoginInfo info = (RegisterLoginInfo) result;
                if (callback == null) {
                    return;
                }
                // Any other status, for example 171 on a conflict, goes to onResult, so the caller
                // can decide and try again with checkConflict "false".
                if (info != null && info.getResponseInfo().getStatus() == 100) {
                    callback.onSuccess(info);
                } else {
                    callback.onResult(info);
                }
            }

            @Override
            public void onError(Exception e) {
                // The base handling runs first; the callback then gets null, the same as a missing
                // answer.
                super.onError(e);
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        };
    }

    /** Logs in with the saved account (or the device's guest account). */
    public void login(Activity activity, LoadCallback callback) {
        // A null username makes loginTask call refreshSession instead of a username login.
        run(loginTask(activity, callback, null, null, null));
    }

    /**
     * Identical to login with the saved account; nothing extra is done.
     */
    public void autoLogin(Activity activity, LoadCallback callback) {
        login(activity, callback);
    }

    /** checkConflict "true" is refused with 171 while the account is signed in on another device. */
    public void login(Activity activity, String username, String password, String checkConflict, LoadCallback callback) {
        // Goes through loginTask, so a successful answer is also stored in the session before the
        // callback runs.
        run(loginTask(activity, callback, username, password, checkConflict));
    }

    /**
     * Third-party login; accountCode names the platform, or "bind" to tie the account to the signed-in user.
     * checkConflict true (a first attempt) is refused with 171 on a conflict; the continue sends false.
     * The callback gets the RegisterLoginInfo or null.
     */
    public void requestLogin(Activity activity, final String userId, final String appKey, final String channelId,
                             final String versionName, final String deviceId, final boolean checkConflict,
                             final CallBackInterface callback, final String accountCode) {
        // Uses the send helper with error processing on; the callback gets the login answer, which
        // saveUser has already applied when its status is 100.
        send(activity, "requestLogin", callback, new Call() {
            public Object run() throws Exception {
                // userId carries the platform key; the platform's user id is what its authorisation left in ConfigManager
                RegisterLoginInfo info = apiClient.loginExternal(userId, com.tallatix.android.common.statistics.ConfigManager.userId,
                        appKey, channelId, versionName, deviceId, checkConflict, accountCode);
                // Third-party logins have no password to keep, so only the server's user info is
                // stored.
                saveUser(info, null);
                return info;
            }
        });
    }

    /** Delivers Boolean.TRUE when the saved session belongs to a signed-in account. */
    public void checkLogin(Activity activity, final LoadCallback callback) {
        // The callback must not be null; it is called on both the result and the error path.
        run(new ActivityTask(activity, apiClient, "checkLogin", false, false, false) {
            @Override
            public Object compute() throws Exception {
                // A blocking session check against the server.
                ResponseInfo info = apiClient.checkSession();
                // Status 100 gives true; every other status gives false.
                return info.getStatus() == 100;
            }

            @Override
            public void deliver(Object result) {
                callback.onResult(result);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // An exception is reported as FALSE, so the caller sees it the same way as a
                // session that is not signed in.
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    // ---- account (each callback gets the server's answer, or null when the call failed)

    private interface Call {
        /**
         * Blocking work run inside a task's compute; whatever it returns is passed unchanged to
         * the callback.
         */
        Object run() throws Exception;
    }

    private void send(Activity activity, String key, final CallBackInterface callback, final Call call) {
        // Defaults to error processing on.
        send(activity, key, true, callback, call);
    }

    private void send(Activity activity, String key, boolean processErrors, final CallBackInterface callback, final Call call) {
        // No loading page and no cancel on back press; only processErrors varies between callers.
        run(new ActivityTask(activity, apiClient, key, false, processErrors, false) {
            @Override
            public Object compute() throws Exception {
                return call.run();
            }

            @Override
            public void deliver(Object result) {
                // The callback must not be null; server error statuses arrive here as ordinary
                // answers.
                callback.callBack(result);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Only an exception produces null, so a null answer means the call itself failed
                // rather than the server refusing it.
                callback.callBack(null);
            }
        });
    }

    /** Status -1: the phone has no account; 100: registered. */
    public void checkPhoneRegistered(Activity activity, final String phone, CallBackInterface callback) {
        send(activity, "checkPhoneRegistered", callback, new Call() {
            public Object run() throws Exception {
                // The account path followed by alternating parameter names and values.
                return apiClient.account("phone/check", "phone", phone);
            }
        });
    }

    /**
     * type selects the purpose of the code: "register", "find" or "bind" in the methods below.
     */
    private void sendCode(Activity activity, final String type, final String phone, CallBackInterface callback) {
        send(activity, "sendCode", callback, new Call() {
            public Object run() throws Exception {
                return apiClient.account("sms/send", "type", type, "phone", phone);
            }
        });
    }

    /**
     * The type has to match the one used when the code was sent, e.g. "register" for both steps of
     * registration.
     */
    private void verifyCode(Activity activity, final String type, final String phone, final String code,
                            CallBackInterface callback) {
        send(activity, "verifyCode", callback, new Call() {
            public Object run() throws Exception {
                return apiClient.account("sms/verify", "type", type, "phone", phone, "code", code);
            }
        });
    }

    public void sendRegisterCode(Activity activity, String phone, CallBackInterface callback) {
        // The registration flow uses the "register" type here and again in verifyRegisterCode.
        sendCode(activity, "register", phone, callback);
    }

    public void verifyRegisterCode(Activity activity, String phone, String code, CallBackInterface callback) {
        verifyCode(activity, "register", phone, code, callback);
    }

    public void sendFindPasswordCode(Activity activity, String phone, CallBackInterface callback) {
        // The password-reset flow uses the "find" type for both sending and verifying.
        sendCode(activity, "find", phone, callback);
    }

    public void verifyFindPasswordCode(Activity activity, String phone, String code, CallBackInterface callback) {
        verifyCode(activity, "find", phone, code, callback);
    }

    public void sendBindPhoneCode(Activity activity, String phone, CallBackInterface callback) {
        // The code sent here is the one bindPhone later submits.
        sendCode(activity, "bind", phone, callback);
    }

    /** Creates the account (phone verified with code) and signs it in. */
    public void registerAccount(Activity activity, final String phone, final String code, final String password,
                                CallBackInterface callback) {
        send(activity, "registerAccount", callback, new Call() {
            public Object run() throws Exception {
                // The register answer is a login answer, so a status of 100 signs the new account
                // in and stores the password.
                RegisterLoginInfo info = apiClient.register(phone, code, password);
                saveUser(info, password);
                return info;
            }
        });
    }

    /** Sets a new password for the phone verified just before, and signs in. */
    public void resetPassword(Activity activity, final String phone, final String password, CallBackInterface callback) {
        send(activity, "resetPassword", callback, new Call() {
            public Object run() throws Exception {
                // As with registration, the new password is stored only when the answer is 100
                // with a user.
                RegisterLoginInfo info = apiClient.resetPassword(phone, password);
                saveUser(info, password);
                return info;
            }
        });
    }

    public void changePassword(Activity activity, final String oldPassword, final String newPassword,
                               CallBackInterface callback) {
        send(activity, "changePassword", callback, new Call() {
            public Object run() throws Exception {
                com.tallatix.android.model.ChangePasswordInfo info = apiClient.changePassword(oldPassword, newPassword);
                // The stored password changes only on success, so refreshSession keeps logging in
                // with the old one after a refused change.
                if (info.getResponseInfo().getStatus() == 100) {
                    UserInfo user = ApplicationData.instance.getUserSession().getUserInfo();
                    // The session's user is edited and then written back through setUserInfo, so
                    // the change is saved in the session.
                    user.setPassword(newPassword);
                    ApplicationData.instance.getUserSession().setUserInfo(user);
                }
                return info;
            }
        });
    }

    /** 100 bound; 199 the phone belongs to another account (send again with unbindOther); 164 wrong code. */
    public void bindPhone(Activity activity, final String phone, final String code, final boolean unbindOther,
                          CallBackInterface callback) {
        send(activity, "bindPhone", callback, new Call() {
            public Object run() throws Exception {
                // The flag is sent as the string "true" or "false".
                return apiClient.account("phone/bind", "phone", phone, "code", code,
                        "unbindOther", String.valueOf(unbindOther));
            }
        });
    }

    /** Daily check-in (a CheckInResult): 100 with the reward text as message, 101 when already done today. */
    public void checkIn(Activity activity, CallBackInterface callback) {
        send(activity, "checkIn", callback, new Call() {
            public Object run() throws Exception {
                // Empty parameters check in for today.
                return apiClient.post("/ci/user/checkin", ApiRequestClient.params(), CheckInResult.class);
            }
        });
    }

    /** A make-up check-in for an earlier day (yyyy-MM-dd) of the last 30; it costs balance. */
    public void makeUpCheckIn(Activity activity, final String date, CallBackInterface callback) {
        send(activity, "makeUpCheckIn", callback, new Call() {
            public Object run() throws Exception {
                // The same path as checkIn; adding the date makes it a make-up check-in for that
                // day.
                return apiClient.post("/ci/user/checkin", ApiRequestClient.params("date", date), CheckInResult.class);
            }
        });
    }

    public void submitFeedback(Activity activity, final String content, CallBackInterface callback) {
        send(activity, "submitFeedback", callback, new Call() {
            public Object run() throws Exception {
                // The feedback text is sent as the single "content" parameter.
                return apiClient.account("feedback", "content", content);
            }
        });
    }

    // ---- beans posted to their own path (ApiRequestClient.request)

    /**
     * Sends bean and delivers the answer (an object of the bean's class) or null on failure. A
     * non-empty loadingText is shown in a progress dialog meanwhile.
     */
    public void request(final CallBackInterface callback, final Object bean, final Activity activity, final String loadingText,
                        boolean useLoadingPage, boolean processErrors, boolean cancelOnBackPressed, boolean b4, boolean b5) {
        // The dialog is shown on the calling thread before the task starts, and only when there is
        // both an activity and non-empty text; cancelOnBackPressed also lets the back key close
        // it.
        final ProgressDialog dialog = loadingText != null && loadingText.length() > 0 && activity != null
                ? ProgressDialog.show(activity, null, loadingText, true, cancelOnBackPressed) : null;
        // The bean's simple class name serves as the task key, so two requests with the same bean
        // class share a key.
        run(new ActivityTask(activity, apiClient, bean.getClass().getSimpleName(), useLoadingPage, processErrors,
                cancelOnBackPressed) {
            @Override
            public Object compute() throws Exception {
                Object result = apiClient.request(bean);
                // Only BaseBeen answers carry a code. On 152 the session is refreshed and the same
                // bean is sent once more; whatever the second answer is, including another 152, is
                // returned.
                if (result instanceof BaseBeen && ((BaseBeen) result).getCode() == 152) {
                    // If the re-login throws, the exception goes to onError and the callback gets
                    // null.
                    refreshSession();
                    result = apiClient.request(bean);
                }
                return result;
            }

            @Override
            public void deliver(Object result) {
                // The dialog is closed on both the success and the error path before the callback
                // runs.
                dismiss();
                if (callback != null) {
                    callback.callBack(result);
                }
            }

            @Override
            public void onError(Exception e) {
                dismiss();
                super.onError(e);
                if (callback != null) {
                    callback.callBack(null);
                }
            }

            // The isShowing check skips a dialog that the back key has already closed.
            void dismiss() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Forwards every argument to request unchanged.
     */
    public void sendRequest(CallBackInterface callback, Object bean, Activity activity, String loadingText,
                            boolean useLoadingPage, boolean processErrors, boolean cancelOnBackPressed, boolean b4, boolean b5) {
        request(callback, bean, activity, loadingText, useLoadingPage, processErrors, cancelOnBackPressed, b4, b5);
    }

    public void requestTaskReward(CallBackInterface callback, Object bean, Activity activity, String loadingText,
                                  boolean useLoadingPage, boolean processErrors, boolean cancelOnBackPressed, boolean b4, boolean b5) {
        // Another name for request with the same arguments, passed through unchanged.
        request(callback, bean, activity, loadingText, useLoadingPage, processErrors, cancelOnBackPressed, b4, b5);
    }

    public void requestDirectory(CallBackInterface callback, Object directoryInfo, Activity activity, String loadingText,
                                 boolean useLoadingPage, boolean processErrors, boolean cancelOnBackPressed, boolean b4, boolean b5) {
        // The directory bean goes through request like any other bean.
        request(callback, directoryInfo, activity, loadingText, useLoadingPage, processErrors, cancelOnBackPressed, b4, b5);
    }

    public void backupCloudBookShelf(CallBackInterface callback, Object cloudBookShelf, Activity activity, String loadingText,
                                     boolean useLoadingPage, boolean processErrors, boolean cancelOnBackPressed, boolean b4, boolean b5) {
        // The shelf bean goes through request like any other bean.
        request(callback, cloudBookShelf, activity, loadingText, useLoadingPage, processErrors, cancelOnBackPressed, b4, b5);
    }

    public void qqWalletPay(CallBackInterface callback, Object payResult, Activity activity, String loadingText,
                            boolean b1, boolean b2, boolean b3, boolean b4, boolean b5) {
        // b1 to b3 map by position onto useLoadingPage, processErrors and cancelOnBackPressed.
        request(callback, payResult, activity, loadingText, b1, b2, b3, b4, b5);
    }

    /** WeChat recharge: asks the server for an order; billing answers unpaid and its message is shown. */
    public void requestPayment(Activity activity, final String money, final String payType, String coinUrl,
                               String successUrl, final CallBackInterface callback) {
        // Error processing is on, with no loading page.
        run(new ActivityTask(activity, apiClient, "requestPayment", false, true, false) {
            @Override
            public Object compute() throws Exception {
                return apiClient.requestPayment(money, payType);
            }

            @Override
            public void deliver(Object result) {
                // The server's message is shown as a toast whatever its status.
                ToastUtil.showToast(((ResponseInfo) result).getMessage(), false);
            }
        });
    }

    // ---- books

    public void addToBookshelf(Activity activity, String bookId, boolean addToShelf, CallBackInterface callback) {
        // Loading page and error processing are on; the activity is given both as the task's
        // context and as a separate constructor argument.
        run(new BookInfoTask(this, activity, apiClient, "addToBookshelf", true, true, false, bookId, addToShelf,
                activity, callback));
    }

    public void syncBookInfo(Activity activity, boolean useLoadingPage, String bookId, boolean addToShelf,
                             CallBackInterface callback) {
        // Unlike addToBookshelf, errors are not processed and the loading page is up to the
        // caller.
        run(new BookInfoTask(this, activity, apiClient, "syncBookInfo", useLoadingPage, false, false, bookId,
                addToShelf, activity, callback));
    }

    /** Loads the book's directory (kept for offline use); the callback gets a non-empty list or null. */
    public void load(Activity activity, boolean useLoadingPage, String bookId, boolean forceRefresh, LoadCallback callback) {
        // forceRefresh and the callback go to BookDirectoryTask, which produces the result.
        run(new BookDirectoryTask(this, activity, apiClient, "load", useLoadingPage, false, false, bookId,
                forceRefresh, callback));
    }

    /** The book's page URL (opened by the reader); the callback gets it or null. */
    public void loadBookUrl(Activity activity, String bookId, LoadCallback callback) {
        // No loading page, with error processing on.
        run(new BookCoverTask(this, activity, apiClient, "loadBookUrl", false, true, false, bookId, callback));
    }

    public void checkUpdates(Activity activity, CallBackInterface countCallback, CallBackInterface promotionsCallback) {
        // The task gets two callbacks, one for the update count and one for promotions.
        run(new BookshelfUpdateTask(this, activity, countCallback, promotionsCallback));
    }

    public void fetchUpdateInfo(Activity activity, final CallBackInterface callback) {
        // Error processing is off, so a failure shows up only as a null answer to the callback.
        send(activity, "fetchUpdateInfo", false, callback, new Call() {
            public Object run() throws Exception {
                return apiClient.requestUpdateInfo();
            }
        });
    }

    /** The next bottom pop-up of the bookshelf after slotId; the callback gets it or null. */
    public void fetchBottomOperation(final String slotId, final CallBackInterface callback) {
        // There is no activity here; the task is built with null, and failures only give the
        // callback null.
        send(null, "fetchBottomOperation", false, callback, new Call() {
            public Object run() throws Exception {
                return apiClient.requestBottomOperation(slotId);
            }
        });
    }

    /** The shelf header's ad; the callback gets it or null. */
    public void fetchTopOperation(final CallBackInterface callback) {
        // Runs with no activity and no error processing, like fetchBottomOperation.
        send(null, "fetchTopOperation", false, callback, new Call() {
            public Object run() throws Exception {
                return apiClient.requestTopOperation();
            }
        });
    }

    public void loadSpeakers(Activity activity) {
        // No callback is taken; what happens with the speakers is decided by SpeakerListTask.
        run(new SpeakerListTask(this, activity, apiClient, "loadSpeakers", false, false, false));
    }

    // ---- comments

    public void loadComments(Activity activity, String bookId, int page, int pageSize, boolean throwOnError,
                             CommentListener listener) {
        // throwOnError is passed twice: as the task's processErrors flag and again as its own
        // constructor argument.
        run(new BookCommentsTask(this, activity, apiClient, "loadComments", false, throwOnError, false, bookId, page,
                pageSize, throwOnError, listener));
    }

    public void getChildComments(Activity activity, boolean useLoadingPage, String bookId, String commentId, int page,
                                 int pageSize, CallBackInterface callback) {
        // The task is given commentId followed by an empty string in the next argument.
        run(new BookCommentChildrenTask(this, activity, apiClient, "getChildComments", useLoadingPage, true, false,
                commentId, "", page, pageSize, false, callback));
    }

    public void addComment(Activity activity, String bookId, String content, CallBackInterface callback) {
        // Loading page and error processing are on, and the activity goes in twice, as context and
        // as a task argument.
        run(new SubmitCommentTask(this, activity, apiClient, "addComment", true, true, false, bookId, content,
                activity, callback));
    }

    public void replyComment(Activity activity, String bookId, String commentId, String content, CallBackInterface callback) {
        // Same flags as addComment, plus the id of the comment being answered.
        run(new SubmitChildCommentTask(this, activity, apiClient, "replyComment", true, true, false, bookId,
                commentId, content, activity, callback));
    }

    // ---- reading and buying

    /** Asks first when showConfirm is set, then runs the task. */
    private void confirmAndRun(Activity activity, boolean showConfirm, String message, final ActivityTask task) {
        // Without an activity no dialog can be shown, so the task runs at once, just as when no
        // confirmation is wanted.
        if (!showConfirm || activity == null) {
            run(task);
            return;
        }
        // Only the positive button runs the task; the negative button just closes the dialog, so
        // the task and its callback never run.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        run(task);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Buys one chapter; continuous also turns on auto-subscribe for the book. */
    public void subscribeChapter(Activity activity, String bookId, String chapterId, boolean showConfirm,
                                 boolean fromDirectory, boolean continuous, CallBackInterface callback) {
        // The task's last argument is the inverse of fromDirectory.
        confirmAndRun(activity, showConfirm, "确定订阅本章吗？", new SubscribeCallbackTask(this, activity, apiClient,
                "subscribeChapter", true, true, false, bookId, chapterId, continuous, callback, !fromDirectory));
    }

    /** Monthly subscription of the book; an off-shelf book can't be subscribed. */
    public void subscribeMonth(Activity activity, String bookId, boolean offShelf, boolean showConfirm,
                               CallBackInterface callback) {
        // An off-shelf book stops here with a toast, before any confirmation, and the callback is
        // not called.
        if (offShelf) {
            ToastUtil.showToast("本书已下架，不能包月订阅", false);
            return;
        }
        // Monthly subscriptions are confirmed with their own message before SubscribeTask runs.
        confirmAndRun(activity, showConfirm, "确定包月订阅本书吗？", new SubscribeTask(this, activity, apiClient,
                "subscribeMonth", true, true, false, bookId, callback, true));
    }

    /** Buys the whole book; its package is then downloaded to the shelf. */
    public void subscribeWhole(Activity activity, String bookId, boolean fromDirectory, boolean showConfirm,
                               CallBackInterface callback) {
        // As in subscribeChapter, the last argument is the inverse of fromDirectory.
        confirmAndRun(activity, showConfirm, "确定购买全本吗？", new SerialBookBuyTask(this, activity, apiClient,
                "subscribeWhole", true, true, false, bookId, callback, activity, !fromDirectory));
    }

    /** Loads the text at percent (100 = last chapter) into the reader. */
    public void openReaderAtPercent(BookActivity activity, BookInfo bookInfo, float percent) {
        // The activity is passed both as the task's context and as the reader the chapter is
        // loaded into.
        run(new LoadChapterTask(this, activity, apiClient, "openReaderAtPercent", true, true, false, bookInfo,
                percent, activity));
    }

    /** Reloads the reader at the chapter. */
    public void openReaderAtChapter(BookActivity activity, BookInfo bookInfo, ChapterInfo chapterInfo,
                                    boolean isFinishActivity, boolean isNextChapter, boolean composeDir,
                                    boolean autoSubscribe) {
        // No task is started here; the reader is opened directly at the chapter's number and id,
        // with position 0 and the book's chapter total.
        AppDialogHelper.goBookContent(activity, bookInfo.getBookId(), chapterInfo.getChapterNum(),
                chapterInfo.getChapterId(), 0, bookInfo.getChapterTotalSize(), false);
    }

    /** Opens the book in the reader from its start (or its saved position). */
    public void openBook(Activity activity, String bookId, boolean wifi, CallBackInterface callback) {
        // Chapter 0, an empty chapter id and a total of 0 are passed; wifi is passed through
        // unchanged.
        AppDialogHelper.goBookContent(activity, bookId, 0, "", 0, 0, wifi);
        if (callback != null) {
            // The callback gets the book id right after the navigation call returns, not after the
            // book has loaded.
            callback.callBack(bookId);
        }
    }
}
