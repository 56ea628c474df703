package questionnaire

import app.ui.binding.ConvoMediaLeftBinding

/**
 * state stays null and isBound false until an essay row is bound.
 */
class EssayViewHolder(var binding: ConvoMediaLeftBinding) : BaseViewHolder(binding.root) {
    var root = binding.root
    var state: EssayState? = null
    var isBound = false

    companion object {
        const val VIEW_TYPE = 0
    }
}
