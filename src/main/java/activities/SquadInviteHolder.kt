package activities

import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ActivitiesNoResultsBinding as ImageLeftBinding
import app.clicks.ClickDispatcher2
import social.TopicRefreshClickListener

class SquadInviteHolder(var binding: ImageLeftBinding) : BaseViewHolder(binding.root) {
    @JvmField
    var rootView: ConstraintLayout = binding.root
    var selected = false

    /**
     * The empty list's buttons: edit the profile, or reset the ratings to see every activity again.
     */
    fun bindListeners() {
        binding.noResultsEditProfile.setOnClickListener(ClickDispatcher2(this, 25))
        binding.noResultsResetActivities.setOnClickListener(TopicRefreshClickListener.RESET_ACTIVITIES)
    }

    companion object {
        /**
         * Same value as SquadMemberHolder.TYPE_ITEM, so both map to view type 0.
         */
        const val VIEW_TYPE = 0
    }

}
