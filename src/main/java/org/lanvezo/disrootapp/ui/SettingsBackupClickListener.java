/*
 * Sends a click on the backup settings screen to the fragment's export or import handler, passing
 * along the clicked view so the handler knows which control was used.
 */
package org.lanvezo.disrootapp.ui;

import android.view.View;

public final class SettingsBackupClickListener implements View.OnClickListener {

    public final int action;
    public final SettingsActivity.SettingsBackupFragment fragment;

    /**
     * The fragment is kept for the listener's lifetime and handed to the static handler on every
     * click.
     */
    public SettingsBackupClickListener(SettingsActivity.SettingsBackupFragment backupFragment, int i) {
        this.action = i;
        this.fragment = backupFragment;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 exports; any other value, not just 1, imports.
        switch (action) {
            case 0:
                SettingsActivity.SettingsBackupFragment.onExportClick(fragment, view);
                break;
            default:
                SettingsActivity.SettingsBackupFragment.onImportClick(fragment, view);
                break;
        }
    }
}
