package questionnaire

import app.settings.ListItem as CoroutineUtils
import com.minerel.minerel.rules.Rule

import java.lang.ref.WeakReference

/**
 * The listener is weak, so a state never keeps its change listener alive.
 */
class RuleState : CoroutineUtils() {
    override val viewType = 6

    var rule: Rule? = null
    var listener: WeakReference<RuleChangeListener>? = null
    var text: String = ""
}
