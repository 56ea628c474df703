package app.matches

import app.chats.MatchType
import com.minerel.minerel.MainActivity
import com.minerel.minerel.database.models.Match

/**
 * Adds the match as liked.
 */
internal suspend fun StackMatchesFragment.likedSwipeContinuation(m: Match) {
    (activity as? MainActivity)?.addMatch(m, MatchType.Liked)
}
