package org.lanvezo.disrootapp.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class SettingsBackupResultListener implements ActivityResultCallback {

    public final int action;
    public final SettingsActivity.SettingsBackupFragment fragment;

    public SettingsBackupResultListener(SettingsActivity.SettingsBackupFragment backupFragment, int i) {
        this.action = i;
        this.fragment = backupFragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (action) {
            case 0:
                // The raw result is cast to ActivityResult, so this may only be registered with a
                // contract that yields one. Action 0 finishes an export, anything else an import.
                SettingsActivity.SettingsBackupFragment.onExportResult(fragment, (ActivityResult) result);
                break;
            default:
                SettingsActivity.SettingsBackupFragment.onImportResult(fragment, (ActivityResult) result);
                break;
        }
    }
}
