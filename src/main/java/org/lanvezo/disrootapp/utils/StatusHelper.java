/*
 * Static helpers over a Context that post the three kinds of status notifications, compute backoff
 * delays between checks and cache monitor names. createNotificationChannels has to run before
 * anything is posted, because on Android 8 and later a notification on a channel that does not
 * exist is not shown. Status and alert notifications reuse fixed ids, so each post replaces the
 * previous one. Incident notifications pair a tag with their own ids, so several can be shown at
 * once. refreshMonitorNames fills the monitorNames preferences and getMonitorName reads them back.
 */
package org.lanvezo.disrootapp.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lanvezo.disrootapp.R;
import org.lanvezo.disrootapp.ui.IncidentsActivity;

/**
 * Notifications, poll intervals and the monitor name cache for StatusWorker.
 */
public class StatusHelper {
    private static final String TAG = "StatusHelper";
    private static final String CHANNEL_STATUS = "status";
    private static final String CHANNEL_ALERTS = "alerts";
    private static final String CHANNEL_INCIDENTS = "incidents";
    private static final int STATUS_ID = 9999;
    static final int ALERT_ID = 9998;
    // Incident notifications carry this tag, so their ids never clash with the two above.
    private static final String INCIDENT_TAG = "incident";

    // Monitor list: {"monitors":[{"id":1,"name":"Mail"},...]}
    private static final String MONITOR_LIST_URL = "https://status.service-host.example/api/status-page/service-state";

    public static void createNotificationChannels(Context context) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // Importance sets how each kind appears: the ongoing status quietly, alerts as
        // high-priority heads-up, and incidents at normal level.
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_STATUS,
                context.getString(R.string.status_channel_status), NotificationManager.IMPORTANCE_LOW));
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ALERTS,
                context.getString(R.string.status_channel_alerts), NotificationManager.IMPORTANCE_HIGH));
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_INCIDENTS,
                context.getString(R.string.status_channel_incidents), NotificationManager.IMPORTANCE_DEFAULT));
    }

    /**
     * Seconds until the next backoff check for step 1 to 5, never more than the user's poll
     * interval. A down service is checked every 2, 4, 6, 8, 10 minutes so its recovery shows soon;
     * an unreachable status page (often no network at all) doubles from 1 minute up to 16.
     */
    public static long calculatePollInterval(Context context, int step, boolean serviceDown) {
        // pollInterval is stored in milliseconds, like Constants.POLL_INTERVALS_MS; dividing by
        // 1000L gives seconds, so the default 900000 caps the result at 900 s.
        long userSeconds = context.getSharedPreferences("StateService", Context.MODE_PRIVATE)
                .getInt("pollInterval", Constants.POLL_INTERVALS_MS[0]) / 1000L;
        // Trace: step 3 with a down service gives 120*3 = 360 s. Step 3 while unreachable gives 60
        // << 2 = 240 s. Step 5 while unreachable gives 60 << 4 = 960 s, which the default 900 s
        // cap cuts to 900.
        long seconds = serviceDown ? 120L * step : 60L << (step - 1);
        return Math.min(seconds, userSeconds);
    }

    public static void updateStatusNotification(Context context, List<String> downServices, boolean pollFailed) {
        String text;
        // A failed poll takes precedence, and downServices is not read at all in that case.
        if (pollFailed) {
            text = context.getString(R.string.status_unavailable);
        } else if (downServices.isEmpty()) {
            text = context.getString(R.string.status_all_up);
        } else {
            text = context.getString(R.string.status_some_down, String.join(", ", downServices));
        }
        // Every update reuses STATUS_ID, so setOnlyAlertOnce makes only the first post alert;
        // later posts change the text silently.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_STATUS)
                .setSmallIcon(R.drawable.ic_status_notification)
                .setContentTitle(context.getString(R.string.status_title))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setOnlyAlertOnce(true);
        context.getSystemService(NotificationManager.class).notify(STATUS_ID, builder.build());
    }

    public static void sendAlertNotification(Context context, List<String> downServices) {
        // Each down service gets its own line in the expanded big-text view.
        String text = String.join("\n", downServices);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ALERTS)
                .setSmallIcon(R.drawable.ic_status_notification)
                .setContentTitle(context.getString(R.string.status_alert_title))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        context.getSystemService(NotificationManager.class).notify(ALERT_ID, builder.build());
    }

    public static void sendIncidentNotification(Context context, String title, String content, int id) {
        Intent intent = new Intent(context, IncidentsActivity.class);
        // Using the incident id as the request code gives each incident its own PendingIntent;
        // with equal codes and equal intents the system would return one shared PendingIntent.
        PendingIntent pending = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
        // A tap opens IncidentsActivity and, through auto-cancel, removes the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_INCIDENTS)
                .setSmallIcon(R.drawable.ic_status_notification)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setContentIntent(pending)
                .setAutoCancel(true);
        // The tag and id together form the key, so posting the same incident id again replaces its
        // earlier notification.
        context.getSystemService(NotificationManager.class).notify(INCIDENT_TAG, id, builder.build());
    }

    /**
     * Replaces the cached id to name map with the status page's monitor list; on any failure the
     * old cache stays.
     */
    public static void refreshMonitorNames(Context context) {
        String jsonStr = new HttpHandler().makeServiceCall(MONITOR_LIST_URL);
        if (jsonStr == null) return;
        try {
            // A missing key or wrong type throws JSONException before apply, so the cleared editor
            // is discarded and the old names remain.
            JSONArray monitors = new JSONObject(jsonStr).getJSONArray("monitors");
            SharedPreferences.Editor editor = context
                    .getSharedPreferences("monitorNames", Context.MODE_PRIVATE).edit().clear();
            for (int i = 0; i < monitors.length(); i++) {
                JSONObject monitor = monitors.getJSONObject(i);
                // Ids become string keys, for example id 1 is stored under "1".
                editor.putString(String.valueOf(monitor.getInt("id")), monitor.getString("name"));
            }
            // apply updates memory at once and writes to disk in the background, so getMonitorName
            // sees the new names immediately.
            editor.apply();
        } catch (JSONException e) {
            AppLogger.e(TAG, "Monitor list parsing error: " + e.getMessage());
        }
    }

    public static String getMonitorName(Context context, int id) {
        String name = context.getSharedPreferences("monitorNames", Context.MODE_PRIVATE)
                .getString(String.valueOf(id), null);
        // An id that is not cached, for example before the first refresh, gets the fallback string
        // formatted with the id.
        return name != null ? name : context.getString(R.string.status_monitor_fallback, id);
    }
}
