package org.lanvezo.disrootapp.ui;

import android.widget.CompoundButton;

public final class SettingsLoggingCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;
    public final SettingsActivity.SettingsLoggingFragment fragment;

    public SettingsLoggingCheckListener(SettingsActivity.SettingsLoggingFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Action 0 routes to the logging switch handler. Every other value routes to the debug
        // switch handler, so an unknown index reaches it instead of throwing.
        switch (action) {
            case 0:
                SettingsActivity.SettingsLoggingFragment.onLoggingSwitchChanged(fragment, compoundButton, isChecked);
                break;
            default:
                SettingsActivity.SettingsLoggingFragment.onDebugSwitchChanged(fragment, compoundButton, isChecked);
                break;
        }
    }
}
