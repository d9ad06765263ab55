package org.lanvezo.disrootapp.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

// SHELL: to be written (log viewer issue)
public class LogViewerActivity extends AppCompatActivity {

    public static void onDialogClick(LogViewerActivity activity, DialogInterface dialog, int which) {
    }
}
