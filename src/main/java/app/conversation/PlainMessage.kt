/*
 * A conversation item with a body, hidden flag and viewType defaulting to 1.
 */
package app.conversation

class PlainMessage : ConvoItem() {
    var hidden = false
    var body = ""
    var viewType = 1
}
