package app.settings

import android.widget.Button

/**
 * Reports a comment item's visibility together with its two row buttons.
 */
interface ButtonsListener {
    fun onButtonsChanged(item: TextCommentItem, visible: Boolean, button1: Button, button2: Button)
}
