/*
 * Stores the reader fonts, one row per font ID, with their size, download URL, downloaded flag and
 * progress. Writes go through writeRows under the write lock in one transaction. Reads go through
 * queryRows under the read lock, with an anonymous RowReader mapping each column by name.
 */
package com.tallatix.android.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallatix.android.model.FontInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reader fonts and their download state (table t_font), keyed by font ID.
 */
public class FontDao {

    private static final String TABLE = DatabaseManager.T_FONT;

    public FontDao() {
    }

    /** All stored fonts, or null when none is stored yet. */
    public List<FontInfo> getAll() {
        // queryRows also gives an empty list when the read fails, so a failed read returns null
        // here too.
        List<FontInfo> list = query(null, null);
        return list.isEmpty() ? null : list;
    }

    public FontInfo getFont(String id) {
        List<FontInfo> list = query("ID=?", new String[]{id});
        return list.isEmpty() ? null : list.get(0);
    }

    /** Inserts or overwrites each font by its ID. */
    public void saveFonts(List<FontInfo> fonts) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        for (FontInfo font : fonts) {
            ContentValues values = new ContentValues();
            values.put("ID", font.getID());
            values.put("name", font.getName());
            values.put("size", font.getSize());
            values.put("downloadURL", font.getDownloadURL());
            // The flag is stored as 1 or 0 and read back as true only for 1.
            values.put("isDownload", font.getIsDownload() ? 1 : 0);
            values.put("percent", font.getPercent());
            rows.add(values);
        }
        // ID is the primary key, so CONFLICT_REPLACE overwrites a font with the same ID; the table
        // is not cleared, so fonts missing from the list stay stored.
        DatabaseManager.writeRows(TABLE, false, SQLiteDatabase.CONFLICT_REPLACE, rows);
    }

    public void saveAll(List<FontInfo> fonts) {
        saveFonts(fonts);
    }

    private List<FontInfo> query(String where, String[] args) {
        // With a null where the whole table is read and args is null; ID is text, so the order is
        // by string, e.g. "10" before "9".
        return DatabaseManager.queryRows("SELECT * FROM " + TABLE + (where == null ? "" : " WHERE " + where) + " ORDER BY ID asc",
                args, new DatabaseManager.RowReader<FontInfo>() {
                    public FontInfo read(Cursor c) {
                        FontInfo font = new FontInfo();
                        font.setID(c.getString(c.getColumnIndex("ID")));
                        font.setName(c.getString(c.getColumnIndex("name")));
                        font.setSize(c.getLong(c.getColumnIndex("size")));
                        font.setDownloadURL(c.getString(c.getColumnIndex("downloadURL")));
                        font.setIsDownload(c.getInt(c.getColumnIndex("isDownload")) == 1);
                        font.setPercent(c.getInt(c.getColumnIndex("percent")));
                        return font;
                    }
                });
    }
}
