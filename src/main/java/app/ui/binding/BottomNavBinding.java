/*
 * Gives typed access to the bottom tab bar, with five tab buttons and five badge texts, for a view
 * that already exists. Unlike the other bindings it has no inflate methods and no getRoot; the
 * root itself is kept in navTab. bind resolves the ten children in a fixed order and constructs
 * the binding only when all are present, throwing for the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding for the main screen's bottom tab bar (layout bottom_nav): one button per tab and the
 * count badges drawn over them.
 */
public final class BottomNavBinding {
  /**
   * This is the root view passed to bind, not a looked-up child; it is the only way to reach the
   * bar itself from this binding.
   */
  @NonNull
  public final LinearLayout navTab;

  @NonNull
  public final TextView matchesTab;

  @NonNull
  public final TextView chatsTab;

  @NonNull
  public final TextView activitiesTab;

  @NonNull
  public final TextView socialTab;

  @NonNull
  public final TextView visitorsTab;

  @NonNull
  public final TextView notificationMatches;

  @NonNull
  public final TextView notificationChats;

  @NonNull
  public final TextView notificationActivities;

  @NonNull
  public final TextView notificationBadge;

  @NonNull
  public final TextView notificationVisitors;

  /**
   * All ten children are TextViews, so the compiler cannot catch an argument swap. bind passes the
   * tabs first and then the badges, in the same order as these parameters.
   */
  public BottomNavBinding(@NonNull LinearLayout navTab, @NonNull TextView matchesTab,
      @NonNull TextView chatsTab, @NonNull TextView activitiesTab, @NonNull TextView socialTab,
      @NonNull TextView visitorsTab, @NonNull TextView notificationMatches,
      @NonNull TextView notificationChats, @NonNull TextView notificationActivities,
      @NonNull TextView notificationBadge, @NonNull TextView notificationVisitors) {
    this.navTab = navTab;
    this.matchesTab = matchesTab;
    this.chatsTab = chatsTab;
    this.activitiesTab = activitiesTab;
    this.socialTab = socialTab;
    this.visitorsTab = visitorsTab;
    this.notificationMatches = notificationMatches;
    this.notificationChats = notificationChats;
    this.notificationActivities = notificationActivities;
    this.notificationBadge = notificationBadge;
    this.notificationVisitors = notificationVisitors;
  }

  /**
   * Takes a view that is already in a hierarchy. Nothing is inflated or attached here, so the
   * caller decides where the bar lives.
   */
  @NonNull
  public static BottomNavBinding bind(@NonNull View rootView) {
    // The root of the included layout is the tab bar itself.
    int id;
    missingId: {
      // Tabs are checked before badges, so a layout missing both visitorsTab and notificationChats
      // reports visitorsTab.
      id = R.id.matchesTab;
      TextView matchesTab = ViewBindings.findChildViewById(rootView, id);
      if (matchesTab == null) {
        break missingId;
      }

      id = R.id.chatsTab;
      TextView chatsTab = ViewBindings.findChildViewById(rootView, id);
      if (chatsTab == null) {
        break missingId;
      }

      id = R.id.activitiesTab;
      TextView activitiesTab = ViewBindings.findChildViewById(rootView, id);
      if (activitiesTab == null) {
        break missingId;
      }

      id = R.id.socialTab;
      TextView socialTab = ViewBindings.findChildViewById(rootView, id);
      if (socialTab == null) {
        break missingId;
      }

      id = R.id.visitorsTab;
      TextView visitorsTab = ViewBindings.findChildViewById(rootView, id);
      if (visitorsTab == null) {
        break missingId;
      }

      id = R.id.notificationMatches;
      TextView notificationMatches = ViewBindings.findChildViewById(rootView, id);
      if (notificationMatches == null) {
        break missingId;
      }

      id = R.id.notificationChats;
      TextView notificationChats = ViewBindings.findChildViewById(rootView, id);
      if (notificationChats == null) {
        break missingId;
      }

      id = R.id.notificationActivities;
      TextView notificationActivities = ViewBindings.findChildViewById(rootView, id);
      if (notificationActivities == null) {
        break missingId;
      }

      id = R.id.notificationBadge;
      TextView notificationBadge = ViewBindings.findChildViewById(rootView, id);
      if (notificationBadge == null) {
        break missingId;
      }

      id = R.id.notificationVisitors;
      TextView notificationVisitors = ViewBindings.findChildViewById(rootView, id);
      if (notificationVisitors == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the bound view is not a LinearLayout, even
      // when all ten children were found.
      return new BottomNavBinding((LinearLayout) rootView, matchesTab, chatsTab, activitiesTab,
          socialTab, visitorsTab, notificationMatches, notificationChats, notificationActivities,
          notificationBadge, notificationVisitors);
    }
    // Reached only through a break, so id is the first of the ten ids that was not found under
    // rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
