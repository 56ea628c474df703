/*
 * Plain text row of view type 1 whose text defaults to empty.
 */
package app.settings

internal class TextItem2(val text: String = "") : ListItem() {

    override val viewType: Int
        get() = 1

}
