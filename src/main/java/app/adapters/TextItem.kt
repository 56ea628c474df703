/*
 * Text row model with view type 1; it defaults to empty text and expanded.
 */
package app.adapters

class TextItem(val text: String = "", val expanded: Boolean = true) :
    ItemModel() {
    override fun getViewType(): Int {
        return 1
    }
}
