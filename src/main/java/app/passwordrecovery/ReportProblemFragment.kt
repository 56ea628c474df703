/*
 * A screen with an address field and a request button, plus the coroutine that sends the request.
 * onViewCreated attaches EmailTextWatcher to the field and ClickDispatcher4 case 17 to the button.
 * ReportProblemCoroutine must run inside a coroutine. It reads the trimmed address, calls
 * requestEMailReset on Dispatchers.IO, and then updates the views on mainScope.
 */
package app.passwordrecovery


import com.minerel.minerel.database.*
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import app.clicks.ClickDispatcher4
import app.coroutines.logException
import app.coroutines.modifyBackground
import app.messaging.hideKeyboard
import app.messaging.showAlertDialog
import app.style.MinerelFragment
import app.ui.binding.ReportProblemBinding
import com.minerel.minerel.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Recovery by e-mail ("use my e-mail", Recovery.useMyFilledEMail): the address of the account and
 * the button that asks for the reset (ClickDispatcher4 case 17), shown once the text is an address
 * (EmailTextWatcher).
 */
class ReportProblemFragment : MinerelFragment() {
    /**
     * reportProblem is the address field, backButton the request button, divider the progress and
     * headerTitle the status line.
     */
    @JvmField
    var binding: ReportProblemBinding? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_password_recovery_email, container, false) as ScrollView
        // Views are looked up by id in fragment_password_recovery_email and held in
        // ReportProblemBinding until onDestroyView.
        binding = ReportProblemBinding(root, root.findViewById(R.id.linearLayout6), root.findViewById(R.id.emailText),
            root.findViewById(R.id.recoverContinue), root.findViewById(R.id.recoverProgress),
            root.findViewById(R.id.resetPasswordChecking), root)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding turns the coroutine's binding?. reads into no-ops once the view is
        // gone. If that happens before it starts, it returns without sending anything.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.hideKeyboard()
        // The !! relies on onCreateView having set binding, which the fragment lifecycle runs
        // before this.
        binding!!.reportProblem.addTextChangedListener(EmailTextWatcher(this))
        binding!!.backButton.setOnClickListener(ClickDispatcher4(this, 17))
    }
}

/**
 * Asks the server to send a reset to the entered address (requestEMailReset) and says whether it
 * went out; the request button comes back afterwards.
 */
class ReportProblemCoroutine(private val fragment: ReportProblemFragment) {
    suspend operator fun invoke() {
        val address = fragment.binding?.reportProblem?.text?.toString()?.trim() ?: return
        val sent = try {
            // Only a response code of 0 counts as sent. Any other code, or an exception (which is
            // logged), gives the failure message.
            withContext(Dispatchers.IO) { fragment.api.requestEMailReset(address) }.code == 0
        } catch (e: Exception) {
            logException(e)
            false
        }
        // Runs on mainScope so the views are touched on the main thread. The address goes into the
        // success text, and sent is also passed as the dialog's last argument.
        modifyBackground(fragment.mainScope) {
            fragment.binding?.divider?.visibility = View.INVISIBLE
            fragment.binding?.backButton?.visibility = View.VISIBLE
            fragment.context?.showAlertDialog(fragment.getString(R.string.reset_password),
                if (sent) fragment.getString(R.string.reset_name_sent, address) else fragment.getString(R.string.reset_password_failed),
                fragment.getString(R.string.o_k), sent)
        }
    }
}
