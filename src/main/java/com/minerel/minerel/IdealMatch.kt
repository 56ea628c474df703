/*
 * Hosts a view pager whose pages are paired with two tabs, preferences at index 0 and
 * questionnaire at index 1, and keeps the highlighted tab matched to the current page. Leaving, by
 * back press or the back button, goes through confirmExit, which asks about unsaved changes when
 * the rule organizer or the preferences fragment reports any. saveAllDirect sends the organizer
 * rules and runs the preferences fragment's save steps. It then sets needsRefresh, so that
 * finishWithRefresh later calls toggleView(-1) on the main activity. toggleSaving swaps the save
 * button and the progress bar on mainScope.
 */
package com.minerel.minerel

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import app.clicks.ActivityRefs
import app.clicks.ClickDispatcher4 as BackClickListener
import app.clicks.DialogClickListener2 as ConfirmSaveListener
import app.clicks.DialogClickListener as DeclineSaveListener
import app.clicks.ClickDispatcher as PreferencesClickListener
import app.clicks.ProfilePagerAdapter
import app.clicks.ClickDispatcher2 as QuestionnaireClickListener
import app.clicks.ClickDispatcher3 as SaveClickListener
import app.coroutines.handleException
import app.messaging.showToast
import app.style.ChatColors
import app.style.MinerelActivity
import app.ui.binding.IdealMatchBinding
import com.minerel.minerel.rules.changesMade
import kotlinx.coroutines.launch
import androidx.core.view.WindowInsetsControllerCompat

class IdealMatch : MinerelActivity() {


    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding : IdealMatchBinding

    var needsRefresh = false

    companion object {
        const val DEFAULT_PAGE = 0
    }

    /**
     * A refresh is requested if the preferences fragment has loaded or rules were saved, and only
     * if the main activity reference still yields an instance.
     */
    fun finishWithRefresh(activity: IdealMatch = this) {
        val adapter = (activity.binding.viewPager.adapter as? ProfilePagerAdapter)?.preferencesFragment
        val refresh = (adapter != null && adapter.isLoaded) || activity.needsRefresh
        Log.d("Minerel", "Needs refresh = $refresh")
        if (refresh) {
            ActivityRefs.mainActivityRef?.get()?.toggleView(-1)
        }
        activity.finish()
    }

    fun confirmExit() {
        // A missing adapter or fragment makes the second check false, so only the organizer flag
        // then counts.
        if (MinerelApplication.ruleOrganizer.changesMade || (binding.viewPager.adapter as? ProfilePagerAdapter)?.preferencesFragment?.hasUnsavedChanges() == true) {
            Log.d("Minerel", "Organizer changes ${MinerelApplication.ruleOrganizer.changesMade}")
            val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
            builder.setTitle(getString(R.string.changes_need_to_be_saved))
            builder.setMessage(getString(R.string.save_changes_before_leaving))
            builder.setPositiveButton(getString(R.string.yes), ConfirmSaveListener(this, 0))
            builder.setNegativeButton(getString(R.string.no), DeclineSaveListener(this, 0))
            builder.create().show()
        } else finishWithRefresh(this)
    }

    /**
     * Any Exception from the rule upload or the preferences steps is handed to handleException,
     * and toggleSaving(false) runs afterwards in both cases.
     */
    suspend fun saveAllDirect() {
        // Save organizer rules
        val savedRules = MinerelApplication.ruleOrganizer.saveToServer()
        try {
            // A null result skips both the API call and setting needsRefresh.
            savedRules?.also { rules ->
                Log.i("Minerel", "Saving ${rules.size} rules to server")
                api.saveOrganizerRules(rules)
                needsRefresh = true
            }

            // Save preferences if the preferences page has unsaved changes
            val pfFragment = (binding.viewPager.adapter as? ProfilePagerAdapter)?.preferencesFragment
            if (pfFragment != null && pfFragment.hasUnsavedChanges()) {
                // The four preference steps run in this order, and a throw stops the ones after
                // it.
                pfFragment.savePhase1()
                pfFragment.savePhase2()
                pfFragment.saveSearchPreferences()
                pfFragment.localUpdateParameters()
            }
            // Cleared only once everything is saved, so a failed save still asks before leaving.
            MinerelApplication.ruleOrganizer.changesMade = false

            // Reached only when every step above completed without throwing.
            mainScope.launch {
                this@IdealMatch.showToast(getString(R.string.privacy_saved))
            }

        } catch (e : Exception){
            handleException(e)
        }
        toggleSaving(false)
    }

    fun selectBucket(selected : Int){
        // The key includes the index, so each tab is limited separately; for example,
        // "entryselect1" limits only the questionnaire. When limited, the colours stay as they
        // were.
        if (MinerelApplication.isRateLimited("entryselect$selected")) return

        // Indices match pager positions. For selected = 1, the questionnaire gets white text on
        // darkSurface and the preferences tab the inverse; an index outside 0..1 leaves both
        // unhighlighted.
        val buckets = arrayOf(binding.preferences, binding.questionnaire)

        for (i in buckets.indices) {
            buckets[i].setTextColor(if (i == selected) ChatColors.white else ChatColors.darkSurface)
            buckets[i].setBackgroundColor(if (i == selected) ChatColors.darkSurface else ChatColors.white)
        }
    }

    fun toggleSaving(inProgress : Boolean){
        mainScope.launch {
            binding.save.visibility = if (inProgress) View.GONE else View.VISIBLE
            binding.savingProgressBar.visibility = if (inProgress) View.VISIBLE else View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IdealMatchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        WindowInsetsControllerCompat(window, window.decorView).setAppearanceLightStatusBars(true)
        startContent()
    }

    private fun startContent(){
        binding.viewPager.adapter = ProfilePagerAdapter(supportFragmentManager)
        binding.viewPager.offscreenPageLimit = 2

        // A missing extras bundle or key gives page 0.
        val page = intent?.extras?.getInt("Page", DEFAULT_PAGE) ?: DEFAULT_PAGE
        // The pager already starts at item 0, so only positive pages need setting, yet
        // selectBucket still runs so tab 0 is highlighted.
        if (page > 0){
            binding.viewPager.currentItem = page
        }
        selectBucket(page)

        // Keeps the tab colours in step when the user swipes between pages.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}

            override fun onPageSelected(position: Int) {
                selectBucket(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })

        binding.preferences.setOnClickListener (PreferencesClickListener(this, 0))
        binding.questionnaire.setOnClickListener (QuestionnaireClickListener(this, 0))

        binding.save.setOnClickListener (SaveClickListener(this, 0))

        binding.back.setOnClickListener (BackClickListener(this, 0))

    }

    /**
     * Routes the system back action through the unsaved-changes check instead of finishing
     * straight away.
     */
    override fun onBackPressed() {
        confirmExit()
    }
}
