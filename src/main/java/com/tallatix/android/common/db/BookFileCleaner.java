/*
 * Stores reading-position bookmarks in the bookmark table and finds or deletes them by book ID,
 * file path, path plus offset, or row id. Inserts, and deletes made through
 * DatabaseManager.delete, run under the write lock. Reads share the private query(), which holds
 * the read lock and maps every column back by name. Failures are logged and leave the table
 * unchanged.
 */
package com.tallatix.android.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallatix.android.common.log.ErrorLogger;
import com.tallatix.android.model.BookMarkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarks (table t_bookmark): shelf books are found by bookId, local files by bookPath. Removing
 * a book also clears its bookmarks here.
 */
public class BookFileCleaner {

    private static final String TABLE = DatabaseManager.T_BOOKMARK;

    public BookFileCleaner() {
    }

    /**
     * A plain insert with an autoincrement _id, so saving the same position twice leaves two rows.
     */
    public void addBookmark(BookMarkInfo mark) {
        DatabaseManager.lock();
        try {
            ContentValues values = new ContentValues();
            values.put("bookId", mark.getBookId());
            values.put("bookPath", mark.getBookPath());
            values.put("chapterName", mark.getChapterName());
            values.put("chapterNum", mark.getChapterNum());
            values.put("chapterID", mark.getChapterID());
            values.put("offset", mark.getOffset());
            values.put("firstLine", mark.getFirstLine());
            values.put("time", mark.getTime());
            DatabaseManager.getInstance().getWritableDatabase().insert(TABLE, null, values);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            DatabaseManager.unlock();
        }
    }

    /** Newest first. */
    public List<BookMarkInfo> getBookmarksById(String bookId) {
        return query("bookId=?", new String[]{bookId});
    }

    public List<BookMarkInfo> getBookmarksByPath(String bookPath) {
        return query("bookPath=?", new String[]{bookPath});
    }

    /**
     * Removes every row for that path whose offset equals the given value; the offset is bound as
     * its decimal string.
     */
    public void deleteBookmark(String bookPath, int offset) {
        DatabaseManager.delete(TABLE, "bookPath=? and offset=?", new String[]{bookPath, String.valueOf(offset)});
    }

    public void deleteBookmarkById(int id) {
        DatabaseManager.delete(TABLE, "_id=?", new String[]{String.valueOf(id)});
    }

    public void deleteAllBookmarksByPath(String bookPath) {
        DatabaseManager.delete(TABLE, "bookPath=?", new String[]{bookPath});
    }

    public void deleteAllBookmarksById(String bookId) {
        DatabaseManager.delete(TABLE, "bookId=?", new String[]{bookId});
    }

    public void deleteByBookPath(String bookPath) {
        deleteAllBookmarksByPath(bookPath);
    }

    /** bookIds is a comma list of quoted ids: 'a','b'. */
    public void deleteByBookIds(String bookIds) {
        // Example: "'a','b'" becomes the args {a, b} and the clause bookId in (?,?), so the ids
        // are bound as parameters rather than pasted into the SQL.
        String[] ids = BookServerSync.splitIds(bookIds);
        DatabaseManager.delete(TABLE, "bookId in (" + BookServerSync.placeholders(ids.length) + ")", ids);
    }

    private List<BookMarkInfo> query(String where, String[] args) {
        List<BookMarkInfo> list = new ArrayList<BookMarkInfo>();
        DatabaseManager.getInstance().beginRead();
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            // time is a text column and is ordered as text, descending; rows with equal time fall
            // back to the higher _id, which is the later insert, first.
            c = db.rawQuery("SELECT * FROM " + TABLE + " WHERE " + where + " ORDER BY time desc, _id desc", args);
            while (c.moveToNext()) {
                BookMarkInfo mark = new BookMarkInfo();
                mark.set_id(c.getInt(c.getColumnIndex("_id")));
                mark.setBookId(c.getString(c.getColumnIndex("bookId")));
                mark.setBookPath(c.getString(c.getColumnIndex("bookPath")));
                mark.setChapterName(c.getString(c.getColumnIndex("chapterName")));
                mark.setChapterNum(c.getInt(c.getColumnIndex("chapterNum")));
                mark.setChapterID(c.getString(c.getColumnIndex("chapterID")));
                mark.setOffset(c.getInt(c.getColumnIndex("offset")));
                mark.setFirstLine(c.getString(c.getColumnIndex("firstLine")));
                mark.setTime(c.getString(c.getColumnIndex("time")));
                list.add(mark);
            }
        } catch (Exception e) {
            // On an error the bookmarks read before it are still returned in the list.
            ErrorLogger.log(e);
        } finally {
            if (c != null) {
                c.close();
            }
            DatabaseManager.getInstance().endRead();
        }
        return list;
    }
}
