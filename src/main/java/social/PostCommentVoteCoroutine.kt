/*
 * Sends a comment vote through api; failures go to CoroutineLauncher's handler.
 */
package social

import app.coroutines.CoroutineLauncher

suspend fun SocialListFragment.invoke(vote: Int, commentId: Long) {
	try {
		api.voteComment(vote, commentId)
	} catch (e: Exception) {
		CoroutineLauncher.handleException(e)
	}
}
