/*
 * bindComment fills one comment row from a CommentItem whose comment may be null, reading it with
 * ?. throughout. It sets the text and name, resolves the profile picture URL, and shows the age
 * and net score. It then sets each control's visibility from the deleted, social-tab, creator and
 * anonymous states, and switches to an anonymous badge where needed. Holders are rebound to other
 * comments, so views are set on both branches of each state, click listeners are attached only on
 * the first bind, and updateVoteViews runs last on every bind.
 */
package social

import android.util.Log
import android.view.View
import app.clicks.ActivityRefs
import app.clicks.ClickDispatcher
import app.messaging.DateFormatting
import app.messaging.UploadPaths
import app.messaging.loadProfileImage
import app.ui.binding.SocialCommentBinding
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import org.threeten.bp.LocalDateTime as DateTime
import org.threeten.bp.temporal.ChronoUnit

class CommentViewHolder3(b: SocialCommentBinding) : BaseCommentHolder(b.root) {
    var binding: SocialCommentBinding = b

    fun bindComment(commentItem: CommentItem) {
        // item is set first so the holder refers to the comment now shown; the click listeners
        // receive the holder, not the comment.
        item = commentItem
        val commentData = commentItem.comment

        // Each nesting level indents by 50 pixels, for example depth 3 gives 150.
        binding.depthSeparator.layoutParams.width = ((commentData?.depth ?: 0L) * 50).toInt()

        // deleted and anonymous are Int flags where only 1 counts; a null comment or a null
        // shownInSocialTab counts as false.
        val isDeleted = commentData?.deleted == 1
        val isShownInSocial = commentData?.shownInSocialTab == true
        val isAnonymous = commentData?.anonymous == 1

        if (!isDeleted) {
            binding.topicText.text = commentData?.text
        } else {
            binding.topicText.text = view.context.getString(R.string.deleted_brackets)
        }

        // Deleted comments hide both the text and the author name behind the same placeholder.
        val displayName = if (isDeleted) {
            view.context.getString(R.string.deleted_brackets)
        } else {
            val confirmedDisplayName = commentData?.userDisplayName
            // An empty display name falls back to creatorName; a null one stays null.
            if (commentData != null && confirmedDisplayName != null && confirmedDisplayName.isEmpty()) {
                commentData.creatorName
            } else {
                confirmedDisplayName
            }
        }
        // A null displayName leaves the name text empty.
        binding.topicDnText.text = displayName

        // A null location becomes "", which is blank and so never counts as a custom picture.
        val thumbPath = commentData?.smallThumbnailLocation ?: ""
        // A path containing "profile" counts as a default picture and uses the gender image
        // instead.
        val isCustomProfileThumb = !thumbPath.isBlank() &&
                !thumbPath.lowercase().contains("profile")

        // For example "u/a.jpg" becomes the base path plus "Content/uploads/u/a.jpg", while
        // "default_profile.png" or an empty path falls to the gender image.
        val profileImageUrl = when {
            commentData == null -> ""
            isCustomProfileThumb && !thumbPath.startsWith("http") -> {
                // A null or blank UploadPaths.basePath falls back to ActivityRefs.baseUrl as the
                // prefix.
                val baseUrl = if (UploadPaths.basePath.isNullOrBlank()) {
                    "${ActivityRefs.baseUrl}Content/uploads/"
                } else {
                    "${UploadPaths.basePath}Content/uploads/"
                }
                "$baseUrl$thumbPath"
            }
            // Absolute paths are accepted on ActivityRefs.baseUrl or under the uploads path. An
            // uploads path of 5 characters or fewer is ignored so that a short prefix cannot match
            // almost everything.
            isCustomProfileThumb -> {
                if (thumbPath.startsWith(ActivityRefs.baseUrl) ||
                    UploadPaths.uploadsPath
                        .let { uploadPath ->
                            uploadPath.length > 5 && thumbPath.startsWith(uploadPath)
                        }
                ) {
                    thumbPath
                } else {
                    ""
                }
            }
            // commentData is non-null here; gender 0 selects the man image and every other value
            // the woman image.
            commentData.creatorGender == 0 -> "profileman.jpg"
            else -> "profilewoman.jpg"
        }

        // This debug log records the chosen URL next to the raw thumbnail location.
        Log.d("Minerel", "imsource is $profileImageUrl ${commentData?.smallThumbnailLocation}")

        val postDate = commentData?.postDate
        val parsedDate = if (postDate != null) DateFormatting.fromDate(postDate) else null
        if (parsedDate != null) {
            // This counts the seconds from the post time to now, so a comment posted 90 seconds
            // ago passes 90 to timeAgo.
            val secondsAgo = parsedDate.until(DateTime.now(), ChronoUnit.SECONDS)
            binding.topicTimestamp.text =
                DateFormatting.timeAgo(secondsAgo, view.resources)
        }

        // With null comment data this prints the string "null".
        binding.upvoteCountText.text =
            (if (commentData != null) commentData.upvotes - commentData.downvotes else null).toString()

        // The picture size is 30 density-independent pixels, for example 60 pixels at density 2.0.
        val density = view.resources.displayMetrics.density
        loadProfileImage(
            profileImageUrl,
            view,
            binding.profilePicture,
            (30 * density).toInt(),
            View.NO_ID
        )
        // This uses the same displayName as the name text, so a deleted comment is announced with
        // the placeholder.
        binding.profilePicture.contentDescription = view.resources.getString(
            R.string.profile_picture_acc,
            displayName
        )

        // This is compared with the comment's creator below; a null comment never matches, so the
        // delete button stays hidden.
        val userId = MinerelApplication.api.userID
        
        // Deletion is offered only to the creator, on live comments not shown in the social tab.
        binding.deleteButton.visibility = 
            if (commentData?.creator == userId && !isDeleted && !isShownInSocial) 
                View.VISIBLE else View.INVISIBLE
                
        // This can be overridden below when the anonymous id is 0.
        binding.anonymousIcon.visibility = if (isAnonymous) View.VISIBLE else View.GONE
        
        // INVISIBLE rather than GONE keeps each hidden control's space, so deleted and social-tab
        // rows keep the same layout.
        binding.reportButton.visibility =
            if (isDeleted || isShownInSocial) View.INVISIBLE else View.VISIBLE
            
        binding.topicTimestamp.visibility = if (isDeleted) View.INVISIBLE else View.VISIBLE
        binding.upvoteCountText.visibility = if (isDeleted) View.INVISIBLE else View.VISIBLE
        binding.upVoteButton.visibility = if (isDeleted) View.INVISIBLE else View.VISIBLE
        binding.downVoteButton.visibility = if (isDeleted) View.INVISIBLE else View.VISIBLE
        
        binding.replyButton.visibility =
            if (isDeleted || isShownInSocial) View.INVISIBLE else View.VISIBLE

        // Anonymous comments hide the picture and name; a nonzero anonymous id then shows a badge
        // instead.
        if (isAnonymous) {
            binding.profilePicture.visibility = View.GONE
            binding.topicDnText.visibility = View.GONE
            
            // A null id counts as 0, which hides the badge entirely.
            val anonUid = commentData?.anonymousUID ?: 0L
            if (anonUid == 0L) {
                binding.anonymousIcon.visibility = View.GONE
            } else {
                // glyph and color of the anonymous badge are derived from the anonymous id
                val divisor = 16L
                
                // The badge color index comes from the id divided by 16, taken mod 8. For example
                // id 37 gives 37 / 16 = 2, so color 2.
                val l = (anonUid / divisor).toInt()
                val l2 = l % 8
                // The glyph index is the id mod 16, for example 37 gives glyph 5. A negative id
                // would give a negative index.
                val l3 = anonUid % divisor
                
                Log.d("Minerel", "l = $l $l2 $l3")
                
                // For a non-negative id the glyph index runs from 0 to 15 and the color index from
                // 0 to 7, so iconGlyphs needs at least 16 entries and colors at least 8.
                val displayInfo = Pair(
                    IconPalette.iconGlyphs[l3.toInt()],
                    IconPalette.colors[l2]
                )
                binding.anonymousIcon.text = displayInfo.first
                binding.anonymousIcon.setBackgroundColor(displayInfo.second)
                binding.anonymousIcon.visibility = View.VISIBLE
            }
        } else {
            binding.profilePicture.visibility = View.VISIBLE
            binding.topicDnText.visibility = View.VISIBLE
        }

        // Listeners are attached once per holder, since the holder is rebound to different items.
        if (!listenersAttached) {
            listenersAttached = true
            binding.profilePicture.setOnClickListener(CommentAuthorListener(this, 0))
            binding.topicText.setOnClickListener(TopicCommentListener(this, 0))
            binding.upVoteButton.setOnClickListener(CommentRemoveListener(this, 0))
            binding.downVoteButton.setOnClickListener(ClickDispatcher(this, 23))
            binding.replyButton.setOnClickListener(CommentAuthorListener(this, 1))
            binding.reportButton.setOnClickListener(TopicCommentListener(this, 1))
            binding.deleteButton.setOnClickListener(CommentRemoveListener(this, 1))
        }
        // This is called on every bind, after item has been updated.
        updateVoteViews()
    }

    companion object {
        const val COMMENT_TYPE = 0
    }
}
