package app.conversation

import app.clicks.ActivityRefs
import app.messaging.showFlirtDialog as showFlirtDialogDefaults
import com.minerel.minerel.R
import com.minerel.minerel.convo.ConversationActivity

fun ConversationActivity.showMonitoringDialogCoroutine() {
    val sb1 = StringBuilder()
    this.showFlirtDialogDefaults(R.drawable.botty,
        getString(R.string.robot_moderation), getString(R.string.minerel_watch_reminder)
            .replace("\\n", "\n"),
        getString(R.string.o_k),
        buttonsTextSize = 150,
        titleTextSize = 150,
        learnMoreTitle = getString(R.string.learn_more), learnMoreLink = sb1.append(
            ActivityRefs.baseUrl
        ).append("Blog/FD").toString()
    )
}
