/*
 * Exercises the store tab's web view: the page it loads, its error and offline pages, the script
 * bridge called through device.js, and the app links that open other screens or change the shelf.
 * web(View) searches a view tree depth first for the first shown WebView. web() tries each window
 * that device reports, so a web view in a dialog is found as well as one in an Activity. page()
 * reads Robolectric's record of the last URL given to that web view. store() opens the main screen
 * on the store tab. opens() checks the screen a link starts, then finishes it to return to the
 * store.
 */
package com.tallatix.android.view.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.BoundPhoneActivity;
import com.tallatix.android.view.account.ChangePasswordActivity;
import com.tallatix.android.view.account.CreditsActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.browser.MainBrowserActivity;
import com.tallatix.android.view.listPage.CommentListActivity;
import com.tallatix.android.view.listPage.MyDirMarkActivity;
import com.tallatix.android.view.reader.BookActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The bookstore tab: its page, its script bridge and the links of store pages. */
public class StoreJobsTest extends AppTestBase {
    /**
     * Scheme, host and port shared by the URLs these tests follow and expect.
     */
    static final String HOST = "http://127.0.0.1:18080";

    /** The web view on top: in a dialog over the screen, else in the top Activity. */
    public static WebView web(View v) {
        // Only a shown WebView counts, so a hidden one is passed over.
        if (v instanceof WebView && v.isShown())
            return (WebView) v;
        // Children are searched in index order, and the first match found is returned.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = web(((ViewGroup) v).getChildAt(i));
                if (w != null)
                    return w;
            }
        return null;
    }

    WebView web() {
        // web(root) runs twice for a matching window; the search changes nothing, so both calls
        // return the same view.
        for (View root : device.windows())
            if (web(root) != null)
                return web(root);
        return null;
    }

    String page() {
        // shadowOf gives Robolectric's shadow of the web view, which records the URLs it is asked
        // to load.
        return shadowOf(web()).getLastLoadedUrl();
    }

    TDMainActivity store() throws Exception {
        TDMainActivity main = mainScreen();
        device.tap("main_tab_bookstore");
        // The wait lets the store page's first load start before the tests read page().
        device.waitFor(1200);
        return main;
    }

    /** Follows a link, checks the screen it opens and goes back to the store. */
    void opens(String url, Class<? extends Activity> screen) throws Exception {
        device.link(url);
        device.waitFor(400);
        // The URL is the assertion message, so a failure names the link that opened the wrong
        // screen.
        assertEquals(url, screen, device.top().getClass());
        device.top().finish();
        // Finishing and settling bring the store back on top before the next link is followed.
        device.settle();
    }

    @Test
    public void storeTabLoadsTheStorePageThenErrorAndOfflinePages() throws Exception {
        store();
        // On its first load the store's channel URL starts with tab 0 and _innerParam=1.
        assertTrue(page(), page().startsWith(HOST + "/store/channel?tab=0&readLike=0&_innerParam=1"));
        // The error callback is fired by hand with -2, WebViewClient's ERROR_HOST_LOOKUP code.
        shadowOf(web()).getWebViewClient().onReceivedError(web(), -2, "failed", page());
        assertEquals("file:///android_asset/pages/error_page.html", page());
        device.link("tadu:flushPage");
        device.waitFor(300);
        // The reload after the error page carries _innerParam=2, where the first load had 1.
        assertTrue(page(), page().contains("_innerParam=2"));
        // Page start shows the title progress bar, and page finish hides it as INVISIBLE.
        shadowOf(web()).getWebViewClient().onPageStarted(web(), page(), null);
        assertEquals(View.VISIBLE, device.find("bookstore_main_title_pb").getVisibility());
        shadowOf(web()).getWebViewClient().onPageFinished(web(), page());
        // The bar is looked up from the store view's root, inside the main activity on top.
        assertEquals(View.INVISIBLE, ((TDMainActivity) device.top()).getBookStoreView().getRootView()
                .findViewById(com.tallatix.mmshuwu.R.id.bookstore_main_title_pb).getVisibility());
        // With the network off, the same reload shows a toast and then the offline page.
        device.network(false);
        device.link("tadu:flushPage");
        assertEquals("网络异常，请检查网络！", ShadowToast.getTextOfLatestToast());
        assertEquals("file:///android_asset/pages/network-anomaly.html", page());
        // the app's own requests fail too, the kept connections included
        device.link("tadu:addfavorites/1003");
        device.waitFor(1500);
        assertEquals("网络异常，请检查网络！", ShadowToast.getTextOfLatestToast());
        // The failed add leaves no book 1003 in the database.
        assertNull(new BookShelfDao().queryBookById("1003"));
    }

    @Test
    public void storePageScriptLocksTouchSharesAndChecksTheShelf() throws Exception {
        TDMainActivity main = store();
        // Bridge methods take their arguments as a String array, an empty one when they have none.
        device.js("lockTouchEvent", new String[0]);
        // Locking touch turns off sliding of the sliding menu, and releasing turns it back on.
        assertFalse(main.getSlidingMenu().isSlidingEnabled());
        device.js("releaseTouchEvent", new String[0]);
        assertTrue(main.getSlidingMenu().isSlidingEnabled());
        // verifyBookInBookrack returns 0 for a book that is not shelved; the next test expects 1
        // once the book is added.
        assertEquals(0, device.js("verifyBookInBookrack", new String[]{"1002"}));
        device.js("doShareBook", new String[]{"书名", "简介", HOST + "/c.png", HOST + "/ci/book/page?bookId=1003", "0"});
        // Sharing opens a popup window, not a new Activity.
        assertTrue(shadowOf(device.app()).getLatestPopupWindow().isShowing());
        device.js("showNetworkAnomaly", new String[0]);
        assertEquals("file:///android_asset/pages/network-anomaly.html", page());
        device.js("showLogin", new String[0]);
        assertEquals(LoginActivity.class, device.top().getClass());
    }

    @Test
    public void storeLinksReadAndAddToTheShelfOnce() throws Exception {
        TDMainActivity main = store();
        opens("tadu:readbook/1003", BookActivity.class);
        device.link("tadu:addfavorites/1003");
        device.waitFor(1500);
        // The add reaches the database only after the server answers, hence the wait.
        assertNotNull(new BookShelfDao().queryBookById("1003"));
        assertEquals(1, device.js("verifyBookInBookrack", new String[]{"1003"}));
        device.link("tadu:addfavorites/9999");          // no such book: the server's answer, no success
        device.waitFor(1500);
        assertEquals("书籍不存在或已下架", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        device.link("tadu:addfavorites/1003");
        // The repeat add of 1003 is checked with no waitFor: its toast is expected straight away.
        assertEquals("该书已在书架中", ShadowToast.getTextOfLatestToast());
        device.link("tadu:myshelf");
        // The shelf link turns the main pager back to item 0.
        assertEquals(0, ((android.support.v4.view.ViewPager) device.find("main")).getCurrentItem());
        // the added book's cell is on the shelf at once
        device.find("bookshelf_item_view_folderView");
    }

    @Test
    public void storeLinksOpenDirectoryCommentsAndAccountScreens() throws Exception {
        store();
        opens("tadu:bookdirectory/1003/%E7%9F%AD", MyDirMarkActivity.class);
        opens("tadu:lookcomment/1003/%E7%9F%AD", CommentListActivity.class);
        opens("tadu:changePassword", ChangePasswordActivity.class);
        opens("tadu:switchUser", LoginActivity.class);
        opens("tadu:loginNow", LoginActivity.class);
        opens("tadu:readchapter/1003/2/1003_2", BookActivity.class);
        opens("tadu:sendcomment/1003", com.tallatix.android.view.CommentActivity.class);
        opens("tadu:sendBindPhoneNumSMS", BoundPhoneActivity.class);
        opens("tadu:opentask", TaskActivity.class);
        opens("tadu:openCredits", CreditsActivity.class);
        // A plain HTTP link to a book page opens MainBrowserActivity inside the app.
        opens(HOST + "/ci/book/page?bookId=1003", MainBrowserActivity.class);
        // These two links send intents to other apps, and device.outside records them in the order
        // they were sent.
        device.link("tadu:invokebrowser/" + HOST + "/ci/book/page?bookId=1003");
        device.link("tadu:sendSMS/10086/TD");
        assertEquals(HOST + "/ci/book/page?bookId=1003", device.outside.get(0).getDataString());
        // The SMS intent's data is an smsto URI holding only the number.
        assertEquals("smsto:10086", device.outside.get(1).getDataString());
    }

    @Test
    public void categoryLinkListsTheCategorysBooksAndABookOpens() throws Exception {
        store();
        // The page requested carries ids 1 and 7, taken from the link's first and third segments.
        device.link("tadu:turntosubcategory/1/%E6%95%A3%E6%96%87/7/%E9%9A%8F%E7%AC%94");
        device.waitFor(300);
        assertEquals(CategoryBookListActivity.class, device.top().getClass());
        assertEquals("随笔", ((android.widget.TextView) device.find("category_book_list_tv_title")).getText().toString());
        assertEquals(HOST + "/store/category?id=1&subId=7", page());
        // The list page's HTML is fetched directly from the server and read in one piece, since
        // the \A delimiter matches only at the start of input.
        String html = new java.util.Scanner(new java.net.URL(page()).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("tadu:readbook/1001") && !html.contains("tadu:readbook/1003"));
        // A book-page link followed from the list loads into the same web view.
        device.link(HOST + "/ci/book/page?bookId=1001");
        assertEquals(HOST + "/ci/book/page?bookId=1001", page());
        opens("tadu:readbook/1001", BookActivity.class);
    }
}
