package app.registration

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.logEvent
import app.analytics.trackVariantEvent
import app.clicks.ClickDispatcher
import app.clicks.ClickDispatcher3
import app.clicks.ClickDispatcher4
import app.style.MinerelFragment
import app.ui.binding.FragmentPreregistrationStep2Binding as MultiLayoutBinding
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R

/**
 * This fragment holds the text and the "I agree" and "Learn more" buttons
 */
class PreregistrationStep2Fragment : MinerelFragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    private var binding: MultiLayoutBinding? = null

    //this method should inflate the layout of this fragment
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = MultiLayoutBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the destroyed view is not retained; binding!! after this throws.
        binding = null
    }

    //this method should contain any initialization that should be happening on the fragment
    // on creation. In this case, we initialize the agreement text and the click listeners for
    // the buttons
    override fun onViewCreated(view: View) {
        // Same newline handling as step 1: escaped "\N" becomes a newline, doubled newlines
        // collapse, then every newline doubles; five trailing newlines pad the end.
        binding!!.titleText.text = getString(R.string.minerel_algorithm)
            .replace("\\N", "\n")
            .replace("\n\n", "\n")
            .replace("\n", "\n\n") + "\n\n\n\n\n"

        // Required for the TextView to scroll long text.
        binding!!.titleText.movementMethod = ScrollingMovementMethod()
        binding!!.actionButton.text = getString(R.string.i_agree) + " >"
        binding!!.secondaryButton.setOnClickListener { v -> showDonateDialog() }
        // The action button skips the consent step only when consent was already decided; the
        // choice is made once here, so a later change to consentDecided does not rebind the
        // listener.
        if (MinerelApplication.consentDecided) {
            binding!!.actionButton.setOnClickListener { v -> nextForm() }
        } else {
            binding!!.actionButton.setOnClickListener { v -> loadAdConsent() }
        }
        logEvent("PreregistrationStep2", "Normal", "")
        trackVariantEvent("preregistration_step2")
    }

    /**
     * Goes on to the username and password step (ClickDispatcher case 13).
     */
    fun nextForm() = ClickDispatcher(this, 13).onClick(binding?.actionButton)

    /**
     * Shows the consent list first (ClickDispatcher4 case 11).
     */
    fun loadAdConsent() = ClickDispatcher4(this, 11).onClick(binding?.actionButton)

    /**
     * Opens the page on how moderation works (ClickDispatcher3 case 9).
     */
    fun showDonateDialog() = ClickDispatcher3(this, 9).onClick(binding!!.secondaryButton)
}
