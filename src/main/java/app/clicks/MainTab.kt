/*
 * Lists the main screen's tabs, each paired with a fixed integer value.
 */
package app.clicks

enum class MainTab(val value: Int) {
    Matches(0),
    Chats(1),
    Activities(2),
    Social(3),
    Visitors(4)
}
