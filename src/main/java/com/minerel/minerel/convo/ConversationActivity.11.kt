package com.minerel.minerel.convo

import android.content.pm.PackageManager
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.appcompat.app.b_2
import activities.showGroupAddDialog
import org.threeten.bp.LocalDateTime
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.database.APIResponseSimple
import com.minerel.minerel.database.models.UserConvoInformation
import d0.DelayedRunnable
import app.chat.NotificationImageCache
import app.chat.UserCache
import app.conversation.BlockUserCoroutine
import app.conversation.CardActionListener
import app.conversation.EraseConversationCoroutine
import app.conversation.LeaveSquadCoroutine
import app.conversation.ReportConversationCoroutine
import app.conversation.ShowMonitoringDialogCoroutine
import kotlinx.coroutines.CoroutineScope
import app.style.PhotoPickerActivity
import app.ui.binding.ConversationBinding
import app.messaging.imagePath
import app.messaging.loadProfileImage
import ja.k_2
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import app.audio.AudioRecorder
import app.clicks.ActivityRefs
import app.dialogs.MatchesCallbacks
import storage.SP as Analytics
import app.coroutines.CoroutineLauncher

class ConversationActivity : PhotoPickerActivity(), MatchesCallbacks, CardActionListener {

    private lateinit var binding: ConversationBinding
    private var userNames = hashMapOf<Long, String>()
    private var messageCache = hashMapOf<Long, String>()
    private var theirName: String? = null
    private var theirTitle: String? = null

    private lateinit var job3: ka.y0_2
    private lateinit var handler: Handler
    private lateinit var errorHandler: na.c_2
    private var draftTimestamp: LocalDateTime? = null
    private var connectionState = 1
    private var pendingCount = 0
    private var callInProgress = false
    private var statusText: String? = null
    private var isBlocked = false
    private var pendingRequests = 0

    private var helper: AudioRecorder? = null
    private var conversationType = 0

    private var botActive = false
    private var bypassMonitoring = false
    private var userId = 0L
    private var squadId = 0L
    private var displayName: String? = null
    private var isActive = false
    private var username: String? = null
    private var userConvoInfo: UserConvoInformation? = null
    private var callGuid = ""
    private var cachedImageLocation: String? = null

    override fun onDestroy() {
        super.onDestroy()
        ActivityRefs.conversationActivityRef = null
    }

    override fun onPause() {
        super.onPause()
        try {
            isBlocked = true
            // Cancelling the job stops the coroutines launched in onResume. Any failure here,
            // including errorHandler not yet being set before the first onResume, is swallowed so
            // that the recorder below is still stopped.
            val job = errorHandler.l.get(ka.w0.b_2.l)
                ?: throw IllegalStateException("Scope cannot be cancelled because it does not have a job: $errorHandler")
            job.B(CancellationException("Paused"))
        } catch (e: Exception) {
        }
        try {
            helper?.stopRecording(this)
            // The recorder is dropped so that a fresh one is created after the next permission
            // result.
            helper = null
        } catch (e: Exception) {
            CoroutineLauncher.logError(e)
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            if (requestCode == 451) {
                if (helper == null) // Use the class-level helper
                    helper = AudioRecorder()
                if (requestCode == 1200) {
                    for (aResult in grantResults) {
                        if (aResult == PackageManager.PERMISSION_DENIED) {
                            break
                        }
                    }
                }
            } else if (requestCode == 23232) {
                // An empty result array, as when the request is interrupted, never starts a call.
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCall(true)
                }
            }
        } catch (e: Exception) {
            CoroutineLauncher.logError(e)
        }
    }


    override fun onResume() {
        super.onResume()

        val log = "Relaunching timerscope"
        Log.d("Minerel", log)

        // A new job and scope are built on every resume, because the previous job was cancelled in
        // onPause and cannot be reused.
        job3 = CoroutineLauncher.defaultContext() as ka.y0_2
        pendingRequests = 1000
        errorHandler = CoroutineScope(ka.h0_2.a.plus(job3)) as na.c_2

        CoroutineLauncher.launch(errorHandler) {
            try {
                Log.d("Minerel", "Relaunched timerscope")
                isBlocked = false
                callInProgress = false
                loadUserNames()
            } catch (e: Exception) {
                // Cancellation is expected once the screen pauses, so it is not logged.
                if (e !is CancellationException) CoroutineLauncher.logError(e)
            }
        }
        if (!k_2.J0(callGuid))
            startPolling()
    }

    override fun onStart() {
        super.onStart()

        // Show the first-time conversation tutorial
        if (!bypassMonitoring) {
            val hasSeenConvoTutorial = Analytics.getBoolean(
                "ShowedConvoTutorial",
                false
            )

            if (!hasSeenConvoTutorial && !isFinishing) {
                // The flag is saved before the dialog opens, so the tutorial shows only once even
                // if the screen is left while the dialog is showing.
                Analytics.putBoolean("ShowedConvoTutorial", true)
                botActive = true
                CoroutineLauncher.launch(mainScope, ShowMonitoringDialogCoroutine(this, null))
            }
        }
    }

    fun markUser(type: Int, createdAt: LocalDateTime?) {
        Log.d("Minerel", "MarkUser $userId $type $conversationType")
        // Users are recorded only when both types are above 3, the id is above 5838 and a
        // timestamp is given. The cache is written, and flagged dirty, only when the stored
        // timestamp differs, so repeated calls with the same value cause no extra write.
        if (type > 3 && conversationType > 3 && userId > 5838L && createdAt != null) {
            if (userId > 0L && (!UserCache.markedUsers.containsKey(userId) || UserCache.markedUsers[userId] != createdAt)) {
                UserCache.markedUsers[userId] = createdAt
                UserCache.isDirty = true
            }
        }
    }

    override fun onOptionSelected(optionId: Long, optionTitle: String?, dialog: b_2) {
        dialog.dismiss()
        when (optionId.toInt()) {
            0 -> {
                showGroupAddDialog(this, userId, squadId)
            }
            1 -> {
                CoroutineLauncher.launch(
                    defaultScope,
                    BlockUserCoroutine(this, null)
                )
            }
            2 -> {
                CoroutineLauncher.launch(
                    defaultScope,
                    ReportConversationCoroutine(this, optionTitle, null)
                )
            }
            3 -> {
                // Option 3 leaves the squad when this is a squad conversation, and erases the
                // conversation otherwise.
                if (squadId > 0L) CoroutineLauncher.launch(
                    defaultScope,
                    LeaveSquadCoroutine(this)::invoke
                )
                else CoroutineLauncher.launch(
                    defaultScope,
                    EraseConversationCoroutine(this)::invoke
                )
            }
        }
    }

    /**
     * A nonzero squad id that equals this screen's squad matches whatever the user id is.
     * Otherwise a match needs both squad ids to be 0 and the user ids to be equal. For example,
     * with this.squadId = 0 and this.userId = 7, the pair (7, 0) matches, while (7, 3) and (8, 0)
     * do not.
     */
    fun matchesToken(userId: Long, squadId: Long): Boolean {
        Log.d("MinerelToken", "Comparing $userId and ${this.userId} as well as $squadId and ${this.squadId}")
        if (squadId != 0L && squadId == this.squadId)
            return true
        if (squadId == 0L || squadId == this.squadId) {
            if (this.squadId != squadId) return false
            if (this.userId != userId)
                return false
            return true
        }
        return false
    }

    fun notifyWritingText() {
        var bIsTypingTarget = true
        if (binding.messageInput.text.isEmpty())
            bIsTypingTarget = false

        // Notify only on a state change, or every few seconds while still typing
        val isNow = bIsTypingTarget
        // draftTimestamp is non-null whenever this check is reached. isActive starts false, so the
        // first true input takes the state-change branch and sets the timestamp before the right
        // side can be evaluated.
        if ((isNow != isActive) || (isNow && (draftTimestamp!!.plusMinutes(4L).compareTo(LocalDateTime.now())) < 0)) {
            isActive = bIsTypingTarget
            draftTimestamp = LocalDateTime.now()
            // bIsTypingTarget is captured as it is now, so the request sends the state that was
            // decided here even if isActive changes before it runs.
            CoroutineLauncher.launch(defaultScope) {
                try {
                    api.notifyIAmTyping(userId, squadId, bIsTypingTarget)
                } catch (e: Exception) {
                    CoroutineLauncher.logError(e)
                }
            }
        }
    }

    fun showUserInfo(info: UserConvoInformation, defaultInfo: Boolean) {
        // Values of -50 or lower mean no zone is known, and the clock stays hidden. The offset is
        // written as four digits with its sign taken from the original value. For example, -5
        // becomes 500 and shows as "GMT-0500", and 9 shows as "GMT+0900".
        if (info.theirTimeZone > -50) {
            var tempTI = info.theirTimeZone * 100
            if (tempTI < 0)
                tempTI = -tempTI
            binding.theirClock.timeZone =
                "GMT" + (if (info.theirTimeZone < 0) "-" else "+") + String.format(
                    "%04d",
                    tempTI
                )
            binding.theirClock.visibility = View.VISIBLE
        }
        Log.i("Timezone", "Their timezone is " + binding.theirClock.timeZone)
        if (info.onlineStatus != 0) {
            binding.onlineStatus.visibility = View.VISIBLE
            binding.onlineIndicator.visibility = View.VISIBLE
            binding.onlineStatus.setTextColor(if (info.onlineStatus == 1) -16724992 else -12627531)
            if (info.onlineStatus == 3)
                binding.onlineStatus.setTextColor(-2441217)
        }
        var location = info.theirLocation
        if (!k_2.J0(
                location
            ) && ja.m_2.N0(location, ",")
        )
            location = location.substring(0, ja.m_2.S0(location, ",", 0, false, 6))
        var title =
            k_2.L0(
                if (k_2.J0(info.theirDisplayname)) (if (k_2.J0(
                        info.theirUsername
                    )) {
                    (if (defaultInfo) "" else "(not found)")
                } else info.theirUsername) else info.theirDisplayname, "\n", ""
            )
        theirName = title
        if (!k_2.J0(location))
            title += ", $location"
        binding.titleText.text = title
        theirTitle = title

        var pic = info.theirPic
        if (k_2.J0(pic)) pic =
            if (info.theirGender == 0) "profileman.jpg" else "profilewoman.jpg"
        val resolvedPic = imagePath(pic)
        if (resolvedPic != null)
            pic = resolvedPic

        if (!k_2.I0(pic, "/")) {
            loadProfileImage(
                pic,
                binding.profilePicture,
                binding.profilePicture,
                (20 * resources.displayMetrics.density).toInt(),
                -1
            )

            // Only one-to-one conversations remember the image and save it for notifications. The
            // built-in profileman and profilewoman pictures, like any path containing "profile",
            // are not saved.
            if (squadId == 0L) {
                cachedImageLocation = pic
                if (!ja.m_2.N0(pic, "profile")) {
                    try {
                        if (!isFinishing)
                            NotificationImageCache.saveNotificationImage(
                                applicationContext,
                                pic,
                                userId,
                                squadId
                            )
                    } catch (e: Exception) {
                        CoroutineLauncher.logError(e)
                    }
                }
            }
        }
        userConvoInfo = info
    }

    fun scheduleUpdate(str: String) {
        // Nothing is scheduled while connectionState is 1, which is also its starting value.
        if (connectionState == 1) return
        try {
            // Debounce: only the latest request within 300 ms runs
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(DelayedRunnable(this, str, 6), 300L)
        } catch (e: Exception) {
            CoroutineLauncher.logError(e)
        }
    }

    // Helpers

    fun getDisplayName(): String? {
        var name: String? = userConvoInfo?.theirDisplayname
        // The name falls back from the loaded info's display name to displayName and then to
        // username. It can still be null.
        if (name == null || k_2.J0(name)) name = displayName
        if (name == null || k_2.J0(name)) name =
            username
        return name
    }

    fun recallMessage(ID: Long, edit: Boolean) {
        // Negative ids are ignored, and repeated recalls within the 250 throttle window are
        // dropped.
        if (ID < 0L)
            return
        if (MinerelApplication.isCalledWithinWindow("Recall", 250)) return
        CoroutineLauncher.launch(defaultScope) {
            var response: APIResponseSimple? = null
            try {
                response = api.recallMessage(ID)
            } catch (e: Exception) {
                CoroutineLauncher.logError(e)
                return@launch
            }
            try {
                Log.d("MinerelRecall", response?.model.toString())
                if (response?.model == "OK") {
                    var i = -1
                    // The position is looked up off the main thread and handed to the main scope
                    // inside an IntRef. The removal runs only when the id is still present.
                    for (j in getItems().indices) {
                        if (getItems()[j].id == ID) {
                            i = j
                            break
                        }
                    }
                    if (i >= 0) {
                        CoroutineLauncher.launch(mainScope, RemoveRecalledMessage(edit, this@ConversationActivity, Ref.IntRef().also { it.element = i }, null))
                    }
                } else {
                    // Message recall failed on server
                    CoroutineLauncher.launch(mainScope, ShowRecallFailure(this@ConversationActivity, null))
                }
            } catch (e: Exception) {
                CoroutineLauncher.logError(e)
            }
        }
    }

    fun leadingLetters(message: String): String {
        val sb = StringBuilder()
        // Locale.ROOT keeps lowercasing independent of the device language; under a Turkish
        // locale, for instance, "I" would not become "i".
        val lower = message.lowercase(Locale.ROOT)
        for (i in lower.indices) {
            val c: Char = lower[i]
            // Collection stops at the first non-letter. For example, "Hello, world" gives "hello",
            // and "3 apples" gives an empty string.
            if (!Character.isLetter(c)) break
            sb.append(c)
        }
        val result = sb.toString()
        return result
    }

    fun showMessage(title: String?, message: String) {
        CoroutineLauncher.launch(defaultScope, ReportIssue(title, this, message)::invoke)
    }
}
