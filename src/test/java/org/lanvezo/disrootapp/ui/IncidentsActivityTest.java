/*
 * Runs IncidentsActivity against a local HTTP server that answers the incident-history path with
 * whatever code and body the test set before each load. The status.server property makes
 * HttpHandler send requests here instead of the host in the URL. It is cleared after each test so
 * later tests use URLs unchanged.
 */
package org.lanvezo.disrootapp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvezo.disrootapp.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IncidentsActivityTest {

    private HttpServer server;
    private int code;
    private String body;
    private IncidentsActivity a;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for the property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/status-page/service-state/incident-history", x -> {
            // body.length() counts chars while getBytes writes bytes in the platform charset; the
            // ASCII bodies used here keep the two equal.
            x.sendResponseHeaders(code, body.length());
            x.getResponseBody().write(body.getBytes());
            x.close();
        });
        server.start();
        System.setProperty("status.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("status.server");
    }

    private String load(int c, String b) throws Exception {
        code = c;
        body = b;
        // A new activity for each load starts a fresh fetch with the code and body set just above.
        a = Robolectric.buildActivity(IncidentsActivity.class).setup().get();
        TextView msg = a.findViewById(R.id.tvIncidentsMessage);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s while the message still shows the loading text, idling the main looper
        // so results posted from the background are applied.
        while (msg.getVisibility() == View.VISIBLE && msg.getText().toString().equals(a.getString(R.string.incidents_loading))
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // An empty string means the message is hidden, which happens when incidents were listed.
        return msg.getVisibility() == View.GONE ? "" : msg.getText().toString();
    }

    @Test
    public void listsIncidentsOrSaysWhy() throws Exception {
        String shown = load(200, "{\"incidents\":[{\"id\":2,\"title\":\"B\",\"content\":\"b\"},{\"id\":1,\"title\":\"A\",\"content\":\"a\"}]}");
        LinearLayout list = a.findViewById(R.id.incidentsContainer);
        for (int i = 0; i < list.getChildCount(); i++) shown += ((TextView) list.getChildAt(i)).getText();
        // The children read B, b, A, a: incidents keep the server's order, 2 before 1, and are not
        // sorted by id.
        assertEquals("BbAa", shown);
        assertEquals(a.getString(R.string.incidents_none), load(200, "{\"incidents\":[]}"));
        // A 500 status and a 200 with a non-JSON body both show the error text.
        assertEquals(a.getString(R.string.incidents_error), load(500, "x"));
        assertEquals(a.getString(R.string.incidents_error), load(200, "x"));
    }
}
