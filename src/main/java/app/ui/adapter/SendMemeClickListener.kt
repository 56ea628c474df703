/*
 * Checks the two captions when the send button is pressed. When at least one caption has text, it
 * hands the trimmed captions and the template size to SendMeme inside a coroutine.
 */
package app.ui.adapter

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.conversation.SendMeme
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.R
import com.minerel.minerel.convo.ConversationActivity

/**
 * The meme editor's send button: sends the template [memeId] with the two captions through
 * [SendMeme], which closes [dialog] once the meme is in the thread. With both captions empty it
 * only shows [errMessage].
 */
class SendMemeClickListener(
    private val activity: ConversationActivity,
    private val memeId: String,
    private val topText: EditText,
    private val bottomText: EditText,
    private val width: Int,
    private val height: Int,
    private val dialog: AlertDialog,
    private val errMessage: TextView
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Captions are trimmed, so text made only of spaces counts as empty and is never sent
        // padded.
        val top = topText.text.toString().trim()
        val bottom = bottomText.text.toString().trim()
        // Either caption alone is enough: a top of "hi" with an empty bottom passes this check.
        if (top.isEmpty() && bottom.isEmpty()) {
            errMessage.text = activity.getString(R.string.meme_needs_caption)
            errMessage.visibility = View.VISIBLE
            return
        }
        // Hides an error left over from an earlier empty attempt before the send starts.
        errMessage.visibility = View.GONE
        CoroutineLauncher.launch(activity.defaultScope) {
            SendMeme(activity, memeId, top, bottom, width, height, dialog).run()
        }
    }
}
