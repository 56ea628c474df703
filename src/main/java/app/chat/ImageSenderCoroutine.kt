/*
 * Records that the user accepted the terms. It calls the activity's API, then sets the shared
 * proceed flag and the user's acceptedTerms field, and dismisses the triple's dialog on the
 * activity's main scope.
 */
package app.chat


import com.minerel.minerel.database.models.*
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref.BooleanRef
import com.minerel.minerel.convo.ConversationActivity
import com.minerel.minerel.database.models.UserConvoInformation
import app.coroutines.CoroutineLauncher

suspend fun imageSenderCoroutine(ctx: ConversationActivity,
                                    bProceed: BooleanRef,
                                    userInformation: UserConvoInformation,
                                    ret: Triple<AlertDialog, Button, Button>) {
    try {
        ctx.api.acceptTerms()
        bProceed.element = true
        userInformation.acceptedTerms = 1
        CoroutineLauncher.launch(ctx.mainScope) {
            ret.first.dismiss()
        }
    } catch (e: Exception) {
        // If acceptTerms throws, the exception is only logged, so the flag, the field and the
        // dialog stay as they were.
        CoroutineLauncher.logException(e)
    }
}
