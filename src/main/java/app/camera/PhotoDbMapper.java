package app.camera;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.db.RecentDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The intruder photo rows in {@link RecentDatabase}.
 */
public final class PhotoDbMapper {
    public static final String TABLE = "photos";
    public static final String COLUMN_ID = "_id";
    /** Path of the JPEG file. */
    public static final String COLUMN_PATH = "path";
    /** When the photo was taken, in milliseconds. */
    public static final String COLUMN_TIME = "time";
    /** The locked app that was being opened. */
    public static final String COLUMN_PACKAGE = "package";
    /** 0 while the photo is new, 1 once its alert has been shown. */
    public static final String COLUMN_STATE = "state";

    public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_PATH + " TEXT, "
            + COLUMN_TIME + " INTEGER, "
            + COLUMN_PACKAGE + " TEXT, "
            + COLUMN_STATE + " INTEGER DEFAULT 0)";

    private PhotoDbMapper() {
    }

    public static long add(PhotoItem item) {
        SQLiteDatabase db = RecentDatabase.getInstance().getWritableDb();
        if (db == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_PATH, item.name);
        values.put(COLUMN_TIME, item.time);
        values.put(COLUMN_STATE, 0);
        return db.insert(TABLE, null, values);
    }

    /** All photos, newest first. */
    public static List<PhotoItem> list() {
        return query(null, null, null);
    }

    /** The newest photo whose alert has not been shown yet, or null. */
    public static PhotoItem queryFirst() {
        List<PhotoItem> items = query(COLUMN_STATE + " = ?", new String[]{"0"}, "1");
        return items.isEmpty() ? null : items.get(0);
    }

    /** Marks every photo as seen, so that its alert is not shown again. */
    public static void markAllSeen() {
        SQLiteDatabase db = RecentDatabase.getInstance().getWritableDb();
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATE, 1);
        db.update(TABLE, values, COLUMN_STATE + " = ?", new String[]{"0"});
    }

    public static int delete(String path) {
        SQLiteDatabase db = RecentDatabase.getInstance().getWritableDb();
        if (db == null) {
            return 0;
        }
        return db.delete(TABLE, COLUMN_PATH + " = ?", new String[]{path});
    }

    private static List<PhotoItem> query(String selection, String[] selectionArgs, String limit) {
        List<PhotoItem> items = new ArrayList<>();
        SQLiteDatabase db = RecentDatabase.getInstance().getReadableDb();
        if (db == null) {
            return items;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE, new String[]{COLUMN_PATH, COLUMN_TIME}, selection, selectionArgs,
                    null, null, COLUMN_TIME + " DESC", limit);
            while (cursor.moveToNext()) {
                PhotoItem item = new PhotoItem();
                item.name = cursor.getString(0);
                item.time = cursor.getLong(1);
                items.add(item);
            }
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }
}
