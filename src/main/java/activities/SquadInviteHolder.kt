package activities

import androidx.constraintlayout.widget.ConstraintLayout
import app.util.ImageLeftBinding

class SquadInviteHolder(var binding: ImageLeftBinding) : BaseViewHolder(binding.root) {
    var rootView: ConstraintLayout = binding.root
    var selected = false

    companion object {
        /**
         * Same value as SquadMemberHolder.TYPE_ITEM, so both map to view type 0.
         */
        const val TYPE_INVITE = 0
    }

}
