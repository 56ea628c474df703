package app.matches

import com.minerel.minerel.database.models.Match
import com.minerel.minerel.database.models.Profile

/**
 * Runs after a swipe: records the swipe for [uid], with code 5 when liked and 2 otherwise.
 */
internal suspend fun StackMatchesFragment.onSwipedContinuation(uid: Long?, liked: Boolean, cur: Profile, pic: String, match: Match) {
    // A null uid skips the swipe entirely, so nothing is recorded and no match handling follows.
    if (uid != null) {
        // The code is 5 for a like and 2 for anything else.
        val i = if (liked) 5 else 2
        processSwipe(uid, i, cur.username, pic, cur.displayName, cur.opener, match)
    }
}
