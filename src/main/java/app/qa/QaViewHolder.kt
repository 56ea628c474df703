/*
 * Keeps an RvQaRegularBinding; its root must be a LinearLayout or the cast throws.
 */
package app.qa

import android.widget.LinearLayout
import app.ui.binding.RvQaRegularBinding

class QaViewHolder : BaseViewHolder {
    var binding: RvQaRegularBinding

    constructor(b: RvQaRegularBinding) : super(b.root as LinearLayout) {
        binding = b
    }
}
