/*
 * Dispatches a click to one of four issue report activity handlers, chosen by the action index
 * given at construction: back navigation, add screenshot, submit, or clear.
 */
package org.lanvezo.disrootapp.ui;

import android.view.View;

public final class IssueReportClickListener implements View.OnClickListener {

    public final int action;
    public final IssueReportActivity activity;

    public IssueReportClickListener(IssueReportActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                IssueReportActivity.onNavigateBackClick(activity, view);
                break;
            case 1:
                IssueReportActivity.onAddScreenshotClick(activity, view);
                break;
            case 2:
                IssueReportActivity.onSubmitClick(activity, view);
                break;
            // Action 3 and every unlisted value, negatives included, reach the clear handler.
            default:
                IssueReportActivity.onClearClick(activity, view);
                break;
        }
    }
}
