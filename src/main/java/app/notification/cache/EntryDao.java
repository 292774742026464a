/*
 * Converts CacheEntry objects to and from rows of the cache table: fromCursor reads the cursor's
 * current row into a new entry, toContentValues builds the values used for both insert and update,
 * and queryAll reads every row through fromCursor. The extras are kept in one text column as a
 * JSON object whose actions list is a JSON array, so the two conversion methods must use matching
 * keys for a round trip to hold. All column and key names come from StringCipher.decrypt.
 */
package app.notification.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.ads.StringCipher;
import app.model.db.RecentDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EntryDao {
    /**
     * The caller owns the cursor and must have positioned it on a row; this method neither moves
     * nor closes it.
     */
    public static final CacheEntry fromCursor(Cursor cursor) {
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.key = cursor.getString(cursor.getColumnIndex(StringCipher.decrypt("")));
        cacheEntry.status = cursor.getInt(cursor.getColumnIndex(StringCipher.decrypt("")));
        cacheEntry.title = cursor.getString(cursor.getColumnIndex(StringCipher.decrypt("")));
        // toContentValues stores the timestamp as decimal text; getLong has SQLite convert it back
        // to a number.
        cacheEntry.timestamp = cursor.getLong(cursor.getColumnIndex(StringCipher.decrypt("")));
        cacheEntry.packageName = cursor.getString(cursor.getColumnIndex(StringCipher.decrypt("")));
        cacheEntry.text = cursor.getString(cursor.getColumnIndex(StringCipher.decrypt("")));
        cacheEntry.fileName = cursor.getString(cursor.getColumnIndex(StringCipher.decrypt("")));
        cacheEntry.priority = cursor.getInt(cursor.getColumnIndex(StringCipher.decrypt("")));
        cacheEntry.flags = cursor.getInt(cursor.getColumnIndex(StringCipher.decrypt("")));
        cacheEntry.count = cursor.getInt(cursor.getColumnIndex(StringCipher.decrypt("")));
        cacheEntry.message = cursor.getString(cursor.getColumnIndex(StringCipher.decrypt("")));
        String extrasJson = cursor.getString(cursor.getColumnIndex(StringCipher.decrypt("")));
        // extras is never null after this method: an empty column or malformed JSON leaves it with
        // empty strings and null actions.
        EntryExtras entryExtras = new EntryExtras();
        if (!TextUtils.isEmpty(extrasJson)) {
            try {
                JSONObject jsonObject = new JSONObject(extrasJson);
                // optString returns an empty string for a missing key, so absent fields end up
                // empty rather than null.
                entryExtras.summary = jsonObject.optString(StringCipher.decrypt(""));
                entryExtras.showChronometer = jsonObject.optString(StringCipher.decrypt(""));
                entryExtras.showWhen = jsonObject.optString(StringCipher.decrypt(""));
                entryExtras.bigText = jsonObject.optString(StringCipher.decrypt(""));
                entryExtras.infoText = jsonObject.optString(StringCipher.decrypt(""));
                entryExtras.subText = jsonObject.optString(StringCipher.decrypt(""));
                // Set before the array is read, so an object without an actions key gives an empty
                // list rather than null.
                entryExtras.actions = new ArrayList<>();
                JSONArray actionsArray = jsonObject.optJSONArray(StringCipher.decrypt(""));
                if (actionsArray != null) {
                    for (int i = 0; i < actionsArray.length(); i++) {
                        entryExtras.actions.add(actionsArray.getString(i));
                    }
                }
            } catch (JSONException unused) {
            }
        }
        cacheEntry.extras = entryExtras;
        return cacheEntry;
    }

    /**
     * NotificationCache uses these values for both insert and update. A null extras is stored as
     * an empty string, which fromCursor reads back as default extras.
     */
    public static final ContentValues toContentValues(CacheEntry cacheEntry) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringCipher.decrypt(""), cacheEntry.key);
        contentValues.put(StringCipher.decrypt(""), Integer.valueOf(cacheEntry.status));
        contentValues.put(StringCipher.decrypt(""), cacheEntry.title);
        // String concatenation stores the timestamp as text; for example, 90000 becomes "90000".
        contentValues.put(StringCipher.decrypt(""), "" + cacheEntry.timestamp);
        contentValues.put(StringCipher.decrypt(""), cacheEntry.packageName);
        contentValues.put(StringCipher.decrypt(""), cacheEntry.text);
        contentValues.put(StringCipher.decrypt(""), cacheEntry.fileName);
        contentValues.put(StringCipher.decrypt(""), Integer.valueOf(cacheEntry.priority));
        contentValues.put(StringCipher.decrypt(""), Integer.valueOf(cacheEntry.flags));
        contentValues.put(StringCipher.decrypt(""), Integer.valueOf(cacheEntry.count));
        contentValues.put(StringCipher.decrypt(""), cacheEntry.message);
        // The column name is resolved here so the extras value can be added last, after it has
        // been serialized.
        String extrasColumn = StringCipher.decrypt("");
        EntryExtras entryExtras = cacheEntry.extras;
        String str = "";
        if (entryExtras != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringCipher.decrypt(""), entryExtras.summary);
                jsonObject.put(StringCipher.decrypt(""), entryExtras.showChronometer);
                jsonObject.put(StringCipher.decrypt(""), entryExtras.showWhen);
                jsonObject.put(StringCipher.decrypt(""), entryExtras.bigText);
                jsonObject.put(StringCipher.decrypt(""), entryExtras.infoText);
                jsonObject.put(StringCipher.decrypt(""), entryExtras.subText);
                JSONArray jsonArray = new JSONArray();
                ArrayList<String> actions = entryExtras.actions;
                // Null actions are written as an empty array, so after a round trip they come back
                // as an empty list rather than null.
                if (actions != null) {
                    for (String action : actions) {
                        jsonArray.put(action);
                    }
                }
                jsonObject.put(StringCipher.decrypt(""), jsonArray);
            } catch (JSONException unused) {
            }
            str = jsonObject.toString();
        }
        contentValues.put(extrasColumn, str);
        return contentValues;
    }

    /**
     * Returns every row as a new list, in the order set by the query's orderBy argument; the list
     * is empty when no readable database is available.
     */
    public static final ArrayList<CacheEntry> queryAll() {
        ArrayList<CacheEntry> arrayList = new ArrayList<>();
        SQLiteDatabase readableDb = RecentDatabase.getInstance().getReadableDb();
        if (readableDb != null) {
            Cursor query = readableDb.query(StringCipher.decrypt(""), null, null, null, null, null, StringCipher.decrypt(""));
            while (query.moveToNext()) {
                arrayList.add(fromCursor(query));
            }
            query.close();
        }
        return arrayList;
    }
}
