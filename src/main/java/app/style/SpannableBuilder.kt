/*
 * Builds and caches a SpannableString from text plus a list of TypefaceStyle entries, each turned
 * into a TypefaceSpan.
 */
package app.style

import android.graphics.Typeface
import android.text.SpannableString

class SpannableBuilder() {
    var spannable: SpannableString? = null
    val spans: ArrayList<TypefaceStyle> = ArrayList()
    var enabled: Boolean = true
    var text: String = ""

    /**
     * While enabled, a cached result is returned as is, so later text or span changes need enabled
     * turned off or spannable cleared.
     */
    fun build() : SpannableString {
        if (this.enabled) {
            this.spannable?.apply {
                return this
            }
        }
        val spannableStr = SpannableString(this.text)
        for (typefaceStyle in this.spans) {
            spannableStr.setSpan(TypefaceSpan(typefaceStyle.typeface, typefaceStyle.size, typefaceStyle.spacing, false, typefaceStyle.padding), typefaceStyle.gravity, typefaceStyle.flags, 18)
        }
        this.spannable = spannableStr
        return spannableStr
    }

    companion object {

        /**
         * Appends a style whose last field is 0; a cached build ignores it.
         */
        @JvmStatic
        fun addSpan(builder: SpannableBuilder, typeface: Typeface?, size: Int, spacing: Float, baseline: Int, stretch: Int) {
            builder.spans.add(TypefaceStyle(typeface, size, spacing, baseline, stretch, 0))
        }
    }
}
