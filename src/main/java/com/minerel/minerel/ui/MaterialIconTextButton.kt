/*
 * A transparent, centered button that draws glyphs with the materialicons.ttf typeface, which is
 * cached in AppTypefaces.materialIcons for reuse. Both constructors call applyIconTypeface, so
 * views created in code and views inflated from XML get the same setup.
 */
package com.minerel.minerel.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import app.messaging.AppTypefaces

class MaterialIconTextButton : AppCompatButton {
    /**
     * This constructor passes null attributes, for creating the button from code.
     */
    constructor(context: Context) : super(context, null) {
        applyIconTypeface()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyIconTypeface()
    }

    /**
     * Calling this again reapplies the gravity, the clear background color and the cached
     * typeface. In edit mode it applies only the first two.
     */
    fun applyIconTypeface() {
        gravity = Gravity.CENTER
        super.setBackgroundColor(Color.TRANSPARENT)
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
