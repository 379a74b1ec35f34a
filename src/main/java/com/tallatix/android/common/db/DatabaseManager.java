package com.tallatix.android.common.db;

import com.tallatix.android.common.log.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tallatix.android.common.application.ApplicationData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Owns the app database and creates every table the DAOs use. One shared connection stays open
 * for the life of the process. lock()/unlock() is the write side of one read-write lock and
 * beginRead()/endRead() its read side, so marked reads wait for a running write.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    /**
     * Owner of rows saved while nobody is signed in. It is pasted into SQL text, so it must hold
     * no quote and no '%'.
     */
    public static String defaultUsername = "defaultUser";

    static final String DB_NAME = "reader.db";
    static final int DB_VERSION = 1;

    static final String T_CHAPTER = "t_chapter";
    static final String T_BOOKMARK = "t_bookmark";
    static final String T_FOLDER = "t_folder";
    static final String T_FONT = "t_font";
    static final String T_SPEAKER = "t_speaker";
    static final String T_ADINFO = "t_adinfo";
    static final String T_OPERATION = "t_operation";
    static final String T_HOTTAG = "t_hottag";

    private static DatabaseManager instance;
    private static final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    private DatabaseManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager(ApplicationData.instance);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + BookShelfDao.tableName + " (" + BookShelfDao.columnDefinition + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + T_CHAPTER + " (_id integer primary key autoincrement,"
                + "bookId varchar(200),chapterNum integer,chapterName varchar(200),chapterId varchar(200),"
                + "chapterSize integer,chapterOffset integer,bookOffset integer,chapterUrl varchar(500),"
                + "resourceType varchar(50),resourceUrl varchar(500),md5 varchar(64))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + T_BOOKMARK + " (_id integer primary key autoincrement,"
                + "bookId varchar(200),bookPath varchar(200),chapterName varchar(200),chapterNum integer,"
                + "chapterID varchar(200),offset integer,firstLine varchar(500),time varchar(50))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + T_FOLDER + " (_id integer primary key autoincrement,"
                + "folderId integer,folderName varchar(200))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + T_FONT + " (ID varchar(50) primary key,name varchar(200),"
                + "size integer,downloadURL varchar(500),isDownload integer,percent integer)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + T_SPEAKER + " (ID varchar(50) primary key,name varchar(200),"
                + "size integer,downLoadUrl varchar(500),download integer,percent integer)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + T_ADINFO + " (type1 varchar(200),type2 varchar(200),"
                + "ID varchar(200),num integer,primary key(type1,type2))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + T_OPERATION + " (bookshelfSlotsId varchar(200),state integer,"
                + "startTime integer,endTime integer,picUrl varchar(500),url varchar(500))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + T_HOTTAG + " (_id integer primary key autoincrement,"
                + "tagId varchar(200),name varchar(200),type integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** The write lock every writer holds. */
    public static void lock() {
        rwLock.writeLock().lock();
    }

    public static void unlock() {
        rwLock.writeLock().unlock();
    }

    /** Deletes the rows of table that match where, under the write lock. */
    static void delete(String table, String where, String[] args) {
        lock();
        try {
            getInstance().getWritableDatabase().delete(table, where, args);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            unlock();
        }
    }

    /**
     * Under the write lock and in one transaction: empties table when clear is set, then inserts
     * each row with the conflict rule (SQLiteDatabase.CONFLICT_NONE is a plain insert).
     */
    static void writeRows(String table, boolean clear, int conflict, List<ContentValues> rows) {
        lock();
        try {
            SQLiteDatabase db = getInstance().getWritableDatabase();
            beginTransaction(db);
            try {
                if (clear) {
                    db.delete(table, null, null);
                }
                for (ContentValues values : rows) {
                    db.insertWithOnConflict(table, null, values, conflict);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            unlock();
        }
    }

    /** Reads one row at the cursor. */
    interface RowReader<T> {
        T read(Cursor c);
    }

    /** Runs sql under the read lock and reads each row; empty on an error. */
    static <T> List<T> queryRows(String sql, String[] args, RowReader<T> reader) {
        List<T> list = new ArrayList<T>();
        getInstance().beginRead();
        Cursor c = null;
        try {
            c = getInstance().getReadableDatabase().rawQuery(sql, args);
            while (c.moveToNext()) {
                list.add(reader.read(c));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            if (c != null) {
                c.close();
            }
            getInstance().endRead();
        }
        return list;
    }

    public static void beginTransaction(SQLiteDatabase db) {
        db.beginTransaction();
    }

    /** Readers run together; a thread holding lock() may also take this. */
    public void beginRead() {
        rwLock.readLock().lock();
    }

    public void endRead() {
        rwLock.readLock().unlock();
    }

    /**
     * Hands a database back after a write. The connection is shared with readers that do not
     * lock, so it stays open.
     */
    public void closeDatabase(SQLiteDatabase db) {
    }
}
