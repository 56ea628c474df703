package app.settings

import android.widget.Button

/**
 * Reports a consent row's choice (given or refused) together with its two row buttons.
 */
interface ButtonsListener {
    fun onButtonsChanged(item: PrivacyItem, visible: Boolean, button1: Button?, button2: Button?)
}
