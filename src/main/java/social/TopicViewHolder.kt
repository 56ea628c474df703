/*
 * Fills one reused list row with an audio topic: its title, tag, author, a delete-or-report label,
 * a thumbnail, the response count, the post's age, the score and an audio snapshot image. bind
 * reads listenersSet from the base class before doing anything else, so the click listeners, each
 * given this holder, are attached on the first bind only and stay in place when the row is
 * recycled. Values that depend on the topic, such as whether the author is visible, are set on
 * every call, so a reused row does not keep the previous topic's state.
 */
package social

import android.util.Log
import android.view.View
import app.clicks.ActivityRefs
import app.clicks.ClickDispatcher3
import app.messaging.DateFormatting
import app.messaging.UploadPaths
import app.messaging.loadProfileImage
import app.ui.binding.RvSocialFullAudioBinding as TopicItemBinding
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit

class TopicViewHolder(@JvmField val binding: TopicItemBinding) : BaseTopicViewHolder(binding.root) {

    @JvmField
    var audioHolder :AudioTopicHolder? = null

    @JvmField
    var playbackBusy = false

    fun bind(topicItem:AudioTopicHolder) {

        // This is captured before the block below sets the flag, so the play button's listener
        // near the end also knows whether this is the first bind.
        val needListeners = listenersSet

        this.topicItem = topicItem

        val top = topicItem.topic

        binding.topicTitle.text = top?.title

        // A non-empty tag gets a trailing space as a separator, and an empty tag shows nothing.
        binding.topicTag.text = if (top?.tag?.isEmpty() == true) {
            ""
        } else {
            "${top?.tag} "
        }

        // An empty display name falls back to the username.
        val userDisplay = if (top?.userDisplayName?.isEmpty() == true) {
            top.username
        } else {
            top?.userDisplayName
        }
        binding.userName.text = userDisplay



        // Topics whose user ID matches the signed-in user offer delete, and all others offer
        // report.
        binding.deleteOrReport.text = if (top?.userID == MinerelApplication.api.userID) {
            "${view.context.getString(R.string.delete)}"
        } else {
            "${view.context.getString(R.string.report_topic)}"
        }
        // A thumbnail that is blank or contains "profile" in any case falls back to a default
        // chosen by gender, so gender 0 gives profileman.jpg. A relative path gets the upload
        // prefix, so a/b.jpg with no basePath becomes baseUrl + Content/uploads/a/b.jpg. An
        // absolute URL is kept only when it starts with baseUrl.
        val src = if (top == null) {
            ""
        } else if (!top.smallThumbnailLocation.isBlank() && !top.smallThumbnailLocation.lowercase().contains("profile")) {
            if (!top.smallThumbnailLocation.startsWith("http")) {
                "${if (UploadPaths.basePath.isNullOrBlank()) {
                    ActivityRefs.baseUrl + "Content/uploads/"
                } else {
                    "${UploadPaths.basePath}Content/uploads/"
                }}${top.smallThumbnailLocation}"
            } else {
                if (top.smallThumbnailLocation.startsWith(ActivityRefs.baseUrl)) top.smallThumbnailLocation else ""
            }
        } else {
            if (top.gender == 0) "profileman.jpg" else "profilewoman.jpg"
        }

        Log.d("Minerel", "imsource = $src")


        // Exactly one comment uses the singular string, and every other count, zero included, goes
        // through n_responses.
        binding.responseCount.text = if (top?.comments == 1L) {
            view.resources.getString(R.string.one_response)
        } else {
            binding.root.resources
                .getString(R.string.n_responses, top?.comments?.toString() ?: "")
        }

        // The age text is written only when the date parses; otherwise the row keeps its current
        // text.
        if (top?.postDate != null) {
            DateFormatting.fromDate(top.postDate!!)?.let {
                // This is the number of seconds from the post to now, so a post made 90 seconds
                // ago passes 90 to timeAgo.
                val dd = it.until(LocalDateTime.now(), ChronoUnit.SECONDS)
                binding.postTime.text = DateFormatting.timeAgo(dd, view.resources)
            }
        }

        // This is the net score, so 7 upvotes and 2 downvotes show 5.
        binding.score.text = (if (top != null) top.upvotes - top.downvotes else null).toString()

        // The size is 30 dp converted to pixels, which is 60 at a density of 2.0.
        loadProfileImage(src, view, binding.profilePicture, (30 * view.resources.displayMetrics.density).toInt(), -1)

        binding.profilePicture.contentDescription =
            binding.root.resources.getString(R.string.profile_picture_acc, userDisplay)

        // Only anonymous == 1 hides the author. Both branches set visibility because the row may
        // be reused.
        if (top != null && (top.anonymous == 1)) {
            binding.profilePicture.visibility = View.GONE
            binding.userName.visibility = View.GONE
        } else {
            binding.profilePicture.visibility = View.VISIBLE
            binding.userName.visibility = View.VISIBLE
        }

        // This runs once per holder, because listenersSet stays true for later binds.
        if (!needListeners) {

            listenersSet = true

            binding.profilePicture.setOnClickListener(TopicUserClickListener(this, 0))
            binding.topicTitle.setOnClickListener(ClickDispatcher3(this, 28))
            binding.topicPicture.setOnClickListener(TopicDetailClickListener(this, 0))

            binding.secondSortButton.setOnClickListener(AudioPlaybackClickListener(this, 1))
            binding.firstSortButton.setOnClickListener(TopicUserClickListener(this, 1))
            binding.refreshButton.setOnClickListener(TopicRefreshClickListener.TOPIC_REPLY)

            binding.detailButton.setOnClickListener(TopicDetailClickListener(this, 1))
            binding.stopButton.setOnClickListener(AudioPlaybackClickListener(this, 2))
            binding.deleteOrReport.setOnClickListener(TopicUserClickListener(this, 2))


        }
        refreshVotes()
        audioHolder = topicItem
        // A missing or non-positive media ID skips both the snapshot image and the duration text.
        if ((topicItem.topic?.mediaID ?: 0) > 0) {
            val surl = "${ActivityRefs.baseUrl}Media/GetAudioSnapshot?id=${topicItem.topic?.mediaID
                ?: 0}&APIUserID=${MinerelApplication.api.userID}&APIToken=${MinerelApplication.api.token}" +"&Topic=1"

            // The token part of the address is left out of the log
            Log.d("Minerel", "Loading image " + surl.substringBefore("&APIToken="))
            loadProfileImage(surl, view, binding.topicPicture, 0, -1)
            binding.audioStatusText.text = topicItem.durationText
        }
        if (!needListeners)
            // The play listener is attached under the same first-bind condition as the listeners
            // above.
            binding.playButton.setOnClickListener(AudioPlaybackClickListener(this, 0))


    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
