/*
 * Creates the four tables of the app database on first open: locked items, lock-set snapshots,
 * hidden notifications and intruder photos. Each table has an autoincrement _id key. Table and
 * column names come from StringCipher.decrypt, so queries and writes elsewhere must use the same
 * calls to match them. The photo state column defaults to 0, so a new photo row counts as unseen
 * for PhotoDbMapper.queryFirst. Raising the version alone calls the empty onUpgrade and leaves
 * existing tables as they are.
 */
package app.model.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.ads.StringCipher

/**
 * The app's database: the locked items, the lock-set snapshots, the hidden notifications and the
 * intruder photos. Read and written through [RecentDatabase].
 */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Runs only when the database file does not exist yet. SQLiteOpenHelper wraps it in a
     * transaction, so a failing statement leaves none of the tables behind.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // locked items: name, type (0 app, 1 system item, 2 toggle)
        db.execSQL("CREATE TABLE " + StringCipher.decrypt("") + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + StringCipher.decrypt("") + " TEXT, "
                + StringCipher.decrypt("") + " INTEGER)")
        // lock-set snapshots: lock id, name, type
        db.execSQL("CREATE TABLE " + StringCipher.decrypt("") + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + StringCipher.decrypt("") + " INTEGER, "
                + StringCipher.decrypt("") + " TEXT, "
                + StringCipher.decrypt("") + " INTEGER)")
        // hidden notifications: key, status, title, time, package, text, file, priority, flags, count, message, extras
        db.execSQL("CREATE TABLE " + StringCipher.decrypt("") + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + StringCipher.decrypt("") + " TEXT UNIQUE, "
                + StringCipher.decrypt("") + " INTEGER, "
                + StringCipher.decrypt("") + " TEXT, "
                + StringCipher.decrypt("") + " INTEGER, "
                + StringCipher.decrypt("") + " TEXT, "
                + StringCipher.decrypt("") + " TEXT, "
                + StringCipher.decrypt("") + " TEXT, "
                + StringCipher.decrypt("") + " INTEGER, "
                + StringCipher.decrypt("") + " INTEGER, "
                + StringCipher.decrypt("") + " INTEGER, "
                + StringCipher.decrypt("") + " TEXT, "
                + StringCipher.decrypt("") + " TEXT)")
        // intruder photos: file path, time taken, locked package, state
        db.execSQL("CREATE TABLE " + StringCipher.decrypt("") + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + StringCipher.decrypt("") + " TEXT, "
                + StringCipher.decrypt("") + " INTEGER, "
                + StringCipher.decrypt("") + " TEXT, "
                + StringCipher.decrypt("") + " INTEGER DEFAULT 0)")
    }

    /**
     * Called only when the stored version is below DATABASE_VERSION. Being empty, it keeps the old
     * tables and data unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        /**
         * A different name opens a separate, empty database file rather than renaming the old one.
         */
        const val DATABASE_NAME = "app_lock.db"
        const val DATABASE_VERSION = 1

        /**
         * CursorAdapter and related framework classes expect a row id column named _id.
         */
        const val COLUMN_ID = "_id"
    }
}
