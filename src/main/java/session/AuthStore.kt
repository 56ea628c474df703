package session

import android.content.Context
import android.util.Log
import de.adorsys.android.securestoragelibrary.SecurePreferences
import storage.SP
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object AuthStore {
    private val lock = ReentrantLock()

    // In-memory copy of the session; also holds the values when secure storage cannot save them
    private var cachedSession: Triple<Long, String, String>? = null

    /**
     * When secure storage throws, the values are kept only in memory, so they last until the process
     * ends but not across a restart.
     */
    fun saveCredentials(context: Context, userId: Long, Token: String, Username: String) {
        lock.withLock {
            try {
                SecurePreferences.setValue(context, "SEUserID", userId.toString())
                SecurePreferences.setValue(context, "SEToken", Token)
                SecurePreferences.setValue(context, "SEUsername", Username)
                cachedSession = Triple(userId, Token, Username)
            } catch (e: Exception) {
                cachedSession = Triple(userId, Token, Username)
                Log.i("Lumaro", e.toString())
            }
        }
    }

    /**
     * Returns the cached triple if present. Otherwise it reads storage once and caches the result,
     * even an empty one with id 0.
     */
    fun loadSession(context: Context): Triple<Long, String, String> {
        lock.withLock {
            // return cached if present
            cachedSession?.let { return it }

            var token: String? = null
            var uname: String? = null
            var uid = 0L
            try {
                token = SecurePreferences.getStringValue(context, "SEToken", null)
                // If reading the token throws, the id is never read and stays 0, which triggers
                // the legacy fallback.
                try {
                    uname = SecurePreferences.getStringValue(context, "SEUsername", null)
                    // A missing or non-numeric id leaves uid at 0.
                    uid = SecurePreferences.getStringValue(context, "SEUserID", 0L.toString()).toLong()
                } catch (e: Exception) {}
            } catch (e: Exception) {}

            // Fall back to the older plain storage when no user id was found
            if (uid == 0L) {
                try {
                    uid = SP.getLong("SSUserID")
                    token = SP.getString("SSToken", "")
                    uname = SP.getString("SSUsername", "")
                } catch (e: Exception) {}
            }
            token = token ?: ""
            uname = uname ?: ""
            val triple = Triple(uid, token, uname)
            cachedSession = triple
            return triple
        }
    }

    /**
     * Drops the in-memory copy, so the next load reads the store again.
     */
    fun initialize(context: Context) {
        lock.withLock {
            cachedSession = null
        }
    }

    fun clear(context: Context) {
        lock.withLock {
            try {
                // Zeroing the legacy id stops the fallback in loadSession from bringing back the
                // cleared session.
                SP.putLong("SSUserID", 0)
                SP.putString("SSToken", "")
                SP.putString("SSUsername", "")
            } catch (e: Exception) {}
            try {
                SecurePreferences.clearAllValues(context)
            } catch (e: Exception) {}
            cachedSession = null
        }
    }
}
