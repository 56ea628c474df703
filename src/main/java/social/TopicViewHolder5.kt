/*
 * Fills one social-feed row from a TopicItem: title, text, tag, author name and picture, response
 * count, age and score, and hides the author for anonymous topics. bindTopic stores the item on
 * the holder before anything else. It sets every view on each call because rows are reused. It
 * attaches the click listeners only on the first bind and ends with refreshVotes.
 */
package social

import android.util.Log
import android.view.View
import app.clicks.ActivityRefs
import app.clicks.ClickDispatcher
import app.clicks.ClickDispatcher2
import app.clicks.ClickDispatcher3
import app.messaging.DateFormatting
import app.messaging.UploadPaths
import app.messaging.loadProfileImage
import app.ui.binding.RvSocialEntryBinding as SocialEntryBinding
import com.minerel.minerel.R
import org.threeten.bp.LocalDateTime as DateTime
import org.threeten.bp.temporal.ChronoUnit

class TopicViewHolder5(b: SocialEntryBinding) : BaseTopicViewHolder(b.root) {
    /**
     * Public and mutable; bindTopic reads this field on every call rather than the constructor
     * argument.
     */
    var binding: SocialEntryBinding = b

    fun bindTopic(topicItem: TopicItem) {
        // Stored first, because the listeners attached below read the holder's current item when
        // they are clicked.
        this.topicItem = topicItem
        val topic = topicItem.topic
        binding.titleText.text = topic?.title
        binding.bodyText.text = topic?.text

        val tagValue = topic?.tag
        // A null tag also takes this branch, so the interpolation can print the word "null"
        // followed by a space.
        if (tagValue == null || !tagValue.isEmpty()) {
            binding.tagText.text = "${topic?.tag} "
        } else {
            binding.tagText.text = ""
        }

        // An empty display name falls back to the username; a null one is kept as null.
        var resolvedUsername = topic?.userDisplayName
        if (topic != null && resolvedUsername != null && resolvedUsername.isEmpty()) {
            resolvedUsername = topic.username
        }
        binding.usernameText.text = resolvedUsername

        // A null topic or a null thumbnail path counts as empty, which makes isCustomProfileThumb
        // false.
        val thumbnailPath = topic?.smallThumbnailLocation ?: ""
        // Thumbnails whose path contains "profile" in any case are treated as default pictures and
        // fall through to the gender-based image.
        val isCustomProfileThumb = !thumbnailPath.isBlank() &&
                !thumbnailPath.lowercase().contains("profile")

        // Example: a path "u/5.jpg" with basePath unset gives ActivityRefs.baseUrl +
        // "Content/uploads/u/5.jpg". A blank path with gender 0 gives "profileman.jpg", and any
        // other gender gives "profilewoman.jpg".
        val imageSource = when {
            topic == null -> ""
            // Relative paths are joined to the uploads folder, using basePath when set and
            // ActivityRefs.baseUrl otherwise.
            isCustomProfileThumb && !thumbnailPath.startsWith("http") -> {
                val base = if (UploadPaths.basePath.isNullOrBlank()) {
                    "${ActivityRefs.baseUrl}Content/uploads/"
                } else {
                    "${UploadPaths.basePath}Content/uploads/"
                }
                "$base$thumbnailPath"
            }
            // Absolute URLs are only accepted on ActivityRefs.baseUrl; any other host gives an
            // empty source.
            isCustomProfileThumb -> if (thumbnailPath.startsWith(ActivityRefs.baseUrl)) thumbnailPath else ""
            topic.gender == 0 -> "profileman.jpg"
            else -> "profilewoman.jpg"
        }
        Log.d("Minerel", "imsource = $imageSource")

        // Only a count of exactly 1 uses the singular string; null or any other count uses the
        // plural form.
        val responsesString = if (topic?.comments == 1L) {
            view.resources.getString(R.string.one_response)
        } else {
            // A null count passes an empty string into the plural format.
            binding.root.resources.getString(R.string.n_responses, topic?.comments?.toString() ?: "")
        }
        binding.responsesText.text = responsesString

        val postDate = topic?.postDate
        val parsedDate = if (postDate != null) DateFormatting.fromDate(postDate) else null
        if (parsedDate != null) {
            // Example: a post made 90 seconds ago passes 90 to timeAgo. Without a parsable date,
            // the time text is not set on this bind.
            val secondsAgo = parsedDate.until(DateTime.now(), ChronoUnit.SECONDS)
            binding.timeText.text = DateFormatting.timeAgo(secondsAgo, view.resources)
        }

        // With a null topic this prints the string "null".
        binding.scoreText.text = (if (topic != null) topic.upvotes - topic.downvotes else null).toString()

        // The picture is requested at 30 dp converted to pixels: 60 at a density of 2.0.
        loadProfileImage(
            imageSource,
            view,
            binding.profilePicture,
            (30 * view.resources.displayMetrics.density).toInt(),
            View.NO_ID
        )
        // The description uses the same name as usernameText, so it follows the display-name
        // fallback above.
        binding.profilePicture.contentDescription = binding.root.resources.getString(
            R.string.profile_picture_acc,
            resolvedUsername
        )

        // Both branches set visibility because a reused row may have been hidden by an earlier
        // anonymous topic. Only an anonymous value of exactly 1 hides the author; null or any
        // other value shows it.
        if (topic?.anonymous == 1) {
            binding.profilePicture.visibility = View.GONE
            binding.usernameText.visibility = View.GONE
        } else {
            binding.profilePicture.visibility = View.VISIBLE
            binding.usernameText.visibility = View.VISIBLE
        }

        // Listeners are attached once per holder and then reused across rebinds, so they must read
        // the current topicItem rather than capture it.
        if (!listenersSet) {
            // The flag is set before attaching, so a later bind, even for another topic, never
            // adds a second set of listeners.
            listenersSet = true
            binding.profilePicture.setOnClickListener(TopicAuthorSwitchListener(this, 0))
            binding.bodyText.setOnClickListener(ClickDispatcher(this, 26))
            binding.titleText.setOnClickListener(ClickDispatcher2(this, 24))
            binding.topicCard.setOnClickListener(ClickDispatcher3(this, 27))
            binding.repliesButton.setOnClickListener(TopicAuthorSwitchListener(this, 1))
        }
        // Runs on every bind, after the listeners exist.
        refreshVotes()
    }

    companion object {
        const val TOPIC_TYPE = 0
    }
}
