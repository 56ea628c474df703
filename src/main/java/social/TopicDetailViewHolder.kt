/*
 * Binds one topic into a full row with title, body, tag, author, response count, age, score and
 * avatar, then wires tap listeners. bind stores the item in topicItem first. The listeners receive
 * the holder itself, so a reused holder keeps them while only its stored item changes. Avatar URLs
 * come from profileImageSource, which picks a gendered default, an upload path or a server URL.
 * refreshVotes runs last.
 */
package social

import android.util.Log
import android.view.View
import app.clicks.ActivityRefs
import app.messaging.UploadPaths
import app.messaging.DateFormatting.fromDate
import app.messaging.loadProfileImage
import app.messaging.DateFormatting.timeAgo
import app.ui.binding.RvSocialFullBinding as TopicDetailBinding
import app.clicks.ClickDispatcher4
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Topic
import org.threeten.bp.LocalDateTime as DateTime
import org.threeten.bp.temporal.ChronoUnit

class TopicDetailViewHolder(@JvmField val binding: TopicDetailBinding) :
    BaseTopicViewHolder(binding.root) {

    fun bind(item: TopicItem) {
        topicItem = item
        val topic = item.topic
        binding.title.text = topic?.title
        binding.text.text = topic?.text
        // An empty tag clears the label; any other tag gets a trailing space, e.g. "news" becomes
        // "news ".
        binding.tag.text = if (topic != null && topic.tag?.length == 0) { "" } else { StringBuilder().append(topic?.tag).append(' ').toString() }
        // Falls back to the login username only when the display name is exactly the empty string.
        val username = if (topic != null && topic.userDisplayName?.length == 0) topic.username else topic?.userDisplayName
        binding.username.text = username
        // The author, whose topic userID matches the API user, sees a delete label; everyone else
        // sees a report label.
        binding.actionButton.text = if (topic != null && topic.userID == MinerelApplication.appState.api.userID) itemView.context.getString(R.string.delete) else itemView.context.getString(R.string.report_topic)
        val url = profileImageSource(topic)
        Log.d("Minerel", "imsource = $url")
        // Exactly one comment picks the singular string; any other count, e.g. 3, is formatted
        // into n_responses as "3".
        binding.responses.text = if (topic != null && topic.comments == 1L) itemView.resources.getString(R.string.one_response) else
            binding.root.resources.getString(R.string.n_responses, topic?.comments?.toString() ?: "")
        val d: DateTime? = if (topic == null) null else topic.postDate?.let { fromDate(it) }
        d?.let {
            // Age in whole seconds from the post time to now, e.g. a post made 90 s ago gives 90,
            // which timeAgo turns into text.
            val seconds = it.until(DateTime.now(), ChronoUnit.SECONDS)
            binding.date.text = timeAgo(seconds, itemView.resources)
        }
        // Net score, e.g. 12 up and 5 down shows "7".
        binding.score.text = topic?.let { it.upvotes - it.downvotes }.toString()
        // Avatar size is 30 dp converted to pixels, e.g. 60 at density 2.0.
        loadProfileImage(url, itemView, binding.profilePicture, (30 * itemView.resources.displayMetrics.density).toInt(), -1)
        binding.profilePicture.contentDescription = binding.root.resources.getString(R.string.profile_picture_acc, username)
        // Only anonymous == 1 hides the avatar and name; the else branch makes them visible again
        // on a reused holder.
        if (topic != null && topic.anonymous == 1) {
            binding.profilePicture.visibility = View.GONE
            binding.username.visibility = View.GONE
        } else {
            binding.profilePicture.visibility = View.VISIBLE
            binding.username.visibility = View.VISIBLE
        }
        // Listeners are created once per holder, not once per topic, since they hold the holder
        // rather than the item.
        if (!listenersSet) {
            listenersSet = true
            setListeners()
        }
        refreshVotes()
    }

    private fun setListeners() {
        binding.profilePicture.setOnClickListener(ProfileUserClickListener(this, 0))
        binding.text.setOnClickListener(ProfileTopicClickListener(this, 0))
        binding.title.setOnClickListener(ClickDispatcher4(this, 25))
        binding.firstSortButton.setOnClickListener(ProfileUserClickListener(this, 1))
        binding.secondSortButton.setOnClickListener(TopicTextSizeClickListener(this, 0))
        binding.refreshView.setOnClickListener(TopicListClickListener.DETAIL_REPLY)
        binding.likeButton.setOnClickListener(ProfileTopicClickListener(this, 1))
        binding.replyButton.setOnClickListener(TopicTextSizeClickListener(this, 1))
        binding.actionButton.setOnClickListener(ProfileUserClickListener(this, 2))
    }

    /**
     * Returns "" for a null topic or for an absolute URL outside ActivityRefs.baseUrl.
     */
    private fun profileImageSource(topic: Topic?): String {
        if (topic == null) return ""
        val source = topic.smallThumbnailLocation
        // A blank source, or one containing "profile" in any case, e.g. "img/Profile_1.png", gets
        // a default picture: gender 0 gives the men's image, any other value the women's.
        if (source.isBlank() || "profile" in source.lowercase()) {
            return if (topic.gender == 0) "profileman.jpg" else "profilewoman.jpg"
        }
        // Sources not starting with "http" (https included) are relative. They are joined to
        // Content/uploads/ under UploadPaths.basePath, or under ActivityRefs.baseUrl when that is
        // null or blank, e.g. "a/b.jpg" becomes base + "Content/uploads/a/b.jpg".
        if (!source.startsWith("http")) {
            val basePath =
                if (UploadPaths.basePath.isNullOrBlank()) ActivityRefs.baseUrl + "Content/uploads/" else UploadPaths.basePath + "Content/uploads/"
            return "$basePath$source"
        }
        if (source.startsWith(ActivityRefs.baseUrl)) {
            return source
        }
        return ""
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
