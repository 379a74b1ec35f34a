/*
 * Keeps the shelf's folder list, each row a folder ID and a name, and returns it in insertion
 * order by the autoincrement _id. Reads take the read lock. Every write takes the write lock,
 * either directly or through DatabaseManager's writeRows and delete helpers, and errors are
 * logged, not thrown.
 */
package com.tallatix.android.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallatix.android.common.log.ErrorLogger;
import com.tallatix.android.model.FolderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shelf folders (table t_folder), kept in the order they were made.
 */
public class FolderStore {

    private static final String TABLE = DatabaseManager.T_FOLDER;

    public FolderStore() {
    }

    public List<FolderInfo> queryFolders() {
        List<FolderInfo> list = new ArrayList<FolderInfo>();
        DatabaseManager.getInstance().beginRead();
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            // Rows come back in _id order, which is the order they were inserted; folderId plays
            // no part in the order.
            c = db.rawQuery("SELECT folderId, folderName FROM " + TABLE + " ORDER BY _id asc", null);
            while (c.moveToNext()) {
                list.add(new FolderInfo(c.getInt(0), c.getString(1)));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            if (c != null) {
                c.close();
            }
            DatabaseManager.getInstance().endRead();
        }
        return list;
    }

    /** Replaces all stored folders with these. */
    public void saveFolders(List<FolderInfo> folders) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        for (FolderInfo folder : folders) {
            rows.add(toValues(folder));
        }
        // Clearing and inserting happen in one transaction, so a failure keeps the old folders;
        // the new rows get fresh _ids in list order, which queryFolders then returns.
        DatabaseManager.writeRows(TABLE, true, SQLiteDatabase.CONFLICT_NONE, rows);
    }

    public void insertFolder(FolderInfo folder) {
        DatabaseManager.lock();
        try {
            DatabaseManager.getInstance().getWritableDatabase().insert(TABLE, null, toValues(folder));
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            DatabaseManager.unlock();
        }
    }

    public void updateFolder(FolderInfo folder) {
        DatabaseManager.lock();
        try {
            // folderId has no unique constraint, so every row with that folderId gets the new
            // name.
            DatabaseManager.getInstance().getWritableDatabase().update(TABLE, toValues(folder), "folderId=?",
                    new String[]{String.valueOf(folder.getFolderId())});
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            DatabaseManager.unlock();
        }
    }

    public void deleteFolder(int folderId) {
        // Removes every row that carries this folderId.
        DatabaseManager.delete(TABLE, "folderId=?", new String[]{String.valueOf(folderId)});
    }

    private static ContentValues toValues(FolderInfo folder) {
        ContentValues values = new ContentValues();
        values.put("folderId", folder.getFolderId());
        values.put("folderName", folder.getFolderName());
        return values;
    }
}
