/*
 * Handles clicks for several unrelated screens through one listener that picks its behaviour by
 * the integer action code given at construction. Each branch casts the untyped host and target
 * objects to the types it expects, so the caller must pair every code with matching objects, or
 * the cast throws ClassCastException. Most branches hand their work to other screens, dialogs or
 * coroutines started through CoroutineLauncher. The largest branch switches the activities screen
 * between stack and list display, saves that choice, swaps or refreshes the child fragment, and
 * then dismisses the dialog it came from.
 */
package app.clicks;

import android.content.Context;
import kotlin.Unit;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import activities.ActivitiesFragment;
import activities.ActivitiesListFragment;
import activities.ActivitiesFragment2;
import activities.RefreshSquadsContinuationKt;
import app.analytics.TrackKt;
import app.ui.binding.PagerScreenBinding;
import com.minerel.minerel.MainActivity;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;
import com.minerel.minerel.convo.ConversationActivity;
import com.minerel.minerel.settings.NotificationDisableTaskKt;
import com.minerel.minerel.settings.NotificationInvestigationActivity;
import app.coroutines.CoroutineLauncher;
import app.editprofile.EditProfileFragment;
import app.feedback.PositiveAction;
import app.matches.StackMatchesFragment;
import app.matches.TooManyLeftsListContinuationKt;
import app.messaging.UiUtilsKt;
import storage.SP;
import app.style.MinerelActivity;
import app.style.MinerelFragment;
import app.chat.UserCache;

import java.lang.ref.WeakReference;
import kotlin.jvm.internal.Intrinsics;
import org.threeten.bp.LocalDateTime;
import kotlin.jvm.internal.Ref;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Both fields are final and set once, so a listener keeps the same behaviour for its whole life.
 */
public final class ActionClickListener implements View.OnClickListener {
	/**
	 * Its type depends on the action code: a dialog, a user name, a fragment, an activity or a URL
	 * string.
	 */
	public final Object target;
	/**
	 * Usually the object that owns the click, but for codes 4 and 5 it is a Ref.ObjectRef holding
	 * the dialog.
	 */
	public final Object host;
	public final int action;

	public ActionClickListener(Object host, Object target, int action) {
		this.action = action;
		this.host = host;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		// Only the action 0 branch assigns this, when it looks up the pager adapter at the end.
		PagerAdapter adapter = null;
		switch(this.action) {
			case 6:
				// For code 6 both host and target must be NotificationInvestigationActivity; the
				// host is read as a MinerelActivity only to reach its mainScope.
				MinerelActivity notificationActivity = (NotificationInvestigationActivity) this.host;

				NotificationInvestigationActivity investigationActivity = (NotificationInvestigationActivity) this.target;
				CoroutineLauncher.launch(notificationActivity.mainScope, (launchScope, continuation) -> { NotificationDisableTaskKt.showNotificationsDisabledDialog(investigationActivity); return Unit.INSTANCE; });

				break;
			case 5:
				// The holder's element must hold the AlertDialog by the time of the click; if it
				// is still null, throwUninitializedPropertyAccessException throws before anything
				// is dismissed.
				Ref.ObjectRef reviewDialogHolder = (Ref.ObjectRef) this.host;
				MinerelActivity reviewActivity = (MinerelActivity) this.target;

				MinerelApplication.AppState appStateCompanion = MinerelApplication.appState;
				// The review state is recorded before the dismiss and the logging, so it is set
				// even if a later step throws.
				MinerelApplication.AppState.markAppReviewed();
				Object reviewElement = reviewDialogHolder.element;
				if(reviewElement == null) {
					Intrinsics.throwUninitializedPropertyAccessException("dialog");
					throw null;
				}

				((AlertDialog) reviewElement).dismiss();
				// The event name appends PositiveAction.origin after a bar, so an origin of "menu"
				// gives "Positive action response|menu".
				reviewActivity.trackEvent("Positive action response|" + PositiveAction.origin, "never", false);
				TrackKt.logEvent(PositiveAction.actionTag, "never_ask_again");

				break;
			case 4:
				Ref.ObjectRef dialogHolder = (Ref.ObjectRef) this.host;
				StackMatchesFragment matchesFragment = (StackMatchesFragment) this.target;

				// Any exception in this branch, including a dialog that is still null, is passed
				// to logException instead of escaping the click handler.
				try {
					Object element = dialogHolder.element;
					if(element == null) {
						Intrinsics.throwUninitializedPropertyAccessException("dlg");
						throw null;
					}
					((AlertDialog) element).dismiss();
					FragmentActivity fragmentActivity = matchesFragment.getActivity();
					// The page toggle runs only when the fragment is attached to a MainActivity;
					// otherwise the continuation still starts.
					MainActivity baseActivity = fragmentActivity instanceof MainActivity ? ((MainActivity) fragmentActivity) : null;

					if(baseActivity != null) {
						baseActivity.toggleView(1);
					}

					CoroutineLauncher.launch(matchesFragment.scope, (launchScope, continuation) -> TooManyLeftsListContinuationKt.tooManyLeftsListContinuation(matchesFragment, continuation));
				} catch(Exception e) {
					CoroutineLauncher.logException(e);
				}

				break;
			case 3:
				Fragment hostFragment = (StackMatchesFragment) this.host;
				StackMatchesFragment frag = (StackMatchesFragment) this.target;

				int fragmentValue = StackMatchesFragment.defaultValue;
				Intrinsics.checkNotNullParameter(hostFragment, "this$0");
				Intrinsics.checkNotNullParameter(frag, "$frag");
				// requireContext would throw on a detached fragment, so the dialog is shown only
				// while getContext is non-null.
				if((hostFragment.getContext()) != null) {
					// The fragment goes in through a WeakReference, so the dialog does not keep it
					// strongly reachable.
					UserCache.showUserActionDialog(hostFragment.requireContext(), new WeakReference<>(frag), false, true, false);
				}

				break;
			case 2:
				EditProfileFragment editProfileFragment = (EditProfileFragment) this.host;
				AlertDialog locationDialog = (AlertDialog) this.target;

				EditProfileFragment.Companion companion = EditProfileFragment.Companion;

				Intrinsics.checkNotNullParameter(editProfileFragment, "this$0");
				Intrinsics.checkNotNullParameter(locationDialog, "$dialog");
				editProfileFragment.updateLocationText(0, locationDialog);

				break;
			case 1:
				ConversationActivity conversationActivity = (ConversationActivity) this.host;
				String userName = (String) this.target;

				int requestCode = ConversationActivity.REQUEST_CODE;
				Intrinsics.checkNotNullParameter(conversationActivity, "this$0");
				Intrinsics.checkNotNullParameter(userName, "$un");
				// Opens the profile by user name, with 0L as the numeric id.
				UiUtilsKt.openUserProfile(conversationActivity, 0L, userName, false);

				break;
			case 0:
				AlertDialog dialog = (AlertDialog) this.target;
				MainActivity mainActivity = (MainActivity) this.host;

				int unusedValue = MainActivity.defaultValue;
				Intrinsics.checkNotNullParameter(mainActivity, "this$0");
				Intrinsics.checkNotNullParameter(dialog, "$dialog");
				// The display mode comes from limitedFlag: 0 gives mode 1 (stack), any other value
				// gives mode 2 (list), and stackMode mirrors mode 1.
				int mode = 2;
				int selectedMode = mainActivity.limitedFlag;
				if(selectedMode == 0) {
					mode = 1;
				}

				Log.d("Kindred", "here: -1 " + selectedMode);
				MinerelApplication.AppState stateCompanion = MinerelApplication.appState;
				boolean stackMode = mode == 1 ? true : false;
				SP analytics = SP.INSTANCE;
				// The choice is saved under "ActivityStackMode" even when the pager has no
				// MainPagerAdapter and no fragment is swapped.
				SP.putBoolean("ActivityStackMode", stackMode);
				PagerScreenBinding screenBinding = mainActivity.binding;
				if(screenBinding == null) {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}

				PagerAdapter pagerAdapter = screenBinding.pager.getAdapter();
				MainPagerAdapter unusedPagerAdapter = pagerAdapter instanceof MainPagerAdapter ? (MainPagerAdapter) pagerAdapter : null;

				screenBinding = mainActivity.binding;
				if(screenBinding == null) {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}

				pagerAdapter = screenBinding.pager.getAdapter();
				// The fragment swap is skipped when the adapter is not a MainPagerAdapter or has
				// no activities fragment.
				MainPagerAdapter mainPagerAdapter = pagerAdapter instanceof MainPagerAdapter ? (MainPagerAdapter) pagerAdapter : null;

				if(mainPagerAdapter != null) {
					ActivitiesFragment activitiesFragment = mainPagerAdapter.activitiesFragment;
					if(activitiesFragment != null) {
						FragmentManager fragmentManager = activitiesFragment.getChildFragmentManager();

						FragmentTransaction transaction = fragmentManager.beginTransaction();
						Log.d("Kindred", new StringBuilder("Toggling to ").append(mode)
								.append(" from ").append(activitiesFragment.displayMode).toString());

						// Swap the child fragment when the mode changes, otherwise refresh the current one
						if(mode == 1 && activitiesFragment.displayMode != 1) {
							// The new child gets an empty arguments bundle and is stored as
							// activitiesFragment.child, so a later click with the same mode can
							// find it and refresh it.
							ActivitiesFragment2 stackFragment = new ActivitiesFragment2();
							stackFragment.setArguments(new Bundle());
							activitiesFragment.child = stackFragment;
							transaction.replace(R.id.activities_root_frame, stackFragment);
							// commitAllowingStateLoss lets the replace go through even after the
							// host has saved its state, where commit would throw.
							transaction.commitAllowingStateLoss();
						} else {
							if(mode != 1 && activitiesFragment.displayMode == 1) {
								ActivitiesListFragment listFragment = new ActivitiesListFragment();
								listFragment.setArguments(new Bundle());
								activitiesFragment.child = listFragment;
								transaction.replace(R.id.activities_root_frame, listFragment);
								transaction.commitAllowingStateLoss();
							} else {
								// When the mode is unchanged, the current child is refreshed in
								// place, but only if it is of the type that matches the mode.
								if(mode == 1) {
									MinerelFragment child = activitiesFragment.child;
									if(child != null) {
										ActivitiesFragment2 stackChild = child instanceof ActivitiesFragment2 ? ((ActivitiesFragment2) child) : null;

										if(stackChild != null) {
											CoroutineLauncher.launch(stackChild.scope, (launchScope, continuation) -> RefreshSquadsContinuationKt.refreshSquads(stackChild, stackChild, true, continuation));
										}
									}

								} else {
									if(mode != 1) {
										MinerelFragment child = activitiesFragment.child;
										if(child != null) {
											ActivitiesListFragment listChild = child instanceof ActivitiesListFragment ? ((ActivitiesListFragment) child) : null;

											if(listChild != null) {
												listChild.loadActivities(true);
											}
										}
									}
								}
							}
						}

						// displayMode is updated after the transaction, so the next click compares
						// against the mode now shown.
						activitiesFragment.displayMode = mode;
					}
				}

				screenBinding = mainActivity.binding;
				if(screenBinding == null) {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}

				// The adapter is fetched again and notified so the pager reloads its pages after
				// the child change.
				pagerAdapter = screenBinding.pager.getAdapter();
				if(pagerAdapter instanceof MainPagerAdapter) {
					adapter = (MainPagerAdapter) pagerAdapter;
				}

				if(adapter != null) {
					adapter.notifyDataSetChanged();
				}

				mainActivity.limitedFlag = selectedMode;
				// The dialog is dismissed last, after the preference, fragment and pager updates.
				dialog.dismiss();

				break;
			default:
				// Any code other than 0 to 6 lands here, where host must be a Context and target
				// the URL string to open.
				Context dialogContext = (Context) this.host;
				String value = (String) this.target;

				LocalDateTime baseTime = UiUtilsKt.lastConnectivityWarning;
				Intrinsics.checkNotNullParameter(dialogContext, "$this_showScrollingDialog");
				UiUtilsKt.openUrl(dialogContext, value);

				break;
		}
	}
}
