/*
 * Builds a settings screen as a list of items and carries out the actions its buttons trigger.
 * Each get...Items method creates one section and stores its toggle and password items in fields.
 * The sections end up in totalList, which the SettingsAdapter wraps. Action buttons carry a count
 * number and a weak reference back to the activity, and those numbers match the branches onSaved
 * dispatches on. onSaved runs network and file work on ioScope and posts view changes through
 * mainScope, reading the highlighted flags and value strings of the fields the section builders
 * assigned.
 */
package com.minerel.minerel.settings

import app.analytics.logEvent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import app.audio.AudioRecorder
import app.audio.VideoCache
import app.clicks.DialogClickListener
import com.bumptech.glide.Glide
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.EMailSettings
import com.minerel.minerel.database.models.SettingsViewModel
import app.ui.binding.CommunityBinding
import app.registration.CancelListeners
import app.editprofile.DialogOptionClickListener
import app.coroutines.logException
import app.feedback.DialogButtonClickListener
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.launch
import androidx.core.view.WindowInsetsControllerCompat
import listeners.SwipeRefreshListener
import app.messaging.hideKeyboard
import app.messaging.showConnectivityError
import app.messaging.showAlertDialog as showOkDialog
import app.messaging.showToast
import app.messaging.startActivityNoAnimation as startActivityWithoutTransition
import app.notifications.NotificationHelper
import storage.SP
import questionnaire.LanguageRuleClickListener
import app.settings.ButtonItem
import app.settings.TextBubbleItem as HeaderItem
import app.settings.ListItem
import app.settings.RefreshSettingsJob
import app.settings.SaveListener
import app.settings.SettingsAction
import app.settings.SettingsAdapter
import app.settings.SettingsTitleItem
import app.settings.TextItem
import app.settings.TextItem2
import app.settings.TitleValueItem
import app.style.MinerelActivity
import app.util.CallLeftBinding

/**
 * Serves as the SaveListener for the settings buttons and as a SettingsAction, whose run opens the
 * notification investigation screen.
 */
class SettingsActivity : MinerelActivity(), SaveListener, SettingsAction {

    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Wraps totalList, the one list instance created in onCreate, so the items in that list are
     * what the RecyclerView shows.
     */
    lateinit var adapter: SettingsAdapter
    /**
     * Nullable; when it or its eMailPreferences is null, every e-mail toggle built in
     * getNotificationItems starts unhighlighted.
     */
    var viewModel: SettingsViewModel? = null
    lateinit var totalList: ArrayList<ListItem>
    /**
     * Notification toggles that getNotificationItems reassigns on every call; onSaved reads their
     * highlighted flags, so they must be the same instances the adapter displays.
     */
    lateinit var EMailMutualMatch: TextItem
    lateinit var EMailMessage: TextItem
    lateinit var EMailDaily: TextItem
    lateinit var EMailHotspots: TextItem
    lateinit var EMailVarious: TextItem
    lateinit var PlaySound: TextItem
    lateinit var VibrateNotification: TextItem
    /**
     * Password fields assigned by getPasswordItems; onSaved reads their value strings when the
     * button with count 3 is pressed.
     */
    lateinit var OldPassword: TitleValueItem
    lateinit var NewPassword: TitleValueItem
    lateinit var ConfirmPassword: TitleValueItem
    lateinit var FBNewPassword: TitleValueItem
    lateinit var FBConfirmPassword: TitleValueItem
    lateinit var binding: CommunityBinding
    lateinit var EMailNewUsers: TextItem
    lateinit var EMailNewGroupChats: TextItem
    lateinit var EMailNewDiscussions: TextItem

    companion object {
        /**
         * Button id that onSaved treats as a request to send the e-mail preferences to the server.
         */
        const val DEFAULT_ID = 0
    }

    /**
     * Returns five items: a title with explanation, two password entries kept in FBNewPassword and
     * FBConfirmPassword, and two buttons; neither button gets a count or owner here, unlike the
     * buttons in the other sections.
     */
    fun getFacebookItems(): List<ListItem> {
        val title = getString(R.string.decouple_facebook)
        val explanation = getString(R.string.decouple_facebook_explanation)
        val titleItem = SettingsTitleItem(title, explanation, "\uf09a")
        var titleRes = getString(R.string.account_settings_new_password)
        FBNewPassword = TitleValueItem(
            titleRes, "",
            8
        )
        titleRes = getString(R.string.account_settings_confirm_password)
        FBConfirmPassword = TitleValueItem(
            titleRes, "",
            8
        )
        titleRes = getString(R.string.decouple_facebook_step1)
        val buttonItem = ButtonItem(titleRes, true)
        titleRes = getString(R.string.decouple_facebook_step2)
        val button2Item = ButtonItem(titleRes)
        return listOf(
            titleItem,
            FBNewPassword,
            FBConfirmPassword,
            buttonItem,
            button2Item
        )
    }

    /**
     * Returns a title and one delete button; its count 10 matches the onSaved branch that opens
     * the confirmation dialog, and the weak owner reference does not keep the activity alive.
     */
    fun getDeleteAccountItems(): List<ListItem> {
        var title: String = getString(R.string.delete_account)
        val titleItem = SettingsTitleItem(title, "", "\uf056")
        title = getString(R.string.delete_account)
        val deleteButton = ButtonItem(title)
        deleteButton.count = 10
        deleteButton.owner = WeakReference(this)
        return listOf(
            titleItem,
            deleteButton
        )
    }

    /**
     * Builds the notification section in one of three shapes; every shape holds the ten toggles
     * and ends with the save button. With notifications disabled, a warning text and an enable
     * button with count 17 follow the title (14 items). When notifications are enabled but
     * background-restricted, the same layout uses count 18. Otherwise the section has just the
     * toggles and save button, with a header for some manufacturers (12 or 13 items).
     */
    fun getNotificationItems(): List<ListItem> {
        var title: String = getString(R.string.notifications)
        val explanation: String = getString(R.string.notify_me_when)
        val titleItem = SettingsTitleItem(title, explanation, "\ue626")
        var preferences: EMailSettings? = viewModel?.eMailPreferences
        title = getString(R.string.e_mail_mutual_match)
        this.EMailMutualMatch = TextItem(title, preferences?.eMailMutualMatch ?: false)
        preferences = viewModel?.eMailPreferences
        title = getString(R.string.e_mail_message)
        this.EMailMessage = TextItem(title, preferences?.eMailMessage ?: false)
        // Mirrors the server flag into SP: false stores MessageNotificationsDisabled as true and
        // true stores false; a null viewModel or null preferences matches neither branch and
        // leaves the stored value unchanged.
        if (viewModel?.eMailPreferences?.eMailMessage == false) {
            SP.putBoolean("MessageNotificationsDisabled", true)
        } else if (viewModel?.eMailPreferences?.eMailMessage == true) {
            SP.putBoolean("MessageNotificationsDisabled", false)
        }

        this.EMailDaily = TextItem(
            getString(R.string.e_mail_daily),
            viewModel?.eMailPreferences?.eMailDaily ?: false
        )
        this.EMailHotspots = TextItem(
            getString(R.string.e_mail_hotspots),
            viewModel?.eMailPreferences?.eMailHotspots ?: false
        )
        this.EMailVarious = TextItem(
            getString(R.string.e_mail_various),
            viewModel?.eMailPreferences?.eMailVarious ?: false
        )
        this.EMailNewUsers = TextItem(
            getString(R.string.notif_when_similar),
            viewModel?.eMailPreferences?.eMailNewUser ?: false
        )
        // Unlike the other flags this one is numeric: only a value of 1 highlights the toggle, so
        // 0, any other number or missing preferences give false.
        this.EMailNewGroupChats = TextItem(
            getString(R.string.notif_when_group_chats),
            viewModel?.eMailPreferences?.eMailNewGroupChats == 1
        )
        this.EMailNewDiscussions = TextItem(
            getString(R.string.e_mail_discussion_nearby),
            viewModel?.eMailPreferences?.eMailNewDiscussions ?: false
        )
        // Sound and vibration are kept only in SP and default to on when never saved; onSaved
        // writes both back on every button press.
        val playSound = SP.getBoolean("PlaySound", true)
        this.PlaySound = TextItem(getString(R.string.notification_sound), playSound)

        val vibrateNotification = SP.getBoolean("PlayVibration", true)
        this.VibrateNotification =
            TextItem(getString(R.string.notification_vibration), vibrateNotification)
        // Shared save button, placed last in every shape of the section; no count is assigned to
        // it here.
        val buttonItem = ButtonItem(getString(R.string.save))
        buttonItem.owner = WeakReference(this)
        // Checked before background restriction, so a device with notifications switched off gets
        // the count 17 button even if it is also restricted.
        if (!NotificationHelper.isNotificationsEnabled(this)) {
            title = getString(R.string.notifications_are_disabled)
            val textItem = TextItem2(title)
            title = getString(R.string.enable_notifications)
            val enableItem = ButtonItem(title)
            enableItem.count = 17
            enableItem.owner = WeakReference(this)
            return listOf(
                titleItem,
                textItem,
                enableItem,
                this.EMailMutualMatch,
                this.EMailMessage,
                this.EMailDaily,
                this.EMailVarious,
                this.EMailNewUsers,
                this.EMailNewGroupChats,
                this.EMailHotspots,
                this.EMailNewDiscussions,
                this.PlaySound,
                this.VibrateNotification,
                buttonItem
            )
        } else {
            // Reached only when notifications are enabled; count 18 selects the onSaved branch
            // that calls showNotificationsDialog with true instead of false.
            if (NotificationHelper.isBackgroundRestricted(this)) {
                title = getString(R.string.notifications_restricted)
                val textItem = TextItem2(title)
                title = getString(R.string.enable_notifications)
                val enableItem = ButtonItem(title)
                enableItem.count = 18
                enableItem.owner = WeakReference(this)

                return listOf(
                    titleItem,
                    textItem,
                    enableItem,
                    this.EMailMutualMatch,
                    this.EMailMessage,
                    this.EMailDaily,
                    this.EMailVarious,
                    this.EMailNewUsers,
                    this.EMailNewGroupChats,
                    this.EMailHotspots,
                    this.EMailNewDiscussions,
                    this.PlaySound,
                    this.VibrateNotification,
                    buttonItem
                )
            }
            // the "not receiving notifications" item is only listed for these manufacturers
            var useTextItem2 = false
            // Any exception while reading the manufacturer leaves the header out instead of
            // failing the whole section.
            try {
                val manufacturer = Build.MANUFACTURER.toString()

                // Case-insensitive comparison against four fixed names, so an all upper-case
                // manufacturer string still matches.
                if (manufacturer.equals("huawei", ignoreCase = true) || manufacturer.equals("samsung", ignoreCase = true) ||
                    manufacturer.equals("xiaomi", ignoreCase = true) || manufacturer.equals("redmi", ignoreCase = true)
                )
                    useTextItem2 = true
            } catch (someException: Exception) {
                useTextItem2 = false
            }
            val textItem2 = if (useTextItem2) {
                title = getString(R.string.not_receiving_notif)
                val item = HeaderItem(title)
                // The header keeps a weak link back to this activity, which implements
                // SettingsAction.
                item.hostRef = WeakReference(this)
                item
            } else null

            // When present, the header sits just before the save button, giving 13 items instead
            // of 12.
            return if (textItem2 == null)
                listOf(
                    titleItem,
                    this.EMailMutualMatch,
                    this.EMailMessage,
                    this.EMailDaily,
                    this.EMailVarious,
                    this.EMailNewUsers,
                    this.EMailNewGroupChats,
                    this.EMailHotspots,
                    this.EMailNewDiscussions,
                    this.PlaySound,
                    this.VibrateNotification,
                    buttonItem
                )
            else
                listOf(
                    titleItem,
                    this.EMailMutualMatch,
                    this.EMailMessage,
                    this.EMailDaily,
                    this.EMailVarious,
                    this.EMailNewUsers,
                    this.EMailNewGroupChats,
                    this.EMailHotspots,
                    this.EMailNewDiscussions,
                    this.PlaySound,
                    this.VibrateNotification,
                    textItem2,
                    buttonItem
                )
        }
    }

    /**
     * Returns six items: the title, a night mode switch (count 21), clear cache (4), suspend (5),
     * logout (6) and a text showing the username; each count matches a branch of onSaved.
     */
    fun getOtherItems(): List<ListItem> {
        var title: String = getString(R.string.other)
        val titleItem = SettingsTitleItem(title, "", "\uf142")
        val buttonItem = ButtonItem(getString(R.string.app_clear_cache), true)
        buttonItem.count = 4
        buttonItem.owner = WeakReference(this)
        title = getString(R.string.suspend_account)
        val suspendItem = ButtonItem(title, true)
        suspendItem.count = 5
        suspendItem.owner = WeakReference(this)
        title = getString(R.string.logout)
        val logoutItem = ButtonItem(title, true)
        logoutItem.count = 6
        logoutItem.owner = WeakReference(this)
        val result2: String
        // uiMode masked to its night bits; only UI_MODE_NIGHT_YES counts as night, and undefined
        // or any other value is treated as day.
        val nightModeFlags: Int =
            this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val isNightMode: Boolean = when (nightModeFlags) {
            Configuration.UI_MODE_NIGHT_YES -> {
                Log.d("Kindlo", "Night mode is ON")
                true
            }
            Configuration.UI_MODE_NIGHT_NO -> {
                Log.d("Kindlo", "Night mode is OFF")
                false
            }
            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                Log.d("Kindlo", "Night mode is undefined")
                false
            }
            else -> false
        }

        // The label names the mode the button switches to: in night mode it offers day mode,
        // otherwise night mode.
        title = getString(
            if (isNightMode) R.string.day_mode_switch else R.string.night_mode_switch
        )
        val nightModeItem = ButtonItem(title, true)
        nightModeItem.count = 21
        nightModeItem.owner = WeakReference(this)
        // With no profile loaded the username falls back to an empty string, so the text still
        // formats.
        val username = MinerelApplication.profile?.username ?: ""
        result2 = getString(R.string.your_username_is, username)
        return listOf(
            titleItem,
            nightModeItem,
            buttonItem,
            suspendItem,
            logoutItem,
            TextItem2(result2)
        )
    }


    /**
     * Posted to mainScope so the activity start runs on the main thread even if run is called from
     * a worker.
     */
    override fun run() {
        mainScope.launch {
            this@SettingsActivity.startActivityWithoutTransition(NotificationInvestigationActivity::class.java)
        }
    }

    /**
     * Returns a title, the old, new and confirm fields kept for onSaved, and a save button with
     * count 3, the id onSaved validates and sends as a password change.
     */
    fun getPasswordItems(): List<ListItem> {
        var title: String = getString(R.string.account_settings_change_password)
        val titleItem = SettingsTitleItem(title, "", "\uf023")
        var titleRes = getString(R.string.account_settings_old_password)
        OldPassword = TitleValueItem(
            titleRes, "",
            8
        )
        titleRes = getString(R.string.account_settings_new_password)
        NewPassword = TitleValueItem(
            titleRes, "",
            8
        )
        titleRes = getString(R.string.account_settings_confirm_password)
        ConfirmPassword = TitleValueItem(
            titleRes, "",
            8
        )
        title = getString(R.string.save)
        val btn = ButtonItem(title)
        btn.count = 3
        btn.owner = WeakReference(this)
        return listOf(
            titleItem,
            OldPassword,
            NewPassword,
            ConfirmPassword,
            btn
        )
    }

    /**
     * Hides the pressed button and shows binding.progressBar (not the bar argument), then runs the
     * chosen action on ioScope. Every id first stores sound and vibration from PlaySound and
     * VibrateNotification. So getNotificationItems must have assigned those lateinit fields before
     * any button is pressed, or reading them throws. Branches that present their own result set
     * showDone to false; otherwise a saved toast appears at the end and the button is shown again.
     */
    override fun onSaved(button: Button, bar: ProgressBar, buttonId: Int) {
        val act = this
        button.visibility = View.INVISIBLE
        binding.progressBar.visibility = View.VISIBLE
        ioScope.launch {
            var showDone = true
            SP.putBoolean("PlaySound", PlaySound.highlighted)
            SP.putBoolean("PlayVibration", VibrateNotification.highlighted)
            when (buttonId) {
                // Sends all eight e-mail flags, then mirrors the message flag into SP only after
                // the request returns without throwing.
                DEFAULT_ID -> {
                    try {
                        api.setEMailPreferences(
                            EMailMutualMatch.highlighted,
                            EMailMessage.highlighted,
                            EMailDaily.highlighted,
                            EMailHotspots.highlighted,
                            EMailVarious.highlighted,
                            EMailNewUsers.highlighted,
                            EMailNewDiscussions.highlighted,
                            EMailNewGroupChats.highlighted
                        )
                        if (EMailMessage.highlighted) {
                            SP.putBoolean("MessageNotificationsDisabled", false)
                        } else SP.putBoolean("MessageNotificationsDisabled", true)
                    } catch (e1: Exception) {
                        // A failed request shows only the connectivity error, so the button and
                        // progress bar are restored here rather than by the final block.
                        showDone = false
                        e1.logException()
                        mainScope.launch {
                            this@SettingsActivity.showConnectivityError()
                            button.visibility = View.VISIBLE
                            binding.progressBar.visibility = View.INVISIBLE
                        }
                    }
                }
                3 -> {
                    // The match check comes before the length check, so differing new and confirm
                    // values report no match even when one is too short. Returning from the launch
                    // skips the final toast, so each failure path restores the button and progress
                    // bar itself.
                    if (NewPassword.value != ConfirmPassword.value) {
                        mainScope.launch {
                            act.showOkDialog(
                                getString(R.string.error),
                                getString(R.string.account_settings_password_no_match),
                                getString(R.string.o_k)
                            )
                            button.visibility = View.VISIBLE
                            binding.progressBar.visibility = View.INVISIBLE
                        }
                        return@launch
                    } else if (NewPassword.value.isBlank()
                        || NewPassword.value.length < 8
                        || NewPassword.value.length > 64
                    ) {

                        // The accepted length is 8 to 64 characters: 7 fails, 8 and 64 pass, 65
                        // fails. A value made only of spaces fails through isBlank even when it
                        // has 8 or more characters.
                        mainScope.launch {
                            if (!isFinishing)
                                act.showOkDialog(
                                    getString(R.string.error),
                                    getString(R.string.validation_3),
                                    getString(R.string.o_k)
                                )
                            button.visibility = View.VISIBLE
                            binding.progressBar.visibility = View.INVISIBLE
                        }
                        return@launch

                    } else {
                        // On success showDone stays true, so the saved toast is what confirms the
                        // change.
                        try {
                            api.changePassword(
                                OldPassword.value,
                                NewPassword.value,
                                ConfirmPassword.value
                            )
                        } catch (e1: Exception) {
                            showDone = false
                            mainScope.launch {
                                this@SettingsActivity.showConnectivityError()
                                button.visibility = View.VISIBLE
                                binding.progressBar.visibility = View.INVISIBLE
                            }
                            e1.logException()
                        }
                    }
                }
                // Disk caches are cleared on the IO coroutine because Glide requires
                // clearDiskCache off the main thread; clearMemory is posted to mainScope because
                // Glide requires that call on the main thread.
                4 -> {
                    try {
                        Log.i("Kindlo", "Clearing disk cache")
                        Glide.get(act).clearDiskCache()
                        Log.i("Kindlo", "Disk cache cleared")
                        // Separate try blocks mean a failure deleting the audio cache directory
                        // does not stop the video cache deletion, while an exception from Glide
                        // skips both.
                        try {
                            val path = AudioRecorder.getCacheDirectory(act)
                            File(path).deleteRecursively()
                        } catch (e: Exception) {
                            e.logException()
                        }
                        try {
                            val videoCacheDir = VideoCache.cacheDirs.cachedVideoPath(act)
                            (File(videoCacheDir)).deleteRecursively()
                        } catch (e: Exception) {
                            e.logException()
                        }
                    } catch (e: Exception) {
                        e.logException()
                    }
                    mainScope.launch {
                        try {
                            Log.i("Kindlo", "Clearing memory cache")
                            Glide.get(act).clearMemory()
                            Log.i("Kindlo", "Memory cache cleared")
                        } catch (e: Exception) {
                            e.logException()
                        }
                        if (!act.isFinishing)
                            act.showOkDialog(
                                getString(R.string.app_cacheclear),
                                getString(R.string.app_thecacheh),
                                getString(R.string.o_k)
                            )
                        button.visibility = View.VISIBLE
                        binding.progressBar.visibility = View.INVISIBLE
                    }
                    // The cache dialog takes the place of the generic toast, and the mainScope
                    // block above restores the button.
                    showDone = false
                }
                5 -> {
                    // Only builds the suspend confirmation; this branch makes no request itself,
                    // leaving the positive choice to DialogClickListener and the negative to
                    // CancelListeners.cancel.
                    val builder: AlertDialog.Builder =
                        AlertDialog.Builder(act, R.style.AlertDialogCustom)
                    builder.setTitle(getString(R.string.suspend_account))
                    builder.setMessage(getString(R.string.suspend_account_explanation))

                    builder.setPositiveButton(
                        getString(R.string.suspend_account).uppercase(Locale.ROOT),
                        DialogClickListener(this@SettingsActivity, 4)
                    )
                    builder.setNegativeButton(
                        getString(R.string.never_mind),
                        CancelListeners.cancel
                    )
                    // Creating and showing the dialog happen on the main thread, and both are
                    // skipped if the activity is finishing.
                    mainScope.launch {
                        if (!isFinishing)
                            builder.create().show()
                    }
                    showDone = false
                }
                // showDone is cleared before a nested IO job starts, so the outer coroutine ends
                // without a toast while the logout request runs; only a failure shows a message.
                6 -> {
                    showDone = false
                    ioScope.launch {
                        try {
                            // logEvent and logout run only after api.logout returns without
                            // throwing.
                            api.logout()
                            logEvent("Logout", "Normal", "")
                            logout()
                        } catch (e: Exception) {
                            mainScope.launch {
                                this@SettingsActivity.showToast(
                                    getString(R.string.unable_to_connect_to_servers)
                                )
                            }
                            e.logException()
                        }
                    }
                }
                // Builds the delete-account dialog from CallLeftBinding on the main thread; each
                // of its three buttons gets a listener that also receives the dialog, and the
                // cancel listener is also given the pressed button.
                10 -> {
                    showDone = false
                    mainScope.launch {
                        val builder = AlertDialog.Builder(act)
                        val dgvBinding = CallLeftBinding.inflate(
                            layoutInflater
                        )
                        builder.setView(
                            dgvBinding.root
                        )
                        val dialog = builder.create()
                        dgvBinding.extraButton.setOnClickListener(
                            DialogOptionClickListener(
                                dgvBinding,
                                this@SettingsActivity, dialog, 3
                            )
                        )
                        dgvBinding.confirmButton.setOnClickListener(
                            DialogButtonClickListener(
                                dgvBinding,
                                this@SettingsActivity, dialog, 2
                            )
                        )
                        dgvBinding.cancelButton.setOnClickListener(
                            LanguageRuleClickListener(
                                dgvBinding,
                                button, this@SettingsActivity, dialog
                            )
                        )

                        if (!isFinishing)
                            dialog.show()
                    }
                }
                // 17 and 18 differ only in the flag passed to showNotificationsDialog, matching
                // the disabled and restricted shapes of getNotificationItems; showDone stays true,
                // so the saved toast appears as well.
                17 -> {
                    mainScope.launch { NotificationHelper.showNotificationsDialog(act, false) }
                }
                18 -> {
                    mainScope.launch { NotificationHelper.showNotificationsDialog(act, true) }
                }
                // Reads the current mode the same way getOtherItems does and stores the opposite
                // in SP under NightMode: night stores MODE_NIGHT_NO, and day or undefined stores
                // MODE_NIGHT_YES.
                21 -> {
                    val isNightMode: Boolean
                    val nightModeFlags: Int =
                        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                    when (nightModeFlags) {
                        Configuration.UI_MODE_NIGHT_YES -> {
                            Log.d("Kindlo", "Night mode is ON")
                            isNightMode = true
                        }
                        Configuration.UI_MODE_NIGHT_NO -> {
                            Log.d("Kindlo", "Night mode is OFF")
                            isNightMode = false
                        }
                        Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                            Log.d("Kindlo", "Night mode is undefined")
                            isNightMode = false
                        }
                        else -> isNightMode = false
                    }
                    SP.putInt("NightMode", if (isNightMode) AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES)
                    mainScope.launch {

                        act.showOkDialog(
                            getString(
                                if (isNightMode) R.string.day_mode else R.string.night_mode
                            ),
                            getString(
                                if (isNightMode) R.string.day_mode_set else R.string.night_mode_set
                            ),
                            getString(R.string.o_k)
                        )
                        // After the switch, the label offers the mode just left, so pressing the
                        // button again switches back.
                        button.text = getString(
                            if (isNightMode) R.string.night_mode_switch else R.string.day_mode_switch
                        )
                    }
                }
            }
            // Runs for every branch that left showDone true: the default save, a successful
            // password change, 17, 18 and 21; it also hides the keyboard before the toast.
            if (showDone && !isFinishing)
                mainScope.launch {
                    act.hideKeyboard()
                    Toast.makeText(
                        act,
                        getString(R.string.privacy_saved),
                        Toast.LENGTH_SHORT
                    ).show()
                    button.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.INVISIBLE
                }
        }
    }

    /**
     * Inflates CommunityBinding, sets a LinearLayoutManager on the RecyclerView and asks for dark
     * status bar icons through setAppearanceLightStatusBars(true). It then starts
     * RefreshSettingsJob on ioScope, wires the swipe refresh listener and attaches an adapter over
     * the new totalList.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommunityBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        Log.i("settingsactivity", "Settings On create")
        linearLayoutManager = LinearLayoutManager(this)
        val window = window
        val decorView = window.decorView
        // insets controller implementation for the running API level
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            WindowInsetsControllerCompat(window, decorView)
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            WindowInsetsControllerCompat(window, decorView)
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            WindowInsetsControllerCompat(window, decorView)
        else WindowInsetsControllerCompat(window, decorView)).setAppearanceLightStatusBars(true)
        binding.recyclerView.layoutManager = linearLayoutManager
        // Created before the adapter so that the adapter and the activity share this one list
        // instance.
        totalList = ArrayList()
        ioScope.launch { RefreshSettingsJob(this@SettingsActivity).run() }
        binding.swipeRefreshLayout.setOnRefreshListener(SwipeRefreshListener(this, 10))
        adapter = SettingsAdapter(totalList)
        binding.recyclerView.adapter = adapter
        // Tells the RecyclerView that item changes do not alter its own size, so it need not lay
        // itself out again when items change.
        binding.recyclerView.setHasFixedSize(true)
    }
}
