package com.minerel.minerel.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import app.messaging.AppTypefaces

class TightIconTextButton(context: Context, attrs: AttributeSet) : AppCompatButton(context, attrs) {
    init {
        // Glyph sits at the top instead of vertically centered, keeping the button tight under
        // surrounding content.
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        super.setBackgroundColor(Color.TRANSPARENT)
        // A background the layout names (the comment rows' dark box behind the vote arrows) is kept.
        val layoutBackground = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0)
        if (layoutBackground != 0) setBackgroundResource(layoutBackground)
        // Skipped in the layout editor preview.
        if (!isInEditMode) {
            val assets = context.assets
            // The font is loaded once and shared between views
            var font = AppTypefaces.fontAwesome
            // Shares one Font Awesome instance with the other icon views.
            if (font == null) {
                font = Typeface.createFromAsset(assets, "fontawesome.ttf")
                AppTypefaces.fontAwesome = font
            }
            typeface = font!!
        }
    }
}
