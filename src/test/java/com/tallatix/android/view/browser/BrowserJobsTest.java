/*
 * Drives the in-app browser screens reached from store links, the recharge page's payment links
 * and the search screen. Robolectric's web view only records the URL it is given, so loaded()
 * fires the client's start, history and finish callbacks and pushes a history entry by hand after
 * each navigation. browser() opens the store tab, follows one link and calls loaded() once. The
 * web view and its page are found as in StoreJobsTest. device.outside collects the intents sent to
 * other apps, which the checks on dialling, SMS, settings and the external browser read.
 */
package com.tallatix.android.view.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.net.ApiRequestClient;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookstore.StoreJobsTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The in-app browser, the pop browser and the payment links of the recharge page. */
public class BrowserJobsTest extends AppTestBase {
    /**
     * Scheme, host and port that the tests' URLs are built on.
     */
    static final String HOST = "http://127.0.0.1:18080";

    /**
     * Delegates the view-tree search to StoreJobsTest.web(View), trying each window in turn.
     */
    WebView web() {
        for (View root : device.windows())
            if (StoreJobsTest.web(root) != null)
                return StoreJobsTest.web(root);
        return null;
    }

    String page() {
        return shadowOf(web()).getLastLoadedUrl();
    }

    /** The page finishes loading as a real web view reports it. */
    void loaded() {
        // The callbacks follow a real load's order: started, history updated, finished. The
        // history push that follows lets goBack have a page to return to.
        WebViewClient client = shadowOf(web()).getWebViewClient();
        client.onPageStarted(web(), page(), null);
        client.doUpdateVisitedHistory(web(), page(), false);
        client.onPageFinished(web(), page());
        shadowOf(web()).pushEntryToHistory(page());
        device.settle();
    }

    MainBrowserActivity browser(String url) throws Exception {
        mainScreen();
        device.tap("main_tab_bookstore");
        device.waitFor(1000);
        device.link(url);
        device.waitFor(200);
        // The linked page is marked loaded once, so each test starts on a finished page.
        loaded();
        return (MainBrowserActivity) device.top();
    }

    @Test
    public void mainBrowserFollowsLinksScrollsToTopRefreshesAndGoesBack() throws Exception {
        MainBrowserActivity b = browser(HOST + "/ci/book/page?bookId=1003");
        // The browser appends its own parameters to the book URL, hence the check on a prefix
        // ending in &.
        assertTrue(page(), page().startsWith(HOST + "/ci/book/page?bookId=1003&"));
        // The browser puts the API client's session id into the cookie store for HOST.
        assertTrue(CookieManager.getInstance().getCookie(HOST).contains("sessionid=" + ApiRequestClient.getSessionId()));
        device.link(HOST + "/ci/book/page?bookId=1001");
        loaded();
        assertTrue(page(), page().startsWith(HOST + "/ci/book/page?bookId=1001&"));
        // Two taps on the title scroll the page back to y = 0.
        web().scrollTo(0, 400);
        device.tap("main_browser_tv_title");
        device.tap("main_browser_tv_title");
        assertEquals(0, web().getScrollY());
        String shown = page();
        // The shown URL is kept so the test can check that refresh reloads it rather than the
        // error page.
        shadowOf(web()).getWebViewClient().onReceivedError(web(), -2, "failed", shown);
        assertEquals("file:///android_asset/pages/error_page.html", page());
        device.tap("main_browser_btn_refresh");
        assertEquals(shown, page());
        device.link("tadu:addfavorites/1001");
        device.waitFor(1500);
        // After the add, the browser reports the result to the page by loading a javascript: URL
        // with 1.
        assertEquals("javascript:judgeBookShelf(1)", page());
        device.back();
        // The first back steps back in the web history instead of closing the browser.
        assertEquals(1, shadowOf(web()).getGoBackInvocations());
        // With historyStep set to 1, the next back leaves the browser, as the next assertion
        // expects.
        b.historyStep = 1;
        device.back();
        assertEquals(TDMainActivity.class, device.top().getClass());
    }

    @Test
    public void rechargePageLinksRunToTheirResultsUnpaid() throws Exception {
        browser(HOST + "/ci/pay/page");
        // No payment completes here, so each method is expected to end with its cancelled or
        // not-finished toast.
        device.link("tadu:alipay/order%3D10/~/android~/pay~/paySuccess~/");
        device.waitFor(500);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        device.link("tadu:cupWeChatPayment/10/~/ci~/pay~/page/~/android~/pay~/paySuccess~/");
        device.waitFor(800);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        device.link("tadu:qqWalletPayment/10/o1/tadou10");
        device.waitFor(800);
        assertEquals("QQ钱包支付未完成", ShadowToast.getTextOfLatestToast());
        device.link("tadu:sendPaySMS2/10658/TD10/~/android~/pay~/payDefer~//10658/TD10//~/android~/pay~/paySuccess~/");
        // The SMS payment loads the deferred-result page and sends an SMS intent to the number
        // given in the link.
        assertTrue(page(), page().startsWith(HOST + "/android/pay/payDefer/"));
        assertEquals("smsto:10658", device.outside.get(device.outside.size() - 1).getDataString());
        device.link("tadu:mmPayment");
        // mmPayment leaves the page where the SMS payment put it.
        assertTrue(page(), page().startsWith(HOST + "/android/pay/payDefer/"));
    }

    @Test
    public void popBrowserOpensFollowsLinksGoesBackAndOffersSettingsOnError() throws Exception {
        mainScreen();
        device.tap("main_tab_bookstore");
        device.waitFor(1000);
        // The dialog browser takes a path and loads it under HOST.
        device.link("tadu:openDialogBrowser/ci/pay/page");
        assertTrue(page(), page().startsWith(HOST + "/ci/pay/page"));
        loaded();
        device.link(HOST + "/ci/book/page?bookId=1003");
        assertTrue(page(), page().startsWith(HOST + "/ci/book/page?bookId=1003"));
        loaded();
        // The first back steps back in the dialog's history; the second closes it and leaves the
        // store's channel page.
        device.back();
        assertEquals(1, shadowOf(web()).getGoBackInvocations());
        device.back();
        assertTrue(page(), page().startsWith(HOST + "/store/channel"));

        device.link("tadu:unicomRdoRecharge/" + HOST + "/ci/pay/page?a=1");
        // A failed load shows the error page and a dialog whose first button opens the wireless
        // settings.
        shadowOf(web()).getWebViewClient().onReceivedError(web(), -2, "failed", HOST + "/ci/pay/page");
        assertEquals("file:///android_asset/pages/error_page.html", page());
        assertEquals("设置", ((android.widget.TextView) device.find("dialog_textview_layout_btn_1")).getText().toString());
        device.tap("dialog_textview_layout_btn_1");
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, device.outside.get(device.outside.size() - 1).getAction());
        loaded();                                          // the error page shown; a pull retries the failed page
        long t = android.os.SystemClock.uptimeMillis();   // the pull by hand: Robolectric's web view has no size
        // A drag from y = 10 down to y = 400 within 300 ms is the pull that reloads the failed pay
        // page.
        web().onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        web().onTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(page(), page().startsWith(HOST + "/ci/pay/page"));
        shadowOf(web()).getWebViewClient().onReceivedError(web(), -2, "failed", HOST + "/ci/pay/page");
        // The second button leaves the dialog browser for the store page, and no dialog is left
        // showing.
        device.tap("dialog_textview_layout_btn_2");
        assertTrue(page(), page().startsWith(HOST + "/store/channel"));
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d.isShowing());
    }

    /**
     * Depth-first search for a shown TextView whose text is exactly the given text.
     */
    static View text(View v, String text) {
        if (v instanceof android.widget.TextView && v.isShown() && text.equals(((android.widget.TextView) v).getText().toString()))
            return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = text(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void searchShowsHotWordsSuggestsAndListsResultsToAddAndRead() throws Exception {
        mainScreen();
        device.tap("main_tab_bookstore");
        device.tap("bookstore_main_title_search");
        device.waitFor(800);
        assertEquals(SearchBookActiviy.class, device.top().getClass());
        // Opening search saves three hot tags.
        assertEquals(3, new com.tallatix.android.common.db.HotTagDao().getAll().size());
        // One typed character brings association tips, and the field is cleared before a title is
        // tapped.
        device.type("search_book_et_keyword", "星");
        device.waitFor(600);
        android.widget.ListView tips = (android.widget.ListView) device.find("search_book_lv_association");
        assertEquals("星港夜航", ((com.tallatix.android.view.customControls.TagListView.Tag) tips.getAdapter().getItem(0)).getName());
        device.type("search_book_et_keyword", "");
        device.tapText("竹林棋话");
        device.waitFor(600);
        assertEquals("竹林棋话", ((android.widget.TextView) device.find("search_result_item_tv_name")).getText().toString());
        // Add shelves the book after the server answers, and its name is read back from the
        // database.
        device.tap("search_result_item_btn_add");
        device.waitFor(1500);
        assertEquals("竹林棋话", new com.tallatix.android.common.db.BookShelfDao().queryBookById("1003").getBookName());
        device.tap("search_result_item_btn_read");
        assertEquals(com.tallatix.android.view.reader.BookActivity.class, device.top().getClass());
        device.back();
        // Leaving and reopening search shows the searched title in the history tag list.
        device.tap("search_book_btn_back");
        device.tap("bookstore_main_title_search");
        assertTrue(text(device.find("search_book_tlv_history"), "竹林棋话") != null);
    }

    @Test
    public void browserPageScriptOpensBatchDownloadDialsTextsAndGuardsAVerifyPage() throws Exception {
        browser(HOST + "/ci/book/page?bookId=1001");
        // showBatchDownload opens BatchDownloadActivity for the given id.
        device.js("showBatchDownload", new String[]{"1001"});
        assertEquals(com.tallatix.android.view.listPage.BatchDownloadActivity.class, device.top().getClass());
        device.back();
        device.js("callPhoneNumber", new String[]{"10086"});
        assertEquals("tel:10086", device.outside.get(0).getDataString());
        // The body argument is percent-encoded and is expected decoded in the sms_body extra.
        device.js("doSendMessage", new String[]{"10086", "%E6%B5%8B", "0"});
        assertEquals("测", device.outside.get(1).getStringExtra("sms_body"));
        // After isVerifyPage, back asks for confirmation: confirming keeps the browser, and
        // cancelling leaves it for the main screen.
        device.js("isVerifyPage", new String[0]);
        device.back();
        device.tap("dialog_exit_certain_btn");
        assertEquals(MainBrowserActivity.class, device.top().getClass());
        device.back();
        device.tap("dialog_exit_cancel_btn");
        assertEquals(TDMainActivity.class, device.top().getClass());
    }

    @Test
    public void subscribeWholeAsksFirstThenSendsToRechargeWithoutBalance() throws Exception {
        browser(HOST + "/ci/book/page?bookId=1001");
        // Buying the whole book first asks for confirmation in an AlertDialog.
        device.link("tadu:subscribeWhole/1001/true");
        device.waitFor(300);
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定购买全本吗？", shadowOf(confirm).getMessage().toString());
        device.tapText("确定");
        device.waitFor(1000);
        // Without enough balance, a toast states the price and the recharge page opens in
        // PopBrowserActivity with the book id.
        assertEquals("余额不足，全本需15塔豆", ShadowToast.getTextOfLatestToast());
        assertEquals(PopBrowserActivity.class, device.top().getClass());
        assertTrue(page(), page().startsWith(HOST + "/ci/pay/page?bookId=1001"));
        // The finish link closes the pop browser and returns to MainBrowserActivity.
        device.link("tadu:finish");
        assertEquals(MainBrowserActivity.class, device.top().getClass());
    }
}
