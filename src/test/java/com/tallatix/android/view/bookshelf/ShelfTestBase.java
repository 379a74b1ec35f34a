package com.tallatix.android.view.bookshelf;

import android.view.View;
import android.widget.AdapterView;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.db.DatabaseManager;
import com.tallatix.android.common.db.FolderStore;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.FolderInfo;
import com.tallatix.android.view.bookshelf.drag.BookShelfFolderView;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.List;

/** Shelf tests: books put on the shelf before the app starts, and a look into the shelf's cells. */
public abstract class ShelfTestBase extends AppTestBase {
    static final String GRID = "bookshelf_activity_main_layout_gridView";

    static BookInfo book(String id, String name, String path, int position, int folderId) {
        BookInfo b = new BookInfo();
        b.setBookId(id);
        b.setBookName(name);
        b.setBookPath(path);
        b.setPosition(position);
        b.setFolderId(folderId);
        b.setChapterInfo(new ChapterInfo());
        if (path == null)
            b.setBookCoverPageUrl("http://127.0.0.1:18080/ci/book/page?bookId=" + id);
        if (path == null)
            b.setBookCoverPicUrl("http://127.0.0.1:18080/ci/book/cover/image/" + id + ".png?bookId=" + id);
        return b;
    }

    /** Books put on the shelf before the app starts, and folders 1.. named after them. */
    static void shelve(List<BookInfo> books, String... folders) {
        new BookShelfDao().upsertBooks(books, false);
        FolderStore store = new FolderStore();
        for (int i = 0; i < folders.length; i++)
            store.insertFolder(new FolderInfo(i + 1, folders[i]));
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The cover drawer of the book cell at position, or the thumbnail list of a folder cell. */
    Object cell(int position) throws Exception {
        AdapterView<?> grid = (AdapterView<?>) device.find(GRID);
        View v = grid.getChildAt(position - grid.getFirstVisiblePosition());
        BookShelfFolderView fv = (BookShelfFolderView) v.findViewById(com.tallatix.mmshuwu.R.id.bookshelf_item_view_folderView);
        Object items = field(fv, "items");
        return items != null ? items : field(fv, "activeItem");
    }

    String name(int position) throws Exception {
        return (String) field(cell(position), "displayText");
    }

    android.graphics.Rect cellRect(String gridId, int position) {
        AdapterView<?> grid = (AdapterView<?>) device.find(gridId);
        android.graphics.Rect r = new android.graphics.Rect();
        grid.getChildAt(position - grid.getFirstVisiblePosition())
                .findViewById(com.tallatix.mmshuwu.R.id.bookshelf_item_view_folderView).getGlobalVisibleRect(r);
        return r;
    }

    /** The shelf as the presenter holds it: book names, folders as "name[n]". */
    String shelf() {
        StringBuilder out = new StringBuilder();
        for (Object o : com.tallatix.android.view.TDMainActivity.instance.getBookShelfPresenter().getItems())
            out.append(o instanceof com.tallatix.android.model.BookShelfFolderInfo
                    ? ((com.tallatix.android.model.BookShelfFolderInfo) o).getFolderName() + "["
                    + ((com.tallatix.android.model.BookShelfFolderInfo) o).getBookInfos().size() + "]"
                    : ((BookInfo) o).getBookName()).append(' ');
        return out.toString().trim();
    }

    /** Process-wide state the app keeps: each test starts on its own new database and animation clock. */
    @Before
    public void freshDatabase() throws Exception {
        Field f = DatabaseManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // The old-style animators keep their frame handler per thread: a new test starts on a new main looper.
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        Field h = com.nineoldandroids.animation.ValueAnimator.class.getDeclaredField("sAnimationHandler");
        h.setAccessible(true);
        ((ThreadLocal<?>) h.get(null)).remove();
    }
}
