/*
 * Callback for an action taken on a conversation card item.
 */
package app.conversation

interface CardActionListener {
    fun handleAction(item: ConvoItem)
}
