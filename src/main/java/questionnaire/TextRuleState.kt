package questionnaire

import app.settings.ListItem

/**
 * Text rows start enabled, with empty text, hint and placeholder.
 */
class TextRuleState : ListItem() {
    override val viewType = 1

    var text: String = ""
    var enabled = true
    var hint = ""
    var placeholder = ""

    // The names QuestionnaireFragment fills a section header by: a material-icons glyph
    // (isHighlightRule), the glyph (icon), the title and the description.
    var isHighlightRule: Boolean
        get() = enabled
        set(value) { enabled = value }
    var icon: String
        get() = text
        set(value) { text = value }
    var title: String
        get() = hint
        set(value) { hint = value }
    var description: String
        get() = placeholder
        set(value) { placeholder = value }
}
