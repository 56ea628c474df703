/*
 * Shows a user's pictures in a ViewPager, one page per picture, or a single default picture when
 * there are none. The profile and starting index come from the Pictures and Index extras; onCreate
 * builds the URL list, fills the adapter and jumps to that index. Each page change stores the new
 * position in index, then refreshes the caption and the dot indicators, which read index and
 * profileAndPictures as shared state. Dialog choices only dismiss the dialog.
 */
package com.minerel.minerel.photos

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import app.clicks.ActivityRefs
import app.clicks.ClickDispatcher2
import app.clicks.ClickDispatcher3
import com.minerel.minerel.R
import com.minerel.minerel.database.models.ProfileAndPictures
import app.ui.binding.ActivityPhotosBinding
import app.dialogs.MatchesCallbacks
import app.coroutines.logException
import kotlinx.coroutines.launch
import app.messaging.UploadPaths
import com.minerel.minerel.photos.PictureCarouselAdapter as PictureListAdapter
import app.style.MinerelActivity
import app.messaging.AppTypefaces

class Photos : MinerelActivity(), MatchesCallbacks {

  private lateinit var binding: ActivityPhotosBinding
  private var indicatorViews: ArrayList<TextView> = ArrayList()
  @JvmField
  var index: Int = 0
  @JvmField
  var profileAndPictures: ProfileAndPictures? = null
  private var username: String = ""

  companion object {
    const val DEFAULT_STATE: Int = 0
  }

  fun showCaption(caption: String?) {

    if (caption.isNullOrBlank()) {
      binding.pictureCaption.visibility = View.GONE
    } else {
      binding.pictureCaption.text = caption
      binding.pictureCaption.visibility = View.VISIBLE
    }
  }

  /**
   * Sets the header from username, then shows one dot per picture; with one picture or none no
   * dots are made. Dots are built only when fewer exist than pictures: on a first call with 3
   * pictures and index 1, the second dot gets the active color and the others the inactive one.
   * Later calls only recolor the existing dots.
   */
  fun updateIndicators() {

    binding.headerTitle.text = getString(R.string.users_photos, username)

    val size = profileAndPictures?.pictures?.size ?: 0

    if (size > 1) {
      // current page's dot is green, the others light gray
      val activeColor = -7681754
      val inactiveColor = -2236700
      val pictureCount = profileAndPictures?.pictures?.size ?: 0
      val currentIndex = index

      if (indicatorViews.size < pictureCount) {
        indicatorViews.clear()
        binding.pictureIndicator.removeAllViews()
        for (i in 0 until pictureCount) {
          val color = if (i == currentIndex) activeColor else inactiveColor
          val view = TextView(this)
          view.text = "\uf111  "
          // The font is loaded from assets once and then reused through the shared
          // AppTypefaces.fontAwesome field.
          val typeFace = AppTypefaces.fontAwesome
            ?: Typeface.createFromAsset(assets, "fontawesome.ttf").also { AppTypefaces.fontAwesome = it }
          view.typeface = typeFace
          view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
          view.setTextColor(color)
          view.setBackgroundColor(Color.alpha(0))
          view.contentDescription = "\uf111  "
          indicatorViews.add(view)
          binding.pictureIndicator.addView(view)
        }
      } else {
        for (i in indicatorViews.indices) {
          val view = indicatorViews[i]
          val color = if (i == currentIndex) activeColor else inactiveColor
          view.setTextColor(color)
        }
      }

      binding.pictureIndicator.visibility = if (pictureCount <= 1) View.GONE else View.VISIBLE
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivityPhotosBinding.inflate(layoutInflater)
    setContentView(binding.root)

    binding.reportProblem.visibility = View.VISIBLE

    binding.reportProblem.setOnClickListener(ClickDispatcher2(this, 18))

    binding.back.setOnClickListener(ClickDispatcher3(this, 18))
    val extras = intent.extras

    extras?.let {
      // Any exception in this setup is logged and the remaining steps are skipped, leaving the
      // screen partly set up.
      try {

        profileAndPictures = it.getParcelable("Pictures")
        index = it.getInt("Index", 0)
        username = profileAndPictures?.profile?.username ?: ""
        val displayName = profileAndPictures?.profile?.displayName

        // A non-empty display name is preferred over the username for the header.
        if (!displayName.isNullOrEmpty()) {
          username = displayName
        }
        // Runs before the adapter exists, since it depends only on the profile and index.
        updateIndicators()
        val pictureListAdapter = PictureListAdapter()
        // The full view shows each picture whole; the profile's carousel keeps filling its frame.
        pictureListAdapter.scaleType = ImageView.ScaleType.FIT_CENTER
        val pictureUrls: ArrayList<String> = ArrayList()
        val pictureCount = (profileAndPictures?.pictures?.size) ?: 0

        if (pictureCount > 0) {
          profileAndPictures?.pictures?.forEach {
            val basePath = UploadPaths.basePath
            // A blank UploadPaths.basePath falls back to ActivityRefs.baseUrl; with base path B
            // and pictureLocation a.jpg the URL is BContent/uploads/a.jpg.
            val uploadsPath = if (basePath.isNullOrBlank()) {
              "${ActivityRefs.baseUrl}Content/uploads/"
            } else {
              "${basePath}Content/uploads/"
            }
            pictureUrls.add("$uploadsPath${it.pictureLocation}")
          }
        } else {
          // Gender 0 picks the male default; any other value, or a missing profile, picks the
          // female one.
          val genderMale = (profileAndPictures?.profile?.gender) == 0
          pictureUrls.add(
            if (genderMale) "profileman.jpg" else "profilewoman.jpg"
          )
        }

        pictureListAdapter.pictureUrls = pictureUrls
        profileAndPictures?.let {
          pictureListAdapter.profileAndPictures = it
        }

        binding.photoCarousel.adapter = pictureListAdapter
        // Keeps up to five pages on each side of the current one alive, so nearby pictures are not
        // reloaded while swiping.
        binding.photoCarousel.offscreenPageLimit = 5
        binding.photoCarousel.currentItem = index
        // When pictures is null the caption is hidden, as showCaption also does for a null or
        // blank comment.
        val picture = profileAndPictures?.pictures?.get(index)
        showCaption(picture?.pictureComment)

        binding.photoCarousel.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
          override fun onPageSelected(position: Int) {
            // Index is updated first because updateIndicators reads it to pick the active dot.
            index = position
            val pic = profileAndPictures?.pictures?.get(position)
            showCaption(pic?.pictureComment)
            updateIndicators()
          }

          override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
          }

          override fun onPageScrollStateChanged(state: Int) {
          }
        })
      } catch (ex: Exception) {
        logException(ex)
      }
    }
  }

  /**
   * Every option, whatever its id or text, just closes the dialog inside defaultScope.
   */
  override fun onDialogOptionSelected(id: Long, text: String?, dialog: AlertDialog) {

    defaultScope.launch {
      dialog.dismiss()
    }
  }
}
