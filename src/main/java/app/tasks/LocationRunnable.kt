/*
 * Must run on the main thread, since it shows progressBar directly. It reads the city field at run
 * time, not at construction. The lookup runs on defaultScope, oldTextValue is recorded only after
 * the lookup finishes, and the bar is hidden again from mainScope.
 */
package app.tasks

import android.view.View
import android.widget.ProgressBar
import app.coroutines.CoroutineLauncher
import app.editprofile.EditProfileFragment
import app.editprofile.LocationLookupCoroutine

/**
 * The city lookup of the location dialog, run once typing has paused (LocationTextWatcher passes
 * kind 1, the city field): shows the progress bar, looks the typed place up in the chosen country
 * and shows the suggestions (LocationLookupCoroutine), then hides the bar.
 */
class LocationRunnable(
    private val fragment: EditProfileFragment,
    private val progressBar: ProgressBar,
    kind: Int,
) : Runnable {
    override fun run() {
        progressBar.visibility = View.VISIBLE
        val typed = fragment.cityPicker.text
        CoroutineLauncher.launch(fragment.defaultScope) {
            LocationLookupCoroutine(fragment, typed).invoke()
            fragment.oldTextValue = typed.toString()
            CoroutineLauncher.launch(fragment.mainScope) { progressBar.visibility = View.INVISIBLE }
        }
    }
}
