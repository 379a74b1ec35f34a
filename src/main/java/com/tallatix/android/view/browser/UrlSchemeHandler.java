/*
 * Routes custom "tadu:" URLs from in-app pages to app actions: opening the shelf tab or a book,
 * chapter and whole-book subscriptions, catalog and comment screens, account screens, downloads
 * and several payment flows. handleUrl finds the first two '/' positions once and passes them to
 * each prefix branch and to the private helpers, which cut their arguments out of the path.
 * Payment helpers put the stored user password in place of "$$$[pwd]", mask "~/" as "%@%@%" before
 * splitting on '/', and turn the mask back into '/' in each piece. Results go back through the
 * caller's CallBackInterface, usually as a follow-up URL, or through dedicated listener and
 * callback classes.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;

import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.net.request.DownloadRequest;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.download.DownloadManager;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.model.json.QQPayResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.BoundPhoneActivity;
import com.tallatix.android.view.account.ChangePasswordActivity;
import com.tallatix.android.view.account.CreditsActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.bookshelf.controller.BookShelfPresenter;
import com.tallatix.android.view.bookstore.CategoryBookListActivity;
import com.tallatix.android.view.customControls.UserInfoLayout;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.view.listPage.CommentListActivity;
import com.tallatix.android.view.listPage.MyDirMarkActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.core.SessionData;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;

/**
 * url-scheme 处理器
 */
public class UrlSchemeHandler {
    /**
     * One handler instance, created when the class is initialised and shared by every caller
     * because the field is static.
     */
    static Handler handler = new PayResultHandler();
    //处理协议
    public static boolean handleUrl(final BaseActivity baseActivity, final String url, final CallBackInterface callBack) {
        // A URL that ApplicationData reports as a repeated click returns true, so the caller
        // treats it as handled and nothing else runs.
        if (ApplicationData.instance.isRepeatedClick(url)) {
            return true;
        }
        try {
            boolean handle;
            // When the URL has no '/', firstSlash is -1, and secondSlash is also -1 because the
            // search then starts at index 0. Branches check these values before they call
            // substring.
            int firstSlash = url.indexOf("/");
            int secondSlash = url.indexOf("/", firstSlash + 1);
            // Only the directory and comment branches fill this bundle. Every other branch leaves
            // it unused.
            Bundle bundle = new Bundle();
            // Branches are tried in order and the first startsWith match wins. A new prefix that
            // begins with an existing prefix must be placed above it, or it will never be reached.
            if (url.startsWith("tadu:myshelf")) { //本地书架
                handle = true;
                //跳转到本地书架
                if (TDMainActivity.instance != null) {
                    // If the main tab activity does not exist, no tab is switched, but the URL
                    // still counts as handled.
                    TDMainActivity.instance.switchTab(0);
                }
            } else if (url.startsWith("tadu:readbook")) { //阅读图书
                handle = true;
                // The event is recorded with both analytics trackers before the URL is parsed, so
                // malformed URLs are counted too.
                MobclickAgent.onEvent(ApplicationData.instance, "bookdetail_StartRead");
                EventTracker.INSTANCE.onEvent("bookdetail_StartRead",false);
                if (firstSlash != -1) {
                    // The book id is everything after the first '/', including any later '/'
                    // characters.
                    String bookId = url.substring(firstSlash + 1);
                    // When the request comes from the reader, the open book is closed before the
                    // new one opens. The flags passed to closeBook depend on whether the requested
                    // book is the one already open and, if it is not, whether that book is on the
                    // shelf. The null checks skip closing when the reader has no loaded book.
                    if (baseActivity instanceof BookActivity) {
                        SessionData session = ((BookActivity)baseActivity).getSessionData();
                        if (session != null && session.getBookManager() != null && session.getBookManager().getBook() != null) {
                            if (bookId.equals(session.getBookManager().getBook().getBookId())) {
                                ((BookActivity)baseActivity).closeBook(false, false, false, false,"");
                            } else if (!((BookActivity)baseActivity).isInShelf()){
                                ((BookActivity)baseActivity).closeBook(true, true, true, false,"");
                            } else {
                                ((BookActivity)baseActivity).closeBook(true, false, true, false,"");
                            }
                        }
                    }
                    // A shelf entry lets the book resume at its saved chapter number, chapter id,
                    // offset and total size. An unknown book opens at chapter 0 with an empty
                    // chapter id, offset 0 and size -1.
                    BookInfo bookInfo = new BookShelfDao().queryBookById(bookId);
                    if (bookInfo != null) {
                        AppDialogHelper.goBookContent(baseActivity, bookInfo.getBookId(), bookInfo.getChapterInfo().getChapterNum(), bookInfo.getChapterInfo().getChapterId(), bookInfo.getChapterInfo().getChapterOffset(), bookInfo.getChapterTotalSize(), false);
                    } else {
                        AppDialogHelper.goBookContent(baseActivity, bookId, 0, "", 0, -1, false);
                    }
                } else {
                    ToastUtil.showToast("解析失败！", true);
                }
            } else if (url.startsWith("tadu:readchapter")){ //章节阅读 解析规则 ：tadu:readchapter/bookId/chapterNum/chapterId
                handle = true;
                if (firstSlash != -1 && secondSlash != -1) {
                    // For "tadu:readchapter/123/5/abc", firstSlash is 16 and secondSlash is 20, so
                    // bookId becomes "123", thirdSlash is 22, chapterNum is 5 and chapterId is
                    // "abc".
                    String bookId = url.substring(firstSlash + 1, secondSlash);
                    int thirdSlash = url.indexOf("/", secondSlash + 1);
                    // A non-numeric chapter number throws NumberFormatException. A missing third
                    // '/' makes thirdSlash -1, so substring throws. Either exception reaches the
                    // outer catch, and the method returns false.
                    int chapterNum = Integer.valueOf(url.substring(secondSlash + 1, thirdSlash));
                    String chapterId = url.substring(thirdSlash + 1);
                    //跳转
                    AppDialogHelper.goBookContent(baseActivity, bookId, chapterNum, chapterId, 0, -1, false);
                } else {
                    ToastUtil.showToast("解析失败！", true);
                }
            }else if (url.startsWith("tadu:readhistory")) { //最近阅读
                handle = true;
                // Opens the most recently read shelf book at its saved position. If no such book
                // exists, only a toast is shown.
                BookInfo bookInfo = new BookShelfDao().queryLatestReadBook();
                if (bookInfo != null) {
                    AppDialogHelper.goBookContent(baseActivity, bookInfo.getBookId(), bookInfo.getChapterInfo().getChapterNum(), bookInfo.getChapterInfo().getChapterId(), bookInfo.getChapterInfo().getChapterOffset(), bookInfo.getChapterTotalSize(), false);
                } else {
                    ToastUtil.showToast(baseActivity.getString(R.string.no_history), false);
                }
            }else if (url.startsWith("tadu:addfavorites")) { //加入本地书架
                handle = true;
                MobclickAgent.onEvent(ApplicationData.instance, "bookdetail_AddShelf");
                EventTracker.INSTANCE.onEvent("bookdetail_AddShelf",false);
                if (firstSlash != -1) {
                    String bookId = url.substring(firstSlash + 1);
                    // With no main activity there is no presenter, so the position stays -1 and
                    // the book is treated as off the shelf and sent to the add request.
                    BookShelfPresenter bsPresenter = TDMainActivity.instance != null ? TDMainActivity.instance.getBookShelfPresenter() : null;
                    int current_bookPosition = -1;//书在本地书架上的位置,-1代表书不在书架上
                    if (bsPresenter != null) {
                        current_bookPosition = bsPresenter.findBookIndex(bookId);
                    }
                    // Only a book that is not already on the shelf is added. The caller's callback
                    // is wrapped in AddShelfCallback.
                    if (current_bookPosition == -1) {
                        new BookRepository().addToBookshelf(baseActivity, bookId, true, new AddShelfCallback(callBack));
                    }else {
                        ToastUtil.showToast(baseActivity.getString(R.string.book_add_bookshelf_repeat), false);
                    }
                } else {
                    ToastUtil.showToast("解析失败！", true);
                }
            } else if (url.startsWith("tadu:subscribeChapter")) {
                MobclickAgent.onEvent(ApplicationData.instance, "order_1chapter");
                EventTracker.INSTANCE.onEvent("order_1chapter",false);
                // With no reader open, the caller's callback receives "close_popBrower" and the
                // URL is reported unhandled. callBack is dereferenced here, so it must be
                // non-null.
                if (BookActivity.getInstance() == null) {
                    handle = false;
                    callBack.callBack("close_popBrower");
                }else {
                    handle = true;
                    //单章订阅
                    if (firstSlash != -1 && -1 != secondSlash) {
                        // Expected form:
                        // tadu:subscribeChapter/bookId/chapterId/continuous/showConfirm. A missing
                        // third or fourth '/' gives -1 and makes substring throw, which leads to a
                        // false return.
                        int index2 = url.indexOf("/", secondSlash + 1);
                        int index3 = url.indexOf("/", index2 + 1);
                        String bookid = url.substring(firstSlash + 1, secondSlash);
                        String chapterid = url.substring(secondSlash + 1, index2);
                        // Boolean.valueOf gives true only for "true" in any letter case. Any other
                        // text, including an empty segment, gives false.
                        boolean continuous = Boolean.valueOf(url.substring(index2 + 1, index3));//是否连续订阅
                        boolean showConfirm= Boolean.valueOf(url.substring(index3 + 1));//是否购买确认窗口
                        BookRepository bookRepository = new BookRepository();
                        bookRepository.subscribeChapter(baseActivity, bookid, chapterid, showConfirm, false, continuous, callBack);

                    } else {
                        ToastUtil.showToast("解析失败！", true);
                    }
                }
            } else if (url.startsWith("tadu:subscribeMonth")) {
                handle = true;
                //包月订阅
                if (firstSlash != -1 && -1 != secondSlash) {
                    String bookid = url.substring(firstSlash + 1, secondSlash);
                    // Expected form: tadu:subscribeMonth/bookId/showConfirm.
                    boolean showConfirm = Boolean.valueOf(url.substring(secondSlash + 1));//是否显示购买确认窗口
                    boolean offShelf = false;
                    // The off-shelf status is only known inside the reader. From any other screen
                    // it is passed as false.
                    if (baseActivity instanceof BookActivity){
                        offShelf = ((BookActivity) baseActivity).getBookStatus().isOffShelf;//是否下架
                    }
                    BookRepository bookRepository = new BookRepository();
                    bookRepository.subscribeMonth(baseActivity, bookid, offShelf, showConfirm, callBack);

                } else {
                    ToastUtil.showToast("解析失败！", true);
                }
            } else if (url.startsWith("tadu:subscribeWhole")) {
                handle = true;
                //全本订阅
                if (firstSlash != -1 && -1 != secondSlash) {
                    String bookid = url.substring(firstSlash + 1, secondSlash);
                    boolean showConfirm = Boolean.valueOf(url.substring(secondSlash + 1));//是否购买确认窗口
                    BookRepository bookRepository = new BookRepository();
                    bookRepository.subscribeWhole(baseActivity, bookid, false, showConfirm, callBack);
                    // The local book info sync is issued right after the whole-book subscribe
                    // call, without a callback.
                    new BookRepository().syncBookInfo(baseActivity, false, bookid, false, null);//同步本地书籍信息
                } else {
                    ToastUtil.showToast("解析失败！", true);
                }
            } else if (url.startsWith("tadu:bookdirectory")) { // 查看目录
                handle = true;
                MobclickAgent.onEvent(ApplicationData.instance, "bookdetail_checkdirectory");
                EventTracker.INSTANCE.onEvent("bookdetail_checkdirectory",false);
                BookShelfDao bookShelf = new BookShelfDao();
                String bookName = "";
                String bookId = "";
                if (firstSlash != -1) {
                    // Expected form: tadu:bookdirectory/bookId/encodedName. If there is a first
                    // '/' but no second, substring(firstSlash + 1, -1) throws and the method
                    // returns false.
                    bookId = url.substring(firstSlash + 1, secondSlash);
                    new BookRepository().syncBookInfo(baseActivity, false, bookId, false, null);//同步本地书籍信息

                    try {
                        // A failed decode is only logged, and bookName stays empty.
                        bookName = URLDecoder.decode(url.substring(secondSlash + 1, url.length()), "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                bundle.putString("bookName", bookName);
                bundle.putString("bookId", bookId);
                try {
                    // When the book is not on the shelf, the lookup result or its chapter info can
                    // be null. The exception is swallowed and "chapterNum" is simply left out of
                    // the bundle.
                    bundle.putInt("chapterNum", bookShelf.queryBookById(bookId).getChapterInfo().getChapterNum());
                } catch (Exception e) {
                }

                bundle.putBoolean("isFromBookActivity", false);
                Intent intent = new Intent(baseActivity, MyDirMarkActivity.class);
                intent.putExtras(bundle);
                // Request code 100 lets the calling activity pick out this result in
                // onActivityResult.
                baseActivity.startActivityForResult(intent, 100);
            } else if (url.startsWith("tadu:lookcomment")) {//查看评论
                handle = true;
                String bookId = "";
                String bookName = "";
                if (firstSlash != -1) {
                    // Parsed like the directory URL: the book id lies between the first two '/'
                    // and the name after the second is URL-decoded.
                    bookId = url.substring(firstSlash + 1, secondSlash);
                    try {
                        bookName = URLDecoder.decode(url.substring(secondSlash + 1, url.length()), "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The full original URL is passed on as "url_comment". The bundle is nested under
                // the "BOOK_INFO" extra, and the book id is also set directly as "BOOK_ID".
                bundle.putString("url_comment", url);
                bundle.putInt("listTypeId", 3);
                bundle.putString("bookName", bookName);
                bundle.putString("bookId", bookId);
                bundle.putInt("themeNum", 5);


                Intent intent = new Intent(baseActivity, CommentListActivity.class);
                intent.putExtra("BOOK_ID",bookId);
                intent.putExtra("BOOK_INFO", bundle);
                baseActivity.startActivity(intent);

            } else if (url.startsWith("tadu:sendcomment")) {//发表评论
                handle = true;
                if (firstSlash != -1) {
                    // Everything after the first '/' goes as one argument to the comment dialog,
                    // and callBack is handed on.
                    AppDialogHelper.createMoreAppraise(baseActivity, url.substring(firstSlash + 1), callBack);
                } else {
                    ToastUtil.showToast("解析失败！", true);
                }
            } else if (url.startsWith("tadu:addChildComment")) {//回复评论
                handle = true;
                if (firstSlash != -1) {
                    // Expected form: tadu:addChildComment/firstId/secondId. Without any '/',
                    // nothing happens and the URL still counts as handled. With only one '/',
                    // substring throws and the method returns false.
                    AppDialogHelper.createReplyAppraise(baseActivity, url.substring(firstSlash + 1, secondSlash), url.substring(secondSlash + 1), callBack);
                }
            } else if (url.startsWith("tadu:invokebrowser")) {//启动浏览器
                handle = true;
                // With no '/', firstSlash + 1 is 0, so the whole "tadu:invokebrowser" string is
                // passed to the browser.
                ToastUtil.openBrowser(baseActivity, url.substring(firstSlash + 1));
            } else if (url.startsWith("tadu:unicomRdoRecharge")) {//联通用户充值u币
                handle = true;
                // Everything after the first '/' is the page to load in the pop-up browser.
                // refreshBalance is called right after the browser is constructed.
                String popBrowserUrl = url.substring(firstSlash + 1);
                PopBrowser popBrowser = new PopBrowser(baseActivity, popBrowserUrl);
                //本地u币余额进行刷新
                UserInfoLayout.refreshBalance();
            } else if (url.startsWith("tadu:finish")) {
                handle = true;
                //如果当前界面没有tab菜单
                if (TDMainActivity.instance == null) {
                    baseActivity.onBackPressed();
                } else {
                    //如果当前界面一个是打开的PopBrowsr界面，一个是主页内嵌浏览器界面
                    if (baseActivity instanceof MainBrowserActivity || baseActivity instanceof PopBrowserActivity) {
                        baseActivity.finish();
                    }
                }
                // The callback fires with null whatever path was taken above. callBack must be
                // non-null for this prefix.
                callBack.callBack(null);
            } else if (url.startsWith("tadu:flushPage")) {//刷新上一个页面,无网时提示
                handle = true;
                // The offline toast is only a warning, and the callback still runs so the caller
                // can refresh.
                if (!ToastUtil.getNetworkInfo().isConnectToNetwork()) {
                    ToastUtil.showToast("网络异常，请检查网络！", false);
                }
                callBack.callBack(null);
            }else if (url.startsWith("tadu:openDialogBrowser")) {//打开弹出浏览器
                handle = true;
                String popBrowserUrl;
                // A full URL after the prefix loses its leading '/'. Otherwise the '/' is kept, so
                // "tadu:openDialogBrowser/page" yields "/page".
                if (ToastUtil.isFullUrl(url)) {
                    popBrowserUrl = url.substring(firstSlash + 1);
                } else {
                    popBrowserUrl = url.substring(firstSlash);
                }
                AppDialogHelper.showPopBrowser(baseActivity, popBrowserUrl);
            } else if(url.startsWith("tadu:changePassword")) {//更改密码
                handle = true;
                baseActivity.startActivity(new Intent(baseActivity, ChangePasswordActivity.class));
            } else if(url.startsWith("tadu:switchUser")) {//切换帐号
                handle = true;
                baseActivity.startActivity(new Intent(baseActivity, LoginActivity.class));
            } else if (url.startsWith("tadu:loginNow")) {//登录
                handle = true;
                baseActivity.startActivity(new Intent(baseActivity, LoginActivity.class));
            } else if (url.startsWith("tadu:sendSMS")) { //发送短信
                handle = true;
                if (firstSlash != -1 && secondSlash != -1) {
                    String sendTo = url.substring(firstSlash + 1, secondSlash);
                    // Expected form: tadu:sendSMS/recipient/text. "$$$[pwd]" in the text is
                    // replaced with the current user's stored password before the SMS app opens.
                    // The user session and its user info must be non-null.
                    String message = url.substring(secondSlash + 1).replace("$$$[pwd]", ApplicationData.instance.getUserSession().getUserInfo().getPassword());
                    ToastUtil.openSmsApp(baseActivity, sendTo, message);
                } else {
                    ToastUtil.showToast("解析失败！", true);
                }
            } else if(url.startsWith("tadu:sendBindPhoneNumSMS")) {//绑定手机号
                handle = true;
                baseActivity.startActivity(new Intent(baseActivity, BoundPhoneActivity.class));
            } else if (url.startsWith("tadu:sendPaySMS2")) {
                //长讯支付
                handle = true;
                // The payment helpers get the slash positions already computed here. They only
                // check that both exist and re-slice the path themselves.
                handlePaySms(baseActivity,url,firstSlash,secondSlash,callBack);
            } else if (url.startsWith("tadu:sendLDYSPaySMS2")) {
                handle = true;
                //亮丹炫视支付
                handleLdysPaySms(baseActivity,url,firstSlash,secondSlash,callBack);
            } else if (url.startsWith("tadu:mmPayment")) {
                // This prefix is consumed with no action, so the caller does not treat it as
                // unknown.
                handle = true;
                //不做处理
            } else if (url.startsWith("tadu:cupWeChatPayment")) {
                //微信支付
                handle=true;
                handleWeChatPayment(baseActivity,url,firstSlash,secondSlash,callBack);
            } else if (url.startsWith("tadu:alipay")) { // 支付宝支付
                handle=true;
                // The alipay flow runs only on API level 11 or higher. Older systems get a toast
                // instead.
                if (Build.VERSION.SDK_INT>=11) { //Android 3.0以前版本不支持支付宝
                    handleAlipayPayment(baseActivity,url,firstSlash,secondSlash,callBack);
                }else {
                    ToastUtil.showToast("系统版本过低，无法支持此功能",false);
                }

            } else if (url.startsWith("tadu:qqWalletPayment")) {
                handle = true;
                //手机Q支付
                handleQqWalletPayment(baseActivity,url,firstSlash,secondSlash,callBack);
            } else if(url.startsWith("tadu:lookhildComment")) {//查看子评论
                handle = true;
                loadChildComments(baseActivity,firstSlash,secondSlash,url);
            } else if (url.startsWith("tadu:sessionFailRefresh")) {//session失效时刷新整个页面
                // Re-logs in with the stored username and password. The callback class depends on
                // the hosting activity: the main activity only gets a notification, while browser
                // and reader activities also get callBack and the URL after the first '/'. On any
                // other activity the URL is reported unhandled.
                if (baseActivity instanceof TDMainActivity) {
                    handle = true;
                    final UserInfo userInfo = ApplicationData.instance.getUserSession().getUserInfo();
                    BookRepository bookRepository1 = new BookRepository();
                    bookRepository1.login(baseActivity,userInfo.getUsername(),userInfo.getPassword(),"false",new LoginNotifyCallback(baseActivity));
                } else if(baseActivity instanceof MainBrowserActivity) {
                    handle = true;
                    final String popBrowserUrl = url.substring(firstSlash + 1);
                    final UserInfo userInfo = ApplicationData.instance.getUserSession().getUserInfo();
                    BookRepository bookRepository1 = new BookRepository();
                    bookRepository1.login(baseActivity,userInfo.getUsername(),userInfo.getPassword(),"false",new LoginRedirectCallback(baseActivity,callBack,popBrowserUrl));
                } else if(baseActivity instanceof BookActivity) {
                    handle = true;
                    final String popBrowserUrl = url.substring(firstSlash + 1);
                    final UserInfo userInfo = ApplicationData.instance.getUserSession().getUserInfo();
                    BookRepository bookRepository1 = new BookRepository();
                    bookRepository1.login(baseActivity,userInfo.getUsername(),userInfo.getPassword(),"false",new LoginCallback(baseActivity,callBack,popBrowserUrl));
                } else{
                    handle = false;
                }
            } else if (url.startsWith("tadu:opentask")) { //去做任务
                baseActivity.startActivity(new Intent(baseActivity, TaskActivity.class));
                handle = true;
            } else if (url.startsWith("tadu:openCredits")) { //打开u币记录
                baseActivity.startActivity(new Intent(baseActivity, CreditsActivity.class));
                handle = true;
            } else if (url.startsWith("tadu:downloaddApp")) {
                // For "tadu:downloaddApp/x/y/app.apk", the download URL is "x/y/app.apk" and the
                // task name is "app.apk", the text after the last '/'.
                if (firstSlash != -1) {
                    int index = url.lastIndexOf("/");
                    downloadApp(baseActivity, url.substring(firstSlash + 1), url.substring(index + 1));
                    handle = true;
                } else {
                    handle = false;
                }
            } else if (url.startsWith("tadu:turntocategory")) {//一级分类列表
                handle = true;
                // Expected form: tadu:turntocategory/categoryId/encodedTitle. The title is decoded
                // as UTF-8, and a decoding exception leads to a false return.
                if (firstSlash != -1 && -1 != secondSlash) {
                    String categoryId = url.substring(firstSlash + 1, secondSlash);
                    String categoryTitle =  url.substring(secondSlash + 1);
                    Intent intent = new Intent(baseActivity, CategoryBookListActivity.class);
                    intent.putExtra("category_book_list_title",URLDecoder.decode(categoryTitle,"UTF-8"));
                    intent.putExtra("category_book_list_id",categoryId);
                    baseActivity.startActivity(intent);
                }
            } else if (url.startsWith("tadu:turntosubcategory")) {//二级点击三级分类列表
                handle = true;
                if (firstSlash != -1 && -1 != secondSlash) {
                    // The rest of the URL is split into id, encoded title, optional sub id and
                    // optional encoded sub title. For "tadu:turntosubcategory/12/", split drops
                    // the trailing empty piece, so arr has length 1, arr[1] throws and the method
                    // returns false.
                    String all = url.substring(firstSlash + 1);
                    String[] arr = all.split("/");
                    Intent intent = new Intent(baseActivity, CategoryBookListActivity.class);
                    intent.putExtra("category_book_list_id",arr[0]);
                    intent.putExtra("category_book_list_title",URLDecoder.decode(arr[1],"UTF-8"));
                    if (arr.length > 2) {
                        intent.putExtra("category_book_list_sub_id",arr[2]);
                    }
                    if (arr.length > 3) {
                        intent.putExtra("category_book_list_sub_title",URLDecoder.decode(arr[3],"UTF-8"));
                    }
                    baseActivity.startActivity(intent);
                }
            }else {
                // Unknown prefixes return false, so the caller can handle the URL some other way.
                handle = false;
            }
            return handle;
        } catch (Exception e) {
            // Any exception in a branch makes the method return false, even if that branch already
            // started an activity or a request.
            e.printStackTrace();//解析失败
        }
        return false;
    }

    // 下载的任务加入到下载队列里面去。
    private static void downloadApp(Activity act, String url, String name) {
        // Builds a request from the given URL and name and queues it on the shared
        // DownloadManager. The download itself is left to the manager.
        DownloadRequest request = new DownloadRequest();
        request.setUrl(url);
        request.setName(name);
        DownloadManager.getInstance().addTask(request);
    }


    //亮丹炫视支付交互
    private static void showLdysPayDialog(final Activity baseActivity, final String pushCode, final String pushKey, final String pushType, final String alert, final String confirmMsg, final String success_url, final String suffixUrl, final CallBackInterface callBack) {
        // The confirm button gets a listener holding every push parameter plus the success and
        // suffix URLs and callBack. Cancel and the back key get their own listeners tied to the
        // activity.
        TextDialog confirmDialog = new TextDialog(baseActivity);
        confirmDialog.setTitle(R.string.sms_pay);
        confirmDialog.setContentText(confirmMsg);
        confirmDialog.getContentView().setGravity(Gravity.LEFT);
        confirmDialog.setFirstButton(R.string.certain, new SendSmsTimedClickListener(confirmDialog, baseActivity,pushType,alert,success_url,suffixUrl,callBack,pushCode,pushKey));
        confirmDialog.setSecondButton(R.string.cancel, new ExitClickListener(confirmDialog,baseActivity));
        confirmDialog.setOnKeyListener(new BackKeyDismissListener(baseActivity));
        confirmDialog.show();
    }
    /**
     * Expected path after the prefix: recipient/message/successUrl/failureUrl, with "~/" standing
     * for a '/' inside a piece. For "a/b~/c/d/e", masking gives "a/b%@%@%c/d/e", which splits into
     * "a", "b%@%@%c", "d" and "e", and the message restores to "b/c". flag2 is only checked, never
     * used for slicing.
     */
    private static void sendSmsUrl(Activity baseActivity, String url, int flag1, int flag2, CallBackInterface callBack) {
        if (flag1 != -1 && flag2 != -1) {
            String suffixUrl;
            String sysn = ApplicationData.instance.getUserSession().getUserInfo().getPassword();
            url = url.substring(flag1 + 1);
            url = url.replace("$$$[pwd]", sysn);//密码
            url=url.replace("~/","%@%@%");
            String[] items = url.split("/");

            // When SMS can be sent directly, SMSSender sends the message, and
            // SmsSendResultCallback later picks the success or failure URL for callBack.
            if (ToastUtil.canSendSms(baseActivity) && ToastUtil.isSmsApiSupported()) {
                //1.匹配计费号
                String sendTo = items[0];
                //短信内容
                String message = URLDecoder.decode(items[1].replaceAll("%@%@%","/"));
                suffixUrl = ToastUtil.completeUrl(items[2].replaceAll("%@%@%","/"));
                //发送失败的请求url
                String failedSmsUrl = ToastUtil.completeUrl(items[3].replaceAll("%@%@%","/"));
                //匹配字符串
                String flagmessage = ToastUtil.getResString(R.string.sms_sending);
                ToastUtil.showMessage(baseActivity, flagmessage);
                SMSSender smsSender = new SMSSender(baseActivity, new SmsSendResultCallback(callBack,suffixUrl,failedSmsUrl));
                smsSender.send(sendTo, message);// 发送短信
            } else { //使用手机自带短信界面键入确认

                //1.匹配计费号
                String sendTo_1 = items[0];
                //短信内容
                String message_1 = URLDecoder.decode(items[1].replaceAll("%@%@%", "/"));
                // In this fallback the success URL is URL-decoded before being completed, and
                // callBack gets it as soon as the SMS app is opened. The send result is not known
                // at that point.
                suffixUrl = ToastUtil.completeUrl(URLDecoder.decode(items[2].replaceAll("%@%@%","/")));

                ToastUtil.openSmsApp(baseActivity, sendTo_1, message_1);
                if (callBack != null) {
                    callBack.callBack(suffixUrl);
                }
            }
        } else {
            ToastUtil.showToast("解析失败！", true);
        }
    }

    /**
     * Expected path after the prefix: amount/secondUrl/localUrl, with "~/" standing for '/'. The
     * second and third pieces are decoded and completed into full URLs before the payment request
     * is made with the fixed code "6004".
     */
    private static void handleWeChatPayment(Activity activity, String url, int flag1, int flag2, CallBackInterface callBack) {
        if (flag1 != -1 && flag2 != -1) {
            String suffixUrl;
            String sysn = ApplicationData.instance.getUserSession().getUserInfo().getPassword();
            url = url.substring(flag1 + 1);
            url = url.replace("$$$[pwd]", sysn);//密码
            url=url.replace("~/","%@%@%");
            String[] orderInfo = url.split("/");
            String pay_money = orderInfo[0];
            String alipayCoin= ToastUtil.completeUrl(URLDecoder.decode(orderInfo[1].replaceAll("%@%@%","/")));
            //本地URL
            String localUrl=URLDecoder.decode(orderInfo[2].replaceAll("%@%@%","/"));
            //成功后跳url地址
            suffixUrl = ToastUtil.completeUrl(localUrl);

            BookRepository bookRepository = new BookRepository();
            //微信支付
            bookRepository.requestPayment(activity,pay_money, "6004",alipayCoin,suffixUrl,callBack);
        } else {
            ToastUtil.showToast("解析失败！", true);
        }
    }


    //添加QQ钱包充值
    private static void handleQqWalletPayment(Activity activity, String url, int flag1, int flag2, CallBackInterface callBack) {
        // Expected path after the prefix: money/orderNo/productId, with "~/" standing for '/'.
        // Only the money is put in the QQPayResult. The order number and product id travel in
        // PayResultCallback together with callBack and the activity.
        if (flag1 != -1 && flag2 != -1) {
            String suffixUrl;
            String sysn = ApplicationData.instance.getUserSession().getUserInfo().getPassword();
            url = url.substring(flag1 + 1);
            url = url.replace("$$$[pwd]", sysn);//密码
            url=url.replace("~/","%@%@%");
            String[] orderInfo = url.split("/");
            String money = orderInfo[0];
            // orderNo
            String orderNo = URLDecoder.decode(orderInfo[1].replaceAll("%@%@%", "/"));
            String productId = URLDecoder.decode(orderInfo[2].replaceAll("%@%@%", "/"));

            // The message string is shown while the request runs. The boolean flags are passed to
            // qqWalletPay exactly as written.
            QQPayResult qqres=new QQPayResult();
            qqres.setMoney(money);
            BookRepository bookRepository = new BookRepository();
            bookRepository.qqWalletPay(new PayResultCallback(callBack, orderNo, productId,activity),qqres,activity,"处理中，请稍候...",true,true,false,false,true);
        } else {
            ToastUtil.showToast("解析失败！", true);
        }
    }
    /**
     * Expected form: tadu:lookhildComment/bookId/commentId. Without a first '/' nothing is
     * requested. Without a second '/', substring throws and handleUrl returns false.
     */
    private static void loadChildComments(Activity baseActivity, int firstSlash, int secondSlash, String url) {
        if (firstSlash != -1) {
            String bookId = url.substring((firstSlash+1), secondSlash);
            String commentId = url.substring(secondSlash + 1);
            // The child comments are requested with 0 and 50 as given, and the result goes to
            // ChildCommentCallback along with the ids and the activity.
            new BookRepository().getChildComments(baseActivity, true, bookId, commentId, 0, 50, new ChildCommentCallback(bookId, commentId,baseActivity));
        }
    }
    /**
     * Expected path after the prefix: encodedPayInfo/callbackUrl, with "~/" standing for '/'.
     * Unlike the other payment helpers, no "$$$[pwd]" substitution is made here.
     */
    private static void handleAlipayPayment(final Activity activity, String url, int flag1, int flag2, final CallBackInterface callBack) {
        if (flag1 != -1 && flag2 != -1) {
            String suffixUrl;
            int flat4 = flag1;//substring
            try {
                url = url.substring(flat4 + 1);
                url=url.replace("~/","%@%@%");
                String[] orderInfo = url.split("/");

                if (orderInfo != null) {
                    final String url_alipay = URLDecoder.decode(orderInfo[0], "UTF-8");
                    suffixUrl = ToastUtil.completeUrl(orderInfo[1].replaceAll("%@%@%","/"));
                    final String url_callBack = suffixUrl;
                    // The payment runs on a newly started background thread, not on the calling
                    // thread. The runnable holds callBack and the completed callback URL.
                    AlipayPayRunnable alipayPayRunnable=new AlipayPayRunnable(activity,url_alipay,callBack,url_callBack);
                    Thread thread=new Thread(alipayPayRunnable);
                    thread.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //长讯短信支付
    private static void handlePaySms(Activity activity, String url,int flag1,int flag2 , final CallBackInterface callBack){
        // The path carries two layouts. The direct-send path reads pieces 3 to 6 (recipient,
        // message, confirm text, success URL), and the SMS-app fallback reads pieces 0 to 2. A URL
        // with fewer than seven pieces throws ArrayIndexOutOfBounds on the direct path.
        if (flag1 != -1 && flag2 != -1) {
            String sysn = ApplicationData.instance.getUserSession().getUserInfo().getPassword();
            url = url.substring(flag1 + 1);
            url = url.replace("$$$[pwd]", sysn);//密码
            url=url.replace("~/","%@%@%");
            String[] orderinfo = url.split("/");

            if (ToastUtil.canSendSms(activity) && ToastUtil.isSmsApiSupported()) {
                //1.匹配计费号
                String sendTo = orderinfo[3];
                //短信内容
                String message = URLDecoder.decode(orderinfo[4].replaceAll("%@%@%","/"));
                String confirmMsg= URLDecoder.decode(orderinfo[5].replaceAll("%@%@%","/"));
                String suffixUrl=ToastUtil.completeUrl(orderinfo[6].replaceAll("%@%@%","/"));

                // An empty confirmation text sends the SMS at once, and SmsSenderListener reports
                // the result. Any other text is shown in a confirmation dialog first.
                if ("".equals(confirmMsg)) {
                    String debug=ToastUtil.getResString(R.string.sms_sending);
                    ToastUtil.showMessage(activity,debug);
                    SMSSender smsSender = new SMSSender(activity, new SmsSenderListener(callBack,suffixUrl,activity));
                    smsSender.send(sendTo, message);// 发送短信
                } else {
                    //显示交互
                    showPayConfirmDialog(activity,suffixUrl,confirmMsg,sendTo,message,callBack);
                }
            } else{ //使用手机自带短信界面键入确认
                String sendTo = orderinfo[0];
                //短信内容
                String message = URLDecoder.decode(orderinfo[1].replaceAll("%@%@%","/"));
                // callBack receives the decoded success URL as soon as the SMS app is opened.
                String suffixUrl=ToastUtil.completeUrl(URLDecoder.decode(orderinfo[2].replaceAll("%@%@%","/")));
                ToastUtil.openSmsApp(activity, sendTo, message);
                if (callBack != null) {
                    callBack.callBack(suffixUrl);
                }

            }
        } else {
            //解析失败
            ToastUtil.showToast("解析失败！", true);
        }
    }

    /**
     * Shows the SMS pay confirmation. The confirm listener sends the message and then uses
     * callBack and suffixUrl. The cancel and back-key listeners are tied to the activity.
     */
    private static void showPayConfirmDialog(Activity baseActivity, String suffixUrl, String confirmMsg, String sendTo, String message, final CallBackInterface callBack) {
        TextDialog confirmDialog = new TextDialog(baseActivity);
        confirmDialog.setTitle(R.string.sms_pay);
        confirmDialog.setContentText(confirmMsg);
        confirmDialog.getContentView().setGravity(Gravity.LEFT);
        confirmDialog.setFirstButton(R.string.certain, new SendSmsClickListener(confirmDialog,baseActivity,callBack,suffixUrl,sendTo,message));
        confirmDialog.setSecondButton(R.string.cancel, new CloseClickListener(confirmDialog,baseActivity));
        confirmDialog.setOnKeyListener(new BackKeyListener(baseActivity));
        confirmDialog.show();
    }
    /**
     * Direct path layout: pushcode at 3, keys at 4, push type at 5, alert at 6, confirm text at 7,
     * success URL at 8, suffix URL at 9, so ten pieces are needed. The fallback uses pieces 0 to 2
     * like handlePaySms.
     */
    private static void handleLdysPaySms(Activity activity, String url, int flag1, int flag2, final CallBackInterface callBack){
        if (flag1 != -1 && flag2 != -1) {
            String suffixUrl;
            String sysn = ApplicationData.instance.getUserSession().getUserInfo().getPassword();
            url = url.substring(flag1 + 1);
            url = url.replace("$$$[pwd]", sysn);//密码
            url=url.replace("~/","%@%@%");
            String[] orderinfo = url.split("/");

            if (ToastUtil.canSendSms(activity) && ToastUtil.isSmsApiSupported()) {

                //Pushcode
                String pushcode=orderinfo[3];
                //Keys
                String keys=URLDecoder.decode(orderinfo[4].replaceAll("%@%@%", "/"));
                //Pushtype
                String pushtype=orderinfo[5];
                //alert
                String alert=URLDecoder.decode(orderinfo[6].replaceAll("%@%@%","/"));
                //充值内容
                String confirmMsg=URLDecoder.decode(orderinfo[7].replaceAll("%@%@%", "/"));
                //成功后的url
                String success_url=URLDecoder.decode(orderinfo[8].replaceAll("%@%@%","/"));
                suffixUrl=ToastUtil.completeUrl(orderinfo[9].replaceAll("%@%@%","/"));

                // Unlike handlePaySms, the direct path always shows the confirmation dialog, even
                // when the confirm text is empty.
                showLdysPayDialog(activity,pushcode,keys,pushtype,alert,confirmMsg,success_url,suffixUrl,callBack);

            } else{ //使用手机自带短信界面键入确认
                // In the fallback the SMS app opens with recipient and message, and callBack gets
                // the decoded, completed success URL straight away.
                String sendTo = orderinfo[0];
                //短信内容
                String message = URLDecoder.decode(orderinfo[1].replaceAll("%@%@%", "/"));
                suffixUrl = ToastUtil.completeUrl(URLDecoder.decode(orderinfo[2].replaceAll("%@%@%", "/")));

                ToastUtil.openSmsApp(activity, sendTo, message);
                if (callBack != null) {
                    callBack.callBack(suffixUrl);
                }
            }
        } else {
            //解析失败
            ToastUtil.showToast("解析失败！", true);
        }
    }


    /**
     * 短信确认对话框
     */
    static void showConfirmDialog(final Activity baseActivity, final String mSendTo, final String mMessage, final String mConfirmMsg, final String suffixUrl, final CallBackInterface callBack) {
        // Package-visible so other classes in this package can show it. The confirm listener gets
        // the dialog, activity, callBack, suffixUrl, recipient and message. The cancel and
        // back-key listeners only get the dialog or the activity.
        final TextDialog confirmDialog = new TextDialog(baseActivity);
        confirmDialog.setTitle(R.string.sms_confirm);
        confirmDialog.setContentText(mConfirmMsg);
        confirmDialog.getContentView().setGravity(Gravity.LEFT);
        confirmDialog.setFirstButton(R.string.certain, new SmsConfirmClickListener(confirmDialog,baseActivity,callBack,suffixUrl,mSendTo,mMessage));
        confirmDialog.setSecondButton(R.string.cancel, new DialogCancelClickListener(confirmDialog,baseActivity));
        confirmDialog.setOnKeyListener(new ActivityBackKeyListener(baseActivity));
        confirmDialog.show();
    }

    /**
     * Shows the pay_failed string from the activity's resources as a toast.
     */
    static void showPayFailedToast(Activity baseActivity){
        ToastUtil.showToast(baseActivity.getResources().getString(R.string.pay_failed), false);
    }

}
