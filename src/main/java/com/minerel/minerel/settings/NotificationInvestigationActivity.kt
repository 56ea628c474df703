/*
 * Shows a screen that checks why notifications might not arrive and offers a button for each
 * problem it finds. In defaultScope it asks NotificationHelper whether notifications are enabled
 * and whether background use is restricted, and reads the device maker. In mainScope it then gives
 * each row either an OK mark or a button that opens the matching NotificationHelper dialog. Advice
 * is shown only for a few named makers. Last, it loads the account settings through the API, and
 * only if e-mail messages are explicitly off does it switch the app row from OK to a warning.
 */
package com.minerel.minerel.settings


import com.minerel.minerel.database.*
import android.os.Build
import android.os.Bundle
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.style.MinerelActivity
import com.minerel.minerel.R
import app.ui.binding.ActivityNotificationInvestigationBinding
import kotlinx.coroutines.launch
import app.notifications.NotificationHelper
import app.coroutines.reportError

class NotificationInvestigationActivity : MinerelActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Set in onCreate before anything reads it; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityNotificationInvestigationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationInvestigationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.back.setOnClickListener {
            finish()
        }

        // The three values read here are captured by the mainScope block below, so the views are
        // changed only there.
        defaultScope.launch {
            val notificationsEnabled = NotificationHelper.instance.isNotificationsEnabled(this@NotificationInvestigationActivity)
            val notificationsRestricted = NotificationHelper.instance.isBackgroundRestricted(this@NotificationInvestigationActivity)
            val manufacturer = Build.MANUFACTURER

            mainScope.launch {
                // Appends the raw Build.MANUFACTURER value in parentheses after the known-issues
                // string.
                binding.notifEnableOtherTitle.text = "${getString(R.string.known_issues)} (${manufacturer})"
                // The app row starts as OK; isInvisible hides the warning but keeps its space,
                // unlike isGone.
                binding.notifEnable.isInvisible = true
                binding.notifEnableMinerelOK.isVisible = true
                // Each check row shows either its OK mark or its fix button, never both; isGone
                // removes the hidden button's space.
                if (notificationsEnabled) {
                    binding.notifEnablePhoneButton.isGone = true
                    binding.notifEnablePhoneOK.isVisible = true
                    binding.notifEnabledPhone.text = getString(R.string.notif_enabled_phone)
                } else {
                    binding.notifEnablePhoneButton.isVisible = true
                    binding.notifEnablePhoneOK.isGone = true
                    binding.notifEnabledPhone.text = getString(R.string.notifications_are_disabled)
                }
                // The listener is attached in both cases, but the button is gone when
                // notifications are enabled, so it can only be tapped when they are off.
                binding.notifEnablePhoneButton.setOnClickListener {
                    mainScope.launch {
                        showNotificationsDisabledDialog()
                    }
                }
                // The test is inverted here, because true means the app is restricted, which is
                // the problem case.
                if (!notificationsRestricted) {
                    binding.notifEnablePhoneButton2.isGone = true
                    binding.notifEnableRestrictedOK.isVisible = true
                    binding.notifEnabledRestricted.text = getString(R.string.notif_enabled_restricted)
                } else {
                    binding.notifEnablePhoneButton2.isVisible = true
                    binding.notifEnableRestrictedOK.isGone = true
                    binding.notifEnabledRestricted.text = getString(R.string.notifications_restricted)
                }
                binding.notifEnablePhoneButton2.setOnClickListener {
                    mainScope.launch {
                        showNotificationsRestrictedDialog()
                    }
                }
                when {
                    // Matches a substring of the lowercased maker name, so values such as "HUAWEI"
                    // also match; the first matching branch wins.
                    manufacturer.lowercase().contains("huawei") -> {
                        binding.notifEnableOtherBody.text = getString(R.string.notif_fix_huawei)
                    }
                    manufacturer.lowercase().contains("samsung") -> {
                        binding.notifEnableOtherBody.text = getString(R.string.notif_fix_samsung)
                    }
                    manufacturer.lowercase().contains("xiaomi") || manufacturer.lowercase().contains("redmi") -> {
                        binding.notifEnableOtherBody.text = getString(R.string.notif_fix_xiaomi)
                    }
                    else -> {
                        // Unknown makers get neither the title nor the body of this section.
                        binding.notifEnableOtherBody.isGone = true
                        binding.notifEnableOtherTitle.isGone = true
                    }
                }
            }

            try {
                // If the API can't be set up, the coroutine ends quietly and the app row stays OK.
                if (!initializeAPI()) {
                    return@launch
                }
                // Any null along this chain gives null, which the check below treats as enabled.
                val notificationOption = api.getSettings()?.model?.eMailPreferences?.eMailMessage

                // Only an explicit "off" in the account settings counts as disabled
                if (notificationOption == false) {
                    mainScope.launch {
                        binding.notifEnabledMinerel.text = getString(R.string.notifications_disabled_message)
                        binding.notifEnable.isVisible = true
                        binding.notifEnableMinerelOK.isInvisible = true
                    }
                }

            } catch (e: Exception) {
                // Any failure in API setup or the settings fetch is reported, and the screen keeps
                // the state already shown.
                reportError(e)
            }
        }
    }


}
