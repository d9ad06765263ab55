/*
 * Routes a click on the welcome screen to the activity's continue handler or its notifications
 * handler, passing the clicked view.
 */
package org.lanvezo.disrootapp.ui;

import android.view.View;

public final class WelcomeClickListener implements View.OnClickListener {

    public final int action;
    public final WelcomeActivity activity;

    public WelcomeClickListener(WelcomeActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 continues; any other value asks for the notification permission.
        switch (action) {
            case 0:
                WelcomeActivity.onContinueClick(activity, view);
                break;
            default:
                WelcomeActivity.onNotificationsClick(activity, view);
                break;
        }
    }
}
