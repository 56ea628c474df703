/*
 * Conversation list item carrying optional text, null until set.
 */
package app.conversation

class TextItem2(): ConvoItem() {
    var text: String? = null
}
