/*
 * Inflates the pager_screen layout and gathers its twenty required children, including a nested
 * bottom navigation binding and a ViewPager, into one object whose fields are fixed after
 * construction. inflate looks up each id in turn under a labeled block, wraps the bottom
 * navigation child through BottomNavBinding.bind, and passes everything to the constructor with
 * the root cast to ConstraintLayout. If an id is absent it stops there and throws a
 * NullPointerException carrying that id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.minerel.minerel.R;

import com.minerel.minerel.ui.IconTextButton;
import com.minerel.minerel.ui.IconTextView;
import com.minerel.minerel.ui.MaterialIconTextView;

public final class PagerScreenBinding {
  public final ConstraintLayout rootLayout;

  /**
   * Not a view but a binding wrapped around the bottomNavigationTab child, so that child's views
   * are reached through this object.
   */
  public final BottomNavBinding bottomNavigationTab;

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

  public final ImageView meButton;

  /**
   * Kept as a plain View, so the lookup does not check its concrete class.
   */
  public final View profileNotification;

  /**
   * Arguments are stored as given with no null checks; only inflate ensures every field is
   * non-null.
   */
  public PagerScreenBinding(ConstraintLayout rootLayout, BottomNavBinding bottomNavigationTab,
      IconTextButton prevButton, IconTextButton nextButton, TextView titleText,
      MaterialIconTextView backIcon, ConstraintLayout headerLayout, ImageButton closeButton,
      IconTextView infoIconView, TextView subtitleText, IconTextView helpIcon, EditText searchInput,
      TextView emptyText, MaterialIconTextView menuIcon, Button confirmButton, ImageButton shareButton,
      ConstraintLayout footerLayout, ProgressBar loadingBar, ViewPager pager, ImageView meButton,
      View profileNotification) {
    this.rootLayout = rootLayout;
    this.bottomNavigationTab = bottomNavigationTab;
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
    this.meButton = meButton;
    this.profileNotification = profileNotification;
  }

  @NonNull
  public static PagerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout_ attributes are not applied and the caller must
    // attach the view itself.
    View rootView = inflater.inflate(R.layout.pager_screen, null, false);
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bottomNavigationTab;
      // Looked up as a plain View and checked for null before BottomNavBinding.bind wraps it in
      // its own binding.
      View bottomNavigationTabView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationTabView == null) {
        break missingId;
      }
      BottomNavBinding bottomNavigationTab = BottomNavBinding.bind(bottomNavigationTabView);

      id = R.id.prevButton;
      // The generic findChildViewById takes its type from the assignment, so a view of the wrong
      // class under this id fails with ClassCastException rather than returning null.
      IconTextButton prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      IconTextButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.backIcon;
      MaterialIconTextView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.infoIconView;
      IconTextView infoIconView = ViewBindings.findChildViewById(rootView, id);
      if (infoIconView == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.helpIcon;
      IconTextView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = R.id.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.menuIcon;
      MaterialIconTextView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.pager;
      // A missing pager aborts inflation like any other child; none of these lookups is optional.
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.meButton;
      ImageView meButton = ViewBindings.findChildViewById(rootView, id);
      if (meButton == null) {
        break missingId;
      }

      id = R.id.profileNotification;
      // The last lookup; once it passes, the constructor receives all twenty children.
      View profileNotification = ViewBindings.findChildViewById(rootView, id);
      if (profileNotification == null) {
        break missingId;
      }

      // The root cast requires pager_screen's top element to be a ConstraintLayout, else
      // ClassCastException is thrown after every lookup has succeeded.
      return new PagerScreenBinding((ConstraintLayout) rootView, bottomNavigationTab, prevButton,
          nextButton, titleText, backIcon, headerLayout, closeButton, infoIconView, subtitleText,
          helpIcon, searchInput, emptyText, menuIcon, confirmButton, shareButton, footerLayout,
          loadingBar, pager, meButton, profileNotification);
    }
    // Reached only by a break, when id still holds the id not found; getResourceName renders it in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
