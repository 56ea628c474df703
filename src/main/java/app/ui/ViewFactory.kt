/*
 * Stateless builders for dialogs assembled in code. Each call creates a fresh view, and where
 * layout params are set they are LinearLayout.LayoutParams, so those views expect a LinearLayout
 * parent. Int sizes go through dp, which scales by screen density and truncates, and text sizes
 * are in sp. Overloads share names and differ by argument count, and only the @JvmStatic ones are
 * static for Java callers.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import com.minerel.minerel.R

/**
 * Views that dialogs build in code: texts, buttons, spacers and the review prompt's options.
 * Sizes are in dp and sp.
 */
object ViewFactory {

    /**
     * Multiplies by density and drops the fraction. For example, 5 dp at density 1.5 is 7.5, which
     * gives 7 px, and 40 dp at 2.0 gives 80.
     */
    private fun Context.dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /** A text in the given colour on the given background (0 for none). */
    @JvmStatic
    fun createTextView(text: String, context: Context, color: Int, background: Int, size: Float = 14f): TextView {
        val view = TextView(context)
        view.text = text
        view.setTextColor(color)
        view.setBackgroundColor(background)
        // The default of 14 sp is what the two-argument overload ends up with.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        return view
    }

    /** This factory (the name the questionnaire's advanced-rule dialog reads it by). */
    val instance: ViewFactory
        get() = this

    /** A label in the default text colour. */
    fun createTextView(text: String, context: Context): TextView =
        createTextView(text, context, Color.BLACK, Color.TRANSPARENT)

    /** A drop-down of the given entries. */
    fun createSpinner(items: List<String>, context: Context): Spinner {
        val spinner = Spinner(context)
        // The entries are copied into a new ArrayList, so later changes to the caller's list do
        // not reach the spinner. The same support layout serves both the closed view and the
        // drop-down.
        val adapter = ArrayAdapter(context, R.layout.support_simple_spinner_dropdown_item, ArrayList(items))
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
        spinner.adapter = adapter
        return spinner
    }

    /** A one-line text field holding the given text. */
    fun createEditText(text: String, context: Context, background: Int, textColor: Int): EditText {
        // This four-argument overload takes background before textColor, while the six- and
        // seven-argument ones take textColor first, so positional calls must follow each
        // overload's order.
        val edit = EditText(context)
        edit.setText(text)
        edit.setSingleLine()
        edit.setBackgroundColor(background)
        edit.setTextColor(textColor)
        return edit
    }

    /** A filled button of the given width. */
    @JvmStatic
    fun createButton(text: String, context: Context, textColor: Int, buttonColor: Int, size: Float, width: Int): Button {
        val button = Button(context)
        button.text = text
        button.setTextColor(textColor)
        button.setBackgroundColor(buttonColor)
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        // Width is converted from dp, height wraps the text, and the horizontal centring applies
        // only inside a LinearLayout.
        val params = LinearLayout.LayoutParams(context.dp(width), LinearLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_HORIZONTAL
        button.layoutParams = params
        return button
    }

    /** A filled button of the given width (the record dialog's send button). */
    fun createColoredButton(text: String, context: Context, textColor: Int, buttonColor: Int, size: Float, width: Int): Button =
        createButton(text, context, textColor, buttonColor, size, width)

    /** A button of the given text size on the given background (0 for none), as wide as its text. */
    fun createButton(text: String, context: Context, textColor: Int, background: Int, size: Float): Button {
        // Starts from the text-only button, so the text also keeps its own case, then applies the
        // sp size.
        val button = createTextButton(text, context, textColor, background)
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        return button
    }

    /** A round progress bar of the given size; indeterminate unless [determinate]. */
    fun createProgressBar(context: Context, size: Int, determinate: Boolean): ProgressBar {
        val bar = ProgressBar(context)
        bar.isIndeterminate = !determinate
        // One dp size sets both sides, so the bar is square and centred inside a LinearLayout.
        bar.layoutParams = LinearLayout.LayoutParams(context.dp(size), context.dp(size)).apply { gravity = Gravity.CENTER_HORIZONTAL }
        return bar
    }

    /** A button drawn as text only. */
    @JvmStatic
    fun createTextButton(text: String, context: Context, textColor: Int, background: Int): Button {
        val button = Button(context)
        button.text = text
        button.setTextColor(textColor)
        button.setBackgroundColor(background)
        // Turning off all caps keeps the text exactly as passed instead of following the theme's
        // button caps.
        button.isAllCaps = false
        return button
    }

    /** Empty vertical space. */
    @JvmStatic
    fun createSpacer(height: Int, context: Context): View {
        val spacer = View(context)
        spacer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.dp(height))
        return spacer
    }

    /** This text as a dialog's message. */
    fun String.textView(context: Context, color: Int): TextView =
        createTextView(this, context, color, Color.TRANSPARENT, 16f)

    /** A row with a smiley and its answer, tapped as one. */
    fun smileyOption(drawable: Int, text: String, context: Context): LinearLayout {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        // The row itself is clickable, so a listener set on it gets taps on both the 40 dp image
        // and the label.
        row.isClickable = true
        row.setPadding(0, context.dp(8), 0, context.dp(8))
        val image = ImageView(context)
        image.setImageResource(drawable)
        image.layoutParams = LinearLayout.LayoutParams(context.dp(40), context.dp(40))
        row.addView(image)
        val label = createTextView(text, context, Color.BLACK, Color.TRANSPARENT, 16f)
        label.setPadding(context.dp(12), 0, 0, 0)
        row.addView(label)
        return row
    }

    /** A small button in the given colour. */
    fun optionButton(text: String, context: Context, buttonColor: Int, textSize: Float): Button {
        // buttonColor becomes the text colour over a transparent background, so the button shows
        // only coloured text.
        val button = createTextButton(text, context, buttonColor, Color.TRANSPARENT)
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        return button
    }

    /**
     * A dialog text of the given width in dp; size 0 keeps the default text size.
     */
    @JvmStatic
    fun createTextView(text: String, context: Context, color: Int, background: Int, size: Float, bold: Boolean, width: Int): TextView {
        val view = TextView(context)
        view.text = text
        view.setTextColor(color)
        view.setBackgroundColor(background)
        // A size of 0 or less leaves the theme's text size. Bold keeps the current typeface family
        // and only adds the bold style. Width is in dp, and height wraps the text.
        if (size > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        if (bold) view.setTypeface(view.typeface, android.graphics.Typeface.BOLD)
        view.layoutParams = LinearLayout.LayoutParams(context.dp(width), LinearLayout.LayoutParams.WRAP_CONTENT)
        return view
    }

    /** A full-width filled button. */
    @JvmStatic
    fun createButton(text: String, context: Context, textColor: Int, buttonColor: Int): Button {
        val button = Button(context)
        button.text = text
        button.setTextColor(textColor)
        button.setBackgroundColor(buttonColor)
        return button
    }

    /**
     * A text field of the given height in dp; size 0 keeps the default text size, inputType 0
     * the default input type.
     */
    @JvmStatic
    fun createEditText(text: String, context: Context, textColor: Int, background: Int, size: Float, inputType: Int, height: Int): EditText {
        // Builds the field through the six-argument overload, then fixes full width and the given
        // dp height.
        val field = createEditText(text, context, textColor, background, size, inputType)
        field.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.dp(height))
        return field
    }

    /**
     * A text field of its natural height (the meme captions); size 0 keeps the default text size,
     * inputType 0 the default input type.
     */
    @JvmStatic
    fun createEditText(text: String, context: Context, textColor: Int, background: Int, size: Float, inputType: Int): EditText {
        val field = EditText(context)
        field.setText(text)
        field.setTextColor(textColor)
        field.setBackgroundColor(background)
        if (size > 0) field.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        // An inputType of 0 leaves EditText's default. Any other value replaces it entirely, so
        // the caller must combine any flags it needs.
        if (inputType != 0) field.inputType = inputType
        return field
    }

    /** An icon-font glyph followed by its text, tapped as one row. */
    @JvmStatic
    fun createIconRow(icon: String, text: String, context: Context, color: Int, bold: Boolean): LinearLayout {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.isClickable = true
        row.setPadding(0, context.dp(6), 0, context.dp(6))
        val glyph = createTextView(icon, context, color, Color.TRANSPARENT, 16f)
        // If the icon font is null, the glyph keeps the default typeface. The glyph is 16 sp and
        // the label 14 sp, and only the label can be bold.
        val typeface = app.messaging.AppTypefaces.fontAwesome
        if (typeface != null) glyph.typeface = typeface
        row.addView(glyph)
        val label = createTextView(text, context, color, Color.TRANSPARENT, 14f)
        if (bold) label.setTypeface(label.typeface, android.graphics.Typeface.BOLD)
        row.addView(label)
        return row
    }
}
