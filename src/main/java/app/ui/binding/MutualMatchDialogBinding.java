/*
 * Holds view references for several layouts under one class, with variant recording which one.
 * inflate builds variant 1 from the mutual match dialog, and the constructor without a variant
 * argument builds variant 2 around a ScrollView container. The constructor that takes a
 * RecyclerView and a variant argument also fills the mutable likes-section fields by aliasing its
 * own arguments. Fields typed as View or ViewGroup let each constructor store different widget
 * types in the same slot, and getRoot returns rootView in every case.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.minerel.minerel.R;
import com.minerel.minerel.ui.CornerViewLeft;
import androidx.viewbinding.ViewBindings;

public final class MutualMatchDialogBinding {
    // Selects which of the layouts sharing this class the binding was built from.
    public final int variant;
    /**
     * Holds a RecyclerView, a ScrollView or, from inflate, the same ConstraintLayout as rootView,
     * depending on the constructor.
     */
    public final ViewGroup layoutContainer;
    public final Button keepSwiping;
    public final ConstraintLayout rootView;
    /**
     * Holds a CornerViewLeft, a ProgressBar or the layout's guideline2 Guideline, depending on the
     * constructor.
     */
    public final View guideline;
    /**
     * These four are typed View so each constructor can store its own widget types; for example,
     * myPicture is an ImageView from inflate and a TextView in variant 2.
     */
    public final View mutualMatchText;
    public final View myPicture;
    public final View theirPicture;
    public final View startChat;
    // The likes section's filter buttons under the names its tab handlers (ClickDispatcher2 case 2,
    // ClickDispatcher4 case 4) use; set by the constructor ChatListAdapter calls, null otherwise.
    public View likesButton;
    public View theyLikeMeButton;
    public View mutualButton;
    public TextView countView;
    public TextView likedText;
    
    /**
     * The variant is taken from the caller, unlike the other two constructors, which fix it at 2
     * and 1.
     */
    public MutualMatchDialogBinding(final ConstraintLayout rootView, final RecyclerView layoutContainer, final CornerViewLeft guideline, final View mutualMatchText, final View myPicture, final Button keepSwiping, final View startChat, final Button theirPicture, final int variant) {
        super();
        this.variant = variant;
        this.rootView = rootView;
        this.layoutContainer = layoutContainer;
        this.guideline = guideline;
        this.mutualMatchText = mutualMatchText;
        this.myPicture = myPicture;
        this.keepSwiping = keepSwiping;
        this.startChat = startChat;
        this.theirPicture = theirPicture;
        // startChat is the mutual tab, theirPicture the liked tab and keepSwiping the group tab.
        this.likesButton = theirPicture;
        // likesButton and theyLikeMeButton both reference theirPicture, so a listener or state set
        // through one field is seen through the other.
        this.theyLikeMeButton = theirPicture;
        this.mutualButton = startChat;
        // countView and likedText are both the keepSwiping Button, which a TextView field can hold
        // because Button extends TextView.
        this.countView = keepSwiping;
        this.likedText = keepSwiping;
    }
    
    /**
     * Parameter order differs from field order: layoutContainer comes first and rootView third, so
     * arguments must follow this list.
     */
    public MutualMatchDialogBinding(final ScrollView layoutContainer, final Button keepSwiping, final ConstraintLayout rootView, final Button startChat, final ProgressBar guideline, final EditText mutualMatchText, final Button theirPicture, final TextView myPicture) {
        super();
        this.variant = 2;
        this.layoutContainer = layoutContainer;
        this.keepSwiping = keepSwiping;
        this.rootView = rootView;
        this.startChat = startChat;
        this.guideline = guideline;
        this.mutualMatchText = mutualMatchText;
        this.theirPicture = theirPicture;
        this.myPicture = myPicture;
    }
    
    public MutualMatchDialogBinding(final ConstraintLayout rootView, final ConstraintLayout layoutContainer, final Guideline guideline, final Button keepSwiping, final TextView mutualMatchText, final ImageView myPicture, final Button startChat, final ImageView theirPicture) {
        super();
        this.variant = 1;
        this.rootView = rootView;
        this.layoutContainer = layoutContainer;
        this.guideline = guideline;
        this.keepSwiping = keepSwiping;
        this.mutualMatchText = mutualMatchText;
        this.myPicture = myPicture;
        this.startChat = startChat;
        this.theirPicture = theirPicture;
    }
    
    public static MutualMatchDialogBinding inflate(final LayoutInflater layoutInflater) {
        // Inflated with a null parent, so the root's layout_ attributes yield no LayoutParams
        // until a container adds it.
        final View view = layoutInflater.inflate(R.layout.dialog_mutual_match, null, false);
        // The root is cast before any lookup, so a non-ConstraintLayout root throws
        // ClassCastException ahead of any missing-view check.
        final ConstraintLayout constraintLayout = (ConstraintLayout) view;
        int missingId = R.id.guideline2;
        // The guideline2 id fills the guideline field; missingId is updated before each lookup so
        // that the throw below names the id whose lookup returned null.
        final Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, R.id.guideline2);
        if (guideline != null) {
            missingId = R.id.keepSwiping;
            final Button keepSwiping = (Button) ViewBindings.findChildViewById(view, R.id.keepSwiping);
            if (keepSwiping != null) {
                missingId = R.id.mutualMatchText;
                final TextView mutualMatchText = (TextView) ViewBindings.findChildViewById(view, R.id.mutualMatchText);
                if (mutualMatchText != null) {
                    missingId = R.id.myPicture;
                    final ImageView myPicture = (ImageView) ViewBindings.findChildViewById(view, R.id.myPicture);
                    if (myPicture != null) {
                        missingId = R.id.startChat;
                        final Button startChat = (Button) ViewBindings.findChildViewById(view, R.id.startChat);
                        if (startChat != null) {
                            missingId = R.id.textView5;
                            // textView5 is required but not stored; if it is absent, inflate still
                            // fails, with R.id.textView5 in the message.
                            if ((TextView) ViewBindings.findChildViewById(view, R.id.textView5) != null) {
                                missingId = R.id.theirPicture;
                                final ImageView theirPicture = (ImageView) ViewBindings.findChildViewById(view, R.id.theirPicture);
                                if (theirPicture != null) {
                                    // The root is passed twice, so in variant 1 layoutContainer
                                    // and rootView are the same view.
                                    return new MutualMatchDialogBinding(constraintLayout, constraintLayout, guideline, keepSwiping, mutualMatchText, myPicture, startChat, theirPicture);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only from a failed lookup; getResourceName expands missingId into
        // package:type/entry form for the exception message.
        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    /**
     * Each branch returns rootView, so the result is the same for every variant value.
     */
    public final ConstraintLayout getRoot() {
        final int variant = this.variant;
        if (variant == 0) {
            return this.rootView;
        }
        if (variant != 1) {
            return this.rootView;
        }
        return this.rootView;
    }
}
