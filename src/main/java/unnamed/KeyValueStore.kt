package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.tuya.smart.sdk.TuyaSdk

/** Key-value pairs in SQLite, one namespace per store; writing a key again replaces its row. */
object KeyValueStore {
    const val DATABASE = "key_value.db"
    private const val TABLE = "key_value"

    private val database by lazy {
        TuyaSdk.getApplication().openOrCreateDatabase(DATABASE, Context.MODE_PRIVATE, null).apply {
            execSQL("CREATE TABLE IF NOT EXISTS $TABLE (store TEXT NOT NULL, key TEXT NOT NULL, value, PRIMARY KEY (store, key))")
        }
    }

    /** Puts return the row id, or -1 (null, false) if the write failed; this one stores the text. */
    @JvmStatic fun put(store: String, key: String, value: Any?): Long =
        write(store, key) { put("value", value?.toString()) }

    @JvmStatic fun put(store: String, key: String, value: Long?): Long? =
        write(store, key) { put("value", value) }.takeIf { it != -1L }

    @JvmStatic fun put(store: String, key: String, value: Boolean?): Boolean? =
        write(store, key) { put("value", value) } != -1L

    private fun write(store: String, key: String, putValue: ContentValues.() -> Unit): Long =
        database.insertWithOnConflict(TABLE, null, ContentValues().apply {
            put("store", store)
            put("key", key)
            putValue()
        }, SQLiteDatabase.CONFLICT_REPLACE)
}
