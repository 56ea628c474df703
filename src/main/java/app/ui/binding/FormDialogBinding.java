/*
 * Groups fourteen child views plus a ConstraintLayout root for three different form layouts, with
 * no inflate or lookup logic: callers build it through one of three constructors, each stamping
 * its own variant of 0, 1 or 2. The same field holds unrelated widgets across variants, so the
 * variant is the only guide to what a View-typed field really contains.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.minerel.minerel.ui.IconTextButton;
import com.minerel.minerel.ui.IconTextView;
import com.minerel.minerel.ui.MaterialIconTextButton;
import com.minerel.minerel.ui.TightIconTextButton;

public final class FormDialogBinding {
  // Tells which of the layouts this binding was built from.
  public final int variant;

  public final ConstraintLayout rootLayout;

  /**
   * Example of variant dependence: an IconTextButton in variant 0, a ProgressBar in variant 1 and
   * a TightIconTextButton in variant 2.
   */
  public final View bottomView;

  public final View topView;

  public final TextView titleText;

  public final View dividerView;

  /**
   * Typed TextView because each variant passes a TextView subtype: a MaterialIconTextButton, an
   * EditText or an IconTextView.
   */
  public final TextView valueText;

  public final TextView actionText;

  public final View iconView;

  /**
   * Receives a DatePicker in variant 1 and a plain View in variant 2, so check variant before
   * casting.
   */
  public final View spacerView;

  public final TextView labelText;

  public final TextView hintText;

  public final TextView captionText;

  public final TextView detailText;

  public final TextView footerText;

  public final View endView;

  /**
   * Variant 0: rootLayout and topView are both ConstraintLayouts, so swapping them still compiles.
   */
  public FormDialogBinding(ConstraintLayout rootLayout, MaterialIconTextButton valueText,
      TextView labelText, Button titleText, TextView hintText, TextView captionText,
      IconTextButton bottomView, Button dividerView, Button iconView, IconTextButton spacerView,
      IconTextButton endView, TextView detailText, TextView footerText, TextView actionText,
      ConstraintLayout topView) {
    this.variant = 0;
    this.rootLayout = rootLayout;
    this.valueText = valueText;
    this.labelText = labelText;
    this.titleText = titleText;
    this.hintText = hintText;
    this.captionText = captionText;
    this.bottomView = bottomView;
    this.dividerView = dividerView;
    this.iconView = iconView;
    this.spacerView = spacerView;
    this.endView = endView;
    this.detailText = detailText;
    this.footerText = footerText;
    this.actionText = actionText;
    this.topView = topView;
  }

  /**
   * Variant 1 takes the root fourth; topView and endView are both ScrollViews and valueText and
   * actionText both EditTexts, so swapped arguments compile silently.
   */
  public FormDialogBinding(ScrollView topView, Button titleText, Button dividerView,
      ConstraintLayout rootLayout, EditText valueText, EditText actionText, Button iconView,
      ProgressBar bottomView, DatePicker spacerView, TextView labelText, TextView hintText,
      TextView captionText, TextView detailText, TextView footerText, ScrollView endView) {
    this.variant = 1;
    this.topView = topView;
    this.titleText = titleText;
    this.dividerView = dividerView;
    this.rootLayout = rootLayout;
    this.valueText = valueText;
    this.actionText = actionText;
    this.iconView = iconView;
    this.bottomView = bottomView;
    this.spacerView = spacerView;
    this.labelText = labelText;
    this.hintText = hintText;
    this.captionText = captionText;
    this.detailText = detailText;
    this.footerText = footerText;
    this.endView = endView;
  }

  /**
   * Variant 2 is the only constructor whose spacerView and endView parameters are plain View.
   */
  public FormDialogBinding(ConstraintLayout rootLayout, TextView labelText,
      TightIconTextButton topView, IconTextView valueText, IconTextView titleText, TextView hintText,
      ImageView dividerView, TextView captionText, ImageView iconView, TextView detailText,
      TextView footerText, TightIconTextButton bottomView, TextView actionText, View spacerView,
      View endView) {
    this.variant = 2;
    this.rootLayout = rootLayout;
    this.labelText = labelText;
    this.topView = topView;
    this.valueText = valueText;
    this.titleText = titleText;
    this.hintText = hintText;
    this.dividerView = dividerView;
    this.captionText = captionText;
    this.iconView = iconView;
    this.detailText = detailText;
    this.footerText = footerText;
    this.bottomView = bottomView;
    this.actionText = actionText;
    this.spacerView = spacerView;
    this.endView = endView;
  }

  /**
   * Both branches return the same field, so the result does not depend on variant and no cast is
   * involved.
   */
  public final ConstraintLayout getRootLayout() {
    switch (variant) {
    case 0:
        return this.rootLayout;
    default:
        return this.rootLayout;
    }
  }

}
