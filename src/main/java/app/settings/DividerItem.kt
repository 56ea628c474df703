/*
 * List row of view type 6 that carries no data of its own.
 */
package app.settings

internal class DividerItem : ListItem() {

    override val viewType: Int
        get() = 6

}
