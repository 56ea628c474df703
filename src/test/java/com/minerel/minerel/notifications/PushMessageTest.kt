/*
 * Feeds RemoteMessages straight into a Robolectric-created patookmessagingservice, as Firebase
 * would, and reads the results back from the shadow NotificationManager. The first test follows a
 * chat push from notification to conversation: it checks the title and text, then hands the
 * notification's saved content intent to host and waits for ConversationActivity with the sender's
 * id. The second test delivers one message twice to the same service and expects one notification.
 * Each test gets a fresh Host holding the app, the test server and the current activity, and stops
 * it afterwards.
 */
package com.minerel.minerel.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import app.notifications.NotificationType
import com.google.firebase.messaging.RemoteMessage
import com.minerel.minerel.MainActivity
import com.minerel.minerel.convo.ConversationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import session.AuthStore
import start.Host

// A chat message pushed the way Firebase hands it over: a notification that opens the conversation.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PushMessageTest {
    private lateinit var host: Host

    @Before
    fun setUp() {
        host = Host()
    }

    @After
    fun tearDown() {
        host.stop()
    }

    /**
     * Each call creates a new service and gives the message the id "m-" plus its MessageID field,
     * so equal MessageIDs give equal message ids.
     */
    private fun push(data: Map<String, String>) =
        Robolectric.setupService(patookmessagingservice::class.java).onMessageReceived(
            RemoteMessage.Builder("1@fcm.googleapis.com").setMessageId("m-" + data["MessageID"]).setData(data).build())

    @Test
    fun pushedChatMessageShowsANotificationThatOpensTheConversation() {
        val me = host.server.createUser("ivy", "pass-word-1", 1, 1990, 1, 1)
        val sender = host.server.createUser("jon", "pass-word-2", 0, 1989, 2, 2)
        // Only ivy is signed in on the device; jon exists just as the sender.
        AuthStore.saveCredentials(host.app, me, host.server.newSession(me), "ivy")
        push(mapOf("Category" to "Message", "message" to "jon", "Snippet" to "hello ivy",
            "SenderUID" to sender.toString(), "MessageID" to "77"))

        val manager = shadowOf(host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val notification = manager.allNotifications.single()
        assertEquals("Minerel: jon", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("hello ivy", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The tap goes to MainActivity carrying the type and the sender's id, not straight to the
        // conversation.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals(NotificationType.Message, tap.getSerializableExtra("Type"))
        assertEquals(sender, tap.getLongExtra("Parameter", 0L))

        // The tap: the main screen opens the conversation with the sender.
        host.deliver(tap)
        assertTrue(host.waitFor { (host.current as? ConversationActivity)?.userId == sender })
    }

    @Test
    fun repeatedDeliveryIsShownOnce() {
        val data = mapOf("Category" to "Daily", "message" to "New people near you", "MessageID" to "5")
        val service = Robolectric.setupService(patookmessagingservice::class.java)
        val message = RemoteMessage.Builder("1@fcm.googleapis.com").setMessageId("m-5").setData(data).build()
        // The same message object, with the same id and data, reaches one service instance twice.
        service.onMessageReceived(message)
        service.onMessageReceived(message)
        val manager = shadowOf(host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertEquals(1, manager.allNotifications.size)
        assertEquals("New people near you", manager.allNotifications[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
