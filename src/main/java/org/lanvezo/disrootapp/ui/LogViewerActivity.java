/*
 * Lists the app's log files under short names and shows one file's whole text at a time. On create
 * it fetches the files from AppLogger, derives the display names and shows the first entry. The
 * choose button opens a dialog of those names, and showFile displays the picked entry. logFiles
 * and names share indexes, so a position means the same file in both.
 */
package org.lanvezo.disrootapp.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.lanvezo.disrootapp.R;
import org.lanvezo.disrootapp.utils.AppLogger;

/**
 * Shows one log file at a time, the newest when it opens; the button picks another.
 */
public class LogViewerActivity extends AppCompatActivity {

    private File[] logFiles;
    private String[] names;
    private TextView tvLogContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_viewer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.log_viewer_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvLogContent = findViewById(R.id.tvLogContent);
        Button btnChooseLog = findViewById(R.id.btnChooseLog);

        logFiles = AppLogger.getLogFiles(this);
        // With no files there is nothing to choose or show, so the button is hidden and names
        // stays null; showFile must not run in this case.
        if (logFiles.length == 0) {
            btnChooseLog.setVisibility(View.GONE);
            tvLogContent.setText(R.string.log_viewer_empty);
            return;
        }
        names = new String[logFiles.length];
        for (int i = 0; i < logFiles.length; i++) {
            // Both the prefix and the extension are removed wherever they occur in the name, so
            // disapp_x.log is listed as x.
            names[i] = logFiles[i].getName().replace("disapp_", "").replace(".log", "");
        }
        btnChooseLog.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(R.string.log_viewer_choose)
                .setItems(names, new LogDialogClickListener(this, 0))
                .show());
        // Opens on position 0, the first file AppLogger returned.
        showFile(0);
    }

    @Override
    public boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    private void showFile(int position) {
        // The subtitle names the file on show, since the text view holds only its contents.
        getSupportActionBar().setSubtitle(names[position]);
        try {
            // The whole file is read into memory and decoded as UTF-8 on the main thread, each
            // time a file is chosen.
            tvLogContent.setText(new String(Files.readAllBytes(logFiles[position].toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A read failure shows the exception message in place of the log text, and the
            // subtitle still names the file.
            tvLogContent.setText(e.getMessage());
        }
    }

    public static void onDialogClick(LogViewerActivity activity, DialogInterface dialog, int which) {
        // The dialog's which argument is the tapped row, and it indexes logFiles and names
        // directly.
        activity.showFile(which);
    }
}
