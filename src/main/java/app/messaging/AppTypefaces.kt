package app.messaging

import android.graphics.Typeface

/**
 * The typefaces are created once when Holder is first used and shared by every caller.
 */
class AppTypefaces {
    companion object Holder {
        var mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)

        init {
            // the italic face is created here but not kept
            Typeface.create("sans-serif", Typeface.ITALIC)
        }

        var lightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
        var regularTypeface = Typeface.create("sans-serif", Typeface.NORMAL)

        /**
         * The icon fonts of the assets (fontawesome.ttf, materialicons.ttf): the first view that
         * shows an icon loads one, later views reuse it.
         */
        @JvmField
        var fontAwesome: Typeface? = null
        @JvmField
        var materialIcons: Typeface? = null
    }
}
