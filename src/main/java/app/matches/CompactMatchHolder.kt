package app.matches

import android.view.View
import app.ui.holders.CardViewHolder

/**
 * The header row of the list of matches.
 */
class CompactMatchHolder(view: View) : CardViewHolder(view)
