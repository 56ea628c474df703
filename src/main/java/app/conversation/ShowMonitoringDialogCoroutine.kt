/*
 * Shows the moderation reminder dialog with the bot image at 150 by 150 and a second option,
 * titled from learn_more, that carries baseUrl followed by "Blog/FD".
 */
package app.conversation

import app.clicks.ActivityRefs
import app.messaging.showFlirtDialog as showFlirtDialogDefaults
import com.minerel.minerel.R
import com.minerel.minerel.convo.ConversationActivity

fun ConversationActivity.showMonitoringDialogCoroutine() {
    val sb1 = StringBuilder()
    // Escaped "\n" sequences in the reminder string become real line breaks before display.
    this.showFlirtDialogDefaults(R.drawable.botty,
        getString(R.string.robot_moderation), getString(R.string.minerel_watch_reminder)
            .replace("\\n", "\n"),
        getString(R.string.o_k),
        width = 150,
        height = 150,
        title2 = getString(R.string.learn_more), buttonText2 = sb1.append(
            ActivityRefs.baseUrl
        ).append("Blog/FD").toString()
    )
}
