/*
 * List row showing text, optionally highlighted, with view type 2.
 */
package app.settings

class TextItem(val text: String = "", var highlighted: Boolean = false) : ListItem() {
    override val viewType: Int get() {
        return 2
    }
}
