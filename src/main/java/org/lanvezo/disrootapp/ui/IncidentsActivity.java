/*
 * Fetches the status page's incident history on a worker thread, parses it into title and content
 * pairs, then hands a result code to IncidentsActionRunnable on the UI thread. The static show
 * methods fill the screen for the three outcomes: a list, no incidents, or a failed load. The
 * incidents list is written only by the worker before it posts to the UI thread, and it is read
 * there afterwards.
 */
package org.lanvezo.disrootapp.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lanvezo.disrootapp.R;
import org.lanvezo.disrootapp.utils.HttpHandler;

/**
 * Loads the incident history off the main thread and lists each incident's title and content,
 * newest first as the status page gives them.
 */
public class IncidentsActivity extends AppCompatActivity {

    /**
     * Title and content of each incident, filled by the loading thread before it posts action 0.
     */
    private final List<String[]> incidents = new ArrayList<>();
    private TextView tvMessage;
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incidents);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.incidents_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvMessage = findViewById(R.id.tvIncidentsMessage);
        container = findViewById(R.id.incidentsContainer);
        // Android forbids network calls on the main thread, so loading runs on a plain thread
        // started from create.
        new Thread(this::loadIncidents).start();
    }

    @Override
    public boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    private void loadIncidents() {
        String jsonStr = new HttpHandler().makeServiceCall("https://status.service-host.example/api/status-page/service-state/incident-history");
        // Result codes: 0 means incidents were parsed, 1 means a valid reply with an empty array,
        // and 2 means no reply or JSON that could not be parsed.
        int action = 2;
        if (jsonStr != null) {
            try {
                JSONArray array = new JSONObject(jsonStr).getJSONArray("incidents");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject incident = array.getJSONObject(i);
                    // A missing title or content throws JSONException and drops the whole list,
                    // not just that entry. Both strings are trimmed of surrounding whitespace.
                    incidents.add(new String[]{incident.getString("title").trim(), incident.getString("content").trim()});
                }
                action = incidents.isEmpty() ? 1 : 0;
            } catch (JSONException e) {
                // Clearing drops entries parsed before the failure, so no partial list is left
                // behind with code 2.
                incidents.clear();
            }
        }
        runOnUiThread(new IncidentsActionRunnable(this, action));
    }

    public static void showIncidents(IncidentsActivity activity) {
        // This hides the message view. showNoIncidents and showLoadError instead keep it visible
        // and change its text.
        activity.tvMessage.setVisibility(View.GONE);
        for (String[] incident : activity.incidents) {
            TextView title = new TextView(activity);
            title.setText(incident[0]);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            // Padding is in raw pixels: 16 above each title sets it off from the previous
            // incident's content, and 4 sits below it.
            title.setPadding(0, 16, 0, 4);
            TextView content = new TextView(activity);
            content.setText(incident[1]);
            // Each title is added before its content, so every pair stays together in the
            // container's order.
            activity.container.addView(title);
            activity.container.addView(content);
        }
    }

    public static void showNoIncidents(IncidentsActivity activity) {
        activity.tvMessage.setText(R.string.incidents_none);
    }

    public static void showLoadError(IncidentsActivity activity) {
        activity.tvMessage.setText(R.string.incidents_error);
    }
}
