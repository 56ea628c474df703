/*
 * Conversation list item holding header texts, each defaulting to empty.
 */
package app.conversation

class ConversationHeader(): ConvoItem() {
    var headline: String = ""
    var subtitle: String = ""
    var hint: String = ""
}
