/*
 * Click handler for the photo editor with two behaviors picked by variant. Variant 0 shows a
 * picture-rules dialog built from the dialog_scrolling layout. The dialog has a title, the
 * explanation text, an album icon, an OK button that dismisses it, and a learn-more button wired
 * to an ActionClickListener for the Blog/Pictures path under ActivityRefs.baseUrl. Any other
 * variant switches the activity into its saving state and then starts the photo-rotate coroutine,
 * but only when a picture is selected.
 */
package app.editprofile;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import app.clicks.ActionClickListener;
import app.clicks.ActivityRefs;
import app.conversation.DismissDialogClickListener;
import app.messaging.UiUtilsKt;
import app.coroutines.CoroutineLauncher;

import com.minerel.minerel.R;
import com.minerel.minerel.editprofile.EditProfileActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PictureRulesClickListener implements View.OnClickListener {
    // Selects which of the merged handlers runs.
    public final int variant;
    public final EditPhotos fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0: {
                Fragment owner = this.fragment;
                EditPhotos.Companion companion = EditPhotos.Companion;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Context context = owner.getContext();
                // With no context, as when the fragment is detached, the click does nothing.
                if (context != null) {
                    String string = owner.getString(R.string.picture_rules);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.picture_rules)");
                    String string2 = owner.getString(R.string.picture_rules_explanation);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.picture_rules_explanation)");
                    // The explanation string may contain literal backslash-n pairs; these are
                    // turned into real line breaks before the text is shown.
                    String replace = StringsKt.replace(string2, "\\n", "\n", false);
                    String string3 = owner.getString(R.string.o_k);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.o_k)");
                    String string4 = owner.getString(R.string.learn_more);
                    ActivityRefs refs = ActivityRefs.INSTANCE;
                    // The learn-more target is ActivityRefs.baseUrl followed by "Blog/Pictures".
                    String sb = new StringBuilder().append(ActivityRefs.baseUrl).append("Blog/Pictures").toString();
                    Object sharedState = UiUtilsKt.lastConnectivityWarning;
                    // No dialog is shown over an activity that is finishing.
                    if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        Activity activity2 = (Activity) context;
                        // Inflated with a null parent, so the call returns the layout's own root
                        // view, which is cast to LinearLayout further down.
                        View root = activity2.getLayoutInflater().inflate(R.layout.dialog_scrolling, null, false);
                        // Layout ids are reused here under different roles: deleteAccountButton
                        // acts as the OK button and suspendAccount as the learn-more button.
                        Button okButton = (Button) ViewBindings.findChildViewById(root, R.id.deleteAccountButton);
                        int missingId;
                        // Each required child is looked up in turn. The first one that is missing
                        // sets missingId, and control drops out to the exception after the chain.
                        if (okButton != null) {
                            ImageView dialogImage = (ImageView) ViewBindings.findChildViewById(root, R.id.dialogImage);
                            if (dialogImage != null) {
                                TextView dialogText = (TextView) ViewBindings.findChildViewById(root, R.id.dialogText);
                                if (dialogText != null) {
                                    TextView dialogTitle = (TextView) ViewBindings.findChildViewById(root, R.id.dialogTitle);
                                    if (dialogTitle != null) {
                                        Button learnMoreButton = (Button) ViewBindings.findChildViewById(root, R.id.suspendAccount);
                                        if (learnMoreButton != null) {
                                            LinearLayout layout = (LinearLayout) root;
                                            Intrinsics.checkNotNullExpressionValue(layout, "dgvBinding.root");
                                            builder.setView(layout);
                                            // The dialog is created before its views are filled
                                            // in, so the OK button's listener can hold a reference
                                            // to the created dialog.
                                            AlertDialog create = builder.create();
                                            dialogTitle.setText(string);
                                            dialogText.setText(replace);
                                            okButton.setText(string3);
                                            // The learn-more button is shown with its label and
                                            // target only when both are non-null; otherwise it is
                                            // GONE.
                                            if (string4 == null || sb == null) {
                                                learnMoreButton.setVisibility(8);
                                            } else {
                                                learnMoreButton.setVisibility(0);
                                                learnMoreButton.setText(string4);
                                                learnMoreButton.setOnClickListener(new ActionClickListener(context, sb, 7));
                                            }
                                            dialogImage.setImageResource(R.drawable.album);
                                            // Sizes the icon to 50 dp converted to pixels. For
                                            // example, at density 2.0 this gives 100 px for both
                                            // width and height.
                                            float f = activity2.getResources().getDisplayMetrics().density;
                                            int size = dialogImage.getLayoutParams().width = (int) (50 * f);
                                            dialogImage.getLayoutParams().height = size;
                                            // OK dismisses the created dialog through
                                            // DismissDialogClickListener with variant 5.
                                            okButton.setOnClickListener(new DismissDialogClickListener(create, 5));
                                            create.show();
                                            return;
                                        }
                                        missingId = R.id.suspendAccount;
                                    } else {
                                        missingId = R.id.dialogTitle;
                                    }
                                } else {
                                    missingId = R.id.dialogText;
                                }
                            } else {
                                missingId = R.id.dialogImage;
                            }
                        } else {
                            missingId = R.id.deleteAccountButton;
                        }
                        // The first missing view is reported by its resource name in a
                        // NullPointerException, so no dialog is shown with an incomplete layout.
                        String resourceName = root.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                }
                return;
            }
            default: {
                EditPhotos owner2 = this.fragment;
                EditPhotos.Companion companion2 = EditPhotos.Companion;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                // Nothing is rotated when no picture is selected.
                if (owner2.currentPicture != null) {
                    EditProfileActivity editProfileActivity = null;
                    FragmentActivity activity3 = owner2.getActivity();
                    if (activity3 instanceof EditProfileActivity) {
                        editProfileActivity = (EditProfileActivity) activity3;
                    }
                    if (editProfileActivity != null) {
                        // Enters the saving state only when hosted by an EditProfileActivity, and
                        // does so before the rotate coroutine is launched in defaultScope.
                        editProfileActivity.toggleSaving(true);
                    }
                    CoroutineLauncher.launch(owner2.defaultScope, (launchScope, continuation) -> RotatePhotosCoroutineKt.rotatePhotosCoroutine(owner2, continuation));
                    return;
                }
                return;
            }
        }
    }

    public PictureRulesClickListener(EditPhotos editPhotos, int i) {
        this.variant = i;
        this.fragment = editPhotos;
    }
}
