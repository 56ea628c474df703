/*
 * Builds and shows the dialog for writing a new social topic. The spinner's entries (vOut) and the
 * dialog itself are handed to RuleOrPostClickListener, which handles the post button. The picture
 * and audio buttons go through the click dispatchers. When the caller is MainActivity, its binding
 * field is pointed at this form, so those results land here.
 */
package social

import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import app.analytics.logEvent
import app.clicks.ClickDispatcher3
import app.clicks.ClickDispatcher4
import app.style.PhotoPickerActivity
import app.tags.TagType
import app.ui.binding.MainContentBinding
import app.util.AppHelpers
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R
import questionnaire.RuleOrPostClickListener

/**
 * The new-topic form of the social tab: title, text, a tag from the topic categories, anonymous,
 * and either a picture or a recorded audio snippet. The post button checks and uploads it.
 */
fun PhotoPickerActivity.showPostTopicDialog() {
    logEvent("post_topic_dialog_clicked", "", "")
    val dgvBinding = MainContentBinding.inflate(layoutInflater)
    val dgView = dgvBinding.root
    // The spinner offers the topic categories of the tag row; the chosen one is the topic's tag.
    val vOut = ArrayList<String>()
    for (topic in AppHelpers.buildSocialTopics(resources)) {
        if (topic.first == TagType.General) vOut.add(topic.second)
    }
    dgvBinding.topicSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, vOut)
    // The dialog is created before any listener is set because the post listener is handed it.
    val dialog = AlertDialog.Builder(this, R.style.FastDialog).setView(dgView).create()
    // A new form starts without the picture or snippet of an earlier one; the main screen's photo
    // and recorder callbacks fill this form in.
    if (this is MainActivity) {
        mainContentBinding = dgvBinding
        pendingPhotoUri = null
        audioReceived = false
        audioLength = 0
    }
    // Both audio buttons get the same dispatcher type and number, so they act the same.
    dgvBinding.micButton.setOnClickListener(ClickDispatcher4(this, 22))
    dgvBinding.recordButton.setOnClickListener(ClickDispatcher4(this, 22))
    dgvBinding.sendButton.setOnClickListener(ClickDispatcher3(this, 22))
    dgvBinding.placeholderView.setOnClickListener(ClickDispatcher3(this, 22))
    dgvBinding.postButton.setOnClickListener(RuleOrPostClickListener(dgvBinding, this, dgView, vOut, dialog, 1))
    dgvBinding.cancelButton.setOnClickListener { dialog.dismiss() }
    dialog.show()
}
