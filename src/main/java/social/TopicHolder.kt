/*
 * Fills a topic row from a TopicItem. bindTopic stores the item and writes the title, tag, author
 * caption, response count, age and score. It picks and loads the author picture, and hides the
 * author views for anonymous topics. It attaches click listeners only on the first bind, refreshes
 * the votes and, when the topic has a positive image id, loads the topic image.
 */
package social

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import app.clicks.ActivityRefs
import app.clicks.ClickDispatcher
import app.clicks.ClickDispatcher2
import app.clicks.ClickDispatcher3
import app.messaging.DateFormatting
import app.messaging.UploadPaths
import app.messaging.loadProfileImage
import app.ui.binding.RvSocialPhotoBinding
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit

class TopicHolder(b: RvSocialPhotoBinding) : BaseTopicViewHolder(b.root) {

    var binding = b

    fun bindTopic(item : TopicItem) {
        topicItem = item
        val topic = item.topic
        binding.footerText.text = topic?.title
        // A non-empty tag gets a trailing space, so "news" shows as "news ". An empty tag shows
        // nothing.
        binding.hintText.text = if (topic?.tag?.isEmpty() == true) "" else buildString { append(topic?.tag).append(' ') }
        // An empty display name falls back to the username, and any other display name is used as
        // it is.
        val caption = (if (topic?.userDisplayName?.isEmpty() == true) topic?.username else topic?.userDisplayName)
        binding.captionText.text = caption
        // A blank path, or one containing "profile" in any case, gives a default picture chosen by
        // whether gender is 0. A relative path gets an upload prefix. A full URL is kept only if
        // it starts with baseUrl. Any other URL, and a null topic, give an empty source.
        val imsource = topic?.let { top ->
            if (top.smallThumbnailLocation.isBlank() || top.smallThumbnailLocation.lowercase().contains("profile")) {
                return@let if (top.gender == 0) "profileman.jpg" else "profilewoman.jpg"
            } else if (!top.smallThumbnailLocation.startsWith("http")) {
                // UploadPaths.basePath is used when it is set, otherwise baseUrl. For example,
                // a.jpg becomes that base followed by Content/uploads/a.jpg.
                return@let ((if (UploadPaths.basePath.isNullOrBlank())
                    StringBuilder().append(ActivityRefs.baseUrl).append("Content/uploads/")
                else StringBuilder().append(UploadPaths.basePath).append("Content/uploads/")).append(top.smallThumbnailLocation).toString())
            } else if (top.smallThumbnailLocation.startsWith(ActivityRefs.baseUrl)) {
                return@let top.smallThumbnailLocation
            } else {
                return@let ""
            }
        } ?: ""
        Log.d("Minerel", "imsource = $imsource")
        // A count of exactly 1 uses the singular string. Every other count, including 0, is
        // formatted into n_responses.
        val numcomments = (if (topic?.comments == 1L)
            view.resources.getString(R.string.one_response)
        else {
            binding.root.resources
                .getString(R.string.n_responses, topic?.comments?.toString() ?: "")
        })
        binding.labelText.text = numcomments
        val dt = topic?.postDate?.let { DateFormatting.fromDate(it) }
        // When there is no date, detailText is not written, so it keeps the text from any earlier
        // binding of this holder.
        if (dt != null) {
            val elapsed = dt.until(LocalDateTime.now(), ChronoUnit.SECONDS)
            binding.detailText.text = DateFormatting.timeAgo(elapsed, view.resources)
        }
        // The score is upvotes minus downvotes, so 7 up and 2 down shows 5.
        binding.actionText.text = (topic?.let { it.upvotes - it.downvotes }).toString()


        // The picture size is 30 dp turned into pixels through the screen density.
        loadProfileImage(
            imsource, view, binding.profilePicture as ImageView,
            (30 * view.resources.displayMetrics.density).toInt(), -1
        )
        binding.profilePicture.contentDescription = binding.root.resources
            .getString(R.string.profile_picture_acc, caption)
        if (topic?.anonymous == 1) {
            binding.profilePicture.visibility = View.GONE
            binding.captionText.visibility = View.GONE
        } else {
            binding.profilePicture.visibility = View.VISIBLE
            binding.captionText.visibility = View.VISIBLE
        }
        // The listeners are given the holder, not the topic, so they are attached only on the
        // first bind.
        if (!listenersSet) {
            listenersSet = true
            binding.profilePicture.setOnClickListener(TopicAuthorListener(this, 0))
            binding.footerText.setOnClickListener(ClickDispatcher(this, 25))
            binding.topicPicture.setOnClickListener(ClickDispatcher2(this, 23))
            binding.bottomView.setOnClickListener(ClickDispatcher3(this, 25))
            binding.topView.setOnClickListener(TopicAuthorListener(this, 1))
        }
        refreshVotes()
        if ((topic?.imageID ?: 0L) > 0L) {
            // The URL carries the API user id and token. A fullPost topic also adds FullView=1.
            var imsource2 = ("" + ActivityRefs.baseUrl
                    + "Photos/GetTopicImage?id=" + (topic?.imageID ?: 0L) + "&APIUserID="
                    + MinerelApplication.api.userID
                    + "&APIToken=" + MinerelApplication.api.token)
            if (topic?.fullPost == true) {
                imsource2 += "&FullView=1"
            }
            // Only the part before the token is written to the log.
            Log.d("Minerel", "Loading image " + imsource2.substringBefore("&APIToken="))
            loadProfileImage(imsource2, view, binding.topicPicture as ImageView, 0, -1)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
