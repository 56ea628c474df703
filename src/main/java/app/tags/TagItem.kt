/*
 * Holds mutable row data for one tag: its name, unread count, type and a selection flag.
 */
package app.tags

data class TagItem(var name: String = "", var notifications: Int = 0, var type: TagType = TagType.General, var selected: Boolean = false) {

    // Text form uses the TagView(...) layout
    override fun toString(): String =
        "TagView(Tag=" + name + ", Notifications=" + notifications + ", Type=" + type + ", Selected=" + selected + ")"
}
