/*
 * Base class of the Robolectric tests. Its @Before starts one ShopServer per JVM on a free port,
 * keeps it in a static field, points the app at it through system properties, and reseeds it
 * before every test. Its @After writes back ApiConstant's non-final fields that a test repointed.
 * Tests drive the app through login, click and next, and wait for asynchronous replies with await,
 * which pumps the main looper. failing lazily starts a second HTTP server whose status, body and
 * delay come from static fields that each call sets.
 */
package com.welrolin.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;
import com.welrolin.bookstore.Activity.DashboardActivity;
import com.welrolin.bookstore.Activity.LoginActivity;
import com.welrolin.bookstore.Constant.ApiConstant;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ShopServer;

/**
 * Base of the app's tests: one stub server for the run, reseeded before each test, with the app
 * pointed at it; helpers to start the app from its launcher and wait for the server's replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    protected static ShopServer server;

    /** No server listens here: a request to it fails at once, as with no network. */
    public static final String UNREACHABLE = "http://127.0.0.1:9/";

    /**
     * Holds the values of ApiConstant's non-final public fields, captured on the first test only
     * and written back after every test.
     */
    private static final Map<Field, Object> URLS = new HashMap<>();
    /**
     * Created on the first call to failing and left running; later calls only change the status
     * and body it answers with.
     */
    private static HttpServer broken;
    /**
     * These are volatile because the handler reads them on the HTTP server's threads while the
     * test thread writes them.
     */
    private static volatile int brokenStatus;
    private static volatile String brokenBody;
    /** How long the failing server waits before it answers, in ms (0 again after each test). */
    protected static volatile long failingDelay;

    @Before
    public void startServer() {
        // The properties are set only when this method creates the server itself; a subclass that
        // starts the server must set its own.
        if (server == null) {
            server = ShopServer.start(0);
            String base = "http://127.0.0.1:" + server.port() + "/";
            System.setProperty("bookstore.base_url", base);
            System.setProperty("bookstore.gateway_url", base + "transaction/initTrans");
        }
        // Reseeding every time discards carts, orders, addresses and the gateway setting left
        // behind by an earlier test.
        server.reset();
        // The snapshot is taken once per JVM, and final fields are skipped because restoreUrls
        // could not assign them back.
        if (URLS.isEmpty()) {
            for (Field field : ApiConstant.class.getFields()) {
                if (Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                try {
                    URLS.put(field, field.get(null));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // The host creates the providers that the manifest declares; Robolectric leaves that to us.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Undoes what a test pointed elsewhere in ApiConstant. */
    @After
    public void restoreUrls() throws IllegalAccessException {
        // The delay is zeroed so that a slow failing server does not carry over to the next test;
        // status and body need no reset because each call to failing sets them.
        failingDelay = 0;
        for (Map.Entry<Field, Object> url : URLS.entrySet()) {
            // Puts the captured value back into any ApiConstant field that a test pointed at
            // UNREACHABLE or at a failing URL.
            url.getKey().set(null, url.getValue());
        }
    }

    /**
     * A URL whose every request is answered with this HTTP status and body, for a test to point an
     * ApiConstant URL at in place of a working server.
     */
    public static String failing(int status, String body) throws IOException {
        // The fields are set before the server is created or reused, so every URL handed out
        // earlier also answers with the newest status and body.
        brokenStatus = status;
        brokenBody = body;
        if (broken == null) {
            // Port 0 picks a free port, and a backlog of 0 takes the system default.
            broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            broken.createContext("/", ex -> {
                // The request body is drained before the reply is sent.
                ex.getRequestBody().readAllBytes();
                try {
                    Thread.sleep(failingDelay);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                byte[] bytes = brokenBody.getBytes(StandardCharsets.UTF_8);
                // HttpServer treats a length of -1 as no body and 0 as chunked, so an empty body
                // is announced as -1.
                ex.sendResponseHeaders(brokenStatus, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            });
            broken.start();
        }
        return "http://127.0.0.1:" + broken.getAddress().getPort() + "/";
    }

    /** Runs the main looper until the condition holds (Volley replies arrive from other threads). */
    public static void await(BooleanSupplier condition) {
        // The wait gives up 15000 ms after it starts, failing the test.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            // This runs main-thread work that has been posted, such as Volley delivering a reply,
            // before the condition is checked again; the 10 ms sleep gives the network threads
            // time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle after the condition holds makes sure that any work it queued on the main
        // looper has run before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the next activity that the given one started, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the new activity through create, start, resume and visible with the intent
        // that was started.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs the seeded user in from the launcher and returns the dashboard that it opens. */
    public static DashboardActivity login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_email)).setText("reader@bookstore.test");
        ((EditText) login.findViewById(R.id.edt_password)).setText("reader123");
        // These credentials must match a user in ShopServer's seed, which reset restores before
        // every test.
        login.findViewById(R.id.btn_Login).performClick();
        // Waits for the login reply; peeking leaves the intent for next to take.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, DashboardActivity.class);
    }

    /**
     * Asserting first turns a missing view into a clear test failure instead of a
     * NullPointerException.
     */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }
}
