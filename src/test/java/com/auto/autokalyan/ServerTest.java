/*
 * Gives Robolectric tests a local MockWebServer whose base URL is published as the
 * "autokalyan.api" system property, with a mobile and car number set on a User built on the
 * application. Tests queue replies with answer, read what was sent with request, and pump the main
 * looper with await until a condition holds. Then they check view text with text and the launched
 * activity with started.
 */
package com.auto.autokalyan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Points ApiClient at a server that each test scripts, for a signed-in user with a car. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    MockWebServer server = new MockWebServer();
    Application app;

    @Before
    public void start() throws Exception {
        server.start();
        // The URL is only known once start has bound a port, so the property is set after it.
        System.setProperty("autokalyan.api", server.url("/").toString());
        app = RuntimeEnvironment.getApplication();
        User user = new User(app);
        user.setUser_mobile("9000000001");
        user.setCar_number("MH01AB1234");
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    void answer(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    /** The next request that the server got: its path and its form. */
    String request() throws InterruptedException {
        // With no request within five seconds this returns null, and the next line then throws
        // NullPointerException.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        return request.getPath() + " " + request.getBody().readUtf8();
    }

    /** Runs the main looper, where Retrofit delivers its answers, until done holds or five seconds pass. */
    void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of a 10 ms sleep make up the five-second limit.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more so that a timeout fails the test.
        assertTrue(done.getAsBoolean());
    }

    String text(Object root, int id) {
        // Any root that is neither a Dialog nor a View throws ClassCastException.
        View view = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    String started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Each call consumes the next started intent and returns null when none is left.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
