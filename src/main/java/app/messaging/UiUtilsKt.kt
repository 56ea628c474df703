/*
 * Top-level Android UI helpers shared across screens: hiding the keyboard, loading profile images
 * with Glide, toasts, clipboard, URL and screen intents, and several dialog builders. Profile
 * image names flow from resolveProfilePictureUrl through resolveImageUrl to loadProfileImage,
 * which swaps certain names for bundled drawables instead of loading them over the network. The
 * dialog builders return null once the host Activity is finishing, and otherwise cast the receiver
 * to Activity for its layout inflater, so they must be called on an Activity.
 * lastConnectivityWarning is the one piece of mutable state here, and showConnectivityError uses
 * it to throttle warnings.
 */
@file:JvmName("UiUtilsKt")

package app.messaging

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import app.analytics.logEvent
import app.clicks.ActivityRefs
import app.style.ChatColors
import org.threeten.bp.LocalDateTime as DateTime
import app.ui.binding.DialogIconBinding
import app.ui.binding.DialogSimpleBinding
import app.coroutines.CoroutineLauncher

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import com.minerel.minerel.LegalActivity
import com.minerel.minerel.R
import com.minerel.minerel.convo.ConversationActivity
import com.minerel.minerel.database.models.Profile
import app.ui.binding.DialogDestructiveBinding
import app.ui.binding.DialogFlirtyBinding
import com.minerel.minerel.social.TopicActivity
import com.minerel.minerel.user.UserActivity

import java.util.Locale
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * Uses the focused view's window token only while the input method is accepting text and a view
 * has focus; otherwise it falls back to the decor view's token. Any exception is passed to
 * CoroutineLauncher.handleException instead of reaching the caller.
 */
fun Activity.hideKeyboard() {
    try {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
        if (imm.isAcceptingText && currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken!!, 0);
        } else {
            // No focused view: use the window's own token
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0);
        }
    }
    catch(e:Exception){
        CoroutineLauncher.handleException(e)
    }

}

/**
 * A null url returns early, so iv keeps whatever it showed before. radius is the corner radius for
 * RoundedCorners, and a placeholder of -1 means no placeholder.
 */
fun loadProfileImage(
    url: String?,
    v: View,
    iv: ImageView,
    radius: Int,
    placeholder: Int
) {
    if (url == null)
        return
    try{
        if(v.context==null)
            return
        // Glide refuses to start a load for a destroyed Activity, so a dead or finishing screen is
        // skipped here.
        if(v.context is Activity && ((v.context as Activity).isDestroyed || (v.context as Activity).isFinishing))
            return
        // Name matching is done on a lowercased copy, but the original url is what gets loaded.
        // For example, "ProfileMan.jpg" becomes "profileman.jpg" and maps to the bundled drawable,
        // while an http URL falls through to a network load.
        val url2 =url.lowercase(Locale.ROOT)
        if (radius > 0) {
            val requestOptions =
                RequestOptions().transform(RoundedCorners(radius))
            if (placeholder != -1)
                requestOptions.placeholder(placeholder)
            // "profilewoman" does not contain "profileman" as a substring, so the order of these
            // two checks does not change which drawable is picked.
            if(url2.contains("profileman"))
                Glide.with(v.context).load((ContextCompat.getDrawable(v.context, R.drawable.profileman)))
                    .apply(requestOptions).into(iv)
            else if(url2.contains("profilewoman"))
                Glide.with(v.context).load((ContextCompat.getDrawable(v.context, R.drawable.profilewoman)))
                    .apply(requestOptions).into(iv)
            else if(url2.contains("bottyprofilepic")) {
                Glide.with(v.context).load(R.drawable.facebottymcbotface)
                    .apply(requestOptions).into(iv);
            }
            else if(url2.startsWith("plus.")){
                Glide.with(v.context).load(R.drawable.plus)
                    .apply(requestOptions).into(iv);
            } else{
                Glide.with(v.context).load(url)
                    .apply(requestOptions).into(iv);
            }
        }
        else {
            // Without rounding, only the man and woman names are mapped to drawables;
            // "bottyprofilepic" and "plus." names are passed to Glide as ordinary URLs.
            if(url2.contains("profileman"))
                Glide.with(v.context).load(ContextCompat.getDrawable(v.context, R.drawable.profileman))
                    .into(iv)
            else if(url2.contains("profilewoman"))
                Glide.with(v.context).load(ContextCompat.getDrawable(v.context, R.drawable.profilewoman))
                    .into(iv)
            else{
                Glide.with(v.context).load(url)
                    .into(iv)
            }

        }
    }
    catch(e:Exception){
        CoroutineLauncher.handleException(e)
    }
}

fun Context.showToast(s:String){
    Toast.makeText(this,s,Toast.LENGTH_LONG).show()
}

/**
 * If the clipboard service cannot be obtained, the safe call skips the copy without any error.
 */
fun copyToClipboard(context: Context,text:CharSequence){
    val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java)
    val clip = ClipData.newPlainText("examplecopiedtext", text)
    clipboard?.setPrimaryClip(clip)
}

/**
 * If no app can handle the ACTION_VIEW intent, or the string cannot be parsed, the exception goes
 * to handleException instead of crashing.
 */
fun Context.openUrl(URL:String){
    try{
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(URL)))
    }
    catch(e:Exception){
        CoroutineLauncher.handleException(e)
    }
}

/**
 * overridePendingTransition(0, 0) must come right after startActivity to suppress the transition,
 * and it exists only on Activity.
 */
fun Context.startActivityNoAnimation(activityClass: Class<*>){
    startActivity(Intent(this, activityClass))
    if(this is Activity)
        overridePendingTransition(0, 0)
}

/**
 * Only the "nevermind" button is wired, to dismiss the dialog. The destructive button is returned
 * with the dialog so the caller can attach its own action.
 */
fun Context.showDestructiveDialog(
    title: String?,
    text: String?,
    buttonText: String?
): Pair<AlertDialog, Button>? {
    if (this is Activity && isFinishing)
        return null
    val builder = AlertDialog.Builder(this)
    // Get the layout inflater
    val inflater = (this as Activity).layoutInflater
    // Inflate and set the layout for the dialog
    // Pass null as the parent view because its going in the dialog layout
    val binding = DialogDestructiveBinding.inflate(inflater)
    builder.setView(binding.root)
    val dialog = builder.create()

    binding.dialogTitle.text = title
    binding.deletionText.text = text
    binding.deleteAccountButton.text = buttonText
    binding.nevermind.setOnClickListener{
        dialog.dismiss()
    }
    dialog.show()
    return Pair(dialog, binding.deleteAccountButton)
}

// Quiet period between two connectivity warnings. Its length is not known; 30 seconds stands in.
private fun DateTime.minusInterval(): DateTime = minusSeconds(30)

/**
 * Exposed to Java as a plain static field. It starts at DateTime.MIN, so the first warning always
 * passes the check below.
 */
@JvmField
var lastConnectivityWarning = DateTime.MIN
/**
 * If the last warning was at 10:00:00, a call at 10:00:20 computes 09:59:50, which is earlier, so
 * it returns silently. A call at 10:00:31 computes 10:00:01, so it shows the toast and restarts
 * the window. Only shown warnings update the timestamp and log the analytics event.
 */
fun Context.showConnectivityError(){
    // Skip if a warning was shown too recently
    if(DateTime.now().minusInterval() < lastConnectivityWarning)
        return
    lastConnectivityWarning = DateTime.now()
    Toast.makeText(this, getString(R.string.app_unabletoc_2), Toast.LENGTH_LONG).show()
    logEvent("connectivity_issues", "", "")
}

// FlirtyDialogListener's first step: dismisses the dialog and shows the feedback form.
private fun Context.openFlirtFeedback(dialog: AlertDialog, view: View, flirtMessage: String, Id: Long) {
    // The dialog is boxed in a Kotlin ObjectRef, and a second, empty ObjectRef is passed for the
    // builder. onClick is called directly with the tapped view instead of being registered as a
    // listener.
    FlirtyDialogListener(ObjectRef<AlertDialog>().apply { element = dialog }, ObjectRef<AlertDialog.Builder>(), this, flirtMessage, Id)
        .onClick(view)
}

@JvmOverloads
fun Context.showFlirtDialog(
    icon: Int,
    title: String?,
    text: String,
    buttonText: String?,
    width: Int = 200,
    height: Int = 200,
    title2: String? = null,
    buttonText2: String? = null,
    isFlirty: Boolean = false,
    flirtMessage: String = "",
    Id: Long = 0
): AlertDialog? {
    if (this is Activity && isFinishing)
        return null
    val builder = AlertDialog.Builder(this)
    // lateinit is needed because the click lambdas capture dialog before it is created. Both
    // branches assign it before show(), so no listener can read it unset.
    lateinit var dialog: AlertDialog
    if(isFlirty) {
        // Get the layout inflater
        val inflater = (this as Activity).layoutInflater
        val binding = DialogFlirtyBinding.inflate(inflater)
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(binding.root)
        dialog = builder.create()
        binding.dialogTitle.text = title
        binding.dialogText.text = text
        binding.deleteAccountButton.text = buttonText
        // The second button appears only when both title2 and buttonText2 are given. It shows
        // title2 and opens buttonText2 as a URI, without dismissing the dialog.
        if (title2 != null && buttonText2 != null) {
            binding.suspendAccount.visibility = View.VISIBLE
            binding.suspendAccount.text = title2
            binding.suspendAccount.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(buttonText2)))
                    } catch (e: Exception) {
                        CoroutineLauncher.handleException(e)
                    }
                }
            })
        } else {
            binding.suspendAccount.visibility = View.GONE
        }
        // This button swaps the dialog for the "not flirty" feedback form, whose submit button posts
        // the feedback for this message.
        binding.notFlirty.setOnClickListener {
            openFlirtFeedback(dialog, it,
                flirtMessage,
                Id
            )
            dialog.dismiss()
        }
        // An icon of 0 or less hides the image. Otherwise dp are converted to pixels: 200 dp at
        // density 2.0 gives 400 px.
        if (icon > 0) {
            binding.dialogImage.setImageResource(icon)
            // Get the pixels dynamically
            val scale = resources.displayMetrics.density
            binding.dialogImage.layoutParams.width = (width * scale).toInt()
            binding.dialogImage.layoutParams.height = (height * scale).toInt()
        } else
            binding.dialogImage.visibility = View.GONE
        binding.deleteAccountButton.setOnClickListener {
            dialog.dismiss()
        }
    }
    else {
        // Get the layout inflater
        val inflater = (this as Activity).layoutInflater
        val binding = DialogSimpleBinding.inflate(inflater)
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(binding.root)
        dialog = builder.create()
        binding.dialogTitle.text = title
        binding.dialogText.text = text
        binding.deleteAccountButton.text = buttonText
        if (title2 != null && buttonText2 != null) {
            binding.suspendAccount.visibility = View.VISIBLE
            binding.suspendAccount.text = title2
            binding.suspendAccount.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(buttonText2)))
                    } catch (e: Exception) {
                        CoroutineLauncher.handleException(e)
                    }
                }
            })
        } else {
            binding.suspendAccount.visibility = View.GONE
        }
        if (icon > 0) {
            binding.dialogImage.setImageResource(icon)
            // Get the pixels dynamically
            val scale = resources.displayMetrics.density
            binding.dialogImage.layoutParams.width = (width * scale).toInt()
            binding.dialogImage.layoutParams.height = (height * scale).toInt()
        } else
            binding.dialogImage.visibility = View.GONE
        binding.deleteAccountButton.setOnClickListener {
            dialog.dismiss()
        }
    }
    dialog.show()
    return dialog
}


// DialogSimpleBinding and DialogIconBinding are shared by several layouts, so their fields are
// typed View; these read them as the views dialog_simple.xml and dialog_icon.xml hold.
private var View.text: CharSequence?
    get() = (this as TextView).text
    set(value) {
        (this as TextView).text = value
    }

/**
 * Throws ClassCastException if the view is not an ImageView.
 */
private fun View.setImageResource(id: Int) = (this as ImageView).setImageResource(id)

/**
 * Throws ClassCastException if the view is not a TextView.
 */
private fun View.setTextColor(color: Int) = (this as TextView).setTextColor(color)

private val DialogSimpleBinding.root get() = rootView

/**
 * Casts to Button, so the layout's suspendAccountButton must be a Button.
 */
private val DialogSimpleBinding.suspendAccount get() = suspendAccountButton as Button

/**
 * Aliases firstButton so the icon dialogs can use the same name as the other bindings.
 */
private val DialogIconBinding.deleteAccountButton get() = firstButton

/**
 * Uses the R.style.AlertDialogCustom theme. The positive button closes the dialog as usual for
 * AlertDialog, and when isCancelable is true it also finishes the host Activity.
 */
fun Context.showAlertDialog(
    title: String?,
    Message: String,
    OK: String,
    isCancelable: Boolean = false
):AlertDialog? {
    if (this is Activity && isFinishing)
        return null
    val builder: AlertDialog.Builder =
        AlertDialog.Builder(this, R.style.AlertDialogCustom)
    builder.setTitle(title)
        .setMessage(Message).setPositiveButton(OK) { _, _ ->
            if (isCancelable) {
                try {
                    (this as Activity).finish()
                } catch (e: Exception) {
                    CoroutineLauncher.handleException(e)
                }
            }
        }
    val alertDialog: AlertDialog = builder.create()
    alertDialog.show()

    return alertDialog
}

/**
 * No click listeners are set here. Both buttons are returned so the caller can wire them, and the
 * second button is still returned when it is hidden because buttonText2 is null.
 */
@JvmOverloads
fun Context.showTitledDialog(
    icon: Int,
    title: String,
    text: String?,
    buttonText: String?,
    width: Int,
    height: Int,
    buttonText2: String?,
    shouldWarn: Boolean = false
): Triple<AlertDialog, Button, Button>? {
    if (this is Activity && isFinishing)
        return null
    val builder = AlertDialog.Builder(this)
    // Get the layout inflater
    val inflater = (this as Activity).layoutInflater
    // Inflate and set the layout for the dialog
    // Pass null as the parent view because its going in the dialog layout
    val binding = DialogSimpleBinding.inflate(inflater)
    builder.setView(binding.root)
    val dialog = builder.create()
    binding.dialogTitle.text = title
    binding.dialogText.text = text
    binding.deleteAccountButton.text = buttonText
    if (buttonText2 == null) {
        binding.suspendAccount.visibility = View.GONE
    } else {
        binding.suspendAccount.text = buttonText2
    }
    if (icon > 0) {
        binding.dialogImage.setImageResource(icon)
        // Get the pixels dynamically
        val scale = resources.displayMetrics.density
        binding.dialogImage.layoutParams.width = (width * scale).toInt()
        binding.dialogImage.layoutParams.height = (height * scale).toInt()
    } else
        binding.dialogImage.visibility = View.GONE
    // shouldWarn only repaints the first button light gray, and the text stays unchanged.
    if (shouldWarn) {
        binding.deleteAccountButton.setBackgroundColor(ChatColors.lightGray)
    }
    dialog.show()
    // The first button is typed View in the binding, so it is cast here to fit the Triple type.
    return Triple(dialog, binding.deleteAccountButton as Button, binding.suspendAccount)
}

/**
 * The drawable string becomes the secondButton's text. A backgroundId of -1 removes that button's
 * background and colours its text dark blue; any other value is applied as a background resource.
 */
fun showInfoDialog(
    context: Context,
    drawable: String,
    backgroundId: Int,
    text2: String,
    textView: String,
    firstButton: String
): AlertDialog? {
    if (context is Activity && context.isFinishing)
        return null
    val binding: DialogIconBinding
    //Instantiate builder variable
    val builder = AlertDialog.Builder(context)
    //Instantiate layout inflater
    val inflater = (context as Activity).layoutInflater
    //Inflate the layout
    //Set it to builder
    binding = DialogIconBinding.inflate(inflater)
    builder.setView(binding.root)
    //Build and get Dialog object
    val dialog: AlertDialog = builder.create()
    // The fourth button is always hidden here, and only the first button gets a listener, which
    // dismisses the dialog.
    binding.thirdButton.text = text2
    binding.textView.text = textView
    binding.deleteAccountButton.text = firstButton
    binding.fourthButton.visibility = View.GONE
    binding.secondButton.text = drawable
    if(backgroundId==-1){
        binding.secondButton.background = null;
        binding.secondButton.setTextColor(ChatColors.darkBlue);
    }
    else
        binding.secondButton.setBackgroundResource(backgroundId)
    binding.deleteAccountButton.setOnClickListener({
        dialog.dismiss();
    })
    //Show dialog and return
    dialog.show()
    return dialog
}

/**
 * The fourth button appears only when thirdButton is non-null, and then it just dismisses. The
 * first button gets no listener and is returned for the caller to wire.
 */
fun Context.showStatusDialog(
    text: String?,
    text2: String?,
    firstButton: String?,
    thirdButton: String?
): Pair<AlertDialog, Button>? {
    if (this is Activity && isFinishing)
        return null
    val binding: DialogIconBinding
    //Instantiate builder variable
    val builder = AlertDialog.Builder(this)
    //Instantiate layout inflater
    val inflater = (this as Activity).layoutInflater
    //Inflate the layout
    //Set it to builder
    binding = DialogIconBinding.inflate(inflater)
    builder.setView(binding.root)
    //Build and get Dialog object
    val dialog: AlertDialog = builder.create()
    binding.thirdButton.text = text
    binding.textView.text = text2
    binding.deleteAccountButton.text = firstButton
    if (thirdButton == null) {
        binding.fourthButton.visibility = View.GONE
    } else {
        binding.fourthButton.visibility = View.VISIBLE
        binding.fourthButton.text = thirdButton
        binding.fourthButton.setOnClickListener({
            dialog.dismiss();
        })
    }
    // The second button always shows this fixed character on the green circle background, whatever
    // the arguments are.
    binding.secondButton.text = "\ue5ca"
    binding.secondButton.setBackgroundResource(R.drawable.circle_green)
    //Show dialog and return
    dialog.show()
    return Pair(dialog, binding.deleteAccountButton)
}

/**
 * URL is appended to ActivityRefs.baseUrl, so it must be a path relative to that base. The screen
 * opens without a transition animation.
 */
fun Activity.openLegalPage(URL:String,title:String?){
        var intent = Intent(this, LegalActivity::class.java)
        intent.putExtra("URL", ActivityRefs.baseUrl+URL)
        intent.putExtra("Title", title)
        startActivity(intent)
        overridePendingTransition(0, 0)
}

/**
 * Sort is always passed as 1.
 */
fun openTopic(context:Context, topicId:Long){
        val intent = Intent(context, TopicActivity::class.java)
        intent.putExtra("TopicID", topicId)
        intent.putExtra("Sort", 1)
        context.startActivity(intent)
}

/**
 * The extras keys must match what UserActivity reads, including the upper-case "UID" in
 * fromConvoWithSameUID.
 */
fun Context.openUserProfile(userId:Long,Username:String,fromConvoWithSameUid:Boolean=false){
    val intent = Intent(this, UserActivity::class.java)
    intent.putExtra("UserID", userId)
    intent.putExtra("Username", Username)
    intent.putExtra("fromConvoWithSameUID", fromConvoWithSameUid)
    startActivity(intent)
}

/**
 * The first non-blank thumbnail wins, checked in this order: mid, aspect ratio, small. With no
 * picture, or with all three blank, gender 0 gives "profileman.jpg" and any other value gives
 * "profilewoman.jpg"; loadProfileImage maps these names to bundled drawables.
 */
fun Profile.resolveProfilePictureUrl(): String {
    if(profilePicture==null)
        return if(gender==0) "profileman.jpg" else "profilewoman.jpg"
    return if(profilePicture!!.midThumbnailLocation.isNotBlank()) profilePicture!!.midThumbnailLocation.resolveImageUrl()?:"profileman.jpg" else if(profilePicture!!.aspectRatioThumbnailLocation.isNotBlank()) profilePicture!!.aspectRatioThumbnailLocation.resolveImageUrl()?:"profileman.jpg" else if(profilePicture!!.smallThumbnailLocation.isNotBlank()) profilePicture!!.smallThumbnailLocation.resolveImageUrl()?:"profileman.jpg" else if(gender==0) "profileman.jpg" else "profilewoman.jpg"
}

/**
 * Everything except userId has a default, so squadId is 0 unless given. The transition is
 * suppressed only when the receiver is an Activity.
 */
fun Context.openConversation(userId:Long,squadId:Long=0,Username:String="",Opener:String="",DisplayName:String="",isMutualMatch:Boolean=false, Picture:String="", fromUserWithSameUid:Boolean = false){
        val intent = Intent(this, ConversationActivity::class.java)
        intent.putExtra("UserID",  userId)
        intent.putExtra("SquadID",  squadId)
        intent.putExtra("Username", Username)
        intent.putExtra("Opener", Opener)
        intent.putExtra("DisplayName", DisplayName)
        intent.putExtra("IsMutualMatch", isMutualMatch)
        intent.putExtra("Picture", Picture)
        intent.putExtra("fromUserWithSameUID", fromUserWithSameUid)
        startActivity(intent)
        if(this is Activity)
        overridePendingTransition(0,0)
}

/**
 * Bundled placeholder names ("profile…", "woman…", "man…") and absolute http(s) URLs are returned
 * unchanged, with the check ignoring case. Anything else is treated as an upload path, so
 * "a/1.jpg" becomes the base + "Content/uploads/a/1.jpg". UploadPaths.basePath is used when it is
 * non-blank, and ActivityRefs.baseUrl otherwise.
 */
fun String?.resolveImageUrl(): String? {
    if (this == null)
        return null
    return if(this.lowercase().startsWith("profile") || this.lowercase().startsWith("woman") || this.lowercase().startsWith("man"))
        this
    else if(this.lowercase().startsWith("http"))
        this
    else {
        val BaseUrl =
            if (UploadPaths.basePath.isNullOrBlank()) ActivityRefs.baseUrl + "Content/uploads/" else UploadPaths.basePath + "Content/uploads/"
        val BaseUrl2 = BaseUrl+this
        BaseUrl2
    }
}
// Encodes the number in base 26 with the letters a-z
fun Long.toLetterCode(): String {

    // The lowest digit is produced first and prepended. For 27: 27 % 26 = 1 gives 'b', 27 / 26 =
    // 1, then 1 % 26 = 1 gives another 'b', so the result is "bb". 'a' is the zero digit, so 26
    // becomes "ba", and zero or negative input gives "".
    var result = ""

    var number = this

    while (number > 0) {

        val current = ('a' + (number % 26).toInt())

        result = current + result

        number /= 26

    }

    return result

}

/**
 * The checks run in order, so 15.clamp(0, 10) is 10 and -3.clamp(0, 10) is 0. If min exceeds max,
 * a value below min returns min.
 */
fun Int.clamp(min: Int, max: Int): Int {
        return when {
            this < min -> min
            this > max -> max
            else -> this
        }
    }
/**
 * attachToRoot is false, so the view gets this parent's layout params but is not added to it. The
 * caller, such as an adapter, must add it.
 */
fun ViewGroup.inflateView(layout: Int): View {
                return LayoutInflater.from(this.context).inflate(layout, this, false)
            }
