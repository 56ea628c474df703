/*
 * Shows a screen saying a conversation is gone. It inflates the layout by hand and checks that
 * every listed child view exists. It then wraps the root and three buttons in a binding and sets
 * that as the content. The back and "keep showing" buttons only finish; "stop showing" first
 * stores true under HideMissingConvoMessage in SP.
 */
package com.minerel.minerel.conversation

import app.analytics.logEvent
import android.os.Bundle
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.style.MinerelActivity as BaseActivity
import app.ui.binding.ActivityConversationGoneBinding
import storage.SP
import com.minerel.minerel.R
import com.minerel.minerel.ui.MaterialIconTextButton
import androidx.viewbinding.ViewBindings

class MissingConversationActivity : BaseActivity() {
    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Assigned in onCreate before any use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityConversationGoneBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and not attached, so the view gets its place in the window only
        // when setContentView adds it.
        val view = layoutInflater.inflate(R.layout.activity_conversation_gone, null, false)

        // every view of the layout is required; the first one not found is reported
        fun missingView(id: Int): Nothing {
            // getResourceName gives the full package:type/entry form, so the message names the
            // exact missing id.
            val resourceName = view.resources.getResourceName(id)
            // Throwing here ends onCreate before setContentView, so a layout lacking any of these
            // ids crashes the screen instead of showing part of it.
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val backButton = ViewBindings.findChildViewById(view, R.id.back2) as MaterialIconTextButton?
            ?: missingView(R.id.back2)
        // The result is discarded: this lookup and the ones below it through textView60 serve only
        // as presence checks.
        ViewBindings.findChildViewById(view, R.id.guideline10) as Guideline?
            ?: missingView(R.id.guideline10)
        ViewBindings.findChildViewById(view, R.id.linearLayout7) as ConstraintLayout?
            ?: missingView(R.id.linearLayout7)
        ViewBindings.findChildViewById(view, R.id.textView18) as TextView?
            ?: missingView(R.id.textView18)
        ViewBindings.findChildViewById(view, R.id.textView19) as TextView?
            ?: missingView(R.id.textView19)
        ViewBindings.findChildViewById(view, R.id.textView51) as TextView?
            ?: missingView(R.id.textView51)
        ViewBindings.findChildViewById(view, R.id.textView56) as TextView?
            ?: missingView(R.id.textView56)
        ViewBindings.findChildViewById(view, R.id.textView57) as TextView?
            ?: missingView(R.id.textView57)
        ViewBindings.findChildViewById(view, R.id.textView58) as TextView?
            ?: missingView(R.id.textView58)
        ViewBindings.findChildViewById(view, R.id.textView59) as TextView?
            ?: missingView(R.id.textView59)
        ViewBindings.findChildViewById(view, R.id.textView60) as TextView?
            ?: missingView(R.id.textView60)
        val keepShowingButton = ViewBindings.findChildViewById(view, R.id.understand_keep_showing) as Button?
            ?: missingView(R.id.understand_keep_showing)
        val stopShowingButton = ViewBindings.findChildViewById(view, R.id.understand_stop_showing) as Button?
            ?: missingView(R.id.understand_stop_showing)

        // The cast throws ClassCastException if the layout's root is not a ScrollView.
        binding = ActivityConversationGoneBinding(
            view as ScrollView,
            backButton,
            keepShowingButton,
            stopShowingButton
        )
        setContentView(binding.root)

        binding.backButton.setOnClickListener {
            finish()
        }

        // Both acknowledgement buttons close the screen; "stop showing" also stores the choice,
        // which the chats list reads before adding the marker again.
        binding.keepShowingButton.setOnClickListener {
            finish()
        }

        binding.stopShowingButton.setOnClickListener {
            // Only this button sets the flag; back and keep-showing leave it as it was.
            SP.putBoolean("HideMissingConvoMessage", true)
            finish()
        }

        // Logged on every onCreate, so a recreation such as a rotation logs the event again.
        logEvent("missing_convo_activity", "missing_convo_activity_shown", "")
    }


}
