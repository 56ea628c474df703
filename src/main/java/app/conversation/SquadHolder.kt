/*
 * Binds a squad item to a row. It sets the title and, on the first bind that has a member list,
 * fills the members container with one column per member. Each column stacks a 76dp image above a
 * 75dp-wide name label; the image is loaded from the member's thumbnail path and opens member
 * actions on click. A 5dp spacer follows each column.
 */
package app.conversation

import app.ui.binding.SquadMembersBinding

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import app.chat.ItemViewHolder
import app.clicks.ActivityRefs
import app.clicks.MultiActionClickListener
import app.messaging.UploadPaths
import app.messaging.loadProfileImage
import app.ui.ViewFactory

class SquadHolder(val binding: SquadMembersBinding) : ItemViewHolder(binding.root) {
    /**
     * Set once the columns are built; later binds of this holder only update the title, even for a
     * different squad.
     */
    private var membersAdded = false
    private val root = binding.root

    override fun bind(chatItem: ConvoItem) {
        val squadMemberItem = chatItem as SquadMemberItem
        binding.titleView.text = squadMemberItem.name
        // With no member list the title is still set but nothing is added, and membersAdded stays
        // false, so a later bind can still add columns.
        val list = squadMemberItem.members ?: return
        if (membersAdded) {
            return
        }
        membersAdded = true
        list.forEach { member ->
            val context = root.context
            val scale = context.resources.displayMetrics.density
            val container = LinearLayout(context)
            container.orientation = LinearLayout.VERTICAL
            container.layoutParams = LinearLayout.LayoutParams(
                    (scale * 75).toInt(),
                    MATCH_PARENT,
            )

            val displayname: String = member.displayname
            val imageContainer = ImageView(context)
            imageContainer.contentDescription = displayname
            imageContainer.scaleType = ImageView.ScaleType.FIT_END
            imageContainer.layoutParams = MATCH_PARENT.let { ViewGroup.LayoutParams(
                    (76 * context.resources.displayMetrics.density).toInt(),
                    (76 * context.resources.displayMetrics.density).toInt(),
            ) }

            container.addView(imageContainer)

            // Falls back to username when displayname is empty, while the image's content
            // description still uses displayname as it is.
            val textView = ViewFactory.createTextView(if (member.displayname.isEmpty()) member.username else member.displayname, context, -1, -1, 12f)
            container.addView(textView)
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            // The label is 75dp wide to match its column and 20dp tall; its params are set after
            // it is added.
            textView.layoutParams = LinearLayout.LayoutParams((scale * 75).toInt(), (scale * 20).toInt())

            imageContainer.setOnClickListener(MultiActionClickListener(context, member, 3))
            // Paths containing "profile" are used as given. Others get the upload folder under
            // UploadPaths.basePath, or under ActivityRefs.baseUrl when basePath is null or blank.
            // For example, basePath "B/" with path "a.jpg" gives "B/Content/uploads/a.jpg".
            val urlBase = if (member.midThumbnailLocation.contains("profile")) {
                ""
            } else {
                if (UploadPaths.basePath.isNullOrBlank()) "${ActivityRefs.baseUrl}Content/uploads/" else "${UploadPaths.basePath}Content/uploads/"
            }
            loadProfileImage("$urlBase${member.midThumbnailLocation}", root, imageContainer, (38 * scale).toInt(), -1)
            binding.membersContainer.addView(container)
            val space = Space(context)
            space.layoutParams = LinearLayout.LayoutParams(
                    (5 * context.resources.displayMetrics.density).toInt(),
                    MATCH_PARENT
            )
            binding.membersContainer.addView(space)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
