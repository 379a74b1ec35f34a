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
            b.setBookCoverPicUrl("http://127.0.0.1:18080/ci/book/cover/image/" + id + ".png?bookId=" + id);
        return b;
    }

    /** Books put on the shelf before the app starts, and folders 1.. named after them. */
    static void shelve(List<BookInfo> books, String... folders) {
        new BookShelfDao().saveBooks(books, false);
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

    /** The database helper is a process-wide singleton: each test starts on its own new database. */
    @Before
    public void freshDatabase() throws Exception {
        Field f = DatabaseManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
