/*
 * Shows an alert from the recall-failed string resources with an OK button.
 */
package com.minerel.minerel.convo

import com.minerel.minerel.R
import app.messaging.showAlertDialog

fun ConversationActivity.showRecallFailed() {
    this.showAlertDialog(getString(R.string.recall_failed), getString(R.string.recall_already_read), getString(R.string.o_k), false)
}
