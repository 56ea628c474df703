/*
 * Counts the suggestions from currentIndex onward whose accepts is positive and shows that count
 * through MainActivity's activity notification.
 */
package activities

import app.coroutines.handleError
import com.minerel.minerel.MainActivity
import com.minerel.minerel.database.models.SquadSuggestion

fun updateWithRemaining(act: ActivitiesFragment2) {
    try {
        var count = 0L
        // With currentIndex 2 and five suggestions, indices 2 to 4 are checked.
        for (i in act.currentIndex until act.suggestions.size)
            if ((act.suggestions[i] as SquadSuggestion).accepts > 0)
                count++

        (act.activity as? MainActivity)?.populateActivityNotification(
            count.toInt(),
        )
    } catch (e: Exception) {
        handleError(e)
    }
}
