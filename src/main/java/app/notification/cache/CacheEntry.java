/*
 * Holds one cached notification record as plain public fields that EntryDao maps to and from
 * database rows, and derives two values from them: a relative-time label from the timestamp and
 * the absolute path of the entry's icon file inside the app cache directory.
 */
package app.notification.cache;

import android.content.Context;
import android.text.format.DateUtils;

import app.ads.StringCipher;

import java.io.File;

public class CacheEntry {
    public int count;
    public EntryExtras extras;
    public int flags;
    public String fileName = "";
    public String key = "";
    public String message = "";
    public String packageName = "";
    public int priority;
    public String text = "";
    public String title = "";
    public long timestamp;
    /**
     * Starts at -1 rather than 0; EntryDao.fromCursor overwrites it with the stored column value.
     */
    public int status = -1;

    public CharSequence getRelativeTime() {
        // Passing 60000 as the minimum resolution makes the span count in whole minutes at its
        // finest.
        return DateUtils.getRelativeTimeSpanString(this.timestamp, System.currentTimeMillis(), 60000, 262144);
    }

    public String getCachePath(Context context) {
        try {
            // A null context or any other exception yields an empty path instead of propagating to
            // the caller.
            return context.getCacheDir().getAbsolutePath() + File.separator + this.fileName;
        } catch (Exception unused) {
            return "";
        }
    }

    @Override
    public String toString() {
        return StringCipher.decrypt("") + this.key + '\'' + StringCipher.decrypt("") + this.status + StringCipher.decrypt("") + this.title + '\'' + StringCipher.decrypt("") + this.timestamp + StringCipher.decrypt("") + this.packageName + '\'' + StringCipher.decrypt("") + this.text + '\'' + StringCipher.decrypt("") + this.fileName + '\'' + StringCipher.decrypt("") + this.priority + StringCipher.decrypt("") + this.flags + StringCipher.decrypt("") + this.count + StringCipher.decrypt("") + this.message + '\'' + StringCipher.decrypt("") + this.extras + '}';
    }
}
