/*
 * Lets the user drag the top card of a stack sideways and turns the gesture into a tap, a
 * snap-back or a full swipe. Touches reach onTouchEvent through dispatchTouchEvent, and the result
 * is cached so the handler runs only once per event. A full swipe animates the card off with this
 * layout as the animator listener, and onAnimationEnd then reports the direction to listener. Two
 * suspend tutorial routines share the animating and tutorialAnimating flags with the touch code. A
 * touch-down calls stopTutorial, and each routine checks tutorialAnimating after every delay and
 * exits when it is cleared.
 */
package com.minerel.minerel.matches

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import org.threeten.bp.LocalDateTime
import com.minerel.minerel.R
import kotlinx.coroutines.delay
import app.matches.MatchListStateListener
import app.coroutines.report
import app.style.ChatColors
import kotlin.math.abs
import kotlin.math.absoluteValue

/**
 * Class for managing swiping a match between liked and skipped
 */
class SwipeLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), Animator.AnimatorListener {
	/**
	 * Card that is dragged and animated; it must be set through changeActiveCard before any touch
	 * or swipe, because reading it earlier throws.
	 */
	lateinit var CurrentActive: View
	/** Can we swipe the current card */
	var swipeable = true
	/**
	 * Both popups are looked up on every access rather than cached.
	 */
	val skipPopup: View get() = findViewById<View>(R.id.SkipPopup)
	val likePopup: View get() = findViewById<View>(R.id.LikePopup)

	/**
	 * Direction of the last full swipe (true for right); onAnimationEnd passes it to the listener.
	 */
	var liked = false
	/**
	 * True during a full swipe or a tutorial; it blocks new full swipes and the snap-back.
	 */
	var animating = false
	/**
	 * Time of ACTION_DOWN, used for the 250 ms tap window.
	 */
	lateinit var Down: LocalDateTime
	/**
	 * Card position at touch-down; drag positions are offsets from OX.
	 */
	var OX = 0f
	var OY = 0f
	/**
	 * Finger screen position at touch-down; rawX is moved forward during non-horizontal moves, so
	 * the drag distance restarts from there.
	 */
	var rawX = 0f
	var rawY = 0f
	/**
	 * Resting x of the card in dp; it is multiplied by density, so at density 3 it is 24 px.
	 */
	val stackPadding = 8
	/**
	 * Once set, onAnimationEnd stops notifying the listener.
	 */
	var calledOnSwipe = false
	/** Result of the onTouchEvent call made in dispatchTouchEvent, kept while super dispatch runs. */
	private var dispatchedTouchResult: Boolean? = null


	/**
	 * Runs swipe handling before children see the event, so the card follows the finger even over
	 * child views. If super's dispatch then calls onTouchEvent, the cached result is returned
	 * instead of processing the event twice. The finally block clears the cache so later direct
	 * calls work normally.
	 */
	override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
		if(this.swipeable)
			this.dispatchedTouchResult = this.onTouchEvent(event)
		try {
			return super.dispatchTouchEvent(event)
		} finally {
			this.dispatchedTouchResult = null
		}
	}

	/**
	 * Whether a shown, clickable view inside [view] (not [view] itself when it is the card) lies
	 * under the screen point [x], [y].
	 */
	private fun clickableAt(view: View, x: Float, y: Float): Boolean {
		// Compares screen coordinates against the view's on-screen box, half-open: for a view at x
		// 100 with width 50, 149 is inside and 150 is not.
		val at = IntArray(2)
		view.getLocationOnScreen(at)
		if (!view.isShown || x < at[0] || y < at[1] || x >= at[0] + view.width || y >= at[1] + view.height) return false
		// The card itself is skipped, so a clickable card does not block its own tap.
		if (view !== this.CurrentActive && view.isClickable) return true
		// Recurses so that a clickable descendant at any depth counts.
		return view is ViewGroup && (0 until view.childCount).any { clickableAt(view.getChildAt(it), x, y) }
	}

	/**
	 * Only full swipes register this listener; the snap-back and tutorial animators pass null, so
	 * they never reach this method.
	 */
	override fun onAnimationEnd(animation: Animator) {
		this.animating = false
		Log.d("MatchApp", "OnAnimationEnd called for " + animation)
		if (!this.calledOnSwipe) {
			this.calledOnSwipe = true
			this.listener?.onLoadingChanged(this.liked)
		}
	}

	override fun onAnimationRepeat(animation: Animator) {}

	/**
	 * A cancelled swipe frees the card but sends no notification.
	 */
	override fun onAnimationCancel(animation: Animator) {
		this.animating = false
	}

	override fun onAnimationStart(animation: Animator) {}

	/**
	 * Touch event handler for swiping
	 */
	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(event: MotionEvent?): Boolean {
		// Second call for the same event from super.dispatchTouchEvent.
		this.dispatchedTouchResult?.let { return it }
		if (event == null || !this.swipeable) {
			return super.onTouchEvent(event)
		}
		try {
			val res = super.onTouchEvent(event)
			// During a full swipe, gestures are ignored. During a tutorial, animating is also true
			// but touches pass through, so a down event can stop the tutorial.
			if (this.animating && !this.tutorialAnimating) return res
			if (event.action == MotionEvent.ACTION_DOWN) {
				Log.d("MatchApp", "DOWN")
				// Initialize the swiping variables
				OX = this.CurrentActive.x
				OY = this.CurrentActive.y
				rawX = event.rawX
				rawY = event.rawY
				Down = LocalDateTime.now()
				if (this.tutorialAnimating) {
					this.stopTutorial()
				}
			} else if (event.action == MotionEvent.ACTION_UP) {
				Log.d("MatchApp", "UP")
				val diffX = event.rawX - rawX

				val measuredWidth = this.measuredWidth

				// Short tap without movement
				if (diffX.absoluteValue < 2 && (event.rawY - rawY).absoluteValue < 2 && this.Down.plusNanos(250000000L).compareTo(LocalDateTime.now()) > 0) {
					// A tap on one of the card's buttons is that button's own.
					if (!clickableAt(this.CurrentActive, event.rawX, event.rawY))
						listener?.onLoaded()
				} else if (diffX.absoluteValue < measuredWidth / 4) {
					Log.d("MatchApp", "Animation alpha $animating")
					if (!animating) {
						// Cancel swiping and return to original location
						this.CurrentActive.animate()
								.x(stackPadding * resources.displayMetrics.density)
								.rotation(0f)
								.setInterpolator(OvershootInterpolator(1.1f))
								.setListener(null)
								.setDuration(150)
								.start()
						this.setBackgroundColor(ChatColors.paleYellowAlt)
						val likeOverlay = this.CurrentActive.findViewById<View>(R.id.likeOverlay)
						likeOverlay?.alpha = 0f
						this.skipPopup.alpha = 0f
						this.likePopup.alpha = 0f
					}
				} else {
					// Full swipe
					val nx = (event.rawX - rawX) * 3f + OX
					Log.d("MatchApp", "Animation beta $animating")
					if (!animating) {
						this.animating = true
						this.liked = event.rawX - rawX > 0
						this.CurrentActive.animate()
								.x(nx)
								.rotation((event.rawX - rawX) / 10)
								.alpha(0.2f)
								.setListener(this)
								.setDuration(200)
								.start()
						this.setBackgroundColor(ChatColors.paleYellowAlt)
						val likeOverlay = this.CurrentActive.findViewById<View>(R.id.likeOverlay)
						likeOverlay?.alpha = 0f
						this.skipPopup.alpha = 0f
						this.likePopup.alpha = 0f
					}
				}
			} else {
				// A negative pivot is replaced by one at the horizontal centre and three quarters
				// down, so the card swings about a low point.
				if (this.CurrentActive.pivotX < 0) {
					this.CurrentActive.pivotX = this.CurrentActive.measuredWidth / 2f
					this.CurrentActive.pivotY = this.CurrentActive.measuredHeight * 3f / 4f
				}
				// MotionEvent.ACTION_MOVE
				// Scale toward finger while moving
				val nx: Float = (event.rawX - rawX) * 2f + OX

				// Counts as a swipe when horizontal travel exceeds twice the vertical travel, or
				// when the card is already more than 2 px from OX, so a started drag keeps
				// following a drifting finger.
				if ((event.rawX - rawX).absoluteValue > 2f * (event.rawY - rawY).absoluteValue || (OX - this.CurrentActive.x).absoluteValue > 2) {
					// Swiping
					this.CurrentActive.x = nx
					this.CurrentActive.rotation = (event.rawX - rawX) / 20
					// Show overlays
					val f = (event.rawX - rawX) / resources.displayMetrics.density
					run {
						if (this.CurrentActive.findViewById<View>(R.id.likeOverlay) != null) {
							val likeOverlay = this.CurrentActive.findViewById<View>(R.id.likeOverlay)
							likeOverlay?.alpha = abs(f / 80).coerceAtLeast(0f).coerceAtMost(0.99f)
							if (f < 0) {
								this.CurrentActive.findViewById<TextView>(R.id.likeOverlay).text = context.resources.getString(R.string.skipped)
							} else {
								this.CurrentActive.findViewById<TextView>(R.id.likeOverlay).text = context.resources.getString(R.string.liked)
							}
						}
						// d converts f back to pixels. The popup x is the larger of half the card
						// width and the card width minus 2d: for a 900 px card, d 100 gives 700
						// and d 300 gives 450. Alpha is min(1, d/100) and scale is 0.5 plus that
						// alpha, so d 50 gives alpha 0.5 and scale 1.0.
						val d = f * resources.displayMetrics.density
						if (d > 0) {
							this.skipPopup.alpha = 0f
							this.likePopup.apply {
								y = this@SwipeLayout.measuredHeight - CurrentActive.measuredHeight / 2f
								x = (
										(CurrentActive.measuredWidth / 2f).coerceAtLeast(
												CurrentActive.measuredWidth - (2 * d)
										)).toFloat()
								alpha = 1.0f.coerceAtMost(abs(d / 100).toFloat())
								val scale = 0.5f + 1.0f.coerceAtMost(abs(d / 100).toFloat()) * 1f
								scaleX = scale
								scaleY = scale
							}
						} else if (d < 0) {
							this.likePopup.alpha = 0f
							this.skipPopup.apply {
								y = this@SwipeLayout.measuredHeight - CurrentActive.measuredHeight / 2f
								x = ((CurrentActive.measuredWidth / 2f).coerceAtMost(
										(2 * d).absoluteValue
								)).toFloat()
								alpha = 1.0f.coerceAtMost((d / 100).absoluteValue.toFloat())
								val scale = 0.5f + 1.0f.coerceAtMost((d / 100).absoluteValue.toFloat()) * 1f
								scaleX = scale
								scaleY = scale
							}
						}
					}
				} else {
					// Not horizontal yet, so horizontal distance is measured again from here.
					rawX = event.rawX
				}
			}
		} catch (t: Exception) {
			// Any failure is reported and the event counts as consumed.
			t.report()
			return true
		}
		try {
			// Asks ancestors not to intercept the rest of this gesture; this is reached for every
			// event handled here.
			this.requestDisallowInterceptTouchEvent(true)
		} catch (t: Exception) {
			t.report()
		}
		// Default case
		return true
	}

	/**
	 * Change the active card.
	 * The active card is the card on top that is swiped
	 * @param newActive The new active card
	 */
	fun changeActiveCard(newActive: View) {
		// bringToFront moves the card last in child order, so it draws on top. Position, pivot and
		// flags are left as they are.
		this.CurrentActive = newActive
		newActive.bringToFront()
		Log.d("MatchApp", "Changed current active card to $newActive")
	}

	/**
	 * Start a swipe to the right or left
	 * @param toRight True to swipe to the right, false to swipe to the left
	 * @param duration Duration in milliseconds of the animation
	 */
	fun performFullSwipe(toRight: Boolean, duration: Long) {
		// Programmatic full swipe to a fixed ±346 px and ±16°, pivoting at the centre. It is
		// ignored while another animation runs. When it ends, onAnimationEnd reports toRight as
		// liked.
		if (!this.swipeable) return
		Log.d("MatchApp", "Full swipe invoked $animating")
		if (!animating) {
			this.animating = true
			this.liked = toRight
			this.CurrentActive.pivotX = this.CurrentActive.width / 2f
			this.CurrentActive.pivotY = this.CurrentActive.height / 2f
			this.CurrentActive.animate()
					.x(if (toRight) 346f else -346f)
					.rotation(if (toRight) 16f else -16f)
					.alpha(0.01f)
					.setListener(this)
					.setDuration(duration)
					.start()
			this.setBackgroundColor(ChatColors.paleYellowAlt)
		}
	}

	/**
	 * Is a tutorial animation running
	 */
	var tutorialAnimating = false
	/**
	 * Current tutorialMode animator, kept so stopTutorial can cancel it; showChatCursor never sets
	 * it.
	 */
	var tutorialAnimation: ViewPropertyAnimator? = null
	/**
	 * Card captured when a tutorial starts, so cleanup reaches that card even after the active
	 * card changes.
	 */
	lateinit var CurrentlyAnimatingView: View

	/**
	 * Any exception is swallowed, and overlays after the failing lookup stay as they were.
	 */
	fun hideTutorialOverlays(CurrentlyAnimatingView: View) {
		try {
			CurrentlyAnimatingView.findViewById<View>(R.id.likeHandOverlay).visibility = View.GONE
			CurrentlyAnimatingView.findViewById<View>(R.id.likeHandLeftOverlay).visibility = View.GONE
			CurrentlyAnimatingView.findViewById<View>(R.id.likeHandRightOverlay).visibility = View.GONE
			CurrentlyAnimatingView.findViewById<View>(R.id.chatArrowOverlay).visibility = View.GONE
		} catch (t: Exception) {
		}
	}

	/**
	 * Show the cursor moving around
	 */
	suspend fun showChatCursor() {
		// Blinks the chat arrow on for one second three times, over seven one-second delays. After
		// each delay it exits early, hiding overlays, once stopTutorial has cleared
		// tutorialAnimating. Views change between suspensions, so the caller's coroutine must run
		// on the main thread.
		if (!this.swipeable) return
		// Set before the animating check, so it replaces the captured card even when another
		// tutorial is running.
		this.CurrentlyAnimatingView = this.CurrentActive
		try {
			if (!this.animating) {
				this.animating = true
				this.tutorialAnimating = true
				Log.d("MatchApp", "Starting chat animation")
				delay(1000)
				if (!this.tutorialAnimating) {
					Log.d("MatchApp", "Aborting animation")
					this.hideTutorialOverlays(this.CurrentlyAnimatingView)
					return
				}
				this.CurrentlyAnimatingView.findViewById<View>(R.id.chatArrowOverlay).visibility = View.VISIBLE
				this.CurrentlyAnimatingView.findViewById<View>(R.id.likeOverlay).alpha = 0.8f
				// likeOverlay doubles as the caption for the tutorial text.
				this.CurrentlyAnimatingView.findViewById<TextView>(R.id.likeOverlay).text = context.resources.getString(R.string.tutorial_stepchat_text) + "\n"
				delay(1000)

				this.CurrentlyAnimatingView.findViewById<View>(R.id.chatArrowOverlay).visibility = View.GONE

				if (!this.tutorialAnimating) {
					this.hideTutorialOverlays(this.CurrentlyAnimatingView)
					return
				}
				delay(1000)

				if (!this.tutorialAnimating) {
					this.hideTutorialOverlays(this.CurrentlyAnimatingView)
					return
				}
				this.CurrentlyAnimatingView.findViewById<View>(R.id.chatArrowOverlay).visibility = View.VISIBLE
				delay(1000)

				this.CurrentlyAnimatingView.findViewById<View>(R.id.chatArrowOverlay).visibility = View.GONE
				if (!this.tutorialAnimating) {
					this.hideTutorialOverlays(this.CurrentlyAnimatingView)
					return
				}
				delay(1000)

				if (!this.tutorialAnimating) {
					this.hideTutorialOverlays(this.CurrentlyAnimatingView)
					return
				}
				this.CurrentlyAnimatingView.findViewById<View>(R.id.chatArrowOverlay).visibility = View.VISIBLE
				delay(1000)

				this.CurrentlyAnimatingView.findViewById<View>(R.id.chatArrowOverlay).visibility = View.GONE
				if (!this.tutorialAnimating) {
					this.hideTutorialOverlays(this.CurrentlyAnimatingView)
					return
				}
				delay(1000)

				if (!this.tutorialAnimating) {
					this.hideTutorialOverlays(this.CurrentlyAnimatingView)
					return
				}
				this.CurrentlyAnimatingView.findViewById<View>(R.id.chatArrowOverlay).visibility = View.VISIBLE
				// Normal finish: resets the background, overlays and both flags.
				this.setBackgroundColor(ChatColors.paleYellowAlt)
				this.CurrentlyAnimatingView.findViewById<View>(R.id.likeOverlay).alpha = 0.0f
				this.skipPopup.alpha = 0.0f
				this.likePopup.alpha = 0.0f
				this.CurrentlyAnimatingView.findViewById<View>(R.id.chatArrowOverlay).visibility = View.GONE
				this.animating = false
				this.tutorialAnimating = false
				this.tutorialAnimation = null
			}
		} catch (t: Exception) {
			t.report()
		}
		// Reached on a normal finish, after a reported exception, and when animating was already
		// set.
		this.hideTutorialOverlays(this.CurrentlyAnimatingView)
	}

	/**
	 * Stop all tutorial animations
	 */
	fun stopTutorial()
	{
		// Cancels the stored animator and clears tutorialAnimating, so a suspended routine exits
		// at its next check. It snaps the captured card back instantly. If no tutorial ever
		// started, CurrentlyAnimatingView is unset, and the resulting exception is reported.
		Log.d("MatchApp", "Stop tutorial called " + this.tutorialAnimation + " " + this.tutorialAnimating)
		try {
			this.tutorialAnimation?.cancel()
			this.tutorialAnimation = null
			this.tutorialAnimating = false
			this.CurrentlyAnimatingView
					.animate()
					.x(stackPadding * resources.displayMetrics.density)
					.rotation(0f)
					.setDuration(0)
					.setListener(null)
					.start()
			this.setBackgroundColor(ChatColors.paleYellowAlt)
			this.CurrentlyAnimatingView.findViewById<View>(R.id.likeOverlay).alpha = 0.0f
			try {
				this.CurrentlyAnimatingView.findViewById<View>(R.id.likeHandOverlay).visibility = View.GONE
				this.CurrentlyAnimatingView.findViewById<View>(R.id.likeHandLeftOverlay).visibility = View.GONE
				this.CurrentlyAnimatingView.findViewById<View>(R.id.likeHandRightOverlay).visibility = View.GONE
				this.CurrentlyAnimatingView.findViewById<View>(R.id.chatArrowOverlay).visibility = View.GONE
			} catch (t: Exception) {}
			this.skipPopup.alpha = 0.0f
			this.likePopup.alpha = 0.0f
			this.animating = false
		} catch (t: Exception) {
			t.report()
		}
	}

	/**
	 * Animate the active card right and left to show how to swipe
	 */
	suspend fun tutorialMode() {
		// Demonstrates both directions. It waits 1 s, leans right to 40 dp and 10° over 2.5 s,
		// waits 4.5 s, returns over 0.7 s and waits 1.7 s. Then it leans left, waits 4.5 s,
		// returns over 0.5 s and waits 0.6 s. At density 3 the lean is 120 px.
		if(!this.swipeable) return
		this.CurrentlyAnimatingView = this.CurrentActive
		try {
			if (!this.animating) {
				this.animating = true
				this.tutorialAnimating = true
				delay(1000)
				if(!this.tutorialAnimating) {
					this.hideTutorialOverlays(this.CurrentlyAnimatingView)
					return
				}
				this.CurrentlyAnimatingView.pivotX = this.CurrentlyAnimatingView.width / 2f
				this.CurrentlyAnimatingView.pivotY = this.CurrentlyAnimatingView.height / 2f
				// A zero pivot means the card has no width yet, so the screen centre is used
				// instead.
				if (this.CurrentlyAnimatingView.pivotX == 0f) {
					this.CurrentlyAnimatingView.pivotX = resources.displayMetrics.widthPixels / 2f
					this.CurrentlyAnimatingView.pivotY = resources.displayMetrics.heightPixels / 2f
				}
				this.CurrentlyAnimatingView.findViewById<View>(R.id.likeHandOverlay).visibility = View.VISIBLE
				this.CurrentlyAnimatingView.findViewById<View>(R.id.likeHandLeftOverlay).visibility = View.GONE
				this.CurrentlyAnimatingView.findViewById<View>(R.id.likeHandRightOverlay).visibility = View.VISIBLE
				this.CurrentlyAnimatingView.findViewById<View>(R.id.likeOverlay).visibility = View.VISIBLE
				this.CurrentlyAnimatingView.findViewById<View>(R.id.likeOverlay).alpha = 0.8f
				this.CurrentlyAnimatingView.findViewById<TextView>(R.id.likeOverlay).text = context.resources.getString(R.string.intro_step1_b) + "\n"
				// Each animator is stored before starting so stopTutorial can cancel it; the null
				// listener keeps onAnimationEnd from firing.
				val animation = this.CurrentlyAnimatingView
						.animate()
						.x(40 * resources.displayMetrics.density)
						.rotation(10f)
						.setDuration(2500)
						.setListener(null)
				this.tutorialAnimation = animation
				animation.start()
				delay(4500)
				if(!this.tutorialAnimating) {
					this.hideTutorialOverlays(this.CurrentlyAnimatingView)
					return
				}
				val animation2 = this.CurrentlyAnimatingView.animate()
						.x(stackPadding * resources.displayMetrics.density)
						.rotation(0f)
						.setDuration(700)
						.setListener(null)
				this.tutorialAnimation = animation2
				animation2.start()
				delay(1700)
				if(!this.tutorialAnimating) {
					this.hideTutorialOverlays(this.CurrentlyAnimatingView)
					return
				}
				this.CurrentlyAnimatingView.findViewById<View>(R.id.likeHandOverlay).visibility = View.VISIBLE
				this.CurrentlyAnimatingView.findViewById<View>(R.id.likeHandLeftOverlay).visibility = View.VISIBLE
				this.CurrentlyAnimatingView.findViewById<View>(R.id.likeHandRightOverlay).visibility = View.GONE
				this.CurrentlyAnimatingView.findViewById<TextView>(R.id.likeOverlay).text = context.resources.getString(R.string.intro_step1_a) + "\n"
				val animation3 = this.CurrentlyAnimatingView
						.animate()
						.x(-40 * resources.displayMetrics.density)
						.rotation(-10f)
						.setDuration(2500)
						.setListener(null)
				this.tutorialAnimation = animation3
				animation3.start()
				delay(4500)
				if(!this.tutorialAnimating) {
					this.hideTutorialOverlays(this.CurrentlyAnimatingView)
					return
				}
				val animation4 = this.CurrentlyAnimatingView.animate()
						.x(stackPadding * resources.displayMetrics.density)
						.rotation(0f)
						.setDuration(500)
						.setListener(null)
				this.tutorialAnimation = animation4
				animation4.start()
				delay(600)
				if(!this.tutorialAnimating) {
					this.hideTutorialOverlays(this.CurrentlyAnimatingView)
					return
				}
				this.setBackgroundColor(ChatColors.paleYellowAlt)
				this.CurrentlyAnimatingView.findViewById<View>(R.id.likeOverlay).alpha = 0.0f
				this.skipPopup.alpha = 0.0f
				this.likePopup.alpha = 0.0f
				this.CurrentlyAnimatingView.findViewById<View>(R.id.likeHandOverlay).visibility = View.GONE
				this.CurrentlyAnimatingView.findViewById<View>(R.id.likeHandLeftOverlay).visibility = View.GONE
				this.CurrentlyAnimatingView.findViewById<View>(R.id.likeHandRightOverlay).visibility = View.GONE
				this.animating = false
				this.tutorialAnimating = false
				this.tutorialAnimation = null
			}
		} catch (t: Exception) {
			t.report()
		}
		this.hideTutorialOverlays(this.CurrentlyAnimatingView)
	}

	/**
	 * Receives onLoaded for taps and onLoadingChanged(liked) after a full swipe ends; when it is
	 * null, nothing is notified.
	 */
	var listener: MatchListStateListener? = null
}
