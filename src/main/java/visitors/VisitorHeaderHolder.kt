/*
 * Header row holder for the visitors list, adding nothing to its base.
 */
package visitors

import android.view.View

internal class VisitorHeaderHolder(itemView: View): VisitorBaseHolder(itemView) {
}
