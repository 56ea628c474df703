package app.settings

class TitleValueItem(
    val title: String = "",
    var value: String = "",
    val checked: Boolean = true,
    var visible: Boolean = true
) : ListItem() {

    /**
     * Row type 3 selects the title and value layout in the adapter.
     */
    override val viewType: Int
        get() = 3

}
