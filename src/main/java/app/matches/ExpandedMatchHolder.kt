package app.matches

import app.ui.binding.DialogIconBinding
import android.widget.TextView
import app.ui.holders.CardViewHolder
import java.lang.ref.WeakReference

/**
 * The no-results row of the list of matches (layout listrecyclerview_noresults): what was
 * searched for, and change preferences, edit profile, refresh and view liked.
 */
class ExpandedMatchHolder(val binding: DialogIconBinding) : CardViewHolder(binding.rootView) {

    fun update(listener: WeakReference<MatchActionListener>, state: MatchSearchState) {
        (binding.textView as TextView).text = state.description
        binding.firstButton.setOnClickListener { listener.get()?.onViewLikedClick() }
        binding.secondButton.setOnClickListener { listener.get()?.onShowExplanationClick() }
        binding.thirdButton.setOnClickListener { listener.get()?.onRefreshClick() }
        binding.fourthButton.setOnClickListener { listener.get()?.onNoMatchesClick() }
    }
}
