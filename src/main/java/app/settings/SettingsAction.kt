/*
 * A single no-argument action, started through run() and giving no result.
 */
package app.settings

interface SettingsAction {
    fun run()
}
