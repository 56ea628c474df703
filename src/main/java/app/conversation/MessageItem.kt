/*
 * A plain message record: timestamp, sender, text and avatar URL, all empty by default.
 */
package app.conversation

class MessageItem : ConvoItem() {

    var timestamp = 0L
    var sender = ""
    var message = ""
    var avatarUrl = ""

}
