/*
 * Stores and reads book rows of one SQLite table: each row holds a book's metadata, last reading
 * position, download state and shelf placement. Writers take the DatabaseManager lock, open a
 * writable handle, run their statements in one transaction, then release the handle and unlock in
 * nested finally blocks; most readers only bracket their query with beginRead and endRead. Most
 * statements match rows whose username is either the given user or the default user name, so
 * default-user rows are shared by whoever is signed in. Savers first check whether a book exists
 * by id, by local path or both, then update or insert it, and readers rebuild BookInfo and
 * ChapterInfo column by column.
 */
package com.tallatix.android.common.db;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.log.ErrorLogger;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.model.BookShelfItemInfo;
import com.tallatix.android.model.ChapterInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 书籍数据存取Dao
 *
 */
@SuppressLint("NewApi")
public class BookShelfDao {
    /**
     * Read each time a statement string is built, and public and non-final, so assigning it
     * changes the table every method here uses. It is concatenated into the SQL text, never bound,
     * so it must stay a plain table name.
     */
    public static String tableName = "t_history";

    /**
     * Column list for the table's CREATE statement, with an autoincrement _id as primary key.
     * Flags such as bookStatus, isSerial and isSingleBook live in varchar columns as the text
     * String.valueOf gives a boolean, "true" or "false". The writers below store getChapterNum in
     * the chapterId column and getChapterId in chapterNum, and every reader reverses this mapping,
     * so both sides must change together.
     */
    public static String columnDefinition = "_id integer primary key autoincrement," +
            "bookId varchar(200)," +  // 书籍Id
            "bookPath varchar(200)," + // 本地书籍路径
            "bookName varchar(200)," +  // 书名
            "bookAuthor varchar(200)," +  //作者
            "bookCopyrightOwner varchar(200)," +  //版权
            "bookCoverUrl varchar(200)," + //  imgUrl
            "bookStatus varchar(200)," + //书籍状态
            "isSerial varchar(200)," + // 连载类型(isSerial==true为连载)
            "chapterName varchar(200)," + // 上次阅读的章节名称
            "chapterId varchar(200)," + // 上次阅读的章节序列号
            "chapterNum varchar(200)," + // 上次阅读的章节Id
            "lineText varchar(200)," + // 上次阅读位置的文本内容
            "offset numeric," + // 上次阅读位置的偏移量
            "chapterAbsoluteOffset numeric," + // 上次阅读位置的在章节开始处的偏移量
            "time varchar(200)," + // 上次的阅读时间
            "totalSize integer(11)," +   // 整本书字节大小
            "chapterTotalSize integer(11)," + // 章节字节大小
            "username varchar(200)," + // 用户名
            "bookCoverPageUrl varchar(200)," + //书籍封面地址
            "isSingleBook varchar(200)," + //是否是单本
            "isSerialDownload varchar(200)," + //是否是连载下载
            "isDownloadFinish varchar(200)," + //是否已下载完成，true 代表下载完成
            "classify varchar(200)," + //书籍分类
            "bookDownloadUrl varchar(200)," + //下载地址
            "bookDownloadSize varchar(200)," + //记录续传断点
            "bookDownloadPercent varchar(200)," + //记录下载百分比
            "bookADType1 varchar(200)," + //广告类型1
            "bookADType2 varchar(200)," + //广告类型2
            "musicID varchar(200)," + //歌曲ID
            "position integer(11)," + //书架排序位置
            "folderId integer(11)," + //所属文件夹Id
            "canRead integer(2)"; //是否可读

    /**
     * Holds no state: each method either fetches its database from DatabaseManager or works on a
     * handle the caller passes in, so any instance behaves like any other.
     */
    public BookShelfDao() {
    }

    /**
     * 修改bookid索引对应书籍的bookCoverPageUrl字段
     *
     * @param bookId
     * @param coverPageUrl
     */
    public void updateCoverPageUrl(String bookId, String coverPageUrl) {
        // Writers take this lock before opening the database and release it in the innermost
        // finally, after releaseDatabase, so it is dropped even when releasing the handle throws.
        DatabaseManager.lock();
        SQLiteDatabase db = null;
        try {
            // Bound as it comes from the session, without the null-or-empty fallback the readers
            // use, so the update reaches the signed-in user's rows plus default-user rows. A
            // failure while reading the session lands in the outer catch before any handle is
            // opened, leaving db null.
            String username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
            // The default user name is spliced into the SQL between single quotes rather than
            // bound, here and in every statement of this class, so that name must not contain a
            // quote character. The one-element array only carries the statement text.
            String[] sql = {"UPDATE " + tableName + " SET bookCoverPageUrl=? WHERE bookId=? and (username=? or username='" + DatabaseManager.defaultUsername + "')"};
            // Values follow the placeholders in order: the new cover page URL, then the bookId,
            // then the user name. If several matching rows share the id, all of them receive the
            // new URL.
            Object[] bindArgs = {coverPageUrl, bookId, username};
            db = DatabaseManager.getInstance().getWritableDatabase();
            // The transaction opened through DatabaseManager is closed by endTransaction in the
            // finally below. An exception from execSQL skips setTransactionSuccessful, so
            // endTransaction discards the change and the error is only logged, never rethrown to
            // the caller.
            DatabaseManager.beginTransaction(db);
            try {
                db.execSQL(sql[0], bindArgs);
                // Reached only when execSQL returned normally; this flag is what makes
                // endTransaction commit instead of roll back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ErrorLogger.log(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            // Catches failures that happen before a transaction exists, such as reading the user
            // session or opening the database; db may still be null when the finally runs.
            ErrorLogger.log(e);
            e.printStackTrace();
        } finally {
            try {
                // Nested try so DatabaseManager.unlock still runs if releaseDatabase throws;
                // otherwise the lock taken at the top would stay held after the method returns.
                releaseDatabase(db);
            } finally {
                DatabaseManager.unlock();
            }
        }
    }

    /**
     * Reassigns every row stored under the default user name to new_username and leaves rows of
     * any other user alone. Afterwards those rows match only queries made as new_username, because
     * they no longer carry the shared default name.
     */
    public void updateUsername(String new_username) {
        DatabaseManager.lock();
        SQLiteDatabase db = null;
        try {
            String[] sql = {"UPDATE " + tableName + " SET username=? WHERE username='" + DatabaseManager.defaultUsername + "'"};
            Object[] bindArgs = {new_username};
            db = DatabaseManager.getInstance().getWritableDatabase();
            DatabaseManager.beginTransaction(db);
            try {
                // A single statement in its own transaction; a failure rolls it back and is only
                // logged, so callers cannot tell whether the reassignment happened.
                db.execSQL(sql[0], bindArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ErrorLogger.log(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            e.printStackTrace();
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseManager.unlock();
            }
        }
    }

    /**
     * @param bookid 必须非空
     * @return 该书籍是否为单本
     */
    public boolean isSingleBook(String bookid) {
        // Readers take only beginRead and endRead, not the write lock. endRead sits in the
        // finally, so every exit, including the early return from inside the try, releases it.
        DatabaseManager.getInstance().beginRead();
        boolean single = false;

        try {

            String server_username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
            // A null or empty session name falls back to the default user name, so the bound
            // argument is never null; in that case the query sees only default-user rows.
            String username = server_username == null || "".equals(server_username) ? DatabaseManager.defaultUsername : server_username;
            String sql = "SELECT isSingleBook FROM " + tableName + " WHERE bookId=? and (username=? or username='" + DatabaseManager.defaultUsername + "')";
            String[] selectionArgs = {bookid, username};
            Cursor c = null;
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            try {
                // A query failure is logged and leaves c null, which skips the row handling and
                // reaches the final return false.
                c = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
            } catch (Exception e) {
                ErrorLogger.log(e);
                e.printStackTrace();
            }
            if (c != null) {
                // Only the first matching row counts when several rows share the id.
                // Boolean.valueOf is true only for the text "true" in any letter case, so "TRUE"
                // gives true while "1", any other text or a NULL column gives false.
                if (c.moveToFirst()) {
                    single = Boolean.valueOf(c.getString(0));
                    c.close();
                    return single;
                }
                // Reached only when the cursor holds no row, meaning no row with this id exists
                // for this user or the default user; the result stays false.
                if (!c.isClosed())
                    c.close();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            e.printStackTrace();
            // This path and the fall-through both give false, so a caller cannot tell a query
            // error from a missing row or a book that is not single.
            return false;
        } finally {
            DatabaseManager.getInstance().endRead();
        }
        return false;
    }

    public void saveBooks(List<BookInfo> books, boolean is_override) {
        DatabaseManager.lock();
        SQLiteDatabase db = null;
        try {
            // Always the default user name, whoever is signed in; the existence check, the update
            // filter and the inserted username all use it.
            String username = DatabaseManager.defaultUsername;
            db = DatabaseManager.getInstance().getWritableDatabase();
            DatabaseManager.beginTransaction(db);
            try {
                // Ids are gathered first so one IN query can report which books already exist,
                // instead of one lookup per book.
                List<String> bookIds = new ArrayList<String>();
                for (int i = 0; i < books.size(); i++) {
                    bookIds.add(books.get(i).getBookId());
                }
                // Read inside the transaction but before any write, so the set reflects the table
                // as it was when the call began. If books holds the id b7 twice and b7 is not
                // stored, both entries see it as absent and two rows are inserted.
                Set<String> existingBookIds = queryExistingBookIds(db, bookIds, username);
                for (int i = 0; i < books.size(); i++) {
                    BookInfo bookInfo = books.get(i);
                    ChapterInfo chapterInfo = bookInfo.getChapterInfo();
                    // A found id is rewritten only with is_override; otherwise its row is left
                    // exactly as stored. An id not in the set is always inserted. Because
                    // bookPath, bookCopyrightOwner and canRead are absent from both statements,
                    // updates keep those columns and inserts leave them NULL.
                    if (existingBookIds.contains(bookInfo.getBookId())) {
                        if (is_override) {
                            String sql = "UPDATE "
                                    + tableName
                                    + " SET classify=?, bookId=?, bookName=?,bookStatus=?,chapterName=?, chapterId=?, bookCoverUrl=?,bookCoverPageUrl=?,lineText=?, isSerial=?, time=?, offset=?,"
                                    + "totalSize=?,chapterTotalSize=?,bookAuthor=?,chapterAbsoluteOffset=?,bookDownloadUrl=?,bookDownloadSize=?,bookDownloadPercent=?,isDownloadFinish=?,isSerialDownload=?,isSingleBook=?,chapterNum=?,bookADType1=?,bookADType2=?,position=?,folderId=? WHERE bookId=? and (username=? or username='" + DatabaseManager.defaultUsername + "')";
                            // Values pair one-to-one with the SET list: getChapterNum goes to the
                            // chapterId column and getChapterId to chapterNum, and
                            // chapterAbsoluteOffset receives twice the chapter offset, so an
                            // offset of 150 is saved as 300. The last two values fill the WHERE
                            // with the id and user name.
                            Object[] bindArgs = {
                                    bookInfo.getClassify(),
                                    bookInfo.getBookId(),
                                    bookInfo.getBookName(),
                                    String.valueOf(bookInfo.isBookStatus()),
                                    chapterInfo.getChapterName(),
                                    chapterInfo.getChapterNum(),
                                    bookInfo.getBookCoverPicUrl(),
                                    bookInfo.getBookCoverPageUrl(),
                                    bookInfo.getLineText(),
                                    String.valueOf(bookInfo.isSerial()),
                                    bookInfo.getTimeStamp(),
                                    chapterInfo.getChapterOffset(),
                                    bookInfo.getBookTotalSize(),
                                    bookInfo.getChapterTotalSize(),
                                    bookInfo.getBookAuthor(),
                                    chapterInfo.getChapterOffset() * 2,
                                    bookInfo.getBookDownloadUrl(),
                                    String.valueOf(bookInfo.getBookDownloadSize()),
                                    String.valueOf(bookInfo.getBookDownloadPercent()),
                                    String.valueOf(bookInfo.getDownloadFinishFlag()),
                                    String.valueOf(bookInfo.getSerialDownloadFlag()),
                                    String.valueOf(bookInfo.isSingleBook()),
                                    chapterInfo.getChapterId(),
                                    bookInfo.getADType1(),
                                    bookInfo.getADType2(),
                                    bookInfo.getPosition(),
                                    bookInfo.getFolderId(),
                                    bookInfo.getBookId(), username
                            };
                            // Every row with this id owned by the default user is rewritten, not
                            // just one, if the table holds the id more than once.
                            db.execSQL(sql, bindArgs);
                        }
                    } else {
                        // Column names here pair by position with the bind array below; adding a
                        // column means adding a name, a placeholder and a value at the same index
                        // in all three.
                        String sql = "INSERT INTO "
                                + tableName
                                + "("
                                + "classify,"
                                + "bookId,"
                                + "bookName,"
                                + "bookStatus,"
                                + "chapterName,"
                                + "chapterId, "
                                + "bookCoverUrl,"
                                + "bookCoverPageUrl,"
                                + "lineText, "
                                + "isSerial,"
                                + "time,offset,"
                                + "totalSize,"
                                + "chapterTotalSize,"
                                + "bookAuthor,"
                                + "chapterAbsoluteOffset,"
                                + "username,"
                                + "bookDownloadUrl,"
                                + "bookDownloadSize,"
                                + "bookDownloadPercent,"
                                + "isDownloadFinish,"
                                + "isSerialDownload,"
                                + "isSingleBook,"
                                + "chapterNum,"
                                + "bookADType1,"
                                + "bookADType2,"
                                + "position,"
                                + "folderId"
                                + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        // Same values as the update above, except that the user name sits between
                        // chapterAbsoluteOffset and bookDownloadUrl to match the column list, and
                        // there is no WHERE pair at the end.
                        Object[] bindArgs = {
                                bookInfo.getClassify(),
                                bookInfo.getBookId(),
                                bookInfo.getBookName(),
                                String.valueOf(bookInfo.isBookStatus()),
                                chapterInfo.getChapterName(),
                                chapterInfo.getChapterNum(),
                                bookInfo.getBookCoverPicUrl(),
                                bookInfo.getBookCoverPageUrl(),
                                bookInfo.getLineText(),
                                String.valueOf(bookInfo.isSerial()),
                                bookInfo.getTimeStamp(),
                                chapterInfo.getChapterOffset(),
                                bookInfo.getBookTotalSize(),
                                bookInfo.getChapterTotalSize(),
                                bookInfo.getBookAuthor(),
                                chapterInfo.getChapterOffset() * 2,
                                username,
                                bookInfo.getBookDownloadUrl(),
                                String.valueOf(bookInfo.getBookDownloadSize()),
                                String.valueOf(bookInfo.getBookDownloadPercent()),
                                String.valueOf(bookInfo.getDownloadFinishFlag()),
                                String.valueOf(bookInfo.getSerialDownloadFlag()),
                                String.valueOf(bookInfo.isSingleBook()),
                                chapterInfo.getChapterId(),
                                bookInfo.getADType1(),
                                bookInfo.getADType2(),
                                bookInfo.getPosition(),
                                bookInfo.getFolderId()
                        };
                        db.execSQL(sql, bindArgs);
                    }
                }
                // Reached only if every book's statement succeeded; one failing book stops the
                // loop, and endTransaction then rolls back the whole batch, including books
                // written before it.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ErrorLogger.log(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            e.printStackTrace();
        } finally {
            try {
                // Same release-then-unlock order as the other writers, so the lock is freed even
                // if releasing the handle fails.
                releaseDatabase(db);
            } finally {
                DatabaseManager.unlock();
            }
        }
    }

    /**
     * 插入或更新书籍数据，用于未登录时
     *
     * @param books          书籍列表
     * @param is_override:如果存在是否覆盖
     */
    public void upsertBooks(List<BookInfo> books, boolean is_override) {
        DatabaseManager.lock();
        SQLiteDatabase db = null;
        try {
            // Always the default user name, whoever is signed in. Ids are checked for the whole
            // list in one query, while paths are checked one book at a time inside the loop.
            String username = DatabaseManager.defaultUsername;
            db = DatabaseManager.getInstance().getWritableDatabase();
            DatabaseManager.beginTransaction(db);
            try {
                List<String> bookIds = new ArrayList<String>();
                for (int i = 0; i < books.size(); i++) {
                    bookIds.add(books.get(i).getBookId());
                }
                // Computed once before the loop, so rows inserted by earlier books in this same
                // call are never added to the set.
                Set<String> existingBookIds = queryExistingBookIds(db, bookIds, username);
                for (int i = 0; i < books.size(); i++) {
                    BookInfo bookInfo = books.get(i);
                    ChapterInfo chapterInfo = bookInfo.getChapterInfo();
                    // A book can be matched by id, by path, by both or by neither, and each match
                    // drives its own statement below. Example with is_override true: id b1 is
                    // stored and path /x.txt is not, so the id UPDATE rewrites the b1 row, the
                    // path UPDATE is skipped, and the INSERT below still runs because the path was
                    // not found.
                    boolean idExists = existingBookIds.contains(bookInfo.getBookId());
                    // Queried per book inside the transaction, so unlike the id set it sees rows
                    // inserted earlier in this loop. A null path makes the lookup fail inside its
                    // own try and gives false.
                    boolean pathExists = existsByBookPath(db, bookInfo.getBookPath(), username);
                    // Runs only with is_override and a non-empty id. Unlike the id-only saveBooks,
                    // this update also writes bookPath, bookCopyrightOwner and canRead, so the
                    // stored path is replaced by the incoming one even when that is null or empty.
                    if (idExists && is_override && bookInfo.getBookId() != null && bookInfo.getBookId().length() > 0) {
                        String idSql = "UPDATE "
                                + tableName
                                + " SET classify=?,bookId=?, bookPath=?,bookName=?,bookStatus=?,chapterName=?, chapterId=?, "
                                + "bookCoverUrl=?,bookCoverPageUrl=?,lineText=?, isSerial=?, time=?, offset=?,"
                                + "totalSize=?,chapterTotalSize=?,bookAuthor=?,bookCopyrightOwner=?,chapterAbsoluteOffset=?,"
                                + "bookDownloadUrl=?,bookDownloadSize=?,bookDownloadPercent=?,isDownloadFinish=?,"
                                + "isSerialDownload=?,isSingleBook=?,"
                                + "chapterNum=?,bookADType1=?,bookADType2=?,position=?,folderId=?,canRead=?"
                                + " WHERE bookId=? and (username=? or username='" + DatabaseManager.defaultUsername + "')";
                        // Thirty values for the SET list followed by the id and user name for the
                        // WHERE; the order must match the SET columns exactly, including the
                        // crossed chapter fields and the doubled offset.
                        Object[] bindArgs = {
                                bookInfo.getClassify(),
                                bookInfo.getBookId(),
                                bookInfo.getBookPath(),
                                bookInfo.getBookName(),
                                String.valueOf(bookInfo.isBookStatus()),
                                chapterInfo.getChapterName(),
                                chapterInfo.getChapterNum(),
                                bookInfo.getBookCoverPicUrl(),
                                bookInfo.getBookCoverPageUrl(),
                                bookInfo.getLineText(),
                                String.valueOf(bookInfo.isSerial()),
                                bookInfo.getTimeStamp(),
                                chapterInfo.getChapterOffset(),
                                bookInfo.getBookTotalSize(),
                                bookInfo.getChapterTotalSize(),
                                bookInfo.getBookAuthor(),
                                bookInfo.getBookCopyrightOwner(),
                                chapterInfo.getChapterOffset() * 2,
                                bookInfo.getBookDownloadUrl(),
                                String.valueOf(bookInfo.getBookDownloadSize()),
                                String.valueOf(bookInfo.getBookDownloadPercent()),
                                String.valueOf(bookInfo.getDownloadFinishFlag()),
                                String.valueOf(bookInfo.getSerialDownloadFlag()),
                                String.valueOf(bookInfo.isSingleBook()),
                                chapterInfo.getChapterId(),
                                bookInfo.getADType1(),
                                bookInfo.getADType2(),
                                bookInfo.getPosition(),
                                bookInfo.getFolderId(),
                                bookInfo.getCanRead(),
                                bookInfo.getBookId(), username
                        };
                        db.execSQL(idSql, bindArgs);
                    }
                    // This WHERE matches the path exactly, while existsByBookPath also accepts
                    // FileUtils.getAlternatePath(path). A hit on the alternate form alone sets
                    // pathExists, but this UPDATE then changes no row.
                    if (pathExists && is_override && bookInfo.getBookPath() != null && bookInfo.getBookPath().length() > 0) {
                        // With both id and path found, this can rewrite the row the id update just
                        // wrote, or a different row that holds the path, which then receives the
                        // same bookId and values.
                        String pathSql = "UPDATE "
                                + tableName
                                + " SET classify=?,bookId=?, bookPath=?,bookName=?,bookStatus=?,chapterName=?, chapterId=?, "
                                + "bookCoverUrl=?,bookCoverPageUrl=?,lineText=?, isSerial=?, time=?, offset=?,"
                                + "totalSize=?,chapterTotalSize=?,bookAuthor=?,bookCopyrightOwner=?,chapterAbsoluteOffset=?,"
                                + "bookDownloadUrl=?,bookDownloadSize=?,bookDownloadPercent=?,isDownloadFinish=?,"
                                + "isSerialDownload=?,isSingleBook=?,"
                                + "chapterNum=?,bookADType1=?,bookADType2=?,position=?,folderId=?,canRead=?"
                                + " WHERE bookPath=? and (username=? or username='" + DatabaseManager.defaultUsername + "')";
                        // The last two values fill the WHERE with the exact incoming path and the
                        // user name; the alternate path form is not matched here.
                        Object[] bindArgs = {
                                bookInfo.getClassify(),
                                bookInfo.getBookId(),
                                bookInfo.getBookPath(),
                                bookInfo.getBookName(),
                                String.valueOf(bookInfo.isBookStatus()),
                                chapterInfo.getChapterName(),
                                chapterInfo.getChapterNum(),
                                bookInfo.getBookCoverPicUrl(),
                                bookInfo.getBookCoverPageUrl(),
                                bookInfo.getLineText(),
                                String.valueOf(bookInfo.isSerial()),
                                bookInfo.getTimeStamp(),
                                chapterInfo.getChapterOffset(),
                                bookInfo.getBookTotalSize(),
                                bookInfo.getChapterTotalSize(),
                                bookInfo.getBookAuthor(),
                                bookInfo.getBookCopyrightOwner(),
                                chapterInfo.getChapterOffset() * 2,
                                bookInfo.getBookDownloadUrl(),
                                String.valueOf(bookInfo.getBookDownloadSize()),
                                String.valueOf(bookInfo.getBookDownloadPercent()),
                                String.valueOf(bookInfo.getDownloadFinishFlag()),
                                String.valueOf(bookInfo.getSerialDownloadFlag()),
                                String.valueOf(bookInfo.isSingleBook()),
                                chapterInfo.getChapterId(),
                                bookInfo.getADType1(),
                                bookInfo.getADType2(),
                                bookInfo.getPosition(),
                                bookInfo.getFolderId(),
                                bookInfo.getCanRead(),
                                bookInfo.getBookPath(), username
                        };
                        db.execSQL(pathSql, bindArgs);
                    }
                    // A row is inserted when the id is not found, or when the book has a path and
                    // that path is not found. An empty path never causes an insert on its own, so
                    // an id that was found with an empty path only gets the id UPDATE above.
                    if (!idExists || !(TextUtils.isEmpty(bookInfo.getBookPath()) || pathExists)) {
                        // Thirty-one columns including username and canRead; this statement is the
                        // only way this method adds a row.
                        String sql = "INSERT INTO "
                                + tableName
                                + "("
                                + "classify,"
                                + "bookId,"
                                + "bookPath,"
                                + "bookName,"
                                + "bookStatus,"
                                + "chapterName,"
                                + "chapterId, "
                                + "bookCoverUrl,"
                                + "bookCoverPageUrl,"
                                + "lineText, "
                                + "isSerial,"
                                + "time,"
                                + "offset,"
                                + "totalSize,"
                                + "chapterTotalSize,"
                                + "bookAuthor,"
                                + "bookCopyrightOwner,"
                                + "chapterAbsoluteOffset,"
                                + "username,bookDownloadUrl,"
                                + "bookDownloadSize,"
                                + "bookDownloadPercent,"
                                + "isDownloadFinish,"
                                + "isSerialDownload,"
                                + "isSingleBook,"
                                + "chapterNum,"
                                + "bookADType1,"
                                + "bookADType2,"
                                + "position,"
                                + "folderId,"
                                + "canRead"
                                + ") VALUES ("
                                + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"
                                + ")";
                        // The user name sits between chapterAbsoluteOffset and bookDownloadUrl,
                        // matching its place in the column list above; every other value mirrors
                        // the update arrays.
                        Object[] bindArgs = {
                                bookInfo.getClassify(),
                                bookInfo.getBookId(),
                                bookInfo.getBookPath(),
                                bookInfo.getBookName(),
                                String.valueOf(bookInfo.isBookStatus()),
                                chapterInfo.getChapterName(),
                                chapterInfo.getChapterNum(),
                                bookInfo.getBookCoverPicUrl(),
                                bookInfo.getBookCoverPageUrl(),
                                bookInfo.getLineText(),
                                String.valueOf(bookInfo.isSerial()),
                                bookInfo.getTimeStamp(),
                                chapterInfo.getChapterOffset(),
                                bookInfo.getBookTotalSize(),
                                bookInfo.getChapterTotalSize(),
                                bookInfo.getBookAuthor(),
                                bookInfo.getBookCopyrightOwner(),
                                chapterInfo.getChapterOffset() * 2,
                                username,
                                bookInfo.getBookDownloadUrl(),
                                String.valueOf(bookInfo.getBookDownloadSize()),
                                String.valueOf(bookInfo.getBookDownloadPercent()),
                                String.valueOf(bookInfo.getDownloadFinishFlag()),
                                String.valueOf(bookInfo.getSerialDownloadFlag()),
                                String.valueOf(bookInfo.isSingleBook()),
                                chapterInfo.getChapterId(),
                                bookInfo.getADType1(),
                                bookInfo.getADType2(),
                                bookInfo.getPosition(),
                                bookInfo.getFolderId(),
                                bookInfo.getCanRead()
                        };
                        db.execSQL(sql, bindArgs);
                    }
                }
                // Commit point for the whole list; any exception before it leaves the table as it
                // was before the call.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ErrorLogger.log(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            e.printStackTrace();
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseManager.unlock();
            }
        }
    }

    /**
     * 保存书架书籍列表
     *
     * @param shelfItems
     * @param is_override
     */
    public void saveShelfItems(List<BookShelfItemInfo> shelfItems, boolean is_override) {
        DatabaseManager.lock();
        SQLiteDatabase db = null;
        try {
            // Unlike the two batch savers above, this one stores under the signed-in name and
            // falls back to the default name only when that name is null or empty.
            String server_username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
            String username = server_username == null || "".equals(server_username) ? DatabaseManager.defaultUsername : server_username;
            db = DatabaseManager.getInstance().getWritableDatabase();
            DatabaseManager.beginTransaction(db);
            try {
                // Items are either loose books or folders; folder contents are saved one by one
                // exactly like loose books, and items of any other type are skipped. Each book
                // keeps its own folderId and position values, since nothing here derives them from
                // the folder.
                for (int i = 0; i < shelfItems.size(); i++) {
                    BookShelfItemInfo shelfItem = shelfItems.get(i);
                    if (shelfItem instanceof BookInfo) {
                        BookInfo bookInfo = (BookInfo) shelfItem;
                        ChapterInfo chapterInfo = bookInfo.getChapterInfo();
                        // The chapter info is fetched here and passed along; a null one makes any
                        // write for that book throw inside saveBook, which ends the loop and rolls
                        // back the whole shelf.
                        saveBook(db, bookInfo, chapterInfo, username, is_override);
                    } else if (shelfItem instanceof BookShelfFolderInfo) {
                        BookShelfFolderInfo shelfFolderInfo = (BookShelfFolderInfo) shelfItem;
                        // The folder's book list is walked in order; each book gets its own
                        // existence check, so duplicates across folders are handled by saveBook.
                        List<BookInfo> bookInfoList = shelfFolderInfo.getBookInfos();
                        for (int j = 0; j < bookInfoList.size(); j++) {
                            BookInfo bookInfo = bookInfoList.get(j);
                            ChapterInfo chapterInfo = bookInfo.getChapterInfo();
                            saveBook(db, bookInfo, chapterInfo, username, is_override);
                        }
                    }
                }
                // Commits loose books and folder contents together, so a shelf is stored entirely
                // or not at all.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ErrorLogger.log(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            e.printStackTrace();
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseManager.unlock();
            }
        }
    }

    /**
     * Saves one book inside a transaction the caller already opened, choosing its key by whether
     * the book has a local path. It takes no lock and opens no handle; its only caller,
     * saveShelfItems, holds both the DatabaseManager lock and the transaction on db.
     */
    private void saveBook(SQLiteDatabase db, BookInfo bookInfo, ChapterInfo chapterInfo, String username, boolean is_override) {
        // Without a local path the row is found by bookId, with one by bookPath, so exactly one of
        // the two existence checks and at most one statement runs per book.
        if (TextUtils.isEmpty(bookInfo.getBookPath())) {
            // A per-book count query on the caller's open transaction, so rows inserted earlier in
            // the same shelf save are visible and a repeated id is updated instead of inserted
            // twice.
            boolean idExists = existsByBookId(db, bookInfo.getBookId(), username);
            if (idExists) {
                // Nothing is written for a found book unless is_override is true and the id is
                // non-empty; without override the stored row stays untouched.
                if (is_override && bookInfo.getBookId() != null && bookInfo.getBookId().length() > 0) {
                    // Also writes bookPath, which is null or empty on this branch, so a row found
                    // by id has its stored path replaced by that value.
                    String sql = "UPDATE "
                            + tableName
                            + " SET classify=?,bookId=?, bookPath=?,bookName=?,bookStatus=?,chapterName=?, chapterId=?, bookCoverUrl=?,bookCoverPageUrl=?,lineText=?, "
                            + "isSerial=?, time=?, offset=?,totalSize=?,chapterTotalSize=?,bookAuthor=?,bookCopyrightOwner=?,chapterAbsoluteOffset=?,"
                            + "bookDownloadUrl=?,bookDownloadSize=?,bookDownloadPercent=?,isDownloadFinish=?,isSerialDownload=?,isSingleBook=?,chapterNum=?,"
                            + "bookADType1=?,bookADType2=?,position=?,folderId=?,canRead=?  WHERE bookId=? and (username=? or username='" + DatabaseManager.defaultUsername + "')";
                    // The last two values are the id and user for the WHERE; the rest follow the
                    // SET list with the crossed chapter fields and the doubled offset used
                    // throughout this class.
                    Object[] bindArgs = {
                            bookInfo.getClassify(),
                            bookInfo.getBookId(),
                            bookInfo.getBookPath(),
                            bookInfo.getBookName(),
                            String.valueOf(bookInfo.isBookStatus()),
                            chapterInfo.getChapterName(),
                            chapterInfo.getChapterNum(),
                            bookInfo.getBookCoverPicUrl(),
                            bookInfo.getBookCoverPageUrl(),
                            bookInfo.getLineText(),
                            String.valueOf(bookInfo.isSerial()),
                            bookInfo.getTimeStamp(),
                            chapterInfo.getChapterOffset(),
                            bookInfo.getBookTotalSize(),
                            bookInfo.getChapterTotalSize(),
                            bookInfo.getBookAuthor(),
                            bookInfo.getBookCopyrightOwner(),
                            chapterInfo.getChapterOffset() * 2,
                            bookInfo.getBookDownloadUrl(),
                            String.valueOf(bookInfo.getBookDownloadSize()),
                            String.valueOf(bookInfo.getBookDownloadPercent()),
                            String.valueOf(bookInfo.getDownloadFinishFlag()),
                            String.valueOf(bookInfo.getSerialDownloadFlag()),
                            String.valueOf(bookInfo.isSingleBook()),
                            chapterInfo.getChapterId(),
                            bookInfo.getADType1(),
                            bookInfo.getADType2(),
                            bookInfo.getPosition(),
                            bookInfo.getFolderId(),
                            bookInfo.getCanRead(),
                            bookInfo.getBookId(),
                            username
                    };
                    db.execSQL(sql, bindArgs);
                }
            } else {
                // Inserted under the resolved user name, so a new book saved while signed in
                // belongs to that user only, even though the existence check above also counted
                // default-user rows.
                String sql = "INSERT INTO "
                        + tableName
                        + "("
                        + "classify,"
                        + "bookId,"
                        + "bookPath,"
                        + "bookName,"
                        + "bookStatus,"
                        + "chapterName,"
                        + "chapterId, "
                        + "bookCoverUrl,"
                        + "bookCoverPageUrl,"
                        + "lineText, "
                        + "isSerial,time,offset,"
                        + "totalSize,"
                        + "chapterTotalSize,"
                        + "bookAuthor,"
                        + "bookCopyrightOwner,"
                        + "chapterAbsoluteOffset,"
                        + "username,"
                        + "bookDownloadUrl,"
                        + "bookDownloadSize,"
                        + "bookDownloadPercent,"
                        + "isDownloadFinish,"
                        + "isSerialDownload,"
                        + "isSingleBook,"
                        + "chapterNum,"
                        + "bookADType1,"
                        + "bookADType2,"
                        + "position,"
                        + "folderId,"
                        + "canRead"
                        + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                Object[] bindArgs = {
                        bookInfo.getClassify(),
                        bookInfo.getBookId(),
                        bookInfo.getBookPath(),
                        bookInfo.getBookName(),
                        String.valueOf(bookInfo.isBookStatus()),
                        chapterInfo.getChapterName(),
                        chapterInfo.getChapterNum(),
                        bookInfo.getBookCoverPicUrl(),
                        bookInfo.getBookCoverPageUrl(),
                        bookInfo.getLineText(),
                        String.valueOf(bookInfo.isSerial()),
                        bookInfo.getTimeStamp(),
                        chapterInfo.getChapterOffset(),
                        bookInfo.getBookTotalSize(),
                        bookInfo.getChapterTotalSize(),
                        bookInfo.getBookAuthor(),
                        bookInfo.getBookCopyrightOwner(),
                        chapterInfo.getChapterOffset() * 2,
                        username,
                        bookInfo.getBookDownloadUrl(),
                        String.valueOf(bookInfo.getBookDownloadSize()),
                        String.valueOf(bookInfo.getBookDownloadPercent()),
                        String.valueOf(bookInfo.getDownloadFinishFlag()),
                        String.valueOf(bookInfo.getSerialDownloadFlag()),
                        String.valueOf(bookInfo.isSingleBook()),
                        chapterInfo.getChapterId(),
                        bookInfo.getADType1(),
                        bookInfo.getADType2(),
                        bookInfo.getPosition(),
                        bookInfo.getFolderId(),
                        bookInfo.getCanRead()
                };
                db.execSQL(sql, bindArgs);
            }
        } else {
            // The lookup also accepts FileUtils.getAlternatePath of the path, while the update
            // below matches only the exact path. When only the alternate form is stored,
            // pathExists is true, so nothing is inserted, and the update then changes no row.
            boolean pathExists = existsByBookPath(db, bookInfo.getBookPath(), username);
            if (pathExists) {
                // Every row with this exact path for this user or the default user receives the
                // new values, including the incoming bookId.
                if (is_override && bookInfo.getBookPath() != null && bookInfo.getBookPath().length() > 0) {
                    String sql = "UPDATE "
                            + tableName
                            + " SET classify=?,bookId=?, bookPath=?,bookName=?,bookStatus=?,chapterName=?, chapterId=?, bookCoverUrl=?,bookCoverPageUrl=?,lineText=?, "
                            + "isSerial=?, time=?, offset=?,totalSize=?,chapterTotalSize=?,bookAuthor=?,bookCopyrightOwner=?,chapterAbsoluteOffset=?,"
                            + "bookDownloadUrl=?,bookDownloadSize=?,bookDownloadPercent=?,isDownloadFinish=?,isSerialDownload=?,isSingleBook=?,chapterNum=?,"
                            + "bookADType1=?,bookADType2=?,position=?,folderId=?,canRead=?  WHERE bookPath=? and (username=? or username='" + DatabaseManager.defaultUsername + "')";
                    // Same value order as the id-keyed update above, except that the final pair is
                    // the path and user name for the WHERE.
                    Object[] bindArgs = {
                            bookInfo.getClassify(),
                            bookInfo.getBookId(),
                            bookInfo.getBookPath(),
                            bookInfo.getBookName(),
                            String.valueOf(bookInfo.isBookStatus()),
                            chapterInfo.getChapterName(),
                            chapterInfo.getChapterNum(),
                            bookInfo.getBookCoverPicUrl(),
                            bookInfo.getBookCoverPageUrl(),
                            bookInfo.getLineText(),
                            String.valueOf(bookInfo.isSerial()),
                            bookInfo.getTimeStamp(),
                            chapterInfo.getChapterOffset(),
                            bookInfo.getBookTotalSize(),
                            bookInfo.getChapterTotalSize(),
                            bookInfo.getBookAuthor(),
                            bookInfo.getBookCopyrightOwner(),
                            chapterInfo.getChapterOffset() * 2,
                            bookInfo.getBookDownloadUrl(),
                            String.valueOf(bookInfo.getBookDownloadSize()),
                            String.valueOf(bookInfo.getBookDownloadPercent()),
                            String.valueOf(bookInfo.getDownloadFinishFlag()),
                            String.valueOf(bookInfo.getSerialDownloadFlag()),
                            String.valueOf(bookInfo.isSingleBook()),
                            chapterInfo.getChapterId(),
                            bookInfo.getADType1(),
                            bookInfo.getADType2(),
                            bookInfo.getPosition(),
                            bookInfo.getFolderId(),
                            bookInfo.getCanRead(),
                            bookInfo.getBookPath(),
                            username
                    };
                    db.execSQL(sql, bindArgs);
                }
            } else {
                // The new row records the path, so later saves of the same file take the path
                // branch again and find it.
                String sql = "INSERT INTO "
                        + tableName
                        + "("
                        + "classify,"
                        + "bookId,"
                        + "bookPath,"
                        + "bookName,"
                        + "bookStatus,"
                        + "chapterName,"
                        + "chapterId, "
                        + "bookCoverUrl,"
                        + "bookCoverPageUrl,"
                        + "lineText, "
                        + "isSerial,time,offset,"
                        + "totalSize,"
                        + "chapterTotalSize,"
                        + "bookAuthor,"
                        + "bookCopyrightOwner,"
                        + "chapterAbsoluteOffset,"
                        + "username,"
                        + "bookDownloadUrl,"
                        + "bookDownloadSize,"
                        + "bookDownloadPercent,"
                        + "isDownloadFinish,"
                        + "isSerialDownload,"
                        + "isSingleBook,"
                        + "chapterNum,"
                        + "bookADType1,"
                        + "bookADType2,"
                        + "position,"
                        + "folderId,"
                        + "canRead"
                        + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // Values mirror the id branch's insert array; the shared column list keeps both
                // insert paths writing the same thirty-one columns.
                Object[] bindArgs = {
                        bookInfo.getClassify(),
                        bookInfo.getBookId(),
                        bookInfo.getBookPath(),
                        bookInfo.getBookName(),
                        String.valueOf(bookInfo.isBookStatus()),
                        chapterInfo.getChapterName(),
                        chapterInfo.getChapterNum(),
                        bookInfo.getBookCoverPicUrl(),
                        bookInfo.getBookCoverPageUrl(),
                        bookInfo.getLineText(),
                        String.valueOf(bookInfo.isSerial()),
                        bookInfo.getTimeStamp(),
                        chapterInfo.getChapterOffset(),
                        bookInfo.getBookTotalSize(),
                        bookInfo.getChapterTotalSize(),
                        bookInfo.getBookAuthor(),
                        bookInfo.getBookCopyrightOwner(),
                        chapterInfo.getChapterOffset() * 2,
                        username,
                        bookInfo.getBookDownloadUrl(),
                        String.valueOf(bookInfo.getBookDownloadSize()),
                        String.valueOf(bookInfo.getBookDownloadPercent()),
                        String.valueOf(bookInfo.getDownloadFinishFlag()),
                        String.valueOf(bookInfo.getSerialDownloadFlag()),
                        String.valueOf(bookInfo.isSingleBook()),
                        chapterInfo.getChapterId(),
                        bookInfo.getADType1(),
                        bookInfo.getADType2(),
                        bookInfo.getPosition(),
                        bookInfo.getFolderId(),
                        bookInfo.getCanRead()
                };
                db.execSQL(sql, bindArgs);
            }
        }
    }

    /**
     * 同步数据
     *
     * @param books
     * @param is_override:如果存在是否覆盖
     */
    public void syncBooks(List<BookInfo> books, boolean is_override) {
        DatabaseManager.lock();
        SQLiteDatabase db = null;
        try {
            // The signed-in name, or the default name when it is null or empty, is used both for
            // the existence checks and for inserted rows.
            String server_username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
            String username = server_username == null || "".equals(server_username) ? DatabaseManager.defaultUsername : server_username;
            // Ids are collected and checked before beginTransaction, unlike the other batch
            // savers, so the id set is read outside the transaction the writes run in.
            List<String> bookIds = new ArrayList<String>();
            for (int i = 0; i < books.size(); i++) {
                bookIds.add(books.get(i).getBookId());
            }
            db = DatabaseManager.getInstance().getWritableDatabase();
            Set<String> existingBookIds = queryExistingBookIds(db, bookIds, username);
            // From here on every statement runs in one transaction; the id set above is not
            // refreshed as rows are inserted.
            DatabaseManager.beginTransaction(db);
            try {
                for (int i = 0; i < books.size(); i++) {
                    BookInfo bookInfo = books.get(i);
                    ChapterInfo chapterInfo = bookInfo.getChapterInfo();
                    // Checked per book inside the transaction, so it sees rows inserted earlier in
                    // this loop, while the id set does not.
                    boolean pathExists = existsByBookPath(db, bookInfo.getBookPath(), username);
                    boolean idExists = existingBookIds.contains(bookInfo.getBookId());
                    // Update by id, update by path and insert are three independent ifs, so one
                    // book can run two of them; at most one of the updates can combine with the
                    // insert only when its own key was not found.
                    if (idExists && is_override && bookInfo.getBookId() != null && bookInfo.getBookId().length() > 0) {
                        String sql = "UPDATE "
                                + tableName
                                + " SET classify=?,bookId=?, bookPath=?,bookName=?,bookStatus=?,chapterName=?, chapterId=?, bookCoverUrl=?,bookCoverPageUrl=?,lineText=?, "
                                + "isSerial=?, time=?, offset=?,totalSize=?,chapterTotalSize=?,bookAuthor=?,bookCopyrightOwner=?,chapterAbsoluteOffset=?,"
                                + "bookDownloadUrl=?,bookDownloadSize=?,bookDownloadPercent=?,isDownloadFinish=?,isSerialDownload=?,isSingleBook=?,chapterNum=?,"
                                + "bookADType1=?,bookADType2=?,position=?,folderId=?,canRead=?  WHERE bookId=? and (username=? or username='" + DatabaseManager.defaultUsername + "')";
                        // Thirty SET values, including bookPath, bookCopyrightOwner and canRead,
                        // followed by the id and user name for the WHERE.
                        Object[] bindArgs = {
                                bookInfo.getClassify(),
                                bookInfo.getBookId(),
                                bookInfo.getBookPath(),
                                bookInfo.getBookName(),
                                String.valueOf(bookInfo.isBookStatus()),
                                chapterInfo.getChapterName(),
                                chapterInfo.getChapterNum(),
                                bookInfo.getBookCoverPicUrl(),
                                bookInfo.getBookCoverPageUrl(),
                                bookInfo.getLineText(),
                                String.valueOf(bookInfo.isSerial()),
                                bookInfo.getTimeStamp(),
                                chapterInfo.getChapterOffset(),
                                bookInfo.getBookTotalSize(),
                                bookInfo.getChapterTotalSize(),
                                bookInfo.getBookAuthor(),
                                bookInfo.getBookCopyrightOwner(),
                                chapterInfo.getChapterOffset() * 2,
                                bookInfo.getBookDownloadUrl(),
                                String.valueOf(bookInfo.getBookDownloadSize()),
                                String.valueOf(bookInfo.getBookDownloadPercent()),
                                String.valueOf(bookInfo.getDownloadFinishFlag()),
                                String.valueOf(bookInfo.getSerialDownloadFlag()),
                                String.valueOf(bookInfo.isSingleBook()),
                                chapterInfo.getChapterId(),
                                bookInfo.getADType1(),
                                bookInfo.getADType2(),
                                bookInfo.getPosition(),
                                bookInfo.getFolderId(),
                                bookInfo.getCanRead(),
                                bookInfo.getBookId(),
                                username
                        };
                        db.execSQL(sql, bindArgs);
                    }
                    // Needs a non-empty path that was found, plus is_override; it matches the
                    // exact path and also rewrites that row's bookId.
                    if (!TextUtils.isEmpty(bookInfo.getBookPath()) && pathExists && is_override && bookInfo.getBookPath() != null && bookInfo.getBookPath().length() > 0) {
                        String sql = "UPDATE "
                                + tableName
                                + " SET classify=?,bookId=?, bookPath=?,bookName=?,bookStatus=?,chapterName=?, chapterId=?, bookCoverUrl=?,bookCoverPageUrl=?,lineText=?, "
                                + "isSerial=?, time=?, offset=?,totalSize=?,chapterTotalSize=?,bookAuthor=?,bookCopyrightOwner=?,chapterAbsoluteOffset=?,"
                                + "bookDownloadUrl=?,bookDownloadSize=?,bookDownloadPercent=?,isDownloadFinish=?,isSerialDownload=?,isSingleBook=?,chapterNum=?,"
                                + "bookADType1=?,bookADType2=?,position=?,folderId=?,canRead=?  WHERE bookPath=? and (username=? or username='" + DatabaseManager.defaultUsername + "')";
                        // Same values as the id update, ending with the path and user name for the
                        // WHERE.
                        Object[] bindArgs = {
                                bookInfo.getClassify(),
                                bookInfo.getBookId(),
                                bookInfo.getBookPath(),
                                bookInfo.getBookName(),
                                String.valueOf(bookInfo.isBookStatus()),
                                chapterInfo.getChapterName(),
                                chapterInfo.getChapterNum(),
                                bookInfo.getBookCoverPicUrl(),
                                bookInfo.getBookCoverPageUrl(),
                                bookInfo.getLineText(),
                                String.valueOf(bookInfo.isSerial()),
                                bookInfo.getTimeStamp(),
                                chapterInfo.getChapterOffset(),
                                bookInfo.getBookTotalSize(),
                                bookInfo.getChapterTotalSize(),
                                bookInfo.getBookAuthor(),
                                bookInfo.getBookCopyrightOwner(),
                                chapterInfo.getChapterOffset() * 2,
                                bookInfo.getBookDownloadUrl(),
                                String.valueOf(bookInfo.getBookDownloadSize()),
                                String.valueOf(bookInfo.getBookDownloadPercent()),
                                String.valueOf(bookInfo.getDownloadFinishFlag()),
                                String.valueOf(bookInfo.getSerialDownloadFlag()),
                                String.valueOf(bookInfo.isSingleBook()),
                                chapterInfo.getChapterId(),
                                bookInfo.getADType1(),
                                bookInfo.getADType2(),
                                bookInfo.getPosition(),
                                bookInfo.getFolderId(),
                                bookInfo.getCanRead(),
                                bookInfo.getBookPath(),
                                username
                        };
                        db.execSQL(sql, bindArgs);
                    }
                    // Same insert rule as upsertBooks: a missing id always inserts, and a found id
                    // still inserts when the book carries a path that was not found.
                    if (!idExists || !(TextUtils.isEmpty(bookInfo.getBookPath()) || pathExists)) {
                        String sql = "INSERT INTO "
                                + tableName
                                + "("
                                + "classify,"
                                + "bookId,"
                                + "bookPath,"
                                + "bookName,"
                                + "bookStatus,"
                                + "chapterName,"
                                + "chapterId, "
                                + "bookCoverUrl,"
                                + "bookCoverPageUrl,"
                                + "lineText, "
                                + "isSerial,time,offset,"
                                + "totalSize,"
                                + "chapterTotalSize,"
                                + "bookAuthor,"
                                + "bookCopyrightOwner,"
                                + "chapterAbsoluteOffset,"
                                + "username,bookDownloadUrl,"
                                + "bookDownloadSize,"
                                + "bookDownloadPercent,"
                                + "isDownloadFinish,"
                                + "isSerialDownload,"
                                + "isSingleBook,"
                                + "chapterNum,"
                                + "bookADType1,"
                                + "bookADType2,"
                                + "position,"
                                + "folderId,"
                                + "canRead"
                                + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        // Thirty-one values with the user name between chapterAbsoluteOffset and
                        // bookDownloadUrl, matching the column list.
                        Object[] bindArgs = {
                                bookInfo.getClassify(),
                                bookInfo.getBookId(),
                                bookInfo.getBookPath(),
                                bookInfo.getBookName(),
                                String.valueOf(bookInfo.isBookStatus()),
                                chapterInfo.getChapterName(),
                                chapterInfo.getChapterNum(),
                                bookInfo.getBookCoverPicUrl(),
                                bookInfo.getBookCoverPageUrl(),
                                bookInfo.getLineText(),
                                String.valueOf(bookInfo.isSerial()),
                                bookInfo.getTimeStamp(),
                                chapterInfo.getChapterOffset(),
                                bookInfo.getBookTotalSize(),
                                bookInfo.getChapterTotalSize(),
                                bookInfo.getBookAuthor(),
                                bookInfo.getBookCopyrightOwner(),
                                chapterInfo.getChapterOffset() * 2,
                                username,
                                bookInfo.getBookDownloadUrl(),
                                String.valueOf(bookInfo.getBookDownloadSize()),
                                String.valueOf(bookInfo.getBookDownloadPercent()),
                                String.valueOf(bookInfo.getDownloadFinishFlag()),
                                String.valueOf(bookInfo.getSerialDownloadFlag()),
                                String.valueOf(bookInfo.isSingleBook()),
                                chapterInfo.getChapterId(),
                                bookInfo.getADType1(),
                                bookInfo.getADType2(),
                                bookInfo.getPosition(),
                                bookInfo.getFolderId(),
                                bookInfo.getCanRead()
                        };
                        db.execSQL(sql, bindArgs);
                    }
                }
                // Reached only when all books were written; otherwise endTransaction rolls back
                // the whole list.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ErrorLogger.log(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

        } catch (Exception e) {
            // Failures before the transaction, such as reading the session or opening the handle,
            // end here with nothing written.
            e.printStackTrace();
            ErrorLogger.log(e);
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseManager.unlock();
            }
        }
    }

    /**
     * 插入或更新书籍数据
     *
     * @param db
     * @param books
     * @param is_override : 如果存在是否覆盖
     */
    public void saveBooks(SQLiteDatabase db, List<BookInfo> books, boolean is_override) {
        // Works on a handle the caller supplies and never passes it to releaseDatabase, unlike the
        // writers that fetch their own; it still takes the DatabaseManager lock around its
        // transaction.
        DatabaseManager.lock();
        try {
            // Resolves the signed-in name with the default fallback, unlike the list-only
            // saveBooks overload, which always uses the default name.
            String server_username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
            String username = server_username == null || "".equals(server_username) ? DatabaseManager.defaultUsername : server_username;
            DatabaseManager.beginTransaction(db);
            try {
                List<String> bookIds = new ArrayList<String>();
                for (int i = 0; i < books.size(); i++) {
                    bookIds.add(books.get(i).getBookId());
                }
                // Ids already stored for this user or the default user, read once inside the
                // transaction before any write.
                Set<String> existingBookIds = queryExistingBookIds(db, bookIds, username);
                for (int i = 0; i < books.size(); i++) {
                    BookInfo bookInfo = books.get(i);
                    ChapterInfo chapterInfo = bookInfo.getChapterInfo();
                    boolean idExists = existingBookIds.contains(bookInfo.getBookId());
                    boolean pathExists = existsByBookPath(db, bookInfo.getBookPath(), username);
                    // These statements write bookPath and bookCopyrightOwner but not canRead, so
                    // canRead keeps its stored value on update and is left NULL on insert.
                    if (idExists && is_override && bookInfo.getBookId() != null && bookInfo.getBookId().length() > 0) {
                        String sql = "UPDATE "
                                + tableName
                                + " SET classify=?, bookId=?, bookPath=?,bookName=?,bookStatus=?,chapterName=?, chapterId=?, bookCoverUrl=?,bookCoverPageUrl=?,lineText=?, isSerial=?, time=?, offset=?,"
                                + "totalSize=?,chapterTotalSize=?,bookAuthor=?,bookCopyrightOwner=?,chapterAbsoluteOffset=?,bookDownloadUrl=?,bookDownloadSize=?,bookDownloadPercent=?,"
                                + "isDownloadFinish=?,isSerialDownload=?, isSingleBook=?,"
                                + "chapterNum=?,bookADType1=?,bookADType2=?,position=?,folderId=? WHERE bookId=? and (username=? or username='" + DatabaseManager.defaultUsername + "')";
                        // Twenty-nine SET values followed by the id and user name for the WHERE.
                        Object[] bindArgs = {
                                bookInfo.getClassify(),
                                bookInfo.getBookId(),
                                bookInfo.getBookPath(),
                                bookInfo.getBookName(),
                                String.valueOf(bookInfo.isBookStatus()),
                                chapterInfo.getChapterName(),
                                chapterInfo.getChapterNum(),
                                bookInfo.getBookCoverPicUrl(),
                                bookInfo.getBookCoverPageUrl(),
                                bookInfo.getLineText(),
                                String.valueOf(bookInfo.isSerial()),
                                bookInfo.getTimeStamp(),
                                chapterInfo.getChapterOffset(),
                                bookInfo.getBookTotalSize(),
                                bookInfo.getChapterTotalSize(),
                                bookInfo.getBookAuthor(),
                                bookInfo.getBookCopyrightOwner(),
                                chapterInfo.getChapterOffset() * 2,
                                bookInfo.getBookDownloadUrl(),
                                String.valueOf(bookInfo.getBookDownloadSize()),
                                String.valueOf(bookInfo.getBookDownloadPercent()),
                                String.valueOf(bookInfo.getDownloadFinishFlag()),
                                String.valueOf(bookInfo.getSerialDownloadFlag()),
                                String.valueOf(bookInfo.isSingleBook()),
                                chapterInfo.getChapterId(),
                                bookInfo.getADType1(),
                                bookInfo.getADType2(),
                                bookInfo.getPosition(),
                                bookInfo.getFolderId(),
                                bookInfo.getBookId(), username
                        };
                        db.execSQL(sql, bindArgs);
                    }
                    // Runs only for a non-empty path that was found exactly or in its alternate
                    // form, and only with is_override; the WHERE itself matches the exact path.
                    if (!TextUtils.isEmpty(bookInfo.getBookPath()) && pathExists && is_override && bookInfo.getBookPath() != null && bookInfo.getBookPath().length() > 0) {
                        String sql = "UPDATE "
                                + tableName
                                + " SET classify=?,bookId=?, bookPath=?,bookName=?,bookStatus=?,chapterName=?, chapterId=?, bookCoverUrl=?,bookCoverPageUrl=?,lineText=?, isSerial=?, time=?, offset=?,"
                                + "totalSize=?,chapterTotalSize=?,bookAuthor=?,bookCopyrightOwner=?,chapterAbsoluteOffset=?,bookDownloadUrl=?,bookDownloadSize=?,bookDownloadPercent=?,"
                                + "isDownloadFinish=?,isSerialDownload=?, isSingleBook=?,"
                                + "chapterNum=?,bookADType1=?,bookADType2=?,position=?,folderId=? WHERE bookPath=? and (username=? or username='" + DatabaseManager.defaultUsername + "')";
                        // Ends with the path and user name; the other twenty-nine values match the
                        // id update above.
                        Object[] bindArgs = {
                                bookInfo.getClassify(),
                                bookInfo.getBookId(),
                                bookInfo.getBookPath(),
                                bookInfo.getBookName(),
                                String.valueOf(bookInfo.isBookStatus()),
                                chapterInfo.getChapterName(),
                                chapterInfo.getChapterNum(),
                                bookInfo.getBookCoverPicUrl(),
                                bookInfo.getBookCoverPageUrl(),
                                bookInfo.getLineText(),
                                String.valueOf(bookInfo.isSerial()),
                                bookInfo.getTimeStamp(),
                                chapterInfo.getChapterOffset(),
                                bookInfo.getBookTotalSize(),
                                bookInfo.getChapterTotalSize(),
                                bookInfo.getBookAuthor(),
                                bookInfo.getBookCopyrightOwner(),
                                chapterInfo.getChapterOffset() * 2,
                                bookInfo.getBookDownloadUrl(),
                                String.valueOf(bookInfo.getBookDownloadSize()),
                                String.valueOf(bookInfo.getBookDownloadPercent()),
                                String.valueOf(bookInfo.getDownloadFinishFlag()),
                                String.valueOf(bookInfo.getSerialDownloadFlag()),
                                String.valueOf(bookInfo.isSingleBook()),
                                chapterInfo.getChapterId(),
                                bookInfo.getADType1(),
                                bookInfo.getADType2(),
                                bookInfo.getPosition(),
                                bookInfo.getFolderId(),
                                bookInfo.getBookPath(), username
                        };
                        db.execSQL(sql, bindArgs);
                    }
                    // A missing id always inserts; a found id still inserts when a non-empty path
                    // was not found, giving the table a second row for that id.
                    if (!idExists || !(TextUtils.isEmpty(bookInfo.getBookPath()) || pathExists)) {
                        // Thirty columns without canRead, with one placeholder per column.
                        String sql = "INSERT INTO "
                                + tableName
                                + "("
                                + "classify,"
                                + "bookId,"
                                + "bookPath,"
                                + "bookName,"
                                + "bookStatus,"
                                + "chapterName,"
                                + "chapterId, "
                                + "bookCoverUrl,"
                                + "bookCoverPageUrl,"
                                + "lineText, "
                                + "isSerial,"
                                + "time,"
                                + "offset,"
                                + "totalSize,"
                                + "chapterTotalSize,"
                                + "bookAuthor,"
                                + "bookCopyrightOwner,"
                                + "chapterAbsoluteOffset,"
                                + "username,"
                                + "bookDownloadUrl,"
                                + "bookDownloadSize,"
                                + "bookDownloadPercent,"
                                + "isDownloadFinish,"
                                + "isSerialDownload,"
                                + "isSingleBook,"
                                + "chapterNum,"
                                + "bookADType1,"
                                + "bookADType2,"
                                + "position,"
                                + "folderId"
                                + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        // Thirty values with the user name between chapterAbsoluteOffset and
                        // bookDownloadUrl.
                        Object[] bindArgs = {
                                bookInfo.getClassify(),
                                bookInfo.getBookId(),
                                bookInfo.getBookPath(),
                                bookInfo.getBookName(),
                                String.valueOf(bookInfo.isBookStatus()),
                                chapterInfo.getChapterName(),
                                chapterInfo.getChapterNum(),
                                bookInfo.getBookCoverPicUrl(),
                                bookInfo.getBookCoverPageUrl(),
                                bookInfo.getLineText(),
                                String.valueOf(bookInfo.isSerial()),
                                bookInfo.getTimeStamp(),
                                chapterInfo.getChapterOffset(),
                                bookInfo.getBookTotalSize(),
                                bookInfo.getChapterTotalSize(),
                                bookInfo.getBookAuthor(),
                                bookInfo.getBookCopyrightOwner(),
                                chapterInfo.getChapterOffset() * 2,
                                username,
                                bookInfo.getBookDownloadUrl(),
                                String.valueOf(bookInfo.getBookDownloadSize()),
                                String.valueOf(bookInfo.getBookDownloadPercent()),
                                String.valueOf(bookInfo.getDownloadFinishFlag()),
                                String.valueOf(bookInfo.getSerialDownloadFlag()),
                                String.valueOf(bookInfo.isSingleBook()),
                                chapterInfo.getChapterId(),
                                bookInfo.getADType1(),
                                bookInfo.getADType2(),
                                bookInfo.getPosition(),
                                bookInfo.getFolderId()
                        };
                        db.execSQL(sql, bindArgs);
                    }
                }
                // Commits every book of the list at once; a failure on any book rolls back all of
                // them.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.log(e);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        } finally {
            // Only the lock is released; the handle stays open and remains the caller's to
            // release.
            DatabaseManager.unlock();
        }
    }

    /**
     * 判断bookId是否已存在
     *
     * @param db
     * @param bookId
     * @param username
     * @return
     */
    private boolean existsByBookId(SQLiteDatabase db, String bookId,
                                   String username) {
        try {
            // COUNT(*) always yields exactly one row, so reading its first column decides; rows of
            // the given user and of the default user both count.
            String sql = "SELECT count(*) FROM " + tableName
                    + " WHERE bookId=? and (username=? or username='" + DatabaseManager.defaultUsername + "')";
            String[] selectionArgs = {bookId, username};
            Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
            if (cursor != null) {
                cursor.moveToFirst(); // 此处必须要移动
                long count = cursor.getLong(0);
                cursor.close();
                // Any positive count means found, so two matching rows give the same answer as
                // one.
                if (count > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        // Any failure, including a null bookId that cannot be bound as a selection argument, ends
        // here as false, so saveBook then treats the book as new and inserts it.
        return false;
    }


    /**
     * Returns which of bookIds are already stored for username or the default user, with one query
     * for the whole batch. Callers read it before writing, so it describes the table only at that
     * moment.
     */
    private Set<String> queryExistingBookIds(SQLiteDatabase db, List<String> bookIds, String username) {
        Cursor cursor = null;
        Set<String> existBooks = new HashSet<String>();
        try {
            // The IN list is built as text instead of placeholders, so one statement works for any
            // number of ids. DatabaseUtils.sqlEscapeString wraps each value in single quotes and
            // doubles any quote inside it.
            String sql = "SELECT bookId FROM " + tableName
                    + " WHERE bookId in (%1$s) and (username=%2$s or username='" + DatabaseManager.defaultUsername + "')";
            StringBuilder bookIdsBuilder = new StringBuilder();
            // Example: ids a and o'k with user u give bookId in ('a','o''k') and username='u'. An
            // empty id list gives an empty IN list, which SQLite accepts and which matches no row.
            for (int i = 0; i < bookIds.size(); i++) {
                String bookId = bookIds.get(i);
                // 转义为SQL字符串字面量
                bookIdsBuilder.append(DatabaseUtils.sqlEscapeString(String.valueOf(bookId)));
                if (i != bookIds.size() - 1) {
                    bookIdsBuilder.append(",");
                }
            }
            // %1$s receives the joined id list and %2$s the quoted user name; the default user
            // name is already part of the format text.
            sql = String.format(sql, bookIdsBuilder.toString(),
                    DatabaseUtils.sqlEscapeString(String.valueOf(username)));
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
            }
            // Each returned bookId goes into the set, so ids repeated in the table or in the input
            // collapse to one entry.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    existBooks.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        } finally {
            // The cursor is closed in the finally, whether the loop completed or threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        // On any failure the set holds only the ids read before it, possibly none, and callers
        // then treat the remaining books as new.
        return existBooks;
    }

    /**
     * Answers whether a row with this local path exists for username or the default user,
     * accepting the path in either of two forms.
     */
    private boolean existsByBookPath(SQLiteDatabase db, String path, String username) {
        try {
            // Counts rows whose path equals either the given path or FileUtils.getAlternatePath of
            // it.
            String sql = "SELECT count(*) FROM " + tableName + " WHERE (bookPath=? or bookPath=?) and (username=? or username='" + DatabaseManager.defaultUsername + "')";
            // A null path, or anything getAlternatePath throws, is caught below and answered with
            // false; this catch only prints the trace and does not call ErrorLogger.
            String[] selectionArgs = {path, FileUtils.getAlternatePath(path), username};
            Cursor cursor = null;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, selectionArgs);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, selectionArgs);
            }
            if (cursor != null) {
                cursor.moveToFirst(); // 此处必须要移动
                long count = cursor.getLong(0);
                cursor.close();
                if (count > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 查询指定bookId的书籍
     */
    public BookInfo queryBookById(String bookId) {
        // The only reader that takes DatabaseManager.lock as well as beginRead; the finally
        // releases them in reverse order, endRead before unlock.
        DatabaseManager.lock();
        try {
            DatabaseManager.getInstance().beginRead();
            String server_username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
            // A null or empty session name falls back to the default name so the bound user
            // argument is never null.
            String username = server_username == null || "".equals(server_username) ? DatabaseManager.defaultUsername : server_username;
            // Selects _id and most columns but neither bookPath nor isSingleBook, so the returned
            // book has no path or single-book flag set. Columns are read by name below, so their
            // order in this list does not matter.
            String sql = "SELECT _id, bookId, bookName,bookStatus,chapterName, chapterId, "
                    + "bookCoverUrl,bookCoverPageUrl,lineText, isSerial, time, offset,totalSize,"
                    + "chapterTotalSize,bookAuthor,bookCopyrightOwner,chapterAbsoluteOffset,bookDownloadUrl,"
                    + "bookDownloadSize,bookDownloadPercent,isDownloadFinish,isSerialDownload,"
                    + "chapterNum,bookADType1,bookADType2,position,folderId,canRead ,classify FROM "
                    + tableName
                    + " WHERE bookId=? and (username=? or username='" + DatabaseManager.defaultUsername + "')";
            String[] selectionArgs = {bookId, username};
            Cursor c = null;
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            // A failed query, such as one given a null bookId, is printed and leaves c null, which
            // skips to the final return null.
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.rawQuery(sql, selectionArgs);
                } else {
                    c = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, selectionArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (c != null) {
                try {
                // Only the first matching row becomes a BookInfo; the inner finally closes the
                // cursor on every path, including the return.
                if (c.moveToFirst()) {
                    BookInfo bookInfo = new BookInfo();
                    ChapterInfo chapterInfo = new ChapterInfo();
                    bookInfo.setBookId(c.getString(c.getColumnIndex("bookId")));
                    bookInfo.setBookName(c.getString(c
                            .getColumnIndex("bookName")));
                    // Flags were written as "true" or "false" text; Boolean.valueOf maps anything
                    // else, including NULL, to false.
                    bookInfo.setBookStatus(Boolean.valueOf(c.getString(c
                            .getColumnIndex("bookStatus"))));
                    chapterInfo.setChapterName(c.getString(c
                            .getColumnIndex("chapterName")));
                    // The chapterId column holds the value written from getChapterNum, so it is
                    // parsed back into setChapterNum. Surrounding spaces are trimmed, but a NULL
                    // column makes trim throw, and the outer catch then turns the whole lookup
                    // into null.
                    chapterInfo.setChapterNum(Integer.valueOf(c.getString(
                            c.getColumnIndex("chapterId")).trim()));
                    bookInfo.setBookCoverPicUrl(c.getString(c
                            .getColumnIndex("bookCoverUrl")));
                    bookInfo.setBookCoverPageUrl(c.getString(c
                            .getColumnIndex("bookCoverPageUrl")));
                    bookInfo.setLineText(c.getString(c
                            .getColumnIndex("lineText")));
                    bookInfo.setSerial(Boolean.valueOf(c.getString(c
                            .getColumnIndex("isSerial"))));
                    bookInfo.setTimeStamp(c.getString(c.getColumnIndex("time")));
                    // Numeric fields are parsed from their text with Integer.valueOf; a NULL or
                    // non-numeric value throws NumberFormatException, which only the outer catch
                    // handles, so the method then returns null.
                    chapterInfo.setChapterOffset(Integer.valueOf(c.getString(c
                            .getColumnIndex("offset"))));
                    bookInfo.setBookTotalSize(Integer.valueOf(c.getString(c
                            .getColumnIndex("totalSize"))));
                    bookInfo.setChapterTotalSize(Integer.valueOf(c.getString(c
                            .getColumnIndex("chapterTotalSize"))));
                    bookInfo.setBookAuthor(c.getString(c
                            .getColumnIndex("bookAuthor")));
                    bookInfo.setBookCopyrightOwner(c.getString(c
                            .getColumnIndex("bookCopyrightOwner")));
                    // chapterAbsoluteOffset, stored as twice the offset, goes into setBookOffset
                    // unchanged; for a saved offset of 150 this reads back 300.
                    chapterInfo.setBookOffset(Integer.valueOf(c.getString(c
                            .getColumnIndex("chapterAbsoluteOffset"))));
                    bookInfo.setBookDownloadUrl(c.getString(c
                            .getColumnIndex("bookDownloadUrl")));
                    // Download fields were written with String.valueOf, so a NULL or empty value
                    // falls back to zero here instead of failing. The text is trimmed first, so "
                    // 2048 " parses as 2048, and the size is parsed as a long.
                    String str = c.getString(c
                            .getColumnIndex("bookDownloadSize"));
                    if (str == null || str.length() == 0)
                        bookInfo.setBookDownloadSize(0);
                    else
                        bookInfo.setBookDownloadSize(Long.parseLong(str.trim()));
                    str = c.getString(c.getColumnIndex("bookDownloadPercent"));
                    if (str == null || str.length() == 0)
                        bookInfo.setBookDownloadPercent(0);
                    else
                        bookInfo.setBookDownloadPercent(Integer.parseInt(str
                                .trim()));
                    // A NULL or empty flag becomes false; otherwise parseBoolean accepts "true" in
                    // any letter case and treats all other text as false.
                    str = c.getString(c.getColumnIndex("isDownloadFinish"));
                    if (str == null || str.length() == 0)
                        bookInfo.setDownloadFinishFlag(false);
                    else
                        bookInfo.setDownloadFinishFlag(Boolean.parseBoolean(str
                                .trim()));
                    str = c.getString(c.getColumnIndex("isSerialDownload"));
                    if (str == null || str.length() == 0)
                        bookInfo.setSerialDownloadFlag(false);
                    else
                        bookInfo.setSerialDownloadFlag(Boolean.parseBoolean(str
                                .trim()));
                    // The chapterNum column carries the value written from getChapterId and is
                    // restored into setChapterId.
                    chapterInfo.setChapterId(c.getString(c
                            .getColumnIndex("chapterNum")));
                    bookInfo.setADType1(c.getString(c
                            .getColumnIndex("bookADType1")));
                    bookInfo.setADType2(c.getString(c
                            .getColumnIndex("bookADType2")));
                    // position and folderId use the same Integer.valueOf parse as the other
                    // numeric fields, so a NULL in either makes the lookup return null.
                    bookInfo.setPosition((Integer.valueOf(c.getString(c
                            .getColumnIndex("position")))));
                    bookInfo.setFolderId(Integer.valueOf(c.getString(c
                            .getColumnIndex("folderId"))));
                    // canRead alone has its own catch, so a NULL or non-numeric value becomes 0
                    // instead of failing the whole row.
                    try {
                        bookInfo.setCanRead(Integer.valueOf(c.getString(c
                                .getColumnIndex("canRead"))));
                    } catch (NumberFormatException e) {
                        bookInfo.setCanRead(0);
                    }
                    bookInfo.setClassify(c.getString(c
                            .getColumnIndex("classify")));
                    bookInfo.setChapterInfo(chapterInfo);
                    // Returning here still runs the inner finally, which closes the cursor, and
                    // then the outer finally, which releases the read and the lock.
                    return bookInfo;
                }
                } finally {
                    c.close();
                }
            }
        } catch (Exception e) {
            // Errors here are only printed, not sent to ErrorLogger, and lead to the null return
            // below.
            e.printStackTrace();
        } finally {
            try {
                DatabaseManager.getInstance().endRead();
            } finally {
                DatabaseManager.unlock();
            }
        }
        return null;
    }

    /**
     * 查询指定bookPath的书籍
     */
    public BookInfo queryBookByPath(String bookPath) {
        // Takes only beginRead, without the write lock that queryBookById also holds.
        DatabaseManager.getInstance().beginRead();
        try {
            String server_username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
            String username = server_username == null || "".equals(server_username) ? DatabaseManager.defaultUsername : server_username;
            // Also selects bookPath, and classify appears twice in the list; both copies carry the
            // same value, so the index getColumnIndex finds gives the same result either way.
            String sql = "SELECT _id, classify,bookId, bookName,bookStatus,chapterName, chapterId, "
                    + "bookCoverUrl,bookCoverPageUrl,lineText, isSerial, time, offset,totalSize,"
                    + "chapterTotalSize,bookAuthor,bookCopyrightOwner,chapterAbsoluteOffset,bookDownloadUrl,"
                    + "bookDownloadSize,bookDownloadPercent,isDownloadFinish,isSerialDownload,"
                    + "chapterNum,bookADType1,bookADType2,position,folderId,canRead,classify,bookPath FROM "
                    + tableName
                    + " WHERE (bookPath=? or bookPath=?) and (username=? or username='" + DatabaseManager.defaultUsername + "')";
            // Matches the path exactly or in the form FileUtils.getAlternatePath gives, the same
            // pair existsByBookPath counts, so a book that check found can be loaded here.
            String[] selectionArgs = {bookPath, FileUtils.getAlternatePath(bookPath), username};
            Cursor c = null;
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.rawQuery(sql, selectionArgs);
                } else {
                    c = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, selectionArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (c != null) {
                try {
                // When several rows match, for example one under each form of the path, only the
                // first row returned is used; the query has no ORDER BY, so which row comes first
                // is not fixed by this code.
                if (c.moveToFirst()) {
                    BookInfo bookInfo = new BookInfo();
                    ChapterInfo chapterInfo = new ChapterInfo();
                    bookInfo.setBookId(c.getString(c.getColumnIndex("bookId")));
                    bookInfo.setBookName(c.getString(c
                            .getColumnIndex("bookName")));
                    bookInfo.setBookStatus(Boolean.valueOf(c.getString(c
                            .getColumnIndex("bookStatus"))));
                    chapterInfo.setChapterName(c.getString(c
                            .getColumnIndex("chapterName")));
                    // The chapterId column holds the chapter number written by the savers; a NULL
                    // here makes trim throw and the method return null.
                    chapterInfo.setChapterNum(Integer.valueOf(c.getString(
                            c.getColumnIndex("chapterId")).trim()));
                    bookInfo.setBookCoverPicUrl(c.getString(c
                            .getColumnIndex("bookCoverUrl")));
                    bookInfo.setBookCoverPageUrl(c.getString(c
                            .getColumnIndex("bookCoverPageUrl")));
                    bookInfo.setLineText(c.getString(c
                            .getColumnIndex("lineText")));
                    bookInfo.setSerial(Boolean.valueOf(c.getString(c
                            .getColumnIndex("isSerial"))));
                    bookInfo.setTimeStamp(c.getString(c.getColumnIndex("time")));
                    chapterInfo.setChapterOffset(Integer.valueOf(c.getString(c
                            .getColumnIndex("offset"))));
                    bookInfo.setBookTotalSize(Integer.valueOf(c.getString(c
                            .getColumnIndex("totalSize"))));
                    bookInfo.setChapterTotalSize(Integer.valueOf(c.getString(c
                            .getColumnIndex("chapterTotalSize"))));
                    bookInfo.setBookAuthor(c.getString(c
                            .getColumnIndex("bookAuthor")));
                    bookInfo.setBookCopyrightOwner(c.getString(c
                            .getColumnIndex("bookCopyrightOwner")));
                    // Twice the saved chapter offset, restored into setBookOffset as stored.
                    chapterInfo.setBookOffset(Integer.valueOf(c.getString(c
                            .getColumnIndex("chapterAbsoluteOffset"))));
                    bookInfo.setBookDownloadUrl(c.getString(c
                            .getColumnIndex("bookDownloadUrl")));
                    // An empty or NULL size reads as 0 instead of failing; any other text is
                    // trimmed and parsed as a long.
                    String str = c.getString(c
                            .getColumnIndex("bookDownloadSize"));
                    if (str == null || str.length() == 0)
                        bookInfo.setBookDownloadSize(0);
                    else
                        bookInfo.setBookDownloadSize(Long.parseLong(str.trim()));
                    str = c.getString(c.getColumnIndex("bookDownloadPercent"));
                    if (str == null || str.length() == 0)
                        bookInfo.setBookDownloadPercent(0);
                    else
                        bookInfo.setBookDownloadPercent(Integer.parseInt(str
                                .trim()));
                    str = c.getString(c.getColumnIndex("isDownloadFinish"));
                    if (str == null || str.length() == 0)
                        bookInfo.setDownloadFinishFlag(false);
                    else
                        bookInfo.setDownloadFinishFlag(Boolean.parseBoolean(str
                                .trim()));
                    str = c.getString(c.getColumnIndex("isSerialDownload"));
                    if (str == null || str.length() == 0)
                        bookInfo.setSerialDownloadFlag(false);
                    else
                        bookInfo.setSerialDownloadFlag(Boolean.parseBoolean(str
                                .trim()));
                    chapterInfo.setChapterId(c.getString(c
                            .getColumnIndex("chapterNum")));
                    bookInfo.setADType1(c.getString(c
                            .getColumnIndex("bookADType1")));
                    bookInfo.setADType2(c.getString(c
                            .getColumnIndex("bookADType2")));
                    bookInfo.setPosition((Integer.valueOf(c.getString(c.getColumnIndex("position")))));
                    bookInfo.setFolderId(Integer.valueOf(c.getString(c.getColumnIndex("folderId"))));
                    // A NULL or non-numeric canRead becomes 0 without aborting the row.
                    try {
                        bookInfo.setCanRead(Integer.valueOf(c.getString(c
                                .getColumnIndex("canRead"))));
                    } catch (NumberFormatException e) {
                        bookInfo.setCanRead(0);
                    }
                    bookInfo.setClassify(c.getString(c
                            .getColumnIndex("classify")));
                    // Unlike queryBookById, the path is copied back into the result, so callers
                    // can use it to open the local file.
                    bookInfo.setBookPath(c.getString(c
                            .getColumnIndex("bookPath")));
                    bookInfo.setChapterInfo(chapterInfo);
                    return bookInfo;
                }
                } finally {
                    // Closes the cursor on every exit from the row handling, including the return
                    // above.
                    c.close();
                }
            }
        } catch (Exception e) {
            // Errors are only printed and lead to the null return, the same result as a path that
            // matches no row.
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().endRead();
        }
        return null;
    }

    /**
     * 查询所有book列表
     */
    public List<BookInfo> queryAllBooks() {
        // Returns every row visible to the signed-in user, newest time first.
        DatabaseManager.getInstance().beginRead();
        // Stays null if reading the session fails; otherwise becomes a list that is empty when no
        // row matches.
        List<BookInfo> bookInfos = null;
        try {
            String server_username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
            // A null username cannot be bound; nobody signed in reads the default user's rows.
            if (server_username == null) server_username = DatabaseManager.defaultUsername;
            bookInfos = new ArrayList<BookInfo>();
            // Sorted by the time column, which is text, so the ordering compares the stored
            // strings character by character. Neither _id nor isSingleBook is selected.
            String sql = "SELECT bookId, bookName,bookStatus,chapterName,chapterId,"
                    + "bookCoverUrl,bookCoverPageUrl,lineText, isSerial,time,offset,"
                    + "totalSize,chapterTotalSize,bookAuthor,bookCopyrightOwner,"
                    + "chapterAbsoluteOffset,bookDownloadUrl,bookDownloadSize,bookDownloadPercent,"
                    + "isDownloadFinish,isSerialDownload,chapterNum,bookADType1,bookADType2,bookPath,position,folderId,canRead,classify FROM "
                    + tableName + " WHERE (username=? or username='" + DatabaseManager.defaultUsername + "') order by time desc";
            // Only null is replaced above; an empty name is bound as is and matches rows saved
            // with an empty username as well as default-user rows.
            String[] selectionArgs = {server_username};
            Cursor c = null;
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.rawQuery(sql, selectionArgs);
                } else {
                    c = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, selectionArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (c != null) {
                try {
                // The loop relies on the cursor position: moveToNext past the last row leaves it
                // equal to getCount, ending the loop, and on an empty cursor moveToFirst leaves it
                // at 0, which equals the count, so no row is read.
                c.moveToFirst();
                while (c.getPosition() != c.getCount()) {
                    BookInfo bookInfo = new BookInfo();
                    ChapterInfo chapterInfo = new ChapterInfo();
                    bookInfo.setBookId(c.getString(c.getColumnIndex("bookId")));
                    bookInfo.setBookName(c.getString(c
                            .getColumnIndex("bookName")));
                    bookInfo.setBookStatus(Boolean.valueOf(c.getString(c
                            .getColumnIndex("bookStatus"))));
                    chapterInfo.setChapterName(c.getString(c
                            .getColumnIndex("chapterName")));
                    // A NULL chapterId makes trim throw; the outer catch then discards the whole
                    // list and returns null, so one unreadable row hides every book.
                    chapterInfo.setChapterNum(Integer.valueOf(c.getString(
                            c.getColumnIndex("chapterId")).trim()));
                    bookInfo.setBookCoverPicUrl(c.getString(c
                            .getColumnIndex("bookCoverUrl")));
                    bookInfo.setBookCoverPageUrl(c.getString(c
                            .getColumnIndex("bookCoverPageUrl")));
                    bookInfo.setLineText(c.getString(c
                            .getColumnIndex("lineText")));
                    bookInfo.setSerial(Boolean.valueOf(c.getString(c
                            .getColumnIndex("isSerial"))));
                    bookInfo.setTimeStamp(c.getString(c.getColumnIndex("time")));
                    chapterInfo.setChapterOffset(Integer.valueOf(c.getString(c
                            .getColumnIndex("offset"))));
                    bookInfo.setBookTotalSize(Integer.valueOf(c.getString(c
                            .getColumnIndex("totalSize"))));
                    bookInfo.setChapterTotalSize(Integer.valueOf(c.getString(c
                            .getColumnIndex("chapterTotalSize"))));
                    bookInfo.setBookAuthor(c.getString(c
                            .getColumnIndex("bookAuthor")));
                    bookInfo.setBookCopyrightOwner(c.getString(c
                            .getColumnIndex("bookCopyrightOwner")));
                    // Twice the saved chapter offset, restored unchanged into the chapter's book
                    // offset.
                    chapterInfo.setBookOffset(Integer.valueOf(c.getString(c
                            .getColumnIndex("chapterAbsoluteOffset"))));
                    bookInfo.setBookDownloadUrl(c.getString(c
                            .getColumnIndex("bookDownloadUrl")));
                    String str = c.getString(c
                            .getColumnIndex("bookDownloadSize"));
                    if (str == null || str.length() == 0)
                        bookInfo.setBookDownloadSize(0);
                    else
                        bookInfo.setBookDownloadSize(Long.parseLong(str.trim()));
                    str = c.getString(c.getColumnIndex("bookDownloadPercent"));
                    if (str == null || str.length() == 0)
                        bookInfo.setBookDownloadPercent(0);
                    else
                        bookInfo.setBookDownloadPercent(Integer.parseInt(str
                                .trim()));
                    str = c.getString(c.getColumnIndex("isDownloadFinish"));
                    if (str == null || str.length() == 0)
                        bookInfo.setDownloadFinishFlag(false);
                    else
                        bookInfo.setDownloadFinishFlag(Boolean.parseBoolean(str
                                .trim()));
                    str = c.getString(c.getColumnIndex("isSerialDownload"));
                    if (str == null || str.length() == 0)
                        bookInfo.setSerialDownloadFlag(false);
                    else
                        bookInfo.setSerialDownloadFlag(Boolean.parseBoolean(str
                                .trim()));
                    chapterInfo.setChapterId(c.getString(c
                            .getColumnIndex("chapterNum")));
                    bookInfo.setADType1(c.getString(c
                            .getColumnIndex("bookADType1")));
                    bookInfo.setADType2(c.getString(c
                            .getColumnIndex("bookADType2")));
                    // Included here, unlike queryBookById, so each listed book carries its local
                    // path, NULL or empty for books without one.
                    bookInfo.setBookPath(c.getString(c
                            .getColumnIndex("bookPath")));
                    bookInfo.setPosition(Integer.valueOf(c.getString(c
                            .getColumnIndex("position"))));
                    bookInfo.setFolderId(Integer.valueOf(c.getString(c.getColumnIndex("folderId"))));
                    bookInfo.setChapterInfo(chapterInfo);
                    // Read with getInt, which converts the stored value itself instead of parsing
                    // text, so this reader has no NumberFormatException fallback for canRead like
                    // the others.
                    bookInfo.setCanRead(c.getInt(c.getColumnIndex("canRead")));
                    bookInfo.setClassify(c.getString(c
                            .getColumnIndex("classify")));
                    bookInfos.add(bookInfo);
                    // Advanced last, so the position check at the loop head ends the loop right
                    // after the final row.
                    c.moveToNext();
                }
                } finally {
                    // The cursor is closed whether the loop finished or a row failed to parse.
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from a single row, returns null instead of the rows
            // read so far.
            bookInfos = null;
        } finally {
            DatabaseManager.getInstance().endRead();
        }
        return bookInfos;

    }

    /**
     * 查询所有book列表
     */
    public List<BookInfo> queryAllBooks(SQLiteDatabase db) {
        // Same query and row mapping as the no-argument version, but on the caller's handle, with
        // neither beginRead nor the write lock, and the handle is never released here.
        List<BookInfo> bookInfos = null;
        try {
            String server_username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
            // A null username cannot be bound; nobody signed in reads the default user's rows.
            if (server_username == null) server_username = DatabaseManager.defaultUsername;
            bookInfos = new ArrayList<BookInfo>();
            String sql = "SELECT bookId, bookName,bookStatus,chapterName, chapterId, bookCoverUrl,"
                    + "bookCoverPageUrl,lineText, isSerial, time, offset,"
                    + "totalSize,chapterTotalSize,bookAuthor,bookCopyrightOwner,"
                    + "chapterAbsoluteOffset,bookDownloadUrl,bookDownloadSize,bookDownloadPercent,"
                    + "isDownloadFinish,isSerialDownload,chapterNum,bookADType1,bookADType2,bookPath,position,folderId,canRead,classify FROM "
                    + tableName + " WHERE (username=? or username='" + DatabaseManager.defaultUsername + "') order by time desc";
            String[] selectionArgs = {server_username};
            Cursor c = null;
            try {
                // A query failure is printed and leaves c null, so the result is an empty list
                // rather than null.
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.rawQuery(sql, selectionArgs);
                } else {
                    c = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, selectionArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (c != null) {
                try {
                // The same position-based loop as the no-argument version: it stops once the
                // position reaches getCount.
                c.moveToFirst();
                while (c.getPosition() != c.getCount()) {
                    BookInfo bookInfo = new BookInfo();
                    ChapterInfo chapterInfo = new ChapterInfo();
                    bookInfo.setBookId(c.getString(c.getColumnIndex("bookId")));
                    bookInfo.setBookName(c.getString(c
                            .getColumnIndex("bookName")));
                    bookInfo.setBookStatus(Boolean.valueOf(c.getString(c
                            .getColumnIndex("bookStatus"))));
                    chapterInfo.setChapterName(c.getString(c
                            .getColumnIndex("chapterName")));
                    chapterInfo.setChapterNum(Integer.valueOf(c.getString(
                            c.getColumnIndex("chapterId")).trim()));
                    bookInfo.setBookCoverPicUrl(c.getString(c
                            .getColumnIndex("bookCoverUrl")));
                    bookInfo.setBookCoverPageUrl(c.getString(c
                            .getColumnIndex("bookCoverPageUrl")));
                    bookInfo.setLineText(c.getString(c
                            .getColumnIndex("lineText")));
                    bookInfo.setSerial(Boolean.valueOf(c.getString(c
                            .getColumnIndex("isSerial"))));
                    bookInfo.setTimeStamp(c.getString(c.getColumnIndex("time")));
                    chapterInfo.setChapterOffset(Integer.valueOf(c.getString(c
                            .getColumnIndex("offset"))));
                    bookInfo.setBookTotalSize(Integer.valueOf(c.getString(c
                            .getColumnIndex("totalSize"))));
                    bookInfo.setChapterTotalSize(Integer.valueOf(c.getString(c
                            .getColumnIndex("chapterTotalSize"))));
                    bookInfo.setBookAuthor(c.getString(c
                            .getColumnIndex("bookAuthor")));
                    bookInfo.setBookCopyrightOwner(c.getString(c
                            .getColumnIndex("bookCopyrightOwner")));
                    chapterInfo.setBookOffset(Integer.valueOf(c.getString(c
                            .getColumnIndex("chapterAbsoluteOffset"))));
                    bookInfo.setBookDownloadUrl(c.getString(c
                            .getColumnIndex("bookDownloadUrl")));
                    String str = c.getString(c
                            .getColumnIndex("bookDownloadSize"));
                    if (str == null || str.length() == 0)
                        bookInfo.setBookDownloadSize(0);
                    else
                        bookInfo.setBookDownloadSize(Long.parseLong(str.trim()));
                    str = c.getString(c.getColumnIndex("bookDownloadPercent"));
                    if (str == null || str.length() == 0)
                        bookInfo.setBookDownloadPercent(0);
                    else
                        bookInfo.setBookDownloadPercent(Integer.parseInt(str
                                .trim()));
                    str = c.getString(c.getColumnIndex("isDownloadFinish"));
                    if (str == null || str.length() == 0)
                        bookInfo.setDownloadFinishFlag(false);
                    else
                        bookInfo.setDownloadFinishFlag(Boolean.parseBoolean(str
                                .trim()));
                    str = c.getString(c.getColumnIndex("isSerialDownload"));
                    if (str == null || str.length() == 0)
                        bookInfo.setSerialDownloadFlag(false);
                    else
                        bookInfo.setSerialDownloadFlag(Boolean.parseBoolean(str
                                .trim()));
                    chapterInfo.setChapterId(c.getString(c
                            .getColumnIndex("chapterNum")));
                    bookInfo.setADType1(c.getString(c
                            .getColumnIndex("bookADType1")));
                    bookInfo.setADType2(c.getString(c
                            .getColumnIndex("bookADType2")));
                    bookInfo.setBookPath(c.getString(c
                            .getColumnIndex("bookPath")));
                    bookInfo.setPosition(Integer.valueOf(c.getString(c
                            .getColumnIndex("position"))));
                    bookInfo.setFolderId(Integer.valueOf(c.getString(c.getColumnIndex("folderId"))));
                    bookInfo.setChapterInfo(chapterInfo);
                    // Unlike the no-argument version, canRead here is parsed from text and
                    // defaults to 0 when that fails.
                    try {
                        bookInfo.setCanRead(Integer.valueOf(c.getString(c
                                .getColumnIndex("canRead"))));
                    } catch (NumberFormatException e) {
                        bookInfo.setCanRead(0);
                    }
                    bookInfo.setClassify(c.getString(c
                            .getColumnIndex("classify")));
                    bookInfos.add(bookInfo);
                    c.moveToNext();
                }
                } finally {
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception, including a bad numeric field, returns null instead of a
            // partial list.
            bookInfos = null;
        }
        return bookInfos;

    }

    /**
     * 查询没有本地路径的书籍列表
     *
     * @return
     */
    public List<BookInfo> queryBooksWithoutPath(String startTime) {
        // Read access only; endRead in the finally runs on every exit.
        DatabaseManager.getInstance().beginRead();
        List<BookInfo> bookInfos = null;
        try {
            String server_username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
            // A null username cannot be bound; nobody signed in reads the default user's rows.
            if (server_username == null) server_username = DatabaseManager.defaultUsername;
            bookInfos = new ArrayList<BookInfo>();
            // Keeps only rows with no local path, NULL or empty, in shelf position order; with a
            // startTime it also keeps only rows whose time is greater.
            String sql = "";
            if (!TextUtils.isEmpty(startTime)) {
                // startTime is quoted with DatabaseUtils.sqlEscapeString and placed in the SQL as
                // a literal, so only the user name is bound. time is a text column and the
                // comparison is textual, for example '0500' is greater than '0499'.
                sql = "select * from " + tableName + " where time >"
                        + DatabaseUtils.sqlEscapeString(startTime) + " and (username=? or username='" + DatabaseManager.defaultUsername + "') and ( "
                        + "bookPath is null or bookPath='')" + " order by position asc ";
            } else {
                // Without a startTime every pathless row for this user or the default user is
                // returned.
                sql = "select * from " + tableName
                        + " where ( username=? or username='" + DatabaseManager.defaultUsername + "') and ( bookPath is null or bookPath='')"
                        + " order by position asc ";
            }
            // Both SQL forms have exactly one placeholder, the user name.
            String[] selectionArgs = {server_username};
            Cursor c = null;
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.rawQuery(sql, selectionArgs);
                } else {
                    c = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, selectionArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (c != null) {
                try {
                // Same position-based loop as queryAllBooks: it ends once the position equals
                // getCount, and an empty cursor yields an empty list.
                c.moveToFirst();
                while (c.getPosition() != c.getCount()) {
                    BookInfo bookInfo = new BookInfo();
                    ChapterInfo chapterInfo = new ChapterInfo();
                    bookInfo.setBookId(c.getString(c.getColumnIndex("bookId")));
                    bookInfo.setBookName(c.getString(c
                            .getColumnIndex("bookName")));
                    bookInfo.setBookStatus(Boolean.valueOf(c.getString(c
                            .getColumnIndex("bookStatus"))));
                    chapterInfo.setChapterName(c.getString(c
                            .getColumnIndex("chapterName")));
                    chapterInfo.setChapterNum(Integer.valueOf(c.getString(
                            c.getColumnIndex("chapterId")).trim()));
                    bookInfo.setBookCoverPicUrl(c.getString(c
                            .getColumnIndex("bookCoverUrl")));

                    bookInfo.setBookCoverPageUrl(c.getString(c
                            .getColumnIndex("bookCoverPageUrl")));
                    bookInfo.setLineText(c.getString(c
                            .getColumnIndex("lineText")));
                    bookInfo.setSerial(Boolean.valueOf(c.getString(c
                            .getColumnIndex("isSerial"))));
                    bookInfo.setTimeStamp(c.getString(c.getColumnIndex("time")));
                    chapterInfo.setChapterOffset(Integer.valueOf(c.getString(c
                            .getColumnIndex("offset"))));
                    bookInfo.setBookTotalSize(Integer.valueOf(c.getString(c
                            .getColumnIndex("totalSize"))));
                    bookInfo.setChapterTotalSize(Integer.valueOf(c.getString(c
                            .getColumnIndex("chapterTotalSize"))));
                    bookInfo.setBookAuthor(c.getString(c
                            .getColumnIndex("bookAuthor")));
                    bookInfo.setBookCopyrightOwner(c.getString(c
                            .getColumnIndex("bookCopyrightOwner")));
                    chapterInfo.setBookOffset(Integer.valueOf(c.getString(c
                            .getColumnIndex("chapterAbsoluteOffset"))));
                    bookInfo.setBookDownloadUrl(c.getString(c
                            .getColumnIndex("bookDownloadUrl")));
                    String str = c.getString(c
                            .getColumnIndex("bookDownloadSize"));
                    if (str == null || str.length() == 0)
                        bookInfo.setBookDownloadSize(0);
                    else
                        bookInfo.setBookDownloadSize(Long.parseLong(str.trim()));
                    str = c.getString(c.getColumnIndex("bookDownloadPercent"));
                    if (str == null || str.length() == 0)
                        bookInfo.setBookDownloadPercent(0);
                    else
                        bookInfo.setBookDownloadPercent(Integer.parseInt(str
                                .trim()));
                    str = c.getString(c.getColumnIndex("isDownloadFinish"));
                    if (str == null || str.length() == 0)
                        bookInfo.setDownloadFinishFlag(false);
                    else
                        bookInfo.setDownloadFinishFlag(Boolean.parseBoolean(str
                                .trim()));
                    str = c.getString(c.getColumnIndex("isSerialDownload"));
                    if (str == null || str.length() == 0)
                        bookInfo.setSerialDownloadFlag(false);
                    else
                        bookInfo.setSerialDownloadFlag(Boolean.parseBoolean(str
                                .trim()));
                    chapterInfo.setChapterId(c.getString(c
                            .getColumnIndex("chapterNum")));
                    bookInfo.setADType1(c.getString(c
                            .getColumnIndex("bookADType1")));
                    bookInfo.setADType2(c.getString(c
                            .getColumnIndex("bookADType2")));
                    // Always NULL or empty here, because the WHERE keeps only rows without a path.
                    bookInfo.setBookPath(c.getString(c
                            .getColumnIndex("bookPath")));
                    bookInfo.setPosition(Integer.valueOf(c.getString(c
                            .getColumnIndex("position"))));
                    bookInfo.setFolderId(Integer.valueOf(c.getString(c.getColumnIndex("folderId"))));
                    bookInfo.setChapterInfo(chapterInfo);
                    try {
                        bookInfo.setCanRead(Integer.valueOf(c.getString(c
                                .getColumnIndex("canRead"))));
                    } catch (NumberFormatException e) {
                        bookInfo.setCanRead(0);
                    }
                    bookInfo.setClassify(c.getString(c
                            .getColumnIndex("classify")));
                    bookInfos.add(bookInfo);
                    c.moveToNext();
                }
                } finally {
                    c.close();
                }
            }
        } catch (Exception e) {
            // Unlike queryAllBooks, errors are also sent to ErrorLogger before the list is
            // discarded.
            ErrorLogger.log(e);
            e.printStackTrace();
            bookInfos = null;
        } finally {
            DatabaseManager.getInstance().endRead();
        }
        return bookInfos;

    }

    /**
     * Every row for this user or the default user in ascending shelf position, mapped the same way
     * as queryAllBooks.
     */
    public List<BookInfo> queryBooksByPosition() {
        DatabaseManager.getInstance().beginRead();
        List<BookInfo> bookInfos = null;
        try {
            String server_username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
            // A null username cannot be bound; nobody signed in reads the default user's rows.
            if (server_username == null) server_username = DatabaseManager.defaultUsername;
            bookInfos = new ArrayList<BookInfo>();
            // Rows with equal position come back in no order this query fixes.
            String sql = "SELECT bookId, bookName,bookStatus,chapterName, chapterId, bookCoverUrl,"
                    + "bookCoverPageUrl,lineText, isSerial, time, offset,"
                    + "totalSize,chapterTotalSize,bookAuthor,bookCopyrightOwner,"
                    + "chapterAbsoluteOffset,bookDownloadUrl,bookDownloadSize,bookDownloadPercent,"
                    + "isDownloadFinish,isSerialDownload,chapterNum,bookADType1,bookADType2,bookPath,position,folderId,canRead,classify FROM "
                    + tableName + " WHERE (username=? or username='" + DatabaseManager.defaultUsername + "') order by position asc ";

            String[] selectionArgs = {server_username};
            Cursor c = null;
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.rawQuery(sql, selectionArgs);
                } else {
                    c = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, selectionArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (c != null) {
                try {
                // The loop ends when the position reaches getCount, so an empty result gives an
                // empty list.
                c.moveToFirst();
                while (c.getPosition() != c.getCount()) {
                    BookInfo bookInfo = new BookInfo();
                    ChapterInfo chapterInfo = new ChapterInfo();
                    bookInfo.setBookId(c.getString(c.getColumnIndex("bookId")));
                    bookInfo.setBookName(c.getString(c.getColumnIndex("bookName")));
                    bookInfo.setBookStatus(Boolean.valueOf(c.getString(c.getColumnIndex("bookStatus"))));
                    chapterInfo.setChapterName(c.getString(c.getColumnIndex("chapterName")));
                    // A NULL chapterId throws on trim, and the catch below then replaces the whole
                    // list with null.
                    chapterInfo.setChapterNum(Integer.valueOf(c.getString(c.getColumnIndex("chapterId")).trim()));
                    bookInfo.setBookCoverPicUrl(c.getString(c.getColumnIndex("bookCoverUrl")));
                    bookInfo.setBookCoverPageUrl(c.getString(c.getColumnIndex("bookCoverPageUrl")));
                    bookInfo.setLineText(c.getString(c.getColumnIndex("lineText")));
                    bookInfo.setSerial(Boolean.valueOf(c.getString(c.getColumnIndex("isSerial"))));
                    bookInfo.setTimeStamp(c.getString(c.getColumnIndex("time")));
                    chapterInfo.setChapterOffset(Integer.valueOf(c.getString(c.getColumnIndex("offset"))));
                    bookInfo.setBookTotalSize(Integer.valueOf(c.getString(c.getColumnIndex("totalSize"))));
                    bookInfo.setChapterTotalSize(Integer.valueOf(c.getString(c.getColumnIndex("chapterTotalSize"))));
                    bookInfo.setBookAuthor(c.getString(c.getColumnIndex("bookAuthor")));
                    bookInfo.setBookCopyrightOwner(c.getString(c.getColumnIndex("bookCopyrightOwner")));
                    chapterInfo.setBookOffset(Integer.valueOf(c.getString(c.getColumnIndex("chapterAbsoluteOffset"))));
                    bookInfo.setBookDownloadUrl(c.getString(c.getColumnIndex("bookDownloadUrl")));
                    // An empty or NULL download size reads as 0 rather than failing the row.
                    String str = c.getString(c.getColumnIndex("bookDownloadSize"));
                    if (str == null || str.length() == 0) {
                        bookInfo.setBookDownloadSize(0);
                    } else {
                        bookInfo.setBookDownloadSize(Long.parseLong(str.trim()));
                    }
                    str = c.getString(c
                            .getColumnIndex("bookDownloadPercent"));
                    if (str == null || str.length() == 0) {
                        bookInfo.setBookDownloadPercent(0);
                    } else {
                        bookInfo.setBookDownloadPercent(Integer.parseInt(str.trim()));
                    }
                    str = c.getString(c.getColumnIndex("isDownloadFinish"));
                    if (str == null || str.length() == 0) {
                        bookInfo.setDownloadFinishFlag(false);
                    } else {
                        bookInfo.setDownloadFinishFlag(Boolean.parseBoolean(str.trim()));
                    }
                    str = c.getString(c.getColumnIndex("isSerialDownload"));
                    if (str == null || str.length() == 0) {
                        bookInfo.setSerialDownloadFlag(false);
                    } else {
                        bookInfo.setSerialDownloadFlag(Boolean.parseBoolean(str.trim()));
                    }
                    chapterInfo.setChapterId(c.getString(c.getColumnIndex("chapterNum")));
                    bookInfo.setADType1(c.getString(c.getColumnIndex("bookADType1")));
                    bookInfo.setADType2(c.getString(c.getColumnIndex("bookADType2")));
                    bookInfo.setBookPath(c.getString(c.getColumnIndex("bookPath")));
                    // A NULL position or folderId throws here and makes the method return null.
                    bookInfo.setPosition(Integer.valueOf(c.getString(c.getColumnIndex("position"))));
                    bookInfo.setFolderId(Integer.valueOf(c.getString(c.getColumnIndex("folderId"))));
                    bookInfo.setChapterInfo(chapterInfo);
                    try {
                        bookInfo.setCanRead(Integer.valueOf(c.getString(c.getColumnIndex("canRead"))));
                    } catch (NumberFormatException e) {
                        bookInfo.setCanRead(0);
                    }
                    bookInfo.setClassify(c.getString(c.getColumnIndex("classify")));
                    bookInfos.add(bookInfo);
                    c.moveToNext();
                }
                } finally {
                    c.close();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            e.printStackTrace();
            // A failure on any row returns null, not the rows read before it.
            bookInfos = null;
        } finally {
            DatabaseManager.getInstance().endRead();
        }
        return bookInfos;

    }

    /**
     * Reads the first row returned by a position-ordered query and maps it like the list readers.
     */
    public BookInfo queryFirstBook() {
        DatabaseManager.getInstance().beginRead();
        BookInfo bookInfo = null;
        try {
            String server_username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
            // A null username cannot be bound; nobody signed in reads the default user's rows.
            if (server_username == null) server_username = DatabaseManager.defaultUsername;
            // Results are sorted by position ascending, and only the first row is read.
            String sql = "SELECT bookId, bookName,bookStatus,chapterName, chapterId, bookCoverUrl,"
                    + "bookCoverPageUrl,lineText, isSerial, time, offset,"
                    + "totalSize,chapterTotalSize,bookAuthor,bookCopyrightOwner,"
                    + "chapterAbsoluteOffset,bookDownloadUrl,bookDownloadSize,bookDownloadPercent,"
                    + "isDownloadFinish,isSerialDownload,chapterNum,bookADType1,bookADType2,bookPath,position,folderId,canRead,classify FROM "
                    + tableName
                    + " WHERE (username=? or username='" + DatabaseManager.defaultUsername + "' and position=0) order by position asc ";
            String[] selectionArgs = {server_username};
            Cursor c = null;
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.rawQuery(sql, selectionArgs);
                } else {
                    c = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, selectionArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (c != null) {
                try {
                // With no matching row, moveToFirst leaves no current row, the first getString
                // throws, and the outer catch turns the result into null.
                c.moveToFirst();
                // Assigned before any field is read, so a failure part-way is reset to null by the
                // catch rather than returning a half-filled object.
                bookInfo = new BookInfo();
                ChapterInfo chapterInfo = new ChapterInfo();
                bookInfo.setBookId(c.getString(c.getColumnIndex("bookId")));
                bookInfo.setBookName(c.getString(c
                        .getColumnIndex("bookName")));
                bookInfo.setBookStatus(Boolean.valueOf(c.getString(c
                        .getColumnIndex("bookStatus"))));
                chapterInfo.setChapterName(c.getString(c
                        .getColumnIndex("chapterName")));
                chapterInfo.setChapterNum(Integer.valueOf(c.getString(
                        c.getColumnIndex("chapterId")).trim()));
                bookInfo.setBookCoverPicUrl(c.getString(c
                        .getColumnIndex("bookCoverUrl")));
                bookInfo.setBookCoverPageUrl(c.getString(c
                        .getColumnIndex("bookCoverPageUrl")));
                bookInfo.setLineText(c.getString(c
                        .getColumnIndex("lineText")));
                bookInfo.setSerial(Boolean.valueOf(c.getString(c
                        .getColumnIndex("isSerial"))));
                bookInfo.setTimeStamp(c.getString(c.getColumnIndex("time")));
                chapterInfo.setChapterOffset(Integer.valueOf(c.getString(c
                        .getColumnIndex("offset"))));
                bookInfo.setBookTotalSize(Integer.valueOf(c.getString(c
                        .getColumnIndex("totalSize"))));
                bookInfo.setChapterTotalSize(Integer.valueOf(c.getString(c
                        .getColumnIndex("chapterTotalSize"))));
                bookInfo.setBookAuthor(c.getString(c
                        .getColumnIndex("bookAuthor")));
                bookInfo.setBookCopyrightOwner(c.getString(c
                        .getColumnIndex("bookCopyrightOwner")));
                chapterInfo.setBookOffset(Integer.valueOf(c.getString(c
                        .getColumnIndex("chapterAbsoluteOffset"))));
                bookInfo.setBookDownloadUrl(c.getString(c
                        .getColumnIndex("bookDownloadUrl")));
                String str = c.getString(c
                        .getColumnIndex("bookDownloadSize"));
                if (str == null || str.length() == 0)
                    bookInfo.setBookDownloadSize(0);
                else
                    bookInfo.setBookDownloadSize(Long.parseLong(str.trim()));
                str = c.getString(c.getColumnIndex("bookDownloadPercent"));
                if (str == null || str.length() == 0)
                    bookInfo.setBookDownloadPercent(0);
                else
                    bookInfo.setBookDownloadPercent(Integer.parseInt(str
                            .trim()));
                str = c.getString(c.getColumnIndex("isDownloadFinish"));
                if (str == null || str.length() == 0)
                    bookInfo.setDownloadFinishFlag(false);
                else
                    bookInfo.setDownloadFinishFlag(Boolean.parseBoolean(str
                            .trim()));
                str = c.getString(c.getColumnIndex("isSerialDownload"));
                if (str == null || str.length() == 0)
                    bookInfo.setSerialDownloadFlag(false);
                else
                    bookInfo.setSerialDownloadFlag(Boolean.parseBoolean(str
                            .trim()));
                chapterInfo.setChapterId(c.getString(c
                        .getColumnIndex("chapterNum")));
                bookInfo.setADType1(c.getString(c
                        .getColumnIndex("bookADType1")));
                bookInfo.setADType2(c.getString(c
                        .getColumnIndex("bookADType2")));
                bookInfo.setBookPath(c.getString(c
                        .getColumnIndex("bookPath")));
                bookInfo.setPosition(Integer.valueOf(c.getString(c
                        .getColumnIndex("position"))));
                bookInfo.setFolderId(Integer.valueOf(c.getString(c.getColumnIndex("folderId"))));
                bookInfo.setChapterInfo(chapterInfo);
                try {
                    bookInfo.setCanRead(Integer.valueOf(c.getString(c
                            .getColumnIndex("canRead"))));
                } catch (NumberFormatException e) {
                    bookInfo.setCanRead(0);
                }
                bookInfo.setClassify(c.getString(c
                        .getColumnIndex("classify")));
                } finally {
                    // Closes the cursor on both success and failure before the read is released.
                    c.close();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            e.printStackTrace();
            // Errors are logged and give null, the same result as an empty table.
            bookInfo = null;
        } finally {
            DatabaseManager.getInstance().endRead();
        }
        return bookInfo;
    }

    /**
     * 查询最后的历史浏览的书籍
     */
    public BookInfo queryLatestReadBook() {
        // Read access only, released in the finally on every return.
        DatabaseManager.getInstance().beginRead();
        try {
            String server_username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
            // A null username cannot be bound; nobody signed in reads the default user's rows.
            if (server_username == null) server_username = DatabaseManager.defaultUsername;
            // Also reads bookDownloadSize but not bookDownloadUrl, bookDownloadPercent,
            // isDownloadFinish or isSerialDownload, so those stay unset on the returned book.
            String sql = "SELECT _id, bookId, bookName,bookStatus,chapterName, chapterId, "
                    + "bookCoverUrl,bookCoverPageUrl,lineText, isSerial, time, offset,totalSize,"
                    + "chapterTotalSize,bookAuthor,bookCopyrightOwner,chapterAbsoluteOffset,"
                    + "chapterNum,bookADType1,bookADType2,bookPath,bookDownloadSize,position,folderId,canRead,classify FROM "
                    + tableName
                    + " WHERE (username=? or username='" + DatabaseManager.defaultUsername + "') order by time desc";
            // A null name has already been replaced above; an empty one is bound as is.
            String[] selectionArgs = {server_username};
            Cursor c = null;
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.rawQuery(sql, selectionArgs);
                } else {
                    c = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, selectionArgs);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
                e.printStackTrace();
            }
            // Rows come newest first by time, and the loop returns the first row whose lineText
            // and time both differ from the empty string, skipping rows with no saved reading
            // position.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                while (c.getPosition() != c.getCount()) {
                    // A NULL lineText is not equal to the empty string, so such a row passes this
                    // test.
                    if (!"".equals(c.getString(c.getColumnIndex("lineText")))) {
                        if (!"".equals(c.getString(c.getColumnIndex("time")))) { // 阅读过的图书
                            BookInfo bookInfo = new BookInfo();
                            ChapterInfo chapterInfo = new ChapterInfo();
                            bookInfo.setBookId(c.getString(c.getColumnIndex("bookId")));
                            bookInfo.setBookName(c.getString(c.getColumnIndex("bookName")));
                            bookInfo.setBookStatus(Boolean.valueOf(c.getString(c.getColumnIndex("bookStatus"))));
                            chapterInfo.setChapterName(c.getString(c.getColumnIndex("chapterName")));
                            chapterInfo.setChapterNum(Integer.valueOf(c.getString(c.getColumnIndex("chapterId")).trim()));
                            bookInfo.setBookCoverPicUrl(c.getString(c.getColumnIndex("bookCoverUrl")));
                            bookInfo.setBookCoverPageUrl(c.getString(c.getColumnIndex("bookCoverPageUrl")));
                            bookInfo.setLineText(c.getString(c.getColumnIndex("lineText")));
                            bookInfo.setSerial(Boolean.valueOf(c.getString(c.getColumnIndex("isSerial"))));
                            bookInfo.setTimeStamp(c.getString(c.getColumnIndex("time")));
                            chapterInfo.setChapterOffset(Integer.valueOf(c.getString(c.getColumnIndex("offset"))));
                            bookInfo.setBookTotalSize(Integer.valueOf(c.getString(c.getColumnIndex("totalSize"))));
                            bookInfo.setChapterTotalSize(Integer.valueOf(c.getString(c.getColumnIndex("chapterTotalSize"))));
                            bookInfo.setBookAuthor(c.getString(c.getColumnIndex("bookAuthor")));
                            bookInfo.setBookCopyrightOwner(c.getString(c.getColumnIndex("bookCopyrightOwner")));
                            chapterInfo.setBookOffset(Integer.valueOf(c.getString(c.getColumnIndex("chapterAbsoluteOffset"))));
                            chapterInfo.setChapterId(c.getString(c.getColumnIndex("chapterNum")));
                            bookInfo.setADType1(c.getString(c.getColumnIndex("bookADType1")));
                            bookInfo.setADType2(c.getString(c.getColumnIndex("bookADType2")));
                            bookInfo.setBookPath(c.getString(c.getColumnIndex("bookPath")));
                            // Parsed with Integer.valueOf and no empty check, so an empty or NULL
                            // value, or one beyond the int range such as 3000000000, throws and
                            // the method returns null.
                            bookInfo.setBookDownloadSize(Integer.valueOf(
                                    c.getString(c.getColumnIndex("bookDownloadSize"))).intValue());
                            bookInfo.setPosition(Integer.valueOf(c.getString(c.getColumnIndex("position"))));
                            bookInfo.setFolderId(Integer.valueOf(c.getString(c.getColumnIndex("folderId"))));
                            bookInfo.setChapterInfo(chapterInfo);
                            try {
                                bookInfo.setCanRead(Integer.valueOf(c.getString(c.getColumnIndex("canRead"))));
                            } catch (NumberFormatException e) {
                                bookInfo.setCanRead(0);
                            }
                            bookInfo.setClassify(c.getString(c.getColumnIndex("classify")));
                            // The cursor is closed before returning; endRead still runs in the
                            // finally.
                            c.close();
                            return bookInfo;
                        }
                    }
                    // Rows that failed either test are skipped and the next newer-to-older row is
                    // tried.
                    c.moveToNext();
                }
                // No row qualified: the cursor is closed and the method falls through to return
                // null.
                c.close();
            } else if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            e.printStackTrace();
            // A failure on the chosen row gives null, the same as finding no readable book.
            return null;
        } finally {
            DatabaseManager.getInstance().endRead();
        }
        return null;
    }

    /**
     * 查询所有本地书籍Path列表
     */
    public List<String> queryTxtBookPaths() {
        // Read access only, released in the finally.
        DatabaseManager.getInstance().beginRead();
        List<String> list = new ArrayList<String>();
        try {
            String server_username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
            // A null username cannot be bound; nobody signed in reads the default user's rows.
            if (server_username == null) server_username = DatabaseManager.defaultUsername;
            // Reads every stored path for this user or the default user, then filters them in
            // Java.
            String sql = "SELECT bookPath FROM " + tableName + " WHERE (username=? or username='" + DatabaseManager.defaultUsername + "')";
            String[] selectionArgs = {server_username};

            Cursor c = null;
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.rawQuery(sql, selectionArgs);
                } else {
                    c = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, selectionArgs);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
                e.printStackTrace();
            }
            // An empty or failed query skips the loop and returns the empty list.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                while (c.getPosition() != c.getCount()) {
                    // The new String is replaced by the cursor value at once; only c.getString(0)
                    // matters.
                    String path = new String();
                    path = c.getString(0);
                    // Keeps only non-empty paths ending in .txt; endsWith is case-sensitive, so a
                    // path ending in .TXT is left out.
                    if (!TextUtils.isEmpty(path) && path.endsWith(".txt")) {

                        list.add(path);
                    }
                    c.moveToNext();
                }
                c.close();
            } else if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().endRead();
        }
        // Never null: errors leave the list with whatever paths were collected before the failure.
        return list;
    }

    /**
     * 删除bookId索引对应的book
     *
     * @param bookId
     */
    public void deleteByBookId(String bookId) {
        DatabaseManager.lock();
        SQLiteDatabase db = null;
        try {
            // Bound as it comes from the session, without the default-name fallback the readers
            // use; rows with this id for the signed-in user and for the default user are deleted
            // together.
            String server_username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
            String[] sql = {"DELETE FROM " + tableName + " WHERE bookId=? and (username=? or username='" + DatabaseManager.defaultUsername + "')"};
            Object[] bindArgs = {bookId, server_username};
            db = DatabaseManager.getInstance().getWritableDatabase();
            DatabaseManager.beginTransaction(db);
            try {
                // All matching rows go, so an id stored more than once disappears completely.
                db.execSQL(sql[0], bindArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ErrorLogger.log(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            e.printStackTrace();
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseManager.unlock();
            }
        }
    }

    /**
     * 删除bookPath对应的book
     *
     * @param bookPath
     */
    public void deleteByBookPath(String bookPath) {
        DatabaseManager.lock();
        SQLiteDatabase db = null;
        try {
            String server_username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
            // Matches the exact path only, not the alternate form existsByBookPath and
            // queryBookByPath accept, so a row stored under the alternate form stays.
            String[] sql = {"DELETE FROM " + tableName + " WHERE bookPath=? and (username=? or username='" + DatabaseManager.defaultUsername + "')"};
            Object[] bindArgs = {bookPath, server_username};
            db = DatabaseManager.getInstance().getWritableDatabase();
            DatabaseManager.beginTransaction(db);
            try {
                db.execSQL(sql[0], bindArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ErrorLogger.log(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            e.printStackTrace();
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseManager.unlock();
            }
        }
    }

    /**
     * 删除指定bookIds的书籍
     *
     * @param bookIds
     */
    public void deleteByBookIds(String bookIds) {
        DatabaseManager.lock();
        SQLiteDatabase db = null;
        try {
            String server_username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
            // Accepts a comma-separated list; each piece is trimmed and unquoted by unquoteBookId
            // and bound to its own placeholder. Example: "a, 'b''c'" gives the arguments a and b'c
            // and the clause bookId in (?,?).
            String[] ids = bookIds.split(",");
            StringBuilder placeholders = new StringBuilder();
            List<Object> args = new ArrayList<Object>();
            // An empty string splits into one empty piece, so the statement then deletes rows
            // whose bookId is the empty string.
            for (int i = 0; i < ids.length; i++) {
                args.add(unquoteBookId(ids[i]));
                placeholders.append("?");
                if (i != ids.length - 1) {
                    placeholders.append(",");
                }
            }
            // String.valueOf turns a null user name into the text null, which is then bound as an
            // ordinary string for the last placeholder.
            args.add(String.valueOf(server_username));
            String sql = "DELETE FROM " + tableName
                    + " WHERE bookId in (" + placeholders.toString() + ") and (username=? or username='" + DatabaseManager.defaultUsername + "')";
            Object[] bindArgs = args.toArray();
            db = DatabaseManager.getInstance().getWritableDatabase();
            // Here beginTransaction sits inside the try, unlike the other writers, so a failure to
            // begin is caught by this inner catch.
            try {
                DatabaseManager.beginTransaction(db);
                db.execSQL(sql, bindArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ErrorLogger.log(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            e.printStackTrace();
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseManager.unlock();
            }
        }
    }

    /**
     * 删除当前登录用户的所有收藏数据
     */
    public void deleteUserBooks(SQLiteDatabase db) {
        // Takes the write lock around the caller's handle, like saveBooks with a handle.
        DatabaseManager.lock();
        try {
            String server_username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
            // Deletes the signed-in user's rows together with every default-user row.
            String[] sql = {"DELETE FROM " + tableName + " WHERE (username=? or username='" + DatabaseManager.defaultUsername + "')"};
            Object[] bindArgs = {server_username};
            DatabaseManager.beginTransaction(db);
            try {
                db.execSQL(sql[0], bindArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ErrorLogger.log(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            e.printStackTrace();
        } finally {
            try {
                // Hands the caller's handle to releaseDatabase, which saveBooks with a handle
                // never does.
                releaseDatabase(db);
            } finally {
                DatabaseManager.unlock();
            }
        }

    }

    /**
     * Every writer that fetched its own handle passes it back through here in a finally, even when
     * db is still null because opening failed.
     */
    public void releaseDatabase(SQLiteDatabase db) {
        DatabaseManager.getInstance().closeDatabase(db);
    }

    /**
     * Undoes the quoting DatabaseUtils.sqlEscapeString applies: it strips one pair of surrounding
     * single quotes and turns each doubled quote inside back into one, while unquoted ids pass
     * through trimmed.
     */
    private static String unquoteBookId(String id) {
        String value = id.trim();
        // Needs at least two characters so both quotes exist. Examples: " 'o''k' " becomes o'k,
        // abc stays abc, and a lone ' is kept as it is.
        if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
            value = value.substring(1, value.length() - 1).replace("''", "'");
        }
        return value;
    }
}
