package visitors

import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.MultiBinding

internal class RatingViewHolder(private val binding: MultiBinding): VisitorBaseHolder(binding.root) {
    companion object {
        /**
         * Starting rating before the user rates; rated stays false until then.
         */
        const val INITIAL_RATING: Int = 0
    }

    private val rootLayout: ConstraintLayout = binding.root
    private var rated: Boolean = false
    private var rating: Int = INITIAL_RATING


}
