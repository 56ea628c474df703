/*
 * Draws a white background with only the top-left corner rounded, using a PaintDrawable that is
 * built once when the view is created.
 */
package com.minerel.minerel.ui

import android.content.Context
import android.graphics.drawable.PaintDrawable
import android.util.AttributeSet
import android.view.View
import app.style.ChatColors

class CornerViewLeft(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * The drawable reads this value only in init, so assigning it later does not change the
     * background.
     */
    var color: Int

    init {
        // The radius is 20 dp converted to pixels, so at density 2.0 it is 40 px.
        val radius = 20f * resources.displayMetrics.density
        color = ChatColors.white
        val drawable = PaintDrawable(color)
        drawable.setCornerRadii(
                floatArrayOf(
                        radius, radius,  // Top-left
                        0f, 0f,          // Top-right
                        0f, 0f,          // Bottom-right
                        0f, 0f           // Bottom-left
                )
        )
        background = drawable
    }
}
