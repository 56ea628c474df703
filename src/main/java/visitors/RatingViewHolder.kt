/*
 * View holder for the visitors list's no-results row, whose button target depends on the mutable
 * rating field rather than on anything in the binding. Rating starts at INITIAL_RATING, so clicks
 * on a holder whose rating was never changed open the profile editor.
 */
package visitors

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.clicks.MainTab
import app.ui.binding.VisitorrecyclerviewNoresultsBinding
import com.minerel.minerel.MainActivity
import com.minerel.minerel.editprofile.EditProfileActivity

internal class RatingViewHolder(val binding: VisitorrecyclerviewNoresultsBinding): VisitorBaseHolder(binding.root),
    View.OnClickListener {
    companion object {
        const val INITIAL_RATING: Int = 0
    }

    private val rootLayout: ConstraintLayout = binding.root
    var isBound: Boolean = false
    var rating: Int = INITIAL_RATING

    /**
     * The no-visitors button: 0 (profile too short) opens the profile editor, otherwise the
     * matches tab.
     */
    override fun onClick(v: View) {
        // In the else branch, a context that isn't a MainActivity makes as? yield null, so the
        // click does nothing.
        if (rating == 0) {
            v.context.startActivity(Intent(v.context, EditProfileActivity::class.java))
        } else {
            (v.context as? MainActivity)?.gotoPage(MainTab.Matches)
        }
    }
}
