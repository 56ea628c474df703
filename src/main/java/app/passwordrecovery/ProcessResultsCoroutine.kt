/*
 * Fills the five username buttons of StartRecoveryFragment from a token query result on mainScope
 * and leaves all text and visibility work to processUsernames. binding must still be non-null when
 * the launched block runs.
 */
package app.passwordrecovery

import com.minerel.minerel.database.APIResponseQueryTokens
import kotlinx.coroutines.launch

internal fun StartRecoveryFragment.processResults(res: APIResponseQueryTokens?) {
    mainScope.launch {
        val usernames = listOf(
            binding!!.username1,
            binding!!.username2,
            binding!!.username3,
            binding!!.username4,
            binding!!.username5
        )
        StartRecoveryFragment.processUsernames(this@processResults, res, usernames)
    }
}
