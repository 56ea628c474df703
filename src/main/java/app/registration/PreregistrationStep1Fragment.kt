package app.registration

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.logEvent
import app.analytics.trackVariantEvent
import app.clicks.ClickDispatcher
import app.clicks.ClickDispatcher2
import app.messaging.hideKeyboard
import app.style.MinerelFragment
import app.ui.binding.FragmentPreregistrationBinding
import com.minerel.minerel.R

/**
 * This fragment holds the text and the "I agree" and "Learn more" buttons
 */
class PreregistrationStep1Fragment : MinerelFragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentPreregistrationBinding? = null

    //this method should inflate the layout of this fragment
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentPreregistrationBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here so the binding does not hold the destroyed view; every binding!! access
        // after this point would throw.
        binding = null
    }

    //this method should contain any initialization that should be happening on the fragment
    // on creation. In this case, we initialize the agreement text and the click listeners for
    // the buttons
    override fun onViewCreated(v: View) {
        activity?.let { it.hideKeyboard() }

        // Literal backslash-N sequences become real newlines, runs of two newlines collapse to
        // one, then every newline doubles, so "a\n\nb" ends as "a\n\nb" with one blank line
        // between paragraphs. The five trailing newlines add space after the last paragraph.
        binding!!.agreementText.text = getString(R.string.minerel_pledge)
            .replace("\\N", "\n")
            .replace("\n\n", "\n")
            .replace("\n", "\n\n") + "\n\n\n\n\n"

        // Without a movement method the TextView does not scroll, so a long pledge would be cut
        // off.
        binding!!.agreementText.movementMethod = ScrollingMovementMethod()
        binding!!.iagreeButton.text = getString(R.string.i_agree) + " >"
        binding!!.learnMore.setOnClickListener { v -> showLearnMoreDialog() }
        binding!!.iagreeButton.setOnClickListener { v -> nextStep() }
        logEvent("PreregistrationStep1", "Normal", "")
        trackVariantEvent("preregistration_step1")
    }

    /**
     * Opens the terms page (ClickDispatcher case 12).
     */
    fun showLearnMoreDialog() = ClickDispatcher(this, 12).onClick(binding?.learnMore)

    /**
     * Goes on to the algorithm page (ClickDispatcher2 case 12).
     */
    fun nextStep() = ClickDispatcher2(this, 12).onClick(binding?.iagreeButton)
}
