/*
 * Refills a dependent spinner when a selection changes. The selected position picks a list of
 * values from SelectRule, and that list replaces the target spinner's entries.
 */
package questionnaire

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import com.minerel.minerel.rules.SelectRule

import kotlinx.coroutines.launch

class SpinnerItemListener(val spinner: Spinner, val fragment: QuestionnaireFragment) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        // Fails if the target spinner's adapter is null or is not an ArrayAdapter.
        val listsAdapter = spinner.adapter as ArrayAdapter<String>

        // Old entries are cleared first so values from the earlier position do not remain.
        listsAdapter.clear()

        val l = SelectRule.getAllValues(position)
        listsAdapter.addAll(l)

        fragment.mainScope.launch {
            listsAdapter.notifyDataSetChanged()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
