/*
 * Shows the first password recovery screen, which lists the usernames tied to this device's
 * Firebase push token. On view creation it fetches the token and runs queryTokens, which then
 * calls showTokenButtons on mainScope, and processUsernames fills up to five buttons. binding
 * exists only between onCreateView and onDestroyView, and the extension functions dereference it
 * with !!.
 */
package app.passwordrecovery


import com.minerel.minerel.database.*
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.clicks.ClickDispatcher3 as ButtonClickDispatcher
import app.coroutines.logException
import app.messaging.hideKeyboard
import app.style.MinerelFragment
import app.ui.binding.RecoveryStep1Binding
import com.google.firebase.messaging.FirebaseMessaging
import com.minerel.minerel.R
import com.minerel.minerel.database.APIResponseQueryTokens
import kotlinx.coroutines.launch

class StartRecoveryFragment : MinerelFragment() {
    var binding: RecoveryStep1Binding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecoveryStep1Binding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding along with the view, so async callbacks that arrive after this point
        // find it null.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.let { it.hideKeyboard() }
        try {
            // The token arrives asynchronously, and only a successful fetch starts the query on
            // defaultScope. With no failure listener, a failed fetch leaves the screen unchanged.
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { result -> defaultScope.launch { queryTokens(result) } }
        } catch (ex: Exception) { logException(ex) }

    }

    companion object {
        const val defaultIndex = 0

        /**
         * Each model entry is a comma-separated string whose first field becomes the button label,
         * and " ()" is appended when the second field is "1". Example: ["ann,1", "bob"] labels the
         * first two buttons "ann ()" and "bob", hides the other three and shows the disclaimer.
         * Returns the number of buttons filled.
         */
        fun processUsernames(
            recoveryFragment: StartRecoveryFragment,
            res: APIResponseQueryTokens?,
            usernames: List<Button>,
        ): Int {
            Log.d(
                "Minerel",
                "ProcessRes invoked on ${res?.model} $usernames"
            )
            var iButton = 0
            if (res?.model != null)
                for (uname in res.model) {
                    var parsed = uname.split(',')
                    if (parsed.size < 1) continue
                    usernames[iButton].visibility = View.VISIBLE
                    usernames[iButton].setOnClickListener(ButtonClickDispatcher(recoveryFragment, 14))
                    usernames[iButton++].text =
                        parsed[0] + (if (parsed.size >= 2 && parsed[1] == "1") " ()" else "")
                    // Stops once every button is used, so extra model entries are ignored instead
                    // of indexing past the list.
                    if (iButton >= usernames.size) break
                }
            else {
                // With no model, every button is hidden and 0 is returned before the status text
                // or disclaimer is touched.
                for (u in usernames.indices)
                    usernames[u].visibility = View.INVISIBLE
                return iButton
            }
            for (u in iButton until usernames.size)
                usernames[u].visibility = View.INVISIBLE
            if (iButton > 0) recoveryFragment.binding!!.passwordRecoveryStatus.text =
                recoveryFragment.getString(R.string.here_are_usernames)
            // The disclaimer appears only when two or more usernames were listed.
            recoveryFragment.binding!!.multiUsernameDisclaimer.visibility = if (iButton <= 1) View.GONE else View.VISIBLE
            return iButton
        }
    }
}
