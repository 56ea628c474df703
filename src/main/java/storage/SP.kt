/*
 * Wraps one private SharedPreferences file behind static getters and setters, so Java callers need
 * no INSTANCE. initialize must run before any other call, since every method reads prefs. Writes
 * use apply, which updates the in-memory values at once and saves to disk in the background. SP's
 * own methods never take the lock.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import java.util.Date
import java.util.concurrent.locks.ReentrantLock

/**
 * The app's key-value settings (SharedPreferences). MinerelApplication initializes it first in
 * onCreate. Dates are stored as epoch milliseconds.
 */
object SP {

    lateinit var prefs: SharedPreferences

    /**
     * Taken by callers that read several values as one.
     */
    val lock = ReentrantLock()

    @JvmStatic
    fun initialize(context: Context) {
        prefs = context.getSharedPreferences("Minerel", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    @JvmStatic
    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    @JvmStatic
    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = 0L): Long = prefs.getLong(key, defaultValue)

    @JvmStatic
    fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    /**
     * The stored date in local time, or defaultValue when none is stored.
     */
    @JvmStatic
    fun getDateTime(key: String, defaultValue: LocalDateTime): LocalDateTime {
        // The contains check is needed because getLong must return some long, so a missing key
        // would otherwise look like a stored 0.
        if (!prefs.contains(key)) return defaultValue
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(prefs.getLong(key, 0L)), ZoneId.systemDefault())
    }

    @JvmStatic
    fun putDate(key: String, value: Date) {
        putLong(key, value.time)
    }
}
