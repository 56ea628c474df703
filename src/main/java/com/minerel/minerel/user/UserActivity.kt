/*
 * Shows one user's full profile screen. It reads the user id, username and optional visit time
 * from the launching intent, picks the visitor or regular layout, and wires the click listeners.
 * If UserCache holds the user, it renders at once. It then fetches the profile and photos in
 * parallel on the background scope and renders again through renderFullUser, which posts all view
 * work to the main scope. toggleLiked restyles the skip and like buttons and can post a rating,
 * recording it in lastRating. onBackPressed reads lastRating to drop the user from the current
 * chat list.
 */
package com.minerel.minerel.user


import com.minerel.minerel.database.*
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PaintDrawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import app.style.MinerelActivity as BaseActivity
import app.style.ChatColors
import app.chat.UserCache
import com.minerel.minerel.photos.PictureCarouselAdapter
import com.minerel.minerel.user.MutualMatchChatClickListener
import com.google.firebase.perf.FirebasePerformance
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Match
import com.minerel.minerel.database.models.Profile
import com.minerel.minerel.database.models.ProfileAndPictures
import app.coroutines.CoroutineLauncher
import app.ui.binding.MutualMatchDialogBinding
import app.ui.binding.UserNotFoundBinding
import app.ui.binding.UserProfileBinding2 as UserProfileFullBinding
import app.ui.binding.UserProfileFullVisitorBinding
import app.dialogs.MatchesCallbacks as UserOptionsListener
import enums.LikeStatus
import app.chats.MatchType
import app.analytics.logEvent
import app.messaging.AppTypefaces
import androidx.transition.AutoTransition
import app.messaging.loadProfileImage
import app.messaging.resolveImageUrl
import app.messaging.resolveProfilePictureUrl
import app.messaging.showConnectivityError
import app.messaging.UploadPaths
import textspans.UserPointsClickListener as CollapseChatListener
import textspans.UserLikeClickListener as QuestionnaireLikeBackListener
import textspans.UserNavClickListener as ReportSkipListener
import textspans.UserStatusClickListener as StatusIconListener
import app.clicks.ActivityRefs as Globals
import app.clicks.MainPagerAdapter
import app.common.buildProfileDetails
import app.matches.ListMatchesFragment as ChatsFragment
import app.matches.MatchDetails as UserDisplayModel
import app.matches.MatchItem as UserListItem
import app.feedback.showPositiveAction
import storage.SP
import textspans.reportBlock
import textspans.reportUser
import java.util.Locale

/**
 * Implements the dialog callback interface, so the options dialog reports the chosen block or
 * report action back through onDialogOptionSelected.
 */
class UserActivity : BaseActivity(), UserOptionsListener {
	/** the id of the user */
	@JvmField
	var userId: Long = 0
	/** the user's profile */
	@JvmField
	var profile: Profile? = null
	/** the user's model */
	@JvmField
	var userModel: UserDisplayModel? = null
	/** the view binding of the layout of this */
	lateinit var binding: UserProfileFullBinding
	/** the username */
	@JvmField
	var username: String = ""
	/** true if the user came from a convo with the same UID */
	@JvmField
	var fromConvoWithSameUid = false
	/** true if the user came from stack mode */
	@JvmField
	var fromStackMatches = false
	/** the array containing the picture indicators */
	var pictureIndicators = ArrayList<TextView>()
	/** the last user rating value, used for the back button */
	var lastRating = -1
	companion object {
		const val DEFAULT_RATING = 0
	}
	/**
	 * Setup order matters: the binding must exist before any listener is set, and the cached
	 * render runs before the network fetch so the screen can fill without waiting.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val intent = intent
		val extras = intent.extras
		var visitDate = ""
		if (extras != null) {
			// A missing id becomes -1, and later lookups test userId > 0 to choose between
			// fetching by id and fetching by username.
			userId = extras.getLong("UserID", -1)
			username = extras.getString("Username", "")
			fromConvoWithSameUid = extras.getBoolean("fromConvoWithSameUID", false)
			fromStackMatches = extras.getBoolean("fromStackMatches", false)
			visitDate = extras.getString("VisitTime", "")
		}
		// A non-empty visit time selects the visitor layout. The full-profile binding is bound
		// onto that same root, so the rest of the class drives either layout through one binding
		// type.
		if (visitDate.isNotEmpty()) {
			val visitorBinding = UserProfileFullVisitorBinding.inflate(layoutInflater)
			setContentView(visitorBinding.root)
			binding = UserProfileFullBinding.bind(visitorBinding.root)
		} else {
			// Inflated with a null parent because setContentView attaches the root on the next
			// line.
			binding = UserProfileFullBinding.bind(layoutInflater.inflate(R.layout.user_profile_full, null, false))
			setContentView(binding.root)
		}
		// Lets the layout draw behind the system bars.
		window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		binding.collapse.setOnClickListener(CollapseChatListener(this, 0))
		binding.reportUser.setOnClickListener(ReportSkipListener(this, 0))
		binding.takeQuestionnaire.setOnClickListener(QuestionnaireLikeBackListener(this, 0))
		// The banner text depends on the shape of the visit string. "14:30" starts with a digit
		// and uses the time message. "yesterday" in any case uses the yesterday message. Anything
		// else, such as "MONDAY", becomes "Monday" through the capitalisation below.
		if (visitDate.isNotEmpty()) {
			val visitTxt = findViewById<TextView>(R.id.visitorNotificationText)
			if (Character.isDigit(visitDate[0])) { // It's just an hour, we can reasonably assume it's today.
				visitTxt?.text = getString(R.string.visited_your_profile_time, visitDate)
			} else if (visitDate.lowercase(Locale.ROOT) == getString(R.string.yesterday).lowercase(Locale.ROOT)) {
				visitTxt?.text = getString(R.string.visited_your_profile_yesterday)
			} else {
				var newDateString: String = visitDate
				// A single-character string is passed through unchanged, because the substring
				// split needs at least two characters.
				if (visitDate.length >= 2) {
					newDateString =
						visitDate.substring(0, 1).uppercase(Locale.getDefault()) + visitDate.substring(1)
							.lowercase(Locale.getDefault())
				}
				visitTxt?.text = getString(R.string.visited_your_profile_on, newDateString)
			}
		}
		binding.profilePictureCarousel.addOnPageChangeListener(
			object : ViewPager.OnPageChangeListener {
				override fun onPageScrolled(
					position: Int,
					positionOffset: Float,
					positionOffsetPixels: Int
				) {
				}

				// Colours the dot at the selected page index differently from the others. This
				// relies on pictureIndicators holding one dot per carousel page, in page order.
				override fun onPageSelected(position: Int) {
					for (i in pictureIndicators.indices) {
						val dot = pictureIndicators[i]
						dot.setTextColor(if (i == position) -7681754 else ChatColors.peach)
					}
				}

				override fun onPageScrollStateChanged(state: Int) {}
			})
		// Each icon and its text label share one listener instance, so tapping either part of a
		// button behaves the same.
		binding.userOnlineStatus.setOnClickListener(StatusIconListener(this, 1))
		val clkListener = CollapseChatListener(this, 1)
		binding.chatButton.setOnClickListener(clkListener)
		binding.bottomChatButton.setOnClickListener(clkListener)
		binding.chatButtonText.setOnClickListener(clkListener)
		val skipListener = ReportSkipListener(this, 1)
		binding.skipButton.setOnClickListener(skipListener)
		binding.skipButtonText.setOnClickListener(skipListener)
		val likeListener = QuestionnaireLikeBackListener(this, 1)
		binding.likeButton.setOnClickListener(likeListener)
		binding.likeButtonText.setOnClickListener(likeListener)
		findViewById<View>(R.id.likeButtonTop)?.setOnClickListener(likeListener)
		binding.verifiedUserIcon.setOnClickListener(StatusIconListener(this, 0))
		// The collapsed state is read once and passed to every render, so the cached render and
		// the network render show the point system the same way.
		val isCollapsed = SP.getBoolean("PointSystemCollapsed", false)
		var cacheHit = false
		// A cache failure is only logged; the network fetch below still runs whatever the cache
		// returns.
		try {
			val cached = UserCache.lookup(userId, username)
			if (cached != null) {
				Log.d("Minerel", "Cache hit on user lookup")
				cacheHit = true
				renderFullUser(cached.first, cached.second, isCollapsed)
			}
		} catch (e: Exception) {
			CoroutineLauncher.logError(e)
		}
		// Does nothing further when initializeAPI reports failure. Any exception inside ends in a
		// logged error and a connectivity message posted to the main scope.
		CoroutineLauncher.launch(backgroundScope) {
			if (!initializeAPI()) return@launch
			try {
				// user and photos are fetched in parallel
				val userRequest = CoroutineLauncher.async(this) {
					try {
						// Each request turns its own exception into null, so one failing request
						// cannot cancel the other before both are awaited.
						if (userId > 0L) api.getUser(userId) else api.getUser(username)
					} catch (e: Exception) {
						CoroutineLauncher.logError(e)
						null
					}
				}
				val photosRequest = CoroutineLauncher.async(this) {
					try {
						if (userId > 0L) api.getPhotos(userId) else api.getPhotos(username)
					} catch (e: Exception) {
						CoroutineLauncher.logError(e)
						null
					}
				}
				val user = userRequest.await()
				val photos = photosRequest.await()
				// Either result being null shows the connectivity error, but execution continues.
				// Missing photos still let the profile render with a placeholder picture.
				if (user == null || photos == null) {
					CoroutineLauncher.launch(mainScope) { this@UserActivity.showConnectivityError() }
				}
				if ((photos?.model?.pictures?.size ?: 0) > 0) {
					Log.d("Minerel", "Retrieved ${photos?.model?.pictures?.size ?: 0} pictures")
				}
				// Both not-found cases store null entries for this id and username pair before
				// returning.
				if (user == null) {
					showNotFoundText(getString(R.string.user_not_found_server_error))
					UserCache.store(userId, username, null, null)
					return@launch
				}
				if (user.model == null) {
					showNotFoundText(getString(R.string.user_not_found))
					UserCache.store(userId, username, null, null)
					return@launch
				}
				val userProfile = user.model!!
				profile = userProfile
				// The server's id replaces the intent value, so a screen opened by username later
				// rates, blocks and reports by the real id.
				userProfile.userID?.let { userId = it }
				val displayModel = buildProfileDetails(userProfile, resources)
				userModel = displayModel
				try {
					// Stores the built display model and pictures so a later visit can render from
					// the cache before fetching.
					UserCache.store(userId, username, displayModel, photos?.model)
				} catch (e: Exception) {
					CoroutineLauncher.logError(e)
				}
				// This second render overwrites whatever the cached render put on screen.
				renderFullUser(displayModel, photos?.model, isCollapsed)
			} catch (e: Exception) {
				CoroutineLauncher.logError(e)
				CoroutineLauncher.launch(mainScope) { this@UserActivity.showConnectivityError() }
			}
		}
		// The trace is started and stopped at once, so it records only the hit or miss counter
		// decided above, not any fetch time.
		try {
			if (MinerelApplication.appState.isFirebaseAnalyticsEnabled()) {
				val t = FirebasePerformance.getInstance().newTrace("GetUser")
				t.start()
				if (cacheHit) {
					t.incrementMetric("user_cache_hit", 1)
				} else {
					t.incrementMetric("user_cache_miss", 1)
				}
				t.stop()
			}
		} catch (e: Exception) {
			CoroutineLauncher.logError(e)
		}
	}
	/**
	 * Posts to the main scope, so it is safe to call from the background fetch coroutine. It can
	 * run twice per visit: once from the cache and once from the network.
	 */
	fun renderFullUser(u: UserDisplayModel, profileAndPictures: ProfileAndPictures?, isCollapsed: Boolean) {
		CoroutineLauncher.launch(mainScope) {
			binding.displayName.text = u.displayName
			binding.verifiedUserIcon.visibility = if (u.isVerified) View.VISIBLE else View.GONE
			binding.genderAge.text = u.genderAge
			if (u.isVerified) {
				binding.verifiedUserIcon.setTextColor(u.verifiedColor)
				binding.verifiedUserIcon.contentDescription = u.verifiedDescription
			}
			// A null rating becomes 3, which toggleLiked draws as neutral. Passing false means
			// displaying a rating never posts it.
			toggleLiked(u.rating ?: 3, false)
			binding.aboutMe.text = u.aboutMeContent
			binding.infoText.text = u.info
			binding.otherFields.text = u.otherFields
			binding.locationText.text = u.location
			binding.languagesText.text = u.languages
			// visitor banner background, coloured by gender
			val gradient = GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT,
				intArrayOf(
					ChatColors.gradientA[u.gender ?: 0],
					ChatColors.gradientB[u.gender ?: 0]
				)
			)
			gradient.cornerRadius = 0f
			val notificationField = findViewById<View>(R.id.visitorNotificationField)
			notificationField?.background = gradient
			notificationField?.visibility = View.VISIBLE
			binding.languagesIcon.setTextColor(u.iconColor)
			binding.locationIcon.setTextColor(u.iconColor)
			binding.infoIcon.setTextColor(u.iconColor)
			binding.userOnlineStatus.visibility = if (u.isOnline) View.VISIBLE else View.GONE
			binding.userOnlineStatus.setTextColor(u.onlineColor)
			// Rows with empty text are hidden together with their icon, so no icon appears without
			// a value.
			if (u.info.isEmpty()) {
				binding.infoText.visibility = View.GONE
				binding.infoIcon.visibility = View.GONE
			} else {
				binding.infoText.visibility = View.VISIBLE
				binding.infoIcon.visibility = View.VISIBLE
			}
			if (u.languages.isEmpty()) {
				binding.languagesText.visibility = View.GONE
				binding.languagesIcon.visibility = View.GONE
			} else {
				binding.languagesText.visibility = View.VISIBLE
				binding.languagesIcon.visibility = View.VISIBLE
			}
			// The location is nullable, so null and empty are both treated as length 0.
			if ((u.location?.length ?: 0) == 0) {
				binding.locationText.visibility = View.GONE
				binding.locationIcon.visibility = View.GONE
			} else {
				binding.locationText.visibility = View.VISIBLE
				binding.locationIcon.visibility = View.VISIBLE
			}
			binding.pointSystem.text = u.pointSystem?.description(resources)
			binding.pointSystemTitle.text = u.pointSystem?.title(resources)
			binding.pointSystemTotal.text = u.pointSystem?.total
			// Collapsed hides the description, the total and the questionnaire button, and picks
			// the collapse icon text.
			val expanded = !isCollapsed
			binding.pointSystem.visibility = if (expanded) View.VISIBLE else View.GONE
			binding.pointSystemTotal.visibility = if (expanded) View.VISIBLE else View.GONE
			binding.takeQuestionnaire.visibility = if (expanded) View.VISIBLE else View.GONE
			binding.collapse.text = getString(if (!expanded) R.string.icon_collapse else R.string.icon_expand)
			val adapter = PictureCarouselAdapter()
			val pictureUrls = ArrayList<String>()
			// Each picture URL is an upload base plus "Content/uploads/" plus the picture's
			// thumbnail location. A blank UploadPaths.basePath falls back to Globals.baseUrl.
			if ((profileAndPictures?.pictures?.size ?: 0) > 0) {
				for (picture in profileAndPictures?.pictures!!) {
					val uploadsUrl = if (UploadPaths.basePath.isNullOrBlank()) {
						Globals.baseUrl + "Content/uploads/"
					} else {
						UploadPaths.basePath + "Content/uploads/"
					}
					pictureUrls.add(uploadsUrl + picture.aspectRatioThumbnailLocation)
				}
			} else {
				// With no pictures, a single placeholder is shown. Gender 0 gives profileman.jpg;
				// any other value, including null, gives profilewoman.jpg.
				pictureUrls.add(if (u.gender == 0) "profileman.jpg" else "profilewoman.jpg")
			}
			adapter.pictureUrls = pictureUrls
			adapter.activity = this@UserActivity
			// The adapter gets the picture models only when real pictures exist, never for the
			// placeholder.
			if ((profileAndPictures?.pictures?.size ?: 0) > 0) {
				adapter.profileAndPictures = profileAndPictures
			}
			binding.profilePictureCarousel.adapter = adapter
			// Keeps up to five pages on each side of the current one alive, so swiping back does
			// not reload images.
			binding.profilePictureCarousel.offscreenPageLimit = 5
			// next, the indicators
			val pictureCount = pictureUrls.size
			// Dots are rebuilt only when there are fewer of them than pictures. For example, one
			// placeholder dot from a cached render is replaced by three dots when the network
			// returns three pictures.
			if (pictureIndicators.size < pictureCount) {
				pictureIndicators.clear()
				binding.pictureIndicator.removeAllViews()
				for (i in 0 until pictureCount) {
					val color = if (i == 0) -7681754 else ChatColors.peach
					val indicator = TextView(this@UserActivity)
					indicator.text = "\uf111  "
					// The font is loaded from assets only the first time and then kept in
					// AppTypefaces for later dots.
					var fontAwesome = AppTypefaces.fontAwesome
					if (fontAwesome == null) {
						fontAwesome = Typeface.createFromAsset(assets, "fontawesome.ttf")
						AppTypefaces.fontAwesome = fontAwesome
					}
					indicator.typeface = fontAwesome
					indicator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
					indicator.setTextColor(color)
					indicator.setBackgroundColor(Color.TRANSPARENT)
					indicator.contentDescription = "\uf111  "
					pictureIndicators.add(indicator)
					binding.pictureIndicator.addView(indicator)
				}
			}
			// A single picture needs no position dots, so the row is hidden unless there are at
			// least two.
			binding.pictureIndicator.visibility = if (pictureCount > 1) View.VISIBLE else View.GONE
		}
	}
	/** Shows the dialog announcing a mutual match with the given user. */
	fun showMutualMatchDialog(
		targetUserId: Long,
		TargetUsername: String,
		targetPicture: String,
		targetDisplayname: String,
		opener: String
	): AlertDialog? {
		// Returns null without showing anything while the activity is finishing, so no window is
		// attached to a closing activity.
		if (isFinishing) return null
		logEvent("mutual_match_user_activity", "", "")
		val builder = AlertDialog.Builder(this)
		val dgvBinding = MutualMatchDialogBinding.inflate(layoutInflater)
		val root = dgvBinding.root
		builder.setView(root)
		val dialog = builder.create()
		val density = resources.displayMetrics.density
		// Converts 60 dp to pixels. For example, a density of 2.0 gives 120 px for both pictures.
		val pictureSize = (60 * density).toInt()
		loadProfileImage(targetPicture.resolveImageUrl(), root, dgvBinding.theirPicture as ImageView, pictureSize, -1)
		loadProfileImage(MinerelApplication.appState.getProfilePictureName(), root, dgvBinding.myPicture as ImageView, pictureSize, -1)
		// A blank display name falls back to the username in the match message.
		val text = getString(
			R.string.mutual_match_full_text,
			if (targetDisplayname.isBlank()) TargetUsername else targetDisplayname
		)
		(dgvBinding.mutualMatchText as TextView).text = text.replace("\\n", "\n")
		dgvBinding.keepSwiping.setOnClickListener { dialog.dismiss() }
		// The chat listener is given the dialog together with the target's details.
		dgvBinding.startChat.setOnClickListener(
			MutualMatchChatClickListener(this, targetUserId, TargetUsername, opener, targetDisplayname, targetPicture, dialog)
		)
		dialog.show()
		return dialog
	}
	/**
	 * The dialog is dismissed for every option. 0 does nothing more, 1 blocks, 2 reports with the
	 * given name, and any other value is ignored.
	 */
	override fun onDialogOptionSelected(option: Long, name: String?, dialog: AlertDialog) {
		dialog.dismiss()
		// The id is copied before launching, so the background call uses the value at the moment
		// of selection.
		val finalUserId = userId
		val se = option
		if (se == 0L) {
			return
		} else if (se == 1L) {
			CoroutineLauncher.launch(backgroundScope) {
				reportBlock(finalUserId)
			}
		} else if (se == 2L) {
			CoroutineLauncher.launch(backgroundScope) {
				reportUser(finalUserId, name)
			}
		}
	}
	/** Updates the skip and like buttons for a rating and, if asked, posts the rating */
	fun toggleLiked(Rating: Int, shouldUploadLikedUser: Boolean) {
		val defaultMatchStatus = LikeStatus.None
		// Branch order matters. 0 and 3 are matched first and drawn neutral, so the range branch
		// only catches other values up to 2, including negatives, as skipped. Everything from 4
		// upward is liked. For example, 2 gives "skipped" and 5 gives "liked".
		when(Rating) {
			3, 0 -> {
				binding.skipButton.background = null
				binding.skipButtonText.text = getString(R.string.skip)
				binding.likeButtonText.text = getString(R.string.like)
				val likeTopButton = findViewById<View>(R.id.likeButtonTop)
				likeTopButton?.visibility = View.VISIBLE
				binding.likeButton.background = null
				binding.skipButton.setTextColor(-42658)
				binding.likeButton.setTextColor(-7681754)
				// The match status in the main activity is updated only when the visitor overlay
				// exists, meaning only in the visitor layout.
				if (findViewById<View>(R.id.visitorLikeOverlay) != null) {
					val activity = Globals.mainActivityRef?.get()
					activity?.updateMatchStatus(userId, defaultMatchStatus)
				}
			}
			in Int.MIN_VALUE..2 -> {
				val skipBD = PaintDrawable(-42658)
				skipBD.setCornerRadius(30 * this.resources.displayMetrics.density)
				binding.skipButton.background = skipBD
				val likeTopButton = findViewById<View>(R.id.likeButtonTop)
				likeTopButton?.visibility = View.INVISIBLE
				binding.likeButton.background = null
				binding.skipButton.setTextColor(ChatColors.white)
				binding.likeButton.setTextColor(-7681754)
				binding.skipButtonText.text = getString(R.string.skipped)
				binding.likeButtonText.text = getString(R.string.like)
				if (findViewById<View>(R.id.visitorLikeOverlay) != null) {
					val activity = Globals.mainActivityRef?.get()
					activity?.updateMatchStatus(userId, defaultMatchStatus)
				}
			}
			else -> {
				val likeBD = PaintDrawable(-7681754)
				likeBD.setCornerRadius(30 * this.resources.displayMetrics.density)
				binding.likeButton.background = likeBD
				val likeTopButton = findViewById<View>(R.id.likeButtonTop)
				likeTopButton?.visibility = View.INVISIBLE
				binding.skipButton.background = null
				binding.skipButton.setTextColor(-42658)
				binding.likeButton.setTextColor(ChatColors.white)
				binding.skipButtonText.text = getString(R.string.skip)
				binding.likeButtonText.text = getString(R.string.liked)
				if (findViewById<View>(R.id.visitorLikeOverlay) != null) {
					// The overlay fades in over 500 ms and then fades out starting at 500 ms.
					// fillAfter keeps the end state, so it finishes fully transparent while its
					// visibility stays VISIBLE.
					findViewById<View>(R.id.visitorLikeOverlay)?.visibility = View.VISIBLE
					Log.d("Minerel", "VisitorLikeOverlay is now visible")
					findViewById<View>(R.id.visitorLikeOverlay)?.let { view ->
						val set = AnimationSet(true)
						val fadeIn = AlphaAnimation(0.0f, 1.0f)
						fadeIn.duration = 500
						val fadeOut = AlphaAnimation(1.0f, 0.0f)
						fadeOut.duration = 500
						fadeOut.startOffset = 500
						set.addAnimation(fadeIn)
						set.addAnimation(fadeOut)
						set.fillAfter = true
						view.startAnimation(set)
					}
					val activity = Globals.mainActivityRef?.get()
					activity?.updateMatchStatus(userId, LikeStatus.ILikeThem)
				}
			}
		}
		// upload the toggled value
		if (shouldUploadLikedUser) {
			CoroutineLauncher.launch(backgroundScope) {
				try {
					// Only ratings above 3 are logged as "like", so a neutral 3 is logged as
					// "skip".
					logEvent("post_rating", if (Rating > 3) "like" else "skip", "UserActivity")
					val response = api.postRating(userId, Rating, MinerelApplication.profile?.username ?: "")
					// lastRating is set only after postRating returns without throwing, so back
					// handling reflects only ratings the server accepted.
					lastRating = Rating
					val model = response?.model
					if (model != null) {
						// A "mutual" reply, in any case, shows the match dialog and adds a mutual
						// match on the main scope. Any other non-null reply shows the
						// positive-action feedback instead.
						if (model.lowercase(Locale.US) == "mutual") {
							CoroutineLauncher.launch(mainScope) {
								try {
									val currentProfile = profile
									val targetPicture = if (currentProfile != null) currentProfile.resolveProfilePictureUrl() else ""
									val targetName = profile?.name() ?: ""
									val opener = profile?.opener ?: ""
									showMutualMatchDialog(userId, username, targetPicture, targetName, opener)
									Globals.mainActivityRef?.get()?.addMatch(Match(profile = profile), MatchType.Mutual)
									if (findViewById<View>(R.id.visitorLikeOverlay) != null) {
										Globals.mainActivityRef?.get()?.updateMatchStatus(userId, LikeStatus.MutualMatch)
									}
								} catch (e: Exception) {
									Log.e("Error", e.toString())
									CoroutineLauncher.logError(e)
								}
							}
						} else {
							this@UserActivity.showPositiveAction(false, "UserActivityLike")
						}
					}
				} catch (e: Exception) {
					CoroutineLauncher.logError(e)
					CoroutineLauncher.launch(mainScope) { this@UserActivity.showConnectivityError() }
				}
			}
			// This runs independently of the post above and does not wait for the server. A mutual
			// reply therefore adds both a Liked match and a Mutual match.
			if (Rating >= 4) {
				CoroutineLauncher.launch(mainScope) {
					Globals.mainActivityRef?.get()?.addMatch(Match(profile = profile), MatchType.Liked)
				}
			}
		}
	}
	/** Replaces the profile with a not-found screen showing the given text */
	fun showNotFoundText(text: String) {
		CoroutineLauncher.launch(mainScope) {
			val localbinding = UserNotFoundBinding.inflate(layoutInflater)
			setContentView(localbinding.root)
			localbinding.userNotFoundText.text = text
			localbinding.userNotFoundBack.setOnClickListener(QuestionnaireLikeBackListener(this@UserActivity, 2))
		}
	}
	/** Animates a visibility change of the view within root. */
	fun animateVisibility(view: View, isVisible: Boolean, root: ViewGroup) {
		val transition: Transition = AutoTransition()
		transition.duration = 2000
		transition.addTarget(view)
		TransitionManager.beginDelayedTransition(root, transition)
		view.visibility = if (isVisible) View.VISIBLE else View.GONE
	}
	/**
	 * Uses lastRating from the last successful post. The default -1 and 0 do nothing, and 3 falls
	 * to the empty else branch. Changes happen only for a positive userId, outside stack mode, and
	 * when the main activity's current fragment is the chats list.
	 */
	override fun onBackPressed() {
		super.onBackPressed()
		// ratings below 3 are skips, ratings above 3 are likes
		when(lastRating) {
			in Int.MIN_VALUE..0 -> { }
			in 1..2 -> {
				if (userId > 0) {
					if (!MinerelApplication.appState.isStackMode()) {
						val activity = Globals.mainActivityRef?.get()
						if (activity != null) {
							val mAdapter = activity.binding.pager.adapter as? MainPagerAdapter
							val toIgnore = mAdapter?.containerFragment?.currentFragment as? ChatsFragment
							toIgnore?.removeUserId(userId)
						}
					}
				}
			}
			in 4..Int.MAX_VALUE -> {
				if (userId > 0) {
					if (!MinerelApplication.appState.isStackMode()) {
						val activity = Globals.mainActivityRef?.get()
						if (activity != null) {
							val mAdapter = activity.binding.pager.adapter as? MainPagerAdapter
							val toIgnore = mAdapter?.containerFragment?.currentFragment as? ChatsFragment
							if (toIgnore != null) {
								// Finds the first list entry that is a user item with this id. The
								// index is captured before removeItemAt runs on the fragment's
								// main scope.
								var litem = -1
								for (i in toIgnore.totalList.indices) {
									val item = toIgnore.totalList[i]
									if (item is UserListItem && item.userId == userId) {
										litem = i
										break
									}
								}
								if (litem >= 0) CoroutineLauncher.launch(toIgnore.mainScope) {
									toIgnore.removeItemAt(litem)
								}
							}
						}
					}
				}
			}
			else -> { }
		}
	}
}
