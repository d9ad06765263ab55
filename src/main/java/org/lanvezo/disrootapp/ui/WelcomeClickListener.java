package org.lanvezo.disrootapp.ui;

import android.view.View;

/**
 * Two-way click dispatcher for the welcome screen.
 */
public final class WelcomeClickListener implements View.OnClickListener {

    public final int action;
    public final WelcomeActivity activity;

    public WelcomeClickListener(WelcomeActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 runs the first handler; any other value falls to the second.
        switch (action) {
            case 0:
                WelcomeActivity.onFirstClick(activity, view);
                break;
            default:
                WelcomeActivity.onSecondClick(activity, view);
                break;
        }
    }
}
