/*
 * View holder for a squad list row, keeping the bound SquadSuggestionItem, the root layout and a
 * bound flag.
 */
package activities

import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.RvActivitiesBinding as SquadMemberBinding

class SquadMemberHolder(var binding: SquadMemberBinding) :
    BaseViewHolder(binding.root) {
    @JvmField
    var holderItem: SquadSuggestionItem? = null
    @JvmField
    var rootView: ConstraintLayout = binding.root
    var bound = false;


    companion object {
        const val TYPE_ITEM = 0
    }

}
