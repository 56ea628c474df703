/*
 * Recolors the approve and deny buttons from privacy.consent: a button gets white text on its
 * accent fill only when consent matches it, otherwise accent text on white, so null highlights
 * neither. It then zeroes the global consent field only for the Sensitive, Firebase and MSPhotoDNA
 * keys.
 */
package app.settings

import android.widget.Button
import app.style.ChatColors
import com.minerel.minerel.MinerelApplication

fun GDPRFragment.rejectPrivacy(privacy: PrivacyItem, approve: Button?, deny: Button?) {
    approve?.setTextColor(if (privacy.consent == true) ChatColors.white else 0xFF8AC926.toInt())
    approve?.setBackgroundColor(if (privacy.consent != true) ChatColors.white else 0xFF8AC926.toInt())
    deny?.setTextColor(if (privacy.consent == false) ChatColors.white else 0xFFFF595E.toInt())
    deny?.setBackgroundColor(if (privacy.consent != false) ChatColors.white else 0xFFFF595E.toInt())

    when {
        privacy.consentKey == "Sensitive" -> MinerelApplication.consent?.sensitive = 0
        privacy.consentKey == "Firebase" -> MinerelApplication.consent?.firebase = 0
        privacy.consentKey == "MSPhotoDNA" -> MinerelApplication.consent?.MSPhotoDNA = 0
    }
}
