/*
 * Holds a reply-box binding for a list row and exposes its root view.
 */
package questionnaire

import app.ui.binding.SocialReplyBoxBinding

class ConstraintViewHolder(var binding: SocialReplyBoxBinding) : BaseViewHolder(binding.root) {
    var root = binding.root
}
