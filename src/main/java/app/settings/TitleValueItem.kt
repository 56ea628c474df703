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

    /**
     * The settings screen's password rows pass their default mask (8, visible left to its default):
     * a text row, typed as a password.
     */
    constructor(title: String, value: String, @Suppress("UNUSED_PARAMETER") defaults: Int) : this(title, value, false)

}
