package org.lanvezo.disrootapp.ui;

import androidx.appcompat.app.AppCompatActivity;

// SHELL: to be written (incidents issue)
public class IncidentsActivity extends AppCompatActivity {

    public static void runFirstTask(IncidentsActivity activity) {
    }

    public static void runSecondTask(IncidentsActivity activity) {
    }

    public static void runThirdTask(IncidentsActivity activity) {
    }
}
