/*
 * Builds the settings screen from four fragments, each owning one section and the prefs file it
 * edits: per-service alert checkboxes, JSON backup and restore of four prefs files, logging
 * switches, and the periodic status check. Every control writes its prefs as soon as it changes;
 * there is no save step. Status-check changes also schedule or cancel WorkManager jobs through
 * applyStatusWork. Import calls the same method so a restored backup takes effect at once, then
 * recreates the activity so every fragment rereads its prefs.
 */
package org.lanvezo.disrootapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.work.WorkManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.lanvezo.disrootapp.R;
import org.lanvezo.disrootapp.utils.AppLogger;
import org.lanvezo.disrootapp.utils.Constants;
import org.lanvezo.disrootapp.utils.StatusWorker;

/**
 * Settings on one screen: service alerts, backup, logging and status checks, one fragment each.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * The prefs files a backup holds, each written as key -> {"type", "value"}.
     */
    private static final String[] BACKUP_PREFS = {"loggingPrefs", "displayPrefs", "StateService", "serviceNotifPrefs"};
    /**
     * Caps the alert list at twenty rows. The per-row handlers onFirstAppToggled to
     * onTwentiethAppToggled cover exactly row indexes 0 to 19.
     */
    private static final int MAX_APPS = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.settings_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow goes through the back dispatcher, so it behaves like the back
        // button.
        toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        // After a configuration change the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            // All four fragments go in one transaction, so they appear together, each in its own
            // container.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.settings_apps_container, new SettingsAppsFragment())
                    .add(R.id.settings_backup_container, new SettingsBackupFragment())
                    .add(R.id.settings_logging_container, new SettingsLoggingFragment())
                    .add(R.id.settings_state_container, new SettingsStateFragment())
                    .commit();
        }
    }

    /**
     * One checkbox per cached monitor name, in numeric id order, at most twenty.
     */
    public static class SettingsAppsFragment extends Fragment {

        /**
         * Maps row index to monitor id, filled in onViewCreated. storeAlert reads it, so row i
         * writes the key notif_ followed by serviceIds at i.
         */
        private final List<String> serviceIds = new ArrayList<>();

        public SettingsAppsFragment() {
            super(R.layout.settings_apps);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // Keys of monitorNames are monitor ids and values are display names. Every key must
            // parse as an integer, or the sort below throws NumberFormatException.
            Map<String, ?> names = requireContext().getSharedPreferences("monitorNames", Context.MODE_PRIVATE).getAll();
            SharedPreferences notifPrefs = requireContext().getSharedPreferences("serviceNotifPrefs", Context.MODE_PRIVATE);
            // Cleared first because a fresh view for the same fragment instance would otherwise
            // append the ids a second time.
            serviceIds.clear();
            // A numeric sort puts id 10 after 9, where a string sort would put it after 1. The
            // limit keeps the lowest twenty ids.
            names.keySet().stream().sorted(Comparator.comparingInt(Integer::parseInt)).limit(MAX_APPS).forEach(serviceIds::add);
            LinearLayout list = view.findViewById(R.id.settings_apps_list);
            for (int i = 0; i < serviceIds.size(); i++) {
                CheckBox checkBox = new CheckBox(requireContext());
                // String.valueOf turns whatever type was stored under the id into a label.
                checkBox.setText(String.valueOf(names.get(serviceIds.get(i))));
                // A service with no saved choice counts as enabled, so alerts start on by default.
                checkBox.setChecked(notifPrefs.getBoolean("notif_" + serviceIds.get(i), true));
                // The listener is given the row index i, the same position the id holds in
                // serviceIds.
                checkBox.setOnCheckedChangeListener(new SettingsAppsCheckListener(this, checkBox, i));
                list.addView(checkBox);
            }
            // The empty note shows only when no monitor names are cached.
            view.findViewById(R.id.settings_apps_empty).setVisibility(serviceIds.isEmpty() ? View.VISIBLE : View.GONE);
        }

        /**
         * Stores whether the service in row index may alert.
         */
        private static void storeAlert(SettingsAppsFragment fragment, int index, boolean isChecked) {
            // The key is built from the monitor id, not the row, so a choice stays with its
            // service if the rows shift on a later visit. apply writes to disk in the background.
            fragment.requireContext().getSharedPreferences("serviceNotifPrefs", Context.MODE_PRIVATE)
                    .edit().putBoolean("notif_" + fragment.serviceIds.get(index), isChecked).apply();
        }

        /**
         * Each handler fixes its own row index, one less than the ordinal in its name. Only
         * isChecked is read; the checkBox and button arguments are ignored.
         */
        public static void onFirstAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            storeAlert(fragment, 0, isChecked);
        }

        public static void onSecondAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            storeAlert(fragment, 1, isChecked);
        }

        public static void onThirdAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            storeAlert(fragment, 2, isChecked);
        }

        public static void onFourthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            storeAlert(fragment, 3, isChecked);
        }

        public static void onFifthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            storeAlert(fragment, 4, isChecked);
        }

        public static void onSixthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            storeAlert(fragment, 5, isChecked);
        }

        public static void onSeventhAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            storeAlert(fragment, 6, isChecked);
        }

        public static void onEighthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            storeAlert(fragment, 7, isChecked);
        }

        public static void onNinthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            storeAlert(fragment, 8, isChecked);
        }

        public static void onTenthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            storeAlert(fragment, 9, isChecked);
        }

        public static void onEleventhAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            // Index 10 is the eleventh row, first of the ids a ten-row list would have cut off.
            storeAlert(fragment, 10, isChecked);
        }

        public static void onTwelfthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            storeAlert(fragment, 11, isChecked);
        }

        public static void onThirteenthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            storeAlert(fragment, 12, isChecked);
        }

        public static void onFourteenthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            storeAlert(fragment, 13, isChecked);
        }

        public static void onFifteenthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            storeAlert(fragment, 14, isChecked);
        }

        public static void onSixteenthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            storeAlert(fragment, 15, isChecked);
        }

        public static void onSeventeenthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            storeAlert(fragment, 16, isChecked);
        }

        public static void onEighteenthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            storeAlert(fragment, 17, isChecked);
        }

        public static void onNineteenthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            storeAlert(fragment, 18, isChecked);
        }

        public static void onTwentiethAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
            // Index 19, the last row MAX_APPS allows, so no row beyond it is ever stored.
            storeAlert(fragment, 19, isChecked);
        }
    }

    /**
     * Exports and imports the prefs files in BACKUP_PREFS through the system document picker. Both
     * launchers are registered as field initializers, during construction, because activity-result
     * callbacks must be registered before the fragment is created.
     */
    public static class SettingsBackupFragment extends Fragment {

        /**
         * The two result listeners differ only in their second argument, 0 for export and 1 for
         * import.
         */
        private final ActivityResultLauncher<Intent> exportLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsBackupResultListener(this, 0));
        private final ActivityResultLauncher<Intent> importLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsBackupResultListener(this, 1));

        public SettingsBackupFragment() {
            super(R.layout.settings_backup);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // The click listeners take the same 0 for export and 1 for import as the result
            // listeners above.
            view.findViewById(R.id.settings_export_button).setOnClickListener(new SettingsBackupClickListener(this, 0));
            view.findViewById(R.id.settings_import_button).setOnClickListener(new SettingsBackupClickListener(this, 1));
        }

        public static void onExportClick(SettingsBackupFragment fragment, View view) {
            // ACTION_CREATE_DOCUMENT lets the user choose where the file goes; the title is only a
            // suggested name.
            fragment.exportLauncher.launch(new Intent(Intent.ACTION_CREATE_DOCUMENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("application/json")
                    .putExtra(Intent.EXTRA_TITLE, "settings-backup.json"));
        }

        public static void onImportClick(SettingsBackupFragment fragment, View view) {
            // The picker is limited to JSON documents. The content URI it returns is read in
            // onImportResult.
            fragment.importLauncher.launch(new Intent(Intent.ACTION_OPEN_DOCUMENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("application/json"));
        }

        /**
         * Writes the backed-up prefs files to the document the user created.
         */
        public static void onExportResult(SettingsBackupFragment fragment, ActivityResult result) {
            Uri uri = pickedUri(result);
            // A cancelled or empty pick ends here, with no message.
            if (uri == null) return;
            Context context = fragment.requireContext();
            // Mode wt truncates an existing document, so a shorter backup leaves no trailing bytes
            // from an older one.
            try (OutputStream out = context.getContentResolver().openOutputStream(uri, "wt")) {
                // A null stream becomes an IOException so it reaches the same log-and-toast path
                // as other failures.
                if (out == null) throw new IOException("No stream for " + uri);
                JSONObject backup = new JSONObject();
                for (String name : BACKUP_PREFS) {
                    // Every prefs file gets a section, even an empty one, because import requires
                    // all four names.
                    JSONObject section = new JSONObject();
                    for (Map.Entry<String, ?> entry : context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().entrySet()) {
                        // The simple class name (Boolean, Integer, Long, Float, String) is the type.
                        section.put(entry.getKey(), new JSONObject()
                                .put("type", entry.getValue().getClass().getSimpleName())
                                .put("value", entry.getValue()));
                    }
                    backup.put(name, section);
                }
                // Indented by two spaces for readability. UTF-8 matches how onImportResult decodes
                // the bytes.
                out.write(backup.toString(2).getBytes(StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                AppLogger.e("SettingsActivity", "Settings export failed", e);
                // A failure is logged and shown as a short toast. The picker has already created
                // the document.
                Toast.makeText(context, R.string.settings_export_failed, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Reads a backup back. The whole file is parsed before any prefs file is touched, so an
         * unreadable file changes nothing. Each restored file then holds exactly the backed-up
         * values.
         */
        public static void onImportResult(SettingsBackupFragment fragment, ActivityResult result) {
            Uri uri = pickedUri(result);
            if (uri == null) return;
            Context context = fragment.requireContext();
            // Editors are only collected here and committed after every section has parsed, which
            // gives the all-or-nothing behaviour.
            List<SharedPreferences.Editor> editors = new ArrayList<>();
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) throw new IOException("No stream for " + uri);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies until read returns -1 at end of stream, writing only the n bytes each
                // read filled.
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                JSONObject backup = new JSONObject(bytes.toString("UTF-8"));
                for (String name : BACKUP_PREFS) {
                    // getJSONObject throws if the backup lacks this file, so a valid backup must
                    // hold all four sections.
                    JSONObject section = backup.getJSONObject(name);
                    // clear in the same editor drops keys that are absent from the backup. In a
                    // commit, clear is applied before the puts, so the restored keys survive.
                    SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear();
                    for (Iterator<String> keys = section.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        JSONObject item = section.getJSONObject(key);
                        String type = item.getString("type");
                        // Type names are the ones export writes with getSimpleName. For example,
                        // {"type":"Integer","value":900000} becomes putInt(key, 900000).
                        switch (type) {
                            case "Boolean": editor.putBoolean(key, item.getBoolean("value")); break;
                            case "Integer": editor.putInt(key, item.getInt("value")); break;
                            case "Long": editor.putLong(key, item.getLong("value")); break;
                            // JSON has no float type, so the number is read as a double and
                            // narrowed.
                            case "Float": editor.putFloat(key, (float) item.getDouble("value")); break;
                            case "String": editor.putString(key, item.getString("value")); break;
                            // Any other type name aborts the whole import before anything is
                            // written.
                            default: throw new JSONException("Unknown type " + type);
                        }
                    }
                    editors.add(editor);
                }
            } catch (IOException | JSONException e) {
                AppLogger.e("SettingsActivity", "Settings import failed", e);
                Toast.makeText(context, R.string.settings_import_failed, Toast.LENGTH_SHORT).show();
                // Returning here leaves every prefs file untouched, since no editor has been
                // committed yet.
                return;
            }
            // commit writes synchronously, so the reads just below see the restored values.
            for (SharedPreferences.Editor editor : editors) editor.commit();
            SharedPreferences state = context.getSharedPreferences("StateService", Context.MODE_PRIVATE);
            // applyStatusWork is private to SettingsStateFragment, but it can be called here
            // because both classes are nested in SettingsActivity. A missing interval falls back
            // to the first entry, as in MainActivity.
            SettingsStateFragment.applyStatusWork(context, state.getBoolean("statusChecks", false),
                    state.getInt("pollInterval", Constants.POLL_INTERVALS_MS[0]));
            // Recreating the screen makes every control show the restored values.
            fragment.requireActivity().recreate();
        }

        /**
         * The picked document, or null when the pick was cancelled.
         */
        private static Uri pickedUri(ActivityResult result) {
            // Cancelling gives a result code other than RESULT_OK. An OK result with no data is
            // treated the same way.
            if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return null;
            return result.getData().getData();
        }
    }

    /**
     * Binds the logging and debug switches to AppLogger and offers to delete all logs after a
     * confirmation. The debug switch can be changed only while logging is on.
     */
    public static class SettingsLoggingFragment extends Fragment {

        public SettingsLoggingFragment() {
            super(R.layout.settings_logging);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            CompoundButton loggingSwitch = view.findViewById(R.id.settings_logging_switch);
            CompoundButton debugSwitch = view.findViewById(R.id.settings_debug_switch);
            boolean loggingEnabled = AppLogger.isLoggingEnabled(requireContext());
            loggingSwitch.setChecked(loggingEnabled);
            debugSwitch.setChecked(AppLogger.isDebugVisible(requireContext()));
            // Debug is greyed out while logging is off. Turning logging off only disables the
            // switch and leaves the stored debug value as it was.
            debugSwitch.setEnabled(loggingEnabled);
            loggingSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, requireContext(), debugSwitch, 0));
            debugSwitch.setOnCheckedChangeListener(new SettingsLoggingCheckListener(this, 1));
            // The negative button gets a null listener, so cancelling just closes the dialog.
            view.findViewById(R.id.settings_clear_logs_button).setOnClickListener(v -> new AlertDialog.Builder(requireContext())
                    .setMessage(R.string.settings_clear_logs_confirm)
                    .setPositiveButton(R.string.settings_delete, new LogDialogClickListener(requireContext(), 1))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show());
        }

        public static void onDialogClick(Context context, DialogInterface dialog, int which) {
            // Only the positive button deletes; any other button leaves the logs as they are.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                AppLogger.clearAllLogs(context);
            }
        }

        /**
         * No control uses this one: the logging switch goes through onContextSwitchChanged.
         */
        public static void onLoggingSwitchChanged(SettingsLoggingFragment fragment, CompoundButton button, boolean isChecked) {
            AppLogger.setLoggingEnabled(button.getContext(), isChecked);
        }

        public static void onDebugSwitchChanged(SettingsLoggingFragment fragment, CompoundButton button, boolean isChecked) {
            AppLogger.setDebugVisible(button.getContext(), isChecked);
        }

        /**
         * Stores the logging choice first, then enables or disables the dependent switch to match
         * it.
         */
        public static void onContextSwitchChanged(SettingsLoggingFragment fragment, Context context, CompoundButton dependent, CompoundButton button, boolean isChecked) {
            AppLogger.setLoggingEnabled(context, isChecked);
            dependent.setEnabled(isChecked);
        }
    }

    /**
     * Edits whether periodic status checks run and how often, in the StateService prefs, and keeps
     * WorkManager in step with every change.
     */
    public static class SettingsStateFragment extends Fragment {

        public SettingsStateFragment() {
            super(R.layout.settings_state);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            SharedPreferences prefs = requireContext().getSharedPreferences("StateService", Context.MODE_PRIVATE);
            CompoundButton statusSwitch = view.findViewById(R.id.settings_status_switch);
            Spinner spinner = view.findViewById(R.id.settings_interval_spinner);
            List<String> labels = new ArrayList<>();
            int selected = 0;
            for (int i = 0; i < Constants.POLL_INTERVALS_MS.length; i++) {
                // Example: 3600000 ms is 60 minutes, a whole hour, so the label uses the hours
                // plural with quantity 1. 900000 ms is 15 minutes, which is not a whole hour, so
                // the minutes plural is used.
                int minutes = Constants.POLL_INTERVALS_MS[i] / 60000;
                labels.add(minutes % 60 == 0
                        ? getResources().getQuantityString(R.plurals.settings_interval_hours, minutes / 60, minutes / 60)
                        : getResources().getQuantityString(R.plurals.settings_interval_minutes, minutes, minutes));
                // Selects the entry equal to the saved interval. If no entry matches, the first
                // one stays selected.
                if (Constants.POLL_INTERVALS_MS[i] == prefs.getInt("pollInterval", Constants.POLL_INTERVALS_MS[0])) selected = i;
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, labels);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setSelection(selected);
            statusSwitch.setChecked(prefs.getBoolean("statusChecks", false));
            // The spinner is usable only while checks are on, and onSpinnerSwitchChanged keeps it
            // that way.
            spinner.setEnabled(statusSwitch.isChecked());
            statusSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, prefs, spinner, 1));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
                    // The spinner also reports its initial selection; only a new interval
                    // reschedules.
                    if (Constants.POLL_INTERVALS_MS[position] != prefs.getInt("pollInterval", Constants.POLL_INTERVALS_MS[0])) {
                        // The switch's current state is passed, so a new interval with checks off
                        // is saved and the cancel branch runs again.
                        onSpinnerSwitchChanged(SettingsStateFragment.this, prefs, spinner, statusSwitch, statusSwitch.isChecked());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        public static void onSpinnerSwitchChanged(SettingsStateFragment fragment, SharedPreferences prefs, Spinner spinner, CompoundButton button, boolean isChecked) {
            // The interval comes from the spinner, so flipping the switch also saves whatever
            // interval is showing.
            int interval = Constants.POLL_INTERVALS_MS[spinner.getSelectedItemPosition()];
            // Both values are saved in one edit. apply writes to disk in the background, but later
            // reads in this process see the new values at once.
            prefs.edit().putBoolean("statusChecks", isChecked).putInt("pollInterval", interval).apply();
            spinner.setEnabled(isChecked);
            applyStatusWork(fragment.requireContext(), isChecked, interval);
        }

        /**
         * On: replaces the periodic check with the given interval and runs one check now. Off:
         * cancels StatusWorker's periodic and backoff work.
         */
        private static void applyStatusWork(Context context, boolean on, int intervalMs) {
            if (on) {
                // The interval is passed in whole minutes, divided the same way as in
                // MainActivity.
                StatusWorker.schedulePeriodicCheckReplace(context, intervalMs / 60000);
                StatusWorker.triggerImmediateCheck(context);
            } else {
                // Both unique work names are cancelled, so no queued run of either kind remains
                // after checks are switched off.
                WorkManager.getInstance(context).cancelUniqueWork("lanvezo_status_check");
                WorkManager.getInstance(context).cancelUniqueWork("lanvezo_status_backoff");
            }
        }
    }
}
