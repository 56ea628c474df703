package com.minerel.minerel.convo

import android.util.Log
import app.clicks.ActivityRefs
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.UserConvoInformation
import app.conversation.ActiveConvoUpdateJob
import app.conversation.CardActionListener
import org.threeten.bp.LocalDateTime as DateTime
import app.dialogs.MatchesCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.messaging.openUrl
import app.messaging.showFlirtDialog as showFlirtDialogDefaults
import app.style.PhotoPickerActivity
import app.coroutines.CoroutineLauncher
import java.net.URLEncoder
import java.util.HashMap
import java.util.concurrent.CancellationException

class ConversationActivity : PhotoPickerActivity(), MatchesCallbacks, CardActionListener {
    var userConvoInfo: UserConvoInformation? = null
    var isAtBottom = false
    lateinit var mScope: CoroutineScope
    lateinit var job: Job
    lateinit var messageCache: HashMap<Long, String>
    lateinit var callStartedAt: DateTime
    var callGuid = ""
    var callHash = ""

    fun handleTooManyMessages(strMessageContent: String) {
        // When isAtBottom is false, the dialog is shown once and isAtBottom is then set, so later
        // hits take the inline error path.
        if (isAtBottom) {
            addErrorMessage(strMessageContent, getString(R.string.too_many_messages))
        } else {
            showFlirtDialogDefaults(
                0,
                getString(R.string.too_many_messages_title),
                getString(R.string.too_many_messages_description)
                    .replace("\\n", "\n"),
                getString(R.string.o_k),
                0,
                0,
                getString(R.string.learn_more),
                ActivityRefs.baseUrl + "Blog/TooManyMessages"
            )

            isAtBottom = true
        }

        showMessage("Too many messages", strMessageContent)
    }

    fun startPolling() {
        mainScope.launch {
            resumeBlocker()
            recordMessageUpdate()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        onRemoteDisconnected()
    }

    fun isSafeConvo(): Boolean {
        val convoInfo = userConvoInfo ?: return false
        if (MinerelApplication.profile == null) return false

        // Only the value 1 counts as safe; any other value, or a missing profile or convo info,
        // gives false.
        return convoInfo.isSafeConvo == 1
    }

    fun isMatchCompatible(): Boolean {
        val convoInfo = userConvoInfo ?: return false
        val userProfile = MinerelApplication.profile ?: return false

        // Same gender, and both orientations at most 1
        return convoInfo.myGender == userProfile.gender && convoInfo.myOrientation <= 1 && convoInfo.theirOrientation <= 1
    }

    fun launchCallTimer() {
        // Run the timer on the default dispatcher, tied to the activity's job.
        mScope = CoroutineScope(Dispatchers.Default + job)

        mScope.launch {
            try {
                Log.d("Minerel", "Launched call timer scope")
                while (callGuid.isNotBlank()) {
                    // Gives up once 120 seconds have passed since callStartedAt; the loop polls
                    // about once a second, so the cutoff lands within roughly a second of that
                    // mark.
                    if (DateTime.now() > callStartedAt.plusSeconds(120L)) {
                        // Cancel the call after a certain # of seconds have elapsed since the request was placed
                        callGuid = ""
                        callHash = ""

                        // The update job is started on mainScope rather than run from this
                        // Default-dispatcher coroutine; the false argument marks the call as not
                        // answered.
                        mainScope.launch {
                            ActiveConvoUpdateJob(this@ConversationActivity, false).doJob(false)
                        }

                        return@launch
                    }

                    val response = api.checkCallAnswered(callGuid)
                    // A missing response or model is logged as "null" and counts as not answered,
                    // so polling simply continues.
                    val model = (response?.model ?: "null")
                    Log.d("Minerel", "Call answered returned $model")

                    if (model == "yes") {
                        // Open URL
                        var mediaUrl = ActivityRefs.baseUrl + "Media/Call?GUID=" + callGuid + "&Hash=" + callHash
                        val profile = MinerelApplication.profile
                        val myName = profile?.name()

                        // Append client name to audio call
                        if (!myName.isNullOrBlank()) {
                            // The name is URL-encoded as UTF-8 so spaces and symbols can't break
                            // the query string.
                            mediaUrl += "&Extra=" + URLEncoder.encode(myName, "utf-8")
                        }

                        openUrl(this@ConversationActivity, mediaUrl)

                        // Cleared after opening the URL so this request is never opened twice.
                        callGuid = ""
                        callHash = ""

                        mainScope.launch {
                            ActiveConvoUpdateJob(this@ConversationActivity, true).doJob(false)
                        }

                        return@launch
                    }

                    delay(1000)
                }
            } catch (e: Exception) {
                // Cancellation of the activity job ends the loop silently; only other failures are
                // logged.
                if (e !is CancellationException) {
                    CoroutineLauncher.logError(e)
                }
            }
        }
    }
}
