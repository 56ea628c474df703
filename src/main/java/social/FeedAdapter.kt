/*
 * Adapts a list of feed objects into RecyclerView rows in one of two layouts chosen by mode: a
 * social thread, or a squad suggestions list with a header row. The getItemCount, getItemViewType
 * and getItemId methods work out each row's index, type number and ID. onCreateViewHolder turns
 * the type number into a holder, and onBindViewHolder fills that holder from the matching item.
 * The type numbers returned by getItemViewType and the cases in onCreateViewHolder must stay in
 * step. So must the holder classes and the item classes that onBindViewHolder casts each row to.
 */
package social


import com.minerel.minerel.database.models.*
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ClickDispatcher3
import app.clicks.ClickDispatcher4
import app.clicks.MultiActionClickListener
import app.messaging.inflateView
import app.messaging.loadProfileImage
import app.ui.binding.RvActivitiesBinding
import app.ui.binding.RvSocialFullAudioBinding
import app.ui.binding.RvSocialFullBinding
import app.ui.binding.RvSocialFullImageBinding
import app.ui.binding.RvSocialReplyBinding
import app.ui.binding.SocialCommentAudioBinding
import app.ui.binding.SocialCommentBinding
import app.ui.binding.SocialCommentPhotoBinding
import com.minerel.minerel.R
import activities.BaseViewHolder
import activities.PlaceholderViewHolder
import activities.SquadEmptyHolder
import activities.SquadInviteHolder
import activities.SquadMemberHolder
import activities.SquadSuggestionItem
import app.ui.binding.ActivitiesNoResultsBinding
import app.ui.binding.SocialReplyBoxBinding
import java.util.ArrayList
import social.ThreadItem as EmptySideItem
import social.PostImageItem as PhotoTopicItem
import social.BaseViewHolder as SocialViewHolder
import social.TopicViewHolder2 as CallRightViewHolder
import social.TopicDetailViewHolder as PostTextViewHolder
import social.CommentViewHolder3 as ReplyViewHolder
import social.CommentViewHolder as CommentAudioViewHolder
import social.CommentViewHolder2 as PhotoViewHolder
import social.TopicViewHolder as PostAudioViewHolder
import social.TopicViewHolder2 as PostImageViewHolder
import social.CommentHolder as ReplyBoxViewHolder

// mode 0 shows a social thread, any other mode the squad activities list (with a header row)
class FeedAdapter(var items: ArrayList<*>, val mode: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * In the non-zero mode, position 0 is a header row that is not backed by any item, so the
     * count is one higher. For example, 3 suggestions give 4 rows, and row 2 shows items[1].
     */
    override fun getItemCount(): Int = run {
        when(mode) {
            0 -> items.size
            else -> items.size + 1
        }
    }

    /**
     * Builds IDs from the backing topic or comment ID, with a null topic or comment giving 0. The
     * row at position 0 and placeholder rows get fixed negative values instead.
     */
    override fun getItemId(position: Int) : Long = run{
        when(mode) {
            0 -> {
                when {
                    // In thread mode the row at position 0 always gets -1, whatever item it holds.
                    position == 0 -> -1L
                    items[position] is EmptySideItem -> -2L
                    // A when block uses the first branch that matches, so the order of these type
                    // checks decides which ID an item gets if it fits more than one check.
                    items[position] is TopicItem -> (items[position] as TopicItem).topic?.ID ?: 0L
                    items[position] is PhotoCommentItem -> (items[position] as PhotoCommentItem).comment?.ID ?: 0L
                    items[position] is AudioTopicHolder -> (items[position] as AudioTopicHolder).topic?.ID ?: 0L
                    items[position] is SocialCommentAudio -> (items[position] as SocialCommentAudio).comment?.ID ?: 0L
                    items[position] is CommentItem -> (items[position] as CommentItem).comment?.ID ?: 0L
                    else -> -3L
                }
            }
            else -> {
                when {
                    position == 0 -> -1L
                    // Items are read at position - 1 to skip past the header row.
                    items[position - 1] is SquadEmptyHolder -> -2L
                    else -> (items[position - 1] as SquadSuggestionItem).squadSuggestion?.id ?: 0L
                }
            }
        }
    }

    override fun getItemViewType(position : Int) : Int = run {
        when(mode) {
            0 -> {
                when {
                    // The row at position 0 gets a type by itself. An EmptyHolder gives 1 (text
                    // post layout), an AudioTopicHolder gives 8 (audio post layout), and anything
                    // else gives 5 (image post layout).
                    position == 0 && items[position] is EmptyHolder -> 1
                    position == 0 && items[position] is AudioTopicHolder -> 8
                    position == 0 -> 5
                    items[position] is EmptySideItem -> 2
                    items[position] is CommentDraft -> 3
                    items[position] is PhotoCommentItem -> 7
                    items[position] is SocialCommentAudio -> 9
                    else -> 0
                }
            }
            else -> {
                when {
                    // Type 1 is the header. onCreateViewHolder has no case for it, so it reaches
                    // the else branch there and gets the placeholder holder.
                    position == 0 -> 1
                    items[position - 1] is SquadEmptyHolder -> 2
                    else -> 0
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(mode) {
            0 -> {
                // In thread mode every holder is assumed to be a SocialViewHolder. Each branch
                // casts the item to the type that holder expects, so an item of another type at
                // that position throws ClassCastException.
                val holderAux = holder as SocialViewHolder
                when {
                    holderAux is CallRightViewHolder -> (holderAux as CallRightViewHolder).bind(items[position] as TopicItem)
                    holderAux is PostTextViewHolder -> (holderAux as PostTextViewHolder).bind(items[position] as TopicItem)
                    holderAux is ReplyViewHolder -> (holderAux as ReplyViewHolder).bindComment(items[position] as CommentItem)
                    holderAux is CommentAudioViewHolder -> (holderAux as CommentAudioViewHolder).bind(items[position] as CommentItem)
                    holderAux is PhotoViewHolder -> (holderAux as PhotoViewHolder).bind(items[position] as CommentItem)
                    holderAux is TopicViewHolder3 -> (holderAux as TopicViewHolder3).bind(items[position] as AudioTopicHolder)
                    holderAux is PostAudioViewHolder -> (holderAux as PostAudioViewHolder).bind(items[position] as AudioTopicHolder)
                    holderAux is TopicHolder -> (holderAux as TopicHolder).bindTopic(items[position] as PhotoTopicItem)
                    holderAux is PostImageViewHolder -> (holderAux as PostImageViewHolder).bind(items[position] as PhotoTopicItem)
                    holderAux is PostCommentViewHolder -> (holderAux as PostCommentViewHolder).bindComment(items[position] as CommentDraft)
                    // The reply box holder only gets its listeners and reads no item.
                    holderAux is ReplyBoxViewHolder -> (holderAux as ReplyBoxViewHolder).bindListeners()
                }
            }
            else -> {
                val holderAux = holder as BaseViewHolder
                when {
                    // The position > 0 check keeps the header row from being bound. No other
                    // branch matches the placeholder holder, so nothing is bound there.
                    position > 0 && holderAux is SquadMemberHolder -> holderAux.apply {
                        val suggestionItem = items[position - 1] as SquadSuggestionItem
                        // holderItem is reset on every bind because holders are recycled. The
                        // click listeners are given the holder itself, not a fixed item.
                        holderItem = suggestionItem
                        suggestionItem.squadSuggestion?.let {
                            if (it.users.size != 0) {
                                val and = rootView.context.getString(R.string.and)
                                // Swaps the literal English " and " in the topic for the localized
                                // word, so "Hiking and Chess" shows with the device language's
                                // conjunction.
                                binding.squadSuggestionTopic.setText(it.topic.replace(" and ", " $and "))
                                val textArray = listOf(binding.displayName1, binding.displayName2, binding.displayName3, binding.displayName4)
                                val imageArray = listOf(binding.profilePicture1, binding.profilePicture2, binding.profilePicture3, binding.profilePicture4,)
                                val iconArray = listOf(binding.user1ActivityResponse, binding.user2ActivityResponse, binding.user3ActivityResponse, binding.user4ActivityResponse,)
                                // Holders are recycled, so listeners are attached only the first
                                // time a holder is bound. Later binds only change holderItem and
                                // the views.
                                if (!bound) {
                                    bound = true
                                    // the trailing number selects which action the listener runs
                                    for (i in imageArray) {
                                        i.setOnClickListener(MultiActionClickListener(imageArray, this, 13))
                                    }
                                    binding.squadSuggestionDismiss.setOnClickListener(ClickDispatcher3(this, 29))
                                    binding.squadSuggestionJoin.setOnClickListener(ClickDispatcher4(this, 27))
                                }
                                var suggestionsCount = 0
                                val userNames = ArrayList<String>()
                                // The layout has four user slots. Users past the fourth are not
                                // shown and are not counted in suggestionsCount.
                                for (i in 0 until 4) {
                                    if (it.users.size > i) {
                                        val item = it.users[i]
                                        textArray[i].setText(item.simpleName)
                                        // The image size in pixels is 40 dp converted with the
                                        // screen density, so a density of 2.0 gives 80.
                                        loadProfileImage(item.simplePicture, imageArray[i] as View, imageArray[i], (40 * imageArray[i].context.resources.displayMetrics.density).toInt(), -1)
                                        imageArray[i].contentDescription = imageArray[i].context.resources.getString(R.string.profile_picture_acc, item.simpleName)
                                        textArray[i].visibility = View.VISIBLE
                                        // The response icon shows for any positive Vote, but only
                                        // a Vote of exactly 1 counts toward the liked text below.
                                        iconArray[i].visibility = if (item.Vote > 0) View.VISIBLE else View.INVISIBLE
                                        imageArray[i].visibility = View.VISIBLE
                                        if (it.users[i].Vote == 1) {
                                            suggestionsCount++
                                            userNames.add(it.users[i].DisplayName.ifEmpty { it.users[i].Username })
                                        }
                                    } else {
                                        // Empty slots use INVISIBLE, not GONE, so they keep their
                                        // space and the row layout stays the same width.
                                        textArray[i].visibility = View.INVISIBLE
                                        imageArray[i].visibility = View.INVISIBLE
                                        iconArray[i].visibility = View.INVISIBLE
                                    }
                                }
                                // The sentence is built in parts: the main text with names and
                                // topic, then the online note, then an optional distance, then an
                                // optional liked clause, each joined by a space.
                                var suggestions = rootView.context.getString(R.string.squads_main_text_short, it.displayNames, it.topic.replace(" and ", " $and "))
                                suggestions = suggestions + " " + rootView.context.getString(R.string.squads_online)
                                // A maxRange of 0 or less leaves out the distance part.
                                if (it.maxRange > 0) {
                                    suggestions = suggestions + " " + rootView.context.getString(R.string.squads_distance, it.maxRange.toString())
                                }
                                // The threshold is users.size, so "liked all" shows only when
                                // every user has voted 1; with no users at all
                                // this branch is never reached because the outer check requires
                                // users.size != 0.
                                if (suggestionsCount >= it.users.size) {
                                    suggestions = suggestions + " " + rootView.context.getString(R.string.squads_already_liked_all)
                                } else if (suggestionsCount > 0) {
                                    // Joins the names with commas and puts the localized "and"
                                    // before the last one. For example, [A, B, C] goes from aux =
                                    // A to "A, B" at j = 1, then to "A, B and C" at j = 2. A
                                    // single name stays as it is.
                                    var aux = userNames[0]
                                    for (j in 1 until userNames.size) {
                                        aux = (if (j == userNames.size - 1) {
                                            "$aux $and "
                                        } else {
                                            "$aux, "
                                        }) + userNames[j]
                                    }
                                    suggestions = suggestions + " " + rootView.context.getString(R.string.squads_already_liked, aux)
                                }
                                // This text is set only when the suggestion has users. If
                                // squadSuggestion is null or has no users, the text views are not
                                // reset and keep whatever they held from an earlier bind of the
                                // recycled holder.
                                binding.squadSuggestionText.setText(suggestions)
                            }
                        }
                    }
                    // The empty-result row has no item data and only gets its listeners.
                    holderAux is SquadInviteHolder -> (holderAux as SquadInviteHolder).bindListeners()
                }
            }
        }
    }

    /**
     * The type numbers must match getItemViewType for the same mode. Any unmatched type falls to
     * the else branch: the plain comment holder in thread mode, or the header placeholder in the
     * other mode.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(mode) {
            0 -> {
                when (viewType) {
                    1 -> PostTextViewHolder(RvSocialFullBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                    // Type 2 is the reply box shown for an EmptySideItem row.
                    2 -> ReplyBoxViewHolder(SocialReplyBoxBinding.inflate(LayoutInflater.from(parent.context), parent))
                    // Type 3 holds a CommentDraft, an item that onBindViewHolder passes to
                    // PostCommentViewHolder.
                    3 -> PostCommentViewHolder(RvSocialReplyBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                    5 -> PostImageViewHolder(RvSocialFullImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                    7 -> PhotoViewHolder(SocialCommentPhotoBinding.inflate(LayoutInflater.from(parent.context), parent))
                    8 -> PostAudioViewHolder(RvSocialFullAudioBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                    9 -> CommentAudioViewHolder(SocialCommentAudioBinding.inflate(LayoutInflater.from(parent.context), parent))
                    else -> ReplyViewHolder(SocialCommentBinding.inflate(LayoutInflater.from(parent.context), parent))
                }
            }
            else -> {
                when (viewType) {
                    // Type 0 rows are squad suggestions and are filled by the SquadMemberHolder
                    // branch of onBindViewHolder.
                    0 -> SquadMemberHolder(RvActivitiesBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                    // Type 2 is the no-results row shown for a SquadEmptyHolder item.
                    2 -> SquadInviteHolder(ActivitiesNoResultsBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                    else -> PlaceholderViewHolder(parent.inflateView(R.layout.rv_activities_header))
                }
            }
        }
    }
}
