package org.lanvezo.disrootapp.ui;

/**
 * Shows the loaded incidents on the activity: action 0 lists them, 1 says there are none, and any
 * other value shows the load error.
 */
public final class IncidentsActionRunnable implements Runnable {

    public final int action;
    public final IncidentsActivity activity;

    public IncidentsActionRunnable(IncidentsActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                IncidentsActivity.showIncidents(activity);
                break;
            case 1:
                IncidentsActivity.showNoIncidents(activity);
                break;
            default:
                IncidentsActivity.showLoadError(activity);
                break;
        }
    }
}
