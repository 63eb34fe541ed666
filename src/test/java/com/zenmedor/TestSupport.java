/*
 * Test helpers. startServer serves a folder through ApiServer and points MyApplication's URLs at
 * it, and picture makes real JPEG bytes. The waits run the main looper while HTTP work on other
 * threads finishes.
 */
package com.zenmedor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import app.util.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/** Starts the stand-in server and waits for the app's background work. */
final class TestSupport {

    /** Starts ApiServer on a free port over the folder and points the app at it. */
    static void startServer(File folder) throws Exception {
        int port;
        // Port 0 lets the system pick a free port; the socket is closed so ApiServer can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ApiServer.start(port, folder);
        MyApplication.appUrl = "http://127.0.0.1:" + port + "/api";
        MyApplication.configUrl = "http://127.0.0.1:" + port + "/config";
    }

    /** A small real JPEG picture. */
    static byte[] picture() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Sleeping lets other threads progress; idling then runs what they posted to the main
            // looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the HTTP client has finished every request started so far, then runs their replies. */
    static void waitForRequests() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpClient.client.getThreadPool();
        // Tasks submitted so far; with 3 started, the wait ends once 3 have completed, so later
        // requests are not waited for.
        long started = pool.getTaskCount();
        waitFor(() -> pool.getCompletedTaskCount() >= started);
        // waitFor does not idle when its condition already holds, so this idle runs the replies
        // posted by the last request.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
