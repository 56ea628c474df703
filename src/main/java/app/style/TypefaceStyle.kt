/*
 * Mutable style holder whose fields default to null or zero.
 */
package app.style

import android.graphics.Typeface

class TypefaceStyle(
        var typeface: Typeface? = null,
        var size: Int = 0,
        var spacing: Float = 0F,
        var gravity: Int = 0,
        var flags: Int = 0,
        var padding: Int = 0,
)
