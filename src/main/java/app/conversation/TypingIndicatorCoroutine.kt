package app.conversation

import com.minerel.minerel.R
import com.minerel.minerel.convo.ConversationActivity

fun ConversationActivity.typingIndicatorCoroutine(it: Boolean) {
    // While typing, the status line shows a typing notice with their name; otherwise it shows
    // their title.
    if (it) {
        binding.statusText.text = getString(R.string.user_is_typing, theirName)
    } else {
        binding.statusText.text = theirTitle
    }
}
