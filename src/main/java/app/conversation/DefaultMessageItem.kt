/*
 * Empty message subtype of ConversationMessage; adds no fields or behaviour.
 */
package app.conversation

class DefaultMessageItem : ConversationMessage()
