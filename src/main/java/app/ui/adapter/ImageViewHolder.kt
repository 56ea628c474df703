/*
 * Shows a chat item's picture in a horizontal list row and reacts to taps on that row. bind stores
 * the item, sizes the image from the row height and loads the url with Glide behind a spinner, and
 * onClick then acts on that stored item. A tap looks up the conversation activity from
 * ActivityRefs and branches on its connectionState. State 4 opens a dialog for adding top and
 * bottom text and sending through SendMemeClickListener, state 1 does nothing, and any other value
 * resets the conversation and sends the item as a GIF on a coroutine.
 */
package app.ui.adapter

import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import app.ui.binding.RvHorizontalImageBinding
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.ChatItem
import app.clicks.ActivityRefs
import com.minerel.minerel.R
import app.conversation.sendGIFClicked
import app.coroutines.CoroutineLauncher
import app.messaging.loadProfileImage
import app.style.ChatColors
import app.ui.ViewFactory
import app.ui.adapter.SendMemeClickListener as EditPhotos
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide

class ImageViewHolder(binding: RvHorizontalImageBinding) : BaseHolder(binding.root), View.OnClickListener {
    val binding: RvHorizontalImageBinding
    val layout: ConstraintLayout
    /**
     * The item shown by this row; it is null until bind runs, and onClick returns early while it
     * is null.
     */
    var meme: ChatItem? = null

    /**
     * A new drawable is created on each bind; reading it before the first bind throws, since it is
     * lateinit.
     */
    lateinit var circularProgressDrawable: CircularProgressDrawable

    override fun onClick(v: View) {
        Log.d("Tandelo", "Horizontal image clicked")
        if (meme == null)
            return
        // Work happens only when the activity reference exists and still yields an activity, and
        // inside the block this is that activity.
        ActivityRefs.conversationActivityRef?.run {
            get()?.run {
                // Copied to a local so the branches below work with a non-null value.
                val thisMeme = meme!!
                when (connectionState) {
                    // State 1 leaves the tap with no effect.
                    1 -> {
                    }
                    4 -> {
                        val id = thisMeme.id
                        val path = thisMeme.imagePath
                        val startPos = thisMeme.startPos
                        val endPos = thisMeme.endPos
                        val api = MemeCache.client
                        val verticalLayout = LinearLayout(this)
                        verticalLayout.orientation = LinearLayout.VERTICAL
                        // Converts 20 dp to pixels: at density 2.0 this is 40 px, which also gives
                        // a corner radius of 80 px and 20 px of image padding above and below.
                        val padding = (20 * resources.displayMetrics.density).toInt()
                        verticalLayout.setPadding(padding, padding, padding, padding)

                        verticalLayout.background =
                                PaintDrawable(ChatColors.white).apply { setCornerRadius(padding * 2f) }

                        verticalLayout.gravity = Gravity.CENTER_HORIZONTAL

                        val imageView = ImageView(this)
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        imageView.adjustViewBounds = true
                        imageView.layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )

                        imageView.setPadding(0, padding / 2, 0, padding / 2)
                        verticalLayout.addView(
                                ViewFactory.createTextView(
                                        getString(R.string.send_ameme),
                                        this,
                                        ChatColors.darkBlue,
                                        0,
                                        18f
                                ).apply {
                                    layoutParams = ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                }
                        )

                        // The disclaimer is wrapped in newlines, which adds a blank line above and
                        // below it.
                        verticalLayout.addView(ViewFactory.createTextView(
                                "\n${getString(R.string.meme_disclaimer)}\n",
                                this,
                                ChatColors.textGrey,
                                0,
                                9f)
                        )

                        loadProfileImage(path, imageView, imageView, 0, -1)

                        val editTextTop = ViewFactory.createEditText("",
                                this,
                                ChatColors.textGrey,
                                ChatColors.paleYellow,
                                14f,
                                80)
                        editTextTop.hint = getString(R.string.meme_top_text)
                        val editTextBottom = ViewFactory.createEditText("",
                                this,
                                ChatColors.textGrey,
                                ChatColors.paleYellow,
                                14f,
                                80)
                        editTextBottom.hint = getString(R.string.meme_bottom_text)


                        // The order of the addView calls sets the dialog's top-to-bottom order:
                        // title, disclaimer, top field, picture, bottom field, spacer, send
                        // button, error text.
                        verticalLayout.addView(editTextTop)

                        verticalLayout.addView(imageView)

                        verticalLayout.addView(editTextBottom)

                        // Single-line plain text keeps each caption to one row.
                        editTextTop.maxLines = 1
                        editTextBottom.maxLines = 1

                        editTextTop.inputType = InputType.TYPE_CLASS_TEXT
                        editTextBottom.inputType = InputType.TYPE_CLASS_TEXT

                        // A bit of padding space between edit text and submit button
                        val space = View(this)

                        // The spacer is half the padding high, which is 20 px at density 2.0.
                        space.layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                padding / 2 as Int
                        )

                        verticalLayout.addView(space)

                        // Send Button
                        val ok = ViewFactory.createButton(
                                getString(R.string.send),
                                this,
                                ChatColors.white,
                                0xFF8AC926.toInt()
                        )

                        verticalLayout.addView(ok)

                        val errMessage = ViewFactory.createTextView(
                                "\n",
                                this,
                                Color.RED,
                                0,
                                9f
                        )

                        // The error text starts hidden and takes no space; the send listener
                        // receives it.
                        errMessage.visibility = View.GONE

                        verticalLayout.addView(errMessage)

                        val alertBuilder = AlertDialog.Builder(this, R.style.FastDialog)

                        val scrollView = ScrollView(this)

                        scrollView.isHorizontalScrollBarEnabled = false

                        scrollView.addView(verticalLayout)

                        // The dialog content is fixed at 200 by 320 dp, for example 400 by 640 px
                        // at density 2.0, and taller content scrolls.
                        scrollView.layoutParams = ViewGroup.LayoutParams(
                                (resources.displayMetrics.density * 200).toInt(),
                                (resources.displayMetrics.density * 320).toInt(),
                        )

                        // ScrollView is a FrameLayout, so its child takes
                        // FrameLayout.LayoutParams.
                        verticalLayout.layoutParams = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        )

                        alertBuilder.setView(scrollView)

                        // The dialog is created before the listener is set so that it can be
                        // passed to the listener.
                        val editMemeDialog = alertBuilder.create()

                        ok.setOnClickListener(EditPhotos(this,
                                id,
                                editTextTop,
                                editTextBottom,
                                startPos,
                                endPos,
                                editMemeDialog,
                                errMessage))

                        editMemeDialog.show()

                        // The conversation is reset as soon as the dialog opens, without waiting
                        // for the send button.
                        resetConversation()
                    }
                    else -> {
                        resetConversation()
                        // Resets first, then sends the item off the click handler on the
                        // activity's scope through CoroutineLauncher.
                        CoroutineLauncher.launch(scope) { sendGIFClicked(thisMeme) }
                    }
                }
            }
        }
    }

    /**
     * Shows the item's picture at the row's height (its width follows the picture's shape), with a
     * spinner until it has loaded.
     */
    fun bind(item: ChatItem) {
        // Stored so that a later tap knows which item to act on.
        meme = item
        val context = binding.root.context
        val height = binding.image.layoutParams.height
        // The width comes from the image's layout height and the item's ratio, using integer math:
        // a height of 300 px and an item of 640 by 480 give 300 * 640 / 480 = 400 px. A zero or
        // negative size leaves the width unchanged.
        if (item.width > 0 && item.height > 0) {
            binding.image.layoutParams.width = height * item.width / item.height
        }
        // The spinner sizes are in pixels, and it is started so that it animates while Glide
        // loads.
        circularProgressDrawable = CircularProgressDrawable(context).apply {
            strokeWidth = 5f
            centerRadius = 30f
            start()
        }
        // Glide ties the load to the view's context and shows the spinner until the image at url
        // arrives.
        Glide.with(context).load(item.url).placeholder(circularProgressDrawable).into(binding.image)
    }

    /**
     * The whole row root gets this holder as its click listener, and binding and layout both refer
     * to that same root.
     */
    init {

        (binding.root as View).setOnClickListener(this)
        this.binding = binding

        layout = binding.root
    }
}
