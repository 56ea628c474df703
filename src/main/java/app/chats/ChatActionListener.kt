/*
 * Callback contract for reporting an action, typed by MatchType, on an EvriZo item.
 */
package app.chats

import app.evrizo.EvriZo

interface ChatActionListener
{
    fun onChatAction(item:EvriZo, action:MatchType)
}
