package com.tallatix.android.view.listPage;

import android.widget.TextView;

import com.tallatix.android.AppTestBase;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.core.ReadSettings;

import java.util.function.BooleanSupplier;

/** Steps the list-page tests share: a book opened in the reader and its menu. */
abstract class ListPageTestBase extends AppTestBase {

    BookActivity read(String bookId) throws Exception {
        mainScreen();
        // No chapters cached ahead: a chapter's state stays what the server and the reader made it.
        ReadSettings.getInstance().setCachingChapterNum(0);
        device.tap("main_tab_bookstore");
        device.waitFor(300);
        device.link("tadu:readbook/" + bookId);
        await(() -> device.top() instanceof BookActivity && reader().getReadView().getPageCount() > 0);
        device.waitFor(300);
        return reader();
    }

    /** Waits (up to 5 s) until done holds. */
    void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            device.waitFor(100);
        }
    }

    int chapterShown() {
        return device.top() instanceof BookActivity ? reader().getBookManager().getChapter().getChapterNum() : -1;
    }

    void menu(String item) throws Exception {
        device.tap("book_activity_menu");
        device.waitFor(300);
        device.tap(item);
        device.waitFor(1500);
    }

    String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    BookActivity reader() {
        return (BookActivity) device.top();
    }
}
