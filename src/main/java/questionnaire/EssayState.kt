package questionnaire

import app.common.CoroutineUtils

/**
 * Indices default to 0, the same values the watcher uses when no state is attached.
 */
class EssayState : CoroutineUtils()
{
    var ruleType = 0 //Rule type
    var ruleIndex = 0 //Rule Index
    var rowIndex = 0 //Section Index
    private var text: String = ""

    fun setText(text: String) {
        this.text = text
    }
}
