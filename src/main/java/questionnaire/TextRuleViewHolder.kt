/*
 * root is taken from binding once at construction, so a later binding assignment leaves root
 * unchanged.
 */
package questionnaire

import app.ui.binding.RvQuestionHeaderBinding

/**
 * A section header of the questionnaire list (TextRuleState): icon, title and description.
 */
class TextRuleViewHolder(var binding: RvQuestionHeaderBinding) : BaseViewHolder(binding.root) {
    var root = binding.root
}
