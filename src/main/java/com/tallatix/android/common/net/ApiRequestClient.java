/*
 * Makes blocking HTTP calls to the app server with one shared OkHttpClient and reads JSON answers
 * into model classes with Gson. Each endpoint method builds either a GET with query parameters
 * (get and url) or a form POST (post and params). Both pass through newRequest, which attaches the
 * session header, and through send. send turns transport failures into NetworkErrorException and
 * non-2xx statuses into IOException, and stores any session the server returns. request() serves
 * generic beans: BEAN_PATHS picks the path and beanParams turns the bean's getters into form
 * fields.
 */
package com.tallatix.android.common.net;

import com.google.gson.Gson;
import com.tallatix.android.common.exception.NetworkErrorException;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookCommentChildInfo;
import com.tallatix.android.model.BookCommentChildList;
import com.tallatix.android.model.BookCommentInfo;
import com.tallatix.android.model.BookCommentList;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookInfoList;
import com.tallatix.android.model.ChangePasswordInfo;
import com.tallatix.android.model.OperationBottom;
import com.tallatix.android.model.OperationTop;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.model.SpeakerResponseInfo;
import com.tallatix.android.model.SubscribeInfo;
import com.tallatix.android.model.TextResponseInfo;
import com.tallatix.android.model.UpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking calls to the app server (ToastUtil.getApiHost()). JSON answers are read into the model
 * beans with Gson. The session id travels in the X-Session header and is renewed from the answer.
 */
public class ApiRequestClient {
    public static final String SESSION_HEADER = "X-Session";
    private static final String SESSION_PREF = "api_session_id";

    /**
     * One client serves every instance, so connections are pooled. The 15 s connect and 30 s read
     * timeouts apply to all calls, fetchBytes included.
     */
    static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    /**
     * Process-wide cached copy of the persisted session. null means it has not been loaded yet.
     */
    private static volatile String sessionId;
    private static final Map<Class<?>, String> BEAN_PATHS = new HashMap<>();

    static {
        BEAN_PATHS.put(com.tallatix.android.model.json.RankGrowthReward.class, "/ci/user/task/reward");
        BEAN_PATHS.put(com.tallatix.android.model.json.TaskGet.class, "/ci/user/task/get");
        BEAN_PATHS.put(com.tallatix.android.model.json.RankGrowthTake.class, "/ci/user/level/reward");
        BEAN_PATHS.put(com.tallatix.android.model.json.ShareFinish.class, "/ci/user/task/share");
        BEAN_PATHS.put(com.tallatix.android.model.json.ExchangeGift.class, "/ci/user/gift/exchange");
        BEAN_PATHS.put(com.tallatix.android.model.json.CloudBookShelf.class, "/ci/user/shelf/backup");
        BEAN_PATHS.put(com.tallatix.android.model.json.DirectoryInfo.class, "/ci/book/directory/page");
        BEAN_PATHS.put(com.tallatix.android.model.json.QQPayResult.class, "/ci/pay/qqwallet");
        BEAN_PATHS.put(com.tallatix.android.model.json.BookIntroShare.class, "/ci/book/intro");
        BEAN_PATHS.put(com.tallatix.android.model.json.UserInfoBean.class, "/ci/user/info");
        BEAN_PATHS.put(com.tallatix.android.model.json.UserProfile.class, "/ci/user/profile/get");
        BEAN_PATHS.put(com.tallatix.android.model.json.UserProfileSave.class, "/ci/user/profile/save");
        BEAN_PATHS.put(com.tallatix.android.model.json.UserAvatar.class, "/ci/user/profile/avatar");
        BEAN_PATHS.put(com.tallatix.android.model.json.SearchHotTips.class, "/ci/search/hot");
        BEAN_PATHS.put(com.tallatix.android.model.json.SearchTips.class, "/ci/search/tips");
        BEAN_PATHS.put(com.tallatix.android.model.json.SearchResult.class, "/ci/search/result");
        BEAN_PATHS.put(com.tallatix.android.model.json.ChapterErrorBean.class, "/ci/book/chapter/error");
        BEAN_PATHS.put(com.tallatix.android.model.json.result.RedpaperGetBean.class, "/ci/book/redpaper");
    }

    private final Gson gson = new Gson();

    public static String getSessionId() {
        // If PrefUtil yields null, the field stays null and the prefs are read again on the next
        // call. The method itself never returns null.
        if (sessionId == null) {
            sessionId = PrefUtil.getString(SESSION_PREF);
        }
        return sessionId == null ? "" : sessionId;
    }

    public static void setSessionId(String id) {
        // send also calls this whenever a response carries the header, so the stored id and the
        // web cookie are resynced on each such response.
        sessionId = id;
        PrefUtil.putString(SESSION_PREF, id);
        // web pages carry the same session as their cookie
        com.tallatix.android.view.browser.customControls.TDWebView.syncCookie();
    }

    /** Posts the bean's getters to the bean's path and reads the answer into the bean's class. */
    public Object request(Object bean) throws Exception {
        // The lookup is by exact runtime class, so a subclass of a registered bean has no path and
        // is rejected.
        String path = BEAN_PATHS.get(bean.getClass());
        if (path == null) {
            throw new IllegalArgumentException("no path for " + bean.getClass().getName());
        }
        return post(path, beanParams(bean), bean.getClass());
    }

    /**
     * The bean's getters as request params, named in lower case (getTask_id -> task_id); the
     * answer fields (code, message, url, data) and null values are left out (as HttpTools.getParams).
     */
    public static Map<String, String> beanParams(Object bean) {
        Map<String, String> map = new LinkedHashMap<>();
        // getMethods includes inherited public getters and returns them in no defined order, so
        // the order of the form fields is not guaranteed. The whole remaining name is lowercased:
        // getBookId gives bookid. A getter that throws is printed and skipped.
        for (Method m : bean.getClass().getMethods()) {
            String name = m.getName();
            if (name.startsWith("get") && m.getParameterTypes().length == 0 && !name.equals("getClass")
                    && !name.equals("getCode") && !name.equals("getMessage") && !name.equals("getUrl")
                    && !name.equals("getData")) {
                try {
                    Object value = m.invoke(bean);
                    if (value != null) {
                        map.put(name.substring(3).toLowerCase(java.util.Locale.ROOT), String.valueOf(value));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * percent is sent through String.valueOf, so 0.5f becomes "0.5", and the flag becomes "true"
     * or "false".
     */
    public TextResponseInfo getText(String bookId, float percent, boolean autoSubscribe) throws Exception {
        return get("/ci/book/chapter/text", TextResponseInfo.class,
                "bookId", bookId, "percent", String.valueOf(percent), "autoSubscribe", String.valueOf(autoSubscribe));
    }

    public SubscribeInfo subscribe(String bookId, String chapterId, boolean autoSubscribe) throws Exception {
        return post("/ci/book/chapter/subscribe", params("bookId", bookId, "chapterId", chapterId,
                "autoSubscribe", String.valueOf(autoSubscribe)), SubscribeInfo.class);
    }

    public SubscribeInfo querySubscribe(String bookId) throws Exception {
        return post("/ci/book/subscribe", params("bookId", bookId), SubscribeInfo.class);
    }

    public SubscribeInfo purchaseSerial(String bookId) throws Exception {
        return post("/ci/book/serial/purchase", params("bookId", bookId), SubscribeInfo.class);
    }

    public BookInfo requestBookInfo(String bookId) throws Exception {
        return get("/ci/book/info", BookInfo.class, "bookId", bookId);
    }

    public BookInfo requestBookCover(String bookId) throws Exception {
        return get("/ci/book/cover", BookInfo.class, "bookId", bookId);
    }

    /**
     * Fetches the directory as XML, keeps it as the book's "directorys" file (read offline by
     * XmlParser) and returns it parsed. Offline, it throws NetworkErrorException; the caller then
     * falls back on the kept file.
     */
    public BookDirectoryList requestDirectory(String bookId, boolean online, boolean forceRefresh) throws Exception {
        String dir = ToastUtil.getStorageRoot() + AppConstants.BOOK_DIR + bookId + "/";
        String name = ToastUtil.getDirectory("directorys");
        // The offline check comes before any network use. Transport and HTTP-status failures are
        // also reported as NetworkErrorException, so callers have one signal for falling back on
        // the kept file.
        if (!online) {
            throw new NetworkErrorException();
        }
        byte[] xml;
        try {
            xml = fetchBytes(url("/ci/book/directory", "bookId", bookId, "force", String.valueOf(forceRefresh)));
        } catch (IOException e) {
            throw new NetworkErrorException();
        }
        // The fetched bytes overwrite the kept file before parsing, and the result is parsed back
        // from disk, so the returned list matches what was kept. A failed write throws and returns
        // nothing.
        new File(dir).mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        try {
            out.write(xml);
        } finally {
            out.close();
        }
        return XmlParser.readDirectoryFile(new BookDirectoryList(), dir + name);
    }

    public BookInfoList requestUpdates(String barSeparatedIds) throws Exception {
        return post("/ci/book/updates", params("ids", barSeparatedIds), BookInfoList.class);
    }

    public BookCommentList requestComments(String bookId, int page, int pageSize) throws Exception {
        return get("/ci/book/comments", BookCommentList.class,
                "bookId", bookId, "page", String.valueOf(page), "size", String.valueOf(pageSize));
    }

    public BookCommentChildList requestChildComments(String commentId, String replyId, int page, int pageSize) throws Exception {
        return get("/ci/book/comment/children", BookCommentChildList.class, "commentId", commentId,
                "replyId", replyId, "page", String.valueOf(page), "size", String.valueOf(pageSize));
    }

    public BookCommentInfo submitComment(String bookId, String content) throws Exception {
        return post("/ci/book/comment/add", params("bookId", bookId, "content", content), BookCommentInfo.class);
    }

    public BookCommentChildInfo submitChildComment(String bookId, String commentId, String content) throws Exception {
        return post("/ci/book/comment/reply", params("bookId", bookId, "commentId", commentId, "content", content),
                BookCommentChildInfo.class);
    }

    public SpeakerResponseInfo requestSpeakers() throws Exception {
        return get("/ci/speakers", SpeakerResponseInfo.class);
    }

    public UpdateInfo requestUpdateInfo() throws Exception {
        return UpdateInfo.setLatest(get("/ci/update/info", UpdateInfo.class, "version", ToastUtil.getAppVersion()));
    }

    public OperationBottom requestBottomOperation(String slotId) throws Exception {
        return get("/ci/operation/bottom", OperationBottom.class, "slotId", slotId);
    }

    public OperationTop requestTopOperation() throws Exception {
        return get("/ci/operation/top", OperationTop.class);
    }

    /** checkConflict "true" asks the server to refuse (171) while the account is signed in elsewhere. */
    public RegisterLoginInfo login(String username, String password, String checkConflict) throws Exception {
        return post("/ci/user/login", params("username", username, "password", password, "checkConflict", checkConflict,
                "deviceId", ToastUtil.getDeviceId()), RegisterLoginInfo.class);
    }

    /** Account calls answering a bare ResponseInfo: path under /ci/user/, then name/value pairs. */
    public ResponseInfo account(String path, String... pairs) throws Exception {
        // path is appended after /ci/user/ as given. pairs follows the rules of params, so a
        // trailing name without a value is dropped.
        return post("/ci/user/" + path, params(pairs), ResponseInfo.class);
    }

    public RegisterLoginInfo register(String phone, String code, String password) throws Exception {
        return post("/ci/user/register", params("phone", phone, "code", code, "password", password,
                "deviceId", ToastUtil.getDeviceId()), RegisterLoginInfo.class);
    }

    public RegisterLoginInfo resetPassword(String phone, String password) throws Exception {
        return post("/ci/user/password/reset", params("phone", phone, "password", password,
                "deviceId", ToastUtil.getDeviceId()), RegisterLoginInfo.class);
    }

    public ChangePasswordInfo changePassword(String oldPassword, String newPassword) throws Exception {
        return post("/ci/user/password/change", params("oldPassword", oldPassword, "newPassword", newPassword),
                ChangePasswordInfo.class);
    }

    /**
     * Login with a third-party account id, or with the device id as a guest ("device"); accountCode
     * "bind" ties the account to the signed-in user instead. checkConflict: as in login.
     */
    public RegisterLoginInfo loginExternal(String platform, String userId, String appKey, String channelId,
                                           String versionName, String deviceId, boolean checkConflict,
                                           String accountCode) throws Exception {
        return post("/ci/user/login/external", params("platform", platform, "userId", userId, "appKey", appKey,
                "channelId", channelId, "version", versionName, "deviceId", deviceId,
                "checkConflict", String.valueOf(checkConflict), "accountCode", accountCode), RegisterLoginInfo.class);
    }

    public ResponseInfo checkSession() throws Exception {
        return get("/ci/user/session", ResponseInfo.class);
    }

    /** Asks for a recharge order; billing here answers unpaid. */
    public ResponseInfo requestPayment(String money, String payType) throws Exception {
        return post("/ci/pay/order", params("money", money, "payType", payType), ResponseInfo.class);
    }

    public byte[] fetchBytes(String url) throws IOException {
        // Unlike send, this ignores any session header in the answer. Transport failures escape as
        // a plain IOException, which requestDirectory converts.
        Response response = HTTP.newCall(newRequest(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            // The whole body is read into memory before the response is closed in finally.
            return response.body().bytes();
        } finally {
            response.close();
        }
    }

    // ---- plumbing

    static Map<String, String> params(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        // Pairs are read two at a time, so a trailing name without a value is dropped:
        // ("a","1","b") gives {a=1}. A null value becomes an empty string. A repeated name keeps
        // its first position but takes the last value.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return map;
    }

    static String url(String path, String... pairs) {
        // HttpUrl percent-encodes the query values, so callers pass them raw. The insertion order
        // of params is kept in the query string.
        HttpUrl.Builder b = HttpUrl.parse(ToastUtil.getApiHost() + path).newBuilder();
        for (Map.Entry<String, String> e : params(pairs).entrySet()) {
            b.addQueryParameter(e.getKey(), e.getValue());
        }
        return b.build().toString();
    }

    static Request.Builder newRequest(String url) {
        // Every request carries the header, with an empty value when there is no session.
        return new Request.Builder().url(url).header(SESSION_HEADER, getSessionId());
    }

    <T> T get(String path, Class<T> type, String... pairs) throws Exception {
        return send(newRequest(url(path, pairs)).build(), type);
    }

    <T> T post(String path, Map<String, String> form, Class<T> type) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            // A null value is sent as an empty field rather than being passed to FormBody.
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return send(newRequest(ToastUtil.getApiHost() + path).post(body.build()).build(), type);
    }

    private <T> T send(Request request, Class<T> type) throws Exception {
        Response response;
        try {
            // Only a transport failure, such as no connection or a timeout, becomes
            // NetworkErrorException. Problems after a response arrives are reported differently.
            response = HTTP.newCall(request).execute();
        } catch (IOException e) {
            throw new NetworkErrorException();
        }
        try {
            // The session header is read before the status check, so even an error answer can
            // renew the session.
            String session = response.header(SESSION_HEADER);
            if (session != null) {
                setSessionId(session);
            }
            // A non-2xx status throws a plain IOException, which ActivityTask.onError shows as a
            // network problem. A 2xx answer whose JSON reports an error code is returned as is for
            // the caller to inspect.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            // An empty body makes Gson return null. Malformed JSON throws Gson's parse exception
            // to the caller.
            return gson.fromJson(response.body().string(), type);
        } finally {
            response.close();
        }
    }
}
