/*
 * Holds the app's shared static values: numeric and string result codes, storage folders and file
 * names, server path fragments and query parameters, "tadu:" link strings, intent actions and
 * keys. The path fields are computed once, top to bottom, when the class is first touched, by
 * calling ToastUtil and Environment. Fields built from BASE_DIR, SD_BASE_DIR or DATA_FILES_DIR
 * must stay below them, because those are not compile-time constants and a forward read would not
 * see their value. Folders made from BASE_DIR alone are relative, while those prefixed with
 * ToastUtil.getStorageRoot() or EXTERNAL_ROOT are absolute. CACHE_EXPIRE_MS can name ONE_HOUR_S
 * before its declaration only through the class name and only because ONE_HOUR_S is a constant
 * expression, giving 3600 * 4 * 1000 = 14,400,000 ms.
 */
package com.tallatix.android.common.util;

import android.os.Environment;

import com.tallatix.android.config.ConfigConstants;

public class AppConstants {

    /**
     * Mutable at run time and starts false; any class can flip it, and every later read in the
     * process sees the change.
     */
    public static boolean isDebug = false;

    /**
     * Several names share one value (CODE_1_S and CODE_1_U are 1; CODE_3, CODE_3_W and CODE_3_G
     * are 3; CODE_4 and CODE_4_X are 4; CODE_5 and CODE_5_Y are 5), so one switch can use only one
     * name per value, since duplicate case labels do not compile.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1_S = 1;
    public static final int CODE_1_U = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_3_W = 3;
    public static final int CODE_3_G = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_4_X = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_5_Y = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_13 = 13;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_25 = 25;
    public static final int CODE_26 = 26;
    public static final int CODE_27 = 27;
    public static final int CODE_28 = 28;
    public static final int CODE_29 = 29;
    public static final int CODE_30 = 30;

    /**
     * Evaluated once at class initialization and reused as the relative prefix of most folders
     * below; it is joined onto a storage root wherever an absolute path is needed, as in
     * SD_BASE_DIR.
     */
    public static final String BASE_DIR = ToastUtil.getBaseDirPath();

    /**
     * Path of the shared external storage directory as reported by the platform, with no trailing
     * separator; in this class only IP_FILE_PATH is built on it, while the other absolute paths
     * start from ToastUtil.getStorageRoot().
     */
    public static final String EXTERNAL_ROOT = Environment.getExternalStorageDirectory()
            .getPath();
    public static final String SD_BASE_DIR = ToastUtil.getStorageRoot() + BASE_DIR;

    /**
     * Absolute and fixed to a "/tadu/download/" folder under the storage root; unlike its
     * neighbours it does not depend on BASE_DIR.
     */
    public static final String DOWNLOAD_DIR = ToastUtil.getStorageRoot()
            + "/tadu/download/";
    
    /**
     * Relative to the storage root, like BOOKS_DIR, FONT_DIR, LOGO_DIR, OPERATION_DIR, COVER_DIR
     * and CACHE_DIR: each is BASE_DIR plus a folder name ending in "/", so a file name can be
     * appended directly.
     */
    public static final String PAGE_DIR = BASE_DIR + "page/";

    public static final String BOOKS_DIR = BASE_DIR + "books/";

    public static final String FONT_DIR = BASE_DIR + "font/";
    
    /**
     * Absolute: storage root, then BASE_DIR, then "readPlug/"; speakerPluginPath adds its zip file
     * name to this.
     */
    public static final String READ_PLUG_DIR = ToastUtil.getStorageRoot()
            + BASE_DIR + "readPlug/";

    /**
     * Bare folder names with no separator; LOG_PATH further down turns LOG_DIR_NAME into BASE_DIR
     * + "log/".
     */
    public static final String LOG_DIR_NAME = "log";    									// 日志保存目录

    public static final String LOG_CACHE_DIR = "logCache"; 								// 日志缓存目录

    /**
     * The app's private files folder (Context.getFilesDir(), "/data/data/<package>/files/" on a
     * device) with a trailing "/". TaskRewardCallBack keeps the cached user info here.
     */
    public static final String DATA_FILES_DIR = ToastUtil.getFilesPath();

    public static final String LOGO_DIR = BASE_DIR + "logo/";

    /**
     * Not final, so the file name looked up inside LOGO_DIR can be replaced at run time.
     */
    public static String LOADING_LOGO_NAME = "loadinglogo.png";

    public static final String OPERATION_DIR = BASE_DIR + "operation/";

    public static final String COVER_DIR = BASE_DIR + "cover/";

    public static String BEHAVIOR_DIR_NAME = "behavior";

    /**
     * Absolute file path built on EXTERNAL_ROOT rather than ToastUtil.getStorageRoot(), so it
     * lands in the same folder as the other absolute paths only when both roots agree.
     */
    public static final String IP_FILE_PATH = (EXTERNAL_ROOT + BASE_DIR + "IP.txt");

    /**
     * The leading dot keeps the folder out of ordinary listings on Unix-style file systems.
     */
    public static final String CACHE_DIR = BASE_DIR + ".cache/";

    public static final String SCREENSHOT_PATH = ToastUtil.getStorageRoot() + BASE_DIR + "screen.jpg";

    public static final int FLAG_ONE = 1;

    /**
     * Query fragments with no leading "?" or "&"; whoever adds them to a URL supplies the
     * separator.
     */
    public static final String IN_HISTORY_PARAM = "_in_history=0";
    public static final String REFRESH_PARAM = "_refresh=0";
    /**
     * Server-relative paths that start with "/" and need a host in front of them.
     */
    public static final String ASK_ORDER_STATUS_PATH = "/android/askOrderStatus/ajax/";
    public static final String PAY_DEFER_PATH = "/android/pay/payDefer/";
    public static final String PAY_SUCCESS_PATH = "/android/pay/paySuccess/";
    public static final String PAY_FAIL_PATH = "/android/pay/payFail/";
    public static final String RECHARGE_TYPE_PATH = "/android/recharge_type/";
    /**
     * ToastUtil.getVersion() is read once at class initialization, so the "v" value stays fixed
     * for the life of the process; CLOUD_BOOKSHELF_URL also appends a bare "diszip" flag with no
     * value.
     */
    public static final String BOOK_FRIEND_COMMENT_URL = "/android/bookFriendComment/?v=" + ToastUtil.getVersion();
    public static final String CLOUD_BOOKSHELF_URL = "/android/cloudBookShelfAction/?v=" + ToastUtil.getVersion() + "&diszip";
    public static final String CHECKIN_INFO_KEY = "checkin_info";
    public static final String IS_FROM_USER_LAYOUT = "isFromUserLayout";

    public static final String RETURN_TAG_PARAM = "rtntag=1";

    public static final int CODE_NEG_99 = -99;

    public static final int CODE_101 = 101;

    public static final int CODE_102 = 102;

    public static final int CODE_104 = 104;

    public static final int CODE_105 = 105;

    public static final int CODE_106 = 106;

    public static final int CODE_107 = 107;

    public static final int CODE_150 = 150;

    public static final int CODE_152 = 152;

    public static final int CODE_175 = 175;

    public static final int CODE_199 = 199;

    public static final int CODE_501 = 501;

    public static final int CODE_1003 = 1003;
    public static final int CODE_159 = 159;

    public static final int CODE_120_A = 120;

    public static final int CODE_121_A = 121;

    public static final int CODE_123_A = 123;

    public static final int CODE_140_A = 140;

    public static final int CODE_141_A = 141;

    public static final int CODE_142_A = 142;

    public static final int CODE_143_A = 143;

    public static final int CODE_147_A = 147;

    public static final int CODE_148_A = 148;

    public static final int CODE_149_A = 149;

    public static final int CODE_161 = 161;

    public static final int CODE_162 = 162;

    public static final int CODE_163 = 163;

    public static final int CODE_164 = 164;

    public static final int CODE_165 = 165;

    public static final int CODE_166 = 166;

    public static final int CODE_167 = 167;

    public static final int CODE_169 = 169;

    public static final int CODE_168_A = 168;

    public static final int CODE_170 = 170;

    public static final int CODE_172 = 172;

    public static final int CODE_171 = 171;

    /**
     * String forms of codes for comparison with text fields; they are separate literals and do not
     * follow any change to the int constants of the same number.
     */
    public static final String CODE_STR_101 = "101";
    public static final String CODE_STR_102 = "102";
    public static final String CODE_STR_103 = "103";
    public static final String CODE_STR_6004 = "6004";

    public static final String CODE_STR_600 = "600";
    public static final String CODE_STR_601 = "601";
    public static final String CODE_STR_602 = "602";
    public static final String CODE_STR_603 = "603";

    /**
     * These repeat existing values: CODE_170_A equals CODE_170, CODE_105_A equals CODE_105 and
     * CODE_161_A equals CODE_161. TaskRewardCallBack uses CODE_100_A and CODE_105 as case labels,
     * so CODE_105_A could not sit beside CODE_105 there.
     */
    public static final int CODE_170_A = 170;

    public static final int CODE_105_A = 105;

    public static final int CODE_100_A = 100;

    public static final int CODE_161_A = 161;

    /**
     * The suffix gives the unit: CHECK_INTERVAL_S is 1800 s (30 minutes) while DEFAULT_TIMEOUT_MS
     * is 300 ms and TIMEOUT_MS_30000 is 30 s, so mixing them needs a factor of 1000.
     */
    public static final long CHECK_INTERVAL_S = 1800;

    public static final long DEFAULT_TIMEOUT_MS = 300;

    public static final long TIMEOUT_MS_30000 = 30000;//30 second

    /**
     * 一级成员信息缓存时间14400s
     */
    public static final long CACHE_EXPIRE_MS = AppConstants.ONE_HOUR_S * 4 * 1000;

    /**
     * 一个小时包含的秒
     */
    public static final long ONE_HOUR_S = 60 * 60;

    public static final String CRYPT_KEY = "YOUR_CRYPT_KEY";

    public static final String VERSION_INFO_KEY = "taduVersionInfo";

    public static final String CRYPT_KEY_HEX = "YOUR_CRYPT_KEY_HEX";
    /**
     * Not final: any class may reassign it at run time, and every later reader then gets the new
     * value.
     */
    public static String AES_IV = "6162638182835657";
    public static final String PAY_APP_ID_CODE = "YOUR_PAY_APP_ID";
    public static String PAY_PLUGIN_CMD = "cmd_pay_plugin";
    /**
     * Java charset lookup ignores case, so the lowercase "utf-8" resolves to UTF-8; the field is
     * not final and can be reassigned.
     */
    public static String CHARSET_NAME = "utf-8";
    public static String APP_KEY_LE = "YOUR_LE_APP_KEY";

    public static final String WECHAT_PLATFORM_KEY = "tecent_wx";
    public static final String QQ_PLATFORM_KEY = "tecent_qq";
    public static final String WEIBO_PLATFORM_KEY = "sina_weibo";

    public static final String CATEGORY_FLAG = "categoryFlag";
    public static final String CALLBACK_KEY = "callbackkey";

    public static final String TADU_DIR = "/tadu/";
    public static final String TADU_PREFIX = "/tadu_";
    public static final String IMAGE_DIR_NAME = "image/";
    /**
     * Extensions keep their leading dot so they can be appended straight to a base name, e.g.
     * "12_3" + FILE_EXT_TXT gives "12_3.txt"; FILE_EXT_TDZ and FILE_EXT_TDAZ are upper case.
     */
    public static final String TDZIP_EXT = ".tdzip";
    public static final String FILE_EXT_TDZ = ".TDZ";
    public static final String FILE_EXT_TXT = ".txt";
    public static final String FILE_EXT_TDAZ = ".TDAZ";
    public static final String AD_XML_FILE = "ad.xml";
    public static final String HTML_EXT = ".html";
    public static final String PNG_EXT = ".png";
    public static final String TTF_EXT = ".ttf";
    public static final String DAT_EXT = ".dat";
    public static final String BOOKSHELF_XML_FILE = "bookshelf.xml";
    public final static String TK_NAME = "tk";
    public static final String BG_IMAGE_PATH = "pages/bg.png";//背景图
    /**
     * Top-level Android mount points, with a leading "/" and no trailing one.
     */
    public static final String STORAGE_PATH = "/storage";
    public static final String MNT_PATH = "/mnt";

    /**
     * Scheme prefixes include "://", so FILE_PREFIX followed by an absolute path such as
     * "/android_asset/..." gives the three-slash form used by DEFAULT_PAGE_URL.
     */
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";
    public static final String FILE_PREFIX = "file://";
    public static final String NATIVE_TAG = "TaduNative";

    public static final String DEFAULT_PAGE_URL = "file:///android_asset/pages/default_page.html";
    public static final long SHORT_DELAY_MS = 500;
    public static final String ERROR_PAGE_URL = "file:///android_asset/pages/error_page.html";
    public static final String NETWORK_ANOMALY_URL = "file:///android_asset/pages/network-anomaly.html";

    // schemes
    public static final String SKIN_TAG = "Skin:";
    /**
     * Link strings of the form "tadu:" + action, with no "//"; the action keeps mixed case
     * ("tadu:subscribeChapter" next to "tadu:readbook"), so an exact string comparison has to
     * match case too.
     */
    public static final String SCHEME_MY_SHELF = "tadu:myshelf";
    public static final String SCHEME_READ_HISTORY = "tadu:readhistory";
    public static final String SCHEME_ADD_FAVORITES = "tadu:addfavorites";
    public static final String SCHEME_SUBSCRIBE_CHAPTER = "tadu:subscribeChapter";
    public static final String SCHEME_SUBSCRIBE_MONTH = "tadu:subscribeMonth";
    public static final String SCHEME_SUBSCRIBE_WHOLE = "tadu:subscribeWhole";
    public static final String SCHEME_READ_BOOK = "tadu:readbook";
    public static final String SCHEME_READ_WITH_MUSIC = "tadu:readwithmusic";
    public static final String SCHEME_CHANGE_PASSWORD = "tadu:changePassword";
    public static final String SCHEME_SWITCH_USER = "tadu:switchUser";
    public static final String SCHEME_LOGIN_NOW = "tadu:loginNow";
    public static final String SCHEME_REWARD_BOOK = "tadu:rewardBook";
    public static final String SCHEME_FORGOT_PASSWORD = "tadu:forgotPassword";
    public static final String SCHEME_BOOK_DIRECTORY = "tadu:bookdirectory";
    public static final String SCHEME_LOOK_COMMENT = "tadu:lookcomment";
    public static final String SCHEME_SEND_COMMENT = "tadu:sendcomment";
    public static final String SCHEME_READ_CHAPTER = "tadu:readchapter";

    public static final String SCHEME_LOOK_DIGEST_COMMENT = "tadu:lookDigestComment";//查看摘要评论
    public static final String SCHEME_SEND_DIGEST_COMMENT = "tadu:sendDigestComment";//发布摘要评论
    public static final String SCHEME_LOOK_CHILD_COMMENT = "tadu:lookhildComment";//查看子评论
    public static final String SCHEME_ADD_CHILD_COMMENT = "tadu:addChildComment";//添加子评论

    public static final String SCHEME_INVOKE_BROWSER = "tadu:invokebrowser";

    public static final String SCHEME_UNICOM_RDO_RECHARGE = "tadu:unicomRdoRecharge";

    public static final String SCHEME_FINISH = "tadu:finish";
    public static final String SCHEME_FLUSH_PAGE = "tadu:flushPage";

    public static final String SCHEME_OPEN_DIALOG_BROWSER = "tadu:openDialogBrowser";
    public static final String SCHEME_SEND_SMS = "tadu:sendSMS";
    public static final String SCHEME_SEND_BIND_PHONE_SMS = "tadu:sendBindPhoneNumSMS";     //绑定手机短信接口
    public static final String SCHEME_SEND_PAY_SMS2 = "tadu:sendPaySMS2";
    public static final String SCHEME_SEND_LDYS_PAY_SMS2 = "tadu:sendLDYSPaySMS2";
    public static final String SCHEME_CUP_WECHAT_PAYMENT = "tadu:cupWeChatPayment";
    public static final String SCHEME_QQ_WALLET_PAYMENT = "tadu:qqWalletPayment";
    public static final String SCHEME_MM_PAYMENT = "tadu:mmPayment";

    public static final String BASE64_PRIMARY = "aHR0cDovL21haWwuYm9vazM4LmNvbS9nb29nbGUvbWFya2V0L2luZm8=";

    public static final String BASE64_SECONDARY = "dGFkdQ==";

    public static final String BASE64_TERTIARY = "5aGU6K+7";

    public static final String ENCODED_2 = "e[m1SwF5";

    public static final String ENCODED_3 = "297";

    public static final String ENCODED_4 = "YOUR_KEY_HEX";

    public static final String SCHEME_SEND_LDYS_PAY_SMS_APK = "tadu:sendLDYSPaySMSAPK";

    public static final String SCHEME_SESSION_FAIL_REFRESH = "tadu:sessionFailRefresh";

    public static final String SCHEME_ALIPAY = "tadu:alipay";

    // 跳转到任务中心
    public static final String SCHEME_OPEN_TASK = "tadu:opentask";

    // 跳转到积分
    public static final String SCHEME_OPEN_CREDITS = "tadu:openCredits";

    // 下载
    public static final String SCHEME_DOWNLOAD_APP = "tadu:downloaddApp";

    // 跳转到分类
    public static final String SCHEME_TURN_TO_CATEGORY = "tadu:turntocategory";

    // 跳转到普通的分类
    public static final String SCHEME_TURN_TO_SUBCATEGORY = "tadu:turntosubcategory";

    public static final String TTS_TEXT_MODEL = "bd_etts_text";
    public static final String TTS_MALE_MODEL = "bd_etts_speech_male";
    public static final String TTS_FEMALE_MODEL = "bd_etts_speech_female";

    public static final String SHOW_ERROR = "show error";

    public static final String CACHE_ERROR = "cache error";

    public static final String COMPOSE_ERROR = "compose error";

    public static final String DNS_SERVER_119 = "http://119.29.29.29";
    public static final String DNS_SERVER_203 = "http://203.107.1.1";
    public static final String DNS_SERVER_203_HTTPS = "https://203.107.1.1";

    public static final String ACCOUNT_ID = "YOUR_ACCOUNT_ID";
    public static final String APP_HASH_KEY = "YOUR_APP_HASH_KEY";
    /**
     * Copied from ConfigConstants.partnerId at class initialization; it does not follow later
     * changes to that field.
     */
    public static final String PARTNER_ID = ConfigConstants.partnerId;
    // 日期相关时间文件地址
    public static final String DATE_FILE_PATH = ToastUtil.getStorageRoot() + BASE_DIR
            + "date.txt";

    public static final String TDACCOUNT_KEY = "TADU_TDACCOUNT";

    /**
     * Prefixed with the app's package name, the usual way to keep custom intent actions distinct
     * from those of other apps.
     */
    public static final String ACTION_OPEN_TASK = "com.tallatix.android.OPEN_TASK";
    public static final String ACTION_OPEN_CHECKIN = "com.tallatix.android.OPEN_CHECKIN";
    public static final String ACTION_OPEN_CREDITS = "com.tallatix.android.OPEN_CREDITS";
    public static final String ACTION_OPEN_RANK = "com.tallatix.android.OPEN_RANK";
    public static final String ACTION_OPEN_SPACE = "com.tallatix.android.OPEN_SPACE";
    public static final String ACTION_OPEN_PROFILE = "com.tallatix.android.OPEN_PROFILE";
    public static final String UNLOGIN_OPEN_PROFILE = "unlogin_open_profile";

    // 我的积分任务列表
    public static final String[][] MYSPACE_TASK_KEYS = {
            {"", "", ""},
            {"myspace_task_bound_phone_number",
                    "myspace_task_bound_phone_number_help",
                    "myspace_task_bound_phone_number_reward"},
            {"", "", ""}, {"", "", ""},
            {"myspace_task_collect", "myspace_task_collect_help",
                    "myspace_task_collect_reward"},
            {"myspace_task_Perfect_information",
                    "myspace_task_Perfect_information_help",
                    "myspace_task_Perfect_information_reward"},
            {"myspace_task_30min", "myspace_task_30min_help", "myspace_task_30min_reward"},
            {"myspace_task_start", "myspace_task_start_help", "myspace_task_start_reward"},
            {"myspace_task_share", "myspace_task_share_help", "myspace_task_share_reward"},
            {"myspace_task_comment", "myspace_task_comment_help", "myspace_task_comment_reward"},
            {"", "", ""},
            {"myspace_task_reply", "myspace_task_reply_help", "myspace_task_reply_reward"},
            {"myspace_task_Reward", "myspace_task_Reward_help", "myspace_task_Reward_reward"}};

    // Names the rest of the app uses for the folders above.
    /** Folder of the cached user profile file "UserInfoLayout_USER_INFO" (all three names). */
    public static final String DIR_PROFILE = DATA_FILES_DIR;
    public static final String CACHE_PATH = DATA_FILES_DIR;
    public static final String USER_DATA_PATH = DATA_FILES_DIR;
    /** Chapter files, relative to the storage root: BOOKS_DIR + id + "/" + id + "_" + num + ".TDZ". */
    public static final String BOOK_DIR = BOOKS_DIR;
    /**
     * Four names for the same relative string; changing BOOKS_DIR moves all of them together.
     */
    public static final String BOOK_PATH = BOOKS_DIR;
    public static final String BOOK_ROOT_PATH = BOOKS_DIR;
    public static final String BOOK_DOWNLOAD_PATH = BOOKS_DIR;
    /** Absolute prefixes for deleting a book's chapter folder (BOOK_ROOT_PATH is relative). */
    public static final String TXT_CACHE_PREFIX = ToastUtil.getStorageRoot();
    public static final String AD_CACHE_PREFIX = ToastUtil.getStorageRoot();
    /**
     * Paths on Android always use "/"; BOOK_CACHE_PATH and BOOK_TEMP_PATH have no trailing one, so
     * a file inside is, for example, SD_BASE_DIR + "temp" + PATH_SEPARATOR + name.
     */
    public static final String PATH_SEPARATOR = "/";
    /** Absolute folders (no trailing separator) of a book's chapters and of its unfinished downloads. */
    public static final String BOOK_CACHE_PATH = SD_BASE_DIR + "books";
    public static final String BOOK_TEMP_PATH = SD_BASE_DIR + "temp";
    public static final String FONT_PATH = FONT_DIR;
    /**
     * Relative like the folders above: BASE_DIR + "image/", and LOG_PATH likewise gives BASE_DIR +
     * "log/".
     */
    public static final String IMAGE_CACHE_DIR = BASE_DIR + IMAGE_DIR_NAME;
    public static final String LOG_PATH = BASE_DIR + LOG_DIR_NAME + "/";
    /** The read-aloud plugin package, absolute. */
    public static final String speakerPluginPath = READ_PLUG_DIR + "speaker.zip";
    /** Main tab that shows the (cloud-synced) bookshelf. */
    public static int cloudBookshelfTab = 0;
    /** True while PopBrowserActivity is open. */
    public static boolean isPopBrowserMode = false;
    public static final String FEEDBACK_APP_KEY = "YOUR_FEEDBACK_APP_KEY";
    /** AES key of AesCipher (16 bytes); the real one is not part of the project. */
    public static final String AES_KEY = "YOUR_AES_KEY_16B";

}
