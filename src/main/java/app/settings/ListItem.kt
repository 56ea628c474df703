/*
 * Abstract row base with no state, whose subclasses only supply viewType.
 */
package app.settings

/**
 * A row of the settings lists; viewType picks the row layout and holder in SettingsAdapter.
 */
abstract class ListItem {
    abstract val viewType: Int
}
