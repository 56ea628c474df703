/*
 * A centered text view that draws icon glyphs with the fontawesome.ttf typeface by default, and
 * has a property that switches it to materialicons.ttf and back. Each typeface is created from
 * assets on first use and kept in AppTypefaces, so later views reuse the same object.
 */
package com.minerel.minerel.ui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.messaging.AppTypefaces

class IconTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {
    /**
     * Setting true applies materialicons.ttf and setting false applies fontawesome.ttf. Unlike
     * init, this setter does not check edit mode, so it loads assets even in layout previews.
     */
    var materialIcons = false
        set(value) {
            if (value) {
                val assets = context.assets
                var font = AppTypefaces.materialIcons
                if (font == null) {
                    font = Typeface.createFromAsset(assets, "materialicons.ttf")
                    AppTypefaces.materialIcons = font
                }
                typeface = font!!
            } else {
                val assets = context.assets
                var font = AppTypefaces.fontAwesome
                if (font == null) {
                    font = Typeface.createFromAsset(assets, "fontawesome.ttf")
                    AppTypefaces.fontAwesome = font
                }
                typeface = font!!
            }
            // The field is stored only after the typeface is applied, so if loading the asset
            // throws, the old value stays.
            field = value
        }

    init {
        gravity = Gravity.CENTER
        // In edit mode the asset load is skipped and the default typeface stays.
        if (!isInEditMode) {
            val assets = context.assets
            // The font is loaded once and shared between views
            var font = AppTypefaces.fontAwesome
            if (font == null) {
                font = Typeface.createFromAsset(assets, "fontawesome.ttf")
                AppTypefaces.fontAwesome = font
            }
            typeface = font!!
        }
    }
}
