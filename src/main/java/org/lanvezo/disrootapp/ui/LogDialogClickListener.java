/*
 * Forwards a dialog button press, with the dialog and the pressed button's index, to the log
 * viewer's handler for action 0, or to the logging settings fragment's handler for any other
 * action.
 */
package org.lanvezo.disrootapp.ui;

import android.content.Context;
import android.content.DialogInterface;

public final class LogDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final Context context;

    public LogDialogClickListener(Context context, int i) {
        this.action = i;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (action) {
            case 0:
                // Requires the context to be a LogViewerActivity; the other branch takes any
                // Context as it is.
                LogViewerActivity.onDialogClick((LogViewerActivity) context, dialogInterface, which);
                break;
            default:
                SettingsActivity.SettingsLoggingFragment.onDialogClick(context, dialogInterface, which);
                break;
        }
    }
}
