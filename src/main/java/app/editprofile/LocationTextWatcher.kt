/*
 * Debounces edits in the location field. Each text change cancels pending work and schedules a
 * LocationRunnable 300 ms later, so the runnable runs only after typing pauses for that long.
 */
package app.editprofile

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.ProgressBar
import app.tasks.LocationRunnable

class LocationTextWatcher(
    val handler: Handler,
    val fragment: EditProfileFragment,
    val progressBar: ProgressBar,
) : TextWatcher {
    override fun onTextChanged(si: CharSequence, i: Int, i1: Int, i2: Int) {
        // Passing null clears every pending callback and message on this handler, not only those
        // this watcher posted.
        handler.removeCallbacksAndMessages(null)
        Log.d("Amicora", "Text changed")
        handler.postDelayed(LocationRunnable(fragment, progressBar, 1), 3 * 100L)
    }

    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}

}
