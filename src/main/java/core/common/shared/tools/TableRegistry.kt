package core.common.shared.tools

import android.content.Context
import com.application.core.app.App

/**
 * The app's one key-value store (SharedPreferences). The other TableRegistry objects and the
 * String.save/read extensions are this store under their callers' names.
 */
object TableRegistry {
    private val prefs get() = App.CONTEXT!!.getSharedPreferences("app_store", Context.MODE_PRIVATE)

    /** Stores Boolean, Int and Long as they are, anything else as text; null removes the key. */
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun set(key: String, value: Any?) = put(key, value)

    fun setLong(key: String, value: Long) = put(key, value)

    /** Any stored value as text, "" when none is stored. */
    fun get(key: String): String = prefs.all[key]?.toString() ?: ""

    fun getString(key: String) = get(key)

    fun items(key: String) = get(key)

    fun getInt(key: String, default: Int = 0) = prefs.getInt(key, default)

    fun getLong(key: String, default: Long = 0) = prefs.getLong(key, default)

    fun getBoolean(key: String) = prefs.getBoolean(key, false)
}
