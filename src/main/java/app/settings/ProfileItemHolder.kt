/*
 * Row holder for an image-item layout that keeps only its binding.
 */
package app.settings

import app.ui.binding.ImageItemBinding

class ProfileItemHolder(val binding: ImageItemBinding) : SettingsViewHolder(binding.root)
