/*
 * Feeds one RecyclerView with one of three kinds of list, chosen by the constructor's type value:
 * 0 for community entries, 1 for questionnaire rules, and anything else for visitors.
 * getItemCount, getItemViewType and getItemId map adapter positions to entries of items. The
 * visitor list is shifted by one because position 0 is a header row. onCreateViewHolder turns each
 * view-type number into an inflated layout and a holder, and onBindViewHolder copies the entry at
 * a position into that holder. Holders carry an isBound or bound flag, so click and text listeners
 * are attached once per recycled view, while the state or item they act on is reassigned on every
 * bind.
 */
package app.adapters

import android.graphics.Typeface
import app.messaging.inflateView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.ui.binding.QuestionButtonBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.VisitorrecyclerviewItemRowBinding
import app.ui.binding.VisitorrecyclerviewNoresultsBinding
import app.evrizo.OnlineStatus
import app.ui.binding.ConvoMediaLeftBinding
import app.ui.binding.QuestionSectionBinding
import app.chats.MatchIcon
import app.clicks.DialogActionClickListener as ButtonGroupClickListener
import app.clicks.ClickDispatcher
import app.clicks.ClickDispatcher2
import app.clicks.ClickDispatcher as HolderClickListener
import app.clicks.MultiActionClickListener
import app.clicks.ClickDispatcher4 as TaggedClickListener
import com.minerel.minerel.R
import com.minerel.minerel.ui.IconTextButton
import com.minerel.minerel.ui.IconTextView
import com.minerel.minerel.ui.MaterialIconTextButton
import app.ui.binding.SocialReplyBoxBinding
import app.ui.binding.RvCommunityEntryBinding as CommunityBinding
import app.ui.binding.QuestionAdvancedBinding
import app.ui.binding.RvQuestionEditHolderBinding
import app.ui.binding.RvQuestionHeaderBinding
import app.ui.binding.ItemBinding
import app.adapters.CommunityLongClickListener as JoinLongClickListener
import app.adapters.CommunityLongClickListener as DescriptionLongClickListener
import app.adapters.CommunityLongClickListener as NameLongClickListener
import app.messaging.ProfileLabels
import app.messaging.inflateView as inflateLayout
import app.messaging.loadProfileImage
import questionnaire.EssayState
import questionnaire.EssayTextWatcher
import questionnaire.EssayViewHolder
import questionnaire.IntRuleState
import questionnaire.IntRuleViewHolder
import questionnaire.RuleState
import questionnaire.RuleViewHolder
import questionnaire.SelectionState
import questionnaire.SelectionViewHolder
import questionnaire.TextRuleState
import questionnaire.TextRuleViewHolder
import app.style.ChatColors
import app.messaging.AppTypefaces
import androidx.viewbinding.ViewBindings
import visitors.RatingViewHolder
import visitors.Visitor
import visitors.VisitorHeaderHolder
import visitors.VisitorSection
import visitors.VisitorViewHolder

// type: 0 = community list, 1 = questionnaire, anything else = visitor list
class MultiTypeItemAdapter(
    var items: ArrayList<out Any>,
    val type: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Community and questionnaire lists show exactly one row per entry. Every other type adds a
     * row in front, so three visitors give four rows, and an empty visitor list still yields one
     * row for the header.
     */
    override fun getItemCount(): Int {
        when (type) {
            0 -> return items.size
            1 -> return items.size
            // the visitor list has an extra header row at position 0
            else -> return items.size + 1
        }
    }

    /**
     * Only type 2 produces ids that depend on the row. Every other type returns -1 for all
     * positions, including the community list, the questionnaire list and any visitor-list type
     * value other than 2.
     */
    override fun getItemId(position: Int): Long {
        when (type) {
            2 -> {
                // fixed ids for the header row and the no-results row
                return when (position) {
                    // The header at position 0 and every VisitorSection row each get their own
                    // fixed constant, so all section rows share one id.
                    0 -> {
                        -1234577L
                    }
                    else -> {

                        // Because of the header offset, position 1 reads items[0]. Any entry that
                        // is not a section is cast to Visitor, and its Int userId is widened to
                        // Long.
                        if (items[position - 1] is VisitorSection) {
                            -154545L
                        } else {
                            (items[position - 1] as Visitor).userId.toLong()
                        }
                    }
                }
            }
            else -> return -1


        }
    }

    /**
     * The numbers returned here are the keys onCreateViewHolder switches on, so for each list type
     * the two methods must use the same mapping.
     */
    override fun getItemViewType(position: Int): Int {

        when (type) {
            // Community entries choose their own view type through ItemModel.getViewType.
            // onCreateViewHolder builds the community layout only for 8 and a LinearViewHolder for
            // any other value. The size check returns 0 for a position past the end instead of
            // indexing out of range.
            0 -> return if (position < items.size) (items[position] as ItemModel).getViewType() else 0
            // The is-checks run in order and the first match wins, so an object passing more than
            // one check gets the earlier number, and RuleState is tested last. Any other object
            // yields 3, which onCreateViewHolder serves, like 2, with the selection layout.
            1 -> return when {
                items[position] is TextRuleState -> 1
                items[position] is SelectionState -> 2
                items[position] is EssayState -> 4
                items[position] is IntRuleState -> 5
                items[position] is RuleState -> 6
                else -> 3
            }
            else -> {
                // Visitor mode uses 1 for the header at position 0. Other rows read items[position
                // - 1]: 2 for a VisitorSection, which gets the no-results layout, and 0 for an
                // ordinary visitor.
                return when (position) {
                    0 -> 1
                    else -> {
                        if (items[position - 1] is VisitorSection) {
                            2
                        } else {
                            0
                        }
                    }
                }
            }
        }
    }


    /**
     * Dispatches first on the list type and then on the concrete holder class that
     * onCreateViewHolder built. It then casts items[position], or items[position - 1] for
     * visitors, to the class that holder expects. A holder whose class matches no branch is left
     * untouched, which is how the visitor header at position 0 gets through without reading items.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            0 -> {
                when {
                    // A position outside 0 until items.size skips binding entirely, matching the 0
                    // view type that getItemViewType returns there.
                    position in 0 until items.size ->
                        when (holder) {

                            is ConstraintViewHolder -> {
                                when {
                                    // A ConstraintViewHolder whose entry is anything other than a
                                    // CommunityItem is left showing whatever it held before.
                                    items[position] is CommunityItem -> {
                                        val viewHolder = holder
                                        val item = items[position] as CommunityItem
                                        // The item is assigned on every bind, before the one-time
                                        // listener setup below. The listeners attached to a
                                        // recycled holder are built around the holder, not the
                                        // item, so replacing item keeps them pointed at the row
                                        // now shown.
                                        viewHolder.item = item

                                        viewHolder.binding.communityDescription
                                            .text = item.text
                                        viewHolder.binding
                                            .communityName
                                            .text = item.detail
                                        viewHolder.binding
                                            .joinCommunity
                                            .text = item.actionText
                                        // Recycled holders are bound many times, and the bound
                                        // flag keeps each view from getting a new listener object
                                        // on every bind. The three long-click listeners are all
                                        // CommunityLongClickListener under different import
                                        // aliases, each built around the same holder.
                                        if (!viewHolder.bound) {
                                            viewHolder.bound = true
                                            viewHolder.binding
                                                .joinCommunity
                                                .setOnClickListener(ClickDispatcher2(viewHolder, 3))
                                            viewHolder.binding
                                                .joinCommunity
                                                .setOnLongClickListener(JoinLongClickListener(viewHolder))
                                            viewHolder.binding
                                                .communityDescription
                                                .setOnLongClickListener(DescriptionLongClickListener(viewHolder))
                                            viewHolder.binding
                                                .communityName
                                                .setOnLongClickListener(NameLongClickListener(viewHolder))
                                        }
                                    }
                                }
                            }
                            is LinearViewHolder -> {
                                when {
                                    // A LinearViewHolder is used for every community view type
                                    // other than 8, but only TextItem entries are written into it;
                                    // any other entry leaves the row's previous text in place.
                                    items[position] is TextItem -> {
                                        val viewHolder = holder
                                        val item = items[position] as TextItem
                                        viewHolder.binding
                                            .text
                                            .text = item.text
                                        // The size is set in density-independent units on every
                                        // bind, so a recycled row shows 16dp whatever the layout
                                        // declares.
                                        viewHolder.binding
                                            .text
                                            .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

                                        // With a null typeface, TextView.setTypeface picks the
                                        // default typeface for the given style. Style 0 is
                                        // Typeface.NORMAL and 1 is Typeface.BOLD, so an expanded
                                        // item shows bold, and a reused row reverts to normal when
                                        // its new item is collapsed.
                                        var textType = 0
                                        if (item.expanded) {
                                            textType = 1
                                        }
                                        viewHolder.binding
                                            .text
                                            .setTypeface(null, textType)
                                    }
                                }
                            }
                        }
                }
            }
            // Questionnaire branches index items[position] directly, because this list has no
            // header offset.
            1 -> {


                when (holder) {

                    is SelectionViewHolder -> {
                        // Selection rows refresh holder.state on every bind, so the single
                        // listener created the first time acts on the state of the row now shown.
                        val state = items[position] as SelectionState
                        holder.state = state
                        val binding = holder.binding
                        binding.headerTitle.text = state.label
                        // Index 0 is the dealbreaker icon, and indexes 1 to 5 run from very
                        // unhappy to very happy. Both the colour loop and the hiding loop below
                        // rely on these positions.
                        val buttons = arrayOf(binding.dealbreakerIcon)+arrayOf(binding.veryUnhappyButton,binding.unhappyButton, binding.neutralButton,
                            binding.happyButton,binding.veryHappyButton)
                        if (!holder.isBound) {
                            holder.isBound = true
                            // One MultiActionClickListener instance is shared by all six buttons
                            // and is given the same array, the holder and the tag 10.
                            val listener = MultiActionClickListener(buttons, holder, 10)
                            for (index in 0 until 6) {
                                buttons[index].setOnClickListener(listener)
                            }
                        }

                        (0..5).forEach { index ->
                            if (state.selectedIndex == index) {
                                // Only the button whose index equals selectedIndex gets the fixed
                                // highlight colour, and the others are reset to
                                // ChatColors.textGray, which clears any highlight left over from a
                                // previous row. For example, selectedIndex 2 highlights
                                // unhappyButton, and a value outside 0 to 5 leaves all six gray.
                                buttons[index].setTextColor(-7681754)
                            } else {
                                buttons[index].setTextColor(ChatColors.textGray)
                            }
                        }
                        // When checked is true, the first three entries (dealbreaker, very unhappy
                        // and unhappy) become INVISIBLE rather than GONE, so the remaining buttons
                        // keep their places. The else branch restores them because the holder may
                        // be reused for an unchecked row. The Elvis default treats a null state as
                        // unchecked.
                        val checked = holder.state?.checked ?: false
                        if (checked) {
                            for (i in 0 until (3)) {
                                buttons[i].visibility = View.INVISIBLE
                            }
                        } else {
                            for (i in 0 until (3)) {
                                buttons[i].visibility = View.VISIBLE
                            }

                        }

                    }
                    is TextRuleViewHolder -> {
                        val state = items[position] as TextRuleState
                        val binding = holder.binding
                        binding.headerTitle.text = state.hint
                        binding
                            .headerIcon
                            .text = state.text
                        binding
                            .headerInfo
                            .text = state.placeholder
                        // The icon font depends on enabled: material icons when true, font awesome
                        // otherwise. Both branches set a typeface, so a recycled header never
                        // keeps the previous row's font.
                        if (state.enabled) {
                            // The Typeface is read from assets only the first time it is needed
                            // and is then stored in AppTypefaces. Later binds in any holder reuse
                            // the stored object instead of loading the font file again.
                            val assets = holder.root.context.assets
                            var typeface = AppTypefaces.materialIcons
                            if (typeface == null) {
                                typeface = Typeface.createFromAsset(assets, "materialicons.ttf")
                                AppTypefaces.materialIcons = typeface
                            }
                            binding
                                .headerIcon
                                .typeface = typeface
                        } else {
                            // This branch uses the same load-once pattern, with its own cache
                            // field and asset file.
                            val assets = holder.root.context.assets
                            var typeface = AppTypefaces.fontAwesome
                            if (typeface == null) {
                                typeface = Typeface.createFromAsset(assets, "fontawesome.ttf")
                                AppTypefaces.fontAwesome = typeface
                            }
                            binding
                                .headerIcon
                                .typeface = typeface
                        }
                    }
                    is EssayViewHolder -> {
                        // holder.state is assigned before setText. setText fires the
                        // EssayTextWatcher added on an earlier bind of this holder, and that
                        // watcher was built around the holder, not a fixed state.
                        val state = items[position] as EssayState
                        holder.state = state
                        val binding = holder.binding
                        binding
                            .editableText
                            .setText(state.text)
                        // The six buttons are in the same order as in the selection row, so
                        // state.ruleType indexes this array: 0 is the dealbreaker icon and 5 the
                        // very happy button.
                        val buttons = arrayOf(binding.dealbreakerIcon, binding.veryUnhappyButton,
                            binding.unhappyButton,binding.neutralButton,binding.happyButton,
                        binding.veryHappyButton)
                        // The click listener and the text watcher are attached only once. TextView
                        // keeps every watcher it is given, so adding one on each bind would make a
                        // single edit run all of them.
                        if (!holder.isBound) {
                            holder.isBound = true

                            val listener = ButtonGroupClickListener(buttons, holder, 11)
                            for (index in 0 until 6) {
                                buttons[index].setOnClickListener(listener)
                            }
                            // IME_ACTION_DONE makes the soft keyboard offer a done action for this
                            // field.
                            binding.editableText.imeOptions = EditorInfo.IME_ACTION_DONE
                            binding.editableText.addTextChangedListener(EssayTextWatcher(holder))

                        }
                        (0..5).forEach { index ->
                            if (state.ruleType == index) {
                                // Highlights the button at state.ruleType and resets the rest to
                                // gray, as in the selection row. For example, ruleType 0
                                // highlights only the dealbreaker icon.
                                buttons[index].setTextColor(-7681754)
                            } else {
                                buttons[index].setTextColor(ChatColors.textGray)
                            }
                        }
                    }
                    is IntRuleViewHolder -> {
                        val state = items[position] as IntRuleState
                        // Button row: the state and label are refreshed on each bind, while the
                        // click listener, built around the holder with tag 19, is set only once.
                        holder.state = state
                        holder.binding.addKeyword
                            .text = state.text
                        if (!holder.isBound) {
                            holder.isBound = true
                            holder.binding.addKeyword
                                .setOnClickListener(HolderClickListener(holder, 19))
                        }
                    }
                    is RuleViewHolder -> {
                        val state = items[position] as RuleState
                        // holder.ruleState is replaced on every bind, so the delete listener,
                        // attached once with tag 18, works on the rule now shown.
                        holder.ruleState = state
                        val binding = holder.binding
                        binding
                            .headerTitle
                            .text = state.text
                        if (!holder.isBound) {
                            holder.isBound = true
                            binding
                                .deleteAdvanced
                                .setOnClickListener(TaggedClickListener(holder, 18))
                        }
                    }
                }
            }
            else -> {
                // For every position the adapter can report, 0 up to items.size, this check holds.
                // Position 0 then falls through the holder switch, because VisitorHeaderHolder has
                // no branch.
                if (position >= 0 && position - 1 < items.size) {

                        when (holder) {

                            is VisitorViewHolder -> {
                                // toggle is MatchIcon.TheyLikeMe, which the star logic below tests
                                // alongside MutualMatch and ILikeThem.
                                val toggle = MatchIcon.TheyLikeMe
                                val chat = items[position - 1] as Visitor
                                val viewHolder = holder
                                // visitor is reassigned on every bind, so anything on the holder
                                // that reads it later sees the visitor now shown. The Visitor
                                // fields are copied to the views exactly as they are named here.
                                viewHolder.visitor = chat
                                viewHolder.binding
                                    .displayName
                                    .text = chat.avatar
                                viewHolder.binding
                                    .asl
                                    .text = chat.photo
                                viewHolder.binding
                                    .messageText
                                    .text = chat.spannableName
                                // onlineBG and openIcon are shown together for every status except
                                // ONLINE_OFFLINE. When hidden they are INVISIBLE, which keeps
                                // their layout space.
                                viewHolder.binding
                                    .onlineBG
                                    .visibility = if (chat.onlineStatus == OnlineStatus.ONLINE_OFFLINE) View.INVISIBLE else View.VISIBLE
                                viewHolder.binding
                                    .openIcon
                                    .visibility = if (chat.onlineStatus != OnlineStatus.ONLINE_OFFLINE) View.VISIBLE else View.INVISIBLE
                                // The colour and the accessibility label are both chosen by the
                                // same online state, so they stay consistent: online now, online
                                // today, and anything else uses the fallback label and colour.
                                if (chat.onlineStatus != OnlineStatus.ONLINE_OFFLINE) {
                                    viewHolder.binding
                                        .openIcon
                                        .setTextColor(when (chat.onlineStatus) {
                                            OnlineStatus.ONLINE_NOW -> -16724992
                                            OnlineStatus.ONLINE_TODAY -> -12627531
                                            else -> -2441217
                                        })

                                    viewHolder.binding
                                        .openIcon
                                        .setContentDescription(when (chat.onlineStatus) {
                                            OnlineStatus.ONLINE_NOW -> ProfileLabels.onlineNowLabel
                                            OnlineStatus.ONLINE_TODAY -> ProfileLabels.onlineTodayLabel
                                            else -> ProfileLabels.notificationsEnabledLabel
                                        })
                                }

                                viewHolder.binding
                                    .timeStamp
                                    .text = chat.visitTime
                                viewHolder.binding
                                    .newVisitor
                                    .text = chat.notes


                                // The star is shown for three ratings, each with its own drawable:
                                // MutualMatch gives starmutual, TheyLikeMe gives starliked2 and
                                // ILikeThem gives starliked1. Any other rating sets GONE,
                                // collapsing the star's space. Visibility is set in both branches
                                // because a recycled row may have shown a star before.
                                if (chat.rating == MatchIcon.MutualMatch || chat.rating == MatchIcon.ILikeThem || chat.rating == toggle) {
                                    viewHolder.binding
                                        .starShown
                                        .visibility = View.VISIBLE
                                    val data: Int
                                    if (chat.rating == MatchIcon.MutualMatch) {
                                        data = R.drawable.starmutual
                                    } else if (chat.rating == toggle) {
                                        data = R.drawable.starliked2
                                    } else {
                                        data = R.drawable.starliked1
                                    }
                                    viewHolder.binding
                                        .starShown
                                        .setImageResource(data)
                                } else {
                                    viewHolder.binding
                                        .starShown
                                        .visibility = View.GONE
                                }
                                val picture = chat.bio
                                val view = viewHolder.rootLayout
                                // Converts 50dp to pixels and truncates the result. At density 2.0
                                // this gives 100; at density 2.625 it gives 131, because toInt
                                // drops the .25 of 131.25.
                                val resolution = (50f * view
                                    .resources
                                    .displayMetrics
                                    .density).toInt()
                                // The Visitor field named bio is passed as the first argument to
                                // loadProfileImage, together with the row root, the target
                                // ImageView, the pixel size computed above, and -1.
                                loadProfileImage(picture, view, viewHolder.binding.profilePicture, resolution, -1)
                                // The content description fills the profile_picture_acc format
                                // string with chat.avatar, the same value written to displayName.
                                viewHolder.binding
                                    .profilePicture
                                    .setContentDescription(view
                                        .resources
                                        .getString(R.string.profile_picture_acc, chat.avatar))
                            }
                            is RatingViewHolder -> {
                                // Section rows: the local named position shadows the method
                                // parameter and holds rating.position, which is stored on the
                                // holder as its rating.
                                val rating = items[position - 1] as VisitorSection
                                val viewHolder = holder
                                val title = rating.title
                                val subtitle = rating.subtitle
                                val position = rating.position
                                viewHolder.binding
                                    .noVisitorsText
                                    .text = title
                                viewHolder.binding
                                    .noVisitorsAction1
                                    .text = subtitle
                                viewHolder.rating = position
                                // The holder itself is the click listener and is registered only
                                // once. The rating it carries is reassigned on every bind above.
                                if (!viewHolder.isBound) {
                                    viewHolder.isBound = true
                                    viewHolder.binding
                                        .noVisitorsAction1
                                        .setOnClickListener(viewHolder)
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Each branch calls inflateView for a layout and then looks up every child its binding class
     * needs with ViewBindings.findChildViewById, nesting one null check per view. The first id not
     * found, in lookup order, is kept in missingId and reported through a NullPointerException
     * naming that resource. Each as X? cast passes a null on to its check but throws
     * ClassCastException if the view exists with another class. The root as ConstraintLayout casts
     * require every layout root to be a ConstraintLayout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        when (type) {
            0 -> {

                when (viewType) {
                        // View type 8 is the community entry. Its binding receives the
                        // description, name and join views in that order, followed by the value 3.
                        8 -> {
                            val root = parent.inflateView(R.layout.rv_community_entry
                                )
                            val missingId: Int
                            val viewId = R.id.communityDescription
                            val aView = root
                                .let { ViewBindings.findChildViewById<View>(it, viewId) } as TextView?
                            if (aView != null) {
                                val viewId = R.id.communityName
                                val bView = root
                                    .let { ViewBindings.findChildViewById<View>(it, viewId) } as TextView?
                                if (bView != null) {
                                    val viewId = R.id.joinCommunity
                                    val cView = root
                                        .let { ViewBindings.findChildViewById<View>(it, viewId) } as Button?
                                    if (cView != null) {
                                        return ConstraintViewHolder(CommunityBinding(root as ConstraintLayout,
                                            aView, bView, cView, 3))
                                    }
                                    missingId = R.id.joinCommunity
                                } else {
                                    missingId = R.id.communityName
                                }
                            } else {
                                missingId = R.id.communityDescription
                            }
                            // This line is reached only when one of the three lookups returned
                            // null. getResourceName turns the int id into its full resource name
                            // for the message.
                            throw NullPointerException("Missing required view with ID: ".plus(root
                                .resources
                                .getResourceName(missingId)))
                        }

                    else -> {
                        // Every community view type other than 8 gets the generic ItemBinding row,
                        // including the 0 that getItemViewType returns for a position past the
                        // end. It is inflated with parent passed as the second argument.
                        val root = parent
                        return LinearViewHolder(ItemBinding
                            .inflate(LayoutInflater.from(parent.context), root))
                    }
                }
            }
            1 -> {

                when (viewType) {


                    // Essay layout: viewSources lists the seven ids in the order their views are
                    // passed to RvQuestionEditHolderBinding. That order differs from the button
                    // array used in bind, which reads the views by name.
                    4 -> {
                        val root = parent.inflateView(R.layout.rv_question_edit_holder
                            )
                        val missingId: Int
                        val viewSources = arrayOf(R.id.dealbreakerIcon, R.id.editableText, R.id.happyButton, R.id.neutralButton, R.id.unhappyButton, R.id.veryHappyButton, R.id.veryUnhappyButton)
                            val viewId = viewSources[0]
                        val aView = root
                            .let { ViewBindings.findChildViewById<View>(it, viewId) } as MaterialIconTextButton?
                        if (aView != null) {
                            val viewId = viewSources[1]
                            val bView = root
                                .let { ViewBindings.findChildViewById<View>(it, viewId) } as EditText?
                            if (bView != null) {
                                val viewId = viewSources[2]
                                val cView = root
                                    .let { ViewBindings.findChildViewById<View>(it, viewId) } as MaterialIconTextButton?
                                if (cView != null) {
                                    val viewId = viewSources[3]
                                    val dView = root
                                        .let { ViewBindings.findChildViewById<View>(it, viewId) } as MaterialIconTextButton?
                                    if (dView != null) {
                                        val viewId = viewSources[4]
                                        val eView = root
                                            .let { ViewBindings.findChildViewById<View>(it, viewId) } as MaterialIconTextButton?
                                        if (eView != null) {
                                            val viewId = viewSources[5]
                                            val fView = root
                                                .let { ViewBindings.findChildViewById<View>(it, viewId) } as MaterialIconTextButton?
                                            if (fView != null) {
                                                val viewId = viewSources[6]
                                                val gView = root
                                                    .let { ViewBindings.findChildViewById<View>(it, viewId) } as MaterialIconTextButton?
                                                if (gView != null) {
                                                    return EssayViewHolder(RvQuestionEditHolderBinding(root as ConstraintLayout,
                                                        aView, bView, cView, dView, eView, fView, gView))
                                                }
                                                missingId = viewSources[6]
                                            } else {
                                                missingId = viewSources[5]
                                            }
                                        } else {
                                            missingId = viewSources[4]
                                        }
                                    } else {
                                        missingId = viewSources[3]
                                    }
                                } else {
                                    missingId = viewSources[2]
                                }
                            } else {
                                missingId = viewSources[1]
                            }
                        } else {
                            missingId = viewSources[0]
                        }
                        // missingId holds the first id, in viewSources order, whose lookup
                        // returned null.
                        throw NullPointerException("Missing required view with ID: ".plus(root
                            .resources
                            .getResourceName(missingId)))
                    }
                    // The button row needs a single view, so an Elvis throw replaces the nested
                    // branches, and the message names the id that was looked up.
                    5 -> {
                        val root = parent.inflateView(R.layout.rv_question_button
                            )
                        val viewId = R.id.addKeyword
                        val aView = root
                            .let { ViewBindings.findChildViewById<View>(it, viewId) } as Button?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(root
                                .resources
                                .getResourceName(viewId)))
                        return IntRuleViewHolder(QuestionButtonBinding(root as ConstraintLayout, aView))
                    }
                    // The advanced rule row needs deleteAdvanced as an IconTextButton and
                    // headerTitle as a TextView. deleteAdvanced is checked first, so it is the one
                    // reported if both are missing.
                    6 -> {
                        val root = parent.inflateView(R.layout.rv_question_advanced
                            )
                        val missingId: Int
                        val viewId = R.id.deleteAdvanced
                        val aView = root
                            .let { ViewBindings.findChildViewById<View>(it, viewId) } as IconTextButton?
                        if (aView != null) {
                            val viewId = R.id.headerTitle
                            val bView = root
                                .let { ViewBindings.findChildViewById<View>(it, viewId) } as TextView?
                            if (bView != null) {
                                return RuleViewHolder(QuestionAdvancedBinding(root as ConstraintLayout,
                                    aView, bView))
                            }
                            missingId = R.id.headerTitle
                        } else {
                            missingId = R.id.deleteAdvanced
                        }
                        throw NullPointerException("Missing required view with ID: ".plus(root
                            .resources
                            .getResourceName(missingId)))
                    }
                    // View type 1 is the text-rule header. Its headerIcon is a
                    // MaterialIconTextButton whose typeface bind replaces depending on
                    // state.enabled.
                    1 -> {
                        val root = parent.inflateView(R.layout.rv_question_header
                            )
                        val missingId: Int
                        val viewId = R.id.headerIcon
                        val aView = root
                            .let { ViewBindings.findChildViewById<View>(it, viewId) } as MaterialIconTextButton?
                        if (aView != null) {
                            val viewId = R.id.headerInfo
                            val bView = root
                                .let { ViewBindings.findChildViewById<View>(it, viewId) } as TextView?
                            if (bView != null) {
                                val viewId = R.id.headerTitle
                                val cView = root
                                    .let { ViewBindings.findChildViewById<View>(it, viewId) } as TextView?
                                if (cView != null) {
                                    return TextRuleViewHolder(RvQuestionHeaderBinding(root as ConstraintLayout,
                                        aView, bView, cView))
                                }
                                missingId = R.id.headerTitle
                            } else {
                                missingId = R.id.headerInfo
                            }
                        } else {
                            missingId = R.id.headerIcon
                        }
                        throw NullPointerException("Missing required view with ID: ".plus(root
                            .resources
                            .getResourceName(missingId)))
                    }
                    else -> {
                        // The fallback serves view types 2 and 3, and any other number, with the
                        // selection layout. The seven views are looked up in alphabetical id
                        // order, which is also the order QuestionSectionBinding receives them, so
                        // the first missing id alphabetically is the one reported.
                        val root = parent.inflateView(R.layout.rv_question_holder
                            )
                        val missingId: Int
                        val viewId = R.id.dealbreakerIcon
                        val aView = root
                            .let { ViewBindings.findChildViewById<View>(it, viewId) } as MaterialIconTextButton?
                        if (aView != null) {
                            val viewId = R.id.happyButton
                            val bView = root
                                .let { ViewBindings.findChildViewById<View>(it, viewId) } as MaterialIconTextButton?
                            if (bView != null) {
                                val viewId = R.id.headerTitle
                                val cView = root
                                    .let { ViewBindings.findChildViewById<View>(it, viewId) } as TextView?
                                if (cView != null) {
                                    val viewId = R.id.neutralButton
                                    val dView = root
                                        .let { ViewBindings.findChildViewById<View>(it, viewId) } as MaterialIconTextButton?
                                    if (dView != null) {
                                        val viewId = R.id.unhappyButton
                                        val eView = root
                                            .let { ViewBindings.findChildViewById<View>(it, viewId) } as MaterialIconTextButton?
                                        if (eView != null) {
                                            val viewId = R.id.veryHappyButton
                                            val fView = root
                                                .let { ViewBindings.findChildViewById<View>(it, viewId) } as MaterialIconTextButton?
                                            if (fView != null) {
                                                val viewId = R.id.veryUnhappyButton
                                                val gView = root
                                                    .let { ViewBindings.findChildViewById<View>(it, viewId) } as MaterialIconTextButton?
                                                if (gView != null) {
                                                    return SelectionViewHolder(QuestionSectionBinding(root as ConstraintLayout,
                                                        aView, bView, cView, dView, eView, fView, gView))
                                                }
                                                missingId = R.id.veryUnhappyButton
                                            } else {
                                                missingId = R.id.veryHappyButton
                                            }
                                        } else {
                                            missingId = R.id.unhappyButton
                                        }
                                    } else {
                                        missingId = R.id.neutralButton
                                    }
                                } else {
                                    missingId = R.id.headerTitle
                                }
                            } else {
                                missingId = R.id.happyButton
                            }
                        } else {
                            missingId = R.id.dealbreakerIcon
                        }
                        throw NullPointerException("Missing required view with ID: ".plus(root
                            .resources
                            .getResourceName(missingId)))
                    }
                }
            }
            else -> {

                // Visitor mode mirrors getItemViewType: 0 is a visitor row, 2 a section row using
                // the no-results layout, and anything else, in practice 1 at position 0, the
                // header.
                when (viewType) {
                    0 -> {
                        val root = parent.inflateView(R.layout.visitorrecyclerview_item_row
                            )
                        val missingId: Int
                        // The order of this array matches the parameter order of the
                        // `VisitorrecyclerviewItemRowBinding` constructor. The last view is looked up without a cast,
                        // so any view type is accepted for it.
                        val viewSources = arrayOf(R.id.asl, R.id.displayName, R.id.messageText, R.id.newVisitor, R.id.onlineBG, R.id.openIcon, R.id.profilePicture, R.id.starShown, R.id.timeStamp, R.id.view3)
                            val viewId = viewSources[0]
                        val aView = root
                            .let { ViewBindings.findChildViewById<View>(it, viewId) } as TextView?
                        if (aView != null) {
                            val viewId = viewSources[1]
                            val bView = root
                                .let { ViewBindings.findChildViewById<View>(it, viewId) } as TextView?
                            if (bView != null) {
                                val viewId = viewSources[2]
                                val cView = root
                                    .let { ViewBindings.findChildViewById<View>(it, viewId) } as TextView?
                                if (cView != null) {
                                    val viewId = viewSources[3]
                                    val dView = root
                                        .let { ViewBindings.findChildViewById<View>(it, viewId) } as TextView?
                                    if (dView != null) {
                                        val viewId = viewSources[4]
                                        val eView = root
                                            .let { ViewBindings.findChildViewById<View>(it, viewId) } as IconTextView?
                                        if (eView != null) {
                                            val viewId = viewSources[5]
                                            val fView = root
                                                .let { ViewBindings.findChildViewById<View>(it, viewId) } as IconTextView?
                                            if (fView != null) {
                                                val viewId = viewSources[6]
                                                val gView = root
                                                    .let { ViewBindings.findChildViewById<View>(it, viewId) } as ImageView?
                                                if (gView != null) {
                                                    val viewId = viewSources[7]
                                                    val hView = root
                                                        .let { ViewBindings.findChildViewById<View>(it, viewId) } as ImageView?
                                                    if (hView != null) {
                                                        val viewId = viewSources[8]
                                                        val iView = root
                                                            .let { ViewBindings.findChildViewById<View>(it, viewId) } as TextView?
                                                        if (iView != null) {
                                                            val viewId = viewSources[9]
                                                            val jView = root
                                                                .let { ViewBindings.findChildViewById<View>(it, viewId) }
                                                            if (jView != null) {
                                                                // All ten views were found, and they are passed in
                                                                // viewSources order, from asl through view3.
                                                                return VisitorViewHolder(VisitorrecyclerviewItemRowBinding(root as ConstraintLayout,
                                                                    aView, bView, cView, dView, eView, fView, gView, hView, iView, jView))
                                                            }
                                                            missingId = viewSources[9]
                                                        } else {
                                                            missingId = viewSources[8]
                                                        }
                                                    } else {
                                                        missingId = viewSources[7]
                                                    }
                                                } else {
                                                    missingId = viewSources[6]
                                                }
                                            } else {
                                                missingId = viewSources[5]
                                            }
                                        } else {
                                            missingId = viewSources[4]
                                        }
                                    } else {
                                        missingId = viewSources[3]
                                    }
                                } else {
                                    missingId = viewSources[2]
                                }
                            } else {
                                missingId = viewSources[1]
                            }
                        } else {
                            missingId = viewSources[0]
                        }
                        // missingId names the first id in viewSources order whose lookup returned
                        // null or, for the last one, was absent.
                        throw NullPointerException("Missing required view with ID: ".plus(root
                            .resources
                            .getResourceName(missingId)))
                    }
                    // The no-results row requires noVisitorsTitle as well, although bind writes
                    // only noVisitorsText and noVisitorsAction1.
                    2 -> {
                        val root = parent.inflateView(R.layout.visitorrecyclerview_noresults
                            )
                        val missingId: Int
                        val viewId = R.id.noVisitorsAction1
                        val aView = root
                            .let { ViewBindings.findChildViewById<View>(it, viewId) } as Button?
                        if (aView != null) {
                            val viewId = R.id.noVisitorsText
                            val bView = root
                                .let { ViewBindings.findChildViewById<View>(it, viewId) } as TextView?
                            if (bView != null) {
                                val viewId = R.id.noVisitorsTitle
                                val cView = root
                                    .let { ViewBindings.findChildViewById<View>(it, viewId) } as TextView?
                                if (cView != null) {
                                    return RatingViewHolder(VisitorrecyclerviewNoresultsBinding(root as ConstraintLayout,
                                        aView, bView, cView))
                                }
                                missingId = R.id.noVisitorsTitle
                            } else {
                                missingId = R.id.noVisitorsText
                            }
                        } else {
                            missingId = R.id.noVisitorsAction1
                        }
                        throw NullPointerException("Missing required view with ID: ".plus(root
                            .resources
                            .getResourceName(missingId)))
                    }
                    else -> {
                        // The header is inflated through the inflateLayout alias of inflateView
                        // and handed to VisitorHeaderHolder as a plain view, with no
                        // required-child lookups here.
                        val root = parent.inflateLayout(R.layout.visitorrecyclerview_header)
                        return VisitorHeaderHolder(root)
                    }
                }
            }
        }
    }
}
