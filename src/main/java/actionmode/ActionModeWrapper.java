/*
 * Adapts an ActionBarContextView and a MenuBuilder to the TextItem action-mode API. Title,
 * subtitle and custom view calls go straight to the context view, and menu item clicks reach the
 * supplied callback's onActionItemClicked. A menu mode change re-runs onPrepareActionMode through
 * invalidate, then refreshes the context view's presenter if it has one. finish notifies
 * onDestroyActionMode only once.
 */
package actionmode;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ActionModeWrapper extends TextItem implements MenuBuilder.Callback {
    public TextItem.Callback callback;
    /**
     * Held weakly, so getCustomView returns null once the view has been collected; it is null when
     * no custom view is set.
     */
    public WeakReference<View> customViewRef;
    public ActionBarContextView contextView;
    /**
     * Guards finish so the callback's onDestroyActionMode runs at most once per wrapper.
     */
    public boolean finished;
    public MenuBuilder menu;
    public Context context;

    public ActionModeWrapper(Context context, ActionBarContextView contextView, TextItem.Callback callback) {
        this.context = context;
        this.contextView = contextView;
        this.callback = callback;

        // The menu uses the context view's context, not the constructor's context argument; the
        // wrapper then stores itself on the menu.
        MenuBuilder menuBuilder = new MenuBuilder(contextView.getContext());
        menuBuilder.l = 1;
        this.menu = menuBuilder;
        menuBuilder.e = this;
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
        // Re-runs the callback's onPrepareActionMode first, so the menu is prepared before the
        // presenter's m is called.
        invalidate();
        androidx.appcompat.widget.c_2 presenter = contextView.o;
        if (presenter != null) {
            presenter.m();
        }
    }

    @Override
    public final void finish() {
        // Calls after the first return here without notifying the callback again.
        if (finished) {
            return;
        }
        finished = true;
        callback.onDestroyActionMode(this);
    }

    @Override
    public final boolean isTitleOptional() {
        return contextView.D;
    }

    @Override
    public final void setCustomView(View view) {
        contextView.setCustomView(view);
        // Passing null clears the stored reference, so getCustomView then returns null.
        customViewRef = view != null
                ? new WeakReference<>(view)
                : null;
    }

    @Override
    public final void setSubtitle(int resId) {
        // The resource id is resolved through the constructor's context rather than the context
        // view's.
        contextView.setSubtitle(
                context.getString(resId)
        );
    }

    @Override
    public final void setTitle(int resId) {
        contextView.setTitle(
                context.getString(resId)
        );
    }

    @Override
    public final void setTitleOptional(boolean value) {
        // Sets the inherited field as well, but isTitleOptional reads contextView.D rather than
        // this field.
        this.titleOptional = value;
        contextView.setTitleOptional(value);
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public final View getCustomView() {
        Reference<View> ref = customViewRef;
        return ref != null
                ? (View) ref.get()
                : null;
    }

    @Override
    public final Menu getMenu() {
        return menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // Builds a new inflater on every call, bound to the context view's context.
        return new ActionMenuInflater(contextView.getContext());
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override
    public final void invalidate() {
        this.callback.onPrepareActionMode(this, this.menu);
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        this.contextView.setSubtitle(subtitle);
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.contextView.setTitle(title);
    }
}
