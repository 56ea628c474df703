/*
 * Each page's key object is its ImageView itself: instantiateItem builds and adds the view,
 * isViewFromObject compares by equality, and destroyItem removes that same view. The caller sets
 * pictureUrls, and optionally activity, profileAndPictures and scaleType, before pages are
 * created. Each field is read when a page is instantiated, so later changes reach only new pages.
 */
package com.minerel.minerel.photos

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.messaging.loadProfileImage
import com.minerel.minerel.database.models.ProfileAndPictures

/**
 * The pages of a picture carousel, one picture each. On a profile (activity set) a tap opens
 * the pictures full screen in Photos at that picture. Each page fills its frame (CENTER_CROP)
 * unless scaleType says otherwise; the full view shows each picture whole (FIT_CENTER).
 */
class PictureCarouselAdapter : PagerAdapter() {
    var pictureUrls: ArrayList<String> = ArrayList()
    var activity: Activity? = null
    var profileAndPictures: ProfileAndPictures? = null
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP

    override fun getCount(): Int = pictureUrls.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        imageView.scaleType = scaleType
        container.addView(imageView)
        loadProfileImage(pictureUrls[position], container, imageView, 0, -1)
        val host = activity
        val pictures = profileAndPictures
        // The listener captures the activity and pictures held at page creation; if either is
        // null, the page gets no tap action.
        if (host != null && pictures != null) {
            imageView.setOnClickListener {
                val intent = Intent(host, Photos::class.java)
                intent.putExtra("Pictures", pictures)
                intent.putExtra("Index", position)
                host.startActivity(intent)
            }
        }
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
