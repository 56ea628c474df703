package com.minerel.minerel.conversation

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minerel.minerel.convo.ConversationActivity
import app.coroutines.logException
import app.clicks.ActivityRefs
import org.threeten.bp.LocalDateTime as DateTime

/**
 * Swallows IndexOutOfBoundsException from layout instead of letting it crash the app.
 */
class NoCrashLinearLayoutManager(ctx: Context) :
    LinearLayoutManager(ctx) {
    var lastCrashTime: DateTime = DateTime.MIN
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (ex: IndexOutOfBoundsException) {
            logException(ex)
            // index was outside the bounds of the adapter's data:
            // ask the conversation activity to refresh its adapter

            // only when no crash was handled yet or the last one is at least 15 units ago
            if (lastCrashTime == DateTime.MIN ||
                DateTime.now() > lastCrashTime.plusSeconds(15L)) {

                // Recorded before the refresh, so a refresh that throws still starts a new window.
                lastCrashTime = DateTime.now()
                (ActivityRefs.conversationActivityRef?.get() as ConversationActivity?)?.also { convoActivity ->
                    // posted so the refresh runs after the current layout pass
                    Handler(Looper.getMainLooper()).post {
                        try {
                            convoActivity.adapter.notifyDataSetChanged()
                        } catch (ex1: Exception) {
                            logException(ex1)
                        }
                    }
                }

            }
        }

    }
}
