/*
 * List row for one consent entry, keyed by consentKey, with consent left null until answered.
 */
package app.settings

import android.text.SpannableString
import java.lang.ref.WeakReference

class PrivacyItem : ListItem() {
    override val viewType: Int get() {
        return 8
    }

    var spannedText: SpannableString? = null
    var consent: Boolean? = null
    var owner: WeakReference<ButtonsListener?>? = null
    var consentKey: String = ""
}
