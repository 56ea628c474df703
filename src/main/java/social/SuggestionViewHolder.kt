/*
 * Header row holder exposing its binding and root. Both adapters are lateinit, so callers must
 * assign them before reading them, and audioBusy starts false.
 */
package social

import app.evrizo.EvriZoAdapter
import app.tags.TagAdapter
import app.ui.binding.RvSocialHeaderBinding

class SuggestionViewHolder(val binding: RvSocialHeaderBinding) : BaseViewHolder(binding.root) {
    lateinit var tagAdapter: TagAdapter
    lateinit var peopleAdapter: EvriZoAdapter
    var audioBusy = false
    val root = binding.root

    init {
        // Two lists are created here but never kept
        ArrayList<Any>()
        ArrayList<Any>()
    }
}
