/*
 * A process-wide cache of users, each keyed by id with a LocalDateTime, plus a map of recently
 * drawn profiles and builders for the user action and report dialogs. removeUser sets dirty, and
 * saveToPreferences writes only while dirty is set. It stores the users seen in the last seven
 * days as an indexed list in SP.prefs. Dialog choices reach the MatchesCallbacks listener as
 * numeric option ids through a weak reference, so once the listener has been collected, a choice
 * is dropped.
 */
package app.chat

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AlertDialog
import app.dialogs.MatchesCallbacks
import com.minerel.minerel.R
import java.lang.ref.WeakReference
import app.matches.MatchDetails
import com.minerel.minerel.database.models.ProfileAndPictures
import app.messaging.DateFormatting
import org.threeten.bp.LocalDateTime
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import storage.SP
import app.coroutines.CoroutineLauncher

object UserCache {

    /**
     * Each user id mapped to its time; entries older than seven days are left out when the cache
     * is saved.
     */
    var users = HashMap<Long, LocalDateTime>()

    /**
     * Set by removeUser when an entry is actually removed, and cleared after a save completes;
     * saveToPreferences returns at once while it is false.
     */
    var dirty = false
    private val lock = ReentrantLock()
    /**
     * Size of the result of the most recent getMissingUsers call.
     */
    var missingCount = 0

    fun removeUser(userId: Long) {
        if (users.containsKey(userId)) {
            dirty = true
            users.remove(userId)
        }
    }


    /**
     * Keeps the users whose time is strictly after missingDate and whose id is not in
     * existingUsers. For example, users {1: yesterday, 2: last month} with an empty existingUsers
     * and missingDate a week ago give {1}.
     */
    fun getMissingUsers(existingUsers: HashSet<Long>, missingDate: LocalDateTime) : HashMap<Long, LocalDateTime> {
        var missingUsers = HashMap<Long, LocalDateTime>()
        for(i in users) {
            if(i.value > missingDate && !existingUsers.contains(i.key)) {
                missingUsers.put(i.key, i.value)
            }
        }
        missingCount = missingUsers.size
        Log.d("ChatApp", "Missing users " + missingCount + " " + users.size + " " + existingUsers.size + "  " + missingDate)
        return missingUsers
    }

    fun saveToPreferences() {
        if(!dirty) return
        // Taken once, so both passes below use the same seven-day cutoff and CCount equals the
        // number of indexed entries written.
        var now = LocalDateTime.now();
        lock.withLock {
            try {
                var count = 0
                for (u in UserCache.users) {
                    if(u.value > now.minusDays(7)) {
                        count++
                    }
                }
                var edit = SP.prefs?.edit()
                edit?.putInt("CCount", count)
                // Entries are written as cc_u0/cc_d0 up to cc_u(CCount-1)/cc_d(CCount-1), with the
                // date as the time value of DateFormatting.toDate. For example, three users with
                // two seen in the last week give CCount 2 and indices 0 and 1.
                var i = 0
                for (u in UserCache.users) {
                    if(u.value > now.minusDays(7)) {
                        edit?.putLong("cc_u" + i, u.key)
                        edit?.putLong("cc_d" + i, DateFormatting.toDate(u.value).time)
                        i++
                    }
                }
                edit?.apply()
                dirty = false
            } catch(e: Exception) {
                CoroutineLauncher.logException(e)
            }
        }
    }

    /** Profiles drawn lately, by user id and by username; a failed lookup is kept as nulls. */
    private val profiles = HashMap<String, Pair<MatchDetails?, ProfileAndPictures?>>()

    /**
     * A positive id takes priority; otherwise the lowercased name is used, so userId 0 with Ann or
     * ANN both map to name:ann. The same user stored once by id and once by name gives two
     * separate entries.
     */
    private fun profileKey(userId: Long, username: String): String =
        if (userId > 0) "id:$userId" else "name:" + username.lowercase()

    /** The details and pictures last drawn for this user, or null when none are known. */
    fun lookup(userId: Long, username: String): Pair<MatchDetails, ProfileAndPictures?>? {
        // Returns null both when nothing is stored and when a stored failed lookup has null
        // details.
        val entry = profiles[profileKey(userId, username)] ?: return null
        val details = entry.first ?: return null
        return Pair(details, entry.second)
    }

    fun store(userId: Long, username: String, details: MatchDetails?, pictures: ProfileAndPictures?) {
        // Overwrites any earlier entry for the same key, including a stored failure.
        profiles[profileKey(userId, username)] = Pair(details, pictures)
    }

    /**
     * The user actions of a conversation or chat row: add to the group (squad creators), block
     * (one-to-one only), report, and leave the squad or delete the conversation. The choice goes to
     * the listener's onDialogOptionSelected: 0 add, 1 block, 2 report (with the reason), 3 leave
     * or delete (after a confirmation).
     */
    @JvmStatic
    fun showUserActionDialog(context: Context, listenerRef: WeakReference<out MatchesCallbacks>, isSquad: Boolean,
                             fromProfile: Boolean, isCreator: Boolean) {
        // ids runs parallel to labels, so the clicked index maps to an option id. For a squad
        // where the user is not the creator, the list is report then leave, so index 1 gives 3.
        val ids = ArrayList<Long>()
        val labels = ArrayList<String>()
        if (isSquad && isCreator) {
            ids.add(0L)
            labels.add(context.getString(R.string.add_user_to_convo))
        }
        if (!isSquad) {
            ids.add(1L)
            labels.add(context.getString(R.string.block_this_user))
        }
        ids.add(2L)
        labels.add(context.getString(R.string.report))
        ids.add(3L)
        labels.add(context.getString(if (isSquad) R.string.leave_squad else R.string.delete_conversation))
        // lateinit lets the click handler pass the dialog itself to the listener; it is assigned
        // before show, and so before any click can happen.
        lateinit var dialog: AlertDialog
        dialog = AlertDialog.Builder(context).setItems(labels.toTypedArray()) { _, which ->
            when (ids[which]) {
                2L -> showReportDialog(context, listenerRef, false, false)
                // Leave or delete is sent only from the confirmation's positive button, and the
                // listener receives the confirmation dialog rather than the list dialog.
                3L -> {
                    val caption = context.getString(if (isSquad) R.string.leave_squad else R.string.delete_conversation)
                    lateinit var confirm: AlertDialog
                    confirm = AlertDialog.Builder(context)
                        .setTitle("$caption?")
                        .setMessage(if (isSquad) R.string.leave_squad_confirm else R.string.delete_conversation_confirm)
                        .setPositiveButton(caption) { _, _ -> listenerRef.get()?.onDialogOptionSelected(3L, null, confirm) }
                        .setNegativeButton(R.string.never_mind, null)
                        .create()
                    confirm.show()
                }
                else -> listenerRef.get()?.onDialogOptionSelected(ids[which], null, dialog)
            }
        }.create()
        dialog.show()
    }

    /**
     * Asks why the user is reported; the reason goes to the listener's onDialogOptionSelected as
     * option 2.
     */
    @JvmStatic
    fun showReportDialog(context: Context, listenerRef: WeakReference<out MatchesCallbacks>, notify: Boolean, fromTopic: Boolean) {
        // The chosen reason text, not its index, is passed to the listener; Never mind closes the
        // dialog without any callback.
        val reasons = arrayOf("Flirty", "Under 18", "Scam", "Rude", "In-person inappropriate/not sure",
            context.getString(R.string.photo_report4))
        lateinit var dialog: AlertDialog
        dialog = AlertDialog.Builder(context)
            .setTitle(R.string.report)
            .setItems(reasons) { _, which -> listenerRef.get()?.onDialogOptionSelected(2L, reasons[which], dialog) }
            .setNegativeButton(R.string.never_mind, null)
            .create()
        dialog.show()
    }
}
