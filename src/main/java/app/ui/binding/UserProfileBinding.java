/*
 * Binds a user profile view hierarchy that has already been inflated, collecting twenty-eight
 * child views into final fields. bind looks up thirty-six ids in a fixed order: eight of them are
 * only checked for presence and then dropped, and the root must be a FrameLayout. A null from any
 * lookup ends the chain at the shared throw, which names the id held in missingId at that moment.
 * The constructor just stores each argument, and the class keeps no reference to the root view
 * itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.minerel.minerel.R;
import com.minerel.minerel.ui.IconTextButton;
import com.minerel.minerel.ui.IconTextView;
import com.minerel.minerel.ui.MaterialIconTextButton;
import com.minerel.minerel.ui.MaterialIconTextView;
import androidx.viewbinding.ViewBindings;

public final class UserProfileBinding {
    /**
     * Each field is filled by the lookup of the id with the same name in bind, and the constructor
     * parameters follow this field order.
     */
    public final TextView aboutMe;
    /**
     * bottomChatButton and chatButton are separate MaterialIconTextButton views, and bind requires
     * both.
     */
    public final MaterialIconTextButton bottomChatButton;
    public final MaterialIconTextButton chatButton;
    /**
     * chatButtonText, likeButtonText and skipButtonText are plain Buttons under their own ids,
     * kept apart from the MaterialIconTextButton fields chatButton, likeButton and skipButton.
     */
    public final Button chatButtonText;
    public final MaterialIconTextButton collapse;
    public final TextView displayName;
    public final TextView genderAge;
    /**
     * infoIcon and pictureCount are IconTextView, while languagesIcon and locationIcon are
     * MaterialIconTextView; the casts in bind use these exact types.
     */
    public final IconTextView infoIcon;
    public final TextView infoText;
    public final MaterialIconTextView languagesIcon;
    public final TextView languagesText;
    public final MaterialIconTextButton likeButton;
    public final Button likeButtonText;
    public final MaterialIconTextView locationIcon;
    public final TextView locationText;
    public final TextView otherFields;
    public final IconTextView pictureCount;
    /**
     * pointSystem, pointSystemTitle and pointSystemTotal are three separate TextViews, looked up
     * in that order.
     */
    public final TextView pointSystem;
    public final TextView pointSystemTitle;
    public final TextView pointSystemTotal;
    public final ImageView profilePicture;
    public final Button reportUser;
    public final MaterialIconTextButton skipButton;
    public final Button skipButtonText;
    public final Button takeQuestionnaire;
    /**
     * userOnlineStatus is an IconTextButton, a different type from the MaterialIconTextButton
     * fields such as collapse and verifiedUserIcon.
     */
    public final IconTextButton userOnlineStatus;
    /**
     * This is the only scroll container kept; the ConstraintLayout with id userProfileLayout is
     * checked in bind but not stored.
     */
    public final NestedScrollView userProfileScrollview;
    public final MaterialIconTextButton verifiedUserIcon;
    
    /**
     * Stores all twenty-eight arguments with no checks; bind passes only non-null views, but a
     * direct caller can pass null into any field.
     */
    public UserProfileBinding(final TextView aboutMe, final MaterialIconTextButton bottomChatButton, final MaterialIconTextButton chatButton, final Button chatButtonText, final MaterialIconTextButton collapse, final TextView displayName, final TextView genderAge, final IconTextView infoIcon, final TextView infoText, final MaterialIconTextView languagesIcon, final TextView languagesText, final MaterialIconTextButton likeButton, final Button likeButtonText, final MaterialIconTextView locationIcon, final TextView locationText, final TextView otherFields, final IconTextView pictureCount, final TextView pointSystem, final TextView pointSystemTitle, final TextView pointSystemTotal, final ImageView profilePicture, final Button reportUser, final MaterialIconTextButton skipButton, final Button skipButtonText, final Button takeQuestionnaire, final IconTextButton userOnlineStatus, final NestedScrollView userProfileScrollview, final MaterialIconTextButton verifiedUserIcon) {
        super();
        this.aboutMe = aboutMe;
        this.bottomChatButton = bottomChatButton;
        this.chatButton = chatButton;
        this.chatButtonText = chatButtonText;
        this.collapse = collapse;
        this.displayName = displayName;
        this.genderAge = genderAge;
        this.infoIcon = infoIcon;
        this.infoText = infoText;
        this.languagesIcon = languagesIcon;
        this.languagesText = languagesText;
        this.likeButton = likeButton;
        this.likeButtonText = likeButtonText;
        this.locationIcon = locationIcon;
        this.locationText = locationText;
        this.otherFields = otherFields;
        this.pictureCount = pictureCount;
        this.pointSystem = pointSystem;
        this.pointSystemTitle = pointSystemTitle;
        this.pointSystemTotal = pointSystemTotal;
        this.profilePicture = profilePicture;
        this.reportUser = reportUser;
        this.skipButton = skipButton;
        this.skipButtonText = skipButtonText;
        this.takeQuestionnaire = takeQuestionnaire;
        this.userOnlineStatus = userOnlineStatus;
        this.userProfileScrollview = userProfileScrollview;
        this.verifiedUserIcon = verifiedUserIcon;
    }
    
    /**
     * Takes an existing view rather than inflating one, so it binds a hierarchy inflated
     * elsewhere; each lookup goes through findChildViewById, which searches beneath the given
     * view.
     */
    public static UserProfileBinding bind(final View view) {
        // missingId starts at the first id, so if aboutMe is absent the message names it; each
        // later step updates missingId before its own lookup.
        int missingId = R.id.aboutMe;
        final TextView aboutMe = (TextView) ViewBindings.findChildViewById(view, R.id.aboutMe);
        // The nested ifs stop at the first null; the code after the chain runs only on that path,
        // because full success returns from the innermost block.
        if (aboutMe != null) {
            missingId = R.id.bottomChatButton;
            // bottomChatButton is checked second, so a layout missing both it and chatButton
            // reports bottomChatButton, since the chain stops at the first null.
            final MaterialIconTextButton bottomChatButton = (MaterialIconTextButton) ViewBindings.findChildViewById(view, R.id.bottomChatButton);
            if (bottomChatButton != null) {
                missingId = R.id.chatArrowOverlay;
                // chatArrowOverlay is required but not kept: the cast and null check run, then the
                // view is dropped, and a view with this id of another type throws
                // ClassCastException.
                if ((IconTextView) ViewBindings.findChildViewById(view, R.id.chatArrowOverlay) != null) {
                    missingId = R.id.chatButton;
                    // chatButton is looked up only after chatArrowOverlay passes, so when the
                    // overlay is missing, the message does not show whether chatButton exists.
                    final MaterialIconTextButton chatButton = (MaterialIconTextButton) ViewBindings.findChildViewById(view, R.id.chatButton);
                    if (chatButton != null) {
                        missingId = R.id.chatButtonText;
                        // chatButtonText must be a Button; it is stored apart from chatButton, and
                        // each needs its own id in the layout.
                        final Button chatButtonText = (Button) ViewBindings.findChildViewById(view, R.id.chatButtonText);
                        if (chatButtonText != null) {
                            missingId = R.id.collapse;
                            // collapse is cast to MaterialIconTextButton, the same type as
                            // chatButton and bottomChatButton.
                            final MaterialIconTextButton collapse = (MaterialIconTextButton) ViewBindings.findChildViewById(view, R.id.collapse);
                            if (collapse != null) {
                                missingId = R.id.displayName;
                                // displayName and genderAge are both plain TextViews, found one
                                // after the other.
                                final TextView displayName = (TextView) ViewBindings.findChildViewById(view, R.id.displayName);
                                if (displayName != null) {
                                    missingId = R.id.genderAge;
                                    final TextView genderAge = (TextView) ViewBindings.findChildViewById(view, R.id.genderAge);
                                    if (genderAge != null) {
                                        missingId = R.id.gradientView;
                                        // gradientView is checked with no cast, so a view of any
                                        // type with this id passes, and it is not stored.
                                        if (ViewBindings.findChildViewById(view, R.id.gradientView) != null) {
                                            missingId = R.id.infoIcon;
                                            // infoIcon and infoText are looked up back to back;
                                            // infoIcon must be an IconTextView and infoText a
                                            // TextView.
                                            final IconTextView infoIcon = (IconTextView) ViewBindings.findChildViewById(view, R.id.infoIcon);
                                            if (infoIcon != null) {
                                                missingId = R.id.infoText;
                                                final TextView infoText = (TextView) ViewBindings.findChildViewById(view, R.id.infoText);
                                                if (infoText != null) {
                                                    missingId = R.id.languagesIcon;
                                                    // languagesIcon and locationIcon share the
                                                    // MaterialIconTextView type, while infoIcon uses
                                                    // IconTextView; swapping those view types in the
                                                    // layout makes these casts throw ClassCastException.
                                                    final MaterialIconTextView languagesIcon = (MaterialIconTextView) ViewBindings.findChildViewById(view, R.id.languagesIcon);
                                                    if (languagesIcon != null) {
                                                        missingId = R.id.languagesText;
                                                        final TextView languagesText = (TextView) ViewBindings.findChildViewById(view, R.id.languagesText);
                                                        if (languagesText != null) {
                                                            missingId = R.id.likeButton;
                                                            // likeButton and likeButtonText follow the languages
                                                            // views; a layout missing likeButton reports it even
                                                            // if likeButtonText is also absent.
                                                            final MaterialIconTextButton likeButton = (MaterialIconTextButton) ViewBindings.findChildViewById(view, R.id.likeButton);
                                                            if (likeButton != null) {
                                                                missingId = R.id.likeButtonText;
                                                                final Button likeButtonText = (Button) ViewBindings.findChildViewById(view, R.id.likeButtonText);
                                                                if (likeButtonText != null) {
                                                                    missingId = R.id.likeHandLeftOverlay;
                                                                    // The three like-hand overlays are presence-only
                                                                    // checks cast to IconTextView; removing any one of
                                                                    // them from the layout makes bind throw, naming that
                                                                    // id.
                                                                    if ((IconTextView) ViewBindings.findChildViewById(view, R.id.likeHandLeftOverlay) != null) {
                                                                        missingId = R.id.likeHandOverlay;
                                                                        if ((IconTextView) ViewBindings.findChildViewById(view, R.id.likeHandOverlay) != null) {
                                                                            missingId = R.id.likeHandRightOverlay;
                                                                            if ((IconTextView) ViewBindings.findChildViewById(view, R.id.likeHandRightOverlay) != null) {
                                                                                missingId = R.id.likeOverlay;
                                                                                // likeOverlay is also presence-only but is cast to
                                                                                // TextView, while the three overlays before it are
                                                                                // cast to IconTextView.
                                                                                if ((TextView) ViewBindings.findChildViewById(view, R.id.likeOverlay) != null) {
                                                                                    missingId = R.id.locationIcon;
                                                                                    // locationIcon and locationText are the last lookups
                                                                                    // before the root cast below.
                                                                                    final MaterialIconTextView locationIcon = (MaterialIconTextView) ViewBindings.findChildViewById(view, R.id.locationIcon);
                                                                                    if (locationIcon != null) {
                                                                                        missingId = R.id.locationText;
                                                                                        final TextView locationText = (TextView) ViewBindings.findChildViewById(view, R.id.locationText);
                                                                                        if (locationText != null) {
                                                                                            // The root view is expected to be a FrameLayout.
                                                                                            final FrameLayout rootLayout = (FrameLayout) view;
                                                                                            // The FrameLayout cast above runs midway through the
                                                                                            // chain, after locationText is found, so a root of
                                                                                            // another type throws ClassCastException before
                                                                                            // otherFields is looked up.
                                                                                            missingId = R.id.otherFields;
                                                                                            final TextView otherFields = (TextView) ViewBindings.findChildViewById(view, R.id.otherFields);
                                                                                            if (otherFields != null) {
                                                                                                missingId = R.id.pictureCount;
                                                                                                // pictureCount is cast to IconTextView, the same
                                                                                                // type as infoIcon.
                                                                                                final IconTextView pictureCount = (IconTextView) ViewBindings.findChildViewById(view, R.id.pictureCount);
                                                                                                if (pictureCount != null) {
                                                                                                    missingId = R.id.pointSystem;
                                                                                                    // The three point-system views are looked up in
                                                                                                    // order, so a layout missing both pointSystemTitle
                                                                                                    // and pointSystemTotal reports pointSystemTitle.
                                                                                                    final TextView pointSystem = (TextView) ViewBindings.findChildViewById(view, R.id.pointSystem);
                                                                                                    if (pointSystem != null) {
                                                                                                        missingId = R.id.pointSystemTitle;
                                                                                                        final TextView pointSystemTitle = (TextView) ViewBindings.findChildViewById(view, R.id.pointSystemTitle);
                                                                                                        if (pointSystemTitle != null) {
                                                                                                            missingId = R.id.pointSystemTotal;
                                                                                                            final TextView pointSystemTotal = (TextView) ViewBindings.findChildViewById(view, R.id.pointSystemTotal);
                                                                                                            if (pointSystemTotal != null) {
                                                                                                                missingId = R.id.profilePicture;
                                                                                                                // profilePicture is the only ImageView this binding
                                                                                                                // keeps.
                                                                                                                final ImageView profilePicture = (ImageView) ViewBindings.findChildViewById(view, R.id.profilePicture);
                                                                                                                if (profilePicture != null) {
                                                                                                                    missingId = R.id.reportUser;
                                                                                                                    // reportUser and takeQuestionnaire are plain
                                                                                                                    // Buttons, checked with skipButton and
                                                                                                                    // skipButtonText between them.
                                                                                                                    final Button reportUser = (Button) ViewBindings.findChildViewById(view, R.id.reportUser);
                                                                                                                    if (reportUser != null) {
                                                                                                                        missingId = R.id.skipButton;
                                                                                                                        // skipButton and skipButtonText are separate
                                                                                                                        // required views, each with its own id and type.
                                                                                                                        final MaterialIconTextButton skipButton = (MaterialIconTextButton) ViewBindings.findChildViewById(view, R.id.skipButton);
                                                                                                                        if (skipButton != null) {
                                                                                                                            missingId = R.id.skipButtonText;
                                                                                                                            final Button skipButtonText = (Button) ViewBindings.findChildViewById(view, R.id.skipButtonText);
                                                                                                                            if (skipButtonText != null) {
                                                                                                                                missingId = R.id.takeQuestionnaire;
                                                                                                                                final Button takeQuestionnaire = (Button) ViewBindings.findChildViewById(view, R.id.takeQuestionnaire);
                                                                                                                                if (takeQuestionnaire != null) {
                                                                                                                                    missingId = R.id.userOnlineStatus;
                                                                                                                                    // userOnlineStatus must be an IconTextButton; a
                                                                                                                                    // MaterialIconTextButton with this id is accepted
                                                                                                                                    // only if it is an IconTextButton subtype.
                                                                                                                                    final IconTextButton userOnlineStatus = (IconTextButton) ViewBindings.findChildViewById(view, R.id.userOnlineStatus);
                                                                                                                                    if (userOnlineStatus != null) {
                                                                                                                                        missingId = R.id.userProfileLayout;
                                                                                                                                        // userProfileLayout is required and cast to
                                                                                                                                        // ConstraintLayout but not stored, so only its
                                                                                                                                        // presence and type matter.
                                                                                                                                        if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.userProfileLayout) != null) {
                                                                                                                                            missingId = R.id.userProfileScrollview;
                                                                                                                                            // The cast is to androidx.core's NestedScrollView,
                                                                                                                                            // which extends FrameLayout rather than ScrollView,
                                                                                                                                            // so a plain ScrollView with this id throws
                                                                                                                                            // ClassCastException.
                                                                                                                                            final NestedScrollView userProfileScrollview = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.userProfileScrollview);
                                                                                                                                            if (userProfileScrollview != null) {
                                                                                                                                                missingId = R.id.usernameGradient;
                                                                                                                                                // usernameGradient is the last presence-only check,
                                                                                                                                                // cast to TextView and then dropped.
                                                                                                                                                if ((TextView) ViewBindings.findChildViewById(view, R.id.usernameGradient) != null) {
                                                                                                                                                    missingId = R.id.verifiedUserIcon;
                                                                                                                                                    // verifiedUserIcon is the thirty-sixth and final
                                                                                                                                                    // lookup, and bind builds the binding only once it
                                                                                                                                                    // is found.
                                                                                                                                                    final MaterialIconTextButton verifiedUserIcon = (MaterialIconTextButton) ViewBindings.findChildViewById(view, R.id.verifiedUserIcon);
                                                                                                                                                    if (verifiedUserIcon != null) {
                                                                                                                                                        // Arguments follow the constructor's parameter
                                                                                                                                                        // order, which matches the field order; the eight
                                                                                                                                                        // presence-only views and the root are not passed.
                                                                                                                                                        return new UserProfileBinding(aboutMe, bottomChatButton, chatButton, chatButtonText, collapse, displayName, genderAge, infoIcon, infoText, languagesIcon, languagesText, likeButton, likeButtonText, locationIcon, locationText, otherFields, pictureCount, pointSystem, pointSystemTitle, pointSystemTotal, profilePicture, reportUser, skipButton, skipButtonText, takeQuestionnaire, userOnlineStatus, userProfileScrollview, verifiedUserIcon);
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; missingId holds that lookup's id, and
        // getResourceName expands it into package:type/entry form for the message.
        final String resourceName = view.getResources().getResourceName(missingId);
        // Throwing rather than returning null means a caller never receives a binding with any of
        // its twenty-eight fields unset.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
