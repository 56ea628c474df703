/*
 * Header row data; view type 4 makes SettingsAdapter build a ProfileItemHolder.
 */
package app.settings

class SettingsTitleItem(Title: String = "", Text: String = "", Icon: String = "") : ListItem() {
    val title: String = Title
    val text: String = Text
    val icon: String = Icon

    override val viewType: Int
        get() = 4
}
