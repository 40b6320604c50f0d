package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.tuya.smart.sdk.TuyaSdk

/**
 * Key-value pairs in a SQLite table, one namespace per store; writing a key again replaces its value.
 */
object KeyValueStore {
    const val DATABASE = "key_value.db"
    const val TABLE = "key_value"

    private val helper by lazy { Helper(TuyaSdk.getApplication()) }

    /** Stores the value's text; returns the row id, or -1 when the write failed. */
    @JvmStatic
    fun put(store: String, key: String, value: Any?): Long = write(store, key) { put("value", value?.toString()) }

    /** Returns the row id, or null when the write failed. */
    @JvmStatic
    fun put(store: String, key: String, value: Long?): Long? =
        write(store, key) { put("value", value) }.takeIf { it != -1L }

    /** Returns true once written. */
    @JvmStatic
    fun put(store: String, key: String, value: Boolean?): Boolean? =
        write(store, key) { put("value", value) } != -1L

    private fun write(store: String, key: String, putValue: ContentValues.() -> Unit): Long {
        val values = ContentValues()
        values.put("store", store)
        values.put("key", key)
        values.putValue()
        return helper.writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    private class Helper(context: Context) : SQLiteOpenHelper(context, DATABASE, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE $TABLE (store TEXT NOT NULL, key TEXT NOT NULL, value, PRIMARY KEY (store, key))")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            db.execSQL("DROP TABLE IF EXISTS $TABLE")
            onCreate(db)
        }
    }
}
