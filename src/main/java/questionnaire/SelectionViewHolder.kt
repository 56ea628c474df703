/*
 * Binds a selection row and turns a picked index into a rule organizer update. applySelection
 * first stores the index in the bound SelectionState, then routes it to the matching organizer
 * setter. The route is chosen by the state's ruleKind and its negated flag.
 */
package questionnaire

import app.ui.binding.QuestionSectionBinding

import com.minerel.minerel.MinerelApplication

class SelectionViewHolder(var binding: QuestionSectionBinding) : BaseViewHolder(binding.root) {

    var root = binding.root

    /** The row's view (the name the Java click handlers read it by). */
    @JvmField
    val view: android.view.View = binding.root
    var state: SelectionState? = null
    var isBound = false

    /**
     * Does nothing without a bound state. Example: ruleKind 3, rowIndex 1, negated false and index
     * 2 call setSelectedIndex(3, 1, 2).
     */
    fun applySelection(selectedIndex: Int) {
        val s = state
        s?.selectedIndex = selectedIndex
        if (s != null) {
            with(MinerelApplication) {
                // -2 marks the language row, -3 the origin row
                when {
                    s.ruleKind == -2 -> {
                        ruleOrganizer.setLanguageSelectedIndex(s.rowIndex, selectedIndex)
                    }
                    s.ruleKind == -3 -> {
                        ruleOrganizer.setOriginSelectedIndex(s!!.rowIndex, selectedIndex)
                    }
                    // Checked after the two special kinds, so those take precedence over negated;
                    // gender rows pass ruleKind, not rowIndex.
                    s.negated -> {
                        ruleOrganizer.setGenderSelectedIndex(s.ruleKind, selectedIndex)
                    }
                    else -> {
                        ruleOrganizer.setSelectedIndex(
                            s.ruleKind,
                            s.rowIndex,
                            selectedIndex
                        )
                    }
                }
            }
        }
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
