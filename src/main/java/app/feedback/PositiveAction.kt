/*
 * Decides whether to show an in-app satisfaction prompt and, if it does, builds it as an
 * AlertDialog whose answers lead to the Play in-app review flow or to feedback listeners.
 * showPositiveAction reads stored state from SP: the last ask time, an earlier partial answer and
 * a reviewed flag. It also puts the user into an experiment flight derived from userID, then
 * returns early when the prompt is too soon or the origin is filtered out. When it prompts, it
 * logs analytics, stores the ask time and builds the dialog on mainScope. Each button forwards
 * through the small wrappers at the end, which pass the dialog to listener classes inside a
 * Ref.ObjectRef.
 */
@file:JvmName("PositiveAction")

package app.feedback

import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import app.clicks.ActionClickListener
import app.clicks.MultiActionClickListener
import app.chat.DialogClickListener
import app.editprofile.DialogActionClickListener
import kotlin.jvm.internal.Ref
import androidx.appcompat.app.AlertDialog
import app.analytics.firebaseAnalytics
import app.analytics.logEvent
import app.analytics.previousParameter
import app.analytics.trackEvent
import app.flags.AppFlags
import app.coroutines.logException
import app.messaging.DateFormatting
import storage.SP
import app.style.ChatColors
import app.style.MinerelActivity
import org.threeten.bp.LocalDateTime as DateTime
import app.ui.ViewFactory.optionButton
import app.ui.ViewFactory.smileyOption
import app.ui.ViewFactory.textView
import com.google.android.play.core.review.ReviewManagerFactory
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Overwritten by showPositiveAction with fromOrigin plus "|partial|flight" suffixes, for example
 * "x|happy|cleaned_4hours".
 */
@JvmField
var origin = ""
/**
 * Analytics event name for the current prompt, either "positive_action" or "positive_action_" plus
 * the stored partial answer.
 */
@JvmField
var actionTag = "positive_action"
/**
 * When true, showPositiveAction may skip every check and go straight to the store review request
 * (see the alpha branch).
 */
@JvmField
var alpha = false
@JvmField
var sticky = false

/**
 * Asks for a review flow and launches it only if that request task succeeds. A failed task is
 * silently ignored, and only exceptions thrown synchronously by create or requestReviewFlow reach
 * the catch.
 */
fun MinerelActivity.requestReview() {
    try {
        val reviewManager = ReviewManagerFactory.create((applicationContext ?: this))

        val request = reviewManager.requestReviewFlow()
        Log.d("Minerel", "Requesting review")
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                reviewManager.launchReviewFlow(this, task.result)
            }
        }
    } catch (e: Exception) {
        logException(e)
    }
}

fun MinerelActivity.showPositiveAction(notImmediate: Boolean = false, fromOrigin: String) {
    val context = this

    // Shortcut path: if clk_r is 1 and clk_d lies within the last 30 days, the store review starts
    // directly and no dialog, flight or timing logic runs.
    if (alpha) {
        if (SP.getInt("clk_r", 0) == 1) {
            val clicked = SP.getDateTime("clk_d", DateFormatting.fromYmd(23, 1, 1))

            Log.d("Minerel", "alpha")
            if (clicked > DateTime.now().minusDays(30)) {
                requestReview()
                return
            }
        }
    }

    if (!SP.getBoolean("ReviewedApp", false) && MinerelApplication.api.userID != 544L) {
        if (AppFlags.reviewPromptDisabled)
            return

        // Users are split into experiment groups derived from their user id
        val cleanedTimeExperiment = (((MinerelApplication.api.userID.times(173) - 74923) % 2) == 0L)
        val timeExperiment = ((MinerelApplication.api.userID.times(173) - 74923) % 3)

        // Negative remainders (-1, -2) fall to else, so they map to 12 hours just like 2. The
        // userID 1 example therefore becomes "cleaned_12hours".
        val experimentHours = when (timeExperiment) {
            0.toLong() -> 0
            1.toLong() -> 4
            else -> 12
        }

        val flightDescription = (if (cleanedTimeExperiment) "cleaned_" else "regular_") + experimentHours + "hours"

        // Sends the user property only when the flight string changes, so repeated calls do not
        // resend the same value.
        if (previousParameter != flightDescription) {
            firebaseAnalytics?.setUserProperty("review_flight", flightDescription)
            previousParameter = flightDescription
        }

        val profile = MinerelApplication.profile
        val registrationTime = profile?.registrationTime?.let { DateFormatting.fromDate(it) }
        val registered = registrationTime

        // The right side runs only when notImmediate is false. A missing registration time then
        // returns early, and so does a registration less than one hour old. With notImmediate
        // true, neither check applies.
        if (!notImmediate && (registered ?: return) > DateTime.now().minusHours(1))
            return

        // Set before the filters below, so origin keeps the raw fromOrigin even when one of them
        // returns.
        origin = fromOrigin

        var askedForReview = SP.getDateTime("LastAskedForReview", DateTime.MIN)

        // Clamps the last ask time to 22 hours before registration. A user who was never asked is
        // therefore treated as asked 22 hours before signing up. If registration is unknown, it
        // stays DateTime.MIN and no flight shift applies.
        val lowestTime =
            registrationTime?.minusHours(1 * 22L)
                ?: DateTime.MIN
        if (askedForReview <= lowestTime)
            askedForReview = lowestTime

        // Flight delay example: registration at 10:00 on day D with no earlier ask gives 12:00 on
        // D-1. The 12-hour flight moves that to 00:00 on D, and the one-day rule below then allows
        // a prompt from 00:00 on D+1.
        if (experimentHours == 4 && askedForReview != DateTime.MIN) {
            askedForReview = askedForReview.plusHours(4L)
        }
        if (experimentHours == 12 && askedForReview != DateTime.MIN) {
            askedForReview = askedForReview.plusHours(12L)
        }

        val partiallyReviewedApp = SP.getString("PartiallyReviewedApp", "") ?: ""

        // Only the cleaned flight filters origins. It drops origins that start with a digit 1–9
        // and sendmessage origins not ending in "|0" or "|1". It also drops matchesswiperight
        // origins when the stored partial answer is "happy".
        if (cleanedTimeExperiment && origin.isNotEmpty()) {
            if (origin[0].isDigit() && origin[0] != '0')
                return

            val normalizedOrigin = origin.lowercase(Locale.ROOT).trim()
            if (normalizedOrigin.startsWith("sendmessage")
                && !normalizedOrigin.endsWith("|0") && !normalizedOrigin.endsWith("|1")
            )
                return
            if (normalizedOrigin.startsWith("matchesswiperight") && partiallyReviewedApp == "happy")
                return
        }

        origin += "|$partiallyReviewedApp"
        origin += "|$flightDescription"

        actionTag = "positive_action" + if (partiallyReviewedApp.isEmpty()) "" else "_" + partiallyReviewedApp

        // Since && binds tighter than ||, the prompt shows in three cases: the shifted ask time is
        // over one day old and there is no partial answer, or it is over three days old, or
        // notImmediate is true.
        if (askedForReview < DateTime.now().plusDays(-1L) && (partiallyReviewedApp.isEmpty()) || askedForReview < DateTime.now()
                .plusDays(-3L) || notImmediate
        ) {
            logEvent(actionTag, "triggered")
            logEvent(actionTag, "triggered" + fromOrigin)

            defaultScope.launch {
                trackEvent(event = "Positive action" + "|" + fromOrigin)
            }

            // The coroutine holds the activity only weakly. Each get() may return null if the
            // activity has been collected by the time the block runs.
            val activityRef = WeakReference(context)
            mainScope.launch {
                val context = activityRef.get()
                val layout = LinearLayout(context)
                layout.orientation = LinearLayout.VERTICAL

                layout.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Converts 15 dp to pixels, for example 30 px at density 2.0. The margin at 245
                // doubles this value.
                val scale = resources.displayMetrics.density
                layout.setPadding(
                    (15 * scale).toInt(),
                    (15 * scale).toInt(),
                    (15 * scale).toInt(),
                    (15 * scale).toInt()
                )

                // The wording follows the stored partial answer: "happy", "confused" or none. The
                // trailing newline adds a blank line before the options.
                val message = getString(
                    if (partiallyReviewedApp == "happy")
                        R.string.still_enjoying_minerel
                    else if (partiallyReviewedApp == "confused")
                        R.string.still_confused_minerel
                    else
                        R.string.thanks_for_using_minerel
                ) + "\n"

                layout.addView(message.textView(activityRef.get()!!, ChatColors.darkBlue))

                val yesText = getString(
                    if (partiallyReviewedApp == "happy")
                        R.string.still_enjoying_yes_still_happy
                    else if (partiallyReviewedApp == "confused")
                        R.string.still_confused_minerel_no_iam_happy
                    else R.string.happy
                )

                val happyButton =
                    smileyOption(R.drawable.smiley4, yesText, activityRef.get()!!)
                layout.addView(happyButton)

                val confusedText = getString(
                    if (partiallyReviewedApp == "happy")
                        R.string.still_enjoying_confused
                    else if (partiallyReviewedApp == "confused")
                        R.string.still_confused_minerel_yes_still_confused
                    else R.string.confused
                )

                val confusedButton =
                    smileyOption(R.drawable.smiley2, confusedText, activityRef.get()!!)
                layout.addView(confusedButton)

                // Only a "happy" partial answer gets its own text here; "confused" and none both
                // use the disappointed string.
                val cancelText = getString(
                    if (partiallyReviewedApp == "happy")
                        R.string.still_enjoying_no_more
                    else R.string.disappointed
                )

                val cancelButton =
                    smileyOption(R.drawable.smiley1, cancelText, activityRef.get()!!)
                layout.addView(cancelButton)

                val yesButtonLayout = LinearLayout(activityRef.get()!!)

                val neverAskButton = optionButton(
                    text = getString(R.string.never_ask),
                    context = activityRef.get()!!,
                    buttonColor = ChatColors.textGray,
                    textSize = 12f
                )

                val okButton = optionButton(
                    text = getString(R.string.ask_later),
                    context = activityRef.get()!!,
                    buttonColor = ChatColors.textGray,
                    textSize = 12f
                )

                yesButtonLayout.addView(okButton)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.gravity = Gravity.END
                neverAskButton.layoutParams = params
                yesButtonLayout.addView(neverAskButton)

                val params2: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                params2.topMargin = (15 * scale).toInt() * 2
                yesButtonLayout.layoutParams = params2
                layout.addView(yesButtonLayout)

                val alertBuilder = AlertDialog.Builder(activityRef.get()!!)

                alertBuilder.setView(layout)
                // The listeners capture dialog before create() assigns it at 275. Reading it
                // earlier would throw, but the buttons can only be clicked after the dialog is
                // shown.
                lateinit var dialog: AlertDialog

                // Never-ask and ask-later dismiss the dialog before delegating. The three smiley
                // handlers below leave dismissal to their listener classes.
                neverAskButton.setOnClickListener {
                    dialog.dismiss()
                    ignoreLaterAction(dialog)
                }
                okButton.setOnClickListener {
                    dialog.dismiss()
                    remindLaterAction(dialog)
                }

                happyButton.setOnClickListener {
                    clickedYesAction(layout, dialog)
                }

                confusedButton.setOnClickListener {
                    clickedCancelAction(layout, dialog)
                }

                cancelButton.setOnClickListener {
                    clickedNoAction(layout, dialog)
                }

                dialog = alertBuilder.create()

                // Skips showing the dialog on a finishing activity. Any exception from show() is
                // logged instead of propagating.
                if (!isFinishing) {
                    try {
                        dialog.show()
                    } catch (e: Exception) {
                        logException(e)
                    }
                }
            }

            // Stored when the prompt is triggered, on the calling thread. This may happen before
            // the launched block has built or shown the dialog.
            SP.putDate("LastAskedForReview", DateFormatting.toDate(DateTime.now()))
        }
    }
}

/**
 * The first partial answer is kept. Any later call, whatever its state, calls markAppReviewed
 * instead of overwriting the stored answer.
 */
fun recordPartialReview(state: String) {
    if ((SP.getString("PartiallyReviewedApp", "") ?: "").isEmpty()) {
        SP.putString("PartiallyReviewedApp", state)
    } else
        MinerelApplication.markAppReviewed()
}

/**
 * Wraps the dialog in a Ref.ObjectRef, the type the listener constructors below take for it.
 */
private fun holderOf(dialog: AlertDialog): Ref.ObjectRef<AlertDialog> {
    val holder = Ref.ObjectRef<AlertDialog>()
    holder.element = dialog
    return holder
}

/** "Happy": thanks, then the store review prompt (DialogButtonClickListener kind 0). */
fun MinerelActivity.clickedYesAction(layout: LinearLayout, dialog: AlertDialog) =
    DialogButtonClickListener(this, layout, holderOf(dialog), 0).onClick(layout)

/** "Confused": the feedback form (editprofile DialogActionClickListener kind 2). */
fun MinerelActivity.clickedCancelAction(layout: LinearLayout, dialog: AlertDialog) =
    DialogActionClickListener(this, layout, holderOf(dialog)).onClick(layout)

/** "Disappointed": the feedback form (chat DialogClickListener mode 2). */
fun MinerelActivity.clickedNoAction(layout: LinearLayout, dialog: AlertDialog) =
    DialogClickListener(this, layout, holderOf(dialog), 2).onClick(layout)

/** "Never ask" (ActionClickListener action 5). */
fun MinerelActivity.ignoreLaterAction(dialog: AlertDialog) =
    ActionClickListener(holderOf(dialog), this, 5).onClick(null)

/** "Ask later" (MultiActionClickListener action 9). */
fun MinerelActivity.remindLaterAction(dialog: AlertDialog) =
    MultiActionClickListener(holderOf(dialog), this, 9).onClick(null)
