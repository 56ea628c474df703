/*
 * Fetches the organizer rules on defaultScope, loads them into the organizer and builds the
 * question items. It then hides the progress indicator on mainScope. Any exception in those steps
 * is logged and reported as a connectivity problem instead.
 */
package questionnaire


import com.minerel.minerel.database.*
import android.util.Log

import kotlinx.coroutines.launch
import app.coroutines.sendLog
import com.minerel.minerel.rules.changesMade

/** The organizer under the name this job reads it by. */
private val QuestionnaireFragment.organizer get() = Organizer

fun QuestionnaireFragment.loadRules() = defaultScope.launch {
    // Without an initialized API nothing is fetched and hideProgress is never called.
    if (!initializeAPI()) {
        return@launch
    }
    try {
        val rules = api.getOrganizerRules()
        val s = rules?.model?.rules?.rules
        if (s != null) {
            organizer.loadFromServer(s)
        }
        // A logged size of -1 means the response or its nested rule list was missing.
        val r = rules?.model?.rules?.rules?.size ?: -1
        Log.d("Minerel", "Organizer response size is " + rules + " " + r)
        Log.d(
            "Minerel",
            "Organizer changes made = " + organizer.changesMade + " Rules=" + organizer.totalRules()
        )

        loadQuestionItems()

        // hideProgress runs only after loadQuestionItems has returned, so the list is redrawn with
        // the new items.
        mainScope.launch {
            hideProgress()
        }
        Log.d("Minerel", "Organizer changes made = " + organizer.changesMade)

    } catch (e: Exception) {
        e.sendLog()
        showConnectivityIssues()
    }
}
