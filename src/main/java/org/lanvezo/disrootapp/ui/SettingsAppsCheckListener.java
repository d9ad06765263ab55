/*
 * Fans out a checkbox change to one of twenty per-app handlers on the apps settings fragment,
 * picked by the action index, so a single listener class can be attached to each app's checkbox.
 * Each handler receives the fragment, the checkbox captured when the listener was built, and the
 * button and state that the change event reports. The index is fixed at construction and never
 * changes afterwards.
 */
package org.lanvezo.disrootapp.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class SettingsAppsCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;
    public final SettingsActivity.SettingsAppsFragment fragment;
    /**
     * The checkbox fixed at construction. It is passed along with the button that fired, which the
     * event supplies, so handlers get both even when they are different views.
     */
    public final CheckBox checkBox;

    public SettingsAppsCheckListener(SettingsActivity.SettingsAppsFragment fragment, CheckBox checkBox, int i) {
        this.action = i;
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Index n goes to the handler for position n + 1, counting from zero. For example, action
        // 0 reaches onFirstAppToggled, action 4 onFifthAppToggled and action 9 onTenthAppToggled.
        switch (action) {
            case 0:
                SettingsActivity.SettingsAppsFragment.onFirstAppToggled(fragment, checkBox, button, isChecked);
                break;
            case 1:
                SettingsActivity.SettingsAppsFragment.onSecondAppToggled(fragment, checkBox, button, isChecked);
                break;
            case 2:
                SettingsActivity.SettingsAppsFragment.onThirdAppToggled(fragment, checkBox, button, isChecked);
                break;
            case 3:
                SettingsActivity.SettingsAppsFragment.onFourthAppToggled(fragment, checkBox, button, isChecked);
                break;
            case 4:
                SettingsActivity.SettingsAppsFragment.onFifthAppToggled(fragment, checkBox, button, isChecked);
                break;
            case 5:
                SettingsActivity.SettingsAppsFragment.onSixthAppToggled(fragment, checkBox, button, isChecked);
                break;
            case 6:
                SettingsActivity.SettingsAppsFragment.onSeventhAppToggled(fragment, checkBox, button, isChecked);
                break;
            case 7:
                SettingsActivity.SettingsAppsFragment.onEighthAppToggled(fragment, checkBox, button, isChecked);
                break;
            case 8:
                SettingsActivity.SettingsAppsFragment.onNinthAppToggled(fragment, checkBox, button, isChecked);
                break;
            case 9:
                SettingsActivity.SettingsAppsFragment.onTenthAppToggled(fragment, checkBox, button, isChecked);
                break;
            case 10:
                SettingsActivity.SettingsAppsFragment.onEleventhAppToggled(fragment, checkBox, button, isChecked);
                break;
            case 11:
                SettingsActivity.SettingsAppsFragment.onTwelfthAppToggled(fragment, checkBox, button, isChecked);
                break;
            case 12:
                SettingsActivity.SettingsAppsFragment.onThirteenthAppToggled(fragment, checkBox, button, isChecked);
                break;
            case 13:
                SettingsActivity.SettingsAppsFragment.onFourteenthAppToggled(fragment, checkBox, button, isChecked);
                break;
            case 14:
                SettingsActivity.SettingsAppsFragment.onFifteenthAppToggled(fragment, checkBox, button, isChecked);
                break;
            case 15:
                SettingsActivity.SettingsAppsFragment.onSixteenthAppToggled(fragment, checkBox, button, isChecked);
                break;
            case 16:
                SettingsActivity.SettingsAppsFragment.onSeventeenthAppToggled(fragment, checkBox, button, isChecked);
                break;
            case 17:
                SettingsActivity.SettingsAppsFragment.onEighteenthAppToggled(fragment, checkBox, button, isChecked);
                break;
            case 18:
                SettingsActivity.SettingsAppsFragment.onNineteenthAppToggled(fragment, checkBox, button, isChecked);
                break;
            // Action 19, any larger value and any negative value all fall through to the twentieth
            // handler. An out-of-range index is therefore handled as the twentieth app rather than
            // throwing.
            default:
                SettingsActivity.SettingsAppsFragment.onTwentiethAppToggled(fragment, checkBox, button, isChecked);
                break;
        }
    }
}
