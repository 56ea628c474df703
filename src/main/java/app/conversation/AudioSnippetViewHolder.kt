/*
 * Binds an audio chat item into a reused row. On the first bind it builds three rounded
 * backgrounds and wires the play button. On every bind it picks a background from the item's
 * background type, shows the duration, loads a snapshot image when a URL exists, and shows or
 * hides the caption.
 */
package app.conversation

import app.ui.binding.AudioRightBinding

import android.graphics.drawable.PaintDrawable
import android.util.Log
import android.view.View
import app.messaging.loadProfileImage
import com.minerel.minerel.R

class AudioSnippetViewHolder(var binding: AudioRightBinding) :
    ConvoHolderAudioRoot(binding.root) {

    /**
     * All three drawables share one fill colour and differ only in the corner radii set during the
     * first bind.
     */
    val backgroundDefault = PaintDrawable(-13947582)
    val backgroundVariantOne = PaintDrawable(-13947582)
    val backgroundVariantTwo = PaintDrawable(-13947582)

    override fun bind(item: ConvoItem) {
        if (item !is AudioItem) return
        val resources = rootView.resources
        val density = resources.displayMetrics.density

        // Setting ready to true here means the radii and click listener are applied once per
        // holder, not again on each rebind.
        if (!ready) {

            ready = true
            val roundRadius = 30f * density
            val smallRadius = 8f * density

            // setCornerRadii takes x/y pairs clockwise from top-left, so only the bottom-right
            // corner is small here.
            arrayOf(
                roundRadius, roundRadius, roundRadius, roundRadius, smallRadius, smallRadius, roundRadius, roundRadius
            ).toFloatArray().apply {
                backgroundDefault.setCornerRadii(this)
            }

            // Top-right and bottom-right corners are small.
            arrayOf(
                roundRadius, roundRadius, smallRadius, smallRadius, smallRadius, smallRadius, roundRadius, roundRadius
            ).toFloatArray().apply {
                backgroundVariantOne.setCornerRadii(this)
            }

            // Only the top-right corner is small.
            arrayOf(
                roundRadius, roundRadius, smallRadius, smallRadius, roundRadius, roundRadius, roundRadius, roundRadius
            ).toFloatArray().apply {
                backgroundVariantTwo.setCornerRadii(this)
            }

            binding.playButton.setOnClickListener { playBack(binding.playButton, binding.playTimeText) }
        }

        chat = item

        // FIRST uses the default shape, MIDDLE uses variant one, and any other type uses variant
        // two.
        val background = when (item.backgroundType) {
            BackgroundType.FIRST -> backgroundDefault
            BackgroundType.MIDDLE -> backgroundVariantOne
            else -> backgroundVariantTwo
        }

        binding.playTimeDuration.text =
            rootView.context.getString(R.string.audio_snippet, item.duration.toString())
        binding.holderFrame.background = background

        Log.d("ChatApp", "Snapshot present: ${item.getSnapshotUrl().isNotEmpty()}")
        if (item.getSnapshotUrl().isNotEmpty()) {
            loadProfileImage(item.getSnapshotUrl(), rootView, binding.audioSnapshot, 0, -1)
        }

        val text = item.text ?: ""
        binding.playTimeText.text = text

        // A null or blank caption hides the text view, so it takes no space.
        if (text.isBlank()) {
            binding.playTimeText.visibility = View.GONE
        } else {
            binding.playTimeText.setTextColor(item.backgroundColor)
            binding.playTimeText.visibility = View.VISIBLE
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
