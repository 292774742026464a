/*
 * Deletes every flagged photo. For each one, it removes the database row matching the photo's
 * path, drops the photo from the activity's list, and then calls setAllSelected(false).
 */
package app.invader.listener;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.applocker.android.ui.invader.activity.InvaderCenterActivity;

import app.ads.StringCipher;

import app.model.db.RecentDatabase;

public final class DeleteSelectedListener implements View.OnClickListener {
    public final InvaderCenterActivity activity;

    public DeleteSelectedListener(InvaderCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        for (int i = 0; i < activity.items.size(); i++) {
            if (activity.items.get(i).flagged) {
                String path = activity.items.get(i).path;
                // An empty path skips the database delete, but the photo is still removed from the
                // list.
                if (path.length() != 0) {
                    SQLiteDatabase writableDb = RecentDatabase.getInstance().getWritableDb();
                    if (writableDb != null) {
                        // The table and where clause come from StringCipher; the path is the
                        // single bound argument.
                        writableDb.delete(StringCipher.decrypt(""), StringCipher.decrypt(""), new String[]{path});
                    }
                }
                activity.items.remove(i);
                // Steps back because remove shifts later items down. With A and B both flagged, A
                // is removed at 0, i returns to 0, and B is checked there.
                i--;
            }
        }
        activity.setAllSelected(false);
    }
}
