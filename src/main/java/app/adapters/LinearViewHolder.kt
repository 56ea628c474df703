/*
 * Holder for ItemBinding rows; the root must be a LinearLayout, or the cast throws.
 */
package app.adapters

import android.widget.LinearLayout

import app.ui.binding.ItemBinding

class LinearViewHolder(b: ItemBinding) : BaseViewHolder(b.root as LinearLayout) {
    lateinit var binding: ItemBinding

    init {
        binding = b
    }
}
