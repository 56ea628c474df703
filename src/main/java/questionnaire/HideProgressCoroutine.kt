/*
 * Redraws the whole questionnaire list, then hides the progress bar if the view binding exists.
 */
package questionnaire

import android.view.View

fun QuestionnaireFragment.hideProgress() {
    adapter.notifyDataSetChanged()
    binding?.progressBar?.visibility = View.INVISIBLE
}
