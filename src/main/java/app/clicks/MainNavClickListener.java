/*
 * Sends a tap on the main screen to one of three places, chosen by kind: 0 starts MeActivity, 1
 * starts CommunityActivity under a tab and repeat-call guard, and any other value asks
 * MainActivity to switch to the chats tab.
 */
package app.clicks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.minerel.minerel.MainActivity;
import com.minerel.minerel.MeActivity;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.community.CommunityActivity;

public final class MainNavClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and read on each click to pick the branch, so one class can serve
     * several buttons.
     */
    public final int kind;
    public final MainActivity activity;

    public MainNavClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                Context context = this.activity;
                Intent intent = new Intent(context, MeActivity.class);
                context.startActivity(intent);
                return;
            }
            case 1: {
                MainActivity activity = this.activity;
                // Only open the community screen from the matches tab, and not on repeated taps
                if (activity.currentTab == MainTab.Matches && !MinerelApplication.appState.isCalledWithinWindow("Community", 250)) {
                    Intent intent = new Intent(activity, CommunityActivity.class);
                    activity.startActivity(intent);
                }
                return;
            }
            // Any kind other than 0 and 1 ends here, and no activity is started.
            default: {
                MainActivity activity = this.activity;
                activity.gotoPage(MainTab.Chats);
                return;
            }
        }
    }
}
