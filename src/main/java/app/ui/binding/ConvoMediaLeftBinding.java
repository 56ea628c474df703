/*
 * Holds typed view references for one of several layouts that share this class, with the int
 * variant recording which layout filled the fields. The inflate method that takes a parent
 * inflates the conversation media row and yields variant 1, and the one-argument inflate inflates
 * the bug report form and yields variant 0. The variant 2 constructor takes MaterialIconTextButton
 * views, and neither factory calls it. Each factory looks up its required ids in a fixed order and
 * throws NullPointerException naming the first one not found. Fields are typed broadly so each
 * variant can store its own widget types, and the typed getters and getRoot cast them back, which
 * works only for the matching variant.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.minerel.minerel.R;
import com.minerel.minerel.ui.IconTextButton;
import com.minerel.minerel.ui.MaterialIconTextButton;
import androidx.viewbinding.ViewBindings;

public final class ConvoMediaLeftBinding {
    // Selects which of the layouts sharing this class the binding was built from.
    public final int variant;
    /**
     * Holds the inflated root: a ScrollView in variant 0 and a ConstraintLayout in variants 1 and
     * 2, which getRoot casts back by variant.
     */
    public final ViewGroup rootView;
    /**
     * Holds an ImageView in variant 1 and an EditText in variants 0 and 2; in variant 0 it is the
     * bug title field that getTitleTextView returns.
     */
    public final View audioSnapshot;
    /**
     * In variant 1 this is the same ConstraintLayout as rootView, because inflate passes the root
     * for both; in variant 0 it is the bug description EditText, and in variant 2 a
     * MaterialIconTextButton.
     */
    public final View contentLayout;
    /**
     * Holds an ImageView in variant 1, the form's ProgressBar in variant 0 and a
     * MaterialIconTextButton in variant 2.
     */
    public final View imageContent;
    /**
     * In variant 0 this carries the form's header title view rather than a length label.
     */
    public final TextView audioSnippetLength;
    /**
     * In variant 0 this holds the bug title label, while profilePic holds the bug description
     * label.
     */
    public final TextView readStatus;
    public final View profilePic;
    /**
     * Filled with an IconTextButton in variant 1 and the form's submit button in variant 0, which
     * getSubmitBug returns.
     */
    public final Button playButton;

    /**
     * Inflates the conversation media row with attachToRoot false, so the parent supplies only
     * layout parameters and the returned root is not yet added to it; produces variant 1.
     */
    public static ConvoMediaLeftBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        final View view = layoutInflater.inflate(R.layout.rv_convo_media_left, viewGroup, false);
        // missingId is set to each id just before its lookup, so when a lookup returns null the
        // throw below names that id; with audioSnapshot absent, the message reports
        // R.id.audioSnapshot.
        int missingId = R.id.audioSnapshot;
        final ImageView audioSnapshot = (ImageView) ViewBindings.findChildViewById(view, R.id.audioSnapshot);
        if (audioSnapshot != null) {
            missingId = R.id.audioSnippetLength;
            final TextView audioSnippetLength = (TextView) ViewBindings.findChildViewById(view, R.id.audioSnippetLength);
            if (audioSnippetLength != null) {
                // The root cast runs after the first two lookups, so a root that is not a
                // ConstraintLayout throws ClassCastException here, not the missing-view
                // NullPointerException.
                final ConstraintLayout constraintLayout = (ConstraintLayout) view;
                missingId = R.id.imageContent;
                final ImageView imageContent = (ImageView) ViewBindings.findChildViewById(view, R.id.imageContent);
                if (imageContent != null) {
                    missingId = R.id.playButton;
                    final IconTextButton playButton = (IconTextButton) ViewBindings.findChildViewById(view, R.id.playButton);
                    if (playButton != null) {
                        missingId = R.id.profilePic;
                        final ImageView profilePic = (ImageView) ViewBindings.findChildViewById(view, R.id.profilePic);
                        if (profilePic != null) {
                            missingId = R.id.readStatus;
                            final TextView readStatus = (TextView) ViewBindings.findChildViewById(view, R.id.readStatus);
                            if (readStatus != null) {
                                // The root is passed twice, as rootView and as contentLayout, so
                                // in variant 1 both fields point to the same layout.
                                return new ConvoMediaLeftBinding(constraintLayout, audioSnapshot, audioSnippetLength, constraintLayout, imageContent, playButton, profilePic, readStatus);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the recorded id into its
        // package:type/entry name for the message.
        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    /**
     * Variant 1 constructor, used by the two-argument inflate; its parameter order differs from
     * the field order, so arguments must follow this list.
     */
    public ConvoMediaLeftBinding(final ConstraintLayout rootView, final ImageView audioSnapshot, final TextView audioSnippetLength, final ConstraintLayout contentLayout, final ImageView imageContent, final IconTextButton playButton, final ImageView profilePic, final TextView readStatus) {
        super();
        this.variant = 1;
        this.rootView = rootView;
        this.audioSnapshot = audioSnapshot;
        this.audioSnippetLength = audioSnippetLength;
        this.contentLayout = contentLayout;
        this.imageContent = imageContent;
        this.playButton = playButton;
        this.profilePic = profilePic;
        this.readStatus = readStatus;
    }
    
    /**
     * Variant 2 constructor: contentLayout comes before audioSnapshot here, the reverse of the
     * other two constructors, so callers must match arguments by position in this list.
     */
    public ConvoMediaLeftBinding(final ConstraintLayout rootView, final MaterialIconTextButton contentLayout, final EditText audioSnapshot, final MaterialIconTextButton imageContent, final MaterialIconTextButton playButton, final MaterialIconTextButton audioSnippetLength, final MaterialIconTextButton readStatus, final MaterialIconTextButton profilePic) {
        super();
        this.variant = 2;
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.audioSnapshot = audioSnapshot;
        this.imageContent = imageContent;
        this.playButton = playButton;
        this.audioSnippetLength = audioSnippetLength;
        this.readStatus = readStatus;
        this.profilePic = profilePic;
    }
    
    /**
     * Variant 0 constructor; inflate maps bugTitle to audioSnapshot, bugDescription to
     * contentLayout, progressBar to imageContent, submitBug to playButton, headerTitle to
     * audioSnippetLength, bugTitleLabel to readStatus and bugDescriptionLabel to profilePic.
     */
    public ConvoMediaLeftBinding(final ScrollView rootView, final EditText audioSnapshot, final EditText contentLayout, final ProgressBar imageContent, final Button playButton, final TextView audioSnippetLength, final TextView readStatus, final TextView profilePic) {
        super();
        this.variant = 0;
        this.rootView = rootView;
        this.audioSnapshot = audioSnapshot;
        this.contentLayout = contentLayout;
        this.imageContent = imageContent;
        this.playButton = playButton;
        this.audioSnippetLength = audioSnippetLength;
        this.readStatus = readStatus;
        this.profilePic = profilePic;
    }
    
    /**
     * Inflates the bug report form (layout activity_report_bug) with no parent: variant 0, whose
     * root is a ScrollView (so the screen sets `rootView`, not `getRoot()`, as its content).
     */
    public static ConvoMediaLeftBinding inflate(final LayoutInflater layoutInflater) {
        // With a null parent, the root's layout_ attributes produce no LayoutParams at inflation;
        // they come from whatever container later holds the view.
        final View view = layoutInflater.inflate(R.layout.activity_report_bug, null, false);
        int missingId;
        // Each failed lookup breaks out of this labelled block to the throw, with missingId
        // already holding the same id that was passed to the lookup.
        missing: {
            missingId = R.id.bugTitle;
            final EditText bugTitle = (EditText) ViewBindings.findChildViewById(view, missingId);
            if (bugTitle == null) break missing;
            missingId = R.id.bugDescription;
            final EditText bugDescription = (EditText) ViewBindings.findChildViewById(view, missingId);
            if (bugDescription == null) break missing;
            missingId = R.id.progressBar;
            final ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, missingId);
            if (progressBar == null) break missing;
            missingId = R.id.submitBug;
            final Button submitBug = (Button) ViewBindings.findChildViewById(view, missingId);
            if (submitBug == null) break missing;
            missingId = R.id.headerTitle;
            final TextView headerTitle = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (headerTitle == null) break missing;
            missingId = R.id.bugTitleLabel;
            final TextView bugTitleLabel = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (bugTitleLabel == null) break missing;
            missingId = R.id.bugDescriptionLabel;
            final TextView bugDescriptionLabel = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (bugDescriptionLabel == null) break missing;
            // The ScrollView cast comes after all seven lookups, so a root of another type raises
            // ClassCastException only once every required view was found.
            return new ConvoMediaLeftBinding((ScrollView) view, bugTitle, bugDescription, progressBar, submitBug, headerTitle, bugTitleLabel, bugDescriptionLabel);
        }
        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The bug report form's submit button (variant 0).
     */
    public final Button getSubmitBug() {
        return this.playButton;
    }

    /**
     * The bug report form's title field (variant 0).
     */
    public final EditText getTitleTextView() {
        // The cast holds in variants 0 and 2, where audioSnapshot is an EditText; in variant 1 it
        // holds an ImageView and the cast throws ClassCastException.
        return (EditText) this.audioSnapshot;
    }

    /**
     * The bug report form's description field (variant 0).
     */
    public final EditText getContentTextView() {
        // Only variant 0 stores an EditText here; in variant 1 contentLayout is the root
        // ConstraintLayout, so this cast throws ClassCastException.
        return (EditText) this.contentLayout;
    }

    /**
     * `rootView` as its variant's layout has it: a ScrollView for variant 0, else a ConstraintLayout.
     */
    public final ViewGroup getRoot() {
        final int variant = this.variant;
        if (variant == 0) {
            // Variant 0 is the only variant built with a ScrollView root, so this cast matches
            // what its constructor stored.
            return (ScrollView)this.rootView;
        }
        // Variants 1 and 2, and any other value, fall through to a ConstraintLayout cast, which
        // matches both constructors that take a ConstraintLayout root.
        if (variant != 1) {
            return (ConstraintLayout)this.rootView;
        }
        return (ConstraintLayout)this.rootView;
    }
}
