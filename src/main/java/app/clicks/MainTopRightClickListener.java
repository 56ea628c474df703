/*
 * Handles taps on the main screen's top-right controls and a few related buttons, with kind fixed
 * at construction. For kind 0 it acts on the activity's current tab: on matches and activities it
 * inflates a menu layout, checks that each required child view exists, builds an AlertDialog
 * anchored top-end, and hands the view-mode buttons to one shared listener; on chats it builds a
 * binding-backed dialog seeded from stored preferences; on social it asks a referenced fragment to
 * select its own-posts tag and refresh. Other kinds open community, switch tabs, or start
 * PrivacyActivity, which the chats dialog reaches by reusing this class with kind 3.
 */
package app.clicks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.DialogChatsTopRightBinding;
import com.minerel.minerel.MainActivity;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;
import com.minerel.minerel.community.CommunityActivity;
import com.minerel.minerel.settings.PrivacyActivity;
import com.minerel.minerel.ui.MaterialIconTextButton;

import java.lang.ref.Reference;

import app.util.AppHelpersKt;
import app.chats.ChatsFragment;
import app.messaging.UiUtilsKt;
import kotlin.jvm.internal.Intrinsics;
import storage.SP;
import social.SocialListFragment;

public final class MainTopRightClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 acts on the current tab, 1 opens the community screen, 2
     * switches to the activities tab, and any other value, such as the 3 used for the chats
     * dialog's privacy button, starts PrivacyActivity.
     */
    public final int kind;
    public final MainActivity activity;

    public MainTopRightClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The two tab constants are read into locals because kind 0 compares against them and
        // kinds 1 and 2 reuse them.
        MainTab activities = MainTab.Activities;
        MainTab matches = MainTab.Matches;
        switch (this.kind) {
            case 0: {
                MainActivity activity = this.activity;
                MainTab tab = activity.currentTab;
                // Starts as asListButton because the asListButton null check has no else branch in
                // both the matches and activities menus; when that lookup fails, this initial
                // value is the ID the error reports.
                int missingId = R.id.asListButton;
                if (tab == matches) {
                    // FastDialog is the theme passed to every dialog built in this method,
                    // including the activities and chats variants.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.FastDialog);
                    // Inflated without a parent; the dialog becomes its container only once
                    // builder.setView is called below.
                    View root = activity.getLayoutInflater().inflate(R.layout.dialog_match_top_right, null, false);
                    // Each required child is looked up in turn, nested so that the first missing
                    // one records its ID in missingId and control drops to the throw after this
                    // chain; no dialog or listener is created in that case.
                    MaterialIconTextButton asGroupIcon = (MaterialIconTextButton) ViewBindings.findChildViewById(root, R.id.asGroupIcon);
                    if (asGroupIcon != null) {
                        Button asLikedButton = (Button) ViewBindings.findChildViewById(root, R.id.asLikedButton);
                        if (asLikedButton != null) {
                            MaterialIconTextButton asLikedIcon = (MaterialIconTextButton) ViewBindings.findChildViewById(root,
                                    R.id.asLikedIcon);
                            if (asLikedIcon != null) {
                                Button asListButton = (Button) ViewBindings.findChildViewById(root, R.id.asListButton);
                                if (asListButton != null) {
                                    MaterialIconTextButton asListIcon = (MaterialIconTextButton) ViewBindings.findChildViewById(root,
                                            R.id.asListIcon);
                                    if (asListIcon != null) {
                                        Button asMutualButton = (Button) ViewBindings.findChildViewById(root, R.id.asMutualButton);
                                        if (asMutualButton != null) {
                                            Button asMutualGroup = (Button) ViewBindings.findChildViewById(root, R.id.asMutualGroup);
                                            if (asMutualGroup != null) {
                                                MaterialIconTextButton asMutualIcon = (MaterialIconTextButton) ViewBindings.findChildViewById(root,
                                                        R.id.asMutualIcon);
                                                if (asMutualIcon != null) {
                                                    Button asStackButton = (Button) ViewBindings.findChildViewById(root, R.id.asStackButton);
                                                    if (asStackButton != null) {
                                                        MaterialIconTextButton asStackIcon = (MaterialIconTextButton) ViewBindings.findChildViewById(root,
                                                                R.id.asStackIcon);
                                                        if (asStackIcon != null) {
                                                            // The layout's root itself must be a
                                                            // ConstraintLayout; any other root type fails this
                                                            // cast with a ClassCastException rather than the
                                                            // missing-view error.
                                                            ConstraintLayout layout = (ConstraintLayout) root;
                                                            View preferencesButton = (Button) ViewBindings.findChildViewById(root,
                                                                    R.id.matchPreferencesButton);
                                                            if (preferencesButton != null) {
                                                                View saveMatch = (Button) ViewBindings.findChildViewById(root,
                                                                        R.id.saveMatch);
                                                                if (saveMatch != null) {
                                                                    // textView only has to exist; nothing below reads
                                                                    // it.
                                                                    if ((TextView) ViewBindings.findChildViewById(root, R.id.textView)
                                                                            != null) {
                                                                        builder.setView(layout);
                                                                        Dialog dialog = builder.create();
                                                                        // MultiActionClickListener takes the dialog at kind
                                                                        // 0 here, while the activities branch builds the
                                                                        // same class with a Button array at kind 1.
                                                                        saveMatch.setOnClickListener(new MultiActionClickListener(activity, dialog, 0));
                                                                        preferencesButton.setOnClickListener(new DialogActionClickListener(dialog, activity, 0));
                                                                        // Ten controls in button and icon pairs for stack,
                                                                        // list, liked and mutual, then the mutual group
                                                                        // button and the group icon; the icon views fit in a
                                                                        // Button array, so MaterialIconTextButton is a
                                                                        // Button subtype.
                                                                        Button[] buttons = {asStackButton, asStackIcon, asListButton,
                                                                                asListIcon, asLikedButton, asLikedIcon, asMutualButton,
                                                                                asMutualIcon, asMutualGroup, asGroupIcon};
                                                                        // One listener instance serves all ten controls and
                                                                        // is run once with a null view before the dialog
                                                                        // shows, so whatever it does on a click also happens
                                                                        // once at open, and it has to accept a null view.
                                                                        DialogClickListener3 setClr = new DialogClickListener3(activity, buttons, 0);
                                                                        setClr.onClick(null);
                                                                        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be
                                                                        // requested before show, because a dialog rejects
                                                                        // feature requests once its content is installed.
                                                                        dialog.requestWindowFeature(1);
                                                                        Window window = dialog.getWindow();
                                                                        // checkNotNull throws a NullPointerException if the
                                                                        // dialog has no window, before the gravity write
                                                                        // below would.
                                                                        Intrinsics.checkNotNull(window);
                                                                        // Anchor the dialog to the top end corner
                                                                        window.getAttributes().gravity = 8388661;
                                                                        // The ten listeners are attached only after show, so
                                                                        // the call with a null view above is the only run
                                                                        // before the dialog is visible.
                                                                        dialog.show();
                                                                        for (int index = 0; index < buttons.length; index++) {
                                                                            buttons[index].setOnClickListener(setClr);
                                                                        }
                                                                        return;
                                                                    }
                                                                    missingId = R.id.textView;
                                                                } else {
                                                                    missingId = R.id.saveMatch;
                                                                }
                                                            } else {
                                                                missingId = R.id.matchPreferencesButton;
                                                            }
                                                        } else {
                                                            missingId = R.id.asStackIcon;
                                                        }
                                                    } else {
                                                        missingId = R.id.asStackButton;
                                                    }
                                                } else {
                                                    missingId = R.id.asMutualIcon;
                                                }
                                            } else {
                                                missingId = R.id.asMutualGroup;
                                            }
                                        } else {
                                            missingId = R.id.asMutualButton;
                                        }
                                    } else {
                                        missingId = R.id.asListIcon;
                                    }
                                }
                            } else {
                                missingId = R.id.asLikedIcon;
                            }
                        } else {
                            missingId = R.id.asLikedButton;
                        }
                    } else {
                        missingId = R.id.asGroupIcon;
                    }
                    // Reached only when a lookup failed; getResourceName returns the
                    // package-qualified name, so the message reads like "Missing required view
                    // with ID: <package>:id/saveMatch".
                    String resourceName = root.getResources().getResourceName(missingId);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                // Same pattern as the matches menu, but with only the stack and list pairs, plus
                // two text views that are checked for existence and not used.
                if (tab == activities) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.FastDialog);
                    View root = activity.getLayoutInflater().inflate(R.layout.dialog_activities_top_right, null, false);
                    Button asListButton = (Button) ViewBindings.findChildViewById(root, R.id.asListButton);
                    if (asListButton != null) {
                        MaterialIconTextButton asListIcon = (MaterialIconTextButton) ViewBindings.findChildViewById(root, R.id.asListIcon);
                        if (asListIcon != null) {
                            Button asStackButton = (Button) ViewBindings.findChildViewById(root, R.id.asStackButton);
                            if (asStackButton != null) {
                                MaterialIconTextButton asStackIcon = (MaterialIconTextButton) ViewBindings.findChildViewById(root,
                                        R.id.asStackIcon);
                                if (asStackIcon != null) {
                                    ConstraintLayout layout = (ConstraintLayout) root;
                                    View saveMatch = (Button) ViewBindings.findChildViewById(root, R.id.saveMatch);
                                    if (saveMatch != null) {
                                        if ((TextView) ViewBindings.findChildViewById(root, R.id.textView) != null) {
                                            if ((TextView) ViewBindings.findChildViewById(root, R.id.textView38) != null) {
                                                builder.setView(layout);
                                                Dialog dialog = builder.create();
                                                // Here Save goes to ActionClickListener at kind 0,
                                                // not to MultiActionClickListener as in the matches
                                                // menu.
                                                saveMatch.setOnClickListener(new ActionClickListener(activity, dialog, 0));
                                                Button[] buttons = {asStackButton, asStackIcon, asListButton, asListIcon};
                                                // One shared listener over the four controls, first
                                                // run with a null view and then attached after show,
                                                // in the same order as the matches menu.
                                                MultiActionClickListener setClr = new MultiActionClickListener(activity, buttons, 1);
                                                setClr.onClick(null);
                                                dialog.requestWindowFeature(1);
                                                Window window = dialog.getWindow();
                                                Intrinsics.checkNotNull(window);
                                                // Same top-end gravity value as the matches dialog.
                                                window.getAttributes().gravity = 8388661;
                                                dialog.show();
                                                for (int index = 0; index < buttons.length; index++) {
                                                    buttons[index].setOnClickListener(setClr);
                                                }
                                                return;
                                            }
                                            missingId = R.id.textView38;
                                        } else {
                                            missingId = R.id.textView;
                                        }
                                    } else {
                                        missingId = R.id.saveMatch;
                                    }
                                } else {
                                    missingId = R.id.asStackIcon;
                                }
                            } else {
                                missingId = R.id.asStackButton;
                            }
                        } else {
                            missingId = R.id.asListIcon;
                        }
                    }
                    // Example: if asStackIcon is null, missingId becomes asStackIcon and the
                    // message ends in id/asStackIcon.
                    String resourceName = root.getResources().getResourceName(missingId);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                if (tab == MainTab.Chats) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.FastDialog);
                    View root = activity.getLayoutInflater().inflate(R.layout.dialog_chats_top_right, null, false);
                    // Unlike the other menus, the ID to report is set just before each lookup, so
                    // on failure missingChatsId already names the view that came back null; it
                    // starts at doneChats for the first lookup.
                    int missingChatsId = R.id.doneChats;
                    View doneChats = (Button) ViewBindings.findChildViewById(root, R.id.doneChats);
                    if (doneChats != null) {
                        ConstraintLayout layout = (ConstraintLayout) root;
                        missingChatsId = R.id.orderSpinner;
                        Spinner orderSpinner = (Spinner) ViewBindings.findChildViewById(root, R.id.orderSpinner);
                        if (orderSpinner != null) {
                            missingChatsId = R.id.privacyButton;
                            Button privacyButton = (Button) ViewBindings.findChildViewById(root, R.id.privacyButton);
                            if (privacyButton != null) {
                                missingChatsId = R.id.searchMessages;
                                SearchView searchMessages = (SearchView) ViewBindings.findChildViewById(root, R.id.searchMessages);
                                if (searchMessages != null) {
                                    missingChatsId = R.id.showSent;
                                    Switch showSent = (Switch) ViewBindings.findChildViewById(root, R.id.showSent);
                                    if (showSent != null) {
                                        missingChatsId = R.id.viewArchivedChats;
                                        View viewArchivedChats = (Button) ViewBindings.findChildViewById(root, R.id.viewArchivedChats);
                                        if (viewArchivedChats != null) {
                                            // The binding is built from the views found above,
                                            // with layout passed both as the root and as a layout
                                            // field.
                                            DialogChatsTopRightBinding bd = new DialogChatsTopRightBinding(layout,
                                                    doneChats, layout, orderSpinner, privacyButton, searchMessages, showSent,
                                                    viewArchivedChats, 1);
                                            ConstraintLayout bdRoot = bd.getRoot();
                                            builder.setView(bdRoot);
                                            AlertDialog dlg = builder.create();
                                            // The stored order defaults to 0 and the outbox
                                            // display to true when nothing is saved; both values
                                            // seed the widgets below and are also handed to the
                                            // Done listener.
                                            int order = SP.getInt("chatsorder", 0);
                                            boolean showOutbox = SP.getBoolean("chatsoutbox", true);
                                            // Kind 3 falls through to the default branch of
                                            // onClick, so this button starts PrivacyActivity.
                                            privacyButton.setOnClickListener(new MainTopRightClickListener(activity, 3));
                                            ChatsFragment fragment = activity.getCurrentFragment();
                                            int visibility;
                                            // 0 and 4 are View.VISIBLE and View.INVISIBLE; the
                                            // search box shows only when a current chats fragment
                                            // exists and reports a long list, and INVISIBLE still
                                            // keeps its space in the layout.
                                            if (fragment != null && fragment.isListLong()) {
                                                visibility = 0;
                                            } else {
                                                visibility = 4;
                                            }
                                            searchMessages.setVisibility(visibility);
                                            // The fragment is fetched again here; with no fragment
                                            // or no last query the box starts empty, and setQuery
                                            // with false fills it without submitting.
                                            ChatsFragment currentFragment = activity.getCurrentFragment();
                                            String query;
                                            if (currentFragment == null || (query = currentFragment.getAdapter().getLastQuery()) == null) {
                                                query = "";
                                            }
                                            searchMessages.setQuery(query, false);
                                            searchMessages.setOnQueryTextListener(new SearchQueryListener(activity, dlg));
                                            viewArchivedChats.setOnClickListener(new DialogClickListener3(dlg, activity, 1));
                                            // Done receives the binding plus the order and outbox
                                            // values read when the dialog opened, along with the
                                            // activity and the dialog.
                                            doneChats.setOnClickListener(new ChatOrderClickListener(bd, order, showOutbox, activity, dlg));
                                            // The labels are in index order: 0 recent first, 1
                                            // unread first, 2 unanswered first, so the stored
                                            // order is used directly as the spinner position.
                                            orderSpinner.setAdapter(AppHelpersKt.createAdapter(java.util.Arrays.asList(new String[]{activity.getString(R.string.chats_recent_first),
                                                    activity.getString(R.string.chats_unread_first),
                                                    activity.getString(R.string.chats_unanswered_first)}), activity));
                                            // The adapter is set first because setSelection picks
                                            // among the adapter's items; the bounds 0 and 2 match
                                            // the three labels.
                                            orderSpinner.setSelection(UiUtilsKt.clamp(order, 0, 2));
                                            showSent.setChecked(showOutbox);
                                            // Same no-title request and top-end anchoring as the
                                            // other two menus, done before show.
                                            dlg.requestWindowFeature(1);
                                            Window window = dlg.getWindow();
                                            Intrinsics.checkNotNull(window);
                                            window.getAttributes().gravity = 8388661;
                                            dlg.show();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Example: if showSent is missing, missingChatsId was set to showSent just
                    // before its lookup, so the message names id/showSent.
                    String resourceName = root.getResources().getResourceName(missingChatsId);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                // The social tab shows no dialog; it acts on the fragment held in
                // ActivityRefs.chatFragmentRef, cast to SocialListFragment.
                if (tab == MainTab.Social) {
                    // Either the reference or its referent may be null, for instance once the
                    // referent has been cleared, and each case skips the call.
                    Reference socialRef = ActivityRefs.chatFragmentRef;
                    if (socialRef != null) {
                        SocialListFragment socialFragment = (SocialListFragment) socialRef.get();
                        if (socialFragment != null) {
                            socialFragment.selectMyPostsTag();
                        }
                    }
                    // The reference is read and dereferenced again for the refresh, so
                    // refresh(false) runs only if the fragment is still reachable at this point,
                    // whatever happened with the first call.
                    Reference refreshRef = ActivityRefs.chatFragmentRef;
                    if (refreshRef != null) {
                        SocialListFragment socialFragment = (SocialListFragment) refreshRef.get();
                        if (socialFragment != null) {
                            socialFragment.refresh(false);
                        }
                    }
                }
                // On any other tab, or on the social tab with no fragment, kind 0 does nothing.
                return;
            }
            case 1: {
                MainActivity activity = this.activity;
                // Same guard as the community tap in MainNavClickListener: it acts only on the
                // matches tab and skips the launch when isCalledWithinWindow reports a "Community"
                // call within 250.
                if (activity.currentTab == matches && !MinerelApplication.appState.isCalledWithinWindow("Community", 250)) {
                    Intent intent = new Intent(activity, CommunityActivity.class);
                    activity.startActivity(intent);
                }
                return;
            }
            case 2: {
                MainActivity activity = this.activity;
                // Switches tabs through the activity; this code starts no new activity.
                activity.gotoPage(activities);
                return;
            }
            default: {
                // Kind 3, set on the chats dialog's privacy button, lands here.
                Context context = this.activity;
                Intent intent = new Intent(context, PrivacyActivity.class);
                context.startActivity(intent);
                return;
            }
        }
    }
}
