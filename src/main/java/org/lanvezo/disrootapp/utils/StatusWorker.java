package org.lanvezo.disrootapp.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * StatusWorker — WorkManager job that polls the status page heartbeat
 * endpoint, detects down services, and fires notifications.
 *
 * Polling tiers:
 *
 *   TIER 1 — Periodic (WORK_PERIODIC)
 *     Runs at the user-selected interval while all services are healthy.
 *
 *   TIER 2 — Poll-failure backoff (WORK_BACKOFF)
 *     One-off checks scheduled while the heartbeat endpoint cannot be reached.
 *
 *   TIER 3 — Service-down backoff (WORK_BACKOFF)
 *     One-off checks scheduled while any service is down.
 *     Returns to the periodic tier when all services recover.
 *
 * After a successful poll the incident history is checked as well.
 */
public class StatusWorker extends Worker {
    private static final String TAG = "StatusWorker";
    private static final String WORK_PERIODIC = "lanvezo_status_check";
    private static final String WORK_BACKOFF  = "lanvezo_status_backoff";

    private static final String BACKOFF_STATE = "backoffState";
    private static final String POLL_FAIL_STEPS   = "pollFailSteps";
    private static final String SERVICE_DOWN_STEPS = "serviceDownSteps";


    public StatusWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    // ------------------------------------------------------------------
    // Scheduling helpers
    // ------------------------------------------------------------------

    /**
     * Schedule the periodic worker, keeping an existing schedule if one is already set.
     *
     * @param minutes the desired poll interval in minutes
     */
    public static void schedulePeriodicCheckKeep(Context context, long minutes) {
        // WorkManager raises periodic intervals below 15 minutes to its minimum, so a 0 from
        // getUserIntervalMinutes does not mean continuous polling.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
                StatusWorker.class, minutes, TimeUnit.MINUTES)
                .addTag(WORK_PERIODIC)
                .build();

        // KEEP leaves an existing schedule and its interval untouched; use the Replace variant to
        // change the interval.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_PERIODIC,
                ExistingPeriodicWorkPolicy.KEEP,
                request);
    }

    /**
     * Replace the periodic worker with the given interval.
     * Uses UPDATE so an existing schedule takes the new interval.
     *
     * @param minutes the new desired poll interval in minutes
     */
    public static void schedulePeriodicCheckReplace(Context context, long minutes) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
                StatusWorker.class, minutes, TimeUnit.MINUTES)
                .addTag(WORK_PERIODIC)
                .build();

        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_PERIODIC,
                ExistingPeriodicWorkPolicy.UPDATE,
                request);
    }

    /**
     * Run a single status check right away.
     */
    public static void triggerImmediateCheck(Context context) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(StatusWorker.class)
                .addTag("lanvezo_status_check_immediate")
                .build();

        // This is not unique work, so repeated triggers can queue several checks that run
        // alongside the periodic job.
        WorkManager.getInstance(context).enqueue(request);
    }

    /**
     * Cancel the periodic worker and schedule a one-off check after the given
     * delay, replacing any pending backoff check.
     */
    private static void scheduleBackoffCheck(Context context, long seconds) {
        // The periodic job is cancelled so that it and the backoff job are never both pending. It
        // is enqueued again when a parsed poll finds no notifying service down, or when a poll's
        // reply fails to parse.
        WorkManager.getInstance(context).cancelUniqueWork(WORK_PERIODIC);

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(StatusWorker.class)
                .setInitialDelay(seconds, TimeUnit.SECONDS)
                .addTag(WORK_BACKOFF)
                .build();

        // REPLACE keeps at most one pending backoff check, so the latest delay always wins.
        WorkManager.getInstance(context).enqueueUniqueWork(
                WORK_BACKOFF,
                ExistingWorkPolicy.REPLACE,
                request);

        AppLogger.d(TAG, "Backoff job scheduled.. next poll in " + seconds + " seconds");
    }

    private long getUserIntervalMinutes() {
        int intervalMs = getApplicationContext()
                .getSharedPreferences("StateService", Context.MODE_PRIVATE)
                .getInt("pollInterval", Constants.POLL_INTERVALS_MS[0]);
        // The preference holds milliseconds; integer division gives whole minutes, so 900000
        // becomes 15 and anything under 60000 becomes 0.
        return intervalMs / 60000L;
    }

    // ------------------------------------------------------------------
    // Main work
    // ------------------------------------------------------------------

    /**
     * Main worker logic: fetch heartbeat data, diff against stored snapshot,
     * fire alert notifications as needed, then schedule the next run
     * according to the backoff tier logic described in the class header.
     */
    @Override
    public Result doWork() {
        AppLogger.i(TAG, "StatusWorker started");

        long userIntervalMinutes = getUserIntervalMinutes();

        StatusHelper.createNotificationChannels(getApplicationContext());

        SharedPreferences statusPrefs = getApplicationContext()
                .getSharedPreferences("storedStatuses", Context.MODE_PRIVATE);

        HttpHandler httpHandler = new HttpHandler();
        String jsonStr = httpHandler.makeServiceCall("https://status.service-host.example/api/status-page/heartbeat/service-state");

        // Double-check: if first poll fails, wait 5s and try once more before
        // declaring failure.
        if (jsonStr == null) {
            AppLogger.w(TAG, "Poll failed.. retrying in 5 seconds");
            try {
                // This blocks the worker thread for 5 seconds. If interrupted, the flag is
                // restored and the retry still runs.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            jsonStr = httpHandler.makeServiceCall("https://status.service-host.example/api/status-page/heartbeat/service-state");
        }

        if (jsonStr == null) {
            AppLogger.e(TAG, "Double check failed, applying poll-failure backoff");

            // Poll failures have their own step counter
            int step = getBackoffSteps(POLL_FAIL_STEPS);
            // The step is read before it is incremented, so the first failure uses step 1, the
            // second step 2, and so on up to 5.
            long seconds = StatusHelper.calculatePollInterval(getApplicationContext(), step, false);
            incrementBackoffSteps(POLL_FAIL_STEPS);

            StatusHelper.updateStatusNotification(getApplicationContext(), new ArrayList<>(), true);
            scheduleBackoffCheck(getApplicationContext(), seconds);
            AppLogger.i(TAG, "Poll failure: next poll in " + seconds + " seconds");
            // Success is returned on purpose: WorkManager's own retry would compete with the
            // backoff job scheduled above.
            return Result.success();
        }

        // Poll succeeded — reset poll-failure steps
        resetBackoffSteps(POLL_FAIL_STEPS);
        // Refresh the cached monitor names
        StatusHelper.refreshMonitorNames(getApplicationContext());

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject heartbeatList = jsonObj.getJSONObject("heartbeatList");

            // Only keys that are numeric monitor IDs are used
            StringBuilder currentStatus = new StringBuilder();
            LinkedHashMap<Integer, String> downServices = new LinkedHashMap<>();

            Iterator<String> keys = heartbeatList.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                int serviceId;
                try {
                    serviceId = Integer.parseInt(key);
                } catch (NumberFormatException e) {
                    AppLogger.w(TAG, "Unexpected non-integer key in heartbeatList: " + key);
                    continue;
                }

                JSONArray serviceData = heartbeatList.getJSONArray(key);
                // Empty heartbeat arrays are left out of both the snapshot and the down list.
                if (serviceData.length() == 0) continue;

                // The last array element is taken as the current heartbeat, and only status 1
                // counts as up.
                JSONObject status = serviceData.getJSONObject(serviceData.length() - 1);
                int serviceStatus = status.getInt("status");

                if (serviceStatus != 1) {
                    AppLogger.w(TAG, "Service ID " + serviceId + " status: " + serviceStatus);
                }
                String msg = status.optString("msg", "");

                // The snapshot is a plain string such as "3:1|7:0|", built in key order. Any
                // difference, including a different key order, counts as a change. It also covers
                // services whose notifications are off.
                currentStatus.append(serviceId).append(":").append(serviceStatus).append("|");
                if (serviceStatus != 1) {
                    String name = StatusHelper.getMonitorName(getApplicationContext(), serviceId);
                    String detail = msg.isEmpty()
                            ? name + " is down"
                            : name + ": " + msg;
                    downServices.put(serviceId, detail);
                }
            }

            // Filter by per-service notification preference
            SharedPreferences notifPrefs = getApplicationContext().
                    getSharedPreferences("serviceNotifPrefs", Context.MODE_PRIVATE);
            List<String> downServicesList = new ArrayList<>();
            for (Map.Entry<Integer, String> entry : downServices.entrySet()) {
                // Services with no stored preference default to notifying.
                boolean enabled = notifPrefs.getBoolean("notif_" + entry.getKey(), true);
                AppLogger.d(TAG, "Service ID " + entry.getKey() + " (" + entry.getValue() + ") notif enabled: " + enabled);
                if (enabled) downServicesList.add(entry.getValue());
            }
            // downServices replaced by downServicesList from this point on
            AppLogger.d(TAG, "Down services total: " + downServices.size() + ", after filter: " + downServicesList.size());
            String current = currentStatus.toString();
            String stored = statusPrefs.getString("snapshot", "");
            // Without a stored snapshot this stays false, so the very first run never alerts.
            boolean statusChanged = !stored.isEmpty() && !current.equals(stored);
            boolean alertFired = false;

            if (stored.isEmpty()) {
                // Nothing was stored yet — save current snapshot, no alert.
                statusPrefs.edit().putString("snapshot", current).apply();
            } else if (statusChanged) {
                // The new snapshot is saved before notifying, so the same state does not alert
                // twice.
                statusPrefs.edit().putString("snapshot", current).apply();
                NotificationManager nm = (NotificationManager)
                        getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if (!downServicesList.isEmpty()) {
                    AppLogger.d(TAG, "Status changed: firing alert notification");
                    // Replace any earlier alert
                    nm.cancel(StatusHelper.ALERT_ID);
                    StatusHelper.sendAlertNotification(getApplicationContext(), downServicesList);
                    alertFired = true;
                } else {
                    AppLogger.d(TAG, "Status recovered: updating status notification silently");
                    nm.cancel(StatusHelper.ALERT_ID);
                }
            }

            if (!downServicesList.isEmpty()) {
                // An unchanged outage advances the step. A change while still down reschedules at
                // the current step without advancing it.
                if (!statusChanged) {
                    // Service-down backoff tier: advance the step counter
                    int step = getBackoffSteps(SERVICE_DOWN_STEPS);
                    long seconds = StatusHelper.calculatePollInterval(getApplicationContext(), step, true);
                    incrementBackoffSteps(SERVICE_DOWN_STEPS);
                    scheduleBackoffCheck(getApplicationContext(), seconds);
                    AppLogger.d(TAG, "Service-down backoff: next poll in " + seconds + " seconds (step " + step + ")");
                } else {
                    // Status changed — reschedule to current step position
                    int step = getBackoffSteps(SERVICE_DOWN_STEPS);
                    long seconds = StatusHelper.calculatePollInterval(getApplicationContext(), step, true);
                    scheduleBackoffCheck(getApplicationContext(), seconds);
                    AppLogger.d(TAG, "Service-down status changed.. next poll in " + seconds + " seconds (step held at " + step + ")");
                }
            } else {
                // All services up — reset service-down steps and go back to periodic
                resetBackoffSteps(SERVICE_DOWN_STEPS);
                // Any pending backoff check is dropped. KEEP then leaves an existing periodic
                // schedule alone, or recreates it if a backoff cancelled it.
                WorkManager.getInstance(getApplicationContext()).cancelUniqueWork(WORK_BACKOFF);
                schedulePeriodicCheckKeep(getApplicationContext(), userIntervalMinutes);
                AppLogger.d(TAG, "All services up, periodic worker set at " + userIntervalMinutes + " minutes");
            }

            // Update the status notification unless an alert was just sent.
            if (!alertFired) {
                StatusHelper.updateStatusNotification(getApplicationContext(), downServicesList, false);
            }

        } catch (JSONException e) {
            AppLogger.e(TAG, "JSON parsing error: " + e.getMessage());
            // Skips the incident check. The poll-failure steps have already been reset. KEEP
            // recreates the periodic job if a backoff cancelled it, so checks go on.
            schedulePeriodicCheckKeep(getApplicationContext(), userIntervalMinutes);
            return Result.failure();
        }
        // Incidents are checked only after a heartbeat poll that parsed.
        checkIncidents(statusPrefs);
        AppLogger.i(TAG, "StatusWorker complete");
        return Result.success();
    }

    private void incrementBackoffSteps(String key) {
        SharedPreferences prefs = getApplicationContext()
                .getSharedPreferences(BACKOFF_STATE, Context.MODE_PRIVATE);
        // A missing key reads as 1, so the first increment stores 2; the value never goes above 5
        // and then stays there.
        int newStep = Math.min(prefs.getInt(key, 1) + 1, 5); // 1 to 5
        prefs.edit().putInt(key, newStep).apply();
        AppLogger.d(TAG, "Backoff steps [" + key + "] incremented to " + newStep);
    }

    private void resetBackoffSteps(String key) {
        getApplicationContext()
                .getSharedPreferences(BACKOFF_STATE, Context.MODE_PRIVATE)
                .edit().putInt(key, 1).apply();
        AppLogger.d(TAG, "Backoff steps [" + key + "] reset to 1");
    }

    private int getBackoffSteps(String key) {
        return getApplicationContext()
                .getSharedPreferences(BACKOFF_STATE, Context.MODE_PRIVATE)
                .getInt(key, 1); // default 1
    }

    private void checkIncidents(SharedPreferences prefs) {
        HttpHandler httpHandler = new HttpHandler();
        String jsonStr = httpHandler.makeServiceCall("https://status.service-host.example/api/status-page/service-state/incident-history");
        if (jsonStr == null) return;

        try {
            JSONArray incidents = new JSONObject(jsonStr).getJSONArray("incidents");
            if (incidents.length() == 0) return;

            // Index 0 is taken as the newest incident; the list is assumed to be sorted by id,
            // descending.
            int latestId = incidents.getJSONObject(0).getInt("id");
            int storedId = prefs.getInt("lastIncidentId", -1);

            AppLogger.d(TAG, "Checking incidents.. stored ID: " + storedId + ", latest ID: " + latestId);
            // The value -1 marks "never fetched"; the first fetch only records the latest id.
            if (storedId == -1) {
                // First ever fetch — store latest and skip notification
                prefs.edit().putInt("lastIncidentId", latestId).apply();
                return;
            }
            if (latestId > storedId) {
                // Fire one notification per new incident (newest first until we reach storedId)
                for (int i = 0; i < incidents.length(); i++) {
                    JSONObject incident = incidents.getJSONObject(i);
                    int id = incident.getInt("id");
                    // The loop stops at the first already-seen id, which also depends on
                    // descending order.
                    if (id <= storedId) break;
                    String title = incident.getString("title").trim();
                    String content = incident.getString("content").trim();
                    StatusHelper.sendIncidentNotification(getApplicationContext(), title, content, id);
                }
                // The latest id is stored only after all notifications are sent, so a parse error
                // partway through leaves it unchanged.
                prefs.edit().putInt("lastIncidentId", latestId).apply();
            }
        } catch (JSONException e) {
            AppLogger.e(TAG, "Incident JSON parsing error: " + e.getMessage());
        }
    }
}
