/*
 * Row data for an integer rule; the listener is held weakly so this state does not keep it alive.
 */
package questionnaire

import app.settings.ListItem

import java.lang.ref.WeakReference

class IntRuleState : ListItem() {
    override val viewType = 5

    var value: Int = 0
    var listener: WeakReference<RuleStateListener>? = null
    var text: String = ""
}
