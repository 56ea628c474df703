package app.chat

import android.util.Log
import app.messaging.DateFormatting
import org.threeten.bp.LocalDateTime
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import storage.SP as Analytics
import app.coroutines.CoroutineLauncher

object UserCache {

    var users = HashMap<Long, LocalDateTime>()

    var dirty = false
    private val lock = ReentrantLock()
    var missingCount = 0

    /**
     * Only marks the cache dirty when something was actually removed, so no-op removals skip a
     * save.
     */
    fun removeUser(userId: Long) {
        if (users.containsKey(userId)) {
            dirty = true
            users.remove(userId)
        }
    }


    fun getMissingUsers(existingUsers: HashSet<Long>, missingDate: LocalDateTime) : HashMap<Long, LocalDateTime> {
        var missingUsers = HashMap<Long, LocalDateTime>()
        for(i in users) {
            // Keeps users newer than missingDate that the caller does not already have.
            if(i.value > missingDate && !existingUsers.contains(i.key)) {
                missingUsers.put(i.key, i.value)
            }
        }
        missingCount = missingUsers.size
        Log.d("ChatApp", "Missing users " + missingCount + " " + users.size + " " + existingUsers.size + "  " + missingDate)
        return missingUsers
    }

    fun saveToPreferences() {
        // Skips the write entirely when nothing changed since the last save.
        if(!dirty) return
        var now = LocalDateTime.now();
        lock.withLock {
            try {
                var count = 0
                for (u in UserCache.users) {
                    // The first pass counts the entries the second pass writes, so CCount matches
                    // the number of cc_u/cc_d pairs.
                    if(u.value > now.minusDays(7)) {
                        count++
                    }
                }
                var edit = Analytics.prefs?.edit()
                edit?.putInt("CCount", count)
                // Indices are dense from 0, e.g. three recent users give cc_u0..cc_u2 and CCount
                // 3.
                var i = 0
                for (u in UserCache.users) {
                    if(u.value > now.minusDays(7)) {
                        edit?.putLong("cc_u" + i, u.key)
                        edit?.putLong("cc_d" + i, DateFormatting.toDate(u.value).time)
                        i++
                    }
                }
                edit?.apply()
                // Cleared only after a successful apply; on an exception the cache stays dirty and
                // is retried next save.
                dirty = false
            } catch(e: Exception) {
                CoroutineLauncher.logException(e)
            }
        }
    }
}
