/*
 * A Runnable that FolderItemClickListener2 posts; when it runs, it opens the captured book through
 * that listener's panel controller.
 */
package com.tallatix.android.view.bookshelf.controller;

import com.tallatix.android.model.BookInfo;

class DelayedOpenBookTask implements Runnable
{
    final FolderItemClickListener2 parent;
    final BookInfo book;

    DelayedOpenBookTask(FolderItemClickListener2 parent, BookInfo book)
    {
        this.parent = parent;
        this.book = book;
    }

    @Override
    public void run()
    {
        parent.panel.controller.openBook(book);
    }
}
