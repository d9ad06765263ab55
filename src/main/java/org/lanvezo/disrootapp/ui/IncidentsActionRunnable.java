package org.lanvezo.disrootapp.ui;

/**
 * Runs one of three static tasks on the activity: action 0 runs the first, 1 the second, and any
 * other value the third.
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
                IncidentsActivity.runFirstTask(activity);
                break;
            case 1:
                IncidentsActivity.runSecondTask(activity);
                break;
            default:
                IncidentsActivity.runThirdTask(activity);
                break;
        }
    }
}
