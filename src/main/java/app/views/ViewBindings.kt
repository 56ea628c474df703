package app.views

import android.content.Context
import android.util.TypedValue
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

/**
 * Builds the plain text views and buttons of the dialogs that are laid out in code. A colour, size
 * or width of 0 leaves the platform default.
 */
object ViewBindings {

    @JvmStatic
    @JvmOverloads
    fun createTextView(text: String, context: Context, textColor: Int = 0, backgroundColor: Int = 0,
                       textSize: Float = 0f, bold: Boolean = false, maxWidthDp: Int = 0): TextView {
        val view = TextView(context)
        style(view, text, textColor, backgroundColor, textSize, maxWidthDp)
        if (bold) view.setTypeface(view.typeface, android.graphics.Typeface.BOLD)
        return view
    }

    @JvmStatic
    @JvmOverloads
    fun createButton(text: String, context: Context, textColor: Int = 0, backgroundColor: Int = 0,
                     textSize: Float = 0f, maxWidthDp: Int = 0): Button {
        val button = Button(context)
        style(button, text, textColor, backgroundColor, textSize, maxWidthDp)
        return button
    }

    /** A one-line text field; an inputType of 0 keeps the platform default. */
    @JvmStatic
    @JvmOverloads
    fun createEditText(text: String, context: Context, textColor: Int = 0, backgroundColor: Int = 0,
                       textSize: Float = 0f, inputType: Int = 0, maxWidthDp: Int = 0): EditText {
        val edit = EditText(context)
        style(edit, text, textColor, backgroundColor, textSize, maxWidthDp)
        if (inputType != 0) edit.inputType = inputType
        return edit
    }

    private fun style(view: TextView, text: String, textColor: Int, backgroundColor: Int, textSize: Float, maxWidthDp: Int) {
        view.text = text
        if (textColor != 0) view.setTextColor(textColor)
        if (backgroundColor != 0) view.setBackgroundColor(backgroundColor)
        if (textSize != 0f) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        if (maxWidthDp != 0) view.maxWidth = (maxWidthDp * view.resources.displayMetrics.density).toInt()
    }
}
