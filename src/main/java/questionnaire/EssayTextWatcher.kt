/*
 * Keeps a free-text answer in sync as the user types. Each text change is copied into the holder's
 * bound EssayState and sent to the rule organizer under that state's row and rule index.
 */
package questionnaire

import android.text.Editable
import android.text.TextWatcher

import com.minerel.minerel.MinerelApplication

class EssayTextWatcher(val holder: EssayViewHolder) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        holder.state?.setText(s.toString())
        with(MinerelApplication) {
            // With no state bound, the text is not stored, but the update is still sent with row
            // and rule index 0.
            ruleOrganizer.updateEssayRule(
                holder.state?.rowIndex?: 0,
                holder.state?.ruleIndex?: 0,
                index =  -1,
                keywords = s.toString()
            )
        }

    }

    override fun afterTextChanged(s: Editable) {

    }
}
