/*
 * Routes a checked-state change to one of two places: for action 0, the issue report activity's
 * log attachment handler; for any other action, the listener that a chip holds. This lets one
 * class serve both kinds of check listener.
 */
package org.lanvezo.disrootapp.ui;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class IssueReportCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;
    /**
     * Held as KeyEvent.Callback, which activities and views both implement. It must be an
     * IssueReportActivity for action 0 and a Chip otherwise, or the cast fails when the state
     * changes.
     */
    public final KeyEvent.Callback target;

    public IssueReportCheckListener(KeyEvent.Callback callback, int i) {
        this.action = i;
        this.target = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        switch (action) {
            case 0:
                IssueReportActivity.onLogAttachToggled((IssueReportActivity) target, checkBox, isChecked);
                break;
            default:
                // forward to the listener held by the chip
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = ((Chip) target).internalCheckedChangeListener;
                // With no listener held by the chip, the change is simply dropped.
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(checkBox, isChecked);
                    break;
                }
                break;
        }
    }
}
