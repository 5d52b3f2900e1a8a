/*
 * Base class for the Robolectric tests that talk to a local lab API. Before the class runs, it
 * launches stubs/lab_api.py with python3, waits until the port accepts connections, and destroys
 * the process afterwards. Each test starts pointed at that server. Helpers can move the URL to a
 * dead port, drop the network, run the main looper until a condition holds, or read the Snackbar
 * text.
 */
package com.dranelix.reloxlabs.pathlisimage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.dranelix.reloxlabs.customeclasses.Constant;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the API stand-in (stubs/lab_api.py) on a free port and points Constant.login at it.
 */
public abstract class LabApiTest {
    static final String UNABLE = "Sorry we are unable to communicate with server. Please try again later.";
    private static Process api;
    private static String apiUrl;

    @BeforeClass
    public static void startApi() throws Exception {
        int port = freePort();
        api = new ProcessBuilder("python3", "stubs/lab_api.py", String.valueOf(port))
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        apiUrl = "http://localhost:" + port + "/";
        // Tries up to 201 times, 50 ms apart (about 10 s). If the last try fails, its IOException
        // is rethrown and the class fails.
        for (int tries = 0; ; tries++) {
            try (Socket socket = new Socket("localhost", port)) {
                break;
            } catch (IOException notYet) {
                if (tries == 200) throw notYet;
                Thread.sleep(50);
            }
        }
    }

    @AfterClass
    public static void stopApi() {
        api.destroy();
    }

    @Before
    public void pointAtApi() {
        // Reset before every test, because apiDown changes this static URL and would otherwise
        // carry over into later tests.
        Constant.login = apiUrl;
    }

    static int freePort() throws IOException {
        // Port 0 asks the OS for any free port; the socket closes on return so the caller can use
        // that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Points the app at a port where nothing answers. */
    static void apiDown() throws IOException {
        Constant.login = "http://localhost:" + freePort() + "/";
    }

    static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what ConnectionCheck.hasConnection treats as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, where Volley delivers its replies, until done (10 s at most). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds with 20 ms sleeps keep the wait near 10 s; the assert fails the test if done
        // is still false.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static String snackbar(Activity activity) throws InterruptedException {
        idleUntil(() -> activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }
}
