/*
 * Callback for a rule being deleted from its row's state.
 */
package questionnaire

import com.minerel.minerel.rules.Rule

interface RuleChangeListener {
    fun onRuleDeleted(state: RuleState?, rule: Rule)
}
