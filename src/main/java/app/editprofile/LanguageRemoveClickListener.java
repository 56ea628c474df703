/*
 * Removes one language row from the profile editor: it drops the entry at the stored index from
 * the fragment's selectedLanguages, clears the row container's children and detaches the container
 * from its parent layout.
 */
package app.editprofile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class LanguageRemoveClickListener implements View.OnClickListener {
    /**
     * The index and both layouts are fixed when the row is built and are never updated afterwards
     * by this listener.
     */
    public LanguageRemoveClickListener(EditProfileFragment owner, LinearLayout parent, LinearLayout container, int index) {
        this.owner = owner;
        this.parent = parent;
        this.container = container;
        this.index = index;
    }
    public final EditProfileFragment owner;
    public final LinearLayout parent;
    public final LinearLayout container;
    public final int index;

    @Override
    public final void onClick(View view) {
        EditProfileFragment editProfileFragment = this.owner;
        ViewGroup viewGroup = this.parent;
        ViewGroup viewGroup2 = this.container;
        int i = this.index;

        editProfileFragment.selectedLanguages.remove(i);
        viewGroup2.removeAllViews();
        viewGroup.removeView(viewGroup2);
    }
}
