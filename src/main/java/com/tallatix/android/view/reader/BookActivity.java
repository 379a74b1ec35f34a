/*
 * Runs the online reader. It opens a chapter from the device cache, or else asks the server for it
 * by a position percentage, and shows the text in PageView. It also handles turning past a
 * chapter's ends, the book end, paid chapters and books taken off sale. BookManager holds the
 * current book and chapter that most methods read, directoryList holds the catalog once the
 * repository delivers it, and the reading position is written to the shelf on pause. Work that
 * must wait for the window or a menu is posted to the handler, and a static instance plus public
 * methods let ReadDialogManager and the load tasks call back in.
 */
package com.tallatix.android.view.reader;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.net.LoadCallback;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.BookCacheUtils;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookDirectoryInfo;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.GetTextInfo;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.model.TextResponseInfo;
import com.tallatix.android.model.TextResponseInfo.BookEndInfo;
import com.tallatix.android.model.json.result.RedpaperGetBean;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.listPage.MyDirMarkActivity;
import com.tallatix.android.view.reader.core.BookManager;
import com.tallatix.android.view.reader.core.BookStatus;
import com.tallatix.android.view.reader.core.PageView;
import com.tallatix.android.view.reader.core.ReadSettings;
import com.tallatix.android.view.reader.core.ScreenInfo;
import com.tallatix.android.view.reader.core.SessionData;
import com.tallatix.android.view.reader.view.ReadDialogManager;
import com.tallatix.mmshuwu.R;

import java.util.ArrayList;
import java.util.List;

import z.ext.concurrent.BackgroundExecutor;

/**
 * The online book reader. Opened with the extra "BookActivity", a Bundle with bookId, chapterNum,
 * chapterID, offset and chapterTotalSize. Chapter text comes from the chapter cache, else from the
 * server through BookRepository (answered in showText).
 */
public class BookActivity extends BaseActivity implements PageView.Listener {
    /**
     * Cleared in onDestroy only while it still points at this activity.
     */
    private static BookActivity instance;
    /** Battery percent, drawn in the page footer. */
    public static int batteryLevel = 100;

    /** Holds the activity for ReaderHandler. */
    static class HandlerHolder {
        BookActivity activity;
    }

    BookManager bookData;
    ReaderController readerController;
    PageView pageView;
    NetworkInfo networkState;
    /**
     * The end views are hidden again each time openChapter starts on a chapter.
     */
    View endLayout;
    View endActionView;
    View freeEndView;
    View endBackground;
    View endButton;
    TextView endText;
    /** Set while the bookmark icon animates; RDM ignores bookmark taps meanwhile. */
    public boolean bookmarkAnimating;

    ReadDialogManager dialogManager;
    Handler handler;
    private ReadSettings settings;
    private BookDirectoryList directoryList;
    private GetTextInfo textInfo = new GetTextInfo();
    private SessionData sessionData;
    private final BookStatus bookStatus = new BookStatus();
    private ScreenInfo screenInfo;
    private View readerView;
    private ReaderStatusReceiver statusReceiver;
    private boolean menuShowing;
    /**
     * Set by setNeedsRefresh and read once by needsRefresh, which clears it.
     */
    private boolean refreshPending;
    /**
     * Becomes true in onDestroy; isRecycled exposes it to other classes.
     */
    private boolean recycled;
    /**
     * Offset handed to PageView when the asked-for chapter's text arrives; -1 asks for its last
     * page, as onPrevChapter does.
     */
    private int openOffset;
    /**
     * Chapter count from the launch bundle, used by chapterPercent until the directory is in.
     */
    private int chapterTotal;
    /**
     * The launch bundle, kept while its chapter waits for the directory; null otherwise.
     */
    private Bundle waitingOpen;
    /**
     * Holds one task at a time: postTask overwrites it, and runPendingTask clears it before
     * running it.
     */
    private Runnable pendingTask;
    private TextToSpeech speech;
    private BookEndInfo bookEndInfo;
    private boolean autoScrolling;
    /** The chapter asked for was reached by turning past the last page (a paid one shows the free end). */
    private boolean byPageTurn;
    /** The book and chapter whose following chapters were last fetched ahead (cacheAhead). */
    private String cachedAheadOf;
    /**
     * 8 seconds between automatic page turns.
     */
    private static final long AUTO_SCROLL_DELAY = 8000;

    public static BookActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        settings = ReadSettings.getInstance();
        setContentView(R.layout.book_activity);
        readerView = findViewById(R.id.book_activity_root);
        pageView = (PageView) findViewById(R.id.book_activity_page);
        pageView.setListener(this);
        pageView.applySettings(settings);
        // Each of the three zones gets one listener for taps and one for long presses; -1, 0 and 1
        // tag the previous, menu and next zones.
        findViewById(R.id.book_activity_prev).setOnClickListener(new PageTapListener(this, -1));
        findViewById(R.id.book_activity_menu).setOnClickListener(new PageTapListener(this, 0));
        findViewById(R.id.book_activity_next).setOnClickListener(new PageTapListener(this, 1));
        findViewById(R.id.book_activity_prev).setOnLongClickListener(new PageTapListener(this, -1));
        findViewById(R.id.book_activity_menu).setOnLongClickListener(new PageTapListener(this, 0));
        findViewById(R.id.book_activity_next).setOnLongClickListener(new PageTapListener(this, 1));
        endLayout = findViewById(R.id.book_activity_end_layout);
        endBackground = findViewById(R.id.book_activity_end_bg);
        endText = (TextView) findViewById(R.id.book_activity_end_tv);
        endActionView = findViewById(R.id.book_activity_end_action);
        freeEndView = findViewById(R.id.book_activity_free_end);
        endButton = findViewById(R.id.book_activity_end_btn);
        endButton.setOnClickListener(new FreeEndContinueListener(this));
        endActionView.setOnClickListener(new EndActionClickListener(this));
        screenInfo = new ScreenInfo(getResources().getDisplayMetrics());
        // SessionData is built from bookData, so bookData must exist first.
        bookData = new BookManager(pageView);
        sessionData = new SessionData(bookData);
        readerController = new ReaderController(this);
        dialogManager = new ReadDialogManager(this);
        HandlerHolder holder = new HandlerHolder();
        holder.activity = this;
        // The holder carries the activity to the handler, which runs on the main looper, so
        // everything posted to it runs on the UI thread.
        handler = new ReaderHandler(holder, Looper.getMainLooper());
        networkState = ToastUtil.getNetworkState();
        statusReceiver = new ReaderStatusReceiver(this);
        // One receiver follows battery, connectivity and the minute tick; it is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(statusReceiver, filter);
        applyDisplaySettings();
        // Opened once the window is up, so the loading popup has a window to attach to.
        postTask(new Runnable() {
            @Override
            public void run() {
                // A missing extra still opens a book: openBook turns null into an empty bundle,
                // which means chapter 1.
                openBook(getIntent().getBundleExtra("BookActivity"));
            }
        });
    }

    /** A chapter chosen elsewhere (catalog, bookmarks) while the reader is open: single task, so it comes here. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the chapter now being opened.
        setIntent(intent);
        reloadBook(intent.getBundleExtra("BookActivity"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needsRefresh also clears the flag, so the refresh runs once per setNeedsRefresh.
        if (needsRefresh()) {
            postTask(new Runnable() {
                @Override
                public void run() {
                    refreshSetting();
                    refreshContent(true);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveProgress();
    }

    /** Keeps the chapter and offset in the shelf entry, where the shelf reopens the book. */
    private void saveProgress() {
        ChapterInfo chapter = bookData.getChapter();
        // Nothing is saved before a book and a chapter are set, and books not on the shelf are
        // left alone.
        if (bookData.getBook() == null || chapter == null) {
            return;
        }
        BookShelfDao dao = new BookShelfDao();
        BookInfo shelfBook = dao.queryBookById(bookData.getBook().getBookId());
        if (shelfBook == null) {
            return;
        }
        setPosition(shelfBook);
        List<BookInfo> books = new ArrayList<>();
        books.add(shelfBook);
        dao.syncBooks(books, true);
        List<BookInfo> shelved = TDMainActivity.instance == null ? null : TDMainActivity.instance.getBookShelfPresenter().getAllBooks();
        // The shelf screen's in-memory list gets the same position as the stored copy; the entry
        // is matched by BookInfo.equals.
        for (int i = 0; shelved != null && i < shelved.size(); i++) {
            if (shelved.get(i).equals(shelfBook)) {
                // the shelf reopens the book from its own copy: it takes the stored position
                shelved.get(i).setChapterInfo(shelfBook.getChapterInfo());
            }
        }
    }

    /** Puts the shown chapter and offset into a book's reading position. */
    private void setPosition(BookInfo book) {
        ChapterInfo chapter = bookData.getChapter();
        // A book without a position gets a new ChapterInfo, while an existing one is updated in
        // place.
        ChapterInfo position = book.getChapterInfo() == null ? new ChapterInfo() : book.getChapterInfo();
        if (chapter != null) {
            position.setChapterNum(chapter.getChapterNum());
            position.setChapterId(chapter.getChapterId());
            position.setChapterName(chapter.getChapterName());
            // The offset is within the chapter, as PageView reports it.
            position.setChapterOffset(pageView.getOffset());
        }
        book.setChapterInfo(position);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(statusReceiver);
        // Drops pending tasks, auto-scroll turns and the speak countdown before the activity goes.
        handler.removeCallbacksAndMessages(null);
        dialogManager.closeAllDialogs(false);
        if (speech != null) {
            speech.shutdown();
        }
        recycled = true;
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void openBook(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        String bookId = bundle.getString("bookId");
        BookInfo book = new BookShelfDao().queryBookById(bookId);
        // Falls back to the open book only when the id is not on the shelf and matches the book
        // already open.
        if (book == null && bookData.getBook() != null && bookId != null && bookId.equals(bookData.getBook().getBookId())) {
            book = bookData.getBook();   // a jump within the open book keeps what the server told of it
        }
        if (book == null) {
            book = new BookInfo();
            book.setBookId(bookId);
        }
        bookData.setBook(book);
        // Cleared so the new book's chapters are not looked up in the old catalog; until
        // DirectoryLoadCallback fills it, firstChapterNum and chapterPercent use their defaults.
        directoryList = null;
        new BookRepository().load(this, false, bookId, false, new DirectoryLoadCallback(this));
        chapterTotal = bundle.getInt("chapterTotalSize");
        // A later chapter's share of the book needs the chapter count (the catalog sends none):
        // it opens when the directory is in.
        waitingOpen = chapterTotal <= 0 && bundle.getInt("chapterNum", 1) > 1 ? bundle : null;
        if (waitingOpen == null) {
            // Chapter numbers below 1 become 1.
            openChapter(Math.max(1, bundle.getInt("chapterNum", 1)), bundle.getString("chapterID"), bundle.getInt("offset"), false, false);
        }
    }

    /** Opens the chapter that waited for the directory (DirectoryLoadCallback). */
    void openWaitingChapter() {
        Bundle bundle = waitingOpen;
        waitingOpen = null;
        if (bundle != null) {
            openChapter(bundle.getInt("chapterNum"), bundle.getString("chapterID"), bundle.getInt("offset"), false, false);
        }
    }

    /** Opens a chapter at a char offset (-1 = its last page): from the cache, else from the server. */
    public void openChapter(int chapterNum, String chapterId, int offset, boolean isNextChapter, boolean isFinishActivity) {
        ChapterInfo chapter = new ChapterInfo();
        chapter.setChapterNum(chapterNum);
        BookDirectoryInfo entry = findChapter(chapterNum);
        // An empty id is filled from the directory entry, or else left empty.
        if (chapterId == null || chapterId.length() == 0) {
            chapterId = entry == null ? "" : entry.getChapterID();
        }
        chapter.setChapterId(chapterId);
        // Before the directory is in, a reopen from the shelf takes the name of its saved position.
        ChapterInfo saved = bookData.getBook().getChapterInfo();
        chapter.setChapterName(entry != null ? entry.getChapterName()
                : saved != null && saved.getChapterNum() == chapterNum ? saved.getChapterName() : "");
        bookData.setChapter(chapter);
        // Kept for showChapter, which may only run later, after a server answer.
        openOffset = offset;
        // Cleared here; onNextChapter sets it after this call, so only a forward page turn carries
        // it into showText.
        byPageTurn = false;
        endLayout.setVisibility(View.GONE);
        freeEndView.setVisibility(View.GONE);
        endActionView.setVisibility(View.GONE);
        // Cache first: a cached chapter shows without the network or a loading popup.
        String text = BookCacheUtils.readChapter(bookData.getBook().getBookId(), chapterNum);
        if (text != null) {
            showChapter(text);
            return;
        }
        if (!new BookRepository().isOnline()) {
            // Offline with no cached text: a connection dialog shows and no request is made.
            dialogManager.showConnectDialog(getString(R.string.network_title), bookData.getBook(), chapter, true, false);
            return;
        }
        dialogManager.showLoadingPopup(this);
        // The request names the chapter by percent, not by id, and the answer comes back through
        // showText.
        new BookRepository().openReaderAtPercent(this, bookData.getBook(), chapterPercent(chapterNum));
    }

    /** The text request failed (LoadChapterTask): offers a retry. */
    public void showLoadFailed() {
        dialogManager.hideLoadingPopup();
        dialogManager.showReadFailDialog();
    }

    /**
     * The text service answers by position in the book: the middle of a chapter's share of 100
     * selects that chapter. The chapter count is the directory's, else the launch's.
     */
    private float chapterPercent(int chapterNum) {
        int total = chapterTotal;
        if (directoryList != null && directoryList.getList() != null && !directoryList.getList().isEmpty()) {
            total = directoryList.getList().size();
        }
        // With no chapter count known, the result is 0, the start of the book.
        if (total <= 0) {
            return 0;
        }
        int index = Math.max(0, Math.min(total - 1, chapterNum - firstChapterNum()));
        // With 20 chapters numbered from 1, chapter 3 gives index 2 and (2 + 0.5) * 100 / 20 =
        // 12.5. Numbers out of range are clamped to the first or last chapter.
        return (index + 0.5f) * 100f / total;
    }

    public void reloadChapter() {
        ChapterInfo chapter = bookData.getChapter();
        // Reopens at the page's offset within the chapter, through the cache or the server as
        // openChapter decides.
        openChapter(chapter.getChapterNum(), chapter.getChapterId(), pageView.getOffset(), false, false);
    }

    /** The directory entry of a chapter, or null before the directory is loaded. */
    private BookDirectoryInfo findChapter(int chapterNum) {
        if (directoryList != null && directoryList.getList() != null) {
            for (Object item : directoryList.getList()) {
                // Each item is cast to BookDirectoryInfo, so the list must hold only those.
                BookDirectoryInfo info = (BookDirectoryInfo) item;
                if (info.getChapterNum() == chapterNum) {
                    return info;
                }
            }
        }
        return null;
    }

    private String findChapterName(int chapterNum) {
        BookDirectoryInfo entry = findChapter(chapterNum);
        return entry == null ? "" : entry.getChapterName();
    }

    private void showChapter(String text) {
        dialogManager.hideLoadingPopup();
        ChapterInfo chapter = bookData.getChapter();
        pageView.setContent(chapter.getChapterName(), text, openOffset);
        dialogManager.refreshReadMenu();
        // Each shown chapter may start the background fetch of the chapters after it.
        cacheAhead();
    }

    /**
     * Fetches in the background, without showing them, the next chapters (the settings' 0/5/10)
     * that are not on the device yet. Only what the server gives (free or bought) is saved.
     * Needs the directory: called when a chapter shows and when the directory comes in.
     */
    void cacheAhead() {
        final String bookId = bookData.getBook().getBookId();
        int num = bookData.getChapter().getChapterNum();
        final List<Float> percents = new ArrayList<>();
        // Covers up to getCachingChapterNum chapters after the current one; 0 fetches none.
        for (int next = num + 1; next <= num + settings.getCachingChapterNum(); next++) {
            // Chapters missing from the directory are skipped, so nothing is fetched before the
            // directory arrives.
            if (findChapter(next) != null && !BookCacheUtils.isChapterCached(bookId, next)) {
                percents.add(chapterPercent(next));
            }
        }
        // The key is set only when there is something to fetch, so a call made before the
        // directory arrives does not block the one after it. A second call for the same book and
        // chapter returns here.
        if (percents.isEmpty() || (bookId + "_" + num).equals(cachedAheadOf)) {
            return;
        }
        cachedAheadOf = bookId + "_" + num;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (float percent : percents) {
                    try {
                        TextResponseInfo info = new BookRepository().apiClient.getText(bookId, percent, false);
                        // Only status 100 carries text to save; other answers, such as 140 for a
                        // paid chapter, are dropped.
                        if (info.getResponseInfo().getStatus() == 100) {
                            // Named bookId_chapterNum.TDZ from the server's chapter number, for
                            // example 42_7.TDZ, in the book's folder under BOOK_ROOT_PATH.
                            BookCacheUtils.saveCache(info.getChapterInfo().getChapterUrl(), AppConstants.BOOK_ROOT_PATH
                                    + bookId + "/", bookId + "_" + info.getChapterInfo().getChapterNum() + ".TDZ");
                        }
                    } catch (Exception e) {
                        // A failure skips only that chapter, and the loop goes on with the next.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /** A long press on the page (PageTapListener): shares the page's text as an excerpt. */
    void shareExcerpt() {
        ToastUtil.shareBook(bookData.getBook(), this, null, pageView.getPageText().trim(), 4);
    }

    /** Records the pending text request (LoadChapterTask). */
    public void requestText(GetTextInfo getTextInfo) {
        textInfo = getTextInfo;
    }

    public GetTextInfo getTextInfo() {
        return textInfo;
    }

    /** The server's answer to a text request: 100 shows the cached chapter, 121 the book end. */
    public void showText(TextResponseInfo info) {
        dialogManager.hideLoadingPopup();
        int status = info.getResponseInfo().getStatus();
        if (status == 100) {
            // The book record is replaced only when the answer carries a book with a name.
            if (info.getBookInfo() != null && info.getBookInfo().getBookName() != null) {
                bookData.setBook(info.getBookInfo());
            }
            ChapterInfo chapter = info.getChapterInfo();
            // A chapter without a name takes the directory's name, or an empty one before the
            // directory is in.
            if (chapter.getChapterName() == null || chapter.getChapterName().length() == 0) {
                chapter.setChapterName(findChapterName(chapter.getChapterNum()));
            }
            bookData.setChapter(chapter);
            // The text is not put on the page here; handleChapterLoad and then startReading show
            // it from the chapter cache.
            dialogManager.handleChapterLoad(true, bookData.getBook(), chapter);
            // each chapter shown from the server asks for the day's lucky money
            new BookRepository().request(new CallBackInterface() {
                public Object callBack(Object obj) {
                    RedpaperGetBean bean = (RedpaperGetBean) obj;
                    // The dialog shows only for code 100 with data, and only while the activity is
                    // not finishing.
                    if (bean != null && bean.getCode() == 100 && bean.getData() != null && !isFinishing()) {
                        dialogManager.showRedPaperDialog(BookActivity.this, bean.getData());
                    }
                    return null;
                }
            }, new RedpaperGetBean(), this, null, false, false, false, false, false);
        } else if (status == 121) {
            bookEndInfo = info.getBookEndInfo();
            // bookEndInfo is kept for openBookEnd.
            runOnUiThread(new ToggleViewRunnable(this, true));
        } else if (status == 140 && byPageTurn) {
            // A paid chapter reached by turning past the last page goes to the free-end view
            // instead of the buy page.
            runOnUiThread(new FreeChapterRunnable(this, true));
        } else if (status == 140 && info.getChapterInfo() != null) {
            // A paid chapter: the buy page offers this chapter or the whole book; once bought the
            // subscription task reopens the text.
            showMessage(info.getResponseInfo().getMessage());
            // The buy page URL carries the book id and the refused chapter's id.
            openUrl(ToastUtil.getApiHost() + "/ci/book/subscribe/page?bookId=" + bookData.getBook().getBookId()
                    + "&chapterId=" + info.getChapterInfo().getChapterId());
        } else if (status == 104) {
            // Marks the book as off shelf in the shared BookStatus.
            bookStatus.isOffShelf = true;
            dialogManager.showOffDialog();
        } else {
            showMessage(info.getResponseInfo().getMessage());
        }
    }

    /** Shows the chapter that handleChapterLoad found in the cache. */
    public void startReading(boolean fromStart) {
        ChapterInfo chapter = bookData.getChapter();
        String text = BookCacheUtils.readChapter(bookData.getBook().getBookId(), chapter.getChapterNum());
        // When the text is not in the cache at this point, the read-fail dialog shows and no new
        // request is made.
        if (text == null) {
            dialogManager.showReadFailDialog();
            return;
        }
        showChapter(text);
    }

    /** Opens the chapter delta places away, at its start. */
    public void jumpChapter(int delta) {
        // For example, from chapter 5 a delta of -1 opens chapter 4 at offset 0.
        int num = bookData.getChapter().getChapterNum() + delta;
        if (num < firstChapterNum()) {
            showMessage(getString(R.string.reader_first_chapter));
        } else if (directoryList != null && directoryList.getList() != null && !directoryList.getList().isEmpty()
                && num > ((BookDirectoryInfo) directoryList.getList().get(directoryList.getList().size() - 1)).getChapterNum()) {
            showMessage(getString(R.string.reader_last_chapter));
        } else {
            openChapter(num, "", 0, delta > 0, false);
        }
    }

    @Override
    public void onPrevChapter() {
        int num = bookData.getChapter().getChapterNum();
        if (num > firstChapterNum()) {
            // Offset -1 opens the previous chapter at its last page.
            openChapter(num - 1, "", -1, false, false);
        } else {
            showMessage(getString(R.string.reader_first_chapter));
        }
    }

    @Override
    public void onNextChapter() {
        int num = bookData.getChapter().getChapterNum();
        // At or past the last directory entry, a forward turn shows the end views instead of
        // making a request.
        if (directoryList != null && directoryList.getList() != null && !directoryList.getList().isEmpty()
                && num >= ((BookDirectoryInfo) directoryList.getList().get(directoryList.getList().size() - 1)).getChapterNum()) {
            runOnUiThread(new ToggleViewRunnable(this, true));
            return;
        }
        openChapter(num + 1, "", 0, true, false);
        // Set after openChapter, which clears it, so the flag is still set when the server
        // answers.
        byPageTurn = true;
    }

    @Override
    public void onPageChanged() {
        dialogManager.refreshReadMenu();
    }

    /**
     * The first directory entry's number, or 1 before the directory is in.
     */
    private int firstChapterNum() {
        if (directoryList != null && directoryList.getList() != null && !directoryList.getList().isEmpty()) {
            return ((BookDirectoryInfo) directoryList.getList().get(0)).getChapterNum();
        }
        return 1;
    }

    public void updateDirectory(BookDirectoryList list) {
        directoryList = list;
        ChapterInfo chapter = bookData.getChapter();
        // Also fills in the current chapter's missing name and id, for example for a chapter
        // opened before the catalog arrived.
        BookDirectoryInfo entry = chapter == null ? null : findChapter(chapter.getChapterNum());
        if (entry != null) {
            if (chapter.getChapterName() == null || chapter.getChapterName().length() == 0) {
                chapter.setChapterName(entry.getChapterName());
                // the page may show the chapter already (from the cache): its header takes the name
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pageView.setTitle(bookData.getChapter().getChapterName());
                    }
                });
            }
            if (chapter.getChapterId() == null || chapter.getChapterId().length() == 0) {
                chapter.setChapterId(entry.getChapterID());
            }
        }
        dialogManager.refreshReadMenu();
    }

    public BookDirectoryList getDirectoryList() {
        return directoryList;
    }

    public ReadSettings getSettings() {
        return settings;
    }

    public BookManager getBookManager() {
        return bookData;
    }

    public ReaderController getBookController() {
        return readerController;
    }

    public SessionData getSessionData() {
        return sessionData;
    }

    public BookStatus getBookStatus() {
        return bookStatus;
    }

    public PageView getReadView() {
        return pageView;
    }

    public View getReaderView() {
        return readerView;
    }

    public ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    /** Brightness and status bar from the settings. */
    private void applyDisplaySettings() {
        if (settings.isCheckFollowSystem()) {
            ToastUtil.setBrightness(this, -1);
        } else {
            ToastUtil.setBrightness(this, settings.isNightMode() ? settings.getBrightnessNight() : settings.getBrightness());
        }
        // A delay of 0 keeps the screen on, and any other value leaves the window to the normal
        // screen timeout.
        if (BookSettingActivity.getDimScreenDelay(this) == 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // With the status bar on the window is not fullscreen, and with it off it is.
        if (settings.isStatebar()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Saves and applies what the settings panel changed. */
    public void applySetting() {
        settings.save();
        refreshSetting();
        // relayout is true, so the page repaginates with the saved values.
        refreshContent(true);
    }

    /** Applies the settings after they were saved elsewhere. */
    public void refreshSetting() {
        applyDisplaySettings();
        pageView.applySettings(settings);
    }

    public void restoreDefaultSetting() {
        settings.restoreDefaults();
        refreshSetting();
    }

    /** Redraws the page; relayout = repaginate with the current settings. */
    public void refreshContent(boolean relayout) {
        if (relayout) {
            pageView.applySettings(settings);
        } else {
            pageView.invalidate();
        }
    }

    public void refreshContent() {
        refreshContent(false);
    }

    public void refreshPage(boolean relayout) {
        // The battery level is handed to the page before it redraws.
        pageView.setBattery(batteryLevel);
        refreshContent(relayout);
    }

    public void updateClock() {
        pageView.invalidate();
    }

    /** Marks that the page must be laid out again when the menu closes. */
    void setNeedsRefresh() {
        refreshPending = true;
    }

    public boolean needsRefresh() {
        // Read and clear: a second call returns false until setNeedsRefresh runs again.
        boolean pending = refreshPending;
        refreshPending = false;
        return pending;
    }

    /** Runs a task on the reader's handler after the current message. */
    void postTask(Runnable task) {
        pendingTask = task;
        handler.post(new ReaderTaskRunnable(this));
    }

    public void runPendingTask() {
        // The task is taken and cleared before it runs, so a repeated call does nothing.
        Runnable task = pendingTask;
        pendingTask = null;
        if (task != null) {
            task.run();
        }
    }

    public void onMenuShow() {
        menuShowing = true;
    }

    public void onMenuHide() {
        menuShowing = false;
        // Settings changed while the menu was open are saved when it closes.
        settings.save();
    }

    public boolean isReadMenuShowing() {
        return menuShowing;
    }

    void showMenu() {
        dialogManager.showMenu(false);
    }

    /** Opens the catalog and bookmarks. */
    public void closeMenuPanel() {
        ChapterInfo chapter = bookData.getChapter();
        Intent intent = new Intent(this, MyDirMarkActivity.class);
        intent.putExtra("bookId", bookData.getBook().getBookId());
        intent.putExtra("bookName", bookData.getBook().getBookName());
        intent.putExtra("chapterNum", chapter.getChapterNum());
        intent.putExtra("chapterName", chapter.getChapterName());
        // In night mode, theme 6 is sent in place of the chosen theme, as the local reader also
        // does.
        intent.putExtra("themeNum", settings.isNightMode() ? 6 : settings.getTheme());
        intent.putExtra("isFromBookActivity", true);
        startActivity(intent);
    }

    public void updateBookmarkMenu(boolean refresh) {
        if (refresh) {
            refreshPage(false);
        }
        dialogManager.refreshReadMenu();
    }

    public void openUrl(String url) {
        Intent intent = new Intent(this, PopBrowserActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public boolean isInShelf() {
        // Shelf membership is a database lookup by book id.
        return new BookShelfDao().queryBookById(bookData.getBook().getBookId()) != null;
    }

    private void addToShelf() {
        BookInfo book = bookData.getBook();
        // A book already on the shelf is not added twice.
        if (isInShelf()) {
            return;
        }
        // The current chapter and offset go with the book, so the shelf reopens it here.
        setPosition(book);
        // With the shelf screen alive its presenter adds the book and redraws; otherwise the book
        // is written straight to the database.
        if (TDMainActivity.instance != null && TDMainActivity.instance.getBookShelfPresenter() != null) {
            TDMainActivity.instance.getBookShelfPresenter().appendBook(book);
            TDMainActivity.instance.getBookShelfPresenter().refreshView();
        } else {
            List<BookInfo> books = new ArrayList<>();
            books.add(book);
            new BookShelfDao().saveBooks(books, false);
        }
    }

    /** Leaves the reader, adding the book to the shelf when the exit dialog said so. */
    public void exitReader() {
        // The exit dialog sets this flag, and the back key clears it for a book already on the
        // shelf.
        if (dialogManager.addToShelfOnExit) {
            addToShelf();
        }
        finish();
    }

    /** Closes the book for another one (close, add to shelf, finish, unused flag, unused text). */
    public void closeBook(boolean close, boolean addToShelf, boolean finishActivity, boolean unused, String message) {
        if (!close) {
            return;
        }
        if (addToShelf) {
            addToShelf();
        }
        if (finishActivity) {
            finish();
        }
    }

    public void finishReading() {
        finish();
    }

    public void reloadBook(Bundle bundle) {
        dialogManager.closeAllDialogs(false);
        openBook(bundle);
    }

    public boolean isRecycled() {
        return recycled;
    }

    /** After a purchase: reopens the current chapter of that book. */
    public void refreshBook(boolean reload, boolean a, boolean b, boolean c, String bookId) {
        // Only a purchase for the open book reloads it; the three other flags are not read.
        if (reload && bookId != null && bookId.equals(bookData.getBook().getBookId())) {
            reloadChapter();
        }
    }

    /** Reads the shown page aloud and shows the read-aloud bar. */
    public void startReadAloud() {
        final String text = pageView.getPageText();
        // The engine is created once; the first time, the page text captured now is spoken from
        // the init callback once init succeeds.
        if (speech == null) {
            speech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS && speech != null) {
                        // The speed setting maps onto a rate that starts at 0.5: a setting of 50
                        // gives 1.0.
                        speech.setSpeechRate(0.5f + settings.getSpeakeSpeed() / 100f);
                        // QUEUE_FLUSH drops anything still being read before this page.
                        speech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "page");
                    }
                }
            });
        } else {
            speech.setSpeechRate(0.5f + settings.getSpeakeSpeed() / 100f);
            speech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "page");
        }
        new BookRepository().loadSpeakers(this);
        // After the menu that started it has closed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialogManager.showSpeakerBar();
            }
        });
    }

    /** The read-aloud bar's voice plugins (layout onClick). */
    public void openSpeakerPlugins(View view) {
        startActivity(new Intent(this, PluginActivity.class));
    }

    public void stopReadAloud() {
        if (speech != null) {
            speech.stop();
        }
        // Stopping also cancels the countdown.
        handler.removeCallbacks(speakTimer);
    }

    /** Counts the read-aloud timer down each second; reading stops at zero. */
    public void startSpeakTimer() {
        // Removed first, so repeated starts keep a single countdown.
        handler.removeCallbacks(speakTimer);
        handler.postDelayed(speakTimer, 1000);
    }

    private final Runnable speakTimer = new Runnable() {
        @Override
        public void run() {
            // Counting from 3 remaining shows 2, then 1, then 0, and reading stops at 0.
            int seconds = dialogManager.getRemainSeconds() - 1;
            dialogManager.updateRemainTime(Math.max(seconds, 0));
            if (seconds <= 0) {
                stopReadAloud();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /** Turns a page every AUTO_SCROLL_DELAY ms until stopAutoScroll. */
    public void startAutoScroll() {
        autoScrolling = true;
        handler.postDelayed(autoScroll, AUTO_SCROLL_DELAY);
    }

    void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(autoScroll);
    }

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // The flag makes a turn that was already posted do nothing after stopAutoScroll.
            if (autoScrolling) {
                pageView.nextPage();
                handler.postDelayed(this, AUTO_SCROLL_DELAY);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes open dialogs first. A book on the shelf then leaves at once, and any
            // other book gets the exit dialog that asks about the shelf.
            if (dialogManager.isAnyShowing()) {
                dialogManager.closeAllDialogs(true);
            } else if (isInShelf()) {
                dialogManager.addToShelfOnExit = false;
                exitReader();
            } else {
                dialogManager.showExitDialog(this);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenu();
            return true;
        }
        if (settings.isFilpVolume() && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            pageView.nextPage();
            return true;
        }
        if (settings.isFilpVolume() && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            pageView.prevPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Opens the book-end page. */
    void openBookEnd() {
        String bookId = bookData.getBook().getBookId();
        // The end data goes to the end page through a static field, not the intent; the ad content
        // is null when no book-end answer arrived.
        BookEndInfoActivity.pendingEndInfo = new BookEndData(bookEndInfo == null ? null : bookEndInfo.getBookEndAdContent(),
                getString(R.string.reader_reward_url) + bookId);
        Intent intent = new Intent(this, BookEndInfoActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookUrl", bookData.getBook().getBookCoverPageUrl());
        startActivity(intent);
    }

    static class EndActionClickListener implements View.OnClickListener {
        final BookActivity activity;

        EndActionClickListener(BookActivity bookActivity) {
            activity = bookActivity;
        }

        @Override
        public void onClick(View v) {
            activity.openBookEnd();
        }
    }

    /** Keeps the directory the repository loads (BookDirectoryTask also calls updateDirectory). */
    static class DirectoryLoadCallback implements LoadCallback {
        final BookActivity activity;

        DirectoryLoadCallback(BookActivity bookActivity) {
            activity = bookActivity;
        }

        @Override
        public void onLoaded(Object obj) {
            // A result that is not a directory list is ignored, but the waiting chapter and the
            // ahead fetch still run.
            if (obj instanceof BookDirectoryList) {
                activity.updateDirectory((BookDirectoryList) obj);
            }
            // Runs after updateDirectory, so chapterPercent and cacheAhead see the new list.
            activity.openWaitingChapter();
            activity.cacheAhead();
        }
    }
}
