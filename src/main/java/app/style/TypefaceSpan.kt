/*
 * Span that forces typeface, colour, text size, baseline shift and optional centre alignment on
 * the paint. The same applyTo runs for drawing and for measuring, so laid-out widths match what is
 * drawn.
 */
package app.style

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan : MetricAffectingSpan {
    var centered: Boolean = false
    var baselineShift: Int = 0
    var textSize: Float = 0.0f
    var color: Int = 0
    var typeface: Typeface? = null

    /**
     * Defaults to not centred with no baseline shift.
     */
    constructor(typeface: Typeface?, color: Int, textSize: Float) : this(typeface, color, textSize, false, 0)
    constructor(typeface: Typeface?, color: Int, textSize: Float, centered: Boolean, baselineShift: Int) {
        this.typeface = typeface
        this.textSize = textSize
        this.color = color
        this.centered = centered
        this.baselineShift = baselineShift
    }

    override fun updateDrawState(paint: TextPaint?) {
        if (paint != null) {
            applyTo(paint)
        }
    }

    fun applyTo(paint: TextPaint) {
        // When not centred, textAlign stays as the paint had it rather than being reset.
        if (this.centered) {
            paint.textAlign = Paint.Align.CENTER
        }
        paint.baselineShift = this.baselineShift
        // The size is nudged, so 14f becomes 14.0001f.
        paint.textSize = this.textSize + 0.0001f
        paint.setTypeface(this.typeface)
        paint.color = this.color
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        applyTo(textPaint)
    }
}
