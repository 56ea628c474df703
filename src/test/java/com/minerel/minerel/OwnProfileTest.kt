package com.minerel.minerel

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.app.DatePickerDialog
import android.widget.Button
import android.widget.ImageView
import app.clicks.ActivityRefs
import android.widget.TextView
import app.editprofile.EditPhotosPagerAdapter
import app.matches.MatchesTestSupport
import java.time.LocalDate
import java.time.Period
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.editprofile.EditPhotos
import app.editprofile.EditProfileFragment
import app.clicks.PreferencesFragment
import app.settings.PrivacyItem
import com.minerel.minerel.settings.PrivacyActivity
import androidx.recyclerview.widget.RecyclerView
import questionnaire.QuestionnaireFragment
import questionnaire.SelectionViewHolder
import com.minerel.minerel.editprofile.EditProfileActivity
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import com.minerel.minerel.database.model
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.Host

// The own profile, from the main screen's Me button: edit a field and the location, add, select and
// edit photos, and save the ideal-match preferences; each checked on the stand-in server.
// The Me screen's review entry asks for a review.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class OwnProfileTest {
    private lateinit var host: Host
    private var userId = 0L

    @Before
    fun setUp() {
        host = Host()
        userId = host.server.createUser("dana", "pass-dana", 0, 1990, 4, 12)
        // A member for two days, so the Me screen offers to review the app.
        host.server.user(userId).registered = java.util.Date(System.currentTimeMillis() - 2 * 86_400_000L)
        host.logIn(host.loginScreen(), "dana", "pass-dana")
        // Dana's profile, not one an earlier run left in memory.
        assertTrue(host.waitFor { host.current is MainActivity && MinerelApplication.profile?.username == "dana" })
        (host.current as MainActivity).binding.meButton.performClick()
        assertTrue(host.waitFor { host.current is MeActivity })
    }

    @After
    fun tearDown() {
        host.stop()
    }

    private inline fun <reified T> fragmentOf(activity: FragmentActivity): T? =
        activity.supportFragmentManager.fragments.firstOrNull { it is T } as T?

    /** The Me screen's "edit my profile" opens the profile editor. */
    private fun openEditProfile(): EditProfileActivity {
        (host.current as MeActivity).binding.editMyProfileButton.performClick()
        assertTrue(host.waitFor { host.current is EditProfileActivity })
        return host.current as EditProfileActivity
    }

    /** Answers Yes to the confirmation that is showing; returns its question. */
    private fun confirmDialog(): String {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val question = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return question
    }

    /** Each of [tabs] shows its label on one line. */
    private fun readOnOneLine(vararg tabs: Button) =
        tabs.forEach { assertEquals(it.text.toString(), 1, it.layout.lineCount) }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun reviewEntryAsksForAReview() {
        val screen = host.current as MeActivity
        assertEquals(android.view.View.VISIBLE, screen.binding.giveMinerelReview.visibility)
        screen.binding.giveMinerelReview.performClick()
        assertTrue(host.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val asked = screen.getString(R.string.thanks_for_using_minerel)
        assertTrue(host.screenTexts().any { it.second.startsWith(asked) })
    }

    @Test
    fun genderChangeIsSavedAndShown() {
        val screen = openEditProfile()
        assertTrue(host.waitFor { fragmentOf<EditProfileFragment>(screen)?.binding?.genderSpinner?.adapter != null })
        val page = fragmentOf<EditProfileFragment>(screen)!!
        page.binding!!.genderSpinner.setSelection(1)
        host.settle()
        confirmDialog()
        assertTrue(host.waitFor { host.server.user(userId).gender == 1 })
        assertTrue(host.waitFor { MinerelApplication.profile?.gender == 1 })
        assertEquals(1, page.binding!!.genderSpinner.selectedItemPosition)
    }

    private fun jpeg(name: String): Uri {
        val file = File(host.app.cacheDir, name)
        val image = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
        ImageIO.write(image, "jpg", file)
        return Uri.fromFile(file)
    }

    /** Taps [view] at a user's pace: the photo tiles drop a second tap within 250 ms. */
    private fun tap(view: View) {
        Thread.sleep(300)
        view.performClick()
        host.settle()
    }

    /** Taps the empty [tile]: the gallery opens and hands back a new picture [name]. */
    private fun addPhoto(photos: EditPhotos, tile: View, name: String) {
        tap(tile)
        val pick = host.external.last { it.action == Intent.ACTION_PICK }
        shadowOf(photos.requireActivity()).receiveResult(pick, Activity.RESULT_OK, Intent().setData(jpeg(name)))
    }

    /** Waits for the photos page to show the server's list again after an action (the selection cleared). */
    private fun refreshed(photos: EditPhotos) =
        assertTrue(host.waitFor { photos.binding.currentPicture.visibility == View.GONE && photos.pictures.size == 2 })

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun photosAreSelectedTurnedCaptionedAndMadeProfilePicture() {
        val screen = openEditProfile()
        screen.binding.questionnaire.performClick()
        assertTrue(host.waitFor { fragmentOf<EditPhotos>(screen)?.view != null })
        val photos = fragmentOf<EditPhotos>(screen)!!

        addPhoto(photos, photos.binding.picture1, "one.jpg")
        assertTrue(host.waitFor { photos.pictures.size == 1 })
        val first = photos.pictures[0].id
        assertEquals(first, host.server.user(userId).profilePictureId)
        addPhoto(photos, photos.binding.picture2, "two.jpg")
        refreshed(photos)
        val second = photos.pictures[1].id

        // Selecting the second photo shows it with its controls; it is made the profile picture.
        tap(photos.binding.picture2)
        assertEquals(View.VISIBLE, photos.binding.currentPicture.visibility)
        assertEquals(View.VISIBLE, photos.binding.setAsProfile.visibility)
        photos.binding.setAsProfile.performClick()
        assertTrue(host.waitFor { host.server.user(userId).profilePictureId == second })
        refreshed(photos)

        // Selected again it is the profile picture. An empty caption is refused on the device;
        // then the caption is saved.
        tap(photos.binding.picture2)
        assertEquals(View.GONE, photos.binding.setAsProfile.visibility)
        photos.binding.saveCaption.performClick()
        host.settle()
        assertEquals("Please enter a caption", photos.binding.captionText.error?.toString())
        assertEquals("", serverPhoto(second)?.pictureComment ?: "")
        photos.binding.captionText.setText("At the lake")
        photos.binding.saveCaption.performClick()
        assertTrue(host.waitFor { serverPhoto(second)?.pictureComment == "At the lake" })
        refreshed(photos)

        // The first photo, selected, shows no caption.
        val question = screen.getString(R.string.photo_action_confirm)
        tap(photos.binding.picture1)
        assertEquals("", photos.binding.captionText.text.toString())
        assertEquals(View.VISIBLE, photos.binding.setAsProfile.visibility)
        // The profile picture, turned a quarter right and then left (each after a question that
        // fits): its stored width and height swap and swap back, and it shows turned on the photos
        // page and as the Me screen's picture.
        val me = ActivityRefs.meActivityRef!!.get()!!
        fun portrait(view: ImageView) = view.drawable.let { it.intrinsicHeight > it.intrinsicWidth }
        tap(photos.binding.picture2)
        photos.binding.rotateRight.performClick()
        host.settle()
        assertEquals(question, confirmDialog())
        assertTrue(host.waitFor { serverPhoto(second)?.pictureWidth == 48 })
        assertTrue(host.waitFor { portrait(photos.binding.picture2) && portrait(me.binding.profilePicture) })
        refreshed(photos)
        tap(photos.binding.picture2)
        photos.binding.rotateLeft.performClick()
        host.settle()
        assertEquals(question, confirmDialog())
        assertTrue(host.waitFor { serverPhoto(second)?.pictureWidth == 64 })
        assertTrue(host.waitFor { !portrait(photos.binding.picture2) && !portrait(me.binding.profilePicture) })
        refreshed(photos)
        // The second photo shows its saved caption when selected.
        tap(photos.binding.picture2)
        assertEquals("At the lake", photos.binding.captionText.text.toString())

        // Delete the first photo (its tile's delete button, after the confirmation).
        photos.binding.picDelete1.performClick()
        host.settle()
        assertEquals(question, confirmDialog())
        assertTrue(host.waitFor { photos.pictures.size == 1 && photos.pictures[0].id == second })
    }

    /** The own photo [id] as the server lists it now. */
    private fun serverPhoto(id: Long) =
        runBlocking { MinerelApplication.api.getPhotos(null) }?.model?.pictures?.firstOrNull { it.id == id }

    @Test
    fun idealMatchPreferencesAreSaved() {
        (host.current as MeActivity).binding.idealMatchButton.performClick()
        assertTrue(host.waitFor { host.current is IdealMatch })
        val screen = host.current as IdealMatch
        assertTrue(host.waitFor { fragmentOf<PreferencesFragment>(screen)?.searchParameters != null })
        val preferences = fragmentOf<PreferencesFragment>(screen)!!
        // The loaded values reach the views in a main-thread step posted right after; let it run.
        host.waitFor(500) { false }
        // Ages start at 18: position 7 is 25.
        preferences.binding!!.ageSpinner.setSelection(7)
        preferences.binding!!.hideLikedUsers.isChecked = true
        shadowOf(Looper.getMainLooper()).idle()
        screen.binding.save.performClick()
        assertTrue(host.waitFor { host.server.user(userId).setting("AgeLow", 0) == 25 })
        assertEquals(1, host.server.user(userId).setting("hide_rated", 0))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun verificationPhotoIsUploaded() {
        val screen = openEditProfile()
        assertTrue(host.waitFor { fragmentOf<EditProfileFragment>(screen)?.binding != null })
        fragmentOf<EditProfileFragment>(screen)!!.binding!!.verifyButton.performClick()
        assertTrue(host.waitFor { host.current is VerifyProfile })
        val verify = host.current as VerifyProfile
        verify.binding.takeVerifCamera.performClick()
        host.settle()
        // The camera app writes its photo where the app asked (the app's file provider) and answers OK.
        val capture = host.external.last { it.action == MediaStore.ACTION_IMAGE_CAPTURE }
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        host.app.contentResolver.openOutputStream(output)!!.use {
            ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it)
        }
        shadowOf(verify).receiveResult(capture, Activity.RESULT_OK, null)
        assertTrue(host.waitFor { MinerelApplication.profile?.verifiedNormal == "2" })
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun locationsAreSavedAsShown() {
        val screen = openEditProfile()
        assertTrue(host.waitFor { fragmentOf<EditProfileFragment>(screen)?.binding != null })
        val page = fragmentOf<EditProfileFragment>(screen)!!
        // The country list starts at the user's country, so the second city is in France too.
        for ((typed, place) in listOf("Par" to "Paris, Ile-de-France", "Lyo" to "Lyon, Auvergne-Rhone-Alpes")) {
            page.binding!!.locationButton.performClick()
            host.settle()
            page.cityPicker.setText(typed)
            // The lookup starts once typing has paused for 300 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            // The first result's button may still show the last lookup's place: wait for this one's.
            assertTrue(host.waitFor { page.buttonSlots[0]!!.visibility == View.VISIBLE && page.buttonSlots[0]!!.text.toString() == place })
            page.buttonSlots[0]!!.performClick()
            assertTrue(host.waitFor { host.server.user(userId).location == place && page.binding!!.locationButton.text.toString() == place })
        }
    }

    @Test
    fun questionnaireRuleIsSavedAndReadBack() {
        (host.current as MeActivity).binding.idealMatchButton.performClick()
        assertTrue(host.waitFor { host.current is IdealMatch })
        val screen = host.current as IdealMatch
        screen.binding.questionnaire.performClick()
        val man = screen.getString(R.string.man).lowercase()
        fun manRow(): SelectionViewHolder? {
            val list = fragmentOf<QuestionnaireFragment>(screen)?.binding?.recyclerView ?: return null
            for (i in 0 until list.childCount) {
                val holder = list.getChildViewHolder(list.getChildAt(i))
                if (holder is SelectionViewHolder && holder.state?.label == man) return holder
            }
            return null
        }
        assertTrue(host.waitFor { manRow() != null })
        // A man is a dealbreaker; then save.
        manRow()!!.binding.dealbreakerIcon.performClick()
        assertEquals(0, MinerelApplication.ruleOrganizer.getGenderSelectedIndex(0))
        // With the server out of reach the save fails: the change stays unsaved, so leaving asks first.
        ActivityRefs.baseUrl = "http://127.0.0.1:1/"
        screen.binding.save.performClick()
        assertTrue(host.waitFor { screen.binding.save.visibility == View.VISIBLE })
        ActivityRefs.baseUrl = host.server.baseUrl()
        screen.binding.back.performClick()
        val asked = screen.getString(R.string.changes_need_to_be_saved)
        assertTrue(host.waitFor { host.screenTexts().any { it.second == asked } })
        ShadowDialog.getLatestDialog().dismiss()
        screen.binding.save.performClick()
        assertTrue(host.waitFor { host.server.user(userId).rules.isNotEmpty() })

        // Read back: a fresh organizer filled from the server holds the same choice.
        MinerelApplication.ruleOrganizer.clearAll()
        screen.finish()
        host.settle()
        // The screen drops a second tap within 250 ms; a user opens it again later.
        Thread.sleep(300)
        (host.current as MeActivity).binding.idealMatchButton.performClick()
        assertTrue(host.waitFor { host.current is IdealMatch && MinerelApplication.ruleOrganizer.getGenderSelectedIndex(0) == 0 })
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun birthDateChangeShowsOnThePreview() {
        val screen = openEditProfile()
        readOnOneLine(screen.binding.back, screen.binding.preferences, screen.binding.questionnaire,
            screen.binding.preview, screen.binding.save)
        assertTrue(host.waitFor { fragmentOf<EditProfileFragment>(screen)?.binding != null })
        val preview = (screen.binding.viewPager.adapter as EditPhotosPagerAdapter).profileFragment!!
        fun shownAge() = preview.view?.findViewById<TextView>(R.id.genderAge)?.text?.toString()
        assertTrue(host.waitFor { shownAge()?.endsWith(", " + age(1990)) == true })
        // The user picks a birth date two years later.
        fragmentOf<EditProfileFragment>(screen)!!.binding!!.dobButton.performClick()
        host.settle()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(1992, 3, 12)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.settle()
        confirmDialog()
        assertTrue(host.waitFor { host.server.user(userId).birthYear == 1992 })
        screen.binding.preview.performClick()
        assertTrue(host.waitFor { shownAge()?.endsWith(", " + age(1992)) == true })
    }

    @Test
    fun undoLeftSwipesAndTheDeleteDialogReadAsWords() {
        // A text that is its resource's name read aloud ("undo_left_p1" shown as "Undo left p1").
        fun readsAsName(text: CharSequence, name: String) =
            text.toString().lowercase().filter(Char::isLetterOrDigit) == name.filter(Char::isLetterOrDigit)
        val skipped = host.server.createUser("ezra", "x", 1, 1991, 1, 1)
        host.call(userId, "Feedback/PostRating_api", "TargetID" to skipped, "Rating" to 1)
        val me = host.current as MeActivity
        me.binding.idealMatchButton.performClick()
        assertTrue(host.waitFor { host.current is IdealMatch })
        val screen = host.current as IdealMatch
        assertTrue(host.waitFor { fragmentOf<PreferencesFragment>(screen)?.binding != null })
        fragmentOf<PreferencesFragment>(screen)!!.binding!!.resetLeft.performClick()
        host.settle()
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        for (i in 1..5) assertFalse(readsAsName(menu.listView.adapter.getItem(i) as String, "undo_left_p$i"))
        // A reason picked: the skipped person's pass is gone, and the dialog after it reads as words.
        menu.listView.performItemClick(null, 1, 1)
        assertTrue(host.waitFor { host.server.rating(userId, skipped) == null && ShadowDialog.getLatestDialog() != menu })
        assertTrue(host.screenTexts().none { readsAsName(it.second, "undone_left") })
        ShadowDialog.getLatestDialog().dismiss()
        screen.finish()
        host.settle()
        // Refusing a required consent offers only Delete: the body speaks of deleting alone.
        Thread.sleep(300)
        me.binding.privacyButton.performClick()
        assertTrue(host.waitFor { (host.current as? PrivacyActivity)?.totalList?.isNotEmpty() == true })
        val privacy = host.current as PrivacyActivity
        val cookies = privacy.totalList.indexOfFirst { it is PrivacyItem && it.consentKey == "Cookies" }
        privacy.binding.recyclerView.scrollToPosition(cookies)
        host.settle()
        privacy.binding.recyclerView.findViewHolderForAdapterPosition(cookies)!!.itemView.findViewById<Button>(R.id.declineButton).performClick()
        assertTrue(host.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.suspendAccount).visibility)
        val body = dialog.findViewById<TextView>(R.id.dialogText).text
        assertFalse(readsAsName(body, "delete_account_explanation") || body.contains("suspend", ignoreCase = true))
    }

    /** The age today of someone born on April 12 of [year]. */
    private fun age(year: Int) = Period.between(LocalDate.of(year, 4, 12), LocalDate.now()).years.toString()

    /** A finger's tap on the middle of [view], sent in from the window (the list sees it first). */
    private fun fingerTap(view: View) {
        Thread.sleep(300)
        MatchesTestSupport.tap(host, view)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun everyMoodOfTwoQuestionsIsStored() {
        (host.current as MeActivity).binding.idealMatchButton.performClick()
        assertTrue(host.waitFor { host.current is IdealMatch })
        val screen = host.current as IdealMatch
        readOnOneLine(screen.binding.back, screen.binding.preferences, screen.binding.questionnaire, screen.binding.save)
        screen.binding.questionnaire.performClick()
        fun row(label: String): SelectionViewHolder? {
            val list = fragmentOf<QuestionnaireFragment>(screen)?.binding?.recyclerView ?: return null
            return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
                .firstOrNull { it is SelectionViewHolder && it.state?.label == label } as SelectionViewHolder?
        }
        val man = screen.getString(R.string.man).lowercase()
        val woman = screen.getString(R.string.woman).lowercase()
        assertTrue(host.waitFor { row(man) != null && row(woman) != null })
        // The stored points of the moods from very unhappy to very happy; neutral stores no rule.
        val points = listOf(-100L, -10L, null, 10L, 50L)
        fun stored(gender: Int) = host.server.user(userId).rules.map { it as Map<*, *> }
            .firstOrNull { (it["Gender"] as Number?)?.toInt() == gender }?.let { (it["Point"] as Number).toLong() }
        for (mood in 0 until 5) {
            // A man gets each mood in turn, a woman the opposite one; then save.
            for ((label, chosen) in listOf(man to mood, woman to 4 - mood)) {
                val binding = row(label)!!.binding
                fingerTap(listOf(binding.veryUnhappyButton, binding.unhappyButton, binding.neutralButton,
                    binding.happyButton, binding.veryHappyButton)[chosen])
            }
            Thread.sleep(300)
            screen.binding.save.performClick()
            assertTrue("mood $mood", host.waitFor { stored(0) == points[mood] && stored(1) == points[4 - mood] })
        }
    }
}
