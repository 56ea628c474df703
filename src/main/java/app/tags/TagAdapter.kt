/*
 * Shows a list of TagItem entries as rows inflated from the social_tag layout. Creating a holder
 * checks that both text views exist and wraps them in a LanguageBinding. Binding then writes the
 * uppercase name, shows the notification count only when it is non-zero, and marks the selected
 * tag with dark blue, underlined text. The item count reads the public tags list each time, so
 * changes to it appear only after the adapter is notified.
 */
package app.tags

import android.graphics.Paint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.style.ChatColors
import app.ui.binding.LanguageBinding
import com.minerel.minerel.R

class TagAdapter(var tags: ArrayList<TagItem>) : RecyclerView.Adapter<TagViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.social_tag, parent, false)
        // This tracks which view is being checked so that the exception names the missing one. It
        // starts at tagText and moves to unreadTagText once tagText is found.
        var missingId = R.id.tagText
        val tagText = ViewBindings.findChildViewById<TextView>(view, R.id.tagText)
        if (tagText != null) {
            missingId = R.id.unreadTagText
            val unreadTagText = ViewBindings.findChildViewById<TextView>(view, R.id.unreadTagText)
            if (unreadTagText != null) {
                val viewholder = TagViewHolder(LanguageBinding(view as LinearLayout, tagText, unreadTagText, 5))
                return viewholder
            }
        }
        // This line is reached only when one of the two lookups returns null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getItemCount(): Int = tags.size

    override fun getItemViewType(position: Int): Int= 0

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        // A negative position returns without binding anything.
        if (position < 0) return
        holder.tag = tags[position]
        // A name such as "vent" is shown as "VENT".
        val textToDisplay = holder.tag!!.name.uppercase()
        (holder.binding.firstView as TextView).text = textToDisplay

        (holder.binding.secondView as TextView).text = holder.tag!!.notifications.toString()
        (holder.binding.secondView as TextView).visibility = if (holder.tag!!.notifications == 0) View.GONE else View.VISIBLE
        (holder.binding.firstView as TextView).setTextColor(if (holder.tag!!.selected) ChatColors.darkBlue else ChatColors.textGray )

        (holder.binding.firstView as TextView).paintFlags = if (holder.tag!!.selected) (holder.binding.firstView as TextView).paintFlags or Paint.UNDERLINE_TEXT_FLAG else (holder.binding.firstView as TextView).paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        Log.d("Minerel", "Tag $textToDisplay selected=${holder.tag!!.selected}")
    }
}
