/*
 * Row holder for an advanced rule, linked to its RuleState through ruleState.
 */
package questionnaire

import app.ui.binding.QuestionAdvancedBinding as RuleBinding

class RuleViewHolder(var binding: RuleBinding) : BaseViewHolder(binding.root) {
    var ruleState: RuleState? = null
    var isBound = false

    companion object {
        const val VIEW_TYPE = 0
    }
}
