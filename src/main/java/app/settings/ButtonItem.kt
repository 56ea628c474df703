/*
 * List row holding a label, enabled flag, counter and a weakly held SaveListener owner.
 */
package app.settings

import java.lang.ref.WeakReference

class ButtonItem(val text: String = "", val enabled: Boolean = false) : ListItem() {
    override val viewType: Int get() {
        return 5
    }

    var count = 0
    var owner: WeakReference<SaveListener?>? = null
}
