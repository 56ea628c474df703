/*
 * Inflates the help_legal layout and binds thirteen TextViews, the menu entries with their icons,
 * plus the included header as a nested HeaderBinding. inflate builds the tree and bind finds each
 * child in a fixed order, ending with the include, whose view is handed to HeaderBinding.bind. Any
 * missing view, in this layout or inside the include, throws a NullPointerException before the
 * binding exists, so every field of an instance built by bind is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * Binding for the Help & legal menu (layout help_legal).
 */
public final class HelpLegalBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView help;

  @NonNull
  public final TextView helpIcon;

  @NonNull
  public final TextView terms;

  @NonNull
  public final TextView termsIcon;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView privacyIcon;

  @NonNull
  public final TextView safetyTips;

  @NonNull
  public final TextView safetyIcon;

  @NonNull
  public final TextView reportBug;

  @NonNull
  public final TextView bugIcon;

  @NonNull
  public final TextView contactUs;

  @NonNull
  public final TextView contactIcon;

  @NonNull
  public final TextView versionIcon;

  /**
   * The header's back button and title are reached through include.backButton and
   * include.headerTitle; the included root is include.getRoot().
   */
  @NonNull
  public final HeaderBinding include;

  /**
   * Takes the views in the same order bind finds them, with the nested header binding last.
   */
  public HelpLegalBinding(@NonNull ConstraintLayout rootView, @NonNull TextView help, @NonNull TextView helpIcon, @NonNull TextView terms, @NonNull TextView termsIcon, @NonNull TextView privacy, @NonNull TextView privacyIcon, @NonNull TextView safetyTips, @NonNull TextView safetyIcon, @NonNull TextView reportBug, @NonNull TextView bugIcon, @NonNull TextView contactUs, @NonNull TextView contactIcon, @NonNull TextView versionIcon, @NonNull HeaderBinding include) {
    this.rootView = rootView;
    this.help = help;
    this.helpIcon = helpIcon;
    this.terms = terms;
    this.termsIcon = termsIcon;
    this.privacy = privacy;
    this.privacyIcon = privacyIcon;
    this.safetyTips = safetyTips;
    this.safetyIcon = safetyIcon;
    this.reportBug = reportBug;
    this.bugIcon = bugIcon;
    this.contactUs = contactUs;
    this.contactIcon = contactIcon;
    this.versionIcon = versionIcon;
    this.include = include;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpLegalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.help_legal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpLegalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in field order, help through versionIcon, then include; the first one not
      // found ends the block, so later views are never searched.
      id = R.id.help;
      TextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.helpIcon;
      TextView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = R.id.terms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.termsIcon;
      TextView termsIcon = ViewBindings.findChildViewById(rootView, id);
      if (termsIcon == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.privacyIcon;
      TextView privacyIcon = ViewBindings.findChildViewById(rootView, id);
      if (privacyIcon == null) {
        break missingId;
      }

      id = R.id.safetyTips;
      TextView safetyTips = ViewBindings.findChildViewById(rootView, id);
      if (safetyTips == null) {
        break missingId;
      }

      id = R.id.safetyIcon;
      TextView safetyIcon = ViewBindings.findChildViewById(rootView, id);
      if (safetyIcon == null) {
        break missingId;
      }

      id = R.id.reportBug;
      TextView reportBug = ViewBindings.findChildViewById(rootView, id);
      if (reportBug == null) {
        break missingId;
      }

      id = R.id.bugIcon;
      TextView bugIcon = ViewBindings.findChildViewById(rootView, id);
      if (bugIcon == null) {
        break missingId;
      }

      id = R.id.contactUs;
      TextView contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.contactIcon;
      TextView contactIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactIcon == null) {
        break missingId;
      }

      id = R.id.versionIcon;
      TextView versionIcon = ViewBindings.findChildViewById(rootView, id);
      if (versionIcon == null) {
        break missingId;
      }

      id = R.id.include;
      // The include is fetched as a plain View; HeaderBinding.bind then casts it to
      // ConstraintLayout.
      View includeView = ViewBindings.findChildViewById(rootView, id);
      if (includeView == null) {
        break missingId;
      }
      // If the included view lacks backButton or headerTitle, this call throws its own
      // missing-view error naming that inner id rather than include, and control never reaches the
      // constructor below.
      HeaderBinding include = HeaderBinding.bind(includeView);

      // The root must be a ConstraintLayout; any other type throws ClassCastException after all
      // lookups succeeded.
      return new HelpLegalBinding((ConstraintLayout) rootView, help, helpIcon, terms, termsIcon, privacy, privacyIcon, safetyTips, safetyIcon, reportBug, bugIcon, contactUs, contactIcon, versionIcon, include);
    }
    // Example: with contactIcon missing, id holds R.id.contactIcon when the block is left, so the
    // message names contactIcon even if versionIcon is missing as well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
