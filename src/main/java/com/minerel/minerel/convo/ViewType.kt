package com.minerel.minerel.convo

/**
 * What a general-info row (PlainMessage.viewType) leads to when tapped; the values are the
 * clickthrough codes ConversationActivity.addSideMessage is given (1 = nothing).
 */
object ViewType {
    /** Botty warnings: opens Legal/Safety. */
    const val TIPS_AND_SAFETY = 2
    /** "Notifications are disabled": opens settings or the notifications dialog. */
    const val NOTIFICATIONS_BLOCKED = 3
    /** "You should meet": hides the prompt for this person. */
    const val SHOULDMEET = 5
    /** "Notifications are restricted": opens the notifications dialog. */
    const val NOTIFICATIONS_RESTRICTED = 7
}
