/*
 * Finishes recovery step one: it hides the progress bar, wires the "none of these" button and
 * fills the username buttons through processUsernames. When the query returned no model or no
 * button was filled, it moves the Recovery activity straight to Step2RecoveryFragment.
 */
package app.passwordrecovery


import com.minerel.minerel.database.*
import android.view.View
import android.widget.Button
import app.clicks.ClickDispatcher2 as ViewClickDispatcher
import com.minerel.minerel.database.APIResponseQueryTokens
import com.minerel.minerel.passwordreset.Recovery

internal fun StartRecoveryFragment.showTokenButtons(
    res: APIResponseQueryTokens?,
    usernames: List<Button>,
) {
    // Returns early when the fragment is no longer attached, before binding or activity are used.
    if (context == null) return
    binding!!.recoveryProgressbar.visibility = View.GONE
    binding!!.noneOfTheseUsernames.setOnClickListener(ViewClickDispatcher(this, 16))
    val size = StartRecoveryFragment.processUsernames(this, res, usernames)
    if (res?.model == null || size == 0) {
        (activity as? Recovery)?.showFragment(
            Step2RecoveryFragment()
        )
    }
}
