/*
 * Dismisses the keyboard through the shared hideKeyboard helper on this activity.
 */
package com.minerel.minerel.convo

import app.messaging.hideKeyboard

fun ConversationActivity.hideKeyboardAfterPhoto() {
    this.hideKeyboard()
}
