/*
 * Single holder for three different layouts that share one set of field names. Each constructor
 * maps its own widgets onto the shared fields and records which mapping it used in layoutId (1, 2
 * or 3), so the runtime class behind a field depends on the constructor. Fields are typed as View
 * or TextView so that all three mappings fit, and secondaryButton, subtitleText and titleText may
 * be null. getRoot returns the same root whatever layoutId holds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.minerel.minerel.ui.MaterialIconTextButton;

public final class MultiLayoutBinding {
  /**
   * Set once by each constructor; readers use it to know which widget classes sit behind the
   * shared fields before casting them.
   */
  public final int layoutId;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View actionButton;

  @NonNull
  public final View contentLayout;

  @NonNull
  public final View extraControl;

  @NonNull
  public final View extraView;

  @NonNull
  public final View iconView;

  @Nullable
  public final TextView secondaryButton;

  @Nullable
  public final TextView subtitleText;

  @Nullable
  public final View titleText;

  /**
   * layoutId 3: titleText holds a ProgressBar and iconView holds a Switch, while secondaryButton
   * and subtitleText may be null, so callers must check layoutId before casting or dereferencing
   * them.
   */
  public MultiLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View contentLayout,
      @NonNull Switch iconView, @NonNull ProgressBar titleText,
      @NonNull MaterialIconTextButton extraControl, @NonNull MaterialIconTextButton extraView,
      @NonNull Button actionButton, @Nullable Button secondaryButton,
      @Nullable EditText subtitleText) {
    this.layoutId = 3;
    this.root = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.extraControl = extraControl;
    this.extraView = extraView;
    this.iconView = iconView;
    this.secondaryButton = secondaryButton;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  /**
   * layoutId 1: titleText and subtitleText are TextViews, iconView is an ImageView and
   * extraControl is a ScrollView.
   */
  public MultiLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull Button actionButton, @NonNull ImageView iconView,
      @NonNull Button secondaryButton, @NonNull ConstraintLayout contentLayout,
      @NonNull ScrollView extraControl, @Nullable View extraView) {
    this.layoutId = 1;
    this.root = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.extraControl = extraControl;
    this.extraView = extraView;
    this.iconView = iconView;
    this.secondaryButton = secondaryButton;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  /**
   * layoutId 2: actionButton is an ImageView, iconView a ConstraintLayout and extraControl a
   * TextView.
   */
  public MultiLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView actionButton, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView secondaryButton, @NonNull ConstraintLayout iconView,
      @NonNull TextView extraControl, @Nullable View extraView) {
    this.layoutId = 2;
    this.root = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.extraControl = extraControl;
    this.extraView = extraView;
    this.iconView = iconView;
    this.secondaryButton = secondaryButton;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    switch (this.layoutId) {
      case 1:
       return this.root;
      case 2:
       return this.root;
      case 3:
       return this.root;
      default:
       return this.root;
    }
  }
}
