/*
 * Row data for a free-text answer, located by rule type, rule index and section index.
 */
package questionnaire

import app.settings.ListItem

class EssayState : ListItem()
{
    override val viewType = 4

    @JvmField
    var ruleType = 0 //Rule type
    @JvmField
    var ruleIndex = 0 //Rule Index
    @JvmField
    var rowIndex = 0 //Section Index
    /**
     * Renamed on the JVM so the generated setter does not clash with setText, which does the same
     * assignment.
     */
    @set:JvmName("assignText")
    var text: String = ""

    fun setText(text: String) {
        this.text = text
    }
}
