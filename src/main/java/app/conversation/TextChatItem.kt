/*
 * Conversation item that carries optional text, null until assigned.
 */
package app.conversation

class TextChatItem : ConvoItem() {
    var text: String? = null
}
