/*
 * Asks the API to end the call with this id; exceptions go to the shared error handler, not the
 * caller.
 */
package app.conversation

import com.minerel.minerel.convo.ConversationActivity
import app.coroutines.CoroutineLauncher

suspend fun ConversationActivity.hangupOngoingCall(id:String)  {
    try {
        api.hangupCall(id)
    }catch(ex:Exception)
    {
        CoroutineLauncher.handleError(ex)
    }
}
