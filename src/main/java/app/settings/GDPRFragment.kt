/*
 * A sign-up fragment that keeps its consent rows in one list shared with SettingsAdapter and
 * reacts to row buttons as a ButtonsListener. Accepting one row stores consent 1 at once on
 * defaultScope, while the two accept keys run acceptAndContinue on mainScope. binding exists only
 * between onCreateView and onDestroyView, and the !! reads depend on that.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import app.coroutines.launch
import app.messaging.hideKeyboard
import app.registration.RegistrationFragmentStep1
import app.style.MinerelFragment
import app.ui.binding.FragmentGdprBinding
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.database.models.Consent
import com.minerel.minerel.loginregister.Registration

/**
 * The consent page of sign-up: a row for each consent (who, what, why, what happens on refusal)
 * and "accept all" / "accept required". The choices are kept in MinerelApplication.consent and sent
 * once the account exists (PostRegistration). Only Sensitive, Firebase and MSPhotoDNA can be
 * refused (rejectPrivacy); refusing another suggests deleting the account (suggestDeletion).
 */
class GDPRFragment : MinerelFragment(), ButtonsListener {

    var binding: FragmentGdprBinding? = null

    lateinit var adapter: SettingsAdapter

    /**
     * The same list instance backs SettingsAdapter, so the notify calls redraw from it, and
     * acceptAndContinue reads it to find rows already accepted.
     */
    private val rows = ArrayList<ListItem>()

    companion object {
        val refusable = listOf("Sensitive", "Firebase", "MSPhotoDNA")
        val shown = listOf("USTransfer", "MSPhotoDNA", "Firebase", "GetIPIntel", "MinerelAutomated", "Geolocation",
            "Serious", "Cookies", "Sensitive")
    }

    /**
     * The rows the adapter shows.
     */
    fun items(): ArrayList<ListItem> = rows

    /**
     * One consent row; consent is the stored value (1 given, 0 refused, otherwise undecided).
     */
    fun privacyItem(consentKey: String, who: String, what: String, why: String, happens: String, consent: Int?): ListItem =
        requireContext().createConsentItem(consentKey, who, what, why, happens, consent)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGdprBinding.inflate(inflater, container, false)
        adapter = SettingsAdapter(rows)
        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.adapter = adapter
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.hideKeyboard()
        onViewCreated(view, this)
    }

    override fun onButtonsChanged(item: PrivacyItem, visible: Boolean, button1: Button?, button2: Button?) {
        // Branch order matters: the two accept keys are tested before visible, and a refusal
        // reaches rejectPrivacy only for keys in refusable.
        when {
            item.consentKey == "ACCEPTALL" -> acceptAndContinue(shown)
            // List subtraction keeps order, giving USTransfer, GetIPIntel, MinerelAutomated,
            // Geolocation, Serious and Cookies.
            item.consentKey == "ACCEPTREQUIRED" -> acceptAndContinue(shown - refusable)
            visible -> {
                item.consent = true
                launch(defaultScope) { MinerelApplication.setConsent(item.consentKey, 1, true) }
                adapter.notifyDataSetChanged()
            }
            item.consentKey in refusable -> {
                item.consent = false
                // A fresh Consent is made when none exists, so MinerelApplication.consent is
                // non-null when rejectPrivacy runs.
                if (MinerelApplication.consent == null) MinerelApplication.consent = Consent()
                rejectPrivacy(item, button1, button2)
            }
            else -> view?.let { suggestDeletion(it) }
        }
    }

    /**
     * Gives the listed consents, refuses the other refusable ones that are still undecided, and
     * goes on to the username step.
     */
    private fun acceptAndContinue(keys: List<String>) {
        launch(mainScope) {
            // Every shown key is settled. For example, with the required keys after the user
            // accepted Firebase in its row, Firebase keeps its consent because its row is true,
            // and Sensitive and MSPhotoDNA get 0. A key with no row at all also gets 0.
            for (key in shown) {
                if (key in keys) MinerelApplication.setConsent(key, 1, true)
                else if (rows.none { it is PrivacyItem && it.consentKey == key && it.consent == true }) MinerelApplication.setConsent(key, 0, true)
            }
            // Set only after the loop, in the same coroutine. Navigation happens only when the
            // activity is a Registration.
            MinerelApplication.consentDecided = true
            (activity as? Registration)?.showFragment(RegistrationFragmentStep1())
        }
    }
}
