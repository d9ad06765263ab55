/*
 * Fetches a URL with a GET and returns the body as a UTF-8 string. Every failure, whether a
 * malformed URL, a timeout, a non-200 status or an I/O error, is logged and becomes null, so
 * callers must check for null. When status.server is set, only the path and query of the given URL
 * are kept.
 */
package org.lanvezo.disrootapp.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * Plain HTTP GET. The system property status.server (for example http://127.0.0.1:8080), when
 * set, replaces the scheme and host of every URL given, so runs and tests reach a server on this
 * machine.
 */
public class HttpHandler {
    private static final String TAG = "HttpHandler";

    /**
     * Returns the response body, or null on any failure, including a status other than 200.
     */
    public String makeServiceCall(String reqUrl) {
        try {
            String server = System.getProperty("status.server");
            if (server != null && !server.isEmpty()) {
                URI uri = new URI(reqUrl);
                reqUrl = server + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try {
                // getResponseCode performs the request; returning early here still runs the
                // finally block, so the connection is disconnected.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                in.close();
                return out.toString("UTF-8");
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "Request failed: " + e.getMessage());
            return null;
        }
    }
}
