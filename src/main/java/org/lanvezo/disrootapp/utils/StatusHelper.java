package org.lanvezo.disrootapp.utils;

import android.content.Context;

import java.util.List;

// SHELL: to be written (status issue)
public class StatusHelper {
    public static void createNotificationChannels(Context context) {
    }

    public static long calculatePollInterval(Context context, int step, boolean serviceDown) {
        return 0;
    }

    public static void updateStatusNotification(Context context, List<String> downServices, boolean pollFailed) {
    }

    public static void sendAlertNotification(Context context, List<String> downServices) {
    }

    public static void sendIncidentNotification(Context context, String title, String content, int id) {
    }

    public static void refreshMonitorNames(Context context) {
    }

    public static String getMonitorName(Context context, int id) {
        return null;
    }
}
