/*
 * Removes one row from the activity's list and tells the adapter.
 */
package app.conversation

import com.minerel.minerel.convo.ConversationActivity

fun hideShouldMeetSuspend(activity: ConversationActivity, found: Int) {
    activity.items.removeAt(found)
    activity.adapter.notifyItemRemoved(found)
}
