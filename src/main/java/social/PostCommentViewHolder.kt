/*
 * Binds an editable comment draft to a reply row made of a text box, an anonymous switch and four
 * buttons. bindComment copies the draft into the views each time the row is reused. The text
 * watcher and click dispatchers are attached only once, and they act on whatever draft is stored
 * in comment at the time, with each dispatcher receiving this holder and its own code.
 */
package social

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import androidx.constraintlayout.widget.ConstraintLayout
import app.clicks.ClickDispatcher
import app.clicks.ClickDispatcher2
import app.clicks.ClickDispatcher3
import app.clicks.ClickDispatcher4
import app.ui.binding.RvSocialReplyBinding as MultiLayoutBinding
import com.minerel.minerel.R
import com.minerel.minerel.ui.MaterialIconTextButton

internal class PostCommentViewHolder(val binding: MultiLayoutBinding) : BaseViewHolder(binding.root) {
    private val rootLayout: ConstraintLayout = binding.root
    /**
     * Set by bindComment and read by the text watcher, so edits always go to the most recently
     * bound draft.
     */
    @JvmField
    var comment: CommentDraft? = null
    /**
     * Guards the one-time listener setup in bindComment and is never reset.
     */
    private var listenersAttached = false

    fun bindComment(draft: CommentDraft) {
        // comment is assigned before setText below, so the watcher that setText fires writes into
        // the new draft rather than the previous one.
        comment = draft
        // Width grows with viewType: viewType 2 gives 2 * 50 = 100 pixels. The switch listener is
        // then cleared before isChecked is set, so restoring the state cannot write into the
        // previously bound draft.
        binding.contentLayout.layoutParams.width = draft.viewType * 50
        (binding.subtitleText as EditText).setText(draft.text)
        (binding.iconView as Switch).setOnCheckedChangeListener(null)
        (binding.iconView as Switch).isChecked = draft.anonymous
        (binding.subtitleText as EditText).hint = rootLayout.context.getString(if (draft.anonymous) R.string.post_placeholder_anonymous else R.string.start_typing)
        // The switch listener is set on every bind, so it writes into the draft bound now.
        (binding.iconView as Switch).setOnCheckedChangeListener(TopicCheckedListener(draft))
        // Holders are reused, so the other listeners are attached only once. The text watcher
        // writes into the draft bound at the time of typing.
        if (!listenersAttached) {
            listenersAttached = true
            (binding.subtitleText as EditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // When comment is null, the typed text is not stored anywhere.
                    comment?.text = s.toString()
                }
            })
            (binding.secondaryButton as Button).setOnClickListener(
                    ClickDispatcher2(this, 22))
            (binding.actionButton as Button).setOnClickListener(
                    ClickDispatcher3(this, 23))
            (binding.extraView as MaterialIconTextButton).setOnClickListener(
                    ClickDispatcher4(this, 23))
            (binding.extraControl as MaterialIconTextButton).setOnClickListener(
                    ClickDispatcher(this, 24)
            )

        }
    }

    /**
     * DEFAULT_VALUE is zero.
     */
    companion object {
        const val DEFAULT_VALUE = 0
    }
}
