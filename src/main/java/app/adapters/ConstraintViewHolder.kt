/*
 * Holder pairing a community-entry binding with its CommunityItem and a bound flag; its VIEW_TYPE
 * constant is 0.
 */
package app.adapters

import app.ui.binding.RvCommunityEntryBinding as CommunityBinding

class ConstraintViewHolder(b: CommunityBinding) : BaseViewHolder(b.root) {
    lateinit var binding: CommunityBinding
    lateinit var item: CommunityItem
    var bound = false

    init {
        binding = b
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
