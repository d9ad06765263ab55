/*
 * Sends each message to logcat and, when file logging is enabled and init has set a context,
 * appends it as a timestamped line to a per-day file under the app's private files directory. Each
 * write finds today's file by date; if that file does not exist yet, older files are pruned first
 * so the count stays bounded. The listing, clearing and comparator helpers let other code show or
 * wipe the stored logs, newest first.
 */
package org.lanvezo.disrootapp.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class AppLogger {

    private static final String LOG_DIR = "logs";
    private static final String LOG_PREFIX = "disapp_";
    private static final String LOG_EXTENSION = ".log";
    private static final String PREFS_NAME = "loggingPrefs";
    private static final String LOGGING_ENABLED = "loggingEnabled";
    private static final int MAX_LOG_FILES = 7;

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * Null until init runs. While it is null, messages still reach logcat but none is written to a
     * file.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isLoggingEnabled(Context context) {
        // Returns true when the flag was never stored, so file logging is on by default.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(LOGGING_ENABLED, true);
    }

    public static void setLoggingEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(LOGGING_ENABLED, enabled).apply();
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
        writeToFile("D", tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
        writeToFile("I", tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
        writeToFile("W", tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
        writeToFile("E", tag, message);
    }

    public static void d(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
        // The throwable must be non-null, since its message is read. A throwable without a message
        // yields text ending in ": null", and no stack trace goes to the file.
        writeToFile("D", tag, message + ": " + throwable.getMessage());
    }

    public static void i(String tag, String message, Throwable throwable) {
        Log.i(tag, message, throwable);
        writeToFile("I", tag, message + ": " + throwable.getMessage());
    }

    public static void w(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
        writeToFile("W", tag, message + ": " + throwable.getMessage());
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
        writeToFile("E", tag, message + ": " + throwable.getMessage());
    }

    // Synchronized, as the two formatters are shared and not thread-safe.
    private static synchronized void writeToFile(String level, String tag, String message) {
        if (appContext == null || !isLoggingEnabled(appContext)) return;
        try {
            File logFile = getTodayLogFile(appContext);
            String timestamp = TIME_FORMAT.format(new Date());
            // Produces lines such as "[14:03:07] W/Net: timeout".
            String line = "[" + timestamp + "] " + level + "/" + tag + ": " + message + "\n";
            // Opening in append mode on each call keeps earlier lines, and try-with-resources
            // closes the writer even when the write throws.
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(logFile, true))) {
                writer.write(line);
            }
        } catch (IOException e) {
            // A failed write is reported only to logcat, so callers never see the error.
            Log.e("AppLogger", "Failed to write to log file: " + e.getMessage());
        }
    }

    public static synchronized File getTodayLogFile(Context context) {
        String today = DATE_FORMAT.format(new Date());
        File logDir = getLogDir(context);
        File logFile = new File(logDir, LOG_PREFIX + today + LOG_EXTENSION);

        // Pruning runs only when today's file is absent, such as before the first write of a new
        // day, so the directory is not rescanned for every message.
        if (!logFile.exists()) {
            enforceFileLimit(logDir);
        }

        return logFile;
    }

    public static File getLogDir(Context context) {
        File dir = new File(context.getFilesDir(), LOG_DIR);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    public static File[] getLogFiles(Context context) {
        File logDir = getLogDir(context);
        File[] files = logDir.listFiles(new DispatchFileFilter(0));
        if (files == null) return new File[0];
        // Names carry a yyyy-MM-dd date, so reverse name order puts the newest day first. An
        // unreadable directory gives an empty array instead.
        Arrays.sort(files, AppLogger::compareNewestFirst);
        return files;
    }

    public static void clearAllLogs(Context context) {
        File[] files = getLogFiles(context);
        for (File file : files) {
            file.delete();
        }
    }

    private static void enforceFileLimit(File logDir) {
        File[] files = logDir.listFiles(new DispatchFileFilter(1));
        // With MAX_LOG_FILES at 7, nothing is removed while fewer than 7 matching files exist.
        if (files == null || files.length < MAX_LOG_FILES) return;
        Arrays.sort(files, AppLogger::compareByName);
        // Trims down to 6 so that today's new file brings the count back to 7. For example, with 9
        // files toDelete is 9 - 6 = 3, and the three oldest by name are removed.
        int toDelete = files.length - (MAX_LOG_FILES - 1);
        for (int i = 0; i < toDelete; i++) {
            files[i].delete();
            Log.d("AppLogger", "Deleted old log file: " + files[i].getName());
        }
    }

    public static boolean isDebugVisible(Context context) {
        // Defaults to false and lives in the same preferences file as the logging flag.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("debugVisible", false);
    }

    public static void setDebugVisible(Context context, boolean visible) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("debugVisible", visible).apply();
    }

    // --- Shared file filters ---

    public static boolean isLimitedLogFile(File file) {
        // Matches names made of disapp_, then the date, then .log. isListedLogFile below applies
        // the same test.
        return file.getName().startsWith(LOG_PREFIX) &&
                file.getName().endsWith(LOG_EXTENSION);
    }

    public static boolean isListedLogFile(File file) {
        return file.getName().startsWith(LOG_PREFIX) &&
                file.getName().endsWith(LOG_EXTENSION);
    }

    // --- Shared file comparators ---

    public static int compareByName(File a, File b) {
        // Ascending name order, which is oldest first because of the date in each name.
        return a.getName().compareTo(b.getName());
    }

    public static int compareNewestFirst(File a, File b) {
        return b.getName().compareTo(a.getName());
    }
}
