/*
 * Robolectric tests of the dashboard that control it through shared preferences written before
 * start, or before a pause and resume. welcomePrefs decides whether the welcome screen starts,
 * displayPrefs selects the overlay style, and StateService holds the status-check switch and
 * interval. commit is used rather than apply so each write has finished before the activity reads
 * it.
 */
package org.lanvezo.disrootapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvezo.disrootapp.ui.WelcomeActivity;
import org.lanvezo.disrootapp.utils.AppLogger;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private ActivityController<MainActivity> start(boolean welcomeShown) {
        // start(false) makes the dashboard start WelcomeActivity; start(true) skips it.
        ctx.getSharedPreferences("welcomePrefs", 0).edit().putBoolean("welcomeShown", welcomeShown).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private void style(int s) {
        ctx.getSharedPreferences("displayPrefs", 0).edit().putInt("overlayStyle", s).commit();
    }

    @Test
    public void overlayStylesMarkOnlyThirdPartyButtons() {
        style(1);
        ActivityController<MainActivity> c = start(true);
        MainActivity a = c.get();
        View chat = a.findViewById(R.id.btn_chat);
        View mail = a.findViewById(R.id.btn_mail);
        // Style 1 shows the separate overlay view on third-party buttons only, and not on mail.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_overlay).getVisibility());
        assertEquals(View.GONE, mail.findViewById(R.id.btn_overlay).getVisibility());

        style(0);
        // A pause and resume make the dashboard apply the newly stored style to the same views.
        c.pause().resume();
        ImageView icon = chat.findViewById(R.id.btn_icon);
        // Style 0 hides the overlay view and layers the icon itself into two layers.
        assertEquals(2, ((LayerDrawable) icon.getDrawable()).getNumberOfLayers());
        assertEquals(View.GONE, chat.findViewById(R.id.btn_overlay).getVisibility());

        style(2);
        c.pause().resume();
        // Style 2 uses three layers, and a button that is not third-party keeps a plain drawable.
        assertEquals(3, ((LayerDrawable) icon.getDrawable()).getNumberOfLayers());
        assertFalse(((ImageView) mail.findViewById(R.id.btn_icon)).getDrawable() instanceof LayerDrawable);
    }

    @Test
    public void welcomeShowsOnceAndItsButtonsWork() {
        ShadowActivity main = shadowOf(start(false).get());
        // A dashboard started with the flag false starts WelcomeActivity.
        assertEquals(WelcomeActivity.class.getName(), main.getNextStartedActivity().getComponent().getClassName());

        // Creating WelcomeActivity sets welcomeShown to true, so the second dashboard started on
        // the next line starts nothing.
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity());

        // This check holds only when the test runs at API 33 or later, where WelcomeActivity makes
        // the request.
        w.findViewById(R.id.btn_welcome_notifications).performClick();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(w).getLastRequestedPermission().requestedPermissions);
        w.findViewById(R.id.btn_welcome_continue).performClick();
        assertTrue(w.isFinishing());
    }

    @Test
    public void menuOpensScreensAndLogsOnlyWhileDebugVisible() {
        ActivityController<MainActivity> c = start(true);
        MainActivity a = c.get();
        Toolbar bar = a.findViewById(R.id.toolbar);
        assertFalse(bar.getMenu().findItem(R.id.action_logs).isVisible());
        // After setDebugVisible, a pause, a resume and idling the main looper let the toolbar menu
        // refresh before the logs item is checked.
        AppLogger.setDebugVisible(a, true);
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.getMenu().findItem(R.id.action_logs).isVisible());

        int[] items = {R.id.action_settings, R.id.action_incidents, R.id.action_report, R.id.action_logs};
        String[] screens = {"SettingsActivity", "IncidentsActivity", "IssueReportActivity", "LogViewerActivity"};
        for (int i = 0; i < items.length; i++) {
            shadowOf(a).clickMenuItem(items[i]);
            // Each item must start the screen at the same index in screens; getNextStartedActivity
            // removes the intent it returns, so each check sees only the latest start.
            assertEquals("org.lanvezo.disrootapp.ui." + screens[i], shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void statusChecksOnKeepThePeriodicCheck() throws Exception {
        // Work is stored, never run
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx, new Configuration.Builder().setExecutor(r -> { })
                .setTaskExecutor(new SynchronousExecutor()).build(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        // Two starts, first at 30 minutes and then at 60, check what the second start does to the
        // existing periodic work.
        for (int interval : new int[]{1800000, 3600000}) {
            ctx.getSharedPreferences("StateService", 0).edit().putBoolean("statusChecks", true).putInt("pollInterval", interval).commit();
            start(true);
        }
        // The work under the unique name still has the first interval, 1800000 ms, so a later
        // start keeps the existing work and does not replace it.
        assertEquals(1800000, WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("lanvezo_status_check").get().get(0)
                .getPeriodicityInfo().getRepeatIntervalMillis());
    }
}
