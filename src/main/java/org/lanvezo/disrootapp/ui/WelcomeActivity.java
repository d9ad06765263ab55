package org.lanvezo.disrootapp.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

// SHELL: to be written (dashboard issue)
public class WelcomeActivity extends AppCompatActivity {

    public static void onFirstClick(WelcomeActivity activity, View view) {
    }

    public static void onSecondClick(WelcomeActivity activity, View view) {
    }
}
