/*
 * Routes one View click to one of 27 behaviours on unrelated screens, chosen by the integer action
 * fixed at construction. Every branch casts target to the one type it expects, so a listener built
 * with a mismatched pair fails with ClassCastException on the first click. Several branches first
 * call MinerelApplication.appState.isCalledWithinWindow with a key and 250, and skip their work
 * when it returns true. Others reach a screen or listener through a Reference, such as the
 * ActivityRefs fields or a stored WeakReference, and do nothing when that reference is null or
 * already cleared.
 */
package app.clicks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapters.CommunityActionListener;
import app.adapters.CommunityItem;
import app.adapters.ConstraintViewHolder;
import app.chats.LikesSection;
import app.chats.MatchType;
import app.dialogs.MultiActionClickListener;
import app.dialogs.PhotoReportOptionListener;
import app.dialogs.PhotoReportOptionListenerTwo;
import app.dialogs.ReportTextClickListener;
import app.editprofile.EditProfileFragment;
import app.matches.MatchActionListener;
import app.messaging.UiUtilsKt;
import app.passwordrecovery.RecoverySuccessFragment;
import app.passwordrecovery.StartRecoveryFragment;
import app.passwordrecovery.Step2RecoveryFragment;
import app.passwordrecovery.Step3RecoveryFragment;
import app.registration.PreregistrationStep1Fragment;
import app.registration.PreregistrationStep2Fragment;
import app.registration.RegistrationStep2Fragment;
import app.registration.StartupCoroutine;
import app.settings.ButtonsListener;
import app.settings.DialogItemHolder;
import app.settings.PrivacyItem;
import app.style.ChatColors;
import app.ui.binding.LoginRegisterBinding;
import app.ui.binding.VerifyProfileBinding;
import app.ui.binding.IdealMatchBinding;
import activities.SquadInviteHolder;
import solletec.CancelClickListener;
import social.CommentDraft;
import social.PostCommentViewHolder;
import social.TopicHolder;
import social.TopicItem;
import social.TopicViewHolder5;

import app.conversation.ActionMessageHolder;
import app.conversation.AudioItem;
import app.conversation.AudioViewHolder;
import app.conversation.CallItem;
import app.conversation.ConversationMessage;
import app.conversation.DismissDialogClickListener;
import app.conversation.HangupCallJobKt;
import app.conversation.MessageViewHolder5;
import app.conversation.ProfileViewHolder;
import app.conversation.TextCardViewHolder;
import app.conversation.TextItem;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import storage.SP;
import app.coroutines.CoroutineLauncher;
import app.ui.ViewFactory;

import com.minerel.minerel.IdealMatch;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;
import com.minerel.minerel.VerifyProfile;
import com.minerel.minerel.conversation.MissingConversationActivity;
import com.minerel.minerel.convo.ConversationActivity;
import com.minerel.minerel.database.models.Picture;
import com.minerel.minerel.database.models.ProfileAndPictures;
import com.minerel.minerel.database.models.Topic;
import com.minerel.minerel.editprofile.EditProfileActivity;
import com.minerel.minerel.loginregister.LoginRegisterActivity;
import com.minerel.minerel.loginregister.Registration;
import com.minerel.minerel.passwordreset.Recovery;
import com.minerel.minerel.photos.Photos;
import com.minerel.minerel.postregistration.PostRegistration;
import com.minerel.minerel.social.TopicActivity;
import com.minerel.minerel.tutorial.HelpActivity;
import com.minerel.minerel.ui.MaterialIconTextButton;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

// Click listener that runs one of several actions, selected by an index, on a target object.
public final class ClickDispatcher2 implements View.OnClickListener
{
	/**
	 * Selects the switch branch in onClick. Values 0 to 25 have their own branches, and any other
	 * value, negative ones included, falls to the default branch.
	 */
	public final int action;
	/**
	 * The object the chosen branch acts on. Its runtime type must match the cast in that branch,
	 * for example IdealMatch for action 0 or HelpActivity for any value outside 0 to 25.
	 */
	public final Object target;

	/**
	 * Stores the pair unchanged. Nothing is checked here, so a wrong target type only shows up as
	 * a ClassCastException when the view is clicked.
	 */
	public ClickDispatcher2(Object target, int action)
	{
		this.action = action;
		this.target = target;
	}

	/**
	 * The work is done inline for each action, and each branch breaks out, so exactly one branch
	 * runs per click.
	 */
	@Override
	public final void onClick(View view)
	{
		// Each case body is wrapped in its own braces so the same local names, such as act, holder
		// and ctx, can be reused from one case to the next.
		switch (action)
		{
			
			// 0 = Photos
			case 0:
			{
				// The cast runs before the window check, so a wrong target type throws even when
				// the click would otherwise be ignored.
				IdealMatch act = ((IdealMatch) target);
				// Only the page switch is guarded by the 250 window. The selectBucket(1) call
				// below runs on every click.
				if(!MinerelApplication.appState.isCalledWithinWindow("photos", 250))
				{
					// binding can be null when it has not been set yet. In that case the code
					// fails the same way a Kotlin lateinit read does, and selectBucket is never
					// reached.
					IdealMatchBinding bnd = act.binding;
					if(bnd != null)
					{
						((ViewPager) bnd.viewPager).setCurrentItem(1, false);
					}
					else
					{
						// This call throws UninitializedPropertyAccessException itself. The throw
						// null after it only satisfies Java's flow analysis and is never executed.
						Intrinsics.throwUninitializedPropertyAccessException("binding");
						throw null;
					}
				}
				// Runs whether or not the window check skipped the pager move, so bucket 1 is
				// selected even on a click that falls inside the window.
				act.selectBucket(1);
			}
			break;
			// 1 = Take photo with the camera
			case 1:
			{
				VerifyProfile act = ((VerifyProfile) target);
				if(!MinerelApplication.appState.isCalledWithinWindow("Upload", 250))
				{
					VerifyProfileBinding bnd = act.binding;
					if(bnd != null)
					{
						// The camera is started only while the take-photo control is visible or
						// GONE. An INVISIBLE control makes the click do nothing.
						if(bnd.takeVerifCamera.getVisibility() != View.INVISIBLE)
						{
							File photoFile = null;
							try
							{
								// The file goes in the app-specific external Pictures directory,
								// with a unique name that starts with IMG_ and ends with .jpg. An
								// IOException here goes to the catch below and nothing is
								// launched.
								photoFile = File.createTempFile("IMG_", ".jpg", // prefix, suffix
										act.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
								// The authority is the package name plus .fileprovider.
								// FileProvider throws IllegalArgumentException when no provider
								// with that authority is declared, or when the directory is not
								// covered by its paths, and that exception is also logged below.
								Uri photoURI = FileProvider.getUriForFile(act, act.getPackageName() + ".fileprovider", photoFile);
								// The absolute path is saved on the activity before the launch, so
								// it is already set when the launcher's result arrives.
								act.photoPath = photoFile.getAbsolutePath();
								act.photoPickerLauncher.launch(photoURI);
							}
							catch( Exception e )
							{
								// Errors are logged and swallowed, so a failed capture setup
								// leaves the screen unchanged and no error reaches the user.
								CoroutineLauncher.logError(e);
							}
						}
					}
					else
					{
						Intrinsics.throwUninitializedPropertyAccessException("binding");
						throw null;
					}
				}
			}
			break;
			
			// 2 = Assign list with the mutual filter
			case 2:
			{
				// Shares its debounce key "Assign" only within this branch. The styling, the
				// filter change and the list rebuild are all skipped together inside the window.
				LikesSection section = ((LikesSection) target);
				if(!MinerelApplication.appState.isCalledWithinWindow("Assign", 250))
				{
					// Both filter buttons are shrunk to 14 dp and greyed, while likedText is
					// enlarged to 18 dp and darkened, which marks the mutual view as the active
					// one.
					Button savedMatchesButton = (Button) section.binding.mutualButton;
					savedMatchesButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.0f);
					Button badLikesButton = (Button) section.binding.theyLikeMeButton;
					badLikesButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.0f);
					section.binding.likedText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18.0f);
					section.binding.likedText.setTextColor(ChatColors.darkSurface);
					((Button) section.binding.mutualButton).setTextColor(ChatColors.textGray);
					((Button) section.binding.theyLikeMeButton).setTextColor(ChatColors.textGray);
					// The filter must be set before assignList, because assignList rebuilds the
					// list from the current filter. notifyDataSetChanged comes last, so the
					// adapter redraws from the rebuilt list.
					section.filter = MatchType.GroupMutual;;
					section.assignList();
					section.getAdapter().notifyDataSetChanged();
				}
			}
			break;
			
			// 3 = Item selected
			case 3:
			{
				ConstraintViewHolder holder = ((ConstraintViewHolder) target);
				CommunityItem item = holder.item;
				if(item != null)
				{
					// The item holds its listener only through a Reference, so a listener that has
					// been collected simply makes the tap do nothing.
					Reference<?> listener = item.listener;
					if(listener != null)
					{
						// The cast assumes the referent is a CommunityActionListener. Any other
						// referent type throws ClassCastException here.
						CommunityActionListener actionListener = (CommunityActionListener) listener.get();
						if(actionListener != null)
						{
							actionListener.onItemSelected(holder.item);
						}
					}
				}
			}
			break;

			// 4 = Hide message from missing conversation
			case 4:
			{
				MissingConversationActivity act = ((MissingConversationActivity) target);
				
				// Makes the message go away for good now by hiding it
				SP.putBoolean("HideMissingConvoMessage", true);
				// The flag is written to SP before finishing, so the choice to hide the message
				// persists after the activity closes.
				act.finish(); // Closes the activity
			}
			break;

			// 5 = Tap profile picture
			case 5:
			{
				AudioViewHolder holder = ((AudioViewHolder) target);
				// Uses the key "ProfilePicClicked", the same key as action 7, so both
				// profile-picture branches share one window.
				if(!MinerelApplication.appState.isCalledWithinWindow("ProfilePicClicked", 250))
				{
					// Only ConversationMessage chats open a profile. Any other AudioItem, or null,
					// fails the instanceof test and the tap does nothing.
					AudioItem item = holder.chat;
					ConversationMessage convo = null;
					if (item instanceof ConversationMessage)
					{
						convo = (ConversationMessage) item;
					}
					if (convo != null)
					{
						Context ctx = holder.itemView.getContext();
						Intrinsics.checkNotNullExpressionValue(ctx, "view.context");
						// Passes the message's timestamp, an empty string and the negation of
						// isRead to openUserProfile.
						UiUtilsKt.openUserProfile(ctx, convo.timestamp, "", ! convo.isRead);
					}
				}
			}
			break;

			// 6 = Cancel action pushed
			case 6:
			{
				// The button is hidden and the text is changed to canceled even when no
				// ConversationActivity is reachable, so the cancel always shows in the row.
				MessageViewHolder5 holder = ((MessageViewHolder5) target);
				((MaterialIconTextButton) holder.binding.dialogImage).setVisibility(View.GONE);
				Reference<?> convoRef = ActivityRefs.conversationActivityRef;
				if(convoRef != null)
				{
					ConversationActivity convoAct = (ConversationActivity) convoRef.get();

					if(convoAct != null)
					{
						try
						{
							// The guid is copied before both call fields are cleared. The hang-up
							// coroutine then receives the old id, while the activity already shows
							// no current call.
							String callGUID = convoAct.callGuid;
							convoAct.callHash = "";
							convoAct.callGuid = "";
							// The hang-up runs on the activity's own scope. Launch errors are
							// logged by the catch below and do not stop the row from being
							// updated.
							CoroutineLauncher.launch(convoAct.scope, (launchScope, continuation) -> HangupCallJobKt.hangupOngoingCall(convoAct, callGUID, continuation));
						}
						catch( Exception ex )
						{
							CoroutineLauncher.logError(ex);
						}
					}
				}

				TextItem convo = holder.currentItem;
				if(convo != null)
				{
					// Style 6 is written to the item so the canceled state remains on the row's
					// data, not only on the visible text.
					convo.style = 6;
				}
				holder.binding.dialogText.setText(holder.root.getResources().getString(R.string.canceled));
			}
			break;

			// 7 = Tap profile picture
			case 7:
			{
				ProfileViewHolder holder = ((ProfileViewHolder) target);
				// Shares the "ProfilePicClicked" key with action 5, and opens the profile the same
				// way, this time starting from a CallItem.
				if(!MinerelApplication.appState.isCalledWithinWindow("ProfilePicClicked", 250))
				{
					CallItem item = holder.item;
					ConversationMessage convo = null;
					if (item instanceof ConversationMessage)
					{
						convo = (ConversationMessage) item;
					}
					if (convo != null)
					{
						Context ctx = holder.root.getContext();
						Intrinsics.checkNotNullExpressionValue(ctx, "view.context");
						UiUtilsKt.openUserProfile(ctx, convo.timestamp, "", ! convo.isRead);
					}
				}
			}
			break;

			// 8 = Send report
			case 8:
			{
				ActionMessageHolder holder = ((ActionMessageHolder) target);
				CallItem item = holder.currentItem;
				// value is read before answered is set to true, so the null check below sees the
				// state as it was before this click, not the true written next.
				Object value = null;
				if(item != null)
				{
					value = item.answered;
				}

				if(item != null)
				{
					item.answered = true;
				}
				// The hint is hidden on every click, whether or not a report is sent.
				holder.binding.hint.setVisibility(View.GONE);
				if (value == null)
				{
					Reference<?> convoRef = ActivityRefs.conversationActivityRef;
					if (convoRef != null)
					{
						ConversationActivity act = (ConversationActivity) convoRef.get();
						if (act != null)
						{
							// Both ids default to an empty string, so a missing item, subtitle or
							// title still produces a report, but with blank fields. Note that
							// subtitle goes to the contact id and title to the connection id.
							String contactGUID = "";
							String connectionGUID =	"";
							if (item != null && item.subtitle != null)
							{
								contactGUID = item.subtitle;
							}
							if (item != null && item.title != null)
							{
								connectionGUID = item.title;
							}
							// The report goes through the live ConversationActivity. It is skipped
							// when the weak activity reference is null or has been cleared.
							act.sendReport(contactGUID, connectionGUID, "happy");
						}
					}
				}
			}
			break;

			// 9 = Confirm Open
			case 9:
			{
				TextCardViewHolder holder = ((TextCardViewHolder) target);
				// Builds a two-button confirmation dialog themed with AlertDialogCustom. Nothing
				// is opened until the user presses the positive button.
				AlertDialog.Builder confirmOpenBuilder = new AlertDialog.Builder(holder.root.getContext(), R.style.AlertDialogCustom);
				String string1 = holder.root.getContext().getString(R.string.confirm_open);
				confirmOpenBuilder.setTitle(string1);
				string1 = holder.root.getContext().getString(R.string.confirm_open_explanation);
				confirmOpenBuilder.setMessage(string1);

				// The positive button delegates to DialogClickListener2 with the same holder and
				// action index 2.
				DialogInterface.OnClickListener opl = new DialogClickListener2(holder, 2);
				string1 = holder.root.getContext().getString(R.string.open_ur_l);
				confirmOpenBuilder.setPositiveButton(string1, opl);

				// The negative button uses the shared CancelClickListener.INSTANCE, not a new
				// listener object.
				DialogInterface.OnClickListener cl2 = CancelClickListener.INSTANCE;
				string1 = holder.root.getContext().getString(R.string.no);
				confirmOpenBuilder.setNegativeButton(string1, cl2);
				AlertDialog confirmOpenDlg = confirmOpenBuilder.create();
				confirmOpenDlg.show();
			}
			break;

			// 10 = Open profile verification
			case 10:
			{
				EditProfileFragment frag = ((EditProfileFragment)target);
				// requireContext throws IllegalStateException when the fragment is not attached to
				// a context.
				frag.startActivity(new Intent(frag.requireContext(), VerifyProfile.class));
			}
			break;

			// 11 = Start Login
			case 11:
			{
				LoginRegisterActivity act = ((LoginRegisterActivity) target);

				// binding is read without a null check here, unlike actions 0 and 1.
				LoginRegisterBinding bnd = act.binding;
				// Login, signup and the error line are hidden, and the progress indicator is
				// shown, before the coroutine starts. The error text is also cleared, so no stale
				// message can reappear.
				bnd.loginButton.setVisibility(View.INVISIBLE);
				bnd.signup.setVisibility(View.INVISIBLE);
				bnd.errorMessage.setVisibility(View.INVISIBLE);
				bnd.loginProgress.setVisibility(View.VISIBLE);
				bnd.errorMessage.setText("");
				// StartupCoroutine receives the activity and runs on the activity's scope.
				CoroutineLauncher.launch(act.scope, (launchScope, continuation) -> new StartupCoroutine(act).invoke(continuation));
			}
			break;

			// 12 = Go to Registration step 2
			case 12:
			{
				PreregistrationStep1Fragment frag = (PreregistrationStep1Fragment)target;
				FragmentActivity activity = frag.getActivity();
				Registration regAct =null;
				// A detached fragment returns null from getActivity, and a host other than
				// Registration fails the instanceof test. In both cases no fragment is shown.
				if( activity instanceof Registration )
				{
					regAct = (Registration)activity;
				}
				if( regAct != null )
				{
					regAct.showFragment(new PreregistrationStep2Fragment());
				}
			}
			break;

			// 13 = Registration back
			case 13:
			{
				Registration act = ((Registration) target);
				act.navigateBack();
			}
			break;

			// 14 = Registration Step 2 Continue
			case 14:
			{
				RegistrationStep2Fragment frag = (RegistrationStep2Fragment)target;
				// getContext can return null when the fragment is detached, and that null is
				// passed on to onContinue.
				frag.onContinue(frag.getContext());
			}
			break;

			// 15 = No matches tap
			case 15:
			{
				// The target here is the WeakReference itself, not the listener. The listener is
				// looked up on each click, so a collected listener makes the tap a no-op.
				WeakReference<MatchActionListener> act = ((WeakReference<MatchActionListener>) target);
				// Uses the key "NoResults", which action 25 also uses.
				if(!MinerelApplication.appState.isCalledWithinWindow("NoResults", 250))
				{
					if (act != null)
					{
						MatchActionListener listener = act.get();

						if (listener != null)
						{
							listener.onShowExplanationClick();
						}
					}
				}
			}
			break;

			// 16 = Forgot password
			case 16:
			{
				StartRecoveryFragment frag = ((StartRecoveryFragment) target);
				FragmentActivity activity = frag.getActivity();
				Recovery regAct =null;
				// Same host check as action 12, but for Recovery. Without a Recovery host the
				// click does nothing.
				if( activity instanceof Recovery )
				{
					regAct = (Recovery)activity;
				}
				if( regAct != null )
				{
					regAct.showFragment(new Step2RecoveryFragment());
				}
			}
			break;

			// 17 = Submit recovery username
			case 17:
			{
				Step3RecoveryFragment act = ((Step3RecoveryFragment) target);
				if(!MinerelApplication.appState.isCalledWithinWindow("Recover", 250))
				{
					// Fewer than three characters shows an alert. For example, "ab" has length 2
					// and triggers the alert, while "abc" has length 3 and moves on to
					// RecoverySuccessFragment. Spaces count toward the length.
					if (act.binding.usernameField.getText().toString().length() < 3)
					{
						Context contextHolder = act.getContext();
						// The alert needs a context, so a detached fragment gets no feedback at
						// all.
						if (contextHolder != null)
						{
							String string1 = act.getString(R.string.please_enter_username);
							Intrinsics.checkNotNullExpressionValue(string1, "getString(R.string.please_enter_username)");
							String string2 = act.getString(R.string.please_enter_username);
							Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.please_enter_username)");
							String string3 = act.getString(R.string.o_k);
							Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.o_k)");
							UiUtilsKt.showAlertDialog(contextHolder, string1, string2, string3, false);
						}
					}
					else
					{
						// The username travels to RecoverySuccessFragment as its argument bundle
						// under the key "Username".
						Bundle bnd = new Bundle();
						bnd.putString("Username", act.binding.usernameField.getText().toString());
						Fragment frag = new RecoverySuccessFragment();
						frag.setArguments(bnd);
						FragmentActivity activity = act.getActivity();
						Recovery regAct =null;
						if( activity instanceof Recovery )
						{
							regAct = (Recovery)activity;
						}
						if( regAct != null )
						{
							regAct.showFragment(frag);
						}
					}
				}
			}
			break;

			// 18 = Report photo
			case 18:
			{
				Photos ctx = ((Photos) target);

				// Make sure we have picture state to process
				if(ctx.index >= 0)
				{
					ProfileAndPictures pp = ctx.profileAndPictures;
					List<Picture> pictures = null;
					if( pp != null )
					{
						pictures = pp.getPictures();
					}

					// Get picture ID of our current picture
					long pictureID = -1;
					Picture pic = null;
					if( pictures != null )
					{
						// index is used directly as the list position, with no comparison against
						// the list size.
						pic = pictures.get(ctx.index);
					}
					if( pic != null )
					{
						pictureID = pic.getId();
					}

					// Store this as a weak reference now that we have it
					WeakReference<Photos> context = new WeakReference<>(ctx);
					LinearLayout reportScroll = new LinearLayout(ctx);
					reportScroll.setOrientation(LinearLayout.VERTICAL);

					// Converts 20 dp to pixels. At density 2.0, pad is 40 px, the corner radius is
					// 80 px, and the panel below is 400 by 640 px.
					int pad = (int) (20 * ctx.getResources().getDisplayMetrics().density);
					reportScroll.setPadding(pad, pad, pad, pad);
					PaintDrawable bd = new PaintDrawable(ChatColors.white);
					bd.setCornerRadius(pad * 2.0f);
					reportScroll.setBackground(bd);
					reportScroll.setGravity(Gravity.CENTER_HORIZONTAL);

					ViewGroup.LayoutParams scrollPrms = new ViewGroup.LayoutParams((int) (200 * ctx.getResources().getDisplayMetrics().density),
							(int) (320 * ctx.getResources().getDisplayMetrics().density));
					reportScroll.setLayoutParams(scrollPrms);

					String msg = "\n" + ctx.getString(R.string.report_this_photo);
					int surfaceColor = ChatColors.darkSurface;
					// The two headers are prefixed with a newline so each one starts with a blank
					// line. Both use the dark blue colour, while the option rows use grey.
					TextView reportTitle = ViewFactory.createTextView(msg, (Context)ctx, ChatColors.darkBlue, 0, 18.0f, false, 224);
					msg = "\n" + ctx.getString(R.string.report_this_photo_question);
					TextView reportExplain = ViewFactory.createTextView(msg, (Context)ctx, ChatColors.darkBlue, 0, 12.0f, false, 224);
					reportScroll.addView(reportTitle);
					reportScroll.addView(reportExplain);

					msg = ctx.getString(R.string.photo_report1);
					Intrinsics.checkNotNullExpressionValue(msg, "ctx.getString(R.string.photo_report1)");
					// Each option row gets its own icon glyph and label. The seven rows are later
					// paired with listener classes in the order 0,0,0,1,1,1,1 of the last
					// argument.
					View report1 = ViewFactory.createIconRow("\uf05e ", msg, (Context)ctx, ChatColors.textGray, false);
					msg = ctx.getString(R.string.photo_report2);
					Intrinsics.checkNotNullExpressionValue(msg, "ctx.getString(R.string.photo_report2)");
					View report2 = ViewFactory.createIconRow("\uf21b ", msg, (Context)ctx, ChatColors.textGray, false);
					msg = ctx.getString(R.string.photo_report3);
					Intrinsics.checkNotNullExpressionValue(msg, "ctx.getString(R.string.photo_report3)");
					View report3 = ViewFactory.createIconRow("\uf03e ", msg, (Context)ctx, ChatColors.textGray, false);
					msg = ctx.getString(R.string.photo_report4);
					Intrinsics.checkNotNullExpressionValue(msg, "ctx.getString(R.string.photo_report4)");
					View report4 = ViewFactory.createIconRow("\uf0ea ", msg, (Context)ctx, ChatColors.textGray, false);
					msg = ctx.getString(R.string.photo_report5);
					Intrinsics.checkNotNullExpressionValue(msg, "ctx.getString(R.string.photo_report5)");
					View report5 = ViewFactory.createIconRow("\uf016 ", msg, (Context)ctx, ChatColors.textGray, false);
					msg = ctx.getString(R.string.photo_report6);
					Intrinsics.checkNotNullExpressionValue(msg, "ctx.getString(R.string.photo_report6)");
					View report6 = ViewFactory.createIconRow("\uf0c0 ", msg, (Context)ctx, ChatColors.textGray, false);
					msg = ctx.getString(R.string.photo_report7);
					Intrinsics.checkNotNullExpressionValue(msg, "ctx.getString(R.string.photo_report7)");
					View report7 = ViewFactory.createIconRow("\uf141 ", msg, (Context)ctx, ChatColors.textGray, false);

					// inputText is added to reportScroll after the report rows and is also handed
					// to the send button's listener.
					EditText inputText = new EditText(ctx);
					msg = ctx.getString(R.string.conversation_other);
					inputText.setHint(msg);
					ViewGroup.LayoutParams inputPrms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					inputText.setLayoutParams(inputPrms);
					// Setting both max lines and lines to 3 gives the free-text field a fixed
					// three-line height.
					inputText.setMaxLines(3);
					inputText.setLines(3);
					// Final order in the panel: title, explanation, the seven options, the text
					// field, a spacer pad pixels tall, send, then never mind.
					reportScroll.addView(report1);
					reportScroll.addView(report2);
					reportScroll.addView(report3);
					reportScroll.addView(report4);
					reportScroll.addView(report5);
					reportScroll.addView(report6);
					reportScroll.addView(report7);
					reportScroll.addView(inputText);
	
					View topSpacer = new View(ctx);
					topSpacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,pad));
	
					reportScroll.addView(topSpacer);
					msg = ctx.getString(R.string.send);
					Intrinsics.checkNotNullExpressionValue(msg, "ctx.getString(R.string.send)");
					// The send button's background colour is passed as a raw ARGB int.
					View sendButton = ViewFactory.createButton(msg,(Context)ctx, ChatColors.white, -7681754);
					reportScroll.addView(sendButton);
	
					msg =ctx.getString(R.string.never_mind);
					Intrinsics.checkNotNullExpressionValue(msg, "ctx.getString(R.string.never_mind)");
					View cancelButton = ViewFactory.createTextButton(msg, (Context)ctx, ChatColors.darkBlue, 0);
					reportScroll.addView(cancelButton);

					AlertDialog.Builder reportBuilder = new AlertDialog.Builder(ctx, R.style.AlertDialogCustom);
					reportBuilder.setView(reportScroll);
					// The dialog is created and shown before any listener is set. Listeners are
					// attached only after show, and each receives the same dialog so that it can
					// dismiss it.
					AlertDialog reportDlg = reportBuilder.create();
					reportDlg.show();
	
					cancelButton.setOnClickListener(new DismissDialogClickListener(reportDlg,1));
					// Send passes inputText so the listener can read the typed text, while report4
					// gets the same listener class with ctx and action 1.
					sendButton.setOnClickListener(new ReportTextClickListener(context,pictureID, inputText, reportDlg,0));
					report1.setOnClickListener(new PhotoReportOptionListener(context,pictureID,ctx,reportDlg,0));
					report2.setOnClickListener(new MultiActionClickListener(context,pictureID,ctx,reportDlg,0));
					report3.setOnClickListener(new PhotoReportOptionListenerTwo(context,pictureID,ctx,reportDlg,0));
					report4.setOnClickListener(new ReportTextClickListener(context,pictureID,ctx,reportDlg,1));
					report5.setOnClickListener(new PhotoReportOptionListener(context,pictureID,ctx,reportDlg,1));
					report6.setOnClickListener(new MultiActionClickListener(context,pictureID,ctx,reportDlg,1));
					report7.setOnClickListener(new PhotoReportOptionListenerTwo(context,pictureID,ctx,reportDlg,1));
				}
			}
			break;
			
			// 19 = Reset post-registration pages
			case 19:
			{
				PostRegistration act = ((PostRegistration) target);
				// Only a non-empty pager is reset. When the adapter has zero pages, both setStep
				// and the refresh are skipped.
				if(act.getPagerAdapter().getCount() != 0)
				{
					// The step goes back to 0 before notifyDataSetChanged, so the pager refreshes
					// against the reset step.
					act.setStep(0);
					act.getPagerAdapter().notifyDataSetChanged();
				}
			}
			break;
			// 20 = Dismiss dialog
			case 20:
			{
				// target is a Kotlin closure holder whose element is filled in after the listener
				// is created. It must be set before the first click.
				Ref.ObjectRef<AlertDialog> refForDlg = ((Ref.ObjectRef<AlertDialog>) target);
				Object objectToRetrieve = refForDlg.element;
				if (objectToRetrieve != null)
				{
					AlertDialog alertDialog = (AlertDialog)objectToRetrieve;
					alertDialog.dismiss();
				}
				else
				{
					// A click before element is set throws UninitializedPropertyAccessException
					// for the name dlg.
					Intrinsics.throwUninitializedPropertyAccessException("dlg");
				}
			}				
			break;
			// 21 = Accept button click
			case 21:
			{
				DialogItemHolder ts = ((DialogItemHolder) target);
				PrivacyItem state =ts.state;
				if(state!= null)
				{
					Reference<?> regListenerItem = state.getOwner();
					if(regListenerItem != null)
					{
						ButtonsListener listener= (ButtonsListener) regListenerItem.get();
						if(listener != null)
						{
							// ts.state is read again before the call, so the listener gets
							// whatever state the holder holds at that moment. It is passed along
							// with true and the binding's two views, the second one cast to
							// Button.
							state = ts.state;
							listener.onButtonsChanged(state, true, ts.getBinding().firstView,((Button)ts.getBinding().secondView));
						}
					}
				}
			}
			break;
			// 22 = Close Reply Comment
			case 22:
			{
				PostCommentViewHolder holder = ((PostCommentViewHolder) target);
				ActivityRefs ars = ActivityRefs.INSTANCE;
				Reference<?> topicRef = ActivityRefs.topicActivityRef;
				if( topicRef != null )
				{
					TopicActivity topicActivity = (TopicActivity) topicRef.get();
					if( topicActivity != null )
					{
						// tID stays -1 when the holder has no comment draft, and hideReplyComment
						// is still called with that -1.
						long tID = -1;
						CommentDraft pti = holder.comment;
						if( pti != null )
						{
							tID = pti.topicId;
						}
						topicActivity.hideReplyComment(tID);
					}
				}
			}
			break;

			// 23 = Open topic
			case 23:
			{
				TopicHolder holder = ((TopicHolder) target);
				Context ctx = holder.view.getContext();
				Intrinsics.checkNotNullExpressionValue(ctx, "view.context");
				TopicItem topicItem = holder.topicItem;
				// Despite its name, this holds the topic's ID, which is what openTopic receives.
				// It stays 0 when the holder has no item or topic.
				long timestamp = 0;
				Topic topic = null;
				if( topicItem != null )
				{
					topic = topicItem.topic;
				}
				if( topic != null )
				{
					timestamp = topic.getID();
				}
				UiUtilsKt.openTopic(ctx, timestamp);
			}
			break;

			// 24 = Open topic
			case 24:
			{
				TopicViewHolder5 holder = ((TopicViewHolder5) target);
				Context ctx = holder.view.getContext();
				Intrinsics.checkNotNullExpressionValue(ctx, "view.context");
				TopicItem topicItem = holder.topicItem;
				// Same lookup as action 23, but for TopicViewHolder5: the ID, or 0 when no topic
				// is bound.
				long timestamp = 0;
				Topic topic = null;
				if( topicItem != null )
				{
					topic = topicItem.topic;
				}
				if( topic != null )
				{
					timestamp = topic.getID();
				}
				UiUtilsKt.openTopic(ctx, timestamp);
			}
			break;
			// 25 = Edit Profile
			case 25:
			{
				SquadInviteHolder invite = ((SquadInviteHolder) target);
				// Uses the "NoResults" key that action 15 also uses, so both branches share the
				// same window.
				if(!MinerelApplication.appState.isCalledWithinWindow("NoResults", 250))
				{
					Intent openProfile = new Intent(invite.rootView.getContext(), EditProfileActivity.class);
					Context contextHolder = invite.rootView.getContext();
					if (contextHolder != null)
					{
						contextHolder.startActivity(openProfile);
					}
				}
			}

			break;

			// Otherwise = Exit Help Window
			default:
			{
				// Any action outside 0 to 25 lands here and requires a HelpActivity target. Any
				// other target type throws ClassCastException instead of finishing.
				HelpActivity act = ((HelpActivity) target);
				act.finish();
			}
 			break;
		}
	}
}
