package app.matches

import android.util.Log
import app.chats.MatchType
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.MainActivity
import com.minerel.minerel.database.models.Match

/**
 * Shows the mutual match dialog and adds the match as mutual; errors are logged and reported.
 */
internal suspend fun StackMatchesFragment.processSwipeContinuation(nTargetID: Long, uname: String, pic: String, displayName: String, opener: String, m: Match) {
    // Both steps share one handler, so a failing dialog also skips adding the mutual match.
    try
    {
        showMutualMatchDialog(nTargetID, uname, pic, displayName, opener)
        (activity as? MainActivity)?.addMatch(m, MatchType.Mutual)
    }
    catch(e: Exception)
    {
        // Failures are logged and reported rather than rethrown, so the caller continues after an
        // error.
        Log.e("Error", e.toString())
        CoroutineLauncher.reportError(e)
    }
}
