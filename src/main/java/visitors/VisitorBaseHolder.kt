/*
 * CardViewHolder base extended by the visitor, header and no-results row holders.
 */
package visitors

import android.view.View
import app.ui.holders.CardViewHolder

internal open class VisitorBaseHolder(itemView : View) : CardViewHolder(itemView){

}
