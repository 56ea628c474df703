/*
 * A centered button with a transparent background color that draws its text with the typeface from
 * the fontawesome.ttf asset, so characters in its text show as icon glyphs.
 */
package com.minerel.minerel.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import app.messaging.AppTypefaces

class IconTextButton(context: Context, attrs: AttributeSet) : AppCompatButton(context, attrs) {
    init {
        gravity = Gravity.CENTER
        super.setBackgroundColor(Color.TRANSPARENT)
        // In the layout editor's edit mode the asset load is skipped, and previews keep the
        // default typeface.
        if (!isInEditMode) {
            val assets = context.assets
            // The font is loaded once and shared between views
            var font = AppTypefaces.fontAwesome
            if (font == null) {
                font = Typeface.createFromAsset(assets, "fontawesome.ttf")
                AppTypefaces.fontAwesome = font
            }
            // The !! holds because the branch above assigns font whenever the shared value was
            // null.
            typeface = font!!
        }
    }
}
