/*
 * Lets one listener class serve two settings switches: action 0 goes to the logging fragment's
 * context switch handler, and any other action goes to the state fragment's spinner switch
 * handler.
 */
package org.lanvezo.disrootapp.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;
    public final Fragment fragment;
    /**
     * Read as a Context for action 0 and as SharedPreferences otherwise. A mismatched type fails
     * the cast only when the switch changes, not at construction.
     */
    public final Object extra;
    /**
     * A CompoundButton for action 0 and a Spinner otherwise, passed alongside the switch that
     * actually fired.
     */
    public final View view;

    public SettingsSwitchListener(Fragment fragment, Object obj, View view, int i) {
        this.action = i;
        this.fragment = fragment;
        this.extra = obj;
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (action) {
            case 0:
                SettingsActivity.SettingsLoggingFragment.onContextSwitchChanged((SettingsActivity.SettingsLoggingFragment) fragment, (Context) extra, (CompoundButton) view, compoundButton, isChecked);
                break;
            default:
                SettingsActivity.SettingsStateFragment.onSpinnerSwitchChanged((SettingsActivity.SettingsStateFragment) fragment, (SharedPreferences) extra, (Spinner) view, compoundButton, isChecked);
                break;
        }
    }
}
