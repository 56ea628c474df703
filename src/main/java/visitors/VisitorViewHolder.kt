/*
 * Row holder for one visitor: clicking the root layout opens UserActivity with the visitor's ID,
 * username and visit time as extras.
 */
package visitors

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.VisitorrecyclerviewItemRowBinding
import com.minerel.minerel.user.UserActivity

internal class VisitorViewHolder(val binding: VisitorrecyclerviewItemRowBinding) : VisitorBaseHolder(binding.root),
    View.OnClickListener {
        /**
         * Stays null until assigned; a click before then sends 0 and empty strings.
         */
        var visitor: Visitor? = null
        val rootLayout: ConstraintLayout = binding.root

    init {
        // Registered in init, so the whole row is clickable from construction.
        rootLayout.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        Log.d("RecyclerView", "CLICK!")
        val intent = Intent(v.context, UserActivity::class.java)
        intent.putExtra("UserID", visitor?.userId ?: 0)
        intent.putExtra("Username", visitor?.username ?: "")
        intent.putExtra("VisitTime", visitor?.visitTime ?: "")
        v.context.startActivity(intent)
    }
}
