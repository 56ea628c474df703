package app.settings

/**
 * View type 2 identifies this row to the adapter.
 */
class TextItem(val Text: String = "", var highlighted: Boolean = false) : ListItem() {
    override fun getViewType(): Int {
        return 2
    }
}
