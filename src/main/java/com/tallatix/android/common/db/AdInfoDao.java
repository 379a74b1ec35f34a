/*
 * Reads and writes the ad-slot row for a pair of type strings, each row holding an ad ID and a
 * counter. Reads take DatabaseManager's shared read lock and writes its write lock, and both log
 * errors instead of throwing them.
 */
package com.tallatix.android.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallatix.android.common.log.ErrorLogger;
import com.tallatix.android.model.ADInfo;

/**
 * Ad slot state (table t_adinfo): one row per ad type pair with the ad id and chapter counter.
 */
public class AdInfoDao {

    private static final String TABLE = DatabaseManager.T_ADINFO;

    public AdInfoDao() {
    }

    /**
     * Returns null both when no row matches the pair and when the query fails.
     */
    public ADInfo findAdInfo(String type1, String type2) {
        DatabaseManager.getInstance().beginRead();
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            c = db.rawQuery("SELECT ID, num FROM " + TABLE + " WHERE type1=? and type2=?", new String[]{type1, type2});
            if (c.moveToFirst()) {
                ADInfo adInfo = new ADInfo();
                adInfo.setType1(type1);
                adInfo.setType2(type2);
                adInfo.setID(c.getString(0));
                adInfo.setNum(c.getInt(1));
                return adInfo;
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

    public void saveAdInfo(ADInfo adInfo) {
        DatabaseManager.lock();
        try {
            ContentValues values = new ContentValues();
            values.put("type1", adInfo.getType1());
            values.put("type2", adInfo.getType2());
            values.put("ID", adInfo.getID());
            values.put("num", adInfo.getNum());
            // The table's primary key is (type1, type2), so CONFLICT_REPLACE overwrites an
            // existing row for the same pair instead of adding a second one.
            DatabaseManager.getInstance().getWritableDatabase()
                    .insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            DatabaseManager.unlock();
        }
    }
}
