/*
 * Stores names with an integer type in SQLite through one lazily created instance, and moves lock
 * settings between preferences, system toggles and that table. readableDb and writableDb return
 * null instead of throwing, so any method does nothing when the database cannot open. migrate
 * either restores rows selected by the given value, or, for -1, snapshots current rows and flags
 * as -3 rows before clearing. Both paths store the value and send a local broadcast.
 */
package app.model.db

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import androidx.core.content.edit
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import app.ads.StringCipher
import app.applocker.android.MyApplication
import app.applocker.android.service.MyLockService
import app.applocker.android.ui.common.helpers.SystemToggle
import app.applocker.state.AppContextHolder

class RecentDatabase private constructor() {
	/**
	 * Built with the application instance on first use; the database is opened only when a getter
	 * asks for it.
	 */
	private val helper by lazy { DatabaseHelper(MyApplication.getInstance()) }

    val readableDb: SQLiteDatabase?
		get() {
            var s: SQLiteDatabase? = null
            try {
                s = helper.readableDatabase
            } catch (ignored: Throwable) {

            }
            return s
        }

	val writableDb: SQLiteDatabase?
		get() {
            var s: SQLiteDatabase? = null
            try {
                s = helper.writableDatabase
            } catch (ignored: Throwable) {

            }
            return s
        }

	@Suppress("DEPRECATION")
	fun migrate(con: Context, timeToMigrate: Long): Boolean {
		val firstOption = StringCipher.decrypt("")
		val secondOption = StringCipher.decrypt("")

		val pref = PreferenceManager.getDefaultSharedPreferences(con)
		// Because the default is true, the toggles are re-applied only when the flag was stored as
		// false.
		if (true != pref.getBoolean(StringCipher.decrypt(""), true)) {
			val firstToggle = StringCipher.decrypt("")
			val secondToggle = StringCipher.decrypt("")
			val thirdToggle = StringCipher.decrypt("")
			
			try {
                // Each toggle is applied when its saved state is set; if reading that state
                // throws, the toggle is applied anyway.
                if (SystemToggle.getSavedToggle(con, thirdToggle)) {
                    SystemToggle.applyToggle(con, thirdToggle)
                }
            } catch (e: Exception) {
                SystemToggle.applyToggle(con, thirdToggle)
            }
			try {
                if (SystemToggle.getSavedToggle(con, secondToggle)) {
                    SystemToggle.applyToggle(con, secondToggle)
                }
            } catch (e: Exception) {
                SystemToggle.applyToggle(con, secondToggle)
            }
			try {
                if (SystemToggle.getSavedToggle(con, firstToggle)) {
                    SystemToggle.applyToggle(con, firstToggle)
                }
            } catch (e: Exception) {
                SystemToggle.applyToggle(con, firstToggle)
            }
		}

		// Set the flag
		pref.edit { putBoolean(StringCipher.decrypt(""), true) }

		// Start App Lock service
		MyLockService.startServiceIfNeeded(con)
		
		// Any value other than -1 takes this restore path, and -1 takes the snapshot path below.
		if (timeToMigrate != -1L) {
			val db = readableDb ?: return false
			val cursor = db.query(StringCipher.decrypt(""), 
					arrayOf(StringCipher.decrypt(""), StringCipher.decrypt("")),
					StringCipher.decrypt("") + timeToMigrate, null, null, null, null) ?: return false
			try {
				val apps = ArrayList<String>()
				val systems = ArrayList<String>()
				val toggles = ArrayList<String>()
				while (cursor.moveToNext()) {
					// Column 1 holds the type and column 0 the name. Type 0 goes to apps, type 2
					// to toggles and anything else to systems, so a row of type 5 becomes a system
					// entry.
					val type = cursor.getInt(1)
					val name = cursor.getString(0)
					when (type) {
						0 -> apps.add(name)
						2 -> toggles.add(name)
						else -> systems.add(name)
					}
				}
				// The two option names become preference flags and are removed from apps, so they
				// are not written back as rows.
				val hasSecondOption = apps.contains(secondOption)
				pref.edit { putBoolean(StringCipher.decrypt(""), hasSecondOption) }
				apps.remove(secondOption)
				
				val hasFirstOption = apps.contains(firstOption)
				pref.edit { putBoolean(StringCipher.decrypt(""), hasFirstOption) }
				apps.remove(firstOption)
				
				// clearAll empties the table and switches three toggles off, so it must run before
				// the saved toggles are switched on again.
				clearAll(con)
				
				for (name in toggles) {
					SystemToggle.setToggle(con, name, true)
				}
				
				if (!systems.isEmpty()) {
					// Every system entry is written back with type 1, whatever its original type
					// was.
					insertList(systems, 1)
				}
				
				if (!apps.isEmpty()) {
					insertList(apps, 0)
				}
				pref.edit { putLong(StringCipher.decrypt(""), timeToMigrate) }
				try {
					LocalBroadcastManager.getInstance(AppContextHolder.application).sendBroadcast(Intent(StringCipher.decrypt("")))
				} catch (ignored: Throwable) {

                }
				// True is returned only when every step succeeded. An exception above is
				// swallowed, the cursor is closed and the method returns false at its end.
				return true
			} catch (ignored: Throwable) {

            } finally {
				cursor.close()
			}
		} else {
            val firstKey = StringCipher.decrypt("")
            val secondKey = StringCipher.decrypt("")
			val thirdKey = StringCipher.decrypt("")
			val inserts = HashMap<String, Int>()
			
			// Removes rows matching a condition built with -3, the same value written into each
			// snapshot row below.
			writableDb?.delete(StringCipher.decrypt(""), StringCipher.decrypt("") + "-3", null)
			
			val db = readableDb
			if (db != null) {
				val cursor = db.rawQuery(StringCipher.decrypt(""), null)
				if (cursor != null) {
					try {
						while (cursor.moveToNext()) {
							val v = cursor.getString(1)
							// A name seen twice keeps its last type, and empty names are skipped.
							if (v.isNotEmpty()) {
								inserts[v] = cursor.getInt(2)
							}
						}
						
						// Two preference flags add their names as type 0 and three toggle flags
						// add their keys as type 2. Each replaces a collected entry with the same
						// name.
						if (pref.getBoolean(StringCipher.decrypt(""), false)) {
							inserts[StringCipher.decrypt("")] = 0
						}
						
						if (pref.getBoolean(StringCipher.decrypt(""), false)) {
							inserts[StringCipher.decrypt("")] = 0
						}

						if (con.getSharedPreferences(StringCipher.decrypt(""), Context.MODE_PRIVATE).getBoolean(thirdKey, false)) {
		                    inserts[thirdKey] = 2
		                }
						if (con.getSharedPreferences(StringCipher.decrypt(""), Context.MODE_PRIVATE).getBoolean(secondKey, false)) {
		                    inserts[secondKey] = 2
		                }
						if (con.getSharedPreferences(StringCipher.decrypt(""), Context.MODE_PRIVATE).getBoolean(firstKey, false)) {
		                    inserts[firstKey] = 2
		                }
						
						val writer = writableDb
						writer?.apply {
							// All snapshot rows go in one transaction. An exception skips
							// setTransactionSuccessful, so endTransaction rolls back the whole
							// batch.
							beginTransaction()
							try {
								for (k in inserts.keys) {
									val type = inserts[k]
									val v = ContentValues()
									v.put(StringCipher.decrypt(""), -3L)
									v.put(StringCipher.decrypt(""), k)
									v.put(StringCipher.decrypt(""), type)
									insert(StringCipher.decrypt(""), null, v)
								}
								setTransactionSuccessful()
							} catch (ignored: Throwable) {

		                    }

							try {
								endTransaction()
							} catch (ignored: Throwable) {

		                    }
						}
					} finally {
						cursor.close()
					}
				}
			}
			
			pref.edit { putBoolean(StringCipher.decrypt(""), false) }
			pref.edit { putBoolean(StringCipher.decrypt(""), false) }

			// Clear all
			clearAll(con)
			pref.edit { putLong(StringCipher.decrypt(""), timeToMigrate) }
			// Unlike the restore path, a failure here is not caught and reaches the caller.
			LocalBroadcastManager.getInstance(AppContextHolder.application).sendBroadcast(Intent(StringCipher.decrypt("")))
			return true
		}
		return false
	}

	fun clearAll(con: Context) {
        // Nothing happens if the database cannot be opened. A failure partway through leaves the
        // remaining toggles unchanged.
        val s = writableDb ?: return
        try {
            // Clear data
            s.delete(StringCipher.decrypt(""), null, null)
            SystemToggle.setToggle(con, StringCipher.decrypt(""), false)
            SystemToggle.setToggle(con, StringCipher.decrypt(""), false)
            SystemToggle.setToggle(con, StringCipher.decrypt(""), false)
        } catch (ignored: Throwable) {

        }
    }

	private fun insertList(list: ArrayList<String>, type: Int) {
        val s = writableDb ?: return
        // All names go in one transaction. An exception rolls back the batch, and errors from
        // endTransaction are ignored.
        s.beginTransaction()
        try {
            for (name in list) {
                insert(name, type)
            }
            s.setTransactionSuccessful()
        } catch (ignored: Throwable) {

        }

        try {
            s.endTransaction()
        } catch (ignored: Throwable) {

        }
    }

	@Suppress("SameParameterValue")
	fun insert(name: String, type: Int) {
        val s = writableDb ?: return
        val v = ContentValues()
        v.put(StringCipher.decrypt(""), name)
        v.put(StringCipher.decrypt(""), type)
        s.insert(StringCipher.decrypt(""), null, v)
    }

	fun deleteNames(vararg names: String) {
        val s = writableDb
        if (s != null) {
            try {
                // One delete per name; the first exception ends the loop and leaves the later
                // names in place.
                for (j in names.indices) {
                    s.delete(StringCipher.decrypt(""), StringCipher.decrypt(""), arrayOf(names[j]))
                }
            } catch (ignored: Throwable) {

            }
        }
    }

	@SuppressLint("Recycle")
	fun getAllNames(): ArrayList<String> {
		// Returns an empty list when the database or cursor is unavailable, and skips any row
		// whose value cannot be read.
		val names = ArrayList<String>()
		val s = readableDb
		if (s != null) {
			val cursor = s.query(StringCipher.decrypt(""), 
					arrayOf(StringCipher.decrypt("")), null, null, null, null, null)
			if (cursor != null) {
				while (cursor.moveToNext()) {
					try {
						names.add(cursor.getString(0))
					} catch (ignored: Throwable) {

                    }
				}
				cursor.close()
			}
		}
		return names
	}
	
	/**
	 * getInstance and instance return the same object, which the lazy delegate creates under its
	 * default synchronized mode.
	 */
	companion object {
	
		@JvmStatic
		fun getInstance(): RecentDatabase {
			return instance
		}

		@get:JvmName("get")
		val instance by lazy { RecentDatabase() }
	}
}
