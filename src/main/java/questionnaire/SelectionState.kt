package questionnaire

import app.common.CoroutineUtils

/**
 * Defaults are index 0, kind 0, row 0; a ruleKind of -2 or -3 marks language or origin rows.
 */
class SelectionState : CoroutineUtils() {
    var negated: Boolean = false
    var selectedIndex: Int = 0
    var ruleKind: Int = 0 //Rule type
    var rowIndex: Int = 0 //Row Index
    var checked: Boolean = false
    private var label: String = ""


    fun setLabel(label: String) {
        this.label = label
    }
}
