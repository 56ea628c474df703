package app.qa

import android.widget.LinearLayout
import androidx.fragment.app.k0_2

class QaViewHolder : BaseViewHolder {
    var binding: k0_2

    /**
     * The binding's root must be a LinearLayout, or the cast throws.
     */
    constructor(b: k0_2) : super(b.m as LinearLayout) {
        binding = b
    }
}
