/*
 * Exposed to Java as ViewAnimations. Each call cancels any running pulse and resets the scale to
 * 1, then animates 120 ms up and 120 ms back.
 */
@file:JvmName("ViewAnimations")

package app.ui

import android.view.View

/**
 * Briefly grows the view to [scale] and back, to answer a tap (the questionnaire's mood buttons).
 */
fun View.pulse(scale: Float) {
    animate().cancel()
    scaleX = 1f
    scaleY = 1f
    animate().scaleX(scale).scaleY(scale).setDuration(120L).withEndAction {
        animate().scaleX(1f).scaleY(1f).setDuration(120L).start()
    }.start()
}
