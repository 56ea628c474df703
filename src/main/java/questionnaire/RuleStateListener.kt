/*
 * Callback that receives an integer rule row's state when it changes.
 */
package questionnaire

interface RuleStateListener {
    fun onStateChanged(state: IntRuleState?)
}
