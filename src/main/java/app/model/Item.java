/*
 * Holds one app list row. buildLabel picks the locked or unlocked message by enabled and fills the
 * row name into it.
 */
package app.model;

import android.content.Context;

import app.applocker.android.R;

/** One row of the app list: a package (or system item) and whether it is locked. */
public class Item {
    /** package name, or the key of a system item */
    public String key = "";
    /** label shown in the row */
    public String name = "";
    /** second line of the row (kind of app) */
    public String path = "";
    public String description = "";
    /** -1 special item, 1 system item, 2 toggle item, 0 app */
    public int position;
    /** locked */
    public boolean enabled;

    /** The text told to the user after the item was locked or unlocked. */
    public String buildLabel(Context context) {
        // The chosen string is used as a format with name as its only argument. For example, a
        // message with one %s and name "Camera" yields that message with Camera in place of %s.
        return String.format(context.getString(enabled ? R.string.locked_message : R.string.unlocked_message), name);
    }
}
