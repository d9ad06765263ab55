package org.lanvezo.disrootapp.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.*;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.*;
import org.junit.runner.RunWith;
import org.lanvezo.disrootapp.ui.IncidentsActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class StatusWorkerTest {
    private static final String BACKOFF = "lanvezo_status_backoff";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private WorkManager wm;
    private ShadowNotificationManager nm;
    private volatile String hb;
    private volatile String inc = "[]";

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String p = "" + ex.getRequestURI();
            String body = p.endsWith("history") ? "{'incidents':" + inc + "}"
                    : p.contains("heartbeat") ? hb : "{'monitors':[{'id':1,'name':'Mail'}]}";
            byte[] b = body == null ? new byte[0] : body.replace('\'', '"').getBytes();
            ex.sendResponseHeaders(body == null ? 503 : 200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        System.setProperty("status.server", "http://127.0.0.1:" + server.getAddress().getPort());
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        wm = WorkManager.getInstance(ctx);
        nm = shadowOf(ctx.getSystemService(NotificationManager.class));
    }

    @After
    public void tearDown() {
        System.clearProperty("status.server");
        server.stop(0);
    }

    private void poll(String heartbeats) throws Exception {
        hb = heartbeats == null ? null : "{'heartbeatList':{" + heartbeats + "}}";
        wm.enqueue(new OneTimeWorkRequest.Builder(StatusWorker.class).build()).getResult().get();
    }

    private String text(int id) {
        Notification n = nm.getNotification(id);
        return n == null ? null : "" + n.extras.get(Notification.EXTRA_TEXT);
    }

    private SharedPreferences prefs(String name) {
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private int step(String key) {
        return prefs("backoffState").getInt(key, 0);
    }

    private WorkInfo pending(String tag) throws Exception {
        for (WorkInfo w : wm.getWorkInfosByTag(tag).get()) {
            if (w.getState() == WorkInfo.State.ENQUEUED) return w;
        }
        return null;
    }

    private long every() throws Exception {
        return pending("lanvezo_status_check").getPeriodicityInfo().getRepeatIntervalMillis();
    }

    @Test
    public void snapshotAlertRecoveryAndUnchanged() throws Exception {
        String up = "'x':[{'status':0}],'1':[{'status':1}],'2':[{'status':0},{'status':1}],'3':[]";
        String down = "'1':[{'status':0,'msg':'Timeout'}],'2':[{'status':0}],'4':[{'status':0}]";
        poll(up);
        assertEquals("1:1|2:1|", prefs("storedStatuses").getString("snapshot", ""));
        assertNull(text(9998));
        assertEquals("All services are up", text(9999));
        prefs("serviceNotifPrefs").edit().putBoolean("notif_2", false).apply();
        poll(down);
        Notification alert = nm.getNotification(9998);
        assertEquals("Mail: Timeout\nService 4 is down", text(9998));
        poll(down);
        assertSame(alert, nm.getNotification(9998));
        assertEquals("Down: Mail: Timeout, Service 4 is down", text(9999));
        poll(up);
        assertNull(text(9998));
        assertEquals("All services are up", text(9999));
    }

    @Test
    public void pollFailureBacksOffAtItsStep() throws Exception {
        prefs("backoffState").edit().putInt("pollFailSteps", 3).apply();
        poll(null);
        assertEquals("Status unavailable", text(9999));
        assertEquals(240000, pending(BACKOFF).getInitialDelayMillis());
        assertEquals(4, step("pollFailSteps"));
        poll("");
        assertEquals(1, step("pollFailSteps"));
    }

    @Test
    public void serviceDownBacksOffThenReturnsToPeriodic() throws Exception {
        prefs("StateService").edit().putInt("pollInterval", 3600000).apply();
        String down = "'1':[{'status':0}]";
        poll(down);
        poll(down);
        assertEquals(240000, pending(BACKOFF).getInitialDelayMillis());
        poll(down + ",'2':[{'status':0}]");
        assertEquals(360000, pending(BACKOFF).getInitialDelayMillis());
        assertEquals(3, step("serviceDownSteps"));
        poll("");
        assertNull(pending(BACKOFF));
        assertEquals(3600000, every());
        assertEquals(1, step("serviceDownSteps"));
    }

    @Test
    public void unparsableReplyDuringBackoffKeepsChecking() throws Exception {
        poll("'1':[{'status':0}]");
        assertNull(pending("lanvezo_status_check"));
        poll("'1':[{}]");
        assertNotNull(pending("lanvezo_status_check"));
    }

    @Test
    public void notifiesIncidentsNewerThanStored() throws Exception {
        inc = "[{'id':5,'title':'A','content':'a'}]";
        poll("");
        inc = "[{'id':7,'title':'B','content':'b'},{'id':6,'title':'C','content':'c'}," + inc.substring(1);
        poll("");
        Notification n = nm.getNotification("incident", 7);
        assertEquals(IncidentsActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNotNull(nm.getNotification("incident", 6));
        assertNull(nm.getNotification("incident", 5));
        assertEquals(7, prefs("storedStatuses").getInt("lastIncidentId", 0));
    }

    @Test
    public void schedulingCallsEnqueueWork() throws Exception {
        hb = "{'heartbeatList':{}}";
        StatusWorker.schedulePeriodicCheckKeep(ctx, 30);
        StatusWorker.triggerImmediateCheck(ctx);
        assertEquals("All services are up", text(9999));
        assertEquals(1800000, every());
        StatusWorker.schedulePeriodicCheckReplace(ctx, 60);
        assertEquals(3600000, every());
    }

    @Test
    public void pollIntervalGrowsUpToUserInterval() {
        for (int s = 1; s < 5; s++) {
            for (boolean d : new boolean[] {true, false}) {
                long t = StatusHelper.calculatePollInterval(ctx, s, d);
                assertTrue(t < StatusHelper.calculatePollInterval(ctx, s + 1, d));
            }
        }
        prefs("StateService").edit().putInt("pollInterval", 300000).apply();
        assertEquals(300, StatusHelper.calculatePollInterval(ctx, 5, true));
        assertEquals(300, StatusHelper.calculatePollInterval(ctx, 5, false));
    }
}
