package questionnaire

import androidx.appcompat.widget.l_2

/**
 * state stays null and isBound false until the holder is bound to a row.
 */
class IntRuleViewHolder(var binding: l_2) : BaseViewHolder(binding.c()) {
    var state: IntRuleState? = null
    var isBound = false

    companion object {
        const val VIEW_TYPE = 0
    }
}
