/*
 * Shows one picture, given by the URL extra, sized to the screen and aligned to the top and start,
 * under a header whose back button gets a ClickDispatcher.
 */
package com.minerel.minerel.photos

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.clicks.ClickDispatcher
import com.bumptech.glide.Glide
import com.minerel.minerel.R
import app.ui.binding.ActivityPhotoAttachmentBinding
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.load.engine.DiskCacheStrategy

class PhotoAttachment : AppCompatActivity() {

  private lateinit var binding: ActivityPhotoAttachmentBinding

  companion object {
    const val DEFAULT_STATE: Int = 0
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivityPhotoAttachmentBinding.inflate(layoutInflater)
    setContentView(binding.root)

    binding.image.setAdjustViewBounds(true)
    binding.include.headerTitle.visibility = View.GONE
    // These are the pixel dimensions of the whole display, so the view is as large as the screen
    // rather than sized by its content.
    binding.image.layoutParams = ViewGroup.LayoutParams(
      resources.displayMetrics.widthPixels,
      resources.displayMetrics.heightPixels
    )
    binding.image.scaleType = ImageView.ScaleType.FIT_START

    val extras = intent.extras
    // Without extras nothing is loaded.
    extras?.let {

      val url = extras.getString("URL") ?: ""
      val refresh = extras.getBoolean("RefreshNeeded", false)

      // RefreshNeeded makes Glide skip both its disk and memory caches, so a picture replaced at
      // the same URL is fetched again instead of shown from cache.
      if (refresh) {
        Glide.with(binding.image.context)
          .load(url)
          .diskCacheStrategy(DiskCacheStrategy.NONE)
          .skipMemoryCache(true)
          .into(binding.image)
      } else {
        Glide.with(binding.image.context)
          .load(url)
          .into(binding.image)
      }
    }

    binding.include.title.text = getString(R.string.photos)

    binding.include.back.setOnClickListener(ClickDispatcher(this, 18))
  }
}
