package app.matches

import app.ui.holders.CardItem

/**
 * The row the list of matches ends with when the search finds nobody: what was searched for.
 */
class MatchSearchState(val description: String) : CardItem()
