/*
 * Receives Firebase push messages, turns their data map into a PushPayload and decides whether to
 * post a system notification or leave the message to an open screen. onMessageReceived skips a
 * repeat of the previous non-zero message id and rewrites call snippets. It then routes by
 * category: password resets go to the profile fragment's recovery coroutine, chat messages go
 * through handleChatNotification, and Daily, MutualMatch and WelcomeUser go straight to
 * notifyPayload. The NotificationState filled in along the way becomes intent extras in
 * showNotification, so tapping the notification tells MainActivity what to open. onNewToken stores
 * a refreshed token and starts its upload.
 */
package com.minerel.minerel.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R
import app.coroutines.CoroutineLauncher
import app.chat.NotificationImageCache
import app.clicks.ActivityRefs
import app.clicks.notificationCountCoroutine
import app.passwordrecovery.ResetCodeReceivedCoroutine as RecoveryCoroutine
import app.notifications.NotificationState
import app.notifications.NotificationType
import app.notifications.PushPayload
import app.conversation.findCall
import app.util.AppHelpers
import java.util.Date
import app.notifications.verifyToken

class patookmessagingservice : FirebaseMessagingService() {

    /**
     * Log tag shared with the companion's showNotification through service.tag.
     */
    val tag = "MinerelToken"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(tag, "From: ${remoteMessage.from}")
        try {
            Log.d(tag, "Message data payload: ${remoteMessage.data}")
            val payload = PushPayload().also { it.parseData(remoteMessage.data) }
            
            // Id 0 means the payload has no id and is never deduplicated. Only the immediately
            // previous id is remembered, so ids 5, 6, 5 show the second 5 again.
            if (payload.messageId != 0L) {
                if (lastMessageId == payload.messageId) return
                lastMessageId = payload.messageId
            }
            
            val state = NotificationState()
            // A call snippet is replaced by localized text: parameter.first "1" picks the
            // voice-call text and anything else the video-call text. If findCall yields null, the
            // message is dropped.
            if (payload.snippet.isNotEmpty() && payload.snippet.startsWith("[call")) {
                val parameter = payload.snippet.findCall() ?: return
                payload.snippet = getString(
                    if (parameter.first == "1") R.string.user_is_calling_you
                    else R.string.user_is_video_calling_you
                )
            }
            
            // Categories not listed here return without a notification, and PasswordReset returns
            // after handling itself.
            when (payload.category) {
                "Daily" -> state.type = NotificationType.Daily
                "MutualMatch" -> state.type = NotificationType.MutualMatch
                "PasswordReset" -> { handlePasswordReset(payload, state); return }
                "WelcomeUser" -> {
                    state.type = NotificationType.WelcomeUser
                    // The new user's id travels as the "Parameter" extra of the notification
                    // intent.
                    state.lastSentTime = payload.newUserId
                    logMessage("Welcome user ${state.lastSentTime}")
                }
                "Message" -> if (!handleChatNotification(payload, state)) return
                else -> return
            }

            // Non-chat notifications carry no large image.
            notifyPayload(payload, state, null)
            
        } catch (e: Exception) {
            // logMessage does nothing, so any exception from parsing or routing ends the call
            // without a notification or log entry.
            logMessage("Exception: ${e.message}")
        }
    }

    /**
     * Example: message "X" with snippet "hi" gives title "Minerel: X" and body "hi"; with a blank
     * snippet, the title is "Minerel" and the body is "X".
     */
    private fun notifyPayload(payload: PushPayload, state: NotificationState, image: String?) {
        if (payload.snippet.isBlank()) {
            showNotification(this, "Minerel", payload.message, state, payload.messageId, image)
        } else {
            showNotification(this, "Minerel: ${payload.message}", payload.snippet, state, payload.messageId, image)
        }
    }

    /**
     * With no profile fragment alive, a plain notification is shown on the default channel because
     * messageId defaults to 0. Otherwise the last space-separated word is read as the reset code
     * ("code 482913" gives 482913). A non-numeric last word does nothing.
     */
    private fun handlePasswordReset(payload: PushPayload, state: NotificationState) {
        val fragment = ActivityRefs.profileFragmentRef?.get()
        if (fragment == null) {
            showNotification(this, "Minerel", payload.message, state)
        } else {
            val splittedMessage = AppHelpers.splitNonEmpty(payload.snippet, ' ')
            splittedMessage.last().toLongOrNull()?.let {
                CoroutineLauncher.launch(fragment.mainScope) { RecoveryCoroutine(fragment, it)() }
            }
        }
    }

    /**
     * Returns true when the caller should still post the notification, which happens only if no
     * conversation or main screen took the message.
     */
    private fun handleChatNotification(payload: PushPayload, state: NotificationState): Boolean {
        try {
            // A failed quote strip is reported but the message is still processed with its
            // original snippet.
            removeQuote(payload)
        } catch (e: Exception) {
            CoroutineLauncher.reportException(e)
        }

        // Stays true while no open screen has taken care of the message
        var shouldNotify = true
        try {
            state.type = NotificationType.Message
            // Sender and squad ids become the "Parameter" and "SecondParameter" extras, so a tap
            // can open that conversation.
            state.lastSentTime = payload.senderUid
            state.lastShownTime = payload.squadId

            val activityRef = ActivityRefs.conversationActivityRef?.get()
            if (activityRef != null) {
                Log.d(tag, "OnMessageReceived - a convo is in the foreground")
                // A notification appears unless the resumed conversation is the one this message
                // belongs to. In every case the open conversation refetches its messages and no
                // later notification is posted.
                if (!activityRef.isResumed || !activityRef.matchesToken(payload.senderUid, payload.squadId)) {
                    notifyPayload(payload, state, NotificationImageCache.buildFileName(payload.senderUid, payload.squadId))
                } else {
                    Log.d(tag, "OnMessageReceived - ConversationActivity is in foreground")
                }
                shouldNotify = false
                CoroutineLauncher.launch(activityRef.scope) { activityRef.retrieveMessages() }
            }
        } catch (e: Exception) {
            CoroutineLauncher.reportException(e)
        }

        try {
            val main = ActivityRefs.mainActivityRef?.get()
            val fragment = main?.currentFragment
            // When the main screen has a current fragment, the unread count is refreshed and the
            // chat list reloaded. A notification is posted here only if the conversation branch
            // did not already handle it, and any failure is ignored.
            if (main != null && fragment != null) {
                CoroutineLauncher.launch(main.mainScope) { notificationCountCoroutine(main) }
                if (shouldNotify) {
                    Log.d(tag, "OnMessageReceived - ChatsFragment HasInstance is true")
                    notifyPayload(payload, state, NotificationImageCache.buildFileName(payload.senderUid, payload.squadId))
                    shouldNotify = false
                }
                try {
                    Log.d(tag, "Refreshing chats")
                    fragment.refreshChats()
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
        }
        return shouldNotify
    }

    // Keeps only the text after a quoted message
    private fun removeQuote(payload: PushPayload) {
        if (payload.snippet.contains("(endquote)")) {
            // 10 is the length of "(endquote)": "a(endquote)ok" becomes "ok". If the marker ends
            // the snippet, it is left unchanged.
            val start = payload.snippet.indexOf("(endquote)") + 10
            if (start < payload.snippet.length) {
                payload.snippet = payload.snippet.substring(start)
            }
        }
    }

    /**
     * Belongs to this service instance, so a new instance starts again from 0 and forgets the last
     * id.
     */
    var lastMessageId: Long = 0

    override fun onNewToken(token: String) {
        Log.d(tag, "Received token $token")
        // Kept as the token to upload, and uploaded now when a user is logged in (otherwise the next
        // start of the main screen uploads it).
        app.notifications.token = token
        // Runs asynchronously; onNewToken returns before the upload finishes.
        CoroutineLauncher.launchSuspend { verifyToken() }
    }

    fun logMessage(GUID: String) {
        // No-op.
    }

    companion object {
        /**
         * Builds and posts one notification; any exception inside is only logged, so callers never
         * see failures.
         */
        fun showNotification(
            service: patookmessagingservice,
            title: String?,
            body: String,
            state: NotificationState,
            messageId: Long = 0,
            imageUrl: String? = null,
            number: Int = 1
        ) {
            Log.d(service.tag, "Showing notification $title with $body")
            try {
                val intent = Intent(service, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    putExtra("Type", state.type)
                    putExtra("Parameter", state.lastSentTime)
                    putExtra("SecondParameter", state.lastShownTime)
                }
                // Current milliseconds modulo 10,000,000 fit in an Int and give notifications
                // posted at different milliseconds distinct PendingIntents. The values repeat
                // about every 2.8 hours.
                val requestCode = (Date().time % 10000000).toInt()
                // Android 12 and later require an explicit mutability flag. FLAG_ONE_SHOT lets the
                // intent fire once.
                val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
                else PendingIntent.FLAG_ONE_SHOT
                val pendingIntent = PendingIntent.getActivity(service, requestCode, intent, flags)
                // Alternating off/on durations in milliseconds, starting immediately.
                val pattern = longArrayOf(0, 80, 100, 240, 100, 240, 100, 80)
                // A positive messageId selects the message channel. This must match the channel id
                // created below, or the notification would post to a missing channel.
                val channelId = service.getString(if (messageId > 0) R.string.message_notification_channel_id else R.string.default_notification_channel_id)
                val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                
                val notificationBuilder = NotificationCompat.Builder(service, channelId).apply {
                    setSmallIcon(R.drawable.i_app_icon_notification)
                    setContentTitle(title)
                    setContentText(body)
                    setLights(-0xcbde70, 1500, 2000)
                    setAutoCancel(true)
                    setColor(ContextCompat.getColor(service.applicationContext, R.color.colorMatches))
                    setPriority(NotificationCompat.PRIORITY_MAX)
                    setVibrate(pattern)
                    setSound(soundUri)
                    setContentIntent(pendingIntent)
                    // Sets the badge count, which defaults to 1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) setNumber(number)
                }
                Log.d(service.tag, "P2 Showed notification $title to $body")
                
                // If loading the cached image fails, the notification is still shown without a
                // large icon.
                if (imageUrl != null) {
                    try {
                        Log.d("Minerel", "Attempting to load notification image $imageUrl")
                        val bitmap = NotificationImageCache.loadCachedImage(service.applicationContext, imageUrl)
                        Log.d("Minerel", "Done loading notification image $imageUrl")
                        notificationBuilder.setLargeIcon(bitmap)
                    } catch (e: Exception) {}
                }
                
                val notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The channel is created before every notify on Android 8 and later. Re-creating
                // an existing id keeps the importance it was first created with.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val importance = if (messageId > 0L) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_DEFAULT
                    val channel = NotificationChannel(
                        service.getString(if (messageId > 0L) R.string.message_notification_channel_id else R.string.default_notification_channel_id),
                        if (messageId > 0L) "Minerel direct message notifications" else "Minerel notifications",
                        importance
                    ).apply { try { setShowBadge(true) } catch (e: Exception) {} }
                    notificationManager.createNotificationChannel(channel)
                    Log.d("Minerel", "Created notification channel $channel")
                }
                
                // Milliseconds modulo 100,000,000 stay below Int.MAX_VALUE. Each notification gets
                // its own id instead of replacing the previous one, and ids repeat about every
                // 27.8 hours.
                notificationManager.notify((Date().time % 100000000).toInt(), notificationBuilder.build())
                Log.d(service.tag, "Showed notification $title to $body")
            } catch (e: Exception) {
                Log.d("Minerel", e.message ?: "Exception with notification")
            }
        }
    }
}
