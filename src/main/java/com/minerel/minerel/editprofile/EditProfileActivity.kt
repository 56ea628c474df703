package com.minerel.minerel.editprofile

import storage.SP
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewpager.widget.ViewPager
import app.ui.binding.EditProfileBinding
import app.clicks.ClickDispatcher4
import app.clicks.DialogClickListener
import app.clicks.DialogClickListener2
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import app.coroutines.CoroutineLauncher
import app.editprofile.EditPhotosPagerAdapter
import app.editprofile.EditProfileLengthUpdateTask
import app.editprofile.UserProfileFragment as PreviewFragment
import app.editprofile.PreviewProfileRefreshTask
import app.editprofile.PreviewTabClickListener
import app.editprofile.ProfileTabClickListener
import app.editprofile.SaveClickListener
import app.messaging.hideKeyboard
import app.messaging.showAlertDialog
import app.style.ChatColors
import app.style.MinerelActivity

/**
 * Main activity class for editing user profile
 */
class EditProfileActivity : MinerelActivity() {

    companion object {
        /**
         * Default index
         */
        const val DEFAULT_INDEX = 0

        /** The default index under the name the Java tab listeners read it by. */
        const val sharedValue = DEFAULT_INDEX
    }

    /**
     * View binding instance
     */
    lateinit var binding: EditProfileBinding

    /**
     * Current selected bucket index
     */
    var selectedBucket = 0

    /**
     * Current length of the user profile
     */
    var currentLength = 0

    init {
        // Take the length of the current profile
        currentLength = MinerelApplication.profile?.length() ?: 0
    }

    fun showLengthDialog() {
        // Returns early if called again within the 250 window, so repeated triggers do not stack
        // dialogs.
        if (MinerelApplication.isCalledWithinWindow("progress", 250)) {
            return
        }
        // Show a dialog about the profile length bonus.
        this.showAlertDialog(getString(R.string.profile_length_bonus),
            getString(R.string.total_length_less_than1000,
                currentLength.toString(),
                (1000 - currentLength).toString()),
            getString(R.string.o_k), false)
    }

    /**
     * This method shows a dialog prompting the user to save the changes to their profile
     * if the photos fragment of the view pager is dirty, and otherwise closes the activity.
     */
    fun confirmExit() {
        SP.putBoolean("ShowProfilePicNotification", false)
        val pagerAdapter: EditPhotosPagerAdapter? =
            binding.viewPager.adapter as? EditPhotosPagerAdapter
        // The prompt appears only when the photos fragment reports unsaved changes; a missing
        // adapter or fragment exits at once.
        if (pagerAdapter != null && pagerAdapter.photosFragment?.dirty == true) {
            // Create and show the builder instance
            val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
            builder.setTitle(getString(R.string.changes_need_to_be_saved))
            builder.setMessage(getString(R.string.save_changes_before_leaving))
            builder.setPositiveButton(getString(R.string.yes), DialogClickListener2(this, 3))
            builder.setNegativeButton(getString(R.string.no), DialogClickListener(this, 2))
            builder.create().show()
        } else {
            finish()
            // Zero animations make the close immediate with no transition.
            overridePendingTransition(0, 0)
        }
    }

    /**
     * This method launches a [PreviewProfileRefreshTask] in the scope of the preview fragment,
     * if the view pager has one.
     */
    fun observeState() {
        // Obtain the view pager fragments
        val pagerAdapter: EditPhotosPagerAdapter? =
            binding.viewPager.adapter as? EditPhotosPagerAdapter
        val previewFragment: PreviewFragment? = pagerAdapter?.profileFragment
        if (previewFragment != null) {
            // Launch a task with the coroutine scope and a refresh task
            CoroutineLauncher.launch(previewFragment.scope) {
                PreviewProfileRefreshTask(previewFragment)
            }
        }
    }

    /**
     * This method sets the current selected view to the one indicated by the
     * index passed as a parameter
     */
    fun selectBucket(index: Int) {
        // Rate limiting is keyed per index, so quick repeats of the same tab are dropped while a
        // different tab still switches.
        if (MinerelApplication.isRateLimited("entryselect$index")) {
            return
        }
        this.hideKeyboard()
        val buckets = arrayOf(
            binding.preferences,
            binding.questionnaire,
            binding.preview
        )
        for (i in buckets.indices) {
            // The selected tab gets inverted colours: white text on the dark surface, while the
            // others use dark text on white.
            buckets[i].setTextColor(
                if (i == index) {
                    ChatColors.white
                } else {
                    ChatColors.darkSurface
                })
            buckets[i].setBackgroundColor(
                if (i == index) {
                    ChatColors.darkSurface
                } else {
                    ChatColors.white
                })
        }
        // Saving applies only to the default page, so the save button is hidden on every other
        // tab.
        binding.save.visibility = if (index == DEFAULT_INDEX) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The length card shows only on the first tab and while the profile is under 1000,
        // matching the threshold in showLengthDialog.
        binding.profileLengthCard.visibility = if (index == 0 && currentLength < 1000) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Recorded only after the views change, so a rate-limited call leaves the previous
        // selection in place.
        selectedBucket = index
    }

    /**
     * This method shows the saving progress bar in place of the save button while saving,
     * and the save button in place of the progress bar otherwise.
     * @param saving Whether the profile is being saved
     */
    fun toggleSaving(saving: Boolean) {
        // Posted to the main scope so callers on background coroutines can toggle the views
        // safely.
        CoroutineLauncher.launch(mainScope) {
            binding.save.visibility = if (saving) {
                View.GONE
            } else {
                View.VISIBLE
            }
            binding.savingProgressBar.visibility = if (saving) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Change status bar to light
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        // Get the bucket which is to be initially opened.
        val bucket: Int = intent.extras?.getInt("Page", DEFAULT_INDEX) ?: DEFAULT_INDEX
        binding.back.setOnClickListener(ProfileTabClickListener(this, 0))
        binding.save.setOnClickListener(SaveClickListener(this, 0))
        // Assign the view pager adapter instance
        binding.viewPager.adapter = EditPhotosPagerAdapter(supportFragmentManager)
        // Preload the number of views
        binding.viewPager.offscreenPageLimit = 3
        // Allow selecting the correspondent tab according to which page is being shown
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float,
                positionOffsetPixels: Int) {
                // Do nothing
            }

            override fun onPageSelected(position: Int) {
                // Swiping keeps the tab headers in sync through the same rate-limited path as
                // tapping.
                selectBucket(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Do nothing
            }
        })
        binding.profileLengthBar.setOnClickListener(PreviewTabClickListener(this,
            0))
        binding.profileLengthText.setOnClickListener(ClickDispatcher4(this, 8))
        binding.preferences.setOnClickListener(ProfileTabClickListener(this, 1))
        binding.questionnaire.setOnClickListener(SaveClickListener(this, 1))
        binding.preview.setOnClickListener(PreviewTabClickListener(this, 1))
        // Select the desired initial bucket
        if (bucket > DEFAULT_INDEX) {
            // The pager is moved before selectBucket so page and tab agree; a zero or negative
            // Page extra falls back to the default tab.
            binding.viewPager.currentItem = bucket
            selectBucket(bucket)
        } else {
            selectBucket(DEFAULT_INDEX)
        }
        // Launch the length update task with the current profile length
        val profile = MinerelApplication.profile
        val length = profile?.length() ?: 0
        CoroutineLauncher.launch(mainScope) {
            EditProfileLengthUpdateTask(length, this@EditProfileActivity)
        }
    }

    /** Shows the tab at [index] (the name the Java tab listeners call). */
    fun selectTab(index: Int) = selectBucket(index)

    override fun onBackPressed() {
        // This method is called when the user presses the back button with their device
        confirmExit()
    }
}
