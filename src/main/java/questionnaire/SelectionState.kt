package questionnaire

import app.settings.ListItem

/**
 * Defaults are index 0, kind 0, row 0; a ruleKind of -2 or -3 marks language or origin rows.
 */
class SelectionState : ListItem() {
    override val viewType = 2

    var negated: Boolean = false
    @JvmField
    var selectedIndex: Int = 0
    @JvmField
    var ruleKind: Int = 0 //Rule type
    @JvmField
    var rowIndex: Int = 0 //Row Index
    var checked: Boolean = false

    // The names QuestionnaireFragment fills a row by: a gender row (negated), the index
    // selected, the rule's field (ruleKind), the value or list position (rowIndex) and a row
    // that allows one value only (checked).
    var isGenderRule: Boolean
        get() = negated
        set(value) { negated = value }
    var selectIndex: Int
        get() = selectedIndex
        set(value) { selectedIndex = value }
    var ruleType: Int
        get() = ruleKind
        set(value) { ruleKind = value }
    var ruleIndex: Int
        get() = rowIndex
        set(value) { rowIndex = value }
    var isSingleValueRule: Boolean
        get() = checked
        set(value) { checked = value }
    @set:JvmName("assignLabel")
    var label: String = ""


    fun setLabel(label: String) {
        this.label = label
    }
}
