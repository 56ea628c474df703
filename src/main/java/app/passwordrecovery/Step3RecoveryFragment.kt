/*
 * Step 3 of password recovery inflates its layout into a RecoveryBinding. The binding is held from
 * onCreateView to onDestroyView, and continue taps are sent through ClickDispatcher2 case 17.
 */
package app.passwordrecovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.messaging.hideKeyboard
import app.style.MinerelFragment
import app.ui.binding.RecoveryBinding
import app.clicks.ClickDispatcher2
import com.minerel.minerel.R

class Step3RecoveryFragment : MinerelFragment() {

    @JvmField var binding: RecoveryBinding? = null
    companion object {
        const val startStep = 0
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_password_recovery_step3, container, false)
        binding = RecoveryBinding.bind(root)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view is not kept; code reading binding afterwards gets null.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { it.hideKeyboard() }
        (binding?.recoverContinue)?.setOnClickListener { checkUsername() }
    }

    /**
     * Goes on to the reset of the entered username (ClickDispatcher2 case 17).
     */
    fun checkUsername() = ClickDispatcher2(this, 17).onClick(binding?.recoverContinue)
}
