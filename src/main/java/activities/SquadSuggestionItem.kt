/*
 * Wraps one squad suggestion as an item in the activities list.
 */
package activities

import com.minerel.minerel.database.models.SquadSuggestion

//Child Class
class SquadSuggestionItem : ActivityListItem() {
    @JvmField
    var squadSuggestion: SquadSuggestion? = null
}
