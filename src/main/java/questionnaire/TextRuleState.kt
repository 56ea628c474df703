package questionnaire

import app.common.CoroutineUtils

/**
 * Text rows start enabled, with empty text, hint and placeholder.
 */
class TextRuleState : CoroutineUtils() {
    var text: String = ""
    var enabled = true
    var hint = ""
    var placeholder = ""
}
