package app.chats

import android.view.View
import app.ui.holders.CardViewHolder

/**
 * viewType is accepted here but not kept by this class.
 */
open class ChatViewHolderBase(view: View, viewType: Int) : CardViewHolder(view)
{
    // Used as a base class for all possible views that are used in the chat corpus
}
