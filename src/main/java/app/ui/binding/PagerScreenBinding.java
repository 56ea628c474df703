package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.minerel.minerel.ui.IconTextButton;
import com.minerel.minerel.ui.IconTextView;
import com.minerel.minerel.ui.MaterialIconTextView;

/**
 * Holds one reference per view of the pager screen so callers skip repeated lookups. Every field
 * is final and set once in the constructor, so a binding never points at views from a different
 * inflation.
 */
public final class PagerScreenBinding {
  public final ConstraintLayout rootLayout;

  public final BottomNavBinding toolbar;

  public final IconTextButton prevButton;

  public final IconTextButton nextButton;

  public final TextView titleText;

  public final MaterialIconTextView backIcon;

  public final ConstraintLayout headerLayout;

  public final ImageButton closeButton;

  public final IconTextView infoIconView;

  public final TextView subtitleText;

  public final IconTextView helpIcon;

  public final EditText searchInput;

  public final TextView emptyText;

  public final MaterialIconTextView menuIcon;

  public final Button confirmButton;

  public final ImageButton shareButton;

  public final ConstraintLayout footerLayout;

  public final ProgressBar loadingBar;

  public final ViewPager pager;

  /**
   * Stores each argument unchanged, with no null check and no lookup; whoever builds this binding
   * must already have found every view.
   */
  public PagerScreenBinding(ConstraintLayout rootLayout, BottomNavBinding toolbar,
      IconTextButton prevButton, IconTextButton nextButton, TextView titleText,
      MaterialIconTextView backIcon, ConstraintLayout headerLayout, ImageButton closeButton,
      IconTextView infoIconView, TextView subtitleText, IconTextView helpIcon, EditText searchInput,
      TextView emptyText, MaterialIconTextView menuIcon, Button confirmButton, ImageButton shareButton,
      ConstraintLayout footerLayout, ProgressBar loadingBar, ViewPager pager) {
    this.rootLayout = rootLayout;
    // This field is typed as another binding rather than a view, so the nested layout's views are
    // reached through it.
    this.toolbar = toolbar;
    this.prevButton = prevButton;
    this.nextButton = nextButton;
    this.titleText = titleText;
    this.backIcon = backIcon;
    this.headerLayout = headerLayout;
    this.closeButton = closeButton;
    this.infoIconView = infoIconView;
    this.subtitleText = subtitleText;
    this.helpIcon = helpIcon;
    this.searchInput = searchInput;
    this.emptyText = emptyText;
    this.menuIcon = menuIcon;
    this.confirmButton = confirmButton;
    this.shareButton = shareButton;
    this.footerLayout = footerLayout;
    this.loadingBar = loadingBar;
    this.pager = pager;
  }

}
