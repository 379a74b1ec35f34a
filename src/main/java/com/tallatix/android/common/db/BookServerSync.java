/*
 * Keeps each book's chapter directory in the chapter table, where one row per book ID and chapter
 * number is kept by saveChapters, not by a table constraint. Writes go through saveChapters, which
 * takes the write lock and uses one transaction to replace or skip rows that share a book and
 * chapter number. Reads go through query(), sorted by chapterNum under the read lock. splitIds and
 * placeholders turn a quoted id list into bound IN parameters and are shared with the bookmark
 * store.
 */
package com.tallatix.android.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallatix.android.common.log.ErrorLogger;
import com.tallatix.android.model.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapter directory of each book as the server gives it (table t_chapter), one row per bookId and
 * chapterNum.
 */
public class BookServerSync {

    private static final String TABLE = DatabaseManager.T_CHAPTER;

    public BookServerSync() {
    }

    /**
     * Stores the chapters. With replace, a row already held for the same book and chapter number
     * is overwritten; without it, that row is kept. Returns false when the write failed.
     */
    public boolean saveChapters(List<ChapterInfo> chapters, boolean replace) {
        DatabaseManager.lock();
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
            DatabaseManager.beginTransaction(db);
            // Any exception skips setTransactionSuccessful, so endTransaction rolls back the whole
            // batch and the method returns false; no chapter from that list is kept.
            try {
                // Duplicates inside one list: with replace, the later entry wins, because its
                // delete removes the row just inserted; without replace, the first wins, because
                // exists() sees rows inserted earlier in this same transaction.
                for (ChapterInfo chapter : chapters) {
                    String[] key = {chapter.getBookID(), String.valueOf(chapter.getChapterNum())};
                    if (replace) {
                        db.delete(TABLE, "bookId=? and chapterNum=?", key);
                    } else if (exists(db, key)) {
                        continue;
                    }
                    db.insert(TABLE, null, toValues(chapter));
                }
                db.setTransactionSuccessful();
                // The result is fixed before the inner finally runs endTransaction, which commits
                // because the transaction was marked successful.
                return true;
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        } finally {
            DatabaseManager.unlock();
        }
    }

    /**
     * Alias of saveChapters, with the same arguments and result.
     */
    public boolean insertChapters(List<ChapterInfo> chapters, boolean replace) {
        return saveChapters(chapters, replace);
    }

    /**
     * Null when no row matches or when the read failed; if several rows share the key, the first
     * one the query returns is used.
     */
    public ChapterInfo findChapter(String bookId, int chapterNum) {
        List<ChapterInfo> list = query("bookId=? and chapterNum=?", new String[]{bookId, String.valueOf(chapterNum)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** The book's chapters in chapter order. */
    public List<ChapterInfo> getChapterList(String bookId) {
        return query("bookId=?", new String[]{bookId});
    }

    public void deleteChapter(String bookId, int chapterNum) {
        DatabaseManager.delete(TABLE, "bookId=? and chapterNum=?", new String[]{bookId, String.valueOf(chapterNum)});
    }

    /** Drops the book's whole directory, e.g. when the server's directory has changed. */
    public void removeBookData(String bookId) {
        DatabaseManager.delete(TABLE, "bookId=?", new String[]{bookId});
    }

    /** bookIds is a comma list of quoted ids: 'a','b'. */
    public void deleteByBookIds(String bookIds) {
        String[] ids = splitIds(bookIds);
        DatabaseManager.delete(TABLE, "bookId in (" + placeholders(ids.length) + ")", ids);
    }

    /**
     * Uses the caller's db and takes no lock, since saveChapters already holds the write lock and
     * the open transaction.
     */
    private boolean exists(SQLiteDatabase db, String[] key) {
        Cursor c = db.rawQuery("SELECT _id FROM " + TABLE + " WHERE bookId=? and chapterNum=?", key);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    private List<ChapterInfo> query(String where, String[] args) {
        List<ChapterInfo> list = new ArrayList<ChapterInfo>();
        DatabaseManager.getInstance().beginRead();
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            c = db.rawQuery("SELECT * FROM " + TABLE + " WHERE " + where + " ORDER BY chapterNum asc", args);
            while (c.moveToNext()) {
                ChapterInfo info = new ChapterInfo();
                info.setBookID(c.getString(c.getColumnIndex("bookId")));
                info.setChapterNum(c.getInt(c.getColumnIndex("chapterNum")));
                info.setChapterName(c.getString(c.getColumnIndex("chapterName")));
                info.setChapterId(c.getString(c.getColumnIndex("chapterId")));
                info.setSize(c.getInt(c.getColumnIndex("chapterSize")));
                info.setChapterOffset(c.getInt(c.getColumnIndex("chapterOffset")));
                info.setBookOffset(c.getInt(c.getColumnIndex("bookOffset")));
                info.setChapterUrl(c.getString(c.getColumnIndex("chapterUrl")));
                info.setResourceType(c.getString(c.getColumnIndex("resourceType")));
                info.setResourceUrl(c.getString(c.getColumnIndex("resourceUrl")));
                info.setMd5(c.getString(c.getColumnIndex("md5")));
                list.add(info);
            }
        } catch (Exception e) {
            // On an error the chapters read before it are still returned.
            ErrorLogger.log(e);
        } finally {
            if (c != null) {
                c.close();
            }
            DatabaseManager.getInstance().endRead();
        }
        return list;
    }

    /**
     * These column names must match the ones read back in query(); the chapter size is stored as
     * chapterSize.
     */
    private static ContentValues toValues(ChapterInfo chapter) {
        ContentValues values = new ContentValues();
        values.put("bookId", chapter.getBookID());
        values.put("chapterNum", chapter.getChapterNum());
        values.put("chapterName", chapter.getChapterName());
        values.put("chapterId", chapter.getChapterId());
        values.put("chapterSize", chapter.getSize());
        values.put("chapterOffset", chapter.getChapterOffset());
        values.put("bookOffset", chapter.getBookOffset());
        values.put("chapterUrl", chapter.getChapterUrl());
        values.put("resourceType", chapter.getResourceType());
        values.put("resourceUrl", chapter.getResourceUrl());
        values.put("md5", chapter.getMd5());
        return values;
    }

    /** "'a','b'" gives {a, b}; quotes doubled inside an id are undone. */
    static String[] splitIds(String bookIds) {
        // Example: "'a', 'it''s', b" gives {a, it's, b}. Each part is trimmed and one pair of
        // outer quotes is removed, turning doubled quotes inside into single ones. A part without
        // both quotes is kept as trimmed.
        String[] parts = bookIds.split(",");
        for (int i = 0; i < parts.length; i++) {
            String id = parts[i].trim();
            if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                id = id.substring(1, id.length() - 1).replace("''", "'");
            }
            parts[i] = id;
        }
        return parts;
    }

    /**
     * placeholders(3) is "?,?,?" and placeholders(0) is empty; count must equal the length of the
     * args array bound with it.
     */
    static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }
}
