/*
 * Gives the menu listener a row's view and its current message, which may be null.
 */
package app.conversation

import android.view.View

/**
 * A message row whose long-press menu (MessageMenuClickListener) acts on the row's message.
 */
interface MessageMenuHolder {
    val view: View
    val item: ConversationMessage?
}
