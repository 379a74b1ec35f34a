/*
 * Shows a local text file through PageView one PART_LENGTH window at a time. LocalBookManager
 * holds the whole text, and partStart marks which window is on the page, so a book position is
 * partStart plus the page view's offset inside that window. When the reader turns past a window's
 * first or last page, PageView calls back and the neighbouring window is loaded. Bookmarks are
 * matched to the shown page by offset range, and the position is written into the shelf entry on
 * each pause.
 */
package com.tallatix.android.view.readbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.db.BookFileCleaner;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.listPage.MyDirMarkActivity;
import com.tallatix.android.view.reader.BookSettingActivity;
import com.tallatix.android.view.reader.FontPluginActivity;
import com.tallatix.android.view.reader.core.PageView;
import com.tallatix.android.view.reader.core.ReadSettings;
import com.tallatix.mmshuwu.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reader for local text files, with the online reader's settings and page view. Opened with the
 * extra MyBookActivity.class.getName(), a Bundle with bookpath, position, bookauthor and folderid.
 */
public class MyBookActivity extends BaseActivity implements PageView.Listener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points here, so an older
     * instance being destroyed does not wipe a newer one.
     */
    private static MyBookActivity instance;

    private final LocalBookManager bookManager = new LocalBookManager();
    private ReadSettings settings;
    private PageView pageView;
    private View menuBar;
    private TextView bookmarkButton;
    /**
     * Char offset in the book of the first char of the window on the page; the page view's offsets
     * are relative to it.
     */
    private int partStart;

    public static MyBookActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        settings = ReadSettings.getInstance();
        setContentView(R.layout.mybook_activity);
        pageView = (PageView) findViewById(R.id.mybook_page);
        pageView.setListener(this);
        pageView.applySettings(settings);
        menuBar = findViewById(R.id.mybook_menu);
        bookmarkButton = (TextView) findViewById(R.id.mybook_menu_bookmark);
        MenuClickListener listener = new MenuClickListener(this);
        int[] ids = {R.id.mybook_prev, R.id.mybook_center, R.id.mybook_next, R.id.mybook_menu_catalog,
                R.id.mybook_menu_bookmark, R.id.mybook_menu_night, R.id.mybook_menu_font, R.id.mybook_menu_setting};
        for (int id : ids) {
            findViewById(id).setOnClickListener(listener);
        }
        Bundle bundle = getIntent().getBundleExtra(MyBookActivity.class.getName());
        if (bundle != null) {
            // Without the bundle no book is loaded and getPath stays null, which savePosition
            // checks for.
            openBook(bundle.getString("bookpath"), bundle.getInt("position"), bundle.getString("bookauthor"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each return, for example from the font and setting screens that the menu
        // opens.
        pageView.applySettings(settings);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, so leaving for the catalog or another app also stores the
        // position.
        savePosition();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public LocalBookManager getBookManager() {
        return bookManager;
    }

    public ReadSettings getReadSettings() {
        return settings;
    }

    /** Opens a file at a char offset; the file is read again only when the path changes. */
    public void openBook(String path, int offset, String name) {
        if (path == null) {
            return;
        }
        // For the same path only the window changes, for example when a bookmark in the open book
        // is chosen.
        if (!path.equals(bookManager.getPath())) {
            try {
                bookManager.load(path);
            } catch (IOException e) {
                showMessage(getString(R.string.mybook_open_fail));
                // A file that cannot be read closes the reader after the message.
                finish();
                return;
            }
        }
        // The window is chosen from the absolute offset, and showPart turns the offset into one
        // relative to that window.
        showPart(bookManager.partStart(offset), offset);
    }

    public void openBookmark(String path, int offset, String name) {
        openBook(path, offset, name);
    }

    private void showPart(int start, int offset) {
        partStart = start;
        String title = new File(bookManager.getPath()).getName();
        // -1 is passed through unchanged (onPrevChapter uses it); other offsets become relative to
        // start, so start 16000 and offset 17500 give 1500.
        pageView.setContent(title, bookManager.part(start), offset < 0 ? -1 : offset - start);
        updateFooter();
        refreshBookmarks(false);
    }

    private int currentOffset() {
        return partStart + pageView.getOffset();
    }

    private void updateFooter() {
        // At least 1, so an empty file does not divide by zero. For example, offset 4000 of 16000
        // chars shows "25.0%".
        int total = Math.max(1, bookManager.length());
        pageView.setFooter(String.format("%.1f%%", currentOffset() * 100f / total));
    }

    private BookMarkInfo findBookmark() {
        List<BookMarkInfo> marks = new BookFileCleaner().getBookmarksByPath(bookManager.getPath());
        if (marks == null) {
            return null;
        }
        int start = currentOffset();
        int end = partStart + pageView.getPageEnd();
        for (BookMarkInfo mark : marks) {
            // A mark belongs to the page when it lies in [page start, page end); a mark exactly at
            // the start also counts when the end is not past the start. The first match in stored
            // order wins.
            if (mark.getOffset() >= start && (mark.getOffset() < end || mark.getOffset() == start)) {
                return mark;
            }
        }
        return null;
    }

    /** Relabels the bookmark button after a bookmark was added or deleted. */
    public void refreshBookmarks(boolean redraw) {
        bookmarkButton.setText(findBookmark() != null ? R.string.reader_bookmark_remove : R.string.reader_bookmark_add);
        if (redraw) {
            pageView.invalidate();
        }
    }

    void toggleBookmark() {
        BookMarkInfo mark = findBookmark();
        if (mark != null) {
            // Deletion goes by path and the matched mark's offset, so it removes the mark that
            // currently labels the button.
            new BookFileCleaner().deleteBookmark(bookManager.getPath(), mark.getOffset());
        } else {
            mark = new BookMarkInfo();
            mark.setBookPath(bookManager.getPath());
            // The stored offset is absolute in the book, not within the window, so it stays valid
            // whichever window is open later.
            mark.setOffset(currentOffset());
            mark.setFirstLine(pageView.getFirstLine());
            mark.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            new BookFileCleaner().addBookmark(mark);
        }
        refreshBookmarks(true);
    }

    /** Keeps the reading position in the shelf entry (its download size field, as the shelf reads it). */
    private void savePosition() {
        if (bookManager.getPath() == null) {
            return;
        }
        BookShelfDao dao = new BookShelfDao();
        BookInfo book = dao.queryBookByPath(bookManager.getPath());
        // Nothing is saved when the shelf has no entry for the path or its book id is empty.
        if (book != null && book.getBookId() != null && book.getBookId().length() > 0) {
            book.setBookDownloadSize(currentOffset());
            List<BookInfo> books = new ArrayList<>();
            books.add(book);
            dao.syncBooks(books, true);
            if (TDMainActivity.instance != null) {
                // the shelf reopens the book from its own copy: it takes the stored one
                TDMainActivity.instance.getBookShelfPresenter().moveBookToTop(book);
            }
        }
    }

    void onMenuItem(int id) {
        if (id == R.id.mybook_prev) {
            menuBar.setVisibility(View.GONE);
            pageView.prevPage();
        } else if (id == R.id.mybook_next) {
            menuBar.setVisibility(View.GONE);
            pageView.nextPage();
        } else if (id == R.id.mybook_center) {
            // The centre tap toggles the menu, while the page taps always hide it before turning.
            menuBar.setVisibility(menuBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.mybook_menu_catalog) {
            Intent intent = new Intent(this, MyDirMarkActivity.class);
            intent.putExtra("isFromMyBookActivity", true);
            intent.putExtra("bookPath", bookManager.getPath());
            intent.putExtra("bookName", new File(bookManager.getPath()).getName());
            // In night mode, theme 6 is sent in place of the chosen theme.
            intent.putExtra("themeNum", settings.isNightMode() ? 6 : settings.getTheme());
            startActivity(intent);
        } else if (id == R.id.mybook_menu_bookmark) {
            toggleBookmark();
        } else if (id == R.id.mybook_menu_night) {
            settings.setNightMode(!settings.isNightMode());
            settings.save();
            pageView.applySettings(settings);
        } else if (id == R.id.mybook_menu_font) {
            startActivity(new Intent(this, FontPluginActivity.class).putExtra("isFromMyBookActivity", true));
        } else if (id == R.id.mybook_menu_setting) {
            startActivity(new Intent(this, BookSettingActivity.class).putExtra("isFromMyBookActivity", true));
        }
    }

    @Override
    public void onPrevChapter() {
        // Steps back one window with offset -1, as BookActivity does when going back a chapter;
        // window 0 has nothing before it.
        if (partStart > 0) {
            showPart(partStart - LocalBookManager.PART_LENGTH, -1);
        } else {
            showMessage(getString(R.string.reader_first_chapter));
        }
    }

    @Override
    public void onNextChapter() {
        // A next window exists only while its start is below the text length. With 16500 chars and
        // partStart 16000, 24000 is past the end, so the last-chapter message shows.
        if (partStart + LocalBookManager.PART_LENGTH < bookManager.length()) {
            int start = partStart + LocalBookManager.PART_LENGTH;
            // The next window opens at its own start, that is, at relative offset 0.
            showPart(start, start);
        } else {
            showMessage(getString(R.string.reader_last_chapter));
        }
    }

    @Override
    public void onPageChanged() {
        updateFooter();
        refreshBookmarks(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys turn pages only while the setting is on; otherwise they go on to the default
        // handling.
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

    /**
     * One instance is shared by the page zones and every menu button, and onMenuItem tells them
     * apart by view id.
     */
    static class MenuClickListener implements View.OnClickListener {
        final MyBookActivity activity;

        MenuClickListener(MyBookActivity myBookActivity) {
            activity = myBookActivity;
        }

        @Override
        public void onClick(View v) {
            activity.onMenuItem(v.getId());
        }
    }
}
