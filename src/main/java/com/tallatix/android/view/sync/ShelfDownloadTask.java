/*
 * A Runnable that loads every shelf entry from the local database and asks the owner to fetch
 * missing chapters for each book. A folder entry is opened, and each book inside it is handled the
 * same way. All calls share one BookServerSync instance.
 */
package com.tallatix.android.view.sync;

import com.tallatix.android.common.db.BookServerSync;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;

import java.util.List;

class ShelfDownloadTask implements Runnable {
    final ShelfSyncHelper owner;

    ShelfDownloadTask(ShelfSyncHelper shelfSyncHelper) {
        this.owner = shelfSyncHelper;
    }

    /**
     * Does blocking database and network work in turn; ShelfSyncHelper.startShelfDownload submits
     * it to BackgroundExecutor.
     */
    @Override
    public void run() {
        BookShelfDao shelfDao = new BookShelfDao();
        List<BookInfo> bookShelfs = shelfDao.queryAllBooks();
        if (null != bookShelfs && bookShelfs.size() > 0) {
            BookServerSync bookServerSync = new BookServerSync();
            for (BookInfo bookEntity : bookShelfs) {
                // Folder entries are handled before the plain-book branch, so their inner books
                // are downloaded rather than the folder entry itself.
                if ((Object) bookEntity instanceof BookShelfFolderInfo) {
                    for (BookInfo one : ((BookShelfFolderInfo) (Object) bookEntity).getBookInfos()) {
                        this.owner.downloadBookChapters(bookServerSync, one);

                    }
                } else if (bookEntity instanceof BookInfo) {
                    this.owner.downloadBookChapters(bookServerSync, bookEntity);
                }
            }
        }
    }
}
