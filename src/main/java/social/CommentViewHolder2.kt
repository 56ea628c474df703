/*
 * Binds one comment item to a photo-comment row. It fills the text, author name, age, score and
 * avatar from the item's comment, and loads a topic image or an audio snapshot into the picture
 * view depending on the item's subtype. It then shows or hides the action views by the comment's
 * deleted, ownership and social-tab flags. Click listeners are attached only once per holder,
 * guarded by the inherited listenersAttached flag, and the vote views are refreshed last, after
 * the inherited item field has been set.
 */
package social

import android.util.Log
import android.view.View
import app.clicks.ActivityRefs
import app.messaging.UploadPaths
import app.messaging.DateFormatting.fromDate
import app.messaging.loadProfileImage
import app.messaging.DateFormatting.timeAgo
import app.ui.binding.SocialCommentPhotoBinding
import org.threeten.bp.LocalDateTime
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import org.threeten.bp.temporal.ChronoUnit
import java.util.Locale
import social.PhotoCommentItem as SocialCommentImage

class CommentViewHolder2(var binding: SocialCommentPhotoBinding) : BaseCommentHolder(binding.root) {
    fun bind(commentItem: CommentItem) {
        item = commentItem
        val c = commentItem.comment
        // The indent grows by 50 px per reply depth, so depth 2 gives 100 and a null comment gives
        // 0.
        binding.commentDepthSeparator.layoutParams.width = ((c?.depth ?: 0L) * 50).toInt()
        val deleted = c != null && c.deleted == 1
        binding.topicText.text = if (deleted) view.context.getString(R.string.deleted_brackets) else c?.text
        // creatorName is used only when userDisplayName is an empty string; a null display name
        // stays null.
        val displayName = if (deleted) view.context.getString(R.string.deleted_brackets)
        else if (c != null && c.userDisplayName?.length == 0) c.creatorName
        else c?.userDisplayName
        binding.topicDN.text = displayName
        val imageSource = if (c != null) {
            // A thumbnail is used when it is non-blank and does not contain "profile" in any case.
            // Otherwise the avatar is a default file chosen by gender, where 0 gives the man
            // image. A null comment gives "".
            if (!c.smallThumbnailLocation.isBlank() && !c.smallThumbnailLocation.lowercase(Locale.ROOT).contains("profile"))
            {
                // A relative path is prefixed with basePath, or baseUrl when that is blank, plus
                // "Content/uploads/". For example, "a/b.jpg" with a blank basePath becomes baseUrl
                // + "Content/uploads/a/b.jpg". An absolute URL is kept only if it starts with
                // baseUrl or with an uploadsPath longer than 5 characters; otherwise the source
                // becomes empty.
                if (!c.smallThumbnailLocation.startsWith("http")) "${if (UploadPaths.basePath.isNullOrBlank()) "${ActivityRefs.baseUrl}Content/uploads/" else "${UploadPaths.basePath}Content/uploads/"}${c.smallThumbnailLocation}"
                else if (!c.smallThumbnailLocation.startsWith(ActivityRefs.baseUrl) && !(UploadPaths.uploadsPath.length > 5 && c.smallThumbnailLocation.startsWith(UploadPaths.uploadsPath))) ""
                else c.smallThumbnailLocation
            }
            else if (c.creatorGender == 0) "profileman.jpg" else "profilewoman.jpg"
        } else ""
        Log.d("Minerel", "imsource is $imageSource ${c?.smallThumbnailLocation}")

        // Whole seconds from postDate until now. When postDate is null, the timestamp text is not
        // assigned.
        val secondsAgo = c?.postDate?.let { fromDate(it).until(LocalDateTime.now(), ChronoUnit.SECONDS) }
        if (secondsAgo != null) {
            binding.topicTimestamp.text = timeAgo(secondsAgo, view.resources)
        }

        // The shown score is net votes, so 7 up and 2 down display "5".
        binding.upvoteCount.text = c?.let { it.upvotes - it.downvotes }.toString()

        // The avatar size is 30 dp converted to pixels with the screen density.
        loadProfileImage(imageSource, view, binding.profilePicture, (30 * view.resources.displayMetrics.density).toInt(), -1)
        binding.profilePicture.contentDescription = view.resources.getString(R.string.profile_picture_acc, displayName)

        // item is re-read with an explicit cast because it is a mutable inherited property, so
        // Kotlin cannot smart-cast it. The subtype picks the endpoint, and its timestamp is passed
        // as the id.
        if (item is SocialCommentImage) {
            val url = "${ActivityRefs.baseUrl}Photos/GetTopicImage?id=${(item as SocialCommentImage).timestamp}&APIToken=${MinerelApplication.appState.api.token}&APIUserID=${MinerelApplication.appState.api.userID}"
            loadProfileImage(url, view, binding.commentPicture, 0, -1)
        } else if (item is SocialCommentAudio) {
            val url = "${ActivityRefs.baseUrl}Media/GetAudioSnapshot?id=${(item as SocialCommentAudio).timestamp}&APIUserID=${MinerelApplication.appState.api.userID}&APIToken=${MinerelApplication.appState.api.token}&Topic=1"
            // Only the part before '?' is logged, which keeps the token and user id out of the
            // log.
            Log.d("Minerel", "Loading audio comment snapshot from ${url.substringBefore('?')}")
            loadProfileImage(url, view, binding.commentPicture, 0, -1)
        }

        // Delete is offered only on the user's own undeleted comments outside the social tab.
        // INVISIBLE keeps the layout space reserved.
        binding.deleteComment.visibility = if (c != null && c.creator == MinerelApplication.appState.api.userID &&
            c.deleted != 1 && !c.shownInSocialTab
        ) View.VISIBLE else View.INVISIBLE
        binding.reportProblem.visibility = if (!deleted && c?.shownInSocialTab != true) View.VISIBLE else View.INVISIBLE
        binding.topicTimestamp.visibility = if (!deleted) View.VISIBLE else View.INVISIBLE
        binding.upvoteCount.visibility = if (!deleted) View.VISIBLE else View.INVISIBLE
        binding.upVote.visibility = if (!deleted) View.VISIBLE else View.INVISIBLE
        binding.downVote.visibility = if (!deleted) View.VISIBLE else View.INVISIBLE
        binding.replyTopic.visibility = if (!deleted && c?.shownInSocialTab != true) View.VISIBLE else View.INVISIBLE

        // GONE, unlike INVISIBLE above, collapses the space of the hidden avatar and name.
        if (c?.anonymous == 1) {
            binding.profilePicture.visibility = View.GONE
            binding.topicDN.visibility = View.GONE
        } else {
            binding.profilePicture.visibility = View.VISIBLE
            binding.topicDN.visibility = View.VISIBLE
        }

        // The listeners receive the holder, not the comment, so one set survives every later
        // rebind. The integer selects between two actions sharing a class; for example,
        // CommentLikeListener uses 0 for upVote and 1 for deleteComment.
        if (!listenersAttached) {
            listenersAttached = true
            binding.profilePicture.setOnClickListener(CommentProfileListener(this, 0))
            binding.topicText.setOnClickListener(CommentTopicListener(this, 0))
            binding.commentPicture.setOnClickListener(ReplyRequestListener(this, 0))
            binding.upVote.setOnClickListener(CommentLikeListener(this, 0))
            binding.downVote.setOnClickListener(CommentProfileListener(this, 1))
            binding.replyTopic.setOnClickListener(ReplyRequestListener(this, 1))
            binding.reportProblem.setOnClickListener(CommentTopicListener(this, 1))
            binding.deleteComment.setOnClickListener(CommentLikeListener(this, 1))
        }

        updateVoteViews()
    }
}
