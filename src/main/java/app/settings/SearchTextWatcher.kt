/*
 * Copies each edit of a text field into the owning holder's item value, so the holder's item must
 * be set first.
 */
package app.settings

import android.text.Editable
import android.text.TextWatcher

class SearchTextWatcher(val owner: TextItemHolder) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        owner.item.value = s.toString()
    }

    override fun afterTextChanged(s: Editable) {

    }

}
