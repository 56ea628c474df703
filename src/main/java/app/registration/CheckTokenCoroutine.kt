/*
 * Saves the credentials held by api into AuthStore, then asks the server whether the token for
 * nUID is current, retrying up to four times. A confirmed token (code 0) opens PostRegistration
 * and closes both the hosting activity and the login/register activity. When the fragment has no
 * context, the application context is used instead.
 */
package app.registration


import com.minerel.minerel.database.*
import app.clicks.ActivityRefs
import app.messaging.startActivityNoAnimation as startActivityWithoutTransition
import app.style.MinerelFragment
import session.AuthStore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.database.APIResponseSimple
import com.minerel.minerel.loginregister.LoginRegisterActivity
import com.minerel.minerel.postregistration.PostRegistration
import kotlinx.coroutines.delay

suspend fun MinerelFragment.checkToken(nUID: Long) {
    // With neither a fragment context nor an application context, neither the credentials nor the
    // token can be handled, so the call does nothing.
    if (context == null && MinerelApplication.appContext == null) {
        return
    }

    try {
        if (context == null && MinerelApplication.appContext != null) {
            AuthStore.initialize(MinerelApplication.appContext!!)
            AuthStore.saveCredentials(MinerelApplication.appContext!!, api.userID, api.token, api.username)
        } else {
            AuthStore.initialize(requireContext())
            AuthStore.saveCredentials(if (context == null) MinerelApplication.appContext!! else requireContext(), api.userID, api.token, api.username)
        }
    } catch (e: Exception) {
        // A failure to save credentials is recorded but not rethrown, so the token check still
        // runs.
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    run {
        val maxFailures = 4
        // Only a thrown exception leads to another attempt. A response that is null or has a
        // nonzero code returns after one attempt, without navigating.
        for(idx in 0 until maxFailures) {
            try {
                val result = api.checkCurrentToken(nUID) as APIResponseSimple?
                if (result != null && result.code == 0)
                {
                    // PostRegistration is started only while the fragment is attached, but the
                    // activities are still finished when it is detached.
                    if (context != null) {
                        requireContext().startActivityWithoutTransition(PostRegistration::class.java)
                    }
                    activity?.finish()
                    val loginRegisterActivityRef: LoginRegisterActivity? = ActivityRefs.loginRegisterActivityRef?.get()
                    loginRegisterActivityRef?.finish()
                }
                return
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(Exception("Post registration checkCurrentToken has failed"))
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            // One second passes between failed attempts, so four failures take about four seconds
            // before giving up.
            delay(1000)
        }
    }
}
