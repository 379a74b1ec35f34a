/*
 * Stores read-aloud speaker rows in t_speaker and rebuilds SpeakerInfo objects from them. Every
 * read goes through query, which hands a row reader to DatabaseManager.queryRows and sorts by ID.
 * Writes batch all speakers into one writeRows call with CONFLICT_REPLACE, so a conflicting row is
 * replaced instead of failing the write. Deletes go through DatabaseManager.delete.
 */
package com.tallatix.android.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallatix.android.model.SpeakerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-aloud speaker plugins and their download state (table t_speaker), keyed by ID.
 */
public class SpeakerDao {

    private static final String TABLE = DatabaseManager.T_SPEAKER;

    public SpeakerDao() {
    }

    /** All stored speakers; empty when none. */
    public List<SpeakerInfo> queryAll() {
        return query(null, null);
    }

    public List<SpeakerInfo> getAll() {
        return queryAll();
    }

    public SpeakerInfo findById(String id) {
        List<SpeakerInfo> list = query("ID=?", new String[]{id});
        // Rows come back sorted by ID, so when several match, the first is returned. No match
        // gives null, never an empty object.
        return list.isEmpty() ? null : list.get(0);
    }

    public void deleteById(String id) {
        DatabaseManager.delete(TABLE, "ID=?", new String[]{id});
    }

    /** Inserts or overwrites each speaker by its ID. */
    public void saveSpeakers(List<SpeakerInfo> speakers) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        for (SpeakerInfo speaker : speakers) {
            ContentValues values = new ContentValues();
            values.put("ID", speaker.getID());
            values.put("name", speaker.getName());
            values.put("size", speaker.getSize());
            values.put("downLoadUrl", speaker.getDownLoadUrl());
            // The boolean is stored as 1 or 0. Reading it back compares with 1, so any other
            // stored value turns into false.
            values.put("download", speaker.isDownload() ? 1 : 0);
            values.put("percent", speaker.getPercent());
            rows.add(values);
        }
        DatabaseManager.writeRows(TABLE, false, SQLiteDatabase.CONFLICT_REPLACE, rows);
    }

    public void saveAll(List<SpeakerInfo> speakers) {
        saveSpeakers(speakers);
    }

    private List<SpeakerInfo> query(String where, String[] args) {
        // The where clause is spliced into the SQL text, while its values travel as bound args.
        // With where null, the statement selects every row. Columns are looked up by name, so the
        // reader does not depend on the column order of SELECT *.
        return DatabaseManager.queryRows("SELECT * FROM " + TABLE + (where == null ? "" : " WHERE " + where) + " ORDER BY ID asc",
                args, new DatabaseManager.RowReader<SpeakerInfo>() {
                    public SpeakerInfo read(Cursor c) {
                        SpeakerInfo speaker = new SpeakerInfo();
                        speaker.setID(c.getString(c.getColumnIndex("ID")));
                        speaker.setName(c.getString(c.getColumnIndex("name")));
                        speaker.setSize(c.getLong(c.getColumnIndex("size")));
                        speaker.setDownLoadUrl(c.getString(c.getColumnIndex("downLoadUrl")));
                        speaker.setDownload(c.getInt(c.getColumnIndex("download")) == 1);
                        speaker.setPercent(c.getInt(c.getColumnIndex("percent")));
                        return speaker;
                    }
                });
    }
}
