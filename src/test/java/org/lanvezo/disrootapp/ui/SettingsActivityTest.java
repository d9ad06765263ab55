package org.lanvezo.disrootapp.ui;

import static android.app.Activity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.Uri;
import android.view.View;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.work.*;
import androidx.work.testing.*;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.lanvezo.disrootapp.R;
import org.lanvezo.disrootapp.utils.AppLogger;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Uri uri = Uri.parse("content://d/b");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private org.robolectric.android.controller.ActivityController<SettingsActivity> ctl;
    private SettingsActivity act;

    @Before
    public void setUp() {
        // Work is stored, never run
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx, new Configuration.Builder().setExecutor(r -> { })
                .setTaskExecutor(new SynchronousExecutor()).build(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        shadowOf(ctx.getContentResolver()).registerOutputStream(uri, out);
    }

    private SharedPreferences p(String name) {
        return ctx.getSharedPreferences(name, 0);
    }

    private <T extends View> T v(int id) {
        if (ctl == null) ctl = Robolectric.buildActivity(SettingsActivity.class).setup();
        act = ctl.get();
        return act.findViewById(id);
    }

    private void pick(int b, int code, String json) {
        shadowOf(ctx.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(json.getBytes()));
        v(b).performClick();
        ShadowActivity a = shadowOf(act);
        a.receiveResult(a.getNextStartedActivityForResult().intent, code, new Intent().setData(uri));
    }

    @Test
    public void appsInIdOrderAndDefaultBranch() {
        for (int i = 1; i <= 21; i++) p("monitorNames").edit().putString("" + i, "S" + i).commit();
        p("serviceNotifPrefs").edit().putBoolean("notif_3", false).commit();
        LinearLayout l = v(R.id.settings_apps_list);
        assertEquals(20, l.getChildCount());
        assertFalse(((CheckBox) l.getChildAt(2)).isChecked());
        CheckBox c = (CheckBox) l.getChildAt(9);
        assertEquals("S10", c.getText().toString());
        c.performClick();
        assertFalse(p("serviceNotifPrefs").getBoolean("notif_10", true));
        new SettingsAppsCheckListener((SettingsActivity.SettingsAppsFragment) act.getSupportFragmentManager().getFragments().get(0), c, 25).onCheckedChanged(c, false);
        assertFalse(p("serviceNotifPrefs").getBoolean("notif_20", true));
    }

    @Test
    public void exportImportKeepsTypes() throws Exception {
        AppLogger.setLoggingEnabled(ctx, false);
        AppLogger.setDebugVisible(ctx, true);
        p("StateService").edit().putBoolean("statusChecks", false).putInt("pollInterval", 1800000).commit();
        p("displayPrefs").edit().putInt("i", 2).putLong("l", 1L << 40).putFloat("f", 0.1f).putString("s", "x").commit();
        pick(R.id.settings_export_button, RESULT_OK, "");
        p("displayPrefs").edit().clear().putInt("overlayColour", 1).commit();
        // change each control between export and import
        for (int id : new int[] {R.id.settings_logging_switch, R.id.settings_debug_switch, R.id.settings_status_switch}) v(id).performClick();
        ((Spinner) v(R.id.settings_interval_spinner)).setSelection(3);
        ShadowLooper.idleMainLooper();
        pick(R.id.settings_import_button, RESULT_OK, out.toString());
        ShadowLooper.idleMainLooper();
        SharedPreferences d = p("displayPrefs"), state = p("StateService");
        assertTrue(d.getInt("i", 0) == 2 && d.getLong("l", 0) == 1L << 40 && d.getFloat("f", 0) == 0.1f && d.getString("s", "").equals("x"));
        assertFalse(d.contains("overlayColour") || AppLogger.isLoggingEnabled(ctx) || state.getBoolean("statusChecks", true));
        assertTrue(AppLogger.isDebugVisible(ctx) && state.getInt("pollInterval", 0) == 1800000);
        assertFalse(((CompoundButton) v(R.id.settings_logging_switch)).isChecked() || ((CompoundButton) v(R.id.settings_status_switch)).isChecked());
        assertTrue(((CompoundButton) v(R.id.settings_debug_switch)).isChecked());
        assertEquals(1, ((Spinner) v(R.id.settings_interval_spinner)).getSelectedItemPosition());
        assertEquals(4, act.getSupportFragmentManager().getFragments().size());
        for (WorkInfo w : WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("lanvezo_status_check").get()) assertEquals(WorkInfo.State.CANCELLED, w.getState());
    }

    @Test
    public void badFileOrCancelChangesNothing() {
        // first section valid, rest missing
        pick(R.id.settings_import_button, RESULT_OK, "{'loggingPrefs':{'loggingEnabled':{'type':'Boolean','value':false}}}");
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(AppLogger.isLoggingEnabled(ctx));
        pick(R.id.settings_export_button, RESULT_CANCELED, "");
        assertEquals(0, out.size());
    }

    @Test
    public void loggingGatesDebugAndDeleteAsks() throws Exception {
        AppLogger.setLoggingEnabled(ctx, false);
        CompoundButton log = v(R.id.settings_logging_switch), debug = v(R.id.settings_debug_switch);
        assertFalse(log.isChecked() || debug.isEnabled());
        log.performClick();
        assertTrue(AppLogger.isLoggingEnabled(ctx) && debug.isEnabled());
        debug.performClick();
        assertTrue(AppLogger.isDebugVisible(ctx));
        File f = new File(AppLogger.getLogDir(ctx), "disapp_1.log");
        f.createNewFile();
        v(R.id.settings_clear_logs_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(f.exists());
    }

    @Test
    public void spinnerFollowsSwitch() throws Exception {
        SharedPreferences state = p("StateService");
        state.edit().putBoolean("statusChecks", true).putInt("pollInterval", 3600000).commit();
        CompoundButton sw = v(R.id.settings_status_switch);
        Spinner sp = v(R.id.settings_interval_spinner);
        ShadowLooper.idleMainLooper();
        assertTrue(sw.isChecked() && sp.isEnabled() && sp.getSelectedItemPosition() == 2);
        WorkManager wm = WorkManager.getInstance(ctx);
        assertTrue(wm.getWorkInfosForUniqueWork("lanvezo_status_check").get().isEmpty());
        sp.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1800000, state.getInt("pollInterval", 0));
        WorkInfo work = wm.getWorkInfosForUniqueWork("lanvezo_status_check").get().get(0);
        assertEquals(1800000, work.getPeriodicityInfo().getRepeatIntervalMillis());
        sw.performClick();
        assertFalse(sp.isEnabled() || state.getBoolean("statusChecks", true));
        assertEquals(WorkInfo.State.CANCELLED, wm.getWorkInfoById(work.getId()).get().getState());
    }
}
