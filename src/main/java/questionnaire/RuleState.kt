package questionnaire

import app.common.CoroutineUtils
import com.minerel.minerel.rules.Rule

import java.lang.ref.WeakReference

/**
 * The listener is weak, so a state never keeps its change listener alive.
 */
class RuleState : CoroutineUtils() {
    var rule: Rule? = null
    var listener: WeakReference<RuleChangeListener>? = null
    var text: String = ""
}
