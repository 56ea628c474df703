/*
 * Represents one tag row, and the whole row listens for clicks. onClick reads the tag set by
 * TagAdapter's onBindViewHolder and writes its name and type to the chat fragment in ActivityRefs.
 * It then picks the tag and refreshes.
 */
package app.tags

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ActivityRefs
import app.ui.binding.LanguageBinding

class TagViewHolder(val binding: LanguageBinding) : RecyclerView.ViewHolder(binding.rootView as LinearLayout), View.OnClickListener {

    var layout: LinearLayout = binding.rootView as LinearLayout

    init {
        layout.setOnClickListener(this)
    }

    var tag: TagItem? = null

    override fun onClick(v: View) {
        Log.d("Minerel", "Clicked on tag ${tag?.name}")
        // Before any bind, tag is null, so the search becomes empty, the filter becomes Hot, and
        // pickTag is skipped.
        ActivityRefs.chatFragmentRef?.get()?.searchTerm = tag?.name ?: ""
        ActivityRefs.chatFragmentRef?.get()?.selectedFilter = tag?.type ?: TagType.Hot
        if (tag != null) ActivityRefs.chatFragmentRef?.get()?.pickTag(tag!!)
        ActivityRefs.chatFragmentRef?.get()?.refresh(false)
    }
}
