/*
 * Welcome screen that records on creation that it has been shown, then offers two buttons. Each
 * button gets a WelcomeClickListener with an index, 0 for continue and 1 for notifications.
 * DashboardTest expects continue to finish the screen and notifications to request the permission,
 * which is what the two static handlers do; they receive the activity as an argument.
 */
package org.lanvezo.disrootapp.ui;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import org.lanvezo.disrootapp.R;

/**
 * Shown once, at the first start, on top of the dashboard.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // The flag is written as soon as the screen is created, not when a button is pressed, so
        // leaving in any way counts as shown; DashboardTest sets this same key to control whether
        // the dashboard starts this screen.
        getSharedPreferences("welcomePrefs", MODE_PRIVATE).edit().putBoolean("welcomeShown", true).apply();
        findViewById(R.id.btn_welcome_continue).setOnClickListener(new WelcomeClickListener(this, 0));
        findViewById(R.id.btn_welcome_notifications).setOnClickListener(new WelcomeClickListener(this, 1));
    }

    /**
     * Back to the dashboard, which started this screen.
     */
    public static void onContinueClick(WelcomeActivity activity, View view) {
        activity.finish();
    }

    /**
     * Status alerts need the notification permission from API 33 on.
     */
    public static void onNotificationsClick(WelcomeActivity activity, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS only exists from API 33, so older releases skip the request; 1 is
            // the request code returned to onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }
}
