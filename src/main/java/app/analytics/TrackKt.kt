/*
 * Sends analytics through two channels: Firebase Analytics events via logEvent, and a buffered
 * batch of EventData records posted to the app's API. The trackEvent and trackEventHelper
 * functions append records to pendingEvents under eventLock. flushEvents then snapshots and clears
 * the buffer, appends a counter record, serializes the batch with Moshi and sends it under a
 * per-process sessionId. The Firebase path does nothing until initialize has been called.
 */
@file:JvmName("TrackKt")

package app.analytics


import com.minerel.minerel.database.*
import android.content.Context
import android.os.Bundle
import android.util.Log
import app.clicks.ActivityRefs
import app.messaging.DateFormatting
import org.threeten.bp.LocalDateTime as DateTime
import com.google.firebase.analytics.FirebaseAnalytics
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.analytics.EventData
import com.squareup.moshi.Types
import kotlinx.coroutines.delay
import app.coroutines.CoroutineLauncher
import java.util.Locale
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Stays false while no profile exists, so the two startup records are sent on a later trackEvent
 * call.
 */
var firstEventLogged = false
val pendingEvents: ArrayList<EventData> = ArrayList()
/**
 * Checked and set outside eventLock; it is cleared only after the send attempt, whether or not
 * that attempt threw.
 */
var flushing = false
/**
 * Counts buffered records that have been flushed, not including the "Flush index" records
 * themselves.
 */
var totalEventCount = 0
var flushCount = 0
var lastEventText: String? = null

var firebaseAnalytics: FirebaseAnalytics? = null

fun initialize(c: Context) {
    // Only the first call takes effect; later contexts are ignored.
    if (firebaseAnalytics != null) return
    firebaseAnalytics = FirebaseAnalytics.getInstance(c)
}

fun trackTutorial(tutorial: String) {
    // Skips repeats of the current tutorial; with the initial value, a first tutorial named "old"
    // is never recorded.
    if (lastTutorial == tutorial) return
    firebaseAnalytics?.setUserProperty("tutorial", tutorial)
    lastTutorial = tutorial
    logEvent(tutorial)
}

var lastTutorial = "old"

var previousEvent = "old"
var previousParameter = "old"

@JvmOverloads
fun logEvent(event: String, parameter1: String = "", parameter2: String = "") {
    // Before initialize, events are dropped rather than queued.
    if (firebaseAnalytics == null) { return }
    val bundle = Bundle()
    bundle.putString("param_first", parameter1)
    bundle.putString("param_second", parameter2)
    firebaseAnalytics?.logEvent(event, bundle)
}

/**
 * Defaults forceFlush to true, unlike trackEventHelper, so a plain call sends the buffer at once,
 * including any startup records queued just before.
 */
suspend fun trackEvent(event: String, parameter: String = "", forceFlush : Boolean = true)
{
    // This is an exception safe event tracking method. Within the call, it calls trackEventHelper.
    try {
        Log.d("MinerelEvent", event)
        // When the first event is logged, that helps us debug a few things,
        // create an event with basic data about the user, app version, and other useful info you'd want
        // early on in the data...
        if (!firstEventLogged && MinerelApplication.profile != null) {
            // Grab the username and userid ;
            var startingTrackEvent =
                "userid: " + MinerelApplication.api.userID + " ; username: "

            var me = MinerelApplication.profile
            startingTrackEvent += me?.username ?: "(empty)"

            // Not forced, so this record waits in the buffer for the caller's own event to flush
            // it.
            trackEventHelper(startingTrackEvent, parameter, false)

            val language = Locale.getDefault().language
            startingTrackEvent = "app version: " + "12.5.1" +
                                 " event buffer size = " + 20 +
                                 " audiocall language = " + (language ?: "(empty)")

            try {
                // Try to track this, if unsuccessful, move on ...
                trackEventHelper(startingTrackEvent, "")
            } catch (ex: Exception) {
            }

            // Set even if the second startup record failed, so the startup records are never
            // retried.
            firstEventLogged = true
        }
    } catch (ex: Exception) {}
    // Now track...
    trackEventHelper(event, parameter, forceFlush)
}

suspend fun trackEventHelper(event: String, parameter: String = "", forceFlush : Boolean = false) {
    // This is exception safe
    try {
        Log.d("Minerel", "Track event helper called with size=" + pendingEvents.size + " " + event + " " + parameter)
        // Add the event to the pending data
        var shouldFlush = forceFlush
        val lower = event.lowercase(Locale.ROOT)
        // The match ignores case, so "User_Delete" also forces a flush.
        if (lower.contains("flirty") || lower.contains("obscene") || lower.contains("delete")) {
            shouldFlush = true
        }
        var flush = false
        eventLock.withLock {
            val e = EventData()
            e.Parameter = parameter
            e.Text = "(Android APP) - " + event
            e.TimeStamp = DateFormatting.toDate(DateTime.now())
            pendingEvents.add(e)
            // For example, the 21st pending record makes the size 21 and triggers a flush.
            if (pendingEvents.size > 20) {
                flush = true
            } else {
                flush = shouldFlush
            }
        }
        // Runs after the lock is released, so the wait and the network call do not hold eventLock.
        if (flush) {
            flushEvents()
        }
    } catch (ex: Exception) {
    }
}

suspend fun flushEvents() {
    // With no user id, records stay pending and pile up until a later flush sees a nonzero id.
    if (pendingEvents.size == 0 || MinerelApplication.api.userID == 0L)
    {
        return
    }
    if (flushing) {
        return
    }
    flushing = true
    flushCount++
    try {
        var toFlush: ArrayList<EventData>
        eventLock.withLock {
            // Snapshot then clear, so records added during the send land in the emptied buffer for
            // the next flush.
            toFlush = pendingEvents.clone() as ArrayList<EventData>
            totalEventCount += toFlush.size
            val flushControl = EventData()
            flushControl.TimeStamp = DateFormatting.toDate(DateTime.now())
            flushControl.Text = "Flush index"
            // For example, the third flush after 45 records in total gives "3|45".
            flushControl.Parameter = (flushCount.toString() + "|" + totalEventCount.toString())
            toFlush.add(flushControl)
            pendingEvents.clear()
        }
        val type = Types.newParameterizedType(MutableList::class.java, EventData::class.java)
        val adapter = MinerelApplication.api.moshi.adapter<List<EventData>>(type)
        val json = adapter.toJson(toFlush)
        Log.d("Minerel", "Flushing " + toFlush.size + " events as " + json)
        // Wait a few times for the API to be initialized
        var tries = 0
        // Waits at most 11 × 500 ms, or 5.5 s, then sends whether or not the API is ready.
        while (tries < 11 && !MinerelApplication.api.initialized)
        {
            delay(500)
            tries += 1
        }
        val result = MinerelApplication.api.saveAnalytics(sessionId, json)
        Log.d("Minerel", "Flush returned " + result?.model.toString())
    } catch (ex: Exception) {
        // The snapshot is not returned to pendingEvents, so its records are not resent.
        CoroutineLauncher.logError(ex)
    }
    flushing = false
}

/**
 * Generated once per process, so every flush from one run shares this id.
 */
val sessionId: String = UUID.randomUUID().toString()

val eventLock = ReentrantLock()

fun trackVariantEvent(name : String) {
    // For example, "intro" with consent decided and no pending token becomes "intro_gdpr".
    val testEvent = name +
                    (if (MinerelApplication.consentDecided) "_gdpr" else "_normal") +
                    (if (ActivityRefs.pendingToken.isEmpty()) "" else "_fb");
    logEvent(testEvent, "_regular");
}
