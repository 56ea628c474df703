/*
 * Binds a ConversationMessage into a left-aligned text row. The row has body, quote and footer
 * text views. The quote layout and message text get rounded backgrounds chosen by backgroundType,
 * and their widths are balanced so the longer text wraps. A long press opens an actions dialog
 * that offers recall only when the current profile allows it. Corner radii are computed once per
 * holder on its first bind, and its six drawables are then reused across every later bind.
 */
package app.conversation

import android.content.DialogInterface
import android.graphics.drawable.PaintDrawable
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.ItemViewHolder
import app.ui.binding.TextLeftBinding
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Profile

class MessageChatViewHolder(private val binding: TextLeftBinding) : ItemViewHolder(binding.root), View.OnLongClickListener, View.OnClickListener {

    private val rootLayout: ConstraintLayout = binding.root
    private var currentMessage: ConversationMessage? = null
    /**
     * Set on the first bind so the corner radii are computed only once per holder.
     */
    private var cornersApplied: Boolean = false

    /**
     * Each row position has its own drawable instance because corner radii are stored per
     * drawable. All "own" drawables share one fill colour and all "other" drawables share another.
     */
    private val ownTopBackground: PaintDrawable = PaintDrawable(-12960423)
    private val ownMiddleBackground: PaintDrawable = PaintDrawable(-12960423)
    private val ownBottomBackground: PaintDrawable = PaintDrawable(-12960423)

    private val otherTopBackground: PaintDrawable = PaintDrawable(-13947582)
    private val otherMiddleBackground: PaintDrawable = PaintDrawable(-13947582)
    private val otherBottomBackground: PaintDrawable = PaintDrawable(-13947582)

    init {
        rootLayout.setOnLongClickListener(this)
        rootLayout.setOnClickListener(this)
    }

    override fun onLongClick(view: View): Boolean {
        Log.d(
            "RecyclerView", "LONG CLICK!"
        )

        val dialogBuilder = AlertDialog.Builder(view.context)
        dialogBuilder.setTitle(view.context.getString(R.string.message_actions))

        val menuOptions: ArrayList<CharSequence> = ArrayList()

        // The dialog is rebuilt on every long press, so a change to the profile's recall setting
        // shows up on the next press.
        val profile: Profile? = MinerelApplication.profile

        // Comparing with true means a null profile adds no option, leaving the dialog with an
        // empty list.
        if (profile?.recallEnabled() == true) {
            menuOptions.add(view.context.getString(R.string.recall_message))
        }

        /* Set and show menu. */
        val menuItems: Array<CharSequence> = menuOptions.toTypedArray()
        // Picking an item only closes the dialog; the listener ignores the selection.
        val menuListener = DialogInterface.OnClickListener { _, _ -> }
        dialogBuilder.setItems(menuItems, menuListener)
        dialogBuilder.create().show()

        // Returning true consumes the long press, so onClick is not also delivered for it.
        return true
    }

    override fun bind(chatItem: ConvoItem) {
        if (chatItem !is ConversationMessage) {
            return
        }

        val density: Float = rootLayout.resources.displayMetrics.density

        if (!cornersApplied) {
            cornersApplied = true

            val largeRadius: Float = 30.0f * density
            val tinyRadius: Float = 8.0f * density

            // The eight values are x/y pairs for top-left, top-right, bottom-right and
            // bottom-left. At density 2.0 the large radius is 60 px and the tiny one 16 px. Top
            // rows have only the bottom-right corner tight, and middle rows have both right-side
            // corners tight.
            this.ownTopBackground.setCornerRadii(arrayOf(largeRadius, largeRadius, largeRadius, largeRadius, tinyRadius, tinyRadius, largeRadius, largeRadius).toFloatArray())
            this.ownMiddleBackground.setCornerRadii(arrayOf(largeRadius, largeRadius, tinyRadius, tinyRadius, tinyRadius, tinyRadius, largeRadius, largeRadius).toFloatArray())
            this.ownBottomBackground.setCornerRadii(arrayOf(largeRadius, largeRadius, tinyRadius, tinyRadius, largeRadius, largeRadius, largeRadius, largeRadius).toFloatArray())

            // The "other" shapes keep both top corners square and round only the bottom ones.
            this.otherTopBackground.setCornerRadii(arrayOf(0.0f, 0.0f, 0.0f, 0.0f, tinyRadius, tinyRadius, largeRadius, largeRadius).toFloatArray())
            this.otherMiddleBackground.setCornerRadii(arrayOf(0.0f, 0.0f, 0.0f, 0.0f, tinyRadius, tinyRadius, largeRadius, largeRadius).toFloatArray())
            this.otherBottomBackground.setCornerRadii(arrayOf(0.0f, 0.0f, 0.0f, 0.0f, largeRadius, largeRadius, largeRadius, largeRadius).toFloatArray())
        }

        this.currentMessage = chatItem

        // Ordinal 0 is the top shape and 1 the middle one; a null type or any other ordinal uses
        // the bottom shape.
        val ownBackground: PaintDrawable = when (chatItem.backgroundType?.ordinal) {
            0 -> ownTopBackground
            1 -> ownMiddleBackground
            else -> ownBottomBackground
        }

        val otherBackground: PaintDrawable = when (chatItem.backgroundType?.ordinal) {
            0 -> otherTopBackground
            1 -> otherMiddleBackground
            else -> otherBottomBackground
        }

        binding.messageText.text = chatItem.body
        binding.quoteText.text = chatItem.avatarUrl
        binding.quoteName.text = chatItem.thumbnailUrl

        val text = chatItem.text ?: ""
        binding.footerText.text = text

        // A blank footer is hidden, and its colour is applied only when it is shown.
        if (text.isBlank()) {
            binding.footerText.visibility = View.GONE
        } else {
            binding.footerText.setTextColor(chatItem.backgroundColor)
            binding.footerText.visibility = View.VISIBLE
        }

        binding.quoteLayout.background = ownBackground
        binding.messageText.background = otherBackground

        // The longer of the two texts wraps, the other one fills the row.
        val bodyLength = chatItem.body?.length ?: 0
        val avatarLength = chatItem.avatarUrl?.length ?: 0
        // Null texts count as length 0. A body of 40 characters against 12 wraps the message text
        // and stretches the quote. Equal lengths, including both null, take the else branch.
        val hasMoreBody: Boolean = bodyLength > avatarLength

        if (hasMoreBody) {
            val layoutParams1 = binding.messageText.layoutParams as ConstraintLayout.LayoutParams
            layoutParams1.width = ConstraintLayout.LayoutParams.WRAP_CONTENT

            val layoutParams2 = binding.quoteText.layoutParams as ConstraintLayout.LayoutParams
            layoutParams2.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        } else {
            val layoutParams1 = binding.messageText.layoutParams as ConstraintLayout.LayoutParams
            layoutParams1.width = ConstraintLayout.LayoutParams.MATCH_PARENT

            val layoutParams2 = binding.quoteText.layoutParams as ConstraintLayout.LayoutParams
            layoutParams2.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        }
    }

    companion object {
        private const val NO_FLAGS: Int = 0
    }

    override fun onClick(view: View) {
    }

}
