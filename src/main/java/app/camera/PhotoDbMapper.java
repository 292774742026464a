/*
 * Reads and updates the intruder photo rows through the shared RecentDatabase. list and queryFirst
 * both go through query. query runs one table query sorted descending, builds a PhotoItem from the
 * first two columns of each row, and returns an empty list when no readable database is open or
 * the query throws. markAllSeen moves the state column from 0 to 1 on the writable database. After
 * that, queryFirst finds nothing until a row with state 0 is added again.
 */
package app.camera;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ads.StringCipher;
import app.model.db.RecentDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The intruder photo rows in {@link RecentDatabase}: file path, time taken, locked package, state
 * (0 while new, 1 once its alert has been shown).
 */
public final class PhotoDbMapper {

    private PhotoDbMapper() {
    }

    /** All photos, newest first. */
    public static List<PhotoItem> list() {
        // Null selection, arguments and limit read every row in the sorted order.
        return query(null, null, null);
    }

    /** The newest photo whose alert has not been shown yet, or null. */
    public static PhotoItem queryFirst() {
        // The limit "1" stops the query after the first match. With the descending order, that
        // match is the newest row still at state 0.
        List<PhotoItem> items = query(StringCipher.decrypt("") + " = ?", new String[]{"0"}, "1");
        return items.isEmpty() ? null : items.get(0);
    }

    /** Marks every photo as seen, so that its alert is not shown again. */
    public static void markAllSeen() {
        SQLiteDatabase db = RecentDatabase.getInstance().getWritableDb();
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(StringCipher.decrypt(""), 1);
        // The where clause matches state 0 only, so rows already at 1 are not rewritten. A missing
        // writable database makes the call a no-op.
        db.update(StringCipher.decrypt(""), values, StringCipher.decrypt("") + " = ?", new String[]{"0"});
    }

    private static List<PhotoItem> query(String selection, String[] selectionArgs, String limit) {
        List<PhotoItem> items = new ArrayList<>();
        SQLiteDatabase db = RecentDatabase.getInstance().getReadableDb();
        if (db == null) {
            return items;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(StringCipher.decrypt(""), new String[]{StringCipher.decrypt(""), StringCipher.decrypt("")}, selection,
                    selectionArgs, null, null, StringCipher.decrypt("") + " DESC", limit);
            // Column 0 of the projection goes to path and column 1 to time, so the order of the
            // projection array must match these indexes.
            while (cursor.moveToNext()) {
                PhotoItem item = new PhotoItem();
                item.path = cursor.getString(0);
                item.time = cursor.getLong(1);
                items.add(item);
            }
        } catch (Throwable ignored) {
        } finally {
            // Runs both after a full read and after a throw, so the cursor is released on every
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
        // After a failure part way through the rows, the items built before it are still returned,
        // so a short list does not prove the table is short.
        return items;
    }
}
