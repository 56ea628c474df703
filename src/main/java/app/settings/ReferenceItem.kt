/*
 * List row of view type 15 holding an optional weak ButtonsListener reference, initially null.
 */
package app.settings

import java.lang.ref.WeakReference

class ReferenceItem() : ListItem() {

    var ownerRef: WeakReference<ButtonsListener>? = null

    override val viewType: Int
        get() = 15

}
