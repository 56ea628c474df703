/*
 * Row data for one rule, with a weakly held listener that is told of deletion.
 */
package questionnaire

import app.settings.ListItem
import com.minerel.minerel.rules.Rule

import java.lang.ref.WeakReference

class RuleState : ListItem() {
    override val viewType = 6

    var rule: Rule? = null
    var listener: WeakReference<RuleChangeListener>? = null
    var text: String = ""
}
