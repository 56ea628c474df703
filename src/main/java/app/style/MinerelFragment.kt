/*
 * Fragment counterpart of the base activity, with the same API client, scopes and session restore
 * through initializeAPI. A rejected session sends the host activity to login. It also builds the
 * mutual-match dialog from a view binding and forwards connectivity errors to MainActivity. Two
 * file-private helpers adapt the binding's View-typed fields by casting them to ImageView and
 * TextView.
 */
package app.style

import app.analytics.logEvent
import androidx.appcompat.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.messaging.loadProfileImage
import app.messaging.resolveImageUrl
import app.messaging.showConnectivityError
import app.messaging.startActivityNoAnimation
import app.ui.binding.MutualMatchDialogBinding
import session.AuthStore
import com.minerel.minerel.MainActivity
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.code
import com.minerel.minerel.database.api
import com.minerel.minerel.loginregister.LoginRegisterActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.coroutines.CoroutineLauncher

open class MinerelFragment: Fragment() {

    @JvmField
    var api: api = MinerelApplication.api
    /**
     * Parent of every scope below, so cancelling it stops all of them together.
     */
    val job = Job()
    @JvmField
    val defaultScope: CoroutineScope = CoroutineScope(Dispatchers.Default + job)
    @JvmField
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Other names the screens use for the two scopes above: scope, uiScope and activityScope run
     * on the main thread, backgroundScope on the default dispatcher.
     */
    @JvmField
    val scope: CoroutineScope = mainScope
    @JvmField
    val uiScope: CoroutineScope = mainScope
    @JvmField
    val activityScope: CoroutineScope = mainScope
    @JvmField
    val backgroundScope: CoroutineScope = defaultScope

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Forwards to the one-argument overload, so subclasses only need to override that one.
        onViewCreated(view)
    }

    /**
     * The form the sign-up pages override; it runs from onViewCreated.
     */
    open fun onViewCreated(view: View) {}

    suspend fun initializeAPI(): Boolean {
        try {
            if (api.userID == 0L || api.token.isEmpty()) {
                // requireContext throws when the fragment is detached. The catch below logs it,
                // and initialize still runs with whatever credentials the client already holds.
                val data = AuthStore.loadSession(requireContext())
                if (data.first != 0L && !data.second.isBlank()) {
                    api.userID = data.first
                    api.token = data.second
                    api.username = data.third
                }
            }
        }
        catch (e: java.lang.Exception) { CoroutineLauncher.logException(e); }

        // A null result or code -1000 returns false and keeps the stored session. Any other
        // nonzero code clears the session and returns to login.
        val result = api.initialize(3) ?: return false
        if (result.code == 0) {
            return true
        }
        else if (result.code == -1000) {
            return false
        }
        else {
            if (MinerelApplication.isCalledWithinWindow("ReturnToLogin", 1000)) {
                return false
            }
            logEvent("involuntary_logout", "${result.code}", this.toString())
            mainScope.launch {
                try {
                    // If the fragment has been detached by this point, requireContext throws and
                    // the catch silently skips navigation. With no host activity, the activity?.
                    // calls do nothing.
                    AuthStore.clear(requireContext())
                    this@MinerelFragment.activity?.startActivityNoAnimation(LoginRegisterActivity::class.java)
                    this@MinerelFragment.activity?.finish()
                }
                catch (e: java.lang.Exception) { }
            }
            return false
        }
    }

    fun showMutualMatchDialog(matchID: Long, TargetUsername: String, TheirPicture: String,
                              TargetDisplayname: String, TargetOpener: String): AlertDialog? {
        // Builds the dialog only while the fragment is attached to an activity that is not
        // finishing, and returns null otherwise.
        if (activity != null && !requireActivity().isFinishing && context != null) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
            val binding = MutualMatchDialogBinding.inflate(requireActivity().layoutInflater)

            builder.setView(binding.root)
            val dialog = builder.create()

            val density = requireContext().resources.displayMetrics.density
            val theirPictureURL: String? = TheirPicture.resolveImageUrl()
            // The size scales with screen density: at density 2.0 this is (2.0 * 60).toInt() = 120
            // pixels. The placeholder -1 is passed through as is.
            loadProfileImage(theirPictureURL, binding.root, binding.theirPicture, (density * 60).toInt(), -1)
            val myPictureURL: String = MinerelApplication.getProfilePictureName()
            loadProfileImage(myPictureURL, binding.root, binding.myPicture, (density * 60).toInt(), -1)
            // A display name that is empty or only whitespace falls back to the username.
            val displayName: String = getString(R.string.mutual_match_full_text, if (TargetDisplayname.isBlank()) TargetUsername else TargetDisplayname)
            // Turns the literal backslash-n sequences in the resource string into real line
            // breaks.
            binding.mutualMatchText.text = displayName.replace("\\n", "\n")

            binding.keepSwiping.setOnClickListener {
                dialog.dismiss()
            }

            binding.startChat.setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()
            // Returned so the caller can keep a handle and dismiss it later.
            return dialog
        }
        return null
    }

    fun showConnectivityIssues() {
        // Dispatched on the main scope. The error is shown only when the host is a MainActivity;
        // any other host gets nothing.
        mainScope.launch {
            (activity as? MainActivity)?.let { it.showConnectivityError() }
        }
    }


}

// MutualMatchDialogBinding is shared by several layouts, so its fields are typed View; in the
// mutual-match dialog (dialog_mutual_match) the pictures are ImageViews and the text a TextView.
private fun loadProfileImage(url: String?, v: View, iv: View, radius: Int, placeholder: Int) =
    loadProfileImage(url, v, iv as ImageView, radius, placeholder)

/**
 * Reading or writing through a view that is not a TextView throws ClassCastException.
 */
private var View.text: CharSequence?
    get() = (this as TextView).text
    set(value) {
        (this as TextView).text = value
    }
