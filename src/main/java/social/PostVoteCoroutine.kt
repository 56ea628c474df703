/*
 * Sends a topic vote. Only if it succeeds and showHelp is set does it show the swipe layout,
 * passing whether the vote equals 1.
 */
package social

import app.coroutines.CoroutineLauncher

suspend fun SocialListFragment.invoke(vote: Int, topicId: Long, showHelp: Boolean) {
	try {
		api.voteThread(vote, topicId)
	} catch (e: Exception) {
		CoroutineLauncher.handleException(e)
		return
	}
	try {
		if (showHelp) {
			showSwipeLayout(vote == 1)
		}
	} catch (e: Exception) {
		CoroutineLauncher.handleException(e)
	}
}
