/*
 * Fills a comment row from its CommentItem: indentation, text and author name, a profile picture
 * path, a relative post time, the net vote count and, for photo or audio comments, a server
 * picture. It then shows or hides the action buttons by deletion, ownership and social-tab state.
 * Click listeners are attached on the first bind only. updateVoteViews from BaseCommentHolder runs
 * last and reads the item set at the start of bind.
 */
package social

import android.util.Log
import android.view.View
import app.clicks.ActivityRefs
import app.messaging.UploadPaths
import app.messaging.DateFormatting.fromDate
import app.messaging.loadProfileImage
import app.messaging.DateFormatting.timeAgo
import app.ui.binding.SocialCommentAudioBinding
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit

class CommentViewHolder(
    val binding: SocialCommentAudioBinding
) : BaseCommentHolder(binding.root) {

    var highlighted = false

    fun bind(item: CommentItem) {
        this.item = item
        val comment = item.comment

        // The indent grows by 50 pixels per level, so depth 2 gives a 100 pixel separator, and a
        // missing comment gives 0.
        binding.depthSeparator.layoutParams.width = ((comment?.depth ?: 0L) * 50).toInt()

        binding.topicText.text =
            if (comment?.deleted == 1) {
                view.context.getString(R.string.deleted_brackets)
            } else {
                comment?.text
            }

        // A deleted comment shows the placeholder instead of a name, and an empty display name
        // falls back to the creator name.
        val mDisplayName = if (comment?.deleted == 1) {
            view.context.getString(R.string.deleted_brackets)
        } else {
            if (comment?.userDisplayName?.isEmpty() == true) {
                comment.creatorName
            } else {
                comment?.userDisplayName
            }
        }

        binding.topicDnText.text = mDisplayName

        // Relative thumbnails live in the uploads folder; blank or "profile" ones use the default picture.
        val imageSource = if (comment != null) {
            // With a blank basePath, a relative path such as abc.jpg becomes baseUrl followed by
            // Content/uploads/abc.jpg. Absolute URLs are kept only when they start with baseUrl or
            // uploadsPath; otherwise the source is empty.
            val mt = comment.smallThumbnailLocation
            // The default picture is profileman.jpg for creatorGender 0 and profilewoman.jpg for
            // any other value.
            if (!mt.isBlank() && !mt.lowercase().contains("profile")) {
                if (!mt.startsWith("http")) {
                    val basePath = UploadPaths.basePath
                    val prefix =
                        if (basePath.isNullOrBlank()) ActivityRefs.baseUrl
                        else UploadPaths.basePath
                    "${prefix}Content/uploads/$mt"
                } else {
                    when {
                        mt.startsWith(ActivityRefs.baseUrl) -> mt
                        // The length check stops an empty or very short uploadsPath from matching
                        // every URL, since any string starts with an empty one.
                        UploadPaths.uploadsPath.length > 5 &&
                                mt.startsWith(UploadPaths.uploadsPath) -> mt
                        else -> ""
                    }
                }
            } else if (comment.creatorGender == 0) {
                "profileman.jpg"
            } else {
                "profilewoman.jpg"
            }
        } else ""

        Log.d("Minerel", "imsource is $imageSource ${comment?.smallThumbnailLocation}")

        val mDate = comment?.postDate
        // When the post date is missing or does not convert, the timestamp text is left unchanged.
        val mDateTrue = if (comment != null && mDate != null) fromDate(mDate) else null
        if (mDateTrue != null) {
            val diff = mDateTrue.until(LocalDateTime.now(), ChronoUnit.SECONDS)
            val res = view.resources
            binding.topicTimestamp.text = timeAgo(diff, res)
        }

        binding.upvoteCountText.text = (comment?.run { upvotes - downvotes }).toString()

        // The fourth argument is 30 dp converted to pixels, for example 60 at density 2.0.
        loadProfileImage(
            imageSource,
            view,
            binding.profilePicture,
            (30L * view.resources.displayMetrics.density).toInt(),
            -1
        )
        binding.profilePicture.contentDescription =
            view.resources.getString(R.string.profile_picture_acc, mDisplayName)

        val clickItem = this.item
        // Photo and audio comments fetch their picture from the server by the item's timestamp,
        // with the API token and user ID in the query string.
        if (clickItem is PhotoCommentItem) {
            val urlPart = "Photos/GetTopicImage?id=" + clickItem.timestamp +
                "&APIToken=" + MinerelApplication.api.token +
                "&APIUserID=" + MinerelApplication.api.userID
            val image = ActivityRefs.baseUrl + urlPart

            loadProfileImage(
                image,
                view,
                binding.commentPicture,
                0,
                -1
            )
        } else if (clickItem is SocialCommentAudio) {
            val url = ActivityRefs.baseUrl +
                "Media/GetAudioSnapshot?id=" + clickItem.timestamp +
                "&APIUserID=" + MinerelApplication.api.userID +
                "&APIToken=" + MinerelApplication.api.token + "&Topic=1"

            Log.d("Minerel", "Loading audio comment snapshot for id ${clickItem.timestamp}")

            loadProfileImage(
                url,
                view,
                binding.commentPicture,
                0,
                -1
            )
        }

        val isDeleted = comment?.deleted == 1

        // Delete shows only for the current user's own undeleted comment outside the social tab.
        // INVISIBLE keeps the button's space in the row.
        val canDelete = comment?.let { comment ->
            comment.creator == MinerelApplication.api.userID &&
                comment.deleted != 1
        } ?: false
        binding.deleteButton.visibility =
            if (canDelete && comment?.shownInSocialTab?.not() == true) View.VISIBLE
            else View.INVISIBLE

        // Deleted comments hide the timestamp and vote controls. Report and reply are also hidden
        // for comments shown in the social tab.
        val showKill = comment?.shownInSocialTab == true
        binding.reportButton.visibility = if (!isDeleted && !showKill) View.VISIBLE else View.INVISIBLE
        binding.topicTimestamp.visibility = if (!isDeleted) View.VISIBLE else View.INVISIBLE
        binding.upvoteCountText.visibility = if (!isDeleted) View.VISIBLE else View.INVISIBLE
        binding.upVoteButton.visibility = if (!isDeleted) View.VISIBLE else View.INVISIBLE
        binding.downVoteButton.visibility = if (!isDeleted) View.VISIBLE else View.INVISIBLE
        binding.replyButton.visibility = if (!isDeleted && !showKill) View.VISIBLE else View.INVISIBLE

        val audioItem = this.item
        if (audioItem?.comment != null && audioItem is SocialCommentAudio) {
            binding.audioDurationText.text = audioItem.formatDuration()
        }

        // GONE removes the picture and name from the layout. The else branch brings them back when
        // the holder is rebound to a comment that is not anonymous.
        if (comment?.anonymous == 1) {
            binding.profilePicture.visibility = View.GONE
            binding.topicDnText.visibility = View.GONE
        } else {
            binding.profilePicture.visibility = View.VISIBLE
            binding.topicDnText.visibility = View.VISIBLE
        }

        // Listeners get this holder rather than the item, so they read the item bound at click
        // time and need attaching only once. The number passed tells apart the views that share a
        // listener class.
        if (!listenersAttached) {
            listenersAttached = true

            binding.profilePicture.setOnClickListener(CommentActionListener(this, 0))
            binding.topicText.setOnClickListener(CommentOpenClickListener(this, 0))
            binding.commentPicture.setOnClickListener(CommentReplyListener(this, 0))
            binding.playAudioButton.setOnClickListener(ClickHandler(this, 0))
            binding.upVoteButton.setOnClickListener(CommentActionListener(this, 1))
            binding.downVoteButton.setOnClickListener(CommentOpenClickListener(this, 1))
            binding.replyButton.setOnClickListener(CommentReplyListener(this, 1))
            binding.reportButton.setOnClickListener(ClickHandler(this, 1))
            binding.deleteButton.setOnClickListener(CommentActionListener(this, 2))
        }

        updateVoteViews()
    }
}
