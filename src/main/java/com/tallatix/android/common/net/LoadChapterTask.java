/*
 * Loads one chapter's text at a position given as a percentage of the book, stores it in the local
 * caches and hands it to the reader screen. `call()` produces the result through `loadText()`, and
 * `onSuccess` passes that result on to `deliverText`. `loadText` asks the API client for the text
 * and, on status 100, compares the returned chapter ids with the chapters stored locally. Any
 * mismatch wipes the book's cached text, its ad files and its stored data before the new chapter
 * file and its optional ad files are downloaded. It then saves the chapter record and updates an
 * ad counter, and any response status outside a short allowed list raises
 * `ResponseErrorException`.
 */
package com.tallatix.android.common.net;

import android.app.Activity;

import com.tallatix.android.common.db.AdInfoDao;
import com.tallatix.android.common.db.BookServerSync;
import com.tallatix.android.common.exception.ResponseErrorException;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.BookCacheUtils;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.model.ADInfo;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.GetTextInfo;
import com.tallatix.android.model.TextResponseInfo;
import com.tallatix.android.view.reader.BookActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载文本的任务.
 */
class LoadChapterTask extends ActivityTask {
    /**
     * Supplies the API client, `relogin()` for the single retry, and nothing else used here.
     */
    final BookRepository manager;
    final BookInfo bookInfo;
    /**
     * Percentage position sent to the server; exactly 100.0 also sets the compose-dir flag on the
     * request.
     */
    final float percent;
    /**
     * Reader screen that receives the request, the loaded text and the load-failed state; it is
     * kept apart from the plain `Activity` handed to the base class.
     */
    final BookActivity activity;

    /**
     * The first seven arguments go unchanged to `ActivityTask`; the last three are specific to
     * this load.
     */
    LoadChapterTask(BookRepository manager, Activity activity, ApiRequestClient client, String taskName, boolean canInterrupt, boolean onlyWifi, boolean mutitask,
                    BookInfo bookInfo, float percent, BookActivity bookActivity) {

        super(activity, client, taskName, canInterrupt, onlyWifi, mutitask);
        this.manager = manager;
        this.bookInfo = bookInfo;
        this.percent = percent;
        this.activity = bookActivity;
    }

    @Override
    public void onSuccess(Object result) {
        deliverText((TextResponseInfo) result);
    }

    @Override
    public Object call() throws Exception {
        return loadText();
    }

    /**
     * 加载文本
     */
    public TextResponseInfo loadText() throws Exception {

        // The request always has `isJump` set, and the subscription and purchase tasks read that
        // flag from the reader's text info to choose `openReaderAtPercent` over
        // `openReaderAtChapter`.
        GetTextInfo getTextInfo = new GetTextInfo();
        getTextInfo.setBookInfo(bookInfo);
        getTextInfo.setPercent(percent);
        // 设置跳转标识
        getTextInfo.setIsJump(true);
        // 如果是100%跳转，则设置跳转所在的目录
        if (100.0f == percent) {
            getTextInfo.setComposeDir(true);
        }
        // The request description reaches the reader before the network call, so the reader holds
        // it even if the call later fails.
        activity.requestText(getTextInfo);

        // 读取自动订阅标识
        boolean autoSubscribe = PrefUtil.isAutoSubscribe(bookInfo.getBookId());

        // 请求文本
        TextResponseInfo textResponseInfo = manager.apiClient.getText(bookInfo.getBookId(), percent, autoSubscribe);
        // Status 152 triggers one re-login and exactly one retry; if the retry fails again, the
        // switch below throws.
        if (textResponseInfo.getResponseInfo().getStatus() == 152) {
            // 重登陆
            manager.relogin();
            // 再次请求文本
            textResponseInfo = manager.apiClient.getText(bookInfo.getBookId(), percent, autoSubscribe);
        }

        // Only a status-100 response is cached, compared with local data or counted for ads.
        if (textResponseInfo.getResponseInfo().getStatus() == 100) {

            BookServerSync bookServerSync = new BookServerSync();

            boolean isInvalidDir = false;

            // Looks up the locally stored chapters around the returned one; for chapter 5 it reads
            // 4, 5 and 6, and any of them may be null.
            ChapterInfo preChapterInfo = bookServerSync.findChapter(bookInfo.getBookId(), textResponseInfo
                    .getChapterInfo().getChapterNum() - 1);
            ChapterInfo currChapterInfo = bookServerSync.findChapter(bookInfo.getBookId(), textResponseInfo
                    .getChapterInfo().getChapterNum());
            ChapterInfo nextChapterInfo = bookServerSync.findChapter(bookInfo.getBookId(), textResponseInfo
                    .getChapterInfo().getChapterNum() + 1);

            // 章节ID不匹配,说明目录发生了更新
            if (currChapterInfo != null) {
                // The stored chapter counts as stale when its number differs, or when its id is
                // non-empty and differs from the server's; a null or empty stored id never flags a
                // mismatch.
                String chapterId = currChapterInfo.getChapterId();
                if (currChapterInfo.getChapterNum() != textResponseInfo.getChapterInfo().getChapterNum()
                        || (chapterId != null && chapterId.length() > 0 && !chapterId.equals(textResponseInfo
                        .getChapterInfo().getChapterId()))) {
                    isInvalidDir = true;
                }
            } else {
                String chapterId = textResponseInfo.getChapterInfo().getChapterId();
                if (textResponseInfo.getChapterInfo().getChapterNum() != textResponseInfo.getChapterInfo()
                        .getChapterNum()
                        || (chapterId != null && chapterId.length() > 0 && !chapterId.equals(textResponseInfo
                        .getChapterInfo().getChapterId()))) {
                    isInvalidDir = true;
                }
            }

            // The neighbour checks run only while nothing is flagged yet, and they compare the
            // stored ids with the server's previous and next chapter ids under the same empty-id
            // rule.
            if (!isInvalidDir && preChapterInfo != null) {
                String chapterId = preChapterInfo.getChapterId();
                if (chapterId != null && chapterId.length() > 0 && !chapterId.equals(textResponseInfo.getPreChapterID())) {
                    isInvalidDir = true;
                }
            }

            if (!isInvalidDir && nextChapterInfo != null) {
                String chapterId = nextChapterInfo.getChapterId();
                if (chapterId != null && chapterId.length() > 0 && !chapterId.equals(textResponseInfo.getNextChapterID())) {
                    isInvalidDir = true;
                }
            }

            // A stale directory removes both cache folders, built as prefix plus book root plus
            // book id, and then the stored book data, so that old chapters are not mixed with the
            // new layout.
            if (isInvalidDir) {
                FileUtils
                        .deleteFile(AppConstants.TXT_CACHE_PREFIX + AppConstants.BOOK_ROOT_PATH
                                + textResponseInfo.getBookInfo().getBookId());
                FileUtils.deleteFile(AppConstants.AD_CACHE_PREFIX + AppConstants.BOOK_ROOT_PATH
                        + textResponseInfo.getBookInfo().getBookId());
                new BookServerSync().removeBookData(textResponseInfo.getBookInfo().getBookId());
            }

            // 拉取文本文件
            BookCacheUtils.saveCache(textResponseInfo.getChapterInfo().getChapterUrl(), AppConstants.BOOK_ROOT_PATH
                    + textResponseInfo.getBookInfo().getBookId() + "/", textResponseInfo.getBookInfo().getBookId()
                    + "_" + textResponseInfo.getChapterInfo().getChapterNum() + ".TDZ");

            // 拉取章首广告文件
            try {
                // Ad files are optional, and their download errors are only printed so that the
                // chapter still loads; for book b1, chapter 7, the files are b1_7.TDZ for the
                // text, b1_7_p.TDAZ for the opening ad and b1_7_e.TDAZ for the closing ad.
                String chapterPreAdURL = textResponseInfo.getChapterPreAdURL();
                if (chapterPreAdURL != null && chapterPreAdURL.length() > 0) {
                    BookCacheUtils.saveCache(
                            chapterPreAdURL,
                            AppConstants.BOOK_ROOT_PATH + textResponseInfo.getBookInfo().getBookId() + "/",
                            textResponseInfo.getBookInfo().getBookId() + "_"
                                    + textResponseInfo.getChapterInfo().getChapterNum() + "_p.TDAZ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 拉取章尾广告文件
            try {
                String chapterEndAdURL = textResponseInfo.getChapterEndAdURL();
                if (chapterEndAdURL != null && chapterEndAdURL.length() > 0) {
                    BookCacheUtils.saveCache(
                            chapterEndAdURL,
                            AppConstants.BOOK_ROOT_PATH + textResponseInfo.getBookInfo().getBookId() + "/",
                            textResponseInfo.getBookInfo().getBookId() + "_"
                                    + textResponseInfo.getChapterInfo().getChapterNum() + "_e.TDAZ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 保存服务端同步的章节到数据库
            bookServerSync = new BookServerSync();
            // Only the chapter just returned is saved, wrapped in a one-element list for
            // `saveChapters`.
            List<ChapterInfo> chapterInfoList = new ArrayList<ChapterInfo>();
            chapterInfoList.add(textResponseInfo.getChapterInfo());
            bookServerSync.saveChapters(chapterInfoList, true);

            // 设置当前广告信息
            String type1 = textResponseInfo.getBookInfo().getADType1();
            String type2 = textResponseInfo.getBookInfo().getADType2();
            // The ad counter is touched only when both ad type strings are non-empty; the record
            // is the stored one for that pair, or a new one.
            if (type1 != null && type1.length() > 0 && type2 != null && type2.length() > 0) {
                AdInfoDao adInfoDao = new AdInfoDao();
                ADInfo adInfo = adInfoDao.findAdInfo(type1, type2);
                if (adInfo == null) {
                    adInfo = new ADInfo();
                    adInfo.setType1(type1);
                    adInfo.setType2(type2);
                }
                // The ad id is replaced only when the response carries a non-empty one, so an
                // existing id survives an empty value.
                if (textResponseInfo.getAdID() != null && textResponseInfo.getAdID().length() > 0) {
                    adInfo.setID(textResponseInfo.getAdID());
                }
                // The clean flag resets the count to 0; otherwise it goes up by one, so a stored 2
                // becomes 3.
                if (textResponseInfo.getIsCleanAD()) {
                    adInfo.setNum(0);
                } else {
                    adInfo.setNum(adInfo.getNum() + 1);
                }
                adInfoDao.saveAdInfo(adInfo);
            }
        }

        // Failed responses get the requested book attached, so readers of the result still see
        // which book was asked for.
        if (100 != textResponseInfo.getResponseInfo().getStatus()) {
            textResponseInfo.setBookInfo(bookInfo);
        }

        // Statuses 100, 104, 120, 140 and 149 are returned as they are, 121 also loads the
        // end-of-book ad, and any other status throws.
        switch (textResponseInfo.getResponseInfo().getStatus()) {
            case 100:
            case 104:
            case 120:
            case 140:
            case 149:
                break;
            case 121:
                // 拉取书末广告内容
                try {
                    // The end ad is fetched only when its info starts with "http", and the bytes
                    // are decoded with the platform default charset. On any failure the content is
                    // set to an empty string.
                    if (textResponseInfo.getBookEndInfo().getBookEndAdInfo() != null
                            && textResponseInfo.getBookEndInfo().getBookEndAdInfo().startsWith("http")) {
                        String endInfoContent = new String(manager.apiClient.fetchBytes(textResponseInfo.getBookEndInfo()
                                .getBookEndAdInfo()));
                        textResponseInfo.getBookEndInfo().setBookEndAdContent(endInfoContent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    textResponseInfo.getBookEndInfo().setBookEndAdContent("");
                }
                break;
            default:
                throw new ResponseErrorException(textResponseInfo.getResponseInfo());
        }

        return textResponseInfo;
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
        // Keeps the base error handling, then switches the reader to its load-failed display.
        activity.showLoadFailed();
    }

    /**
     * 显示文章
     **/
    public void deliverText(TextResponseInfo textInfo) {
        // A null result shows nothing.
        if (textInfo != null) {
            activity.showText(textInfo);
        }
    }

}
