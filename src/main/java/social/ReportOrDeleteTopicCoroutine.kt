/*
 * Deletes the topic through the activity's API. On success it finishes the activity and refreshes
 * the social list fragment if one is still referenced; on failure it logs the error and shows a
 * connectivity message, both on the main scope.
 */
package social

import app.clicks.ActivityRefs
import app.messaging.showConnectivityError
import com.minerel.minerel.social.TopicActivity
import app.coroutines.CoroutineLauncher

suspend fun reportOrDeleteTopic(activity: TopicActivity, topicId: Long) {
    try {
        activity.api.deleteTopic(topicId)
        CoroutineLauncher.launch(activity.mainScope) {
            activity.finish()
            (ActivityRefs.chatFragmentRef?.get() as SocialListFragment?)?.refresh(true)
        }
    } catch (e: Exception) {
        CoroutineLauncher.logException(e)
        CoroutineLauncher.launch(activity.mainScope) {
            activity.showConnectivityError()
        }
    }
}
