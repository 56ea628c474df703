/*
 * Handles clicks on MainActivity controls, choosing the behaviour by an action code: code 0 skips
 * the tutorial, code 1 runs the action for the current tab, code 2 goes to the Matches tab and any
 * other code goes to the Social tab. On the Chats tab, code 1 builds a group chat dialog with two
 * RecyclerViews backed by EvriZoAdapter. The top list holds the user's own profile and the bottom
 * list holds candidates drawn from chats that have no conversation id. CandidateSelectionListener
 * and the start button's DialogButtonClickListener share the mutable refs created here, so a
 * selection made in the lists is what the start button acts on.
 */
package app.clicks;

import android.view.View;
import kotlin.Unit;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import activities.CandidateSelectionListener;
import app.analytics.TrackKt;
import app.ui.binding.PagerScreenBinding;
import app.ui.binding.SquadAddDialogBinding;
import app.chats.ChatItem;
import app.chats.ChatsFragment;
import com.minerel.minerel.MainActivity;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;
import com.minerel.minerel.database.models.Match;
import com.minerel.minerel.database.models.Picture;
import com.minerel.minerel.database.models.Profile;
import app.conversation.DismissDialogClickListener;
import app.coroutines.CoroutineLauncher;
import app.feedback.DialogButtonClickListener;
import app.evrizo.EvriZo;
import app.evrizo.EvriZoAdapter;
import app.messaging.DateFormatting;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import org.threeten.bp.LocalDateTime;
import kotlin.jvm.internal.Ref;

public final class MainActivityClickListener implements View.OnClickListener {
	/**
	 * Chosen at construction; the switch in onClick treats 0, 1 and 2 specially and sends every
	 * other value to the default branch.
	 */
	public final int action;
	public final MainActivity activity;

	public MainActivityClickListener(MainActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Both tabs are used by more than one branch, so they are read once before the switch.
		MainTab socialTab = MainTab.Social;
		MainTab matchesTab = MainTab.Matches;

		switch(action) {
			case 2: {
				MainActivity host = activity;
				int unusedValue = MainActivity.defaultValue;
				Intrinsics.checkNotNullParameter(host, "this$0");
				host.gotoPage(matchesTab);

				break;
			}
			case 1: {
				MainActivity host = activity;
				int unusedValue = MainActivity.defaultValue;
				Intrinsics.checkNotNullParameter(host, "this$0");

				MainTab currentTab = host.currentTab;
				if(currentTab == (MainTab.Chats)) {
					ChatsFragment chatsFragment = host.getCurrentFragment();
					List totalList = chatsFragment != null ? chatsFragment.getTotalList() : null;
					// The dialog opens only when the chats fragment exists and its list is
					// non-empty; otherwise the click does nothing.
					if(totalList != null && totalList.size() != 0) {
						TrackKt.logEvent("new_group_chat_dialog_clicked", "", "");

						AlertDialog.Builder builder = new AlertDialog.Builder(host, R.style.FastDialog);

						SquadAddDialogBinding dialogBinding = SquadAddDialogBinding.inflate(host.getLayoutInflater());

						ConstraintLayout root = dialogBinding.rootView;
						Intrinsics.checkNotNullExpressionValue(root, "dgvBinding.root");
						builder.setView(root);
						AlertDialog dialog = builder.create();

						dialog.show();
						// The start button is made invisible (it still takes up layout space), and
						// nothing in this method makes it visible again.
						dialogBinding.startChatButton.setVisibility(4);
						dialogBinding.neverMindButton.setOnClickListener(new DismissDialogClickListener(dialog, 4));
						dialogBinding.aiProgressBar.setVisibility(4);

						// The count starts at "1" because at first only the user's own profile is
						// in the current list.
						String participants = host.getString(R.string.n_participants, "1");
						dialogBinding.squadParticipants.setText(participants);
						ArrayList<EvriZo> currentProfiles = new ArrayList<EvriZo>();

						MinerelApplication.AppState companion = MinerelApplication.appState;
						Profile ownProfile = MinerelApplication.profile;
						// The own profile is wrapped in a Match whose other fields are defaulted,
						// so it can share the same EvriZo adapter as the candidates.
						Match ownMatch = new Match(0, 0L, 0.0D, 0L, 0L, 0.0D, ownProfile, false);
						EvriZo ownItem = new EvriZo(ownMatch, false);
						// ignoreClicks is set on every item in both lists, so selection goes
						// through the adapter listener rather than through item clicks.
						ownItem.ignoreClicks = true;
						currentProfiles.add(ownItem);

						// Chats without a conversation id are offered as candidates
						ArrayList<Match> candidateMatches = new ArrayList<Match>();
						Iterator iterator = totalList.iterator();
						while(iterator.hasNext()) {
							Object element = iterator.next();
							// Only ChatItem entries with a conversationId of zero or less are
							// offered; an item with id 42 is skipped.
							if((element instanceof ChatItem) && (((ChatItem) element).conversationId <= 0L)) {
								ChatItem chatItem = (ChatItem) element;

								String displayName = chatItem.subtitle;
								int isEmpty;
								// The name is the subtitle when it is non-empty, otherwise the
								// message, and null becomes "": a subtitle of "" with the message
								// "hi" gives "hi".
								if(displayName == null || displayName.length() == 0) {
									isEmpty = 1;
								} else {
									isEmpty = 0;
								}

								if((isEmpty ^ 1) != 0) {
									displayName = chatItem.subtitle;
								} else {
									displayName = chatItem.message;
								}

								if(displayName == null) {
									displayName = "";
								}

								long userId = chatItem.userId;
								String message = chatItem.message;
								int state = chatItem.state;

								boolean stateFlag;
								// The flag passed to candidateProfile is true only for state 5.
								if(state == 5) {
									stateFlag = true;
								} else {
									stateFlag = false;
								}

								Date date;
								// The profile date comes from the state: 2 gives now, 3 gives six
								// hours ago, and any other state gives seven days ago.
								if(state == 2) {
									LocalDateTime now = LocalDateTime.now();
									date = DateFormatting.toDate(now);
								} else {
									if(state == 3) {
										LocalDateTime earlier = LocalDateTime.now().minusHours(6L);
										date = DateFormatting.toDate(earlier);
									} else {
										LocalDateTime earlier = LocalDateTime.now().minusDays(7L);
										date = DateFormatting.toDate(earlier);
									}
								}

								String pictureName = chatItem.name;
								if(pictureName == null) {
									pictureName = "";
								}

								// Every picture field is left at its default except the name,
								// which is taken from chatItem.name, with null turned into "".
								Picture picture = new Picture(0L, 0L, 0L, "", "", 0, 0, "", 0, 0, "", 0, 0, "", 0, 0, pictureName, 0, 0, false, false, false, false, false, null);

								Profile profile = CandidateSelectionListener.candidateProfile(stateFlag, date, userId, picture, message, displayName);
								Match match = new Match(0, 0L, 0.0D, 0L, 0L, 0.0D, profile, false);
								candidateMatches.add(match);
							}
						}

						ArrayList<EvriZo> candidateProfiles = new ArrayList<EvriZo>();
						Iterator<Match> matchIterator = candidateMatches.iterator();
						while(matchIterator.hasNext()) {
							Match candidate = matchIterator.next();
							Intrinsics.checkNotNullExpressionValue(candidate, "c");
							EvriZo candidateItem = new EvriZo(candidate, false);
							candidateItem.ignoreClicks = true;
							candidateProfiles.add(candidateItem);
						}

						// Each RecyclerView gets its own LinearLayoutManager, because one layout
						// manager cannot be attached to two views.
						LinearLayoutManager candidatesManager = new LinearLayoutManager(host);
						candidatesManager.scrollToPosition(0);
						LinearLayoutManager currentManager = new LinearLayoutManager(host);
						currentManager.scrollToPosition(0);

						EvriZoAdapter currentAdapter = new EvriZoAdapter(currentProfiles);
						EvriZoAdapter candidatesAdapter = new EvriZoAdapter(candidateProfiles);

						dialogBinding.currentRecyclerView.setLayoutManager(currentManager);
						dialogBinding.currentRecyclerView.setAdapter(currentAdapter);

						dialogBinding.candidatesRecyclerView.setLayoutManager(candidatesManager);
						dialogBinding.candidatesRecyclerView.setAdapter(candidatesAdapter);

						// Logs how many candidates were offered, as a string.
						TrackKt.logEvent("new_group_chat_dialog_candidates", String.valueOf(candidateProfiles.size()), "");

						currentAdapter.notifyDataSetChanged();
						candidatesAdapter.notifyDataSetChanged();

						// These refs are shared: the selection listener can write them, and the
						// start button listener reads createdChatRef when it is pressed.
						Ref.BooleanRef selectionState = new Ref.BooleanRef();
						Ref.LongRef createdChatRef = new Ref.LongRef();
						candidatesAdapter.listener = new CandidateSelectionListener(selectionState, currentProfiles, candidateProfiles, currentAdapter, candidatesAdapter, dialogBinding, host, createdChatRef);
						dialogBinding.startChatButton.setOnClickListener((new DialogButtonClickListener(createdChatRef, dialog, host)));
					}
				} else {
					if(currentTab == (matchesTab)) {
						PagerScreenBinding screenBinding = host.binding;
						if(screenBinding == null) {
							Intrinsics.throwUninitializedPropertyAccessException("binding");
							throw null;
						}
						// A visibility of 0 (VISIBLE) means the search field is showing, so the
						// click hides it; otherwise the click shows it.
						if(screenBinding.searchInput.getVisibility() == 0) {
							host.hideSearch();
						} else {
							host.showSearch();
						}
					} else {
						if(currentTab == (socialTab)) {
							host.handleSocialTab();
						}
					}
				}

				break;
			}
			case 0: {
				MainActivity host = activity;
				int unusedValue = MainActivity.defaultValue;
				Intrinsics.checkNotNullParameter(host, "this$0");
				// The tutorial skip work is skipped when isCalledWithinWindow reports a recent
				// "SkipTutorial" call within 250, which stops repeated taps from logging it twice.
				if(!MinerelApplication.appState.isCalledWithinWindow("SkipTutorial", 250)) {
					TrackKt.trackTutorial("tutorial_skipped");
					TrackKt.logEvent("just_registered", "", "");
					TrackKt.logEvent("just_registered_main_activity", "", "");

					// The text is built as "Skipped after " plus likeCount plus " likes and ", and
					// appendIntString is given skipCount and " skips" to finish it.
					host.trackEvent("tutorial_skipped",
							android.support.v4.media.InstallationsComponents.appendIntString(new StringBuilder().append("Skipped after ").append(host.likeCount)
							.append(" likes and "), host.skipCount, " skips"), false);

					// The extra event is logged only when ActivityRefs.likedAfterRegistration is
					// set.
					if(ActivityRefs.likedAfterRegistration) {
						TrackKt.logEvent("just_registered_and_liked", "", "");
					}

					// runOnCreateTask runs in a coroutine on the activity's mainScope, after all
					// the tracking calls.
					CoroutineLauncher.launch(host.mainScope, (launchScope, continuation) -> { MainActivityOnCreateTaskKt.runOnCreateTask(host); return Unit.INSTANCE; });
				}

				break;
			}
			default: {
				MainActivity host = activity;
				int unusedValue = MainActivity.defaultValue;
				Intrinsics.checkNotNullParameter(host, "this$0");
				host.gotoPage(socialTab);

				break;
			}
		}
	}
}
