/*
 * Dialog button listener that finishes the activity only when built with finishOnClick true and an
 * Activity context; otherwise a click does nothing here.
 */
package app.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogDismissListener implements
        DialogInterface.OnClickListener {

    public final boolean finishOnClick;
    public final Context context;

    public DialogDismissListener(boolean finishOnClick,
                                 Context context) {
        this.finishOnClick = finishOnClick;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (finishOnClick && context instanceof Activity) {
            final Activity activity = (Activity) context;
            activity.finish();
            // Passing zero for both resources turns off the enter and exit animations for this
            // finish.
            activity.overridePendingTransition(0, 0);
        }
    }
}
