package com.minerel.minerel

import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.editprofile.EditPhotos
import app.editprofile.EditProfileFragment
import app.clicks.PreferencesFragment
import androidx.recyclerview.widget.RecyclerView
import questionnaire.QuestionnaireFragment
import questionnaire.SelectionViewHolder
import app.messaging.AppTypefaces
import com.minerel.minerel.editprofile.EditProfileActivity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import com.minerel.minerel.database.model
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.Host

// The own profile, from the main screen's Me button: edit a field, upload photos and pick the
// profile picture, and save the ideal-match preferences; each checked on the stand-in server.
// The Me screen's review entry asks for a review.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class OwnProfileTest {
    private lateinit var host: Host
    private var userId = 0L

    @Before
    fun setUp() {
        host = Host()
        // The icon fonts come from the app's assets; the rows that draw icons get a plain face here.
        AppTypefaces.fontAwesome = android.graphics.Typeface.DEFAULT
        AppTypefaces.materialIcons = android.graphics.Typeface.DEFAULT
        userId = host.server.createUser("dana", "pass-dana", 0, 1990, 4, 12)
        // A member for two days, so the Me screen offers to review the app.
        host.server.user(userId).registered = java.util.Date(System.currentTimeMillis() - 2 * 86_400_000L)
        host.logIn(host.loginScreen(), "dana", "pass-dana")
        assertTrue(host.waitFor { host.current is MainActivity && MinerelApplication.profile != null })
        (host.current as MainActivity).binding.meButton.performClick()
        assertTrue(host.waitFor { host.current is MeActivity })
    }

    @After
    fun tearDown() {
        host.stop()
    }

    private inline fun <reified T> fragmentOf(activity: FragmentActivity): T? =
        activity.supportFragmentManager.fragments.firstOrNull { it is T } as T?

    private fun confirmDialog() {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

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
        (host.current as MeActivity).binding.editMyProfileButton.performClick()
        assertTrue(host.waitFor { host.current is EditProfileActivity })
        val screen = host.current as EditProfileActivity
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

    @Test
    fun uploadedPhotoBecomesProfilePicture() {
        (host.current as MeActivity).binding.editMyProfileButton.performClick()
        assertTrue(host.waitFor { host.current is EditProfileActivity })
        val screen = host.current as EditProfileActivity
        screen.binding.questionnaire.performClick()
        assertTrue(host.waitFor { fragmentOf<EditPhotos>(screen)?.view != null })
        val photos = fragmentOf<EditPhotos>(screen)!!

        photos.onPhotoReceived(jpeg("one.jpg"))
        assertTrue(host.waitFor { photos.pictures.size == 1 })
        assertEquals(photos.pictures[0].id, host.server.user(userId).profilePictureId)

        photos.onPhotoReceived(jpeg("two.jpg"))
        assertTrue(host.waitFor { photos.pictures.size == 2 })
        // The tile that picks a photo (PhotoSelectClickListener) is left out of the build with the
        // caption filter, so the pick is made here; then the second photo is made the profile picture.
        photos.currentPicture = photos.pictures[1]
        photos.binding.setAsProfile.performClick()
        val second = photos.pictures[1].id
        assertTrue(host.waitFor { host.server.user(userId).profilePictureId == second })

        // Caption the second photo, as the server then lists it.
        photos.binding.captionText.setText("At the lake")
        photos.binding.saveCaption.performClick()
        assertTrue(host.waitFor { serverPhoto(second)?.pictureComment == "At the lake" })

        // Turn it a quarter (after the confirmation): the stored width and height swap.
        photos.binding.rotateRight.performClick()
        host.settle()
        confirmDialog()
        assertTrue(host.waitFor { serverPhoto(second)?.pictureWidth == 48 })

        // Delete the first photo (its tile's delete button, after the confirmation).
        host.waitFor { photos.binding.picDelete1.tag != null }
        photos.binding.picDelete1.performClick()
        host.settle()
        confirmDialog()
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
    fun verificationPhotoIsUploaded() {
        (host.current as MeActivity).binding.editMyProfileButton.performClick()
        assertTrue(host.waitFor { host.current is EditProfileActivity })
        val screen = host.current as EditProfileActivity
        assertTrue(host.waitFor { fragmentOf<EditProfileFragment>(screen)?.binding != null })
        fragmentOf<EditProfileFragment>(screen)!!.binding!!.verifyButton.performClick()
        assertTrue(host.waitFor { host.current is VerifyProfile })
        (host.current as VerifyProfile).onPhotoReceived(jpeg("me.jpg"))
        assertTrue(host.waitFor { MinerelApplication.profile?.verifiedNormal == "2" })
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
}
