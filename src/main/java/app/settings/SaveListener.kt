/*
 * Callback run after a save, given the save button, its progress bar and a colour.
 */
package app.settings

import android.widget.Button
import android.widget.ProgressBar

interface SaveListener {
    fun onSaved(saveButton: Button, saveButtonProgressBar: ProgressBar, backGroundColour: Int)
}
