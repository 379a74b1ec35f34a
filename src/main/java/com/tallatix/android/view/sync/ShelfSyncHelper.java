/*
 * Shelf-screen logic shared with the package callbacks, which reach its activity and
 * userInfoLayout fields directly. It shows a one-time check-in gift dialog and reports events to
 * two analytics services. It styles the shelf and book-city tabs from scroll progress or
 * selection. It uploads a JSON backup of the shelf, telling returning users from new users by the
 * stored version name, and it fetches chapters that are not cached yet. Downloads flow from
 * startShelfDownload through ShelfDownloadTask on a background thread into downloadBookChapters.
 * That method writes a list file and posts BatchDownloadTask to the main thread.
 */
package com.tallatix.android.view.sync;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nineoldandroids.view.ViewHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.db.BookServerSync;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.net.LoadCallback;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.json.CloudBookShelf;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;
import com.tallatix.android.model.json.result.CheckInGiftResult;
import com.tallatix.android.view.customControls.UserInfoLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.ext.concurrent.BackgroundExecutor;
import z.ext.concurrent.MainThreadExecutor;

/**
 * 书架同步相关业务处理
 */
@NBSInstrumented
public class ShelfSyncHelper {

    /**
     * Package-visible so LoginCheckCallback can call requestUserInfo on it; activity likewise
     * serves as the context for dialogs, repository calls and starting LoginActivity.
     */
    UserInfoLayout userInfoLayout;
    Activity activity;

    public ShelfSyncHelper(Activity activity, UserInfoLayout userLayout) {
        this.activity = activity;
        this.userInfoLayout = userLayout;
    }

    /**
     * Shows the stored gift at most once. If the current user's pref holds non-empty JSON and the
     * caller still asks for it, the JSON is parsed, the dialog is shown, the pref is overwritten
     * with an empty string and false is returned; otherwise isCheckGift comes back unchanged.
     */
    public boolean showCheckInGift(boolean isCheckGift) {

        String giftGsonStr = PrefUtil.getString("check_in_gift" + ApplicationData.instance.getUserSession().getUserInfo().getUsername(), null);
        if (!TextUtils.isEmpty(giftGsonStr) && isCheckGift) {
            Gson gson = new Gson();
            CheckInGiftResult giftResult = gson.fromJson(giftGsonStr, CheckInGiftResult.class);
            AppDialogHelper.showNoviceGiftDialog(activity, giftResult);
            isCheckGift = false;
            PrefUtil.putString("check_in_gift" + ApplicationData.instance.getUserSession().getUserInfo().getUsername(), "");
        }
        return isCheckGift;
    }

    /**
     * Each event goes to both Umeng's MobclickAgent and EventTracker under the same id.
     */
    public void reportEvent(String eventId) {
        // 友盟 统计
        MobclickAgent.onEvent(ApplicationData.instance, eventId);
        EventTracker.INSTANCE.onEvent(eventId, false);
    }

    /**
     * Blends the two tab styles by the ratio scrollY/maxY. At ratio 0 the shelf tab has scale 1
     * and alpha 1 while the city tab has 0.8 and 0.3; at 0.5 both have 0.9 and 0.65. Scrolls of
     * 0.01 or less leave the styles untouched, and maxY must be non-zero.
     */
    public void applyScrollProgress(float maxY, float scrollY, TextView[] tabs) {
        if (scrollY <= 0.01f) {
            return;
        }
        TextView shelfTab = tabs[0];
        TextView bookcity_tab = tabs[1];
        if (shelfTab == null || bookcity_tab == null) {
            return;
        }
        float shelfScale = 0.8F + 0.2f * (1 - scrollY / maxY);
        float cityScale = 0.8F + 0.2f * (scrollY / maxY);
        float shelfAlphe = 0.3f + 0.7F * (1 - scrollY / maxY);
        float cityAlphe = 0.3f + 0.7F * (scrollY / maxY);
        ViewHelper.setAlpha(shelfTab, shelfAlphe);
        ViewHelper.setAlpha(bookcity_tab, cityAlphe);
        ViewHelper.setScaleX(shelfTab, shelfScale);
        ViewHelper.setScaleY(shelfTab, shelfScale);
        ViewHelper.setScaleX(bookcity_tab, cityScale);
        ViewHelper.setScaleY(bookcity_tab, cityScale);
    }

    /**
     * Indexes outside 0 to 2 are ignored. Every tab gets scale 0.8 and alpha 0.3 except the
     * selected one, which gets 1 for both; tabs must not contain null entries.
     */
    public void selectTab(int tabIndex, TextView[] tabs) {
        if (tabIndex >= 3 || tabIndex < 0) {
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            float scale = 0.8F;
            float alpha = 0.3F;
            if (i == tabIndex) {
                scale = 1F;
                alpha = 1F;
            }
            ViewHelper.setScaleX(tabs[i], scale);
            ViewHelper.setScaleY(tabs[i], scale);
            ViewHelper.setAlpha(tabs[i], alpha);
        }
    }

    /**
     * Uses the last backup timestamp stored for this user as the query argument, so that only
     * shelf books returned by queryBooksWithoutPath are sent; returns early if there are none.
     * Every entry shares one backupTime, and CloudBackupCallback saves that same time when the
     * server reports success.
     */
    public void backupCloudShelf() {
        BookShelfDao dao = new BookShelfDao();
        JSONArray bookArray = new JSONArray();
        CloudBookShelf cloudBooKshelf = new CloudBookShelf();
        String username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
        String cloudBookShelfString = PrefUtil.getString(username + "cloudBookShelf");
        List<BookInfo> bookShelfs = dao.queryBooksWithoutPath(cloudBookShelfString);//获取缓存中云书架
        if ((null == bookShelfs || bookShelfs.size() == 0)) {
            return;
        }

        String cloudBack = ToastUtil.getCurrentTime();
        try {
            for (BookInfo bookInfo : bookShelfs) {
                JSONObject book = new JSONObject();
                book.put("bookId", bookInfo.getBookId());
                book.put("backupTime", cloudBack);
                // Chapter number 0 is sent as 1, so readPartNum is never 0.
                if (bookInfo.getChapterInfo().getChapterNum() == 0) {
                    book.put("readPartNum", 1);
                } else {
                    book.put("readPartNum", bookInfo.getChapterInfo().getChapterNum());
                }
                book.put("bookOffset", bookInfo.getChapterInfo().getBookOffset());
                bookArray.put(book);
            }
            JSONObject bookOb = new JSONObject();
            bookOb.put("cloudBookShelfList", bookArray);
            // Serialises through the instrumented toString wrapper; the result becomes the request
            // payload under the cloudBookShelfList key.
            String cloudToString = !(bookOb instanceof JSONObject) ? bookOb.toString() : NBSJSONObjectInstrumentation.toString(bookOb);
            cloudBooKshelf.setCloudBookShelfList(cloudToString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uploads only when a non-empty payload was built.
        if (!cloudBooKshelf.getCloudBookShelfList().equals("") &&
                !cloudBooKshelf.getCloudBookShelfList().equals(null)) {
            Log.e("tester", ">>>备份");
            BookRepository bookRepository = new BookRepository();
            bookRepository.backupCloudBookShelf(new CloudBackupCallback(this, username, cloudBack), cloudBooKshelf, this.activity, "", false, true, true, false, true);
        }
    }

    /**
     * 根据保存的版本号区分新老用户
     */
    public void checkVersionUpgrade() {
        // The stored version is read from versionName, or from APPVersionName if that is empty,
        // and compared with the running version. Example: stored "1.0" and running "1.1" take the
        // old-user branch; an empty stored value, or one equal to the running version, takes the
        // new-user branch, which auto-logs in only when no session is logged in.
        String versionNew = PrefUtil.getString("versionName");
        if (TextUtils.isEmpty(versionNew)) {
            versionNew = PrefUtil.getString("APPVersionName");
        }
        String versionOld = ToastUtil.getVersionName();
        if (!versionOld.equals(versionNew) && !TextUtils.isEmpty(versionNew)) {
            System.out.println("TD老用户");
            PrefUtil.put("oldUser", true);
            BookRepository bookRepository = new BookRepository();
            bookRepository.checkLogin(this.activity, new LoginCheckCallback(this));
            // Saved and committed so that a later launch of the same version compares equal and
            // takes the other branch.
            PrefUtil.saveString("versionName", versionOld);
            PrefUtil.commit();
            migrateWeekTime();
        } else {
            System.out.println("TD新用户");
            if (!ApplicationData.instance.getUserSession().isLoggedIn()) {
                BookRepository bookRepository = new BookRepository();
                bookRepository.autoLogin(this.activity, (LoadCallback) null);
            }
        }
        // First-run case: nothing was stored yet, so the running version is recorded.
        if (TextUtils.isEmpty(versionNew)) {
            PrefUtil.saveString("versionName", versionOld);
        }
    }

    /**
     * 迁移每周累计时长
     */
    private void migrateWeekTime() {
        // Runs only while the old per-user key holds a value. It writes
        // ToastUtil.getTotalTimeWeek() under the new key and removes the old key, so a second call
        // finds nothing to migrate.
        String totalTimeWeekStr = PrefUtil.getString(PrefUtil.getUserKey("totalTimeWeek"), "");
        if (!TextUtils.isEmpty(totalTimeWeekStr)) {
            PrefUtil.put(PrefUtil.getUserKey("totalTimeWeekNew"), ToastUtil.getTotalTimeWeek());
            PrefUtil.remove(PrefUtil.getUserKey("totalTimeWeek"));
        }
    }

    /**
     * 下载书架书籍中未缓存的章节
     */
    public void startShelfDownload() {
        // Returns at once; the database query and all downloads run on the background executor.
        BackgroundExecutor.execute(new ShelfDownloadTask(this));
    }

    /**
     * 下载单本书籍未缓存的章节
     */
    void downloadBookChapters(BookServerSync bookServerSync, BookInfo one) {
        // Chapter files are expected at storage path + BOOK_PATH + bookId + "/" under the name
        // bookId_chapterNum.TDZ. For book 42, chapter 7 is checked as 42/42_7.TDZ, and only
        // chapters without a file are added to the batch.
        List<ChapterInfo> list = bookServerSync.getChapterList(one.getBookId());
        if (null == list || list.size() <= 0) {
            return;
        }

        List<BatchDownloadListResultInfo> downloadList = new ArrayList<BatchDownloadListResultInfo>();
        for (ChapterInfo chapter : list) {
            if (!(FileUtils.exists(ToastUtil.getStoragePath() + AppConstants.BOOK_PATH + one.getBookId() + "/", one.getBookId() + "_" + chapter.getChapterNum() + ".TDZ"))) {
                BatchDownloadListResultInfo batchResult = new BatchDownloadListResultInfo();
                // The book id comes from the chapter record; the other fields are copied one to
                // one.
                batchResult.setBookId(chapter.getBookID());
                batchResult.setChapterUrl(chapter.getChapterUrl());
                batchResult.setChapterNum(chapter.getChapterNum());
                batchResult.setResourceType(chapter.getResourceType());
                batchResult.setResourceUrl(chapter.getResourceUrl());
                batchResult.setMd5(chapter.getMd5());
                downloadList.add(batchResult);
            }
        }
        if (downloadList.size() > 0) {
            String path = ToastUtil.getStoragePath() + AppConstants.BOOK_PATH;
            // The list file sits directly under BOOK_PATH, not in the book's folder, and the
            // millisecond timestamp keeps its name distinct across runs unless two runs for one
            // book fall in the same millisecond.
            String filename = one.getBookId() + "_" + System.currentTimeMillis() + ".data";
            String data = path + filename;
            FileUtils.saveObject(downloadList, path, filename);

            // Only the path of the saved list is passed to BatchDownloadTask, which is posted to
            // the main thread.
            MainThreadExecutor.post(new BatchDownloadTask(this, data));

        }
    }

}
