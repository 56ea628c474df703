/*
 * Shows the phone button on the conversation screen and styles it as enabled or greyed out. The
 * button counts as enabled only when audio calling is flagged 1 in the user's conversation info
 * and the user is established, so a null info greys it out. Its label is an icon glyph, so the
 * icon font must be applied before it renders properly.
 */
package app.conversation


import com.minerel.minerel.database.models.*
import android.graphics.Typeface
import android.view.View
import com.minerel.minerel.R
import com.minerel.minerel.convo.ConversationActivity
import app.style.ChatColors
import app.messaging.AppTypefaces

internal class PhoneButtonCoroutine(private val activity: ConversationActivity) {

    suspend operator fun invoke() {
        activity.binding.phoneButton.visibility = View.VISIBLE
        val enabled = activity.userConvoInfo?.audioCallingEnabled == 1 && activity.isEstablishedUser()
        activity.binding.phoneButton.setTextColor(if (enabled) ChatColors.darkSurface else ChatColors.textGray)
        activity.binding.phoneText.setTextColor(if (enabled) ChatColors.darkSurface else ChatColors.textGray)
        activity.binding.phoneButton.text = activity.getString(R.string.icon_phone)
        val phoneButton = activity.binding.phoneButton
        val assets = activity.assets
        // The icon font is read from the assets once and reused afterwards
        var typeface = AppTypefaces.fontAwesome
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets, "fontawesome.ttf")
            AppTypefaces.fontAwesome = typeface
        }
        phoneButton.setTypeface(typeface)
    }
}
