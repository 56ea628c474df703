/*
 * Binds an audio message row: it picks a rounded bubble shape from the item's background type,
 * then shows the duration label, snapshot image, read status and sender picture. Long-pressing the
 * row opens a dialog listing a single report action, and a plain tap does nothing. The bubble
 * radii and the click dispatchers for the play button and picture are set up only on the first
 * bind, guarded by the ready flag, and are reused on every later bind.
 */
package app.conversation

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.minerel.minerel.R
import com.minerel.minerel.ui.IconTextButton
import app.clicks.ClickDispatcher
import app.clicks.ClickDispatcher2
import solletec.CancelClickListener
import app.messaging.loadProfileImage
import app.style.ChatColors
import app.ui.binding.ConvoMediaLeftBinding
import android.graphics.drawable.PaintDrawable
import java.util.ArrayList

internal class AudioViewHolder(val binding: ConvoMediaLeftBinding) : ConvoHolderAudioRoot(binding.root), View.OnLongClickListener, View.OnClickListener {

    init {
        binding.root.setOnLongClickListener(this)
        binding.root.setOnClickListener(this)
    }

    /**
     * The corner radii are left unset here and filled in during the first bind, once the display
     * density is known.
     */
    private val senderBubble = PaintDrawable(ChatColors.white)
    private val receiverBubble = PaintDrawable(ChatColors.white)
    private val plainBubble = PaintDrawable(ChatColors.white)

    companion object {
        const val VIEW_TYPE = 0
    }

    override fun onLongClick(v: View): Boolean {
        val builder: AlertDialog.Builder = AlertDialog.Builder(v.context)
        builder.setTitle(v.context.getString(R.string.message_actions))
        val items: MutableList<CharSequence> = ArrayList()
        val report: CharSequence = v.context.getString(R.string.mark_inappropriate)
        items.add(report)
        builder.setItems(items.toTypedArray<CharSequence>(), CancelClickListener)
        val dialog = builder.create()
        dialog.show()
        return true
    }

    override fun onClick(view: View) {}

    override fun bind(item: ConvoItem) {
        // Items of any other type leave the row showing whatever it showed before.
        if (item !is AudioItem){
            return
        }
        chat = item
        val scale = rootView.resources.displayMetrics.density
        if (!ready) {
            ready = true
            // Radii are dp values scaled to pixels: at density 2.0 the big corners are 60 px and
            // the small ones 16 px.
            val bigRadius = 30f * scale
            val smallRadius = 8f * scale
            // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and
            // bottom-left, so this bubble tightens only its bottom-left corner. The receiver
            // bubble tightens top-left as well, and the plain bubble tightens only top-left.
            senderBubble.setCornerRadii(floatArrayOf(bigRadius, bigRadius, bigRadius, bigRadius, bigRadius, bigRadius, smallRadius, smallRadius))
            receiverBubble.setCornerRadii(floatArrayOf(smallRadius, smallRadius, bigRadius, bigRadius, bigRadius, bigRadius, smallRadius, smallRadius))
            plainBubble.setCornerRadii(floatArrayOf(smallRadius, smallRadius, bigRadius, bigRadius, bigRadius, bigRadius, bigRadius, bigRadius))
            (binding.playButton as IconTextButton).setOnClickListener(ClickDispatcher(this, 6))
            (binding.profilePic as ImageView).setOnClickListener(ClickDispatcher2(this, 5))
        }
        // Only the first two kinds get a shape of their own
        val drawable: PaintDrawable = when (item.backgroundType?.ordinal) {
            0 -> senderBubble
            1 -> receiverBubble
            else -> plainBubble
        }
        binding.audioSnippetLength.text = rootView.context.getString(R.string.audio_snippet, item.duration.toString())
        binding.imageContent.background = drawable
        val snap = item.getSnapshotUrl()
        if (!snap.isNullOrEmpty()) {
            loadProfileImage(snap, rootView, binding.audioSnapshot as ImageView, 0, -1)
        }
        val status = item.text ?: ""
        binding.readStatus.text = status
        // A blank status hides the label so that it takes no space; otherwise the label is tinted
        // with the item's background colour.
        if (status.isBlank()) {
            binding.readStatus.visibility = View.GONE
        } else {
            binding.readStatus.setTextColor(item.backgroundColor)
            binding.readStatus.visibility = View.VISIBLE
        }
        val bitmap = item.name
        // The item's name field is used as the picture location; when it is blank the picture is
        // hidden and nothing is loaded.
        binding.profilePic.visibility = if (bitmap.isNullOrBlank()) View.GONE else View.VISIBLE
        if (!bitmap.isNullOrBlank()) {
            loadProfileImage(bitmap, rootView, binding.profilePic as ImageView, (25 * scale).toInt(), -1)
        }
    }
}
