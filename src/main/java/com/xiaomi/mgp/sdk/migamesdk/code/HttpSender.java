/*
 * Sends one POST per call on a shared cached thread pool, reads the whole reply as JSON and hands
 * the outcome back on the main thread. A reply counts as success only when its code field is 200.
 * Any exception, whether from connecting, a timeout, an unparsable body or a missing code, leaves
 * the code at -1 with the exception text as the message.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts JSON to the game SDK's server. The server answers {"code": 200, "msg": …, "data": {…}};
 * any other code, or no answer, is a failure.
 */
public class HttpSender {
    public static final int CODE_OK = 200;
    /** The code reported when no answer could be read. */
    public static final int CODE_NETWORK = -1;

    /**
     * A cached pool makes threads as needed and reuses idle ones, so overlapping requests don't
     * wait behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** The I/O runs off the main thread; the listener is called once on the main thread. */
    public static void sendSynPost(final String url, final JSONObject json, final HttpListener listener) {
        // Created on the calling thread but bound to the main looper, so the callback reaches the
        // main thread whichever thread called.
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 unless the reply parses and carries an int code. For example, a connect
                // timeout throws inside post, and the listener then gets onFailed(-1, the
                // exception text).
                int code = CODE_NETWORK;
                String msg;
                JSONObject data = null;
                try {
                    JSONObject reply = new JSONObject(post(url, json.toString()));
                    // A body without code, e.g. {"msg":"x"}, throws here. The code stays -1 and
                    // msg becomes the exception text, not the server's message.
                    code = reply.getInt("code");
                    msg = reply.optString("msg");
                    // optJSONObject gives null when data is absent or not an object; below, null
                    // becomes an empty object, so onSuccess never receives null.
                    data = reply.optJSONObject("data");
                } catch (Exception e) {
                    msg = e.toString();
                }
                final int finalCode = code;
                final String finalMsg = msg;
                final JSONObject finalData = data == null ? new JSONObject() : data;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 200 succeeds. A parsed reply with code 500 goes to onFailed(500,
                        // its msg).
                        if (finalCode == CODE_OK) {
                            listener.onSuccess(finalCode, finalData, finalMsg);
                        } else {
                            listener.onFailed(finalCode, finalMsg);
                        }
                    }
                });
            }
        });
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds each for connecting and for every read; going past either throws, which
            // is reported as code -1.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // For HTTP status 400 and above, the error body is read instead, so a JSON error reply
            // still gives its own code and msg. getErrorStream can be null, and the loop then
            // yields an empty body, which fails to parse and gives -1.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The buffer is never empty, so read returns at least one byte or -1; the loop stops
            // at the end of the stream.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            // Decoded as UTF-8, whatever charset the reply's Content-Type names.
            return reply.toString("UTF-8");
        } finally {
            // Runs even when writing or reading threw, so the connection is released on every
            // path.
            connection.disconnect();
        }
    }
}
