/*
 * Every argument is fixed when the listener is built, so one listener serves exactly one match and
 * its dialog.
 */
package com.minerel.minerel.user

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.messaging.openConversation

/**
 * The chat button of the mutual-match dialog: closes the dialog and opens the conversation with
 * the new match.
 */
class MutualMatchChatClickListener(
    private val activity: UserActivity,
    private val userId: Long,
    private val username: String,
    private val opener: String,
    private val displayName: String,
    private val picture: String,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The dialog is closed first so it is no longer showing once the conversation opens.
        dialog.dismiss()
        activity.openConversation(userId, 0L, username, opener, displayName, true, picture)
    }
}
