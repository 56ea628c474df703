/*
 * Row model for one community entry; it reports view type 8.
 */
package app.adapters

import com.minerel.minerel.database.models.Community

import java.lang.ref.WeakReference

class CommunityItem : ItemModel() {
    /**
     * Held weakly, so this row does not keep the listener alive.
     */
    @JvmField
    var listener: WeakReference<CommunityActionListener>? = null
    var community: Community? = null
    var text = ""
    var detail = ""
    var actionText = "Join"
    var joined = false

    override fun getViewType(): Int {
        return 8
    }
}
