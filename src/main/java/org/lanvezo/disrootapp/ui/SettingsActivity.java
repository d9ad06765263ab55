package org.lanvezo.disrootapp.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

// SHELL: to be written (settings issue)
public class SettingsActivity extends AppCompatActivity {

    public static class SettingsAppsFragment extends Fragment {
        public static void onFirstAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }

        public static void onSecondAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }

        public static void onThirdAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }

        public static void onFourthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }

        public static void onFifthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }

        public static void onSixthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }

        public static void onSeventhAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }

        public static void onEighthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }

        public static void onNinthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }

        public static void onTenthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }

        public static void onEleventhAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }

        public static void onTwelfthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }

        public static void onThirteenthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }

        public static void onFourteenthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }

        public static void onFifteenthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }

        public static void onSixteenthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }

        public static void onSeventeenthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }

        public static void onEighteenthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }

        public static void onNineteenthAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }

        public static void onTwentiethAppToggled(SettingsAppsFragment fragment, CheckBox checkBox, CompoundButton button, boolean isChecked) {
        }
    }

    public static class SettingsBackupFragment extends Fragment {
        public static void onFirstClick(SettingsBackupFragment fragment, View view) {
        }

        public static void onSecondClick(SettingsBackupFragment fragment, View view) {
        }

        public static void onFirstResult(SettingsBackupFragment fragment, ActivityResult result) {
        }

        public static void onSecondResult(SettingsBackupFragment fragment, ActivityResult result) {
        }
    }

    public static class SettingsLoggingFragment extends Fragment {
        public static void onDialogClick(Context context, DialogInterface dialog, int which) {
        }

        public static void onFirstSwitchChanged(SettingsLoggingFragment fragment, CompoundButton button, boolean isChecked) {
        }

        public static void onSecondSwitchChanged(SettingsLoggingFragment fragment, CompoundButton button, boolean isChecked) {
        }

        public static void onContextSwitchChanged(SettingsLoggingFragment fragment, Context context, CompoundButton dependent, CompoundButton button, boolean isChecked) {
        }
    }

    public static class SettingsStateFragment extends Fragment {
        public static void onSpinnerSwitchChanged(SettingsStateFragment fragment, SharedPreferences prefs, Spinner spinner, CompoundButton button, boolean isChecked) {
        }
    }
}
