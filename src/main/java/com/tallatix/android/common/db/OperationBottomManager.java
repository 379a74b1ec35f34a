/*
 * Reads the first row of t_operation into an OperationBottom and writes banners back from one.
 * Reads take DatabaseManager's read lease (beginRead/endRead), updates take its lock, and save and
 * clear go through its writeRows and delete helpers. Query and update errors are logged through
 * ErrorLogger and not thrown, so callers only ever see null or no change.
 */
package com.tallatix.android.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallatix.android.common.log.ErrorLogger;
import com.tallatix.android.model.OperationBottom;

import java.util.Collections;

/**
 * The one stored bookshelf bottom banner (table t_operation).
 */
public class OperationBottomManager {

    private static final String TABLE = DatabaseManager.T_OPERATION;

    public OperationBottomManager() {
    }

    /** The stored banner, or null. */
    public OperationBottom getOperation() {
        // beginRead must be balanced by the endRead in the finally block, which runs on every
        // path, including the early return and a caught exception.
        DatabaseManager.getInstance().beginRead();
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            c = db.rawQuery("SELECT bookshelfSlotsId, state, startTime, endTime, picUrl, url FROM " + TABLE, null);
            // Only the first row is read. An empty table skips this branch and falls through to
            // return null. Column indexes 0 to 5 follow the SELECT list above, not the table's own
            // column order.
            if (c.moveToFirst()) {
                OperationBottom operation = new OperationBottom();
                operation.setBookshelfSlotsId(c.getString(0));
                operation.setState(c.getInt(1));
                operation.setStartTime(c.getLong(2));
                operation.setEndTime(c.getLong(3));
                operation.setPicUrl(c.getString(4));
                operation.setUrl(c.getString(5));
                return operation;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            if (c != null) {
                c.close();
            }
            DatabaseManager.getInstance().endRead();
        }
        return null;
    }

    /** Stores the banner in place of any earlier one. */
    public void saveOperation(OperationBottom operation) {
        DatabaseManager.writeRows(TABLE, true, SQLiteDatabase.CONFLICT_NONE, Collections.singletonList(toValues(operation)));
    }

    /**
     * Rewrites the row whose bookshelfSlotsId equals the banner's. When no row matches, SQLite
     * updates nothing and adds no row. The lock is released in finally even when the update
     * throws.
     */
    public void updateOperation(OperationBottom operation) {
        DatabaseManager.lock();
        try {
            DatabaseManager.getInstance().getWritableDatabase().update(TABLE, toValues(operation),
                    "bookshelfSlotsId=?", new String[]{operation.getBookshelfSlotsId()});
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            DatabaseManager.unlock();
        }
    }

    public void clearOperation() {
        DatabaseManager.delete(TABLE, null, null);
    }

    /**
     * The column names here must match the ones getOperation selects, or saved values will not be
     * read back.
     */
    private static ContentValues toValues(OperationBottom operation) {
        ContentValues values = new ContentValues();
        values.put("bookshelfSlotsId", operation.getBookshelfSlotsId());
        values.put("state", operation.getState());
        values.put("startTime", operation.getStartTime());
        values.put("endTime", operation.getEndTime());
        values.put("picUrl", operation.getPicUrl());
        values.put("url", operation.getUrl());
        return values;
    }
}
