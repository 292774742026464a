/*
 * Keeps a process-wide cache of notifications in three places: an in-memory map from entry key to
 * Notification, a database table of CacheEntry rows reached through RecentDatabase and EntryDao,
 * and one icon file per entry in the app cache directory. Each change runs as an AsyncTask whose
 * doInBackground updates the map, the table and the files, and whose onPostExecute then notifies
 * every registered CacheListener. getInstance creates the single shared instance lazily.
 */
package app.notification.cache;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.ads.StringCipher;
import app.applocker.android.MyApplication;
import app.applocker.base.base.app.BaseApplication;
import app.model.db.RecentDatabase;
import app.permission.FileUtils;

import app.util.AppHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@TargetApi(18)
public class NotificationCache {

    /**
     * Assigned lazily by getInstance; calling the constructor directly creates a separate map and
     * listener list.
     */
    public static NotificationCache instance;

    public ArrayList<CacheListener> listeners;
    public Context context;
    /**
     * Keyed by CacheEntry.key, the same value that identifies the row. It lives only in memory, so
     * it is empty after a process restart even when rows remain in the table.
     */
    public HashMap<String, Notification> notifications;

    public NotificationCache() {
        // Uses the application-wide instance, so the context outlives any activity; the cast fails
        // if BaseApplication.getInstance returns another type.
        context = (MyApplication) BaseApplication.getInstance();
        notifications = new HashMap<>();
        listeners = new ArrayList<>();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NotificationCache getInstance() {
        if (instance == null) {
            instance = new NotificationCache();
        }
        return instance;
    }


    /**
     * Removes one entry from the map, the table and the cache directory, then reports onDeleted.
     */
    public class DeleteEntryTask extends AsyncTask<Object, Object, Object> {
        public final CacheEntry entry;

        public DeleteEntryTask(CacheEntry cacheEntry) {
            this.entry = cacheEntry;
        }

        @Override
        public Object doInBackground(Object... objArr) {
            notifications.remove(this.entry.key);
            String key = this.entry.key;
            SQLiteDatabase writableDb = RecentDatabase.getInstance().getWritableDb();
            if (writableDb != null) {
                // Deletes the rows whose key matches, with the key bound as a selection argument.
                writableDb.delete(StringCipher.decrypt(""), StringCipher.decrypt(""), new String[]{key});
            }
            // The icon file is removed even when no writable database was available.
            FileUtils.deleteFile(this.entry.getCachePath(context));
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            // onPostExecute runs on the main thread once the background work ends, whether or not
            // the database step took place.
            NotificationCache cache = NotificationCache.this;
            CacheEntry cacheEntry = this.entry;
            Iterator it = cache.listeners.iterator();
            while (it.hasNext()) {
                ((CacheListener) it.next()).onDeleted(cacheEntry);
            }
        }
    }

    /**
     * Stores the notification in the map, writes its icon file, then inserts a new row or updates
     * the existing row with the same key.
     */
    public class SaveEntryTask extends AsyncTask<Object, Object, Object> {
        public final CacheEntry entry;
        public final Notification notification;

        public SaveEntryTask(CacheEntry cacheEntry, Notification notification) {
            this.entry = cacheEntry;
            this.notification = notification;
        }

        @Override
        public Object doInBackground(Object... objArr) {
            // The map is updated first, so the Notification is available before the row is
            // written.
            notifications.put(this.entry.key, notification);
            Bitmap largeIcon = notification.largeIcon;
            if (largeIcon == null) {
                // With no large icon, falls back to a bitmap from AppHelpers looked up by the
                // entry's title; if that also gives null, no file is written.
                largeIcon = AppHelpers.getAppIconBitmap(context, this.entry.title);
            }
            // Store the icon as a file in the cache directory
            if (largeIcon != null) {
                String path = this.entry.getCachePath(context);
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                StringCipher.decrypt("");
                StringCipher.decrypt("");
                StringCipher.decrypt("");
                File file = new File(path);
                AppHelpers.ensureParentDir(file);
                // The icon is written as PNG, which ignores the quality value. An IOException is
                // swallowed, so the row is still saved without an icon.
                try (FileOutputStream stream = new FileOutputStream(file)) {
                    largeIcon.compress(format == null ? Bitmap.CompressFormat.JPEG : format, 100, stream);
                    stream.flush();
                } catch (IOException e) {
                }
            }
            String key = this.entry.key;
            SQLiteDatabase readableDb = RecentDatabase.getInstance().getReadableDb();
            CacheEntry existing;
            if (readableDb != null) {
                // Looks up any stored row with this key to choose between insert and update; only
                // the first match is read.
                Cursor cursor = readableDb.query(StringCipher.decrypt(""), null, StringCipher.decrypt(""), new String[]{key},
                        null, null, null);
                try {
                    if (cursor.moveToNext()) {
                        existing = EntryDao.fromCursor(cursor);
                    } else {
                        existing = null;
                    }
                } catch (Exception e) {
                    existing = null;
                }
                cursor.close();
            } else {
                existing = null;
            }
            // With no stored row, or when the lookup failed, a new row is inserted.
            if (existing == null) {
                CacheEntry cacheEntry = this.entry;
                SQLiteDatabase writableDb = RecentDatabase.getInstance().getWritableDb();
                if (writableDb != null) {
                    writableDb.insert(StringCipher.decrypt(""), null, EntryDao.toContentValues(cacheEntry));
                }
            } else {
                // Removes the icon file named in the stored row, then overwrites that row with
                // this entry's values.
                FileUtils.deleteFile(existing.getCachePath(context));
                CacheEntry cacheEntry = this.entry;
                SQLiteDatabase writableDb = RecentDatabase.getInstance().getWritableDb();
                if (writableDb != null) {
                    try {
                        // Update failures are ignored, and listeners still receive onSaved.
                        writableDb.update(StringCipher.decrypt(""), EntryDao.toContentValues(cacheEntry), StringCipher.decrypt(""),
                                new String[]{cacheEntry.key});
                    } catch (Exception e) {
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            NotificationCache cache = NotificationCache.this;
            CacheEntry cacheEntry = this.entry;
            Iterator it = cache.listeners.iterator();
            while (it.hasNext()) {
                ((CacheListener) it.next()).onSaved(cacheEntry);
            }
        }
    }

    /**
     * Empties the map, every entry's icon file and the whole table, then reports onCleared.
     */
    public class ClearCacheTask extends AsyncTask<Object, Object, Object> {
        public ClearCacheTask() {
        }

        @Override
        public Object doInBackground(Object... objArr) {
            notifications.clear();
            // Files are deleted before the table is cleared because their paths come from the
            // rows; deleting the rows first would leave the files in place.
            Iterator<CacheEntry> it = EntryDao.queryAll().iterator();
            while (it.hasNext()) {
                FileUtils.deleteFile(((CacheEntry) it.next()).getCachePath(context));
            }
            SQLiteDatabase writableDb = RecentDatabase.getInstance().getWritableDb();
            // Without a writable database, the map and files are already cleared but the rows
            // remain; onCleared still fires.
            if (writableDb == null) {
                return null;
            }
            writableDb.delete(StringCipher.decrypt(""), null, null);
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((CacheListener) it.next()).onCleared();
            }
        }
    }

    /**
     * Each callback runs on the main thread after the matching task has finished its background
     * work.
     */
    public interface CacheListener {
        void onCleared();

        void onDeleted(CacheEntry cacheEntry);

        void onSaved(CacheEntry cacheEntry);
    }
}
