/*
 * List row of view type 17 holding text and an optional weak SettingsAction host.
 */
package app.settings

import java.lang.ref.WeakReference
import app.settings.SettingsAction as TextBubbleListener

class TextBubbleItem(val text: String = "") : ListItem() {

    var hostRef: WeakReference<TextBubbleListener>? = null

    override val viewType: Int
        get() = 17

}
