/*
 * Row holder for an integer rule, linked to its IntRuleState through state.
 */
package questionnaire

import app.ui.binding.QuestionButtonBinding

class IntRuleViewHolder(var binding: QuestionButtonBinding) : BaseViewHolder(binding.root) {
    var state: IntRuleState? = null
    var isBound = false

    companion object {
        const val VIEW_TYPE = 0
    }
}
