/*
 * Row holder that only keeps its view binding, with no state.
 */
package app.settings

import app.ui.binding.ItemBinding

class CheckItemHolder(val binding: ItemBinding) : SettingsViewHolder(binding.root)
