/*
 * Swaps the step 2 progress indicator back for the continue button, and does nothing once the
 * binding is null.
 */
package app.passwordrecovery

import android.view.View

internal suspend fun hideRecoverProgress(fragment: Step2RecoveryFragment) {
    fragment.binding?.recoverProgress?.visibility = View.INVISIBLE
    fragment.binding?.recoverContinue?.visibility = View.VISIBLE
}
