package com.minerel.minerel.photos

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.clicks.ClickDispatcher
import com.bumptech.glide.b_2
import com.minerel.minerel.R
import com.minerel.minerel.databinding.ActivityPhotoAttachmentBinding
import e.h_2
import p1.l_2

class PhotoAttachment : h_2() {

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
    // Sizing the image to the full screen plus FIT_START keeps the photo pinned to the top-left at
    // its aspect ratio.
    binding.image.layoutParams = ViewGroup.LayoutParams(
      resources.displayMetrics.widthPixels,
      resources.displayMetrics.heightPixels
    )
    binding.image.scaleType = ImageView.ScaleType.FIT_START

    val extras = intent.extras
    extras?.let {

      // A missing URL becomes an empty string, so the load is still issued and the image stays
      // blank.
      val url = extras.getString("URL") ?: ""
      val refresh = extras.getBoolean("RefreshNeeded", false)

      // Only when RefreshNeeded is set does the load take the extra cache options; otherwise the
      // default request is used.
      if (refresh) {
        b_2.f(binding.image.context)
          .p(url)
          .e(l_2.b)
          .p(true)
          .z(binding.image)
      } else {
        b_2.f(binding.image.context)
          .p(url)
          .z(binding.image)
      }
    }

    binding.include.title.text = getString(R.string.photos)

    binding.include.back.setOnClickListener(ClickDispatcher(this, 18))
  }
}
