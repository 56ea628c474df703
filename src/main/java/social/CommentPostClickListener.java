/*
 * Posts a reply, typed into a dialog's text field, to a topic. The text is first passed to
 * MessageFactory.checkMessage together with the cooldown state and the current profile's gender
 * and language flags. A rejected result is shown through the activity's UI scope. An accepted one
 * shows the progress bar and hands the text, the topic and parent IDs, the dialog and the binding
 * to PostCommentPhotoUploaderKt.uploadPostCommentPhoto on the IO scope.
 */
package social;

import android.text.Editable;
import kotlin.Unit;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.database.models.Profile;

import app.style.MinerelActivity;
import app.ui.binding.InputProgressBinding;
import app.coroutines.CoroutineLauncher;
import kotlin.jvm.internal.Intrinsics;
import messages.MessageFactory;
import messages.SendResult;

public final class CommentPostClickListener implements View.OnClickListener {

    /**
     * All six fields are captured at construction and read on each click; none of them change
     * afterwards.
     */
    public final InputProgressBinding dgvBinding;
    public final MinerelActivity activity;
    public final ScrollView dgView;
    public final long topicId;
    public final long parentId;
    public final AlertDialog dialog;

    public CommentPostClickListener(InputProgressBinding inputProgressBinding, MinerelActivity minerelActivity, ScrollView scrollView, long j2, long j3, AlertDialog alertDialog) {
        this.dgvBinding = inputProgressBinding;
        this.activity = minerelActivity;
        this.dgView = scrollView;
        this.topicId = j2;
        this.parentId = j3;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        InputProgressBinding inputProgressBinding = this.dgvBinding;
        MinerelActivity minerelActivity = this.activity;
        ScrollView scrollView = this.dgView;
        long j2 = this.topicId;
        long j3 = this.parentId;
        AlertDialog alertDialog = this.dialog;
        Intrinsics.checkNotNullParameter(inputProgressBinding, "$dgvBinding");
        Intrinsics.checkNotNullParameter(minerelActivity, "$this_showPostCommentDialog");
        Intrinsics.checkNotNullParameter(scrollView, "$dgView");
        Intrinsics.checkNotNullParameter(alertDialog, "$dialog");
        Editable text = inputProgressBinding.editText.getText();
        // A null Editable becomes the empty string. The length check below then ends the click
        // with nothing shown and nothing sent.
        String str = "";
        if (text != null) {
            str = text.toString();
        }
        Editable text2 = inputProgressBinding.editText.getText();
        if (text2 != null && text2.length() != 0) {
            MessageFactory messageFactory = MessageFactory.INSTANCE;
            boolean inCooldown = MinerelApplication.AppState.isCooldownActive();
            Profile profile = MinerelApplication.profile;
            Integer gender;
            int genderValue;
            // With no profile, or a profile with no gender, gender is sent as 0. The two language
            // flags likewise default to false, so a missing profile is checked as gender 0
            // speaking neither language.
            if (profile != null && (gender = profile.getGender()) != null) {
                genderValue = gender;
            } else {
                genderValue = 0;
            }
            Profile profile2 = MinerelApplication.profile;
            boolean speaksRomanian = profile2 != null ? profile2.speaksRomanian() : false;
            Profile profile3 = MinerelApplication.profile;
            SendResult d2 = MessageFactory.checkMessage(str, 0L, 0L, 0, 0, "none", inCooldown, genderValue, speaksRomanian, profile3 != null ? profile3.speaksFinnish() : false, "12.5.1");
            // Not sent: the result goes to the UI scope for display, and no upload starts.
            if (!d2.isSent()) {
                CoroutineLauncher.launch(minerelActivity.uiScope, (launchScope, continuation) -> { ShowPostCommentCoroutineKt.showPostCommentResult(minerelActivity, d2); return Unit.INSTANCE; });
                return;
            }
            // Visibility 0 is View.VISIBLE. The bar is shown before the upload coroutine is
            // launched.
            inputProgressBinding.progressBar.setVisibility(0);
            // The text is copied into a local that is never reassigned, because the lambda can
            // only capture such a variable.
            String comment = str;
            CoroutineLauncher.launch(minerelActivity.ioScope, (launchScope, continuation) -> PostCommentPhotoUploaderKt.uploadPostCommentPhoto(minerelActivity, scrollView, comment, j2, j3, alertDialog, inputProgressBinding, continuation));
        }
    }
}
