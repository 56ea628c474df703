/*
 * A centered text view that draws glyphs with the materialicons.ttf typeface. The typeface is
 * created on first use and cached in AppTypefaces.materialIcons for all later instances.
 */
package com.minerel.minerel.ui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.messaging.AppTypefaces

class MaterialIconTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        // In the layout editor the asset load is skipped and the default typeface stays.
        if (!isInEditMode) {
            val assets = context.assets
            // The font is loaded once and shared between views
            var font = AppTypefaces.materialIcons
            if (font == null) {
                font = Typeface.createFromAsset(assets, "materialicons.ttf")
                AppTypefaces.materialIcons = font
            }
            typeface = font!!
        }
    }
}
