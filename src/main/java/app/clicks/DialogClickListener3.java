/*
 * Routes every tap through one switch on the action code. Each case reads host and target as the
 * types that its caller passed, then dismisses a dialog, calls back into a screen, or opens an
 * activity or url. Codes 0, 2 and 5 are debounced through the app state under their own keys with
 * a 250 ms window, so a repeated tap in that time is dropped. The other codes act on every tap.
 * Callbacks reached through weak references are skipped when cleared.
 */
package app.clicks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.chats.ChatsFragment;
import com.minerel.minerel.IdealMatch;
import com.minerel.minerel.MainActivity;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.editprofile.EditProfileActivity;
import app.conversation.CardActionListener;
import app.conversation.ConvoItem;
import app.conversation.SmartCardViewHolder;
import app.coroutines.CoroutineLauncher;
import app.dialogs.MatchesCallbacks;
import app.editprofile.EditProfileFragment;
import app.feedback.PositiveAction;
import app.matches.StackMatchesFragment;
import app.matches.TooManyLeftsFilterContinuationKt;
import app.messaging.UiUtilsKt;
import app.style.ChatColors;
import app.style.MinerelActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import kotlin.jvm.internal.Intrinsics;
import org.threeten.bp.LocalDateTime;
import kotlin.jvm.internal.Ref;
import kotlin.Pair;
import kotlin.Triple;

/**
 * Shared dialog click handler. The meaning and type of host and target depend on the action code,
 * and each case casts them accordingly. A mismatched pair throws ClassCastException.
 */
public final class DialogClickListener3 implements View.OnClickListener {
	public final Object target;
	public final Object host;
	/**
	 * Set once in either constructor and read only by onClick.
	 */
	public final int action;

	/**
	 * Stores a MainActivity as host; the other constructor accepts any host. Both keep the same
	 * field layout.
	 */
	public DialogClickListener3(Object target, MainActivity activity, int action) {
		this.action = action;
		this.target = target;
		this.host = activity;
	}

	/**
	 * Here host is the first argument, while the MainActivity constructor takes target first, so
	 * callers must order the arguments to match the constructor they call.
	 */
	public DialogClickListener3(Object host, Object target, int action) {
		this.action = action;
		this.host = host;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		int unusedValue;
		switch(this.action) {
			case 8:
				// The callbacks are held weakly. A cleared reference or a null holder makes the
				// click do nothing.
				Reference optionsReference = (WeakReference) this.host;
				Triple dialogSource = (Triple) this.target;
				if(optionsReference != null) {
					MatchesCallbacks optionsCallbacks = (MatchesCallbacks) optionsReference.get();
					if(optionsCallbacks != null) {
						// Case 8 reports option 3 and passes the dialog taken from the first
						// element of the triple. The other two elements are not read.
						optionsCallbacks.onDialogOptionSelected(3L, null, (AlertDialog) dialogSource.getFirst());
					}
				}

				break;
			case 7:
				Reference callbacksReference = (WeakReference) this.host;
				AlertDialog optionDialog = (AlertDialog) this.target;
				// The check on the dialog runs before the weak reference is read, so a null dialog
				// throws even when the callbacks are gone.
				Intrinsics.checkNotNullParameter(optionDialog, "$dialog");
				if(callbacksReference != null) {
					MatchesCallbacks callbacks = (MatchesCallbacks) callbacksReference.get();
					if(callbacks != null) {
						// Case 7 reports option 0 with the same dialog. This case never dismisses
						// the dialog itself; that is left to the callback.
						callbacks.onDialogOptionSelected(0L, null, optionDialog);
					}
				}

				break;
			case 6:
				MinerelActivity reviewActivity = (MinerelActivity) this.host;
				AlertDialog reviewDialog = (AlertDialog) this.target;

				Intrinsics.checkNotNullParameter(reviewActivity, "$this_DisappointedClicked");
				Intrinsics.checkNotNullParameter(reviewDialog, "$dlg");
				// Logs the review-later choice together with the origin held in PositiveAction,
				// then closes the dialog. Nothing else is scheduled.
				reviewActivity.trackEvent("Review Kindred|" + PositiveAction.origin, "ReviewLater", false);
				reviewDialog.dismiss();

				break;
			case 5:
				StackMatchesFragment matchesFragment = (StackMatchesFragment) this.host;
				Ref.ObjectRef dialogRef = (Ref.ObjectRef) this.target;

				try {
					CoroutineLauncher.launch(matchesFragment.scope, (launchScope, continuation) -> TooManyLeftsFilterContinuationKt.tooManyLeftsFilterContinuation(matchesFragment, continuation));
					// The filter coroutine is launched on every tap, but opening IdealMatch is
					// debounced under "MatchPrefs". The dialog is dismissed only on the path that
					// is not debounced.
					if(!MinerelApplication.appState.isCalledWithinWindow("MatchPrefs", 250)) {
						Intent idealMatchIntent = new Intent(matchesFragment.getActivity(), IdealMatch.class);
						Context fragmentContext = matchesFragment.getActivity();
						if(fragmentContext != null) {
							// Each activity call is guarded on its own, so a fragment detached
							// mid-tap skips the start and the transition, and the dialog is still
							// dismissed.
							fragmentContext.startActivity(idealMatchIntent);
						}
						Activity fragmentActivity = matchesFragment.getActivity();
						if(fragmentActivity != null) {
							// Passing zero for both animations switches to IdealMatch without a
							// transition.
							fragmentActivity.overridePendingTransition(0, 0);
						}
						Object element = dialogRef.element;
						// A missing dialog reaches a call that does not return normally, so the
						// exception lands in the catch below and is logged.
						if(element == null) {
							Intrinsics.throwUninitializedPropertyAccessException("dlg");
							throw null;
						}
						((AlertDialog) element).dismiss();
					}
				} catch(Exception e) {
					CoroutineLauncher.logException(e);
				}

				break;
			case 4:
				EditProfileFragment editProfileFragment = (EditProfileFragment) this.host;
				AlertDialog locationDialog = (AlertDialog) this.target;

				EditProfileFragment.Companion companion = EditProfileFragment.Companion;
				Intrinsics.checkNotNullParameter(editProfileFragment, "this$0");
				Intrinsics.checkNotNullParameter(locationDialog, "$dialog");
				// Case 4 passes choice 3 and the dialog to updateLocationText, which decides what
				// that choice does.
				editProfileFragment.updateLocationText(3, locationDialog);

				break;
			case 3:
				SmartCardViewHolder viewHolder = (SmartCardViewHolder) this.host;
				ConvoItem chatIn = (ConvoItem) this.target;

				int viewType = SmartCardViewHolder.VIEW_TYPE;
				Intrinsics.checkNotNullParameter(viewHolder, "this$0");
				Intrinsics.checkNotNullParameter(chatIn, "$chatIn");
				// The card's listener is read at tap time, while the item was fixed when this
				// listener was made. A holder given a new listener therefore sends the action
				// there.
				Reference listenerReference = viewHolder.listener;
				if(listenerReference != null) {
					CardActionListener actionListener = (CardActionListener) listenerReference.get();
					if(actionListener != null) {
						actionListener.handleAction(chatIn);
					}
				}

				break;
			case 2:
				Pair dialogHolder = (Pair) this.target;
				Context hostContext = (MainActivity) this.host;

				// Under the "MainAction" debounce, the dialog is dismissed before the profile
				// editor starts, and only on the first tap in the window.
				if(!MinerelApplication.appState.isCalledWithinWindow("MainAction", 250)) {
					((AlertDialog) dialogHolder.getFirst()).dismiss();
					Intent editIntent = new Intent(hostContext, EditProfileActivity.class);

					hostContext.startActivity(editIntent);
				}

				break;
			case 1:
				AlertDialog refreshDialog = (AlertDialog) this.target;
				MainActivity mainActivity = (MainActivity) this.host;

				unusedValue = MainActivity.defaultValue;
				Intrinsics.checkNotNullParameter(refreshDialog, "$dialog");
				Intrinsics.checkNotNullParameter(mainActivity, "this$0");
				// The dialog is dismissed before the refresh. The refresh runs only when the
				// activity has a current chats fragment, and the three flags go to refreshChats
				// unchanged.
				refreshDialog.dismiss();
				ChatsFragment chatsFragment = mainActivity.getCurrentFragment();
				if(chatsFragment != null) {
					chatsFragment.refreshChats(false, false, true);
				}

				break;
			case 0:
				MainActivity container = (MainActivity) this.host;
				Button[] entries = (Button[]) this.target;

				unusedValue = MainActivity.defaultValue;
				Intrinsics.checkNotNullParameter(container, "this$0");
				Intrinsics.checkNotNullParameter(entries, "$entries");
				// A tap within 250 ms of the last one under this key changes neither the page nor
				// the colours.
				if(!MinerelApplication.appState.isCalledWithinWindow("ocv", 250)) {
					int index;
					// Finds which of the ten buttons was tapped. Each page owns two buttons, so
					// for example button 7 selects page 3. Fewer than ten entries throws
					// ArrayIndexOutOfBoundsException.
					if(view != null) {
						index = 0;
						while(index < 10) {
							if(Intrinsics.areEqual(entries[index], view)) {
								container.currentPageIndex = index / 2;
							}

							++index;
						}
					}

					// Two buttons per page; highlight the pair of the current page
					index = 0;
					// A view that matches no entry leaves the page unchanged, so this loop just
					// repaints the current pair.
					while(index < 10) {
						if(index / 2 == container.currentPageIndex) {
							entries[index].setTextColor(ChatColors.darkSurface);
						} else {
							entries[index].setTextColor(ChatColors.textGray);
						}

						++index;
					}
				}

				break;
			default:
				// The default case covers every code not listed above, so host must be a Context
				// and target a String for any such code.
				Context dialogContext = (Context) this.host;
				String value = (String) this.target;

				LocalDateTime baseTime = UiUtilsKt.lastConnectivityWarning;
				Intrinsics.checkNotNullParameter(dialogContext, "$this_showIconDialog");
				UiUtilsKt.openUrl(dialogContext, value);

				break;
		}
	}
}
