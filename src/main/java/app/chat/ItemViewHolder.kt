/*
 * Base list row holder whose bind does nothing; subclasses override it for each ConvoItem.
 */
package app.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.conversation.ConvoItem

open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bind(c: ConvoItem) {

    }

}
