/*
 * Binds one topic into an image row. It shows the same header fields as the detail row, without
 * body text, plus a topic picture fetched from the server. bind saves the item to topicItem and
 * fills the text fields. It then sets listeners once per holder, refreshes votes, and finally
 * loads or clears the topic picture. Author avatars go through profileImageSource, which maps the
 * thumbnail field to a default image, an upload-folder URL or a kept server URL.
 */
package social

import android.util.Log
import android.view.View
import app.clicks.ActivityRefs
import app.messaging.UploadPaths
import app.messaging.DateFormatting.fromDate
import app.messaging.loadProfileImage
import app.messaging.DateFormatting.timeAgo
import app.ui.binding.RvSocialFullImageBinding as TopicViewBinding
import app.clicks.ClickDispatcher3
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Topic
import org.threeten.bp.LocalDateTime as DateTime
import org.threeten.bp.temporal.ChronoUnit

class TopicViewHolder2(@JvmField val binding: TopicViewBinding) :
    BaseTopicViewHolder(binding.root) {

    fun bind(item: TopicItem) {
        topicItem = item
        val topic = item.topic
        binding.title.text = topic?.title
        // An empty tag blanks the label; others get one trailing space, e.g. "art" shows "art ".
        binding.tag.text = if (topic != null && topic.tag?.length == 0) { "" } else { StringBuilder().append(topic?.tag).append(' ').toString() }
        // Display name wins unless it is the empty string, in which case username is used.
        val username = if (topic != null && topic.userDisplayName?.length == 0) topic.username else topic?.userDisplayName
        binding.username.text = username
        // Delete for the topic's own author (userID equals the API user), report for anyone else.
        binding.actionButton.text = if (topic != null && topic.userID == MinerelApplication.appState.api.userID) itemView.context.getString(R.string.delete) else itemView.context.getString(R.string.report_topic)
        val url = profileImageSource(topic)
        Log.d("Minerel", "imsource = $url")
        // A count of exactly 1 uses one_response; e.g. 0 or 5 go through n_responses as "0" or
        // "5".
        binding.responses.text = if (topic != null && topic.comments == 1L) itemView.resources.getString(R.string.one_response) else
            binding.root.resources.getString(R.string.n_responses, topic?.comments?.toString() ?: "")
        val d: DateTime? = if (topic == null) null else topic.postDate?.let { fromDate(it) }
        d?.let {
            // Seconds elapsed since posting, e.g. one hour gives 3600, rendered by timeAgo.
            val seconds = it.until(DateTime.now(), ChronoUnit.SECONDS)
            binding.date.text = timeAgo(seconds, itemView.resources)
        }
        // Upvotes minus downvotes, e.g. 3 and 8 gives "-5".
        binding.score.text = topic?.let { it.upvotes - it.downvotes }.toString()
        // 30 dp in pixels, e.g. 90 at density 3.0.
        loadProfileImage(url, itemView, binding.profilePicture, (30 * itemView.resources.displayMetrics.density).toInt(), -1)
        binding.profilePicture.contentDescription = binding.root.resources.getString(R.string.profile_picture_acc, username)
        // Hidden only for anonymous == 1; the explicit VISIBLE branch restores views a recycled
        // holder may have hidden.
        if (topic != null && topic.anonymous == 1) {
            binding.profilePicture.visibility = View.GONE
            binding.username.visibility = View.GONE
        } else {
            binding.profilePicture.visibility = View.VISIBLE
            binding.username.visibility = View.VISIBLE
        }
        // The listeners take the holder, not the item, so attaching them on the first bind serves
        // every later bind.
        if (!listenersSet) {
            listenersSet = true
            setListeners()
        }
        refreshVotes()
        // A picture loads only for a positive imageID; 0 or a null topic takes the else branch.
        if ((item.topic?.imageID ?: 0L) > 0L) {
            // The request carries the image id plus the current API user ID and token as query
            // parameters, e.g. id 42 gives "Photos/GetTopicImage?id=42&APIUserID=…".
            var url = ActivityRefs.baseUrl + "Photos/GetTopicImage?id=" + (item.topic?.imageID ?: 0L) + "&APIUserID=" + MinerelApplication.appState.api.userID + "&APIToken=" + MinerelApplication.appState.api.token
            // Full posts also ask for FullView=1.
            if (item.topic?.fullPost == true) {
                url += "&FullView=1"
            }
            Log.d("Minerel", "Loading topic image ${item.topic?.imageID ?: 0L}")
            loadProfileImage(url, itemView, binding.topicPicture, 0, -1)
        } else {
            // Holders are reused, so without this a previous topic's picture would stay on screen.
            binding.topicPicture.setImageDrawable(null)
        }
    }

    private fun setListeners() {
        binding.profilePicture.setOnClickListener(ForumUserClickListener(this, 0))
        binding.title.setOnClickListener(ClickDispatcher3(this, 24))
        binding.topicPicture.setOnClickListener(ForumTopicClickListener(this, 0))
        binding.firstSortButton.setOnClickListener(ForumUserClickListener(this, 1))
        binding.secondSortButton.setOnClickListener(AudioSpeedClickListener(this, 0))
        binding.refreshView.setOnClickListener(TopicRefreshClickListener.FORUM_REPLY)
        binding.likeButton.setOnClickListener(ForumTopicClickListener(this, 1))
        binding.replyButton.setOnClickListener(AudioSpeedClickListener(this, 1))
        binding.actionButton.setOnClickListener(ForumUserClickListener(this, 2))
    }

    /**
     * Gives "" for a null topic, and for an absolute URL not under ActivityRefs.baseUrl.
     */
    private fun profileImageSource(topic: Topic?): String {
        if (topic == null) return ""
        val source = topic.smallThumbnailLocation
        // Blank sources, or any containing "profile" regardless of case, fall back to a default:
        // gender 0 gets profileman.jpg, any other value profilewoman.jpg.
        if (source.isBlank() || "profile" in source.lowercase()) {
            return if (topic.gender == 0) "profileman.jpg" else "profilewoman.jpg"
        }
        // A source without an "http" prefix (https included) is treated as relative. Its prefix is
        // the upload base, UploadPaths.basePath or ActivityRefs.baseUrl when that is null or
        // blank, plus "Content/uploads/". For example, "x.png" becomes base +
        // "Content/uploads/x.png".
        if (!source.startsWith("http")) {
            val basePath =
                if (UploadPaths.basePath.isNullOrBlank()) ActivityRefs.baseUrl + "Content/uploads/" else UploadPaths.basePath + "Content/uploads/"
            return "$basePath$source"
        }
        // Absolute URLs are kept as given only when they start with ActivityRefs.baseUrl.
        if (source.startsWith(ActivityRefs.baseUrl)) {
            return source
        }
        return ""
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
