/*
 * Step 2 of password recovery is a form asking for display name, birth date and city. The binding
 * exists from onCreateView until onDestroyView, and the helper coroutines reach it through the
 * public binding property, so they must cope with null. Continue is shown only while
 * RecoveryTextWatcher finds three or more characters in both fields. A tap is routed through
 * ClickDispatcher case 16, which runs the username query.
 */
package app.passwordrecovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.messaging.hideKeyboard
import app.messaging.DateFormatting.toDate
import app.style.MinerelFragment
import org.threeten.bp.LocalDateTime as DateTime
import app.ui.binding.FragmentPasswordRecoveryStep2Binding as FormDialogBinding
import app.clicks.ClickDispatcher
import app.clicks.ClickDispatcher3
import com.minerel.minerel.R
import com.minerel.minerel.passwordreset.Recovery

class Step2RecoveryFragment : MinerelFragment() {

    var binding: FormDialogBinding? = null
    companion object {
        const val startStep = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_password_recovery_step2, container, false)
        binding = FormDialogBinding.bind(root)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view is not retained; helpers reading binding must check for
        // null from here on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { it.hideKeyboard() }
        (binding?.alreadyKnowUsername)?.setOnClickListener(ClickDispatcher3(this, 15))
        (binding?.filledEMail)?.setOnClickListener { (activity as? Recovery)?.useMyFilledEMail() }
        // Birth dates later than fourteen years before today cannot be picked.
        binding!!.recoveryDOBPicker.maxDate =
            toDate(DateTime.now().minusYears(14)).time
        binding?.recoverContinue?.setOnClickListener { recoverUsername() }
        // A single watcher serves both fields because it reads both of them on each change.
        val watcher = RecoveryTextWatcher(fragment = this)
        binding!!.myDisplayName.addTextChangedListener(watcher)
        binding!!.myCity.addTextChangedListener(watcher)
    }

    /**
     * Looks up the usernames that match the name, birth date and city (ClickDispatcher case 16).
     */
    fun recoverUsername() = ClickDispatcher(this, 16).onClick(binding?.recoverContinue)
}
