/*
 * Caches the search page's hot tags, each with an ID, a name and a type, so the last list can be
 * shown again. save() replaces the whole table in one transaction under the write lock, and
 * getAll() reads the rows back under the read lock in the same order.
 */
package com.tallatix.android.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallatix.android.common.log.ErrorLogger;
import com.tallatix.android.view.customControls.TagListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search page's hot words (table t_hottag), kept in list order.
 */
public class HotTagDao {

    private static final String TABLE = DatabaseManager.T_HOTTAG;

    public HotTagDao() {
    }

    /** Replaces the stored tags with these. */
    public void save(List<TagListView.Tag> tags) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        for (TagListView.Tag tag : tags) {
            ContentValues values = new ContentValues();
            values.put("tagId", tag.getId());
            values.put("name", tag.getName());
            values.put("type", tag.getType());
            rows.add(values);
        }
        // New rows get increasing _ids in list order, which is what getAll sorts by; a failed
        // write rolls back and keeps the previous tags.
        DatabaseManager.writeRows(TABLE, true, SQLiteDatabase.CONFLICT_NONE, rows);
    }

    /** The stored tags, for showing before the server answers. */
    public List<TagListView.Tag> getAll() {
        List<TagListView.Tag> list = new ArrayList<TagListView.Tag>();
        DatabaseManager.getInstance().beginRead();
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            c = db.rawQuery("SELECT tagId, name, type FROM " + TABLE + " ORDER BY _id asc", null);
            while (c.moveToNext()) {
                // The constructor takes the name and the type, and the id is set afterwards; on an
                // error the tags read before it are still returned.
                TagListView.Tag tag = new TagListView.Tag(c.getString(1), c.getInt(2));
                tag.setId(c.getString(0));
                list.add(tag);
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
}
