/*
 * Shows the given progress bar by making it VISIBLE.
 */
package social

import android.view.View
import android.widget.ProgressBar

fun showPostProgress(progress: ProgressBar) {
    progress.visibility = View.VISIBLE
}
