package cn.com.welvinor.android.imobiletracker.core

import android.content.Context
import android.content.SharedPreferences
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Settings kept in the SDK's preference file. A value is read back in the type of its default:
 * String, Boolean, Int, Long, Float, or a list of Longs (stored comma-separated). Other
 * serializable values are stored as Base64 text. Without a context nothing is stored and reads
 * give the default.
 */
abstract class SharedPrefsStore {

    val sharedPreferences: SharedPreferences?
        get() = SessionManager.getContext()?.getSharedPreferences("imt_config", Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    fun <T> readPref(key: String, default: T): T? {
        val preferences = sharedPreferences ?: return default
        return try {
            when (default) {
                is String -> preferences.getString(key, default) as T
                is Boolean -> preferences.getBoolean(key, default) as T
                is Int -> preferences.getInt(key, default) as T
                is Long -> preferences.getLong(key, default) as T
                is Float -> preferences.getFloat(key, default) as T
                is List<*> -> {
                    val text = preferences.getString(key, null) ?: return default
                    text.split(",").filter { it.isNotEmpty() }.map { it.toLong() } as T
                }
                else -> default
            }
        } catch (e: Throwable) {
            default
        }
    }

    fun <T> writePref(key: String, value: T) {
        val editor = sharedPreferences?.edit() ?: return
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is List<*> -> editor.putString(key, value.joinToString(","))
            is Serializable -> {
                val bytes = ByteArrayOutputStream()
                ObjectOutputStream(bytes).use { it.writeObject(value) }
                editor.putString(key, Base64Codec.encode(bytes.toByteArray()))
            }
            else -> return
        }
        editor.apply()
    }

    fun <T> getValue(key: String, default: T): T = readPref(key, default) ?: default

    fun <T> getConfig(key: String, default: T): T = getValue(key, default)

    fun getBoolean(key: String, default: Boolean): Boolean = getValue(key, default)

    fun <T> putValue(key: String, value: T) = writePref(key, value)

    fun putLong(key: String, value: Long) = writePref(key, value)
}
