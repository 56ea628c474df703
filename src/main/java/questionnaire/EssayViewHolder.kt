/*
 * Row holder for a free-text answer; state links it to the EssayState that EssayTextWatcher writes
 * to.
 */
package questionnaire

import app.ui.binding.RvQuestionEditHolderBinding

class EssayViewHolder(@JvmField var binding: RvQuestionEditHolderBinding) : BaseViewHolder(binding.root) {
    @JvmField
    var root = binding.root
    @JvmField
    var state: EssayState? = null
    var isBound = false

    companion object {
        const val VIEW_TYPE = 0
    }
}
