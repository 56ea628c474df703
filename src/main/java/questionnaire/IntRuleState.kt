package questionnaire

import app.common.CoroutineUtils

import java.lang.ref.WeakReference

/**
 * value starts at 0; the listener is weak, so the state never keeps it alive.
 */
class IntRuleState : CoroutineUtils() {
    var value: Int = 0
    var listener: WeakReference<RuleStateListener>? = null
    var text: String = ""
}
