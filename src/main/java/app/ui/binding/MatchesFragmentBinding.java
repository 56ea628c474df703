/*
 * Holds the three child views of the matches fragment layout, a progress bar, a list and a
 * swipe-to-refresh container, under a ConstraintLayout root. inflate looks each id up in order,
 * throws NullPointerException naming the first missing one, and otherwise builds a variant 0
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.minerel.minerel.R;
import androidx.viewbinding.ViewBindings;

public final class MatchesFragmentBinding {
    // Selects which of the layouts sharing this class the binding was built from.
    public final int variant;
    public final ConstraintLayout rootView;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * attachToRoot is false, so the parent only supplies layout parameters and the returned root
     * is not yet attached to it.
     */
    public static MatchesFragmentBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        final View view = layoutInflater.inflate(R.layout.fragment_matches, viewGroup, false);
        // missingId tracks the id being looked up, so if recyclerView is absent, the message names
        // R.id.recyclerView even though progressBar was found.
        int missingId = R.id.progressBar;
        final ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar);
        if (progressBar != null) {
            missingId = R.id.recyclerView;
            final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerView);
            if (recyclerView != null) {
                missingId = R.id.swipeRefresh;
                final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.swipeRefresh);
                if (swipeRefreshLayout != null) {
                    // The root cast happens only after all three lookups succeed; a root of
                    // another type throws ClassCastException instead of the missing-view
                    // exception.
                    return new MatchesFragmentBinding((ConstraintLayout) view, progressBar, recyclerView, swipeRefreshLayout, 0);
                }
            }
        }
        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    /**
     * Unlike the factory, this constructor takes variant from the caller, so any int value may be
     * stored.
     */
    public MatchesFragmentBinding(final ConstraintLayout rootView, final ProgressBar progressBar, final RecyclerView recyclerView, final SwipeRefreshLayout swipeRefresh, final int variant) {
        super();
        this.variant = variant;
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }
    
    /**
     * Every branch returns the same rootView, so the result does not depend on variant; for a
     * binding from inflate, it is the inflated ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        final int variant = this.variant;
        if (variant == 0) {
            return this.rootView;
        }
        if (variant != 1) {
            return this.rootView;
        }
        return this.rootView;
    }
}
