/*
 * Sets up the dashboard home screen. On create it may first open the welcome screen, then labels
 * the four shortcut buttons and hands the dashboard to DashboardHelper. If status checks were
 * switched on, it also makes sure the periodic check is scheduled. Every resume refreshes the
 * helper's overlay and rebuilds the options menu, so the logs entry follows the current debug
 * setting. The menu sends each item to its screen through one intent.
 */
package org.lanvezo.disrootapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.lanvezo.disrootapp.ui.IncidentsActivity;
import org.lanvezo.disrootapp.ui.IssueReportActivity;
import org.lanvezo.disrootapp.ui.LogViewerActivity;
import org.lanvezo.disrootapp.ui.SettingsActivity;
import org.lanvezo.disrootapp.ui.WelcomeActivity;
import org.lanvezo.disrootapp.utils.AppLogger;
import org.lanvezo.disrootapp.utils.Constants;
import org.lanvezo.disrootapp.utils.DashboardHelper;
import org.lanvezo.disrootapp.utils.StatusWorker;

public class MainActivity extends AppCompatActivity {

    /**
     * BUTTONS and LABELS are parallel: entry i of one belongs to entry i of the other. The loop
     * counts by BUTTONS, so both arrays must keep the same length and order.
     */
    private static final int[] BUTTONS = {R.id.btn_mail, R.id.btn_files, R.id.btn_chat, R.id.btn_notes};
    private static final int[] LABELS = {R.string.dashboard_mail, R.string.dashboard_files,
            R.string.dashboard_chat, R.string.dashboard_notes};

    private DashboardHelper dashboardHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.init(this);
        // WelcomeActivity sets the flag when it shows, so it opens only on the first start.
        if (!getSharedPreferences("welcomePrefs", MODE_PRIVATE).getBoolean("welcomeShown", false)) {
            // This is started before setContentView, so the dashboard still builds itself
            // underneath and is there when the welcome screen closes.
            startActivity(new Intent(this, WelcomeActivity.class));
        }

        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        for (int i = 0; i < BUTTONS.length; i++) {
            ((TextView) findViewById(BUTTONS[i]).findViewById(R.id.btn_label)).setText(LABELS[i]);
        }
        dashboardHelper = new DashboardHelper(this);

        SharedPreferences state = getSharedPreferences("StateService", MODE_PRIVATE);
        if (state.getBoolean("statusChecks", false)) {
            // Falls back to the first interval when none was saved. Dividing by 60000 turns
            // milliseconds into whole minutes: 900000 ms would pass 15, and anything under 60000
            // would pass 0.
            int intervalMs = state.getInt("pollInterval", Constants.POLL_INTERVALS_MS[0]);
            // The Keep variant is used on startup, while the settings screen calls the Replace
            // variant when the user changes the schedule.
            StatusWorker.schedulePeriodicCheckKeep(this, intervalMs / 60000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings may have changed the overlay or the debug visibility meanwhile.
        dashboardHelper.refreshOverlay();
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu from onResume, so the logs item shows only
        // while debug visibility is on.
        menu.findItem(R.id.action_logs).setVisible(AppLogger.isDebugVisible(this));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // One intent serves every item. Ids not matched here go to the superclass and start no
        // activity.
        Intent intent = new Intent();
        if (id == R.id.action_settings) {
            intent.setClass(this, SettingsActivity.class);
        } else if (id == R.id.action_incidents) {
            intent.setClass(this, IncidentsActivity.class);
        } else if (id == R.id.action_report) {
            intent.setClass(this, IssueReportActivity.class);
        } else if (id == R.id.action_logs) {
            intent.setClass(this, LogViewerActivity.class);
        } else {
            return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }
}
