/*
 * Holds one photo row plus two flags for the list's selection mode. formatDate renders time as
 * local date and time, so 0 gives 1970-01-01 00:00:00 in a UTC zone.
 */
package app.camera;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One intruder photo: a row of the photo table (see {@link PhotoDbMapper}).
 */
public class PhotoItem {
    /** Path of the JPEG file. */
    public String path;
    /** When the photo was taken, in milliseconds. */
    public long time;
    /** Picked for deletion in selection mode. */
    public boolean flagged;
    /** Selection mode is on: the selection mark is shown. */
    public boolean selectable;

    public String formatDate() {
        // A new formatter is made on each call, so calls from different threads never share one
        // SimpleDateFormat.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }
}
