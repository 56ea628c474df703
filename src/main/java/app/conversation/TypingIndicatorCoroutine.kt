package app.conversation

import android.view.View
import com.minerel.minerel.R
import com.minerel.minerel.convo.ConversationActivity

fun ConversationActivity.typingIndicatorCoroutine(it: Boolean) {
    // While typing, the status line shows a typing notice with their name; otherwise it is hidden,
    // as the title line above already shows their title.
    binding.statusText.visibility = if (it) View.VISIBLE else View.GONE
    if (it) {
        binding.statusText.text = getString(R.string.user_is_typing, theirName)
    } else {
        binding.statusText.text = theirTitle
    }
}
