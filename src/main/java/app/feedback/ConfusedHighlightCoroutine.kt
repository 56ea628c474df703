package app.feedback

import android.widget.EditText
import app.style.ChatColors
import kotlinx.coroutines.delay

internal suspend fun confusedHighlightCoroutine(comments: EditText) {
    // Highlight the field for half a second, then restore its background
    comments.setBackgroundColor(-42658)
    // Suspends rather than blocking, so the UI stays responsive during the highlight.
    delay(500L)
    comments.setBackgroundColor(ChatColors.white)
}
