/*
 * Shows up to six of the user's photos in a grid and lets the user upload, delete, rotate, caption
 * and choose a profile photo, each through one `api` call followed by `refreshPictures`. The host
 * activity is either `PostRegistration` or `EditProfileActivity`. Each action switches that host's
 * progress, saving or continue controls on before the call and back afterwards. `refreshPictures`
 * rebinds the six slots inside `mainScope` and refills the shared `pictures` list. When asked to
 * regenerate, it also reloads the user and the profile pictures on other screens. `picViews` and
 * `picDeletes` are set in `onViewCreated`, so they exist before any refresh reads them.
 */
package app.editprofile


import com.minerel.minerel.database.*
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import android.widget.TextView
import app.clicks.ActivityRefs
import app.clicks.refreshProfilePicture
import app.messaging.showAlertDialog
import app.messaging.showToast
import app.messaging.UploadPaths
import app.messaging.loadProfileImage
import app.style.PhotoPickerFragment
import app.ui.binding.FragmentEditPhotosBinding
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Picture
import com.minerel.minerel.editprofile.EditProfileActivity
import com.minerel.minerel.postregistration.PostRegistration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import okhttp3.MediaType.Companion.toMediaType
import app.coroutines.logException

/**
 * Open so subclasses can override `shouldShowWelcome` and `enabled`.
 */
open class EditPhotos : PhotoPickerFragment() {
    @JvmField
    var currentPicture: Picture? = null
    @JvmField
    val pictures = ArrayList<Picture>()

    /** Whether photo editing is on (sign-up's photo page, EditPhotosDefault, turns it on). */
    open var enabled = false

    /**
     * Any exception from the connectivity check, upload or refresh skips the rest of the try, but
     * the host controls are still reset below.
     */
    override fun onPhotoReceived(uri: Uri?) {
        Log.i("AppLog", "Photo selected at $uri")

        val activ = (activity)
        if(activ is PostRegistration)
            activ.showProgress(true)
        else
            if(activ != null)
                (activ as EditProfileActivity).toggleSaving(true)

        lastMessageText.launch {
            try {
                // Only shows the notice; the upload is attempted even with no network.
                checkConnectivity()

                // The `uri!!` means a null uri goes straight to the catch.
                api.uploadFile(
                    "PhotosSessionless/SavePhoto_api",
                    "image1.jpg",
                    uri!!,
                    requireContext(),"image/jpg".toMediaType(),null,
                    null, true
                )

                Log.i("AppLog", "File uploaded")
                // Regenerating here makes the user data and other screens' profile pictures follow
                // the upload.
                refreshPictures(true)
            } catch(ex: Exception) { }
            // The activity is read again after the suspension, so the `is` checks skip the reset
            // if the fragment has been detached.
            if(activity is EditProfileActivity)
                (activity as EditProfileActivity).toggleSaving(false)
            if(activity is PostRegistration)
                (activity as PostRegistration).toggleContinue(true)
        }
    }

    open fun shouldShowWelcome() : Boolean { return false }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEditPhotosBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        // Both lists hold six views in slot order, matching the 0..5 loops in `refreshPictures`.
        picViews = listOf(binding.picture1, binding.picture2,binding.picture3,binding.picture4,binding.picture5,binding.picture6)
        picDeletes = listOf(binding.picDelete1, binding.picDelete2, binding.picDelete3, binding.picDelete4, binding.picDelete5, binding.picDelete6)

        // The editing controls start hidden, and every refresh hides them again.
        setControlsVisible(false)

        if(shouldShowWelcome()) {
            binding.welcomeMinerel.visibility = View.VISIBLE
            binding.welcomeMinerel.text = getString(R.string.welcome_to_minerel) + "\n\n" + getString(R.string.you_can_upload)
        }

        binding.viewpicturerules.setOnClickListener {
            PictureRulesClickListener(this, 0).onClick(it)
        }
        // All six delete buttons share this listener and find their picture in the tag that
        // `refreshPictures` sets.
        val deleteClick = View.OnClickListener {
            if(activity == null)
                return@OnClickListener

            // If the tag is not a `Picture`, this is null and the error alert is shown instead of
            // deleting.
            val pictureInParam = (it.tag as? Picture)
            val activ = activity
            if(activ is PostRegistration)
                activ.showProgress(true)
            if(activ is EditProfileActivity)
                activ.toggleSaving(true)

            lastMessageText.launch {
                try {
                    // Declining skips the delete, but the host controls are still reset after the
                    // try.
                    val confirmed = showCancelDeleteDialogYesNo(requireContext())

                    if(confirmed) {
                        showLoadingDialog()
                        if(pictureInParam == null)
                            showErrorAlert(getString(R.string.failed_crop))
                        else
                            api.deletePicture(pictureInParam.id)
                        refreshPictures(true)
                    }
                }
                catch(ex: Exception){}
                if(activity is EditProfileActivity)
                    (activity as EditProfileActivity).toggleSaving(false)
                if(activity is PostRegistration)
                    (activity as PostRegistration).toggleContinue(true)
                // Runs on every path, including after an exception, so the spinner never outlives
                // the action.
                dismissLoadingDialog()
            }

        }
        binding.rotateLeft.setOnClickListener {
            lastMessageText.launch {
                val pictureInParam = currentPicture
                // Confirmation comes before any host toggling, so a "no" leaves the host
                // untouched.
                val confirmed = showCancelDeleteDialogYesNo(requireContext())
                if (confirmed)
                {
                    showLoadingDialog()
                    // On this early return the loading dialog shown just above is dismissed first.
                    if (pictureInParam == null) {
                        dismissLoadingDialog()
                        showErrorAlert(getString(R.string.failed_crop))
                        return@launch
                    }

                    val act = (activity)
                    if (act is PostRegistration) {
                        act.showProgress(true)
                    }
                    if(act is EditProfileActivity)
                        act.toggleSaving(true)

                    // The host's saving or continue state is restored only after the rotation call
                    // returns.
                    api.rotateLeft((pictureInParam.id))
                    if(act is EditProfileActivity)
                        act.toggleSaving(false)
                    if(act is PostRegistration)
                        act.toggleContinue(true)
                    refreshPictures(true)

                }
                dismissLoadingDialog()
            }
        }

        // Unlike rotate-left, the spinner is shown only after the null check, so the early return
        // has no spinner to dismiss.
        binding.rotateRight.setOnClickListener {
            lastMessageText.launch {
                val pictureInParam = currentPicture

                val confirmed = showCancelDeleteDialogYesNo(requireContext())
                if (confirmed)
                {

                    if (pictureInParam == null) {
                        showErrorAlert(getString(R.string.failed_crop))
                        return@launch
                    }

                    showLoadingDialog()
                    val act = (activity)
                    if (act is PostRegistration) {
                        act.showProgress(true)
                    }
                    if(act is EditProfileActivity)
                        act.toggleSaving(true)

                    api.rotateRight((pictureInParam.id))

                    if(act is EditProfileActivity)
                        act.toggleSaving(false)
                    if(act is PostRegistration)
                        act.toggleContinue(true)
                    refreshPictures(true)

                }
                dismissLoadingDialog()
            }
        }

        binding.setAsProfile.setOnClickListener {

            // Setting the profile picture asks for no confirmation.
            lastMessageText.launch {
                val pictureInParam = currentPicture

                if (pictureInParam == null)
                    return@launch

                val act = activity
                if(act is PostRegistration)
                    // Continue stays disabled until the profile change and refresh finish.
                    act.toggleContinue(false)
                if(act is EditProfileActivity)
                    act.toggleSaving(true)
                showLoadingDialog()
                api.setAsProfile(pictureInParam.id)
                refreshPictures(true)
                if(act is PostRegistration)
                    act.toggleContinue(true)
                if(act is EditProfileActivity) {
                    act.toggleSaving(false)
                }
                dismissLoadingDialog()
            }
        }

        binding.saveCaption.setOnClickListener(PhotoSelectClickListener(this, 1))

        for (picToView in picViews)
            picToView.setOnClickListener(PhotoSelectClickListener(this, 0))
        for (picToDelete in picDeletes)
            picToDelete.setOnClickListener(deleteClick)

        // The first load does not regenerate, so opening the page does not reload the user or
        // other screens.
        lastMessageText.launch {
            refreshPictures(false)
        }
        // Runs as its own coroutine, independent of the first load.
        lastMessageText.launch {
            checkConnectivity()
        }
    }

    /**
     * Saves [caption], read off the caption field by the caption button (PhotoSelectClickListener
     * variant 1, which has switched saving on), for the current picture.
     */
    fun saveCaption(caption: String) {
        // The caption button has already switched saving on, so the early return has to switch it
        // off again.
        if(caption.isEmpty()) {
            binding.captionText.error = "Please enter a caption"
            (activity as? EditProfileActivity)?.toggleSaving(false)
            return
        }

        lastMessageText.launch {
            binding.captionText.setText("")
            binding.captionText.clearFocus()
            if(activity is PostRegistration)
                (activity as PostRegistration).toggleContinue(false)

            showLoadingDialog()

            // Requires `currentPicture` to be non-null.
            api.saveComment(currentPicture!!.id, caption)
            // No regeneration after a caption, so the user data and other screens are not
            // reloaded.
            refreshPictures(false)

            if(activity is PostRegistration)
                (activity as PostRegistration).toggleContinue(true)
            if(activity is EditProfileActivity)
                (activity as EditProfileActivity).toggleSaving(false)
            dismissLoadingDialog()
            toast("Saving picture caption...")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling this makes `setControlsVisible` return early once the views are gone.
        _binding = null
    }

    /**
     * `binding.currentPicture` is shown and hidden together with the five editing controls.
     */
    fun setControlsVisible(isVisible: Boolean) {
        if (_binding == null)
            return
        val controls = listOf(binding.rotateLeft, binding.rotateRight, binding.saveCaption, binding.captionText, binding.setAsProfile)
        for (control in controls)
            control.visibility = if(isVisible) View.VISIBLE else View.GONE
        binding.currentPicture.visibility = if(!isVisible) View.GONE else View.VISIBLE
    }

    @JvmField
    var mBinding: FragmentEditPhotosBinding? = null
    /** The page's views while it has them (the name the Kotlin code uses for mBinding). */
    var _binding: FragmentEditPhotosBinding?
        get() = mBinding
        set(value) { mBinding = value }
    /**
     * Throws if read outside the view's lifetime; `_binding` is the nullable check.
     */
    val binding: FragmentEditPhotosBinding get() = _binding!!
    lateinit var picViews : List<ImageView>
    lateinit var picDeletes : List<TextView>

    /**
     * For example, three pictures give thumbnails and tagged, visible delete buttons in slots 0 to
     * 2, and plus images with hidden delete buttons in slots 3 to 5. The notification appears if
     * none of the three is the profile picture.
     */
    suspend fun refreshPictures(shouldRegenerate: Boolean) {
        try {
            val pics = api.getPhotos(null)
            // If the view is gone once the fetch returns, nothing is touched.
            if(view == null)
                return
            mainScope.launch {
                setControlsVisible(false)
            }
            // Cleared at once but refilled inside the posted block, so the list is empty until
            // that block runs.
            pictures.clear()

            if(pics?.model?.pictures !== null) {
                mainScope.launch {
                    // Checked again because the posted block may run after the view is destroyed.
                    if(view == null)
                        return@launch
                    var hasProfile = false
                    // Only the first six pictures are shown; any further ones are not added to
                    // `pictures`.
                    for (i in 0..5) {
                        if (i >= pics.model!!.pictures!!.size) {
                            picViews[i].setImageResource(R.drawable.pluswide)
                            picDeletes[i].visibility = View.GONE
                            continue
                        }
                        picDeletes[i].visibility = View.VISIBLE
                        val url = pics.model!!.pictures!![i]
                        // The delete button carries its picture, which the delete handler reads back.
                        picDeletes[i].tag = url
                        if (url.isProfile)
                            hasProfile = true
                        pictures.add(url)

                        // Locations without "profile" are relative to the uploads folder
                        val thumbnail = if (url.aspectRatioThumbnailLocation!!.contains("profile"))
                            url.aspectRatioThumbnailLocation else
                             "${
                                 if (UploadPaths.basePath.isNullOrBlank()) ActivityRefs.baseUrl + "Content/uploads/" else UploadPaths.basePath + "Content/uploads/"
                             }"+url.aspectRatioThumbnailLocation

                        loadProfileImage(
                            thumbnail, picViews[i], picViews[i], (5 * resources.displayMetrics.density).toInt(),-1
                        )
                    }

                    // An empty list hides the notification as INVISIBLE, keeping its space, while
                    // a null list hides it as GONE.
                    if (pics.model!!.pictures!!.size > 0 && !hasProfile) {
                        binding.editPhotosNotification.text = getString(R.string.no_profile_picture)
                        binding.editPhotosNotification.visibility = View.VISIBLE
                    } else {
                        binding.editPhotosNotification.visibility = View.INVISIBLE
                    }
                }
            }
            else {
                mainScope.launch {
                    if(view == null)
                        return@launch
                    for (i in 0..5) {
                        picViews[i].setImageResource(R.drawable.pluswide)
                        picDeletes[i].visibility = View.GONE
                    }
                    binding.editPhotosNotification.visibility = View.GONE
                }
            }
            // Regeneration runs in a separate coroutine, so this method returns without waiting
            // for it.
            if(shouldRegenerate) {
                lastMessageText.launch {
                    propagateChanges()
                    Log.d("AppLog", "Calling populatePicture")
                    // Both screens are held through references that may be null or cleared, in
                    // which case that screen is skipped.
                    ActivityRefs.mainActivityRef?.get()?.cacheProfilePic()
                    ActivityRefs.meActivityRef?.get()?.refreshProfilePicture()
                }
            }

        } catch(ex: Exception) {
            // Any failure in the fetch or binding is logged and the connectivity notice is shown.
            logException(ex)
            showConnectivityIssues()
        }
    }

    suspend fun propagateChanges() {
        try {
            // A failed user reload is only logged; the edit-profile host still observes state
            // below.
            MinerelApplication.refreshUser()
        }catch(ex: Exception) {
            logException(ex)
        }
        val eProfAct = (activity)
        if(eProfAct is EditProfileActivity)
            eProfAct.observeState()

    }

    /** The scope the photo actions run in: the page's main scope, since they show dialogs. */
    val lastMessageText: CoroutineScope
        get() = mainScope

    /**
     * At most one spinner exists, because `showLoadingDialog` dismisses the previous one first.
     */
    private var loadingDialog: AlertDialog? = null

    /** Shows the connectivity notice when the device has no network. */
    fun checkConnectivity() {
        // Does nothing when there is no context or connectivity service.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        if (manager.activeNetwork == null) showConnectivityIssues()
    }

    /** Asks whether to go on with the photo action (delete, rotate left or right); true for yes. */
    suspend fun showCancelDeleteDialogYesNo(context: Context): Boolean =
        suspendCancellableCoroutine { cont ->
            val dialog = AlertDialog.Builder(context, R.style.AlertDialogCustom)
                .setTitle(getString(R.string.photo_action_confirm))
                .setPositiveButton(getString(R.string.yes)) { _, _ -> if (cont.isActive) cont.resume(true) }
                .setNegativeButton(getString(R.string.no)) { _, _ -> if (cont.isActive) cont.resume(false) }
                .setOnCancelListener { if (cont.isActive) cont.resume(false) }
                .create()
            dialog.show()
            // If the waiting coroutine is cancelled, the dialog is closed as well.
            cont.invokeOnCancellation { dialog.dismiss() }
        }

    /** A spinner over the page while a photo action runs. */
    fun showLoadingDialog() {
        // Without a context no spinner is shown, and the later dismiss does nothing.
        val context = context ?: return
        loadingDialog?.dismiss()
        // Not cancelable, so only `dismissLoadingDialog` removes it.
        loadingDialog = AlertDialog.Builder(context, R.style.AlertDialogCustom)
            .setView(ProgressBar(context))
            .setCancelable(false)
            .create()
        loadingDialog?.show()
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun showErrorAlert(message: String) {
        // Shows nothing once the fragment has no context.
        context?.showAlertDialog(getString(R.string.error), message, getString(R.string.o_k))
    }

    fun toast(message: String) {
        // Shows nothing once the fragment has no context.
        context?.showToast(message)
    }

    companion object {
    }
}
