/*
 * Base row model; subclasses override getViewType, which defaults to 0.
 */
package app.adapters

open class ItemModel {
    open fun getViewType(): Int {
        return 0
    }
}
